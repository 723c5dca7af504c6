/*
 * Refresh header for SmartRefreshLayout that inflates cate_refresh_header and runs an endlessly
 * repeating Lottie loader from lottie/loading/orange.zip during pull and refresh states. It has no
 * color option, so every start loads the same asset. onFinish hands back the fixed headerHeight,
 * and the drag and animator callbacks are empty.
 */
package com.wm.priberix.views.refreshlayout.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.views.DMLottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.wm.priberix.R;

public class CategoryRefreshHeader extends FrameLayout implements RefreshHeader {

    protected RelativeLayout rootLayout;
    protected DMLottieAnimationView loadingView;
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    /**
     * The value onFinish returns, fixed at 100 unless a subclass changes it, and independent of
     * the callback parameters with the same name.
     */
    protected int headerHeight = 100;
    private LayoutInflater inflater;

    public CategoryRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public CategoryRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoryRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // False reports that horizontal drag is not supported, which matches the empty
        // onHorizontalDrag.
        return false;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // 延时时间 ms
        return headerHeight;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // None, RefreshFinish and LoadFinish cancel and hide the loader. Every other state shows it and starts the loop
        // once.
        switch (newState) {
            case None:
            case RefreshFinish:
            case LoadFinish:
                // Stopping the loop on the finish states means the next pull finds isAnimating
                // false and replays from a fresh load.
                loadingView.cancelAnimation();
                loadingView.setVisibility(View.GONE);
                break;
            default:
                loadingView.setVisibility(View.VISIBLE);
                // While the loop is running, each further state exits early, so the asset is
                // loaded at most once per visible run.
                if (loadingView.isAnimating()) {
                    return;
                }
                LottieResult<LottieComposition> localCompositionSync = LottieUtils.getZipStreamResultSync(getContext(), "lottie/loading/orange.zip");
                // A null result or null composition leaves the loader visible but idle, and the
                // following state change retries the load.
                if (localCompositionSync != null && localCompositionSync.getValue() != null) {
                    loadingView.setComposition(localCompositionSync.getValue());
                    // Repeat is INFINITE, so only the cancel in the finish branch stops it.
                    loadingView.setRepeatCount(ValueAnimator.INFINITE);
                    loadingView.playAnimation();
                }
                loadingView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int headerHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {

    }

    private void initView(Context context) {
        this.inflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this FrameLayout; rl_root and iv_loading must exist in
        // cate_refresh_header for the later loadingView calls to work.
        View view = inflater.inflate(R.layout.cate_refresh_header, this);
        rootLayout = view.findViewById(R.id.rl_root);
        loadingView = view.findViewById(R.id.iv_loading);
    }
}
