/*
 * One carousel page, built on the poster item view. initViews sizes the image and the root to the
 * screen width, with a height scaled from the carousel dimensions. setData loads the item's
 * spImgUrl and, for types 24 and 19, recomputes and reapplies the size by the same rules the
 * carousel view uses for itself. That keeps each page the same height as the pager that holds it.
 */
package com.wm.priberix.views.homepage.carousel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.views.homepage.HomePagePosterItemView;

public class HomePageCarouselViewPagerItemView extends HomePagePosterItemView implements View.OnClickListener {

    /**
     * Set in initViews and used as the image request size in setData.
     */
    int screenWidth;
    int itemHeight;

    public HomePageCarouselViewPagerItemView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        int defaultWidth = getResources().getDimensionPixelSize(R.dimen.homepage_carousel_view_width);
        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.homepage_carousel_view_height);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Design ratio scaled to screen width, e.g. 360 by 120 px on a 1080 px screen gives 360.
        itemHeight = calcScaledHeight(defaultWidth, defaultHeight, screenWidth);//等比例缩放
        setImgParams(screenWidth, itemHeight, mImageView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, itemHeight);
        layoutParams.width = screenWidth;
        layoutParams.height = itemHeight;
        setRootLayoutParams(layoutParams);

    }

    public void setData(IndexConfigPo data) {

        this.data = data;
        String url = data.spImgUrl;
        // A null, empty or whitespace-only URL leaves the current image in place.
        if (url != null && url.trim().length() != 0) {
            // The image is requested with the initViews size before the type checks below change
            // the layout.
            mImageView.setImageUrl(url, screenWidth, itemHeight);
        }

        if (data.type == 24) {
            int defaultWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_banner_width);
            int defaultHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_banner_height);
            int width = getResources().getDisplayMetrics().widthPixels;
            // This local shadows the field, so the field keeps the height set in initViews.
            int itemHeight = calcScaledHeight(defaultWidth, defaultHeight, width);//等比例缩放

            setImgParams(screenWidth, itemHeight, mImageView);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, itemHeight);
            layoutParams.width = width;
            layoutParams.height = itemHeight;
            setRootLayoutParams(layoutParams);
        }

        if (data.type == 19) {
            if(data.groupFeature!= null){
                int width = getResources().getDisplayMetrics().widthPixels;
                int screenWidth = DisplayUtils.getScreenWidth(getContext());
                // Height is screen width times the feature ratio, e.g. 1080 * 0.5 = 540; a
                // non-positive result leaves the earlier size unchanged.
                int itemHeight = (int)(screenWidth * data.groupFeature.heightWideRatio);
                if(itemHeight > 0){
                    setImgParams(width, itemHeight, mImageView);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, itemHeight);
                    layoutParams.width = width;
                    layoutParams.height = itemHeight;
                    setRootLayoutParams(layoutParams);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (data != null) {
            switch (((IndexConfigPo) data).type) {
            }
        }

    }

    /**
     * 计算最终的缩放后的高度
     */
    protected synchronized int calcScaledHeight(int originalWidth, int originalHeight, int scaledWidth) {
        // real width / expected width = real height / x
        double x = ((double) Integer.valueOf(originalHeight) * Integer.valueOf(scaledWidth)) / Integer.valueOf(originalWidth);
        // Truncates the scaled height toward zero; a zero originalWidth yields Integer.MAX_VALUE
        // or 0.
        return new Double(x).intValue();
    }

}
