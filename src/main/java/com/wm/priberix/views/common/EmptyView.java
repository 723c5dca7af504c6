package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.wm.priberix.R;

/**
 * The pages' empty / failed / loading placeholder: the image, texts and button of
 * {@link TempEmptyView}, and a loading state in which a progress (or a Lottie animation from a raw
 * resource) takes the content's place until the state is cleared.
 */
public class EmptyView extends TempEmptyView {

    /** Callback form of the button's click, for pages that retry or leave. */
    public interface RefreshButtonClickLinstener {
        void onRefreshButtonClickLinstener();
    }

    private LottieAnimationView loadingLottie;

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context) {
        super(context);
    }

    public void setRefreshButtonClickLinstener(final RefreshButtonClickLinstener listener) {
        setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefreshButtonClickLinstener();
                }
            }
        });
    }

    /** Shows the progress in the content's place. */
    public void showLoading() {
        setContentPartsVisible(View.GONE);
        View progress = findViewById(R.id.progress);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /** Plays the Lottie animation of rawRes in the content's place. */
    public void showLoading(int rawRes) {
        setContentPartsVisible(View.GONE);
        View progress = findViewById(R.id.progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (loadingLottie == null) {
            loadingLottie = new LottieAnimationView(getContext());
            loadingLottie.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
            addView(loadingLottie, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        loadingLottie.setVisibility(View.VISIBLE);
        loadingLottie.setAnimation(rawRes);
        loadingLottie.playAnimation();
    }

    /** Ends the loading state and shows the content parts again. */
    public void hideLoading() {
        View progress = findViewById(R.id.progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (loadingLottie != null) {
            loadingLottie.cancelAnimation();
            loadingLottie.setVisibility(View.GONE);
        }
        setContentPartsVisible(View.VISIBLE);
    }

    /** Plays the Lottie animation of rawRes in the content's place (see showLoading(int)). */
    public void playAnimation(int rawRes) {
        showLoading(rawRes);
    }

    /** Ends the loading animation and shows the content parts again. */
    public void stopAnimation() {
        hideLoading();
    }

    public void showProgress() {
        showLoading();
    }

    public void showProgress(int rawRes) {
        showLoading(rawRes);
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showLoadingProgress() {
        showLoading();
    }

    public void hideLoadingProgress() {
        hideLoading();
    }

    /** Leaves the loading state, before a page sets the texts of a new state. */
    public void clearState() {
        hideLoading();
    }

    public void reset() {
        hideLoading();
    }

    public void showEmptyState() {
        hideLoading();
    }

    private void setContentPartsVisible(int visibility) {
        int[] ids = {R.id.iv_pic, R.id.tv_content, R.id.tv_sub_content, R.id.paper_button};
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }
}
