/*
 * Container of order action buttons. Callers configure it with setSmallBtn, setIsFromRightToLeft,
 * setData and setListener, then call addButton once per button. Each button is inflated from one
 * of two layouts, styled by its tag, and forwards clicks to whichever ButtonClickListener is set
 * at click time. Buttons whose tag passes isStatus11 or isStatus12 also get a countdown timer if
 * setData supplied a positive duration. Because that duration is read inside addButton, setData
 * must run first for the countdown to appear. Timers pile up in countDownHelpers until
 * cancelCountDown clears them.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.garouter.view.DMViewUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.views.order.OrderButtonStyles;
import com.wm.priberix.views.order.OrderCodeChecks;

import java.util.ArrayList;
import java.util.List;

public class BtnsListCotainer extends LinearLayout {
    private ButtonClickListener clickListener;
    /**
     * When true, addButton inserts each new button at index 0, so the first button added ends up
     * at the far end of the row.
     */
    private boolean rightToLeft = true;
    /**
     * createButton overwrites this on every call (3dp small, 8dp normal) before addButton reads
     * it, so the initial value is never applied.
     */
    private int buttonMargin = DMViewUtil.dip2px(8);
    /**
     * Duration given to each new timer; cancelCountDown and any timer's onFinish reset it to 0,
     * after which new countdown buttons get no timer.
     */
    private long countDownMillis;

    private CountDownFinishListener countDownListener;
    private OrderCountDownTimer countDownHelper;
    /** Every timer started since the last cancelCountDown, one per countdown button. */
    private final List<OrderCountDownTimer> countDownHelpers = new ArrayList<>();
    private Context context;

    private boolean smallBtn;

    public void setSmallBtn(boolean smallBtn) {
        this.smallBtn = smallBtn;
    }

    /**
     * Returns only the most recently started timer, or null if none has started; cancelCountDown
     * does not reset this reference.
     */
    public OrderCountDownTimer getCounDownManager() {
        return countDownHelper;
    }

    public interface CountDownFinishListener {
        void onCountDownFinish();
    }

    /**
     * Clears every collected timer and zeroes the duration, so buttons added afterwards show no
     * countdown until setData is called again.
     */
    public void cancelCountDown() {
        for (OrderCountDownTimer helper : countDownHelpers) {
            helper.clear();
        }
        countDownHelpers.clear();
        if (0 != countDownMillis) {
            countDownMillis = 0;
        }
    }

    public BtnsListCotainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Each button carries the margin on one side only: left when it is inserted at the front,
     * right when it is appended. Consecutive buttons are therefore spaced by a single margin.
     */
    public void addButton(OrderBtnInfoVO btnInfo) {
        TextView btn = createButton(btnInfo);
        // The cast holds because the button was inflated against this LinearLayout with
        // attachToRoot false, which gives it LinearLayout params.
        LayoutParams params = (LayoutParams) btn.getLayoutParams();
        if (rightToLeft) {
            params.leftMargin = buttonMargin;
            params.rightMargin = 0;
            addView(btn, 0);
        } else {
            params.leftMargin = 0;
            params.rightMargin = buttonMargin;
            addView(btn);
        }
    }

    private TextView createButton(OrderBtnInfoVO btnInfo) {
        TextView btn;
        if (smallBtn) {
            buttonMargin = DMViewUtil.dip2px(3);
            btn = (TextView) LayoutInflater.from(context).inflate(R.layout.small_btn_order_list_item, this, false);
        } else {
            buttonMargin = DMViewUtil.dip2px(8);
            btn = (TextView) LayoutInflater.from(context).inflate(R.layout.btn_order_list_item, this, false);
        }

        //  显示倒计时
        if (OrderCodeChecks.isStatus11(btnInfo.btnTag) || OrderCodeChecks.isStatus12(btnInfo.btnTag)) {
            // Both countdown tags share the highlighted style; a timer is attached only when
            // countDownMillis is positive.
            applyCountDownStyle(btnInfo, btn);
        } else if (OrderCodeChecks.isStatus22(btnInfo.btnTag)) {
            btn.setTextColor(androidx.core.app.ActivityCompat.getColor(getContext(), R.color.white));
            btn.setBackgroundResource(R.drawable.shape_gradient_ff680a_ff8a00_corner_15dp_selector);
        } else {
            // All other tags take their colours from btnColorType.
            btn.setTextColor(OrderButtonStyles.getButtonTextColor(context, btnInfo.btnColorType));
            btn.setBackground(OrderButtonStyles.getButtonBackground(context, btnInfo.btnColorType));
        }
        btn.setText(btnInfo.btnTitle);
        // clickListener is read when the click happens, so setListener still takes effect for
        // buttons added earlier.
        btn.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(btn, btnInfo);
                DMLog.e("listener.onClick  called");
            } else {
                DMLog.e("listener====null");
            }
        });
        return btn;
    }

    /**
     * The duration is consumed when addButton builds a countdown button; the listener is read only
     * when a timer finishes.
     */
    public void setData(long countDownMillis, CountDownFinishListener countDownListener) {
        this.countDownMillis = countDownMillis;
        this.countDownListener = countDownListener;
    }

    public void setListener(ButtonClickListener listener) {
        this.clickListener = listener;
    }

    public void setIsFromRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    /**
     * Each call with a positive countDownMillis starts a timer, kept for cancelCountDown;
     * countDownHelper holds the latest.
     */
    private void applyCountDownStyle(OrderBtnInfoVO vo, TextView btn) {
        btn.setTextColor(androidx.core.app.ActivityCompat.getColor(getContext(), R.color.white));
        btn.setBackgroundResource(R.drawable.shape_gradient_ff680a_ff8a00_corner_15dp_selector);
        if (countDownMillis > 0) {
            btn.setMinimumWidth(DMViewUtil.dip2px(120));
            countDownHelper = new OrderCountDownTimer(countDownMillis);
            countDownHelpers.add(countDownHelper);
            countDownHelper.setListener(new OrderCountDownTimer.CountDownCallback(4) {
                @Override
                public void onTick(String remain, long remainMillis) {
                    // Example: title "Pay" and remain "10" give "Pay 10", and the bold span covers
                    // indices 3 to 6, i.e. the space and the remaining time.
                    String hash = vo.btnTitle.concat(" " + remain);
                    SimpleSpannableString span = new SimpleSpannableString(hash);
                    span.setTextStyleBoldSpan(vo.btnTitle.length(), hash.length());
                    btn.setText(span);
                }

                @Override
                public void onFinish() {
                    if (countDownListener != null) {
                        countDownListener.onCountDownFinish();
                    }
                    // Zeroing here stops later addButton calls from starting timers. With several
                    // timers running, the listener fires once per timer.
                    countDownMillis = 0;
                }
            });
        }
    }


    /**
     * onClick receives both the button view and the info it was built from.
     */
    public interface ButtonClickListener {
        void onClick(TextView btn, OrderBtnInfoVO btnInfo);

        void onActionDone();
    }
}
