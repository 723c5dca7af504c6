/*
 * Turns a Glide bitmap into a circle and can draw a colored ring on it. circleCrop crops the
 * source to a circle at the requested output size. When borderWidth is not zero, a stroke in
 * borderColor is then drawn around the edge of that same bitmap. The cache key, equals and
 * hashCode all depend on borderColor and borderWidth, so instances with equal values share cached
 * results.
 */
package com.priberix.image.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 圆形变换
 */
public class BorderCircleTransformation extends BitmapTransformation {

    private static final int VERSION = 2;
    /**
     * The ID includes VERSION, so changing VERSION changes every disk cache key this class
     * produces.
     */
    private static final String ID = "com.priberix.image.glide.transformations.BorderCircleTransformation." + VERSION;

    private int borderColor;
    private int borderWidth;

    public BorderCircleTransformation(int borderColor, int borderWidth) {
        super();
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // The cropped bitmap comes from the pool, so the source's density is copied to make it
        // scale the same way when drawn.
        bitmap.setDensity(toTransform.getDensity());
        // Only a width of exactly zero skips the border; any other value goes on to paint.
        if(borderWidth == 0){
            return bitmap;
        }

        //边框画笔
        Paint borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        //抗锯齿
        borderPaint.setAntiAlias(true);
        //边框宽度
        borderPaint.setStrokeWidth(borderWidth);
        // The stroke is centered on the circle, so half its width is taken off the radius. For a
        // 200x200 bitmap with a border of 10, the radius is 100 - 5 = 95 and the ring spans 90 to
        // 100, inside the bitmap.
        float radius = (float) Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f - ((float) borderWidth / 2);
        //画边框
        Canvas canvas = new Canvas(bitmap);
        // Draws straight onto the cropped bitmap, so the ring covers the outer image pixels
        // instead of enlarging the result.
        canvas.drawCircle((float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2, radius, borderPaint);
        return bitmap;
    }



    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key text is ID followed by the color and width in decimal, encoded with Glide's
        // CHARSET.
        messageDigest.update((ID + borderColor + borderWidth).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BorderCircleTransformation) {
            BorderCircleTransformation other = (BorderCircleTransformation) obj;
            return other.borderColor == borderColor && other.borderWidth == borderWidth;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal instances get equal
        // hashes.
        return ID.hashCode() + borderColor * 100 + borderWidth * 10;
    }
}
