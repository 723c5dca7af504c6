package com.wm.priberix.order.orderlist;

import android.content.Context;

/**
 * The order list's row base as com.wm.priberix.order's BaseOrderListItem names it: the app's
 * {@link com.wm.priberix.views.common.holder.BaseHolderView} (inflates the row layout, binds one item).
 */
public abstract class BaseHolderView extends com.wm.priberix.views.common.holder.BaseHolderView {

    public BaseHolderView(Context context, int layoutId) {
        super(context, layoutId);
    }
}
