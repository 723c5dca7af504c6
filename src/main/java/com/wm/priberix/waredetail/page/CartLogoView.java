/*
 * A frame view that inflates a cart badge layout, binds its count text and Lottie animation view
 * through ButterKnife, and points the animation at a zipped asset. As a LottieCartTarget it hands
 * both views to the cart animation and always reports itself ready.
 */
package com.wm.priberix.waredetail.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.framework.BasePage;
import com.priberix.framework.views.DMLottieAnimationForZipView;
import com.wm.priberix.R;
import com.wm.priberix.views.cart.LottieCartAnimation;

public class CartLogoView extends FrameLayout implements LottieCartAnimation.LottieCartTarget {

    @BindView(R.id.tv_count)
    public TextView countView;

    @BindView(R.id.v_lottie)
    public DMLottieAnimationForZipView lottieView;

    public BasePage page;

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

    private void initView(Context context) {
        View.inflate(context, R.layout.view_waredetail_cart_logo_view, this);
        // Runs after inflation because the binding looks for tv_count and v_lottie among this
        // view's children; before that step neither field is set.
        ButterKnife.bind(this, this);
        // Must follow the bind step, since lottieView is null until then.
        lottieView.setupAssertZipPath("lottie/ware/add_cart.zip");
    }

    public void setPage(BasePage page) {
        this.page = page;
    }

    @Override
    public TextView getCountView() {
        return countView;
    }

    @Override
    public LottieAnimationView getLottieView() {
        return lottieView;
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
