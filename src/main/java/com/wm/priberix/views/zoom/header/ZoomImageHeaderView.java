/*
 * Draws a header image that fills the whole view and zooms in by cropping its sides as the view
 * grows past the resting height, with an optional half-transparent dark layer on top. initLayout
 * sets defaults from the screen width. setImageHeight changes the resting height, which both
 * setImageBitmap's scaling and setDrawShader's layer size read, so it should come first. No white
 * strip is drawn; the bitmap is stretched over the full view.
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

public class ZoomImageHeaderView extends View {

    private Paint paint;

    private Rect srcRect;
    private Rect destRect;

    private Bitmap bitmap;
    /**
     * Layer made by setDrawShader at the size current then; later setImageHeight calls do not
     * resize it.
     */
    private Bitmap shaderBitmap;

    private int height;
    private int width;
    private boolean drawShader;

    public ZoomImageHeaderView(Context context) {
        this(context, null);
    }

    public ZoomImageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }

    private void initLayout() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        width = getResources().getDisplayMetrics().widthPixels;
        // Resting height starts at half the screen width, e.g. 540 on a 1080-pixel screen.
        height = (int) (width * 0.5);
        srcRect = new Rect(0, 0, width, height);
        destRect = new Rect(0, 0, width, height);
    }

    public void setImageHeight(int height) {
        this.height = height;
        srcRect.bottom = height;
        destRect.bottom = height;
    }

    /**
     * A new layer is built on every call, even when needShader is false; only drawShader decides
     * whether onDraw paints it.
     */
    public void setDrawShader(boolean needShader) {
        drawShader = needShader;
        shaderBitmap = createShaderBitmap(width, height);
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap = scaleBitmap(bitmap, width, height);
            postInvalidate();
        }
    }

    private Bitmap createShaderBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every pixel gets the same ARGB colour, a half-transparent black, so the image shows
        // through darkened.
        bitmap.eraseColor(Color.parseColor("#80000000"));
        return bitmap;
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        // Only the height is compared; a bitmap already at the target height keeps its own width.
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
            // Zoom follows 40% of the height beyond rest: resting 540 and view 640 give 40, while
            // at rest it is 0 and the full width shows.
            int offset = (int) ((getHeight() - height) * 0.4F);
            // Width over height, e.g. 1080x540 gives 2, so each side loses ratio*offset/2 pixels.
            float bitmapRatio = bitmap.getWidth() * 1.0F / bitmap.getHeight();

            // With offset 40 and ratio 2, columns 40..1040 are spread over the whole view, so the
            // image appears enlarged.
            srcRect.left = (int) (bitmapRatio * offset / 2);
            srcRect.right = bitmap.getWidth() - (int) (bitmapRatio * offset / 2);

            destRect.top = 0;
            destRect.left = 0;
            destRect.right = getWidth();
            destRect.bottom = getHeight();

            canvas.drawBitmap(bitmap, srcRect, destRect, paint);
            if (drawShader && shaderBitmap != null) {
                // The layer uses the same rects as the image, so it covers the same area.
                canvas.drawBitmap(shaderBitmap, srcRect, destRect, paint);
            }
        } else {
            // Without a usable bitmap a white block is drawn at srcRect's bounds.
            canvas.drawRect(srcRect, paint);
        }
    }

    //回收位图
    public void recycleBitmap() {
        // Afterwards onDraw sees the recycled bitmap and draws the white block until
        // setImageBitmap supplies another.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
