/*
 * Builds one carousel page: a frame holding a single image view whose size is fixed at
 * construction from the screen width and the design aspect ratio, then applied on each bind.
 * setData can run many times on a recycled instance, because it recomputes the layout params and
 * reloads the image every time.
 */
package com.wm.priberix.pages.mine.card.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cardbag.RespHeadIcon;

public class CarouselViewPagerItemView extends FrameLayout {
    GAImageView mImageView;
    int mWidth;
    int mHeight;

    public CarouselViewPagerItemView(Context context) {
        super(context);
        initView();
    }

    public CarouselViewPagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CarouselViewPagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //设置宽高
    public void initView() {
        int originWidth = getResources().getDimensionPixelSize(R.dimen.cardbag_carousel_view_width);
        int originHeight = getResources().getDimensionPixelSize(R.dimen.cardbag_carousel_view_height);
        mWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mHeight = scaleHeight(originWidth, originHeight, mWidth);

        mImageView = new GAImageView(getContext());
        addView(mImageView);
    }

    // Scales the height proportionally to the target width
    private int scaleHeight(int originWidth, int originHeight, int targetWidth) {
        // Multiplying by 1.0f first makes the division fractional, and intValue then truncates;
        // e.g. 300 × 1080 / 750 = 432.
        return new Double(originHeight * 1.0f * targetWidth / originWidth).intValue();
    }

    public void setData(RespHeadIcon bean) {
        String url = bean.imgUrl;
        int width = mWidth;
        // Type 2 entries are inset by 20dp in width and drawn with 6dp rounded corners. Every
        // other type fills the full width with a plain image, and both keep the same height.
        if (bean.type == 2) {
            width -= AndroidUtil.dp2px(getContext(), 20);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, mHeight);
        mImageView.setLayoutParams(params);
        // A null or blank url still resizes the image view but starts no image load.
        if (url != null && url.trim().length() != 0) {
            if (bean.type == 2) {
                mImageView.setCornerImageUrl(url, width, mHeight, AndroidUtil.dp2px(getContext(), 6));
            } else {
                mImageView.setNormalImageUrl(url, width, mHeight);
            }
        }
    }
}
