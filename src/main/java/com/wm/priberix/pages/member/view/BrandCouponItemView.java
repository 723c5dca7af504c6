/*
 * Card for one brand coupon, showing its amount, its usage limit, a claim button and a watermark
 * image. setData picks an active or greyed style from the coupon status and stores the coupon as
 * the card's current one. Tapping the button hands LoginGate a Runnable that calls claimCoupon.
 * claimCoupon sends the claim to CouponDrawer, and the success callback writes the returned state
 * back into the coupon and redraws the card if it still shows that coupon.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;
import com.wm.priberix.business.dto.addrbusiness.CouponState;
import com.wm.priberix.business.util.CouponDrawer;
import com.wm.priberix.business.util.LoginGate;
import com.wm.priberix.business.util.PriceSpanUtil;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.main.Main;

// 品牌优惠的item
public class BrandCouponItemView extends RelativeLayout {

    /**
     * The coupon currently shown. It changes on each setData, which happens whenever the adapter
     * binds this card to a position.
     */
    private CouponInfo coupon;
    private TextView moneyView;
    private TextView limitView;
    private TextView getButton;
    private GAImageView stateImage;

    public BrandCouponItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_view_brand_coupon, this);
        moneyView = (TextView) findViewById(R.id.item_view_coupon_money);
        limitView = (TextView) findViewById(R.id.item_view_coupon_limit);
        getButton = (TextView) findViewById(R.id.item_view_coupon_get);
        stateImage = (GAImageView) findViewById(R.id.item_view_coupon_state);
        getButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // claimCoupon is not called here but wrapped in a Runnable and passed to
                // LoginGate, together with the navigator from Main.
                LoginGate.requireLoginAndBindThen(getContext(), Main.getInstance().getGANavigator(), new Runnable() {
                    @Override
                    public void run() {
                        claimCoupon();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(CouponInfo coupon) {
        this.coupon = coupon;

        // Status 1 or 3 gets the orange claimable background and the normal money styles. Any
        // other value, 2 included, gets the grey background, grey text and the gray money styles.
        if (coupon.status != 1 &&
                coupon.status != 3) {
            // 不可用状态
            setBackgroundResource(R.drawable.ic_brand_coupon_unavailable_bg);
            moneyView.setTextColor(getResources().getColor(R.color.color_text_enabled));
            limitView.setTextColor(getResources().getColor(R.color.color_text_enabled));
            getButton.setTextColor(getResources().getColor(R.color.color_text_enabled));

            moneyView.setText(PriceSpanUtil.buildPriceSpan(coupon.preValue,
                    coupon.displayValue, coupon.sufValue, getContext(),
                    R.style.home_coupon_text_money_pre_gray,
                    R.style.home_coupon_text_money_mid_gray,
                    R.style.home_coupon_text_money_suf_gray));
        } else {
            // 可以正常领取状态
            setBackgroundResource(R.drawable.ic_brand_coupon_available_bg);
            moneyView.setTextColor(getResources().getColor(R.color.color_main_orange));
            limitView.setTextColor(getResources().getColor(R.color.color_main_orange));
            getButton.setTextColor(getResources().getColor(R.color.color_main_orange));

            moneyView.setText(PriceSpanUtil.buildPriceSpan(coupon.preValue,
                    coupon.displayValue, coupon.sufValue, getContext(),
                    R.style.home_coupon_text_money_pre,
                    R.style.home_coupon_text_money_mid,
                    R.style.home_coupon_text_money_suf));
        }
        // Limit text, button label and watermark are set the same way in both styles. The button
        // label is the coupon title, so a claim result that changes the title also changes the
        // button text.
        limitView.setText(coupon.quotaRemark);
        getButton.setText(coupon.title);
        // The watermark is loaded at 50 dp square, sized from ScreenDimens.
        stateImage.setNormalImageUrl(coupon.watermark, ScreenDimens.getInstance().dp50, ScreenDimens.getInstance().dp50);
    }

    /**
     * Returns without action when no coupon is bound or its status is 2. Any other status, greyed
     * ones included, reaches CouponDrawer with the task id and code.
     */
    private void claimCoupon() {
        if (coupon == null || coupon.status == 2) {
            return;
        }

        // The final local keeps the result tied to the coupon that was tapped, even if the card is
        // rebound to another coupon before the callback arrives.
        final CouponInfo claimed = coupon;
        CouponDrawer.getInstance().drawCoupon(coupon.taskId, coupon.taskCode, new CouponDrawer.DrawCouponCallback() {
            // Loading is ignored, so the card gives no feedback until success or error.
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(CouponState couponState) {
                // On success the returned state, watermark and title are copied into the claimed
                // coupon; setData redraws the card only if it still shows that coupon. A null state
                // changes nothing and shows no toast.
                if (couponState != null) {
                    claimed.status = couponState.state;
                    claimed.watermark = couponState.watermark;
                    claimed.title = couponState.title;
                    if (claimed == coupon) {
                        setData(coupon);
                    }
                    // The toast shows the result message from the returned state, even when the
                    // card now shows another coupon.
                    ToastUtil.showAlertToast(getContext(), couponState.result, 0);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // Errors leave the coupon and the card unchanged and only show the message; the
                // code argument is not used.
                ToastUtil.showAlertToast(getContext(), msg, 0);
            }
        });
    }
}
