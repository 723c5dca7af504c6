/*
 * Draws a header image scaled to the screen width with a white strip below it, and fills the
 * header white while no image is set. onDraw crops the image from the bottom: while the view is
 * shorter than image plus strip, rows map one to one, so a taller view reveals more of the image.
 * Once the view outgrows that, the whole image is stretched to fill. The strip always covers the
 * rows from the image area's bottom to the view's bottom edge.
 */
package com.wm.priberix.pages.member;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.ScreenAdapter;

public class MemberLifeZoomHeaderView extends View {

    private Bitmap image;
    private int width;
    private int height;
    private Rect sourceRect;
    private Rect headerRect;
    private Rect footerRect;
    private Paint paint;
    private int bottomHeight;

    public MemberLifeZoomHeaderView(Context context) {
        this(context,null);
    }

    public MemberLifeZoomHeaderView(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MemberLifeZoomHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.width = DensityUtil.getScreenWidth(getContext());
        this.height = ScreenAdapter.getInstance().getScaledHeight(405, 220, width + DensityUtil.dip2px(getContext(), 50));
        bottomHeight = DensityUtil.dip2px(getContext(),70);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        sourceRect = new Rect(0,0,width, height);
        headerRect = new Rect(0, 0, width, height);
        footerRect = new Rect(0,headerRect.bottom,width, headerRect.bottom+ bottomHeight);
    }

    /**
     * Takes dp and rebuilds the strip, but requests no relayout or redraw, so the new height shows
     * at the next measure and draw.
     */
    public void setBottomHeight(int height) {
        bottomHeight = DensityUtil.dip2px(getContext(), height);
        footerRect = new Rect(0,headerRect.bottom,width, headerRect.bottom+ bottomHeight);
    }

    public void setImageBitmap(Bitmap image) {
        // A null or recycled bitmap is ignored, and any previous image stays.
        if (image != null && !image.isRecycled()) {
            // The image is scaled to the full screen width; postInvalidate lets this be called
            // from a thread other than the UI thread.
            int realHeight = ScreenAdapter.getInstance().getScaledHeight(750, 750, width);
            this.image = scaleBitmap(image,width,realHeight);
            postInvalidate();
        }
    }


    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Only the height is compared: a bitmap already at newHeight is returned as is, whatever
        // its width.
        if (newHeight == h) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) newWidth / w);
        float scaleHeight = ((float) newHeight / h);
        matrix.setScale(scaleWidht, scaleHeight);
        // A filtered scale, e.g. 540 x 540 to 1080 x 1080 uses factors 2.0 and 2.0.
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0,w,h,matrix,true);

        return bmp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY specs are honoured; AT_MOST and UNSPECIFIED both get the screen width and the
        // header-plus-strip height, ignoring the AT_MOST limit.
        int maxWidth = wMode == MeasureSpec.EXACTLY ? wSize : width;
        int maxHeight = hMode == MeasureSpec.EXACTLY ? hSize : height + bottomHeight;
        setMeasuredDimension(maxWidth,maxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            canvas.drawRect(sourceRect, paint);
        } else {
            // Example: an image 1080 tall, a strip of 210 and a view of 700 give top 590, so
            // source rows 590..1080 (490 rows) land on header rows 0..490 unscaled; a view taller
            // than 1290 makes top 0 and stretches the image.
            int top = image.getHeight() + bottomHeight - getHeight();
            if(top < 0){
                top = 0;
            }
            this.sourceRect.top = top;
            this.sourceRect.bottom = image.getHeight();
            this.headerRect.top = 0;
            this.headerRect.left = 0;
            this.headerRect.right = getWidth();
            headerRect.bottom = getHeight()-bottomHeight;
            canvas.drawBitmap(image, sourceRect, headerRect, paint);
        }
        this.footerRect.left = 0;
        this.footerRect.top = headerRect.bottom;
        footerRect.right = width;
        footerRect.bottom = getHeight();
        canvas.drawRect(footerRect,paint);
    }

}
