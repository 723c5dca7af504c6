/*
 * A store coupon card that shows the amount, quota, per-user limit, validity date and a claim
 * button over a left-to-right gradient built in code. setData fills the texts, dims the button for
 * status 2, and picks custom or default colors. A tap on the button goes through LoginGate with
 * claimCoupon as the follow-up. claimCoupon logs a tracking event, asks CouponDrawer to draw the
 * coupon, and writes the returned state back into the CouponInfo before redrawing.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;
import com.wm.priberix.business.dto.addrbusiness.CouponState;
import com.wm.priberix.business.tracking.OfflineHomeEvent;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.business.util.CouponDrawer;
import com.wm.priberix.business.util.LoginGate;
import com.wm.priberix.business.util.PriceSpanUtil;
import com.wm.priberix.pages.main.Main;

public class StoreCouponItemView extends RelativeLayout {

    private TextView moneyView;
    private TextView limitView;
    private TextView userLimitView;
    private TextView dateView;
    private TextView getButton;
    private TextView stateView;
    private ImageView shaderView;
    /**
     * The coupon, storeId and position are kept from setData so that claimCoupon and its callback
     * can use them later.
     */
    private CouponInfo couponInfo;
    private long storeId;
    private int position;

    public StoreCouponItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_floor_store_coupon, this);
        moneyView = findViewById(R.id.item_view_coupon_money);
        limitView = findViewById(R.id.item_view_coupon_limit);
        userLimitView = findViewById(R.id.item_view_coupon_user_limit);
        dateView = findViewById(R.id.item_view_coupon_effective_date);
        getButton = findViewById(R.id.item_view_coupon_get);

        stateView = findViewById(R.id.item_view_coupon_state);
        shaderView = findViewById(R.id.item_view_coupon_shader);


        // claimCoupon is handed to LoginGate as a Runnable rather than called directly; the
        // NBSActionInstrumentation calls bracket the click.
        getButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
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

    public void setData(final CouponInfo couponInfo, long storeId, int position) {
        this.couponInfo = couponInfo;
        this.storeId = storeId;
        this.position = position;

        // The corner label is hidden when its text is empty, so no empty badge shows.
        stateView.setText(couponInfo.titleUpperLeftCorner);
        stateView.setVisibility(TextUtils.isEmpty(couponInfo.titleUpperLeftCorner) ? GONE : VISIBLE);
        limitView.setText(couponInfo.quotaRemark);
        userLimitView.setText(couponInfo.limitRemark);
        dateView.setText(couponInfo.effectiveDate);
        getButton.setText(couponInfo.titleFor420);
        // Status 2 shows the button at 0.18 alpha with 12dip text; every other status gets full
        // alpha and 15dip. claimCoupon ignores taps for the same status.
        getButton.setAlpha(couponInfo.status == 2 ? 0.18f : 1.0f);
        getButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, couponInfo.status == 2 ? 12 : 15);
        // Custom colors apply only when both gradient colors are non-empty; otherwise the shader
        // overlay is shown and the fixed default pair is used.
        if (!TextUtils.isEmpty(couponInfo.bgColor1st) && !TextUtils.isEmpty(couponInfo.bgColor2ed)) {
            shaderView.setVisibility(GONE);
            // The amount color comes from couponMainColor, with the color_main_orange resource as
            // fallback.
            int moneyColor = ColorUtil.parseColorOrResource(getContext(), couponInfo.couponMainColor, R.color.color_main_orange);
            moneyView.setText(PriceSpanUtil.buildColoredPriceSpan(couponInfo.preValue, couponInfo.displayValue, couponInfo.sufValue, getContext(),moneyColor));
            // Each color is parsed with the same default hex pair that the else branch uses.
            stateView.setBackground(createTopCornerBackground(
                    ColorUtil.parseColorOrDefault(couponInfo.bgColor1st, "#FEF0E8"),
                    ColorUtil.parseColorOrDefault(couponInfo.bgColor2ed, "#FFCDB1")));
            setBackground(createRoundedBackground(
                    ColorUtil.parseColorOrDefault(couponInfo.bgColor1st, "#FEF0E8"),
                    ColorUtil.parseColorOrDefault(couponInfo.bgColor2ed, "#FFCDB1")));
        } else {
            shaderView.setVisibility(VISIBLE);
            int moneyColor = getResources().getColor(R.color.color_main_orange);
            moneyView.setText(PriceSpanUtil.buildColoredPriceSpan(couponInfo.preValue, couponInfo.displayValue, couponInfo.sufValue, getContext(),moneyColor));
            stateView.setBackground(createTopCornerBackground(Color.parseColor("#FEF0E8"), Color.parseColor("#FFCDB1")));
            setBackground(createRoundedBackground(Color.parseColor("#FEF0E8"), Color.parseColor("#FFCDB1")));
        }
    }

    private GradientDrawable createTopCornerBackground(int color1 , int color2){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColors(new int[]{color1 ,color2});


        int radius = AndroidUtil.dp2px(getContext(), 8);
        // Radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left, so this
        // rounds the top-left and bottom-right corners by 8dp and leaves the other two square.
        float[] radiusArray = {radius , radius , 0f,0f,radius,radius,0f,0f};
        drawable.setCornerRadii(radiusArray);

        // The gradient runs from color1 on the left to color2 on the right.
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return drawable;

    }
    private GradientDrawable createRoundedBackground(int color1 , int color2){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColors(new int[]{color1 ,color2});


        int radius = AndroidUtil.dp2px(getContext(), 8);
        // Unlike the label background, all four corners are rounded by 8dp.
        drawable.setCornerRadius(radius);

        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return drawable;

    }


    private void claimCoupon() {
        // A null coupon or status 2 makes the tap a no-op: no tracking event and no request.
        if (couponInfo != null && couponInfo.status != 2) {
            OfflineHomeEvent event = new OfflineHomeEvent(getContext(), null ,null);
            event.offlineHomeLayerClick(String.valueOf(storeId),  String.valueOf(position) ,"店内优惠券");

            // Captured so the callback updates the coupon that was tapped, even if setData has
            // since given this view another one.
            final CouponInfo claimed = couponInfo;
            CouponDrawer.getInstance().drawCoupon(claimed.taskId, claimed.taskCode, new CouponDrawer.DrawCouponCallback() {
                @Override
                public void onSuccess(CouponState state) {
                    if (state != null) {
                        claimed.status = state.state;
                        claimed.titleFor420 = state.titleFor420;
                        claimed.titleUpperLeftCorner = state.titleUpperLeftCorner;
                        // Only redraw when this view still shows the same coupon object; a rebound
                        // view keeps its new data while the claimed object still gets the new
                        // state.
                        if (couponInfo == claimed) {
                            setData(claimed, storeId, position);
                        }
                        // The result text is toasted whether or not the view was redrawn; a null
                        // state produces neither an update nor a toast.
                        ToastUtil.showAlertToast(getContext(), state.result, 0);
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    // Errors only show the message; the coupon and the view stay unchanged.
                    ToastUtil.showAlertToast(getContext(), msg, 0);
                }

                @Override
                public void onLoading() {

                }
            });
        }
    }
}
