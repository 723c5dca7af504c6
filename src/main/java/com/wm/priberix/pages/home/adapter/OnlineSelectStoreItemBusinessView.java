/*
 * A vertical business block showing a name, a wrapping row with up to two promise items, and a
 * column of promotion slogans. The two promise item views are created once in initViews and
 * reused. Each setData clears the wrapping row and adds back only those items whose info is
 * present. Promotion slogan views are instead created anew on every setData.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.DeliveryInfo;
import com.wm.priberix.business.dto.addrbusiness.PromiseInfo;
import com.wm.priberix.business.dto.addrbusiness.PromotionInfo;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

import java.util.List;

public class OnlineSelectStoreItemBusinessView extends LinearLayout {

    private TextView nameText;
    private AutoChangeLineViewGroup promiseLayout;
    private OnlineSelectStoreItemBusinessPromiseView promiseView;
    private OnlineSelectStoreItemBusinessPromiseView deliveryView;
    private LinearLayout promotionLayout;

    public OnlineSelectStoreItemBusinessView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_online_select_store_business, this);
        nameText = (TextView) findViewById(R.id.item_view_business_name);
        promiseLayout = (AutoChangeLineViewGroup) findViewById(R.id.item_view_business_promise_layout);
        promotionLayout = (LinearLayout) findViewById(R.id.item_view_store_promotion_layout);
        // Zero vertical spacing keeps wrapped promise items flush against each other.
        promiseLayout.setVerticalSpacing(0);
        // Created once and reused by every setData call; each is only ever added to promiseLayout.
        promiseView = new OnlineSelectStoreItemBusinessPromiseView(getContext());
        deliveryView = new OnlineSelectStoreItemBusinessPromiseView(getContext());
    }

    public void setData(BusinessInfo info) {
        // setData needs a non-null info, since its fields are read directly.
        nameText.setText(info.name);
        // Clearing first detaches the reused promise views; adding a view that still has a parent
        // would throw IllegalStateException.
        promiseLayout.removeAllViews();
        PromiseInfo promiseInfo = info.promiseInfo;
        // If info is missing, that item is simply not added. For example, delivery info only gives
        // a row with just the fee item.
        if (promiseInfo != null) {
            promiseView.setData(R.drawable.ic_select_store_delivery_time, promiseInfo.desc);
            promiseLayout.addView(promiseView);
        }
        DeliveryInfo deliveryInfo = info.deliveryInfo;
        if (deliveryInfo != null) {
            deliveryView.setData(R.drawable.ic_select_store_delivery_money, deliveryInfo.desc);
            promiseLayout.addView(deliveryView);
        }
        List<PromotionInfo> list = info.promotionTags;
        // The old slogan views are dropped and new ones made each time. For example, three tags
        // produce three fresh PromotionSloganView instances; null or empty tags leave the column
        // empty.
        promotionLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PromotionSloganView promotionSloganView = new PromotionSloganView(getContext());
                promotionSloganView.setData(list.get(i));
                promotionLayout.addView(promotionSloganView);
            }
        }
    }
}
