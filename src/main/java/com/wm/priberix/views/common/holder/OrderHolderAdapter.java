/*
 * A HolderAdapter for order lists that picks each row's class from the item's itemType. Rows that
 * are BaseOrderListItem views receive the adapter's refresh flag and data key before bindData
 * runs. setRefresh and setDataKey store values that apply to every row built after they are
 * called.
 */
package com.wm.priberix.views.common.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wm.priberix.business.dto.my.order.FrontOrderVO;
import com.wm.priberix.views.order.BaseOrderListItem;

/**
 * 订单列表适配器, 绑定数据前把刷新标记和数据传给
 * {@link BaseOrderListItem#setData(long)}
 */
public class OrderHolderAdapter extends HolderAdapter {

    public OrderHolderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // itemType 0 maps to holderTypes[0] and any other value maps to holderTypes[1], so two
        // holder classes must be set. Items must be non-null FrontOrderVO instances.
        return ((FrontOrderVO) getItems().get(position)).itemType == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolderView holderView;
        if (convertView != null && convertView.getClass().getName().equals(holderTypes[getItemViewType(position)].getName())) {
            holderView = (BaseHolderView) convertView;
        } else {
            try {
                holderView = holderTypes[getItemViewType(position)].getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
                holderView = null;
            }
        }
        if (getItemAt(position) != null && holderView != null) {
            // The flag and key are set before bindData so the binding can read them. Unlike the
            // base adapter, this adapter does not pass the page name or store ids to the row.
            if (holderView instanceof BaseOrderListItem) {
                ((BaseOrderListItem) holderView).setRefresh(refresh);
                ((BaseOrderListItem) holderView).setData(dataKey);
            }
            holderView.bindData(getItemAt(position), position);
        }
        return holderView;
    }

    private boolean refresh;

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    private long dataKey;

    public void setDataKey(long dataKey) {
        this.dataKey = dataKey;
    }
}
