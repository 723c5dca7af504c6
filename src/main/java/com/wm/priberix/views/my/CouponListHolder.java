/*
 * Binds one coupon record into a row inflated from coupon_list_holder, choosing a fallback text
 * for the value and remark fields when the preferred one is empty.
 */
package com.wm.priberix.views.my;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CouponInfoBean1;
import com.wm.priberix.views.common.holder.BaseHolderView;

/**
 * One row of the coupon list: the coupon's value, its name, its remark and its validity dates.
 */
public class CouponListHolder extends BaseHolderView {

    private TextView tvValue;
    private TextView tvName;
    private TextView tvRemark;
    private TextView tvDate;

    public CouponListHolder(Context context) {
        super(context, R.layout.coupon_list_holder);
        // These ids must exist in coupon_list_holder.
        tvValue = (TextView) findViewById(R.id.coupon_holder_value);
        tvName = (TextView) findViewById(R.id.coupon_holder_name);
        tvRemark = (TextView) findViewById(R.id.coupon_holder_remark);
        tvDate = (TextView) findViewById(R.id.coupon_holder_date);
    }

    @Override
    protected void bindData(BasePo basePo, int position) {
        // The list must hold CouponInfoBean1 items; any other BasePo throws ClassCastException
        // here.
        CouponInfoBean1 coupon = (CouponInfoBean1) basePo;
        // displayValue wins over value whenever it is non-empty.
        tvValue.setText(TextUtils.isEmpty(coupon.displayValue) ? coupon.value : coupon.displayValue);
        tvName.setText(coupon.frontDisplayName);
        // limitRemark wins over quotaRemark whenever it is non-empty.
        tvRemark.setText(TextUtils.isEmpty(coupon.limitRemark) ? coupon.quotaRemark : coupon.limitRemark);
        // String concatenation prints a null date as "null".
        tvDate.setText(coupon.startDate + " - " + coupon.endDate);
    }
}
