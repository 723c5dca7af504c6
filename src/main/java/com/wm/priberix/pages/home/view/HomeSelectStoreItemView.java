/*
 * Round avatar cell whose selected state shows as a coloured ring and a larger size. A border view
 * 2 px larger than the 30 dp CircleImageView sits centred behind the image, and its
 * rounded-rectangle drawable, with half the border's width as corner radius, draws as a circle.
 * setImageUrl loads the bitmap through a callback, and setChecked recolours the single border
 * drawable. updateSize shrinks both views by 5 dp when unselected and restores them when selected.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.wm.priberix.R;
import com.wm.priberix.business.util.DensityUtils;
import com.wm.priberix.business.util.image.ImageLoader;
import com.wm.priberix.view.CircleImageView;

/**
 * 首页异形马甲item
 */
public class HomeSelectStoreItemView extends FrameLayout {
    private CircleImageView imageView;
    private View borderView;
    /**
     * Created once in the constructor and recoloured in place by setChecked rather than replaced.
     */
    private GradientDrawable borderDrawable;

    /**
     * Both are set in initViews before the border drawable is built, because the drawable's radius
     * depends on itemWidth.
     */
    private int itemWidth, itemHeight;

    public HomeSelectStoreItemView(Context context) {
        super(context);
        initViews();
        // This must run after initViews, because the radius (itemWidth + 2) / 2 uses the computed
        // width. For example, a 90 px item gives a 92 px border and a radius of 46, a full circle.
        // The border view has no background until setChecked is called.
        borderDrawable = createBorderDrawable((itemWidth + 2) /2);
    }

    private synchronized void initViews() {
        itemWidth = DensityUtils.dpToPx(getContext(), 30);
        itemHeight = DensityUtils.dpToPx(getContext(), 30);

        // 圆圈
        borderView = new View(getContext());
        // The extra 2 px on each dimension leaves a 1 px ring visible around the image on every
        // side.
        FrameLayout.LayoutParams borderLp = new FrameLayout.LayoutParams(itemWidth + 2, itemHeight + 2);
        borderLp.gravity = Gravity.CENTER;
        this.addView(borderView, borderLp);

        // 图片
        imageView = new CircleImageView(getContext());
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        imageLp.gravity = Gravity.CENTER;
        this.addView(imageView, imageLp);
    }

    /**
     * A rectangle whose corner radius equals half its side draws as a circle.
     */
    private GradientDrawable createBorderDrawable(int cornerSize) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(getResources().getColor(R.color.color_main_orange));
        drawable.setCornerRadius(cornerSize);
        return drawable;
    }

    public void setImageUrl(String url) {
        // The bitmap is requested at the item's full pixel size and arrives through the callback,
        // so the image appears later.
        ImageLoader.getInstance().loadBitmap(url, itemWidth, itemHeight, new ImageLoader.ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // Null or recycled bitmaps are skipped, so the image view is never given an
                // unusable bitmap.
                if(bitmap != null && !bitmap.isRecycled()) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 设置选中状态
     */
    public void setChecked(boolean checked) {
        // Both branches recolour the same drawable and set it again as the background, so the ring
        // appears from the first setChecked call on.
        if(checked) {
            borderDrawable.setColor(getResources().getColor(R.color.color_main_orange));
            borderView.setBackground(borderDrawable);
        } else {
            borderDrawable.setColor(Color.parseColor("#33222222"));
            borderView.setBackground(borderDrawable);
        }
    }

    /**
     * 更新大小
     */
    public synchronized void updateSize(boolean checked) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // Unchecked sizes drop by 5 dp. If 30 dp is 90 px and 5 dp is 15 px, the image goes from
        // 90 to 75 px and the border from 92 to 77 px, which keeps the 1 px ring.
        lp.width = checked ? itemWidth : itemWidth - DensityUtils.dpToPx(getContext(), 5);
        lp.height = checked ? itemHeight : itemHeight - DensityUtils.dpToPx(getContext(), 5);
        imageView.setLayoutParams(lp);

        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) borderView.getLayoutParams();
        // The border is shrunk by the same amount as the image so the two stay concentric and the
        // ring keeps its width.
        lp1.width = checked ? itemWidth+2 : itemWidth+2 - DensityUtils.dpToPx(getContext(), 5);
        lp1.height = checked ? itemHeight+2 : itemHeight+2 - DensityUtils.dpToPx(getContext(), 5);
        borderView.setLayoutParams(lp1);
    }

}
