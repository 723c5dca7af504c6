package com.wm.priberix.pages.pay.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.dto.pay.CashierPayListInfo;

/**
 * Payment header with the amount due, the countdown, and an optional struck-through original price
 * with discount text.
 */
public class CashierPayHeaderView extends LinearLayout{
    @BindView(R.id.pay_header_pay_count_down)
    TextView mPayCountDown;
    @BindView(R.id.pay_header_total_price)
    TextView mTotalPrice;
    @BindView(R.id.pay_header_origin_price)
    TextView mOriginPrice;
    @BindView(R.id.pay_header_random_discount)
    TextView mRandomDiscount;
    @BindView(R.id.pay_header_place_view)
    View mPlaceView;

    public CashierPayHeaderView(Context context) {
        this(context, null);
    }

    public CashierPayHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_pay_header, this);
        ButterKnife.bind(this, this);
    }

    public void setData(CashierPayListInfo orderListInfo) {
        // orderListInfo must not be null. Its fields go to updatePrices unchanged.
        updatePrices(orderListInfo.payFee, orderListInfo.totalFee, orderListInfo.discountFlag, orderListInfo.discountTips);
    }

    public void updatePrices(String payFee, String totalFee, boolean randomDiscount, String desc){
        String unicode = "\u00A5";
        // A null payFee is concatenated as the text "null".
        SpannableString spannableString = new SpannableString(unicode + payFee);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(18, true);
        // The span covers index 0 only, so just the "¥" is 18dp (true means dip). For example
        // "12.50" shows "¥12.50" and only the sign is resized.
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTotalPrice.setText(spannableString);

        // The original price and discount text show only when the flag is set and desc is
        // non-empty. Otherwise both are hidden.
        if (randomDiscount && !TextUtils.isEmpty(desc)) {
            mOriginPrice.setVisibility(View.VISIBLE);
            mOriginPrice.setText(String.format("¥%1$s", totalFee));
            mRandomDiscount.setVisibility(View.VISIBLE);
            String discountDesc = desc;
            // setFlags replaces every paint flag, leaving only strike-through and anti-alias.
            mOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mRandomDiscount.setText(discountDesc);
            // The cast requires the countdown's parent to be a LinearLayout.
            LinearLayout.LayoutParams countDownParams = (LinearLayout.LayoutParams) mPayCountDown.getLayoutParams();
            countDownParams.topMargin = AndroidUtil.dp2px(getContext(), 0);
            mPayCountDown.setLayoutParams(countDownParams);
            mPlaceView.setVisibility(View.GONE);
        } else {
            mOriginPrice.setVisibility(View.GONE);
            mRandomDiscount.setVisibility(View.GONE);
            LinearLayout.LayoutParams countDownParams = (LinearLayout.LayoutParams) mPayCountDown.getLayoutParams();
            // The two branches swap the countdown top margin (0 or 5dp) and the placeholder
            // visibility.
            countDownParams.topMargin = AndroidUtil.dp2px(getContext(), 5);
            mPayCountDown.setLayoutParams(countDownParams);
            mPlaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * minutes and seconds are shown as given, with no zero padding here.
     */
    public void setCountText(String minutes, String seconds) {
        mPayCountDown.setText(String.format("支付倒计时 %1$s:%2$s", minutes, seconds));
    }
}
