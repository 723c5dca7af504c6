/*
 * Shows one tall bitmap as a vertical stack of image views. setImageBitmap clears earlier views
 * and tiles, scales the bitmap to cap its height, and cuts the result into square tiles as wide as
 * the bitmap. It then adds one view per tile, sized to the screen width. The tiles stay in a
 * shared list until recycle frees them.
 */
package com.wm.priberix.waredetail.page;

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

/**
 * 商品详情大图画板：实现大图分段加载
 */
public class WareDetailLargeImage extends LinearLayout {

    int screenWidth;

    private List<Bitmap> bitmaps = new ArrayList<>();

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
        screenWidth = AndroidUtil.getScreenWidth(getContext());
    }

    public void setImageBitmap(Bitmap bitmap) {
        removeAllViews();
        bitmaps.clear();
        splitBitmap(bitmap);
        for (Bitmap bm : bitmaps) {
            addImageView(bm, this);
        }
    }

    private void addImageView(Bitmap bm, LinearLayout layout) {

        GAImageView GAImageView = new GAImageView(getContext());
        int w = bm.getWidth();
        int h = bm.getHeight();

        // Each tile is stretched to screen width, with its height scaled by the same rate; e.g. a
        // 540px-wide tile on a 1080px screen gets rate 2, so a 540px-high tile becomes 1080px
        // tall.
        float rate = screenWidth * 1f / w;
        float scaleHeight = rate * h;

        GAImageView.setImageBitmap(bm);
        LayoutParams params = new LayoutParams(AndroidUtil.getScreenWidth(getContext()), (int) scaleHeight);
        layout.addView(GAImageView, params);

    }

    private void splitBitmap(Bitmap bitmap) {
        bitmap = scaleBitmap(bitmap);
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();

        int count = 0;

        // The tile count rounds up and the last tile takes the remainder; e.g. 540x6144 gives 11
        // full tiles plus one 204px tile.
        if (h % w == 0) {
            count = h / w;
        } else {
            count = h / w + 1;
        }

        for (int i = 0; i < count; i++) {
            Bitmap newBm = null;

            newBm = Bitmap.createBitmap(bitmap, 0, i * w, w, (i + 1) * w <= h ? w : h - i * w);
            bitmaps.add(newBm);
        }
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = 1f;

        // Both sides shrink by the same factor when the height exceeds 6144; e.g. 1080x12288
        // scales by 0.5 to 540x6144, while shorter bitmaps keep scale 1.
        if (h > 6144) {
            // 高度最大不超过6144
            scale = h > 6144 ? (6144f / h) : scale;
        }

        DMLog.d("j.doe", w + "-" + h + "-" + scale);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return bitmap;
    }

    public void recycle() {
        // Frees the tiles and empties the list, so a second call does not recycle them again.
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        bitmaps.clear();
    }
}
