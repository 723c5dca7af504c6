/*
 * Configures BaseOrderViewWithNetRequest for order type 1. Rows are drawn by OrderForAddressItem,
 * and shouldShowAddressEdit is overridden to return false, where the home-address view keeps the
 * base default.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;

import com.wm.priberix.views.common.holder.BaseHolderView;
import com.wm.priberix.views.order.OrderForAddressItem;

/**
 * Lists orders of type 1, each row drawn by OrderForAddressItem.
 */
public class OrderForShopAddressView extends BaseOrderViewWithNetRequest
{
    
    public OrderForShopAddressView(Context context)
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
        return 1;
    }
    
    @Override
    protected boolean shouldShowAddressEdit()
    {
        return false;
    }
}
