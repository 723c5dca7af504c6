/*
 * Default SmartRefreshLayout header: a FrameLayout holding a Lottie loader that loops during pull
 * and refresh and is cancelled and hidden on None, RefreshFinish and LoadFinish.
 * lottieAnimationStyle selects the asset: white.zip when true, and orange.zip when false, which is
 * the default. Entering PullDownToRefresh also posts a HomeScrollDyEvent with 0 on the default
 * EventBus, so any subscriber is told each time a pull starts.
 */
package com.wm.priberix.views.refreshlayout.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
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
import com.wm.priberix.business.event.HomeScrollDyEvent;

import de.greenrobot.event.EventBus;

public class CommonRefreshHeader extends FrameLayout implements RefreshHeader {
    protected RelativeLayout rootLayout;
    protected DMLottieAnimationView loadingView;
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    protected int headerHeight = 100; // headerHeight延时时间 ms

    /**
     * Read only when the loader starts, so changing it while a loop runs has no effect until the
     * next start.
     */
    protected boolean lottieAnimationStyle;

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

    /**
     * Call this before the pull begins for it to affect the current refresh; a loop that is
     * already running keeps its asset.
     */
    public void setLottieAnimationStyle(boolean lottieAnimationStyle) {
        this.lottieAnimationStyle = lottieAnimationStyle;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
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
        // None, RefreshFinish and LoadFinish hide the loader. PullDownToRefresh falls through into default after posting
        // its event.
        switch (newState) {
            case None:
            case RefreshFinish:
            case LoadFinish:
                loadingView.cancelAnimation();
                loadingView.setVisibility(View.GONE);
                break;
            case PullDownToRefresh:
                // 下拉刷新时发送首页滚动事件，随后继续执行默认分支
                EventBus.getDefault().post(new HomeScrollDyEvent(0));
            default:
                loadingView.setVisibility(View.VISIBLE);
                // A running loop is left as it is and the asset is not reloaded; return leaves the
                // method just as break would, since nothing follows the switch.
                if (loadingView.isAnimating()) {
                    return;
                }
                String localZipUrl;
                if (lottieAnimationStyle) {
                    localZipUrl = "lottie/loading/white.zip";
                } else {
                    localZipUrl = "lottie/loading/orange.zip";
                }
                LottieResult<LottieComposition> localCompositionSync = LottieUtils.getZipStreamResultSync(getContext(), localZipUrl);
                // When the load yields nothing, the loader is still made visible but stays still,
                // and a later state change retries the load.
                if (localCompositionSync != null && localCompositionSync.getValue() != null) {
                    loadingView.setComposition(localCompositionSync.getValue());
                    // Infinite repeat keeps the loader spinning through Refreshing until a finish
                    // state cancels it.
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
        // View.inflate with this as parent adds the content of common_refresh_header directly to
        // the header; rl_root and iv_loading must be in that layout.
        View rootView = View.inflate(context, R.layout.common_refresh_header, this);
        rootLayout = rootView.findViewById(R.id.rl_root);
        loadingView = rootView.findViewById(R.id.iv_loading);
    }
}
