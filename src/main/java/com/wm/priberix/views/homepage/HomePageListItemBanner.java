/*
 * A single-image banner floor. The image spans the full screen width, and its height comes from
 * the banner design size. setData shows only the first config's spImgUrl and stores that config as
 * the image's tag. Taps on the image go to the parent's onItemClick.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.http.NetImageView;

import java.util.List;

/**
 * 单图banner楼层
 */
public class HomePageListItemBanner extends HomePageListItemView implements View.OnClickListener {
    
    private int imageWidth;
    private int imageHeight;
    
    private NetImageView imageView;
    
    public HomePageListItemBanner(Context context) {
        super(context);
        // The column count is set before initView, which sizes the image from columnWidth.
        setColumnCount(1);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // The width and height given here are both replaced below before lp is used.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, R.dimen.listview_column_child_banner_height);

        imageView = new NetImageView(context);
        imageView.setScaleType(ScalingUtils.ScaleType.FIT_XY);

        int childWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_banner_width);
        int childHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_banner_height);
        // The height keeps the banner's design aspect ratio, scaled to columnWidth.
        int scaleHeight = scaleValue(childWidth, childHeight, columnWidth);
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = scaleHeight;

        // Kept as the size requested from the image loader in setData.
        imageWidth = lp.width;
        imageHeight = lp.height;

        addContent(imageView);
        ViewSizeHelper.setSize(imageView, lp.width, lp.height);
    }

	/**
	 * A null or empty list leaves the banner unchanged. Only index 0 is used, and any further
	 * configs are ignored.
	 */
	public void setData(List<IndexConfigPo> list) {
		if (list != null && list.size() > 0) {
			IndexConfigPo item = list.get(0);
			imageView.setTag(item);
			imageView.setImageUrl(item.spImgUrl, imageWidth, imageHeight);
			imageView.setOnClickListener(this);

			bindChild(imageView);
		}
	}

    @Override
    public void onClick(View v) {
        super.onItemClick(v);
    }

}
