/*
 * Shows a single feedback line for the no-discount style. Only setContent(String) is overridden,
 * and it passes the text through CommonTextUtils.setText into the one TextView in its layout.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.discounts.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.utils.CommonTextUtils;
import com.wm.priberix.R;

/**
 * @描述 无折扣的样式，反馈文案 折扣优惠View
 */

public class DiscountsItemTipsTwoView extends DiscountsItemTipsBaseView {

    private TextView tipTextView;

    public DiscountsItemTipsTwoView(Context context) {
        super(context, null);
    }

    @Override
    protected void bindViews(View view) {
        tipTextView = (TextView) view.findViewById(R.id.tipTv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_orderconfirm_discounts_tips_two;
    }

    @Override
    public void setContent(String data) {
        CommonTextUtils.setText(tipTextView, data);
    }



}
