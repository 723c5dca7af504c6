/*
 * Loading indicator dialog whose layout holds one Lottie view that plays a looping animation while
 * the dialog is shown. Both constructors set whether back presses and outside touches can cancel
 * it, with cancelable as the default, and then set the content view. show() loads the composition
 * synchronously and starts it; dismiss() stops and hides it.
 */
package com.priberix.framework.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.R;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.views.DMLottieAnimationView;

public class LoadingDialog extends Dialog {
    private DMLottieAnimationView loadingLottie;
    public LoadingDialog(Context context) {
        this(context, true);
    }

    public LoadingDialog(Context context, boolean canCancel) {
        super(context, R.style.framework_loading_dialog_style);
        setCanCancel(canCancel);
        initView();
    }

    private void initView() {
        // Setting the content view here lets findViewById find the Lottie view before show() is
        // called.
        setContentView(R.layout.framework_dialog_loading);
        loadingLottie = (DMLottieAnimationView) findViewById(R.id.lottie_progress);
    }

    /**
     * One flag drives both outside-touch and back-key cancelling, so the two always match.
     */
    public void setCanCancel(boolean canCancel) {
        setCanceledOnTouchOutside(canCancel);
        setCancelable(canCancel);
    }

    @Override
    public void show() {
        super.show();
        loadingLottie.setVisibility(View.VISIBLE);
        // Loaded again on every show; if the result or its value is null, the view is shown but
        // nothing plays.
        LottieResult<LottieComposition> loadingComposition = LottieUtils.getZipStreamResultSync(getContext(), "lottie/orange_center.zip");
        if (null != loadingComposition && null != loadingComposition.getValue()) {
            loadingLottie.setComposition(loadingComposition.getValue());
            loadingLottie.setRepeatCount(-1);
            loadingLottie.playAnimation();
        }
    }

    @Override
    public void dismiss() {
        // The looping animation is cancelled and hidden after the base dismiss, so it does not
        // keep running once the dialog is gone.
        super.dismiss();
        loadingLottie.cancelAnimation();
        loadingLottie.setVisibility(View.GONE);
    }
}
