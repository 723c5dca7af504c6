package com.wm.priberix.pages.mine.order;

import android.content.Context;

import com.wm.priberix.views.common.holder.BaseHolderView;
import com.wm.priberix.views.order.OrderForAddressItem;

/**
 * Lists orders of type 0, each row drawn by OrderForAddressItem; address editing follows the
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
        return OrderForAddressItem.class;
    }
    
    @Override
    protected int getOrderType()
    {
        return 0;
    }
    
}
