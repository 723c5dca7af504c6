package com.priberix.framework.utils;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Lottie animations packed as zip files in the app's assets (json plus images).
 */
public class LottieUtils {

    /**
     * Reads the zipped animation at assetPath on the calling thread. The result holds the
     * composition, or the exception when the file is missing or unreadable.
     */
    public static LottieResult<LottieComposition> getZipStreamResultSync(Context context, String assetPath) {
        try {
            ZipInputStream zipInputStream = new ZipInputStream(context.getAssets().open(assetPath));
            return LottieCompositionFactory.fromZipStreamSync(zipInputStream, assetPath);
        } catch (IOException e) {
            DMLog.e("LottieUtils", "getZipStreamResultSync " + assetPath + ": " + e.getMessage());
            return new LottieResult<>(e);
        }
    }

    /**
     * Reads a zipped animation from an already opened stream (an asset or a downloaded file) on the
     * calling thread; fileName names it in the composition cache.
     */
    public static LottieResult<LottieComposition> getZipStreamResultSync(InputStream inputStream, String fileName) {
        return LottieCompositionFactory.fromZipStreamSync(new ZipInputStream(inputStream), fileName);
    }
}
