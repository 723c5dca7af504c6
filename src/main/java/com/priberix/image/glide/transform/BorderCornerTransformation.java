/*
 * Redraws a source bitmap onto a same-size ARGB_8888 bitmap from the pool, clipped by a
 * rounded-rectangle path. The bits of cornerPos choose which corners are rounded. transform sets
 * up the target canvas, an image paint and a stroke paint, and drawRoundRect builds the path,
 * fills it with the image and then strokes it as the border. The result keeps the source's width
 * and height, whatever outWidth and outHeight are. The cache key, equals and hashCode all use
 * radius, cornerPos, borderColor and borderWidth.
 */
package com.priberix.image.glide.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 对图片进行圆角变换
 */
public class BorderCornerTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = "com.priberix.image.glide.transformations.RoundedCornersTransformation." + VERSION;

    private int radius;
    private int cornerPos;
    private int borderColor;
    private int borderWidth;

    public BorderCornerTransformation(int radius, int cornerPos, int borderColor, int borderWidth) {
        super();
        this.radius = radius;
        this.cornerPos = cornerPos;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as having alpha so the area outside the rounded path stays transparent.
        bitmap.setHasAlpha(true);
        bitmap.setDensity(source.getDensity());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Source and target are the same size, so the shader lays source pixels one to one. The
        // path then works as a mask over them.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        // Filling and stroking happen together in drawRoundRect, which uses both paints on one
        // path.
        drawRoundRect(canvas, paint, width, height, borderPaint);

        return bitmap;
    }

    private void drawRoundRect(Canvas canvas, Paint paint, float width, float height, Paint borderPaint) {
        float borderWidthHalf = 0f;
        if (borderWidth != 0) {
            // The shift halves as an integer, so odd widths round down: a width of 5 gives an
            // inset of 2, not 2.5. The inset keeps the centered stroke inside the bitmap.
            borderWidthHalf = borderWidth >> 1;
        }
        // Right and bottom are pulled in by the same half width as left and top.
        float right = width - borderWidthHalf;
        float bottom = height - borderWidthHalf;
        Path path = new Path();
        // 按顺时针顺序（左上、右上、右下、左下）设置每个角的圆角半径
        float[] radii = new float[8];
        int cornerPosition = cornerPos;
        // The loop reads cornerPos from its lowest bit upward while filling corners from last to
        // first. Bit 0 sets bottom-left, bit 1 bottom-right, bit 2 top-right and bit 3 top-left.
        // For example, cornerPos 12 (binary 1100) rounds only top-left and top-right. Bits above
        // bit 3 are ignored.
        for (int i = 3; i >= 0; i--) {
            int valueTopLeft = cornerPosition & 1;//1 圆角 0 直角
            // Each corner gets the same x and y radius, so rounded corners are circular arcs.
            radii[i * 2] = valueTopLeft > 0 ?  this.radius : 0;
            radii[i * 2 + 1] = valueTopLeft > 0 ?  this.radius : 0;
            cornerPosition = cornerPosition >> 1;
        }
        
        path.addRoundRect(new RectF(borderWidthHalf, borderWidthHalf, right, bottom), radii, Path.Direction.CW);
        // The image is filled first and the border stroked second, so the border lies on top of
        // the image edge.
        canvas.drawPath(path, paint);
        canvas.drawPath(path, borderPaint);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Underscores keep the four values apart in the key text.
        messageDigest.update((ID + "_" + radius + "_" + cornerPos + "_" + borderColor + "_" + borderWidth)
                .getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BorderCornerTransformation) {
            BorderCornerTransformation other = (BorderCornerTransformation) o;
            return other.radius == radius && other.cornerPos == cornerPos &&
                    other.borderColor == borderColor && other.borderWidth == borderWidth;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields equals compares, so equal instances hash the same.
        return ID.hashCode() + radius * 10000 + cornerPos * 1000 + borderColor * 100 + borderWidth * 10;
    }
}
