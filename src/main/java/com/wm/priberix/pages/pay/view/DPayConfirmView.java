/*
 * Shows a three-step payment confirmation (card pay, card recharge, order pay) as icons, tips and
 * a progress bar split into quarters. setStatus picks the step animation. Each step's listener
 * swaps the icons and tip styles once its run passes 60%, and when the animation ends it starts
 * the next run or calls the finish callback. Card pay jumps to 0.25 at once, recharge animates
 * 0.25 to 0.5 and then 0.5 to 0.75, and order pay animates 0.75 to 1. Tip texts come from string
 * resources in init, and setTips can replace them before a step applies them.
 */
package com.wm.priberix.pages.pay.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;

public class DPayConfirmView extends LinearLayout {

    @BindView(R.id.ic_card_pay)
    ImageView mIcCardPay;
    @BindView(R.id.ic_card_recharge)
    ImageView mIcCardRecharge;
    @BindView(R.id.ic_order_pay)
    ImageView mIcOrderPay;

    @BindView(R.id.tv_card_pay)
    TextView mTvCardPay;
    @BindView(R.id.tv_card_recharge)
    TextView mTvCardRecharge;
    @BindView(R.id.tv_order_pay)
    TextView mTvOrderPay;

    /**
     * Holds the previously applied status; it is null until the first setStatus call.
     */
    Status status;

    @BindView(R.id.fl_container)
    FrameLayout mContainer;

    @BindView(R.id.pay_confirm_progress)
    DPayConfirmProgress mLine;

    /**
     * Tip texts are applied only when a step next restyles the labels.
     */
    private String cardPayText;
    private String cardRechargeText;
    private String orderPayText;

    public DPayConfirmView(Context context) {
        super(context);
        init(context);
    }

    public DPayConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        inflate(context, R.layout.pay_confirm_view, this);
        ButterKnife.bind(this, this);

        cardPayText = getResources().getString(R.string.vc_card_pay);
        cardRechargeText = getResources().getString(R.string.vc_card_recharge);
        orderPayText = getResources().getString(R.string.vc_order_pay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass sets the container's minimum width to the width it just measured.
        mContainer.setMinimumWidth(mContainer.getMeasuredWidth());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void pulseView(View view, Animator.AnimatorListener listener) {
        // Scales the view up by a fifth and back on both axes together within 400 ms.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnim).with(scaleYAnim);
        animatorSet.setDuration(400);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    public void setTips(String cardPayTips, String cardRechargeTips, String orderPayTips) {
        // An empty or null tip keeps the current text, so only non-empty ones override.
        if (!TextUtils.isEmpty(cardPayTips)) {
            cardPayText = cardPayTips;
        }

        if (!TextUtils.isEmpty(cardRechargeTips)) {
            cardRechargeText = cardRechargeTips;
        }

        if (!TextUtils.isEmpty(orderPayTips)) {
            orderPayText = orderPayTips;
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        // A null status throws a NullPointerException in this switch. this.status is updated only
        // after the switch, so the OrderPaySuccess case compares against the previous status.
        switch (status) {
            case CardPaySuccess:
                showCardPayStep();
                break;
            case CardRechargeSuccess:
                showCardRechargeStep(null);
                break;
            case OrderPaySuccess:
                // Coming straight from card pay, the recharge run 0.25 to 0.5 chains through its
                // 0.5 to 0.75 follow-up into FinalStepListener, which then starts the order step
                // from 0.75 to 1. Otherwise the bar is taken to be at 0.75 already and only the
                // order step runs.
                if (this.status == Status.CardPaySuccess) {
                    showCardRechargeStep(new FinalStepListener());
                } else {
                    showOrderPayStep();
                }
                break;
        }

        this.status = status;
    }


    private void showCardPayStep() {
        mIcCardPay.setImageResource(R.drawable.ic_card_pay_showing);
        mIcCardRecharge.setImageResource(R.drawable.ic_card_recharge_wait);
        mIcOrderPay.setImageResource(R.drawable.ic_order_pay_wait);


        setTipStyle(mTvCardPay, cardPayText, true, true);
        setTipStyle(mTvCardRecharge, cardRechargeText, false, false);
        setTipStyle(mTvOrderPay, orderPayText, false, false);

        // This is set without animation, so the bar jumps from 0 to a quarter of the height.
        mLine.setProgress(0, 0.25f, false, null);
    }

    private void showCardRechargeStep(DPayConfirmProgress.ProgressListener finishListener) {
        CardRechargeStepListener progressListener = new CardRechargeStepListener(finishListener);
        // The recharge step uses two runs: this one to 0.5 carries the icon change, and
        // CardRechargeStepListener starts the run from 0.5 to 0.75 when this one ends.
        mLine.setProgress(0.25f, 0.5f, true, progressListener);
    }


    private void showOrderPayStep() {
        OrderPayStepListener progressListener = new OrderPayStepListener();
        // Starts at 0.75, where the recharge step's second run ends.
        mLine.setProgress(0.75f, 1f, true, progressListener);
    }

    /**
     * big selects 20dip bold text instead of 15dip normal, and orange selects the main orange
     * instead of the gray color.
     */
    private void setTipStyle(TextView textView, String text, boolean big, boolean orange) {
        if (textView == null) {
            return;
        }

        textView.setText(text);
        textView.setTextColor(orange ?
                getResources().getColor(R.color.color_main_orange) :
                getResources().getColor(R.color.color_shape_gray));

        if (big) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Called from OrderPayStepListener when the 0.75 to 1 run ends. It stays null unless set, and
     * then nothing is notified.
     */
    private FinishCallback finishCallback;

    public void setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    public interface FinishCallback {
        void onFinished();
    }

    public enum Status {
        /**
         * 叼卡支付成功
         */
        CardPaySuccess,
        /**
         * 叼卡充值成功
         */
        CardRechargeSuccess,
        /**
         * 订单支付成功
         */
        OrderPaySuccess
    }


    /**
     * Drives the 0.25 to 0.5 run and hands nextListener to the 0.5 to 0.75 run it starts when it
     * ends.
     */
    private class CardRechargeStepListener implements DPayConfirmProgress.ProgressListener {
        /**
         * Guards the one-time restyle, since onProgress fires on every frame after 60%.
         */
        boolean finished = false;

        private DPayConfirmProgress.ProgressListener nextListener;

        public CardRechargeStepListener(DPayConfirmProgress.ProgressListener nextListener) {
            this.nextListener = nextListener;
        }

        @Override
        public void onProgress(float progress) {
            // 规定进度达到60%时即触发图标的改变
            if (progress >= 0.6f && !finished) {
                mIcCardPay.setImageResource(R.drawable.ic_card_pay_finish);
                mIcCardRecharge.setImageResource(R.drawable.ic_card_recharge_showing);
                mIcOrderPay.setImageResource(R.drawable.ic_order_pay_wait);

                setTipStyle(mTvCardPay, cardPayText, false, true);
                setTipStyle(mTvCardRecharge, cardRechargeText, true, true);
                setTipStyle(mTvOrderPay, orderPayText, false, false);

                pulseView(mIcCardRecharge, null);

                finished = true;
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // 下个动画设置为叼卡充值的进度
            mLine.setProgress(0.5f, 0.75f, true, nextListener);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Handles the last run, 0.75 to 1. Past 60% it marks the first two steps finished and
     * highlights order pay, and when the run ends it notifies finishCallback.
     */
    private class OrderPayStepListener implements DPayConfirmProgress.ProgressListener {

        boolean finished = false;

        @Override
        public void onProgress(float progress) {
            // 规定进度达到60%时即触发图标的改变
            if (progress >= 0.6f && !finished) {
                mIcCardPay.setImageResource(R.drawable.ic_card_pay_finish);
                mIcCardRecharge.setImageResource(R.drawable.ic_card_recharge_finish);
                mIcOrderPay.setImageResource(R.drawable.ic_order_pay_showing);

                setTipStyle(mTvCardPay, cardPayText, false, true);
                setTipStyle(mTvCardRecharge, cardRechargeText, false, true);
                setTipStyle(mTvOrderPay, orderPayText, true, true);

                pulseView(mIcOrderPay, null);

                finished = true;
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (finishCallback != null) {
                finishCallback.onFinished();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Used only when order pay follows card pay directly. It ignores progress and starts the order
     * step once the 0.5 to 0.75 run ends.
     */
    private class FinalStepListener implements DPayConfirmProgress.ProgressListener {

        @Override
        public void onProgress(float progress) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            showOrderPayStep();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
