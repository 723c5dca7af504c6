/*
 * Static helpers that load a zipped Lottie composition synchronously from an asset path or an open
 * stream, returning null when no stream is available, report whether a context can still host a
 * dialog, and convert dp to whole pixels.
 */
package com.priberix.ui.base;

import android.app.Activity;
import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class Utils {
    /**
     * Loads a zipped Lottie composition from the assets.
     *
     * @param context
     * @param url
     * @return
     */
    public static LottieResult<LottieComposition> getZipStreamResultSync(Context context, String url) {
        InputStream is = null;
        try {
            is = context.getAssets().open(url);
        } catch (IOException e) {
            // An asset that cannot be opened is only logged, and the null check below turns it
            // into a null result.
            e.printStackTrace();
        }
        if (is == null) {
            return null;
        }
        return getZipStreamResultSync(is, url);
    }

    /**
     * {@link #getZipStreamResultSync(Context,
     * String)}
     *
     * @param is
     * @param fileName
     * @return
     */
    public static LottieResult<LottieComposition> getZipStreamResultSync(InputStream is, String fileName) {
        if (is == null) {
            return null;
        }
        // Lottie takes the name as the cache key for the parsed composition.
        return LottieCompositionFactory.fromZipStreamSync(new ZipInputStream(is), fileName);
    }


    public static boolean canShowDialog(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing()
                    && !((Activity) context).isDestroyed();

        }
        // Contexts that are not an Activity, such as the application context, are reported as able
        // to show a dialog.
        return true;
    }


    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 25dp at
        // density 2.75 gives 68.75 + 0.5 = 69.25, so 69px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
