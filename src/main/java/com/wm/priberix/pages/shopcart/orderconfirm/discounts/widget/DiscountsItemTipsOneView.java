/*
 * Shows one discount line as a single text: the description, a space, then the rule text tinted
 * with color_ff680a. Only setContent(desc, tips) is overridden; the other setters fall through to
 * the base no-ops.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.discounts.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.utils.CommonTextUtils;
import com.wm.priberix.R;

/**
 * @描述 具有折扣的样式，折扣文案 + 规则条文案 折扣优惠View
 */

public class DiscountsItemTipsOneView extends DiscountsItemTipsBaseView {

    public TextView tipTextView;

    public DiscountsItemTipsOneView(Context context) {
        super(context, null);
    }

    @Override
    protected void bindViews(View view) {
        tipTextView = (TextView) view.findViewById(R.id.tipTv);
    }

    @Override
    public void setContent(String desc, String tips) {
        SpannableStringBuilder spanableInfo = new SpannableStringBuilder();
        spanableInfo.append(desc);
        spanableInfo.append(" ");
        spanableInfo.append(tips);
        try {
            // The span starts at desc.length(), so it covers the separating space and the tips:
            // with desc "10%" and tips "rule", the text is "10% rule" and the tint runs from index
            // 3 to 8.
            spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff680a)), desc.length(), spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            CommonTextUtils.setText(tipTextView, desc + tips);
            return;
        }
        tipTextView.setText(spanableInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_view_orderconfirm_discounts_tips_one;
    }
}
