package com.wm.priberix.pages.mine.order;

import android.content.Context;

import com.wm.priberix.views.common.holder.BaseHolderView;
import com.wm.priberix.views.order.OrderForHomeAddressItem;

/**
 * Lists orders of type 0, each row drawn by OrderForHomeAddressItem; address editing follows the
 * base class default.
 */
public class OrderForHomeAddressView extends BaseOrderViewWithNetRequest
{
    public OrderForHomeAddressView(Context context)
    {
        super(context);
    }
    
    @Override
    public Class<? extends BaseHolderView> getItemViewClass()
    {
        return OrderForHomeAddressItem.class;
    }
    
    @Override
    protected int getOrderType()
    {
        return 0;
    }
    
}
