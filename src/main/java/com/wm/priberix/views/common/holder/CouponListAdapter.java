package com.wm.priberix.views.common.holder;

import android.content.Context;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

/**
 * The coupon tab's list adapter: one holder class for every row, filled from the tab's coupons.
 */
public class CouponListAdapter extends HolderAdapter {

    public CouponListAdapter(Context context) {
        super(context);
    }

    public void setHolder(Class<? extends BaseHolderView> holderType) {
        setHolderType(holderType);
    }

    public void setData(List<? extends BasePo> data) {
        setItems(data);
    }
}
