/*
 * Renders one coupon card for a store and lets the user either claim the coupon or, once it is
 * claimed, follow its link. setData fills texts, logo and colors from the CouponInfo and remembers
 * the store id and list position. The action button passes through LoginGate, then either
 * navigates or calls drawCoupon. A successful claim updates the same CouponInfo object and redraws
 * the card through setData, so the button switches to its use label.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;
import com.wm.priberix.business.dto.addrbusiness.CouponState;
import com.wm.priberix.business.tracking.OfflineHomeEvent;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.business.util.CouponDrawer;
import com.wm.priberix.business.util.LoginGate;
import com.wm.priberix.business.util.PriceSpanUtil;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class NearbyCouponItemView extends RelativeLayout {
    private TextView moneyText;
    private TextView limitText;
    private TextView userLimitText;
    private TextView actionButton;
    private GAImageView logoImage;
    private ImageView shaderView;

    /**
     * These three fields are set in setData and read later by the click handler and by the claim
     * callback.
     */
    private CouponInfo couponInfo;
    private long storeId;
    private int position;

    public NearbyCouponItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_floor_nearby_coupon, this);
        moneyText = (TextView) findViewById(R.id.item_view_coupon_money);
        limitText = (TextView) findViewById(R.id.item_view_coupon_limit);
        userLimitText = (TextView) findViewById(R.id.item_view_coupon_user_limit);
        actionButton = (TextView) findViewById(R.id.item_view_coupon_get);
        logoImage = (GAImageView) findViewById(R.id.item_view_coupon_logo);
        shaderView = (ImageView) findViewById(R.id.item_view_coupon_shader);

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The decision is made inside the Runnable handed to LoginGate, so it reads
                // couponInfo when that Runnable runs, not when the button was tapped.
                LoginGate.requireLoginAndBindThen(
                    getContext(),
                    Main.getInstance().getGANavigator(),
                    new Runnable() {
                        @Override
                        public void run() {
                            if (couponInfo != null) {
                                // The link is used only once the user has drawn the coupon. Until
                                // then, or when there is no link, a tap tries to claim the coupon.
                                if (!TextUtils.isEmpty(couponInfo.outActivityLink)
                                    && couponInfo.userDrawCoupon) {
                                    HomePageGotoManager.getInstance().getNavigator()
                                        .forward(couponInfo.outActivityLink);
                                } else {
                                    drawCoupon();
                                }
                            }
                        }
                    }
                );
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(CouponInfo couponInfo, long storeId, int position) {
        // couponInfo must not be null, because its fields are read straight away.
        this.couponInfo = couponInfo;
        this.storeId = storeId;
        this.position = position;
        limitText.setText(couponInfo.quotaRemark);
        userLimitText.setText(couponInfo.limitRemark);
        // Uses the same condition as the click handler, so the label matches what a tap will do.
        if (!TextUtils.isEmpty(couponInfo.outActivityLink) && couponInfo.userDrawCoupon) {
            actionButton.setText(couponInfo.titleGoTuUse);
        } else {
            actionButton.setText(couponInfo.titleFor420);
        }

        // With no logo URL the card shows the round default store logo. Otherwise the URL loads as
        // a 50dp circle.
        if (TextUtils.isEmpty(couponInfo.imgUrl)) {
            ImageLoaderOptions options = new ImageLoaderOptions.Builder(logoImage, R.drawable.ic_floor_coupon_store_default_logo)
                    .isCircle(true)
                    .build();
            logoImage.setImageUrl(options);
        } else {
            logoImage.setCircleImageUrl(couponInfo.imgUrl, ScreenDimens.getInstance().dp50, ScreenDimens.getInstance().dp50);
        }

        // A custom theme needs both gradient colors. If either is empty, the card uses fixed
        // orange colors and shows the shader overlay.
        if (TextUtils.isEmpty(couponInfo.bgColor1st) || TextUtils.isEmpty(couponInfo.bgColor2ed)) {
            shaderView.setVisibility(View.VISIBLE);
            int commonOrangeColor = getResources().getColor(R.color.color_main_orange);
            moneyText.setText(PriceSpanUtil.buildColoredPriceSpan(couponInfo.preValue,
                couponInfo.displayValue, couponInfo.sufValue, getContext(), commonOrangeColor));
            actionButton.setBackground(createButtonBackground(Color.parseColor("#FF8A00"), Color.parseColor("#FF680A")));
            actionButton.setTextColor(Color.WHITE);
            setBackground(createCardBackground(Color.parseColor("#FEF0E8"), Color.parseColor("#FFCDB1")));
        } else {
            shaderView.setVisibility(View.GONE);
            // couponMainColor colors both the price and the button text, with the main orange
            // resource passed as the fallback.
            int buttonTextColor = ColorUtil.parseColorOrResource(getContext(), couponInfo.couponMainColor, R.color.color_main_orange);
            moneyText.setText(PriceSpanUtil.buildColoredPriceSpan(couponInfo.preValue,
                couponInfo.displayValue, couponInfo.sufValue, getContext(), buttonTextColor));
            // -1 as an ARGB int is opaque white, so the button is a solid white pill on the themed
            // card.
            actionButton.setBackground(createButtonBackground(-1, -1));
            actionButton.setTextColor(buttonTextColor);
            // Each card color gets its own default passed as the fallback.
            setBackground(createCardBackground(ColorUtil.parseColorOrDefault(couponInfo.bgColor1st, "#FEF0E8"),
                ColorUtil.parseColorOrDefault(couponInfo.bgColor2ed, "#FFCDB1")));
        }
    }

    /**
     * Builds a left-to-right two-color gradient rectangle with 10dp corners; createCardBackground
     * builds the same shape with 8dp corners.
     */
    private GradientDrawable createButtonBackground(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColors(new int[]{startColor, endColor});
        drawable.setCornerRadius(AndroidUtil.dp2px(getContext(), 10));
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return drawable;
    }

    private GradientDrawable createCardBackground(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColors(new int[]{startColor, endColor});
        drawable.setCornerRadius(AndroidUtil.dp2px(getContext(), 8));
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return drawable;
    }

    private void drawCoupon() {
        // Logs the click with the store id, the list position and a fixed label before sending the
        // claim request.
        OfflineHomeEvent homeEvent = new OfflineHomeEvent(getContext(), null, null);
        homeEvent.offlineHomeLayerClick(String.valueOf(storeId), String.valueOf(position), "附近优惠");

        // Keeps the coupon being claimed, because setData may rebind this view to another coupon
        // before the callback arrives.
        final CouponInfo drawnCoupon = couponInfo;
        CouponDrawer.getInstance().drawCouponWithCount(couponInfo.taskId, couponInfo.taskCode, couponInfo.rewardId, new CouponDrawer.DrawCouponCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(CouponState couponState) {
                // A null state ends the callback with no update and no toast.
                if (couponState != null) {
                    // The result is written to the claimed coupon object even if the view now
                    // shows another one, so that item reads as claimed the next time it is bound.
                    drawnCoupon.status = couponState.state;
                    drawnCoupon.titleGoTuUse = couponState.titleGoTuUse;
                    drawnCoupon.userDrawCoupon = true;
                    // The card redraws only if it still shows the coupon that was claimed.
                    if (couponInfo == drawnCoupon) {
                        setData(couponInfo, storeId, position);
                    }
                    ToastUtil.showAlertToast(getContext(), couponState.result, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failure only shows the error message; the card and coupon stay unchanged.
                ToastUtil.showAlertToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }
}
