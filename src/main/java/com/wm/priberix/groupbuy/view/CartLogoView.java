/*
 * Cart icon view that inflates a count label and a Lottie animation view into itself. It exposes
 * both through the AnimationCartView interface so the add-to-cart animation code can drive them.
 * Every constructor ends in initView, so the children exist however the view is created.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.framework.BasePage;
import com.priberix.framework.views.DMLottieAnimationForZipView;
import com.priberix.waredetail.cart.AddCartLottieAnimation;
import com.wm.priberix.R;

public class CartLogoView extends FrameLayout implements AddCartLottieAnimation.AnimationCartView {
    public TextView countView;
    public DMLottieAnimationForZipView lottieView;
    public BasePage page;

    public void setPage(BasePage page) {
        this.page = page;
    }

    public CartLogoView(Context context) {
        super(context);
        initView(context);
    }

    public CartLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CartLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with this as root, so the layout's children attach directly under the FrameLayout.
     * The lottie view is then pointed at the add-cart zip path before any animation can run.
     */
    private void initView(Context context)  {
        View view = View.inflate(context, R.layout.view_waredetail_cart_logo_view, this);
        countView = view.findViewById(R.id.tv_count);
        lottieView = view.findViewById(R.id.v_lottie);
        lottieView.setupAssertZipPath("lottie/ware/add_cart.zip");
    }

    @Override
    public TextView getCountView() {
        return countView;
    }

    @Override
    public LottieAnimationView getLottieView() {
        return lottieView;
    }

    /**
     * Always true, so callers never skip the animation for this view.
     */
    @Override
    public boolean canDoAnimation() {
        return true;
    }


}
