/*
 * Draws a header image that keeps its height while a white strip below it grows, so the picture
 * stays put as the header stretches. setImageHeight stores the resting image height and the
 * stretch amount, and setImageBitmap rescales a bitmap to the screen width and keeps it. onMeasure
 * asks for image plus stretch height unless the parent fixes a size. onDraw shows the lower part
 * of the bitmap above the strip, and every step shares and mutates the same srcRect, destRect and
 * bottomRect.
 */
package com.wm.priberix.views.zoom.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.wm.priberix.business.util.ScreenDimens;

public class StretchHeaderView extends View {

    private Paint paint = new Paint();

    private Rect srcRect;
    private Rect destRect;
    private Rect bottomRect;

    /**
     * Holds the rescaled copy from setImageBitmap, or the caller's own bitmap when its height
     * already matched; null until one is set.
     */
    private Bitmap bitmap;

    private int imageHeight;
    private int stretchHeight;
    private int width;

    public StretchHeaderView(Context context) {
        this(context, null);
    }

    public StretchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StretchHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // Sizes come from the screen width, not the laid-out width: on a 1080-pixel screen
        // imageHeight starts at 540 and the strip at 0.
        width = getResources().getDisplayMetrics().widthPixels;
        imageHeight = (int) (width * 0.5);
        stretchHeight = 0;
        srcRect = new Rect(0, 0, width, imageHeight);
        destRect = new Rect(0, 0, width, imageHeight);
        bottomRect = new Rect(0, destRect.bottom, width, destRect.bottom + stretchHeight);
    }

    /**
     * The first argument becomes the image height and the second the strip height; nothing is
     * remeasured or redrawn here, so the change appears at the caller's next layout or invalidate.
     */
    public void setImageHeight(int curStretchHeight, int height) {
        this.imageHeight = curStretchHeight;
        this.stretchHeight = height;

        srcRect.bottom = curStretchHeight;
        destRect.bottom = curStretchHeight;
        bottomRect.top = curStretchHeight;
        bottomRect.bottom = curStretchHeight + height;
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // The target height is whatever ScreenDimens.scaleByRatio gives for this bitmap at the
            // view width, so onDraw can crop without side trimming while srcRect keeps left 0 and
            // right width.
            int scaledHeight = ScreenDimens.getInstance().scaleByRatio(bitmap.getWidth(), bitmap.getHeight(), width);
            this.bitmap = scaleBitmap(bitmap, width, scaledHeight);
            postInvalidate();
        }
    }

    /**
     * 将bitmap放大到指定宽高
     *
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        // Only the height is compared, so a bitmap of the right height but another width is
        // returned as is.
        if (targetHeight == bitmap.getHeight()) {
            return bitmap;
        }

        Matrix matrix = new Matrix();

        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        // 根据sourceHeight目标高度动态放大bitmap
        float scaleWidth = targetWidth * 1.0F / sourceWidth;
        float scaleHeight = targetHeight * 1.0F / sourceHeight;
        matrix.setScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int destWidth = width;
        // Without an exact parent size the view wants image plus strip, e.g. 540 + 100 = 640.
        int destHeight = imageHeight + stretchHeight;

        if (widthMode == MeasureSpec.EXACTLY) {
            destWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            destHeight = heightSize;
        }
        setMeasuredDimension(destWidth, destHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null && !bitmap.isRecycled()) {
            int h = bitmap.getHeight();

            // Crops the bitmap's top so its lower part fills the area above the strip without
            // vertical scaling: bitmap 600 high, strip 100, view 640 gives 60, so rows 60..600
            // (540 rows) land on a 540-high destRect. A negative value means the bitmap is shorter
            // than that area, and it is stretched whole.
            int scaleY = h + stretchHeight - getHeight();
            srcRect.top = (scaleY < 0 ? 0 : scaleY);
            srcRect.bottom = bitmap.getHeight();

            destRect.top = 0;
            destRect.left = 0;
            destRect.right = getWidth();
            destRect.bottom = getHeight() - stretchHeight;

            canvas.drawBitmap(bitmap, srcRect, destRect, paint);
        } else {
            // Without a usable bitmap a white block is drawn at srcRect's current bounds.
            canvas.drawRect(srcRect, paint);
        }

        // bottom
        bottomRect.left = 0;
        // The strip runs in white from the image's bottom edge to the view's bottom; in the
        // no-bitmap case destRect keeps its last bounds.
        bottomRect.top = destRect.bottom;
        bottomRect.right = width;
        bottomRect.bottom = getHeight();
        canvas.drawRect(bottomRect, paint);
    }
}
