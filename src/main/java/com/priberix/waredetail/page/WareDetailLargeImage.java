/*
 * Displays one possibly very tall bitmap as a vertical stack of image views. setImageBitmap scales
 * images taller than MAX_SIZE * 15 down to that height and cuts the result into square chunks as
 * tall as the image is wide. Each chunk is added at screen width with its height scaled in
 * proportion. release() recycles the chunks, or the single scaled copy, that this class created.
 */
package com.priberix.waredetail.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.image.main.GAImageView;

import java.util.ArrayList;
import java.util.List;

public class WareDetailLargeImage extends LinearLayout {
    public static final String TAG = WareDetailLargeImage.class.getSimpleName();
    private int parentWidth;
    /**
     * MAX_SIZE * 15 = 30720 px is the height above which resizeImage scales down.
     */
    private static final int MAX_SIZE = 2048; //图片高度上限为MAX_SIZE * 15
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Set by resizeImage: true only when it returned a new scaled copy rather than the caller's
     * bitmap.
     */
    private boolean needRecycled; //缩放后的需要回收

    public WareDetailLargeImage(Context context) {
        super(context);
        init(context);
    }

    public WareDetailLargeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        bitmaps.clear();
        // Screen width is read once at construction and used as the target width of every chunk.
        parentWidth = AndroidUtil.getScreenWidth(getContext());
    }

    public void setImageBitmap(Bitmap bitmap) {
        removeAllViews();
        bitmaps.clear();
        splitBitmap(bitmap);
        for (Bitmap source : bitmaps) {
            addLargeWareImageFitXY(source, this);
        }
    }

    private void addLargeWareImageFitXY(Bitmap bitmap, LinearLayout ll) {
        try {
            GAImageView imageView = new GAImageView(getContext());
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // Height is scaled to keep the aspect ratio at screen width: a 1080 px screen and a
            // 720x720 chunk give 1.5 and 1080 px, while a final 720x560 chunk gets 840 px.
            float bitmapWidthScale = (parentWidth * 1.0F) / bitmapWidth;
            float bitmapHeightScale = bitmapWidthScale * bitmapHeight;
            imageView.setImageBitmap(bitmap);
            ll.addView(imageView, new LinearLayout.LayoutParams(AndroidUtil.getScreenWidth(getContext()), (int) bitmapHeightScale));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void splitBitmap(Bitmap bitmap) {
        bitmap = resizeImage(bitmap);//缩放之后返回的bitmap是新的对象
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        //判断图片是否等长显示
        int len = 0;
        // len is the ceiling of height / width: for 720x2000, 2000 / 720 = 2 remainder 560, so len
        // is 3.
        if (bitmapHeight % bitmapWidth == 0) {
            len = bitmapHeight / bitmapWidth;
        } else {
            len = (bitmapHeight / bitmapWidth) + 1;
        }
        DMLog.d(TAG, "len-->" + len);
        // When height is at most width, the bitmap itself is added uncut.
        if (len != 1) {
            for (int i = 0; i < len; i++) {
                int width = bitmapWidth;
                int startHeight = i * width;
                // Full chunks are width tall, and the last one takes the remainder: 720, 720, 560
                // in the 720x2000 case.
                int height = (i + 1) * width > bitmapHeight ? bitmapHeight - (i * width) : width;
                try {
                    Bitmap b = Bitmap.createBitmap(bitmap, 0, startHeight, width, height);
                    bitmaps.add(b);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Only a scaled copy made here is recycled; the caller's bitmap is left alone.
            if (needRecycled) {
                bitmap.recycle();
            }
        } else {
            bitmaps.add(bitmap);
        }
    }

    private Bitmap resizeImage(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scale = 1;
        needRecycled = false;
        if (bitmapHeight > MAX_SIZE * 15) {
            //缩放比例
            scale = ((float) (MAX_SIZE * 15)) / bitmapHeight;
            try {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                //缩放过
                needRecycled = true;
                return scaled;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        DMLog.d(TAG, bitmapWidth + "-" + bitmapHeight + "-" + scale);
        return bitmap;
    }

    public void release() {
        // A lone entry may be the caller's own bitmap, so it is recycled only when it is a scaled
        // copy. Several entries are chunks made here, and all are recycled.
        if (bitmaps.size() == 1) {
            if (needRecycled) {
                bitmaps.get(0).recycle();
            }
        } else {
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
        DMLog.d(TAG, "release......");
    }
}
