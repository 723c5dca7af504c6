/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a looping Lottie loading animation
 * inside an inflated layout. The refresh layout drives it through onStateChanged. Entering
 * PullDownToRefresh calls an optional listener. Active states load a light or dark animation zip
 * and play it, while idle and finish states cancel and hide it. The useWhiteStyle flag is read
 * only at the moment an animation starts. onFinish hands back mFinishDuration (100) to the layout,
 * and the other callbacks do nothing.
 */
package com.priberix.framework.views.refreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.R;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.views.DMLottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CommonRefreshHeader extends FrameLayout implements RefreshHeader {
    /**
     * Returned from getSpinnerStyle to tell the refresh layout how to position the header while it
     * is pulled.
     */
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    /**
     * Returned unchanged from onFinish on both success and failure, as the finish delay in
     * milliseconds.
     */
    protected int mFinishDuration = 100;
    /**
     * Assigned in initView, which every constructor calls, so it is set before the layout can
     * deliver any state callback.
     */
    protected DMLottieAnimationView ivLoading;
    protected RelativeLayout rlRoot;

    protected boolean useWhiteStyle;

    public CommonRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public CommonRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's views as children of this FrameLayout, so
        // the findViewById calls search those children.
        View rootView = View.inflate(context, R.layout.framework_common_refresh_header, this);
        rlRoot = rootView.findViewById(R.id.rl_root);
        ivLoading = rootView.findViewById(R.id.iv_loading);
    }

    /**
     * 设置lottie动画是否使用白色样式
     */
    public void setLottieAnimationStyle(boolean useWhiteStyle) {
        // Read only when an animation starts. A change made while one is playing shows after the
        // next finish.
        this.useWhiteStyle = useWhiteStyle;
    }


    public interface onStatePullToRefreshListener {
        void onStatePullToRefresh();
    }

    /**
     * Holds one listener at a time; each set call replaces the previous one, and null means no
     * notification.
     */
    private onStatePullToRefreshListener listener;

    public void setOnStatePullToRefreshListener(onStatePullToRefreshListener l) {
        listener = l;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // PullDownToRefresh notifies the listener and then falls through to show the animation.
        // None, RefreshFinish and LoadFinish stop and hide it and return early. Every other new state also shows it.
        switch (newState) {
            case PullDownToRefresh:
                if (listener != null) {
                    listener.onStatePullToRefresh();
                }
                break;
            case None:
            case RefreshFinish:
            case LoadFinish:
                ivLoading.cancelAnimation();
                ivLoading.setVisibility(View.GONE);
                return;
        }
        ivLoading.setVisibility(View.VISIBLE);
        // If a loop is already running, for example on moving from PullDownToRefresh to
        // ReleaseToRefresh, return here so the zip is not reloaded and the animation does not
        // restart.
        if (ivLoading.isAnimating()) {
            return;
        }
        String lottiePath;
        if (useWhiteStyle) {
            lottiePath = "lottie/loading/common_loading_light.zip";
        } else {
            lottiePath = "lottie/loading/common_loading_dark.zip";
        }
        // If the result or its value is null, nothing plays, yet the view stays visible.
        LottieResult<LottieComposition> composition = LottieUtils.getZipStreamResultSync(getContext(), lottiePath);
        if (null != composition) {
            if (composition.getValue() != null) {
                ivLoading.setComposition(composition.getValue());
                // -1 repeats without end until a finish or idle state cancels it.
                ivLoading.setRepeatCount(-1);
                ivLoading.playAnimation();
            }
        }
        ivLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {

        return mFinishDuration;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * Colours come from the light or dark Lottie file chosen by useWhiteStyle, so the colours
     * passed here are ignored.
     */
    @Deprecated
    @Override
    public void setPrimaryColors(int... colors) {

    }
}
