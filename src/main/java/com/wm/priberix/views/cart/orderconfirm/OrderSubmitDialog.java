/*
 * Dialog shown while an order is submitted, listing payment method, delivery method and time, with
 * an overlay animation in three steps. The constructor reads the slide distance, onCreate sets a
 * full-width layout and binds the views, and setDeliveryInfo fills the texts and starts the
 * animations. Each of three overlay images slides right by dialogWidth pixels over 800 ms. When
 * the payment overlay finishes, the delivery overlay starts, and then the time overlay; each
 * finished overlay is hidden. setDeliveryInfo must be called after onCreate, which runs when the
 * dialog is first shown, because the views are bound there.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;

public class OrderSubmitDialog extends Dialog {


    @BindView(R.id.view_anima_pay_type)
    ImageView viewAnimaPayType;
    @BindView(R.id.view_anima_delivery)
    ImageView viewAnimaDeliver;
    @BindView(R.id.view_anima_label_delivery_time)
    ImageView viewAnimaDeliertyTime;

    @BindView(R.id.view_pay_type)
    View mViewiewPayType;
    @BindView(R.id.view_delivery)
    View mViewDelivery;
    @BindView(R.id.view_delivery_time)
    View mViewDeleveryTime;

    @BindView(R.id.text_pay_type)
    TextView mTextPayType;
    @BindView(R.id.text_delivery)
    TextView mTextDelivery;
    @BindView(R.id.text_delivery_time)
    TextView mTextDeliveryTime;
    @BindView(R.id.text_label_time)
    TextView mTextLabelTime;
    @BindView(R.id.text_label_time_tips)
    TextView mTextLabelTimeTips;

    /**
     * Distance in pixels that every overlay slides, read from a dimension resource.
     */
    int dialogWidth = 0;

    public OrderSubmitDialog(Context context) {
        super(context, R.style.ConfirmDialog);
        dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.order_confirm_dialog_width);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_confirm_submit);
        // Called after setContentView so the window spans the full width, with its height fitted
        // to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
    }


    public void setDeliveryInfo(String 付款方式, String 配送方式, String type, String 时间, String labelTips) {
        mTextPayType.setText(付款方式);
        mTextDelivery.setText(配送方式);
        mTextDeliveryTime.setText(时间);
        // type "2" selects the self-pickup time label; any other value selects the estimated
        // delivery time label. type must not be null.
        if (type.equals("2")) {
            mTextLabelTime.setText("自提时间");
        } else {
            mTextLabelTime.setText("预计送达时间");
        }
        // The tips line is shown only when labelTips is non-empty.
        if (!StringUtil.isEmpty(labelTips)) {
            mTextLabelTimeTips.setVisibility(View.VISIBLE);
            mTextLabelTimeTips.setText(labelTips);
        }else{
            mTextLabelTimeTips.setVisibility(View.GONE);
        }
        animatePayType();
    }


    private void animatePayType() {
        TranslateAnimation translateAnimation = createSlideAnimation();
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next step starts when this one ends, so the three slides run one after
                // another, 2400 ms in total.
                animateDelivery();
                // Hiding the overlay here keeps it off screen, because without it the view would
                // return to its start position once the animation ends.
                viewAnimaPayType.setVisibility(View.GONE);
                viewAnimaPayType.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewAnimaPayType.startAnimation(translateAnimation);
    }

    private void animateDelivery() {
        TranslateAnimation translateAnimation = createSlideAnimation();
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateDeliveryTime();
                viewAnimaDeliver.setVisibility(View.GONE);
                viewAnimaDeliver.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewAnimaDeliver.startAnimation(translateAnimation);
    }

    private void animateDeliveryTime() {


        TranslateAnimation translateAnimation = createSlideAnimation();
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Last step of the chain, so nothing else is started.
                viewAnimaDeliertyTime.setVisibility(View.GONE);
                viewAnimaDeliertyTime.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewAnimaDeliertyTime.startAnimation(translateAnimation);

    }

    private TranslateAnimation createSlideAnimation() {
        // Moves from x 0 to dialogWidth with no vertical change. Example: a width of 600 px moves
        // the overlay 600 px to the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, dialogWidth, 0, 0);
        translateAnimation.setDuration(800);
        return translateAnimation;
    }
}
