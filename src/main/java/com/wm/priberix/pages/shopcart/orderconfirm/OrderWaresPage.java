/*
 * Lists the wares of an order under confirmation. A caller opens it with `actionPageIn`, which
 * packs the store name and a JSON string of wares into the route. `onPageInit` parses that JSON
 * and hands the wares to a holder adapter that draws each row with `OrderWaresHolderView`.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.content.Context;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.dto.CheckoutWare;
import com.wm.priberix.views.common.holder.HolderAdapter;
import com.wm.priberix.views.order.OrderWaresHolderView;

import java.util.List;

/**
 * 订单确认页商品展示列表
 */

public class OrderWaresPage extends BasePage implements CustomActionBar.BackListener {

    private String storeName;
    private String waresJsonString;

    private CustomActionBar mCustomActionBar;
    private JazzyListView mListView;
    private GAEmptyView mEmptyView;

    private HolderAdapter mAdapter;
    private List<CheckoutWare> mData;

    public static void actionPageIn(GANavigator navigator , String storeName , String waresJsonString){
        // Only the wares JSON is escaped, so its quotes, braces and other characters can't break
        // the route's query string.
        navigator.forward("app://OrderWaresPage" + "?storeName="+storeName + "&waresJsonString=" + UrlEncoder.escape(waresJsonString));
    }


    public OrderWaresPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setTitle("商品列表");

        mAdapter = new HolderAdapter(getContext());
        mAdapter.setHolderType(OrderWaresHolderView.class);
        // A malformed string or a null parse result ends here, printed and swallowed, and the list
        // is left without an adapter.
        try {
            // The payload is read through WaresWrapper, and only its wares list is used.
            WaresWrapper resultHandler =  GsonUtil.fromJson(waresJsonString, WaresWrapper.class);
            mAdapter.setItems(resultHandler.wares);
            mListView.setAdapter(mAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void back() {
        // Back from the action bar leaves the page through `backward()`.
        backward();
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }
}
