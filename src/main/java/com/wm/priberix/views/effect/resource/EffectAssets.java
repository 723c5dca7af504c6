package com.wm.priberix.views.effect.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.priberix.framework.ContextHelper;
import com.priberix.framework.utils.DMLog;
import com.wm.priberix.views.effect.entity.EffectSettingEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The files of the effects, in the app's assets under effect/: the setting of an effect is
 * effect/NAME.json, the files it names (models, pictures) stand beside it.
 */
public class EffectAssets {

    private static final String DIR = "effect/";

    /**
     * The file of that name under effect/, or null when there is none.
     */
    public static InputStream openStream(String path) {
        Context context = ContextHelper.getInstance().getApplicationContext();
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return context.getAssets().open(DIR + path);
        } catch (IOException e) {
            DMLog.e("EffectAssets", "no effect file " + path);
            return null;
        }
    }

    public static InputStream openModelStream(String modelFileName) {
        return openStream(modelFileName);
    }

    /**
     * The setting of the named effect, or null when it is missing or cannot be read.
     */
    public static EffectSettingEntity loadSetting(String effectName) {
        if (TextUtils.isEmpty(effectName)) {
            return null;
        }
        InputStream in = openStream(effectName + ".json");
        if (in == null) {
            return null;
        }
        try (Reader reader = new InputStreamReader(in, "UTF-8")) {
            return new Gson().fromJson(reader, EffectSettingEntity.class);
        } catch (Exception e) {
            DMLog.e("EffectAssets", "bad effect setting " + effectName);
            return null;
        }
    }

    /**
     * The picture scaled to width x height px, or null when it is missing.
     */
    public static Bitmap loadBitmap(String fileName, int width, int height) {
        Bitmap bitmap = decode(fileName);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The picture scaled to height px, keeping its proportions, or null when it is missing.
     */
    public static Bitmap loadBitmapWithHeight(String fileName, int height) {
        Bitmap bitmap = decode(fileName);
        if (bitmap == null || height <= 0 || bitmap.getHeight() <= 0) {
            return bitmap;
        }
        int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap decode(String fileName) {
        InputStream in = openStream(fileName);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
