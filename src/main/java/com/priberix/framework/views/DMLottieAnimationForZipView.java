package com.priberix.framework.views;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.utils.LottieUtils;

/**
 * A Lottie view that plays an animation zipped in the app's assets.
 */
public class DMLottieAnimationForZipView extends DMLottieAnimationView {

    public DMLottieAnimationForZipView(Context context) {
        super(context);
    }

    public DMLottieAnimationForZipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DMLottieAnimationForZipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the zip at the assets path and sets it as the composition; a missing or broken file
     * leaves the view as it was.
     */
    public void setupAssertZipPath(String assetZipPath) {
        LottieResult<LottieComposition> result = LottieUtils.getZipStreamResultSync(getContext(), assetZipPath);
        if (result != null && result.getValue() != null) {
            setComposition(result.getValue());
        }
    }
}
