/*
 * Builds one promotion line in code: 12sp text in the app's red, filled from a promotion info.
 */
package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierPromotionInfo;

/**
 * 收银台支付方式下的一条优惠文案
 */
public class CashierPayPromotionView extends TextView {

    /**
     * With only a Context constructor, the view is made in code rather than inflated from a
     * layout.
     */
    public CashierPayPromotionView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(getResources().getColor(R.color.color_red_ff5000));
    }

    public void setData(CashierPromotionInfo promotionInfo) {
        // promotionInfo must not be null.
        setText(promotionInfo.promotionText);
    }
}
