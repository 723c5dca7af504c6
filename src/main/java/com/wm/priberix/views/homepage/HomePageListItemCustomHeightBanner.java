/*
 * Shows one banner image whose height follows the data instead of a fixed size. The image starts
 * at a size read from dimension resources. setData uses only the first item. When that item has a
 * group feature, the size is recomputed from columnWidth and the feature's ratio. The image URL is
 * then loaded at the current size, and clicks go to the inherited item handler.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DisplayUtils;

import java.util.List;

/**
 * banner模块,当高度不固定时采用此控件
 */
public class HomePageListItemCustomHeightBanner extends HomePageListItemView implements View.OnClickListener {
    private NetImageView bannerImage;
    /**
     * These sizes are used for the image request. They keep the last computed values, so an item
     * without a group feature loads at the previous banner's size.
     */
    private int bannerWidth;
    private int bannerHeight;

    public HomePageListItemCustomHeightBanner(Context context) {
        super(context);
        setColumnCount(1);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        bannerImage = new NetImageView(context);
        bannerImage.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        addContent(bannerImage);
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_custom_height_banner_width);

        int maxHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_custom_height_banner_height);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(maxWidth, maxHeight);
        bannerWidth = params.width;
        bannerHeight = params.height;
        ViewSizeHelper.setSize(bannerImage, params.width, params.height);
    }

    public void setData(List<IndexConfigPo> datas) {
        // A null or empty list leaves the previous image, tag and listener in place.
        if (datas != null && datas.size() > 0) {
            IndexConfigPo data = datas.get(0);
            // The tag carries the item to onClick, which passes the view on to onItemClick.
            bannerImage.setTag(data);

            if (data.groupFeature != null) {
                // Height is columnWidth times the ratio, truncated. For example, 1080 × 0.4 gives
                // 432 px.
                int realHeight = (int) (columnWidth * data.groupFeature.heightWideRatio);

                // 避免高度计算有误,给它加个默认值
                if (realHeight <= 0) {
                    realHeight = DisplayUtils.dip2px(getContext(), 144);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(columnWidth, realHeight);
                bannerWidth = columnWidth;
                bannerHeight = realHeight;
                ViewSizeHelper.setSize(bannerImage, params.width, params.height);
            }

            bannerImage.setImageUrl(data.spImgUrl, bannerWidth, bannerHeight);
            bannerImage.setOnClickListener(this);
            bindChild(bannerImage);
        }
    }

    @Override
    public void onClick(View v) {
        super.onItemClick(v);
    }
}
