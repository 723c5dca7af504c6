/*
 * Draws a header image that zooms in as the header is pulled down, with a white strip under it.
 * setImageHeight fixes the resting image height, setImageBitmap rescales a bitmap to screen width
 * by that height, and setPullToDown switches onDraw between two modes. While not pulled, each draw
 * records the view height in heightOffset and paints the whole bitmap at rest size. While pulled,
 * the height beyond that record drives a side crop and a taller destination, so the image grows.
 * recycleBitmap frees the bitmap, after which onDraw falls back to a white block.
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

public class ZoomHeaderView extends View {

    private Paint paint = new Paint();

    private Rect srcRect;
    private Rect destRect;
    private Rect bottomRect;

    private Bitmap bitmap;

    private int height;
    private int width;
    /**
     * View height seen at the last unpulled draw; it stays 0 until such a draw, so an earlier
     * pulled draw counts the whole view height as pull.
     */
    private int heightOffset;
    private boolean pullToDown;

    public ZoomHeaderView(Context context) {
        this(context, null);
    }

    public ZoomHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        width = getResources().getDisplayMetrics().widthPixels;
        height = (int) (width * 0.5);
        srcRect = new Rect(0, 0, width, height);
        destRect = new Rect(0, 0, width, height);
        bottomRect = new Rect(0, destRect.bottom, width, destRect.bottom);
    }

    /**
     * Call before setImageBitmap, which scales to the height stored here; no redraw is requested.
     */
    public void setImageHeight(int height) {
        this.height = height;
        srcRect.bottom = height;
        destRect.bottom = height;
        bottomRect.top = height;
        bottomRect.bottom = height;
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap = scaleBitmap(bitmap, width, height);

            postInvalidate();
        }
    }

    /**
     * Only stores the mode; it takes effect at the next draw, which the caller must trigger.
     */
    public void setPullToDown(boolean pullToDown) {
        this.pullToDown = pullToDown;
    }

    /**
     * 将bitmap放大到指定宽高
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        // Only the height is compared, so a bitmap already at the target height keeps its own
        // width.
        if (targetHeight == bitmap.getHeight()) {
            return bitmap;
        }

        Matrix matrix = new Matrix();

        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        //根据sourceHeight目标高度动态放大bitmap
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
        int destHeight = height;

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
            if (pullToDown) {
                // Forty percent of the pull distance: resting 540 and view 640 give an offset of
                // 40.
                int offset = (int) ((getHeight() - heightOffset) * 0.4F);
                // Width over height as a float: 1080x540 gives 2, 1080x600 gives 1.8.
                float bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();

                // Trimming ratio*offset/2 from each side keeps the source near the destination's
                // shape: with ratio 2 and offset 40, columns 40..1040 of a 1080-wide bitmap fill a
                // 1080 by 580 area.
                srcRect.left = (int) (bitmapRatio * offset / 2);
                srcRect.right = bitmap.getWidth() - (int) (bitmapRatio * offset / 2);

                destRect.top = 0;
                destRect.left = 0;
                destRect.right = width;
                // The destination keeps the screen width, not getWidth(), and grows by offset
                // below the resting height.
                destRect.bottom = height + offset;

                canvas.drawBitmap(bitmap, srcRect, destRect, paint);
            } else {
                // Draws the whole bitmap at its resting size, clearing any crop from an earlier
                // pulled frame.
                heightOffset = getHeight();
                srcRect.left = 0;
                srcRect.right = bitmap.getWidth();
                destRect.bottom = height;
                canvas.drawBitmap(bitmap, srcRect, destRect, paint);

            }

        } else {
            // No usable bitmap, either never set or recycled, so a white block is drawn at
            // srcRect's bounds.
            canvas.drawRect(srcRect, paint);
        }

        // bottom
        bottomRect.left = 0;
        // White strip from the image's bottom edge to the view's bottom, e.g. 580..640 in the
        // pulled example; empty when the two meet.
        bottomRect.top = destRect.bottom;
        bottomRect.right = width;
        bottomRect.bottom = getHeight();
        canvas.drawRect(bottomRect, paint);
    }

    //回收位图
    public void recycleBitmap() {
        // The field still points at the recycled object, so onDraw's isRecycled check switches to
        // the white block until setImageBitmap supplies a new bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
