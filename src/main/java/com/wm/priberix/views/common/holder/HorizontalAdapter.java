package com.wm.priberix.views.common.holder;

import android.content.Context;
import android.widget.ListView;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

/**
 * The order list's adapter under the name the older order list page uses: OrderHolderAdapter (order
 * rows and divider rows by itemType), with the holder types and rows set under the older names. The
 * list and the entry-view flag are what the order rows take (OrderHolderView.setListView,
 * setIsShowEnterView).
 */
public class HorizontalAdapter extends OrderHolderAdapter {

    private final ListView listView;
    private final boolean isShowEnterView;

    public HorizontalAdapter(Context context, ListView listView, boolean isShowEnterView) {
        super(context);
        this.listView = listView;
        this.isShowEnterView = isShowEnterView;
    }

    public void registerHolderViews(Class<? extends BaseHolderView>... holderTypes) {
        setHolderTypes(holderTypes);
    }

    public void setData(List<? extends BasePo> items) {
        setItems(items);
    }
}
