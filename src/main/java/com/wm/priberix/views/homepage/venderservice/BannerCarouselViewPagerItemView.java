/*
 * Carousel page view that fixes its image and root to a given width and height, then loads an
 * entry's image URL stretched to fill that box. setSize calls the parent's initViews and stores
 * the size that setData passes to the image loader; with the one-argument constructor that size
 * stays zero until setSize runs.
 */
package com.wm.priberix.views.homepage.venderservice;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.HomePagePosterItemView;

public class BannerCarouselViewPagerItemView extends HomePagePosterItemView {

	private int		imageWidth2, imageHeight2;

	public BannerCarouselViewPagerItemView(Context context) {
		super(context);
	}

	public BannerCarouselViewPagerItemView(Context context, int imageWidth, int imageHeight) {
		super(context);
		setSize(imageWidth, imageHeight);
	}

	public void setSize(int imageWidth, int imageHeight) {
		super.initViews();
		imageWidth2 = imageWidth;
		imageHeight2 = imageHeight;

		setImgParams(imageWidth2, imageHeight2, mImageView);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth2, imageHeight2);

		setRootLayoutParams(params);
	}

	public void setData(IndexConfigPo data) {
		this.data = data;

		final String url = data.spImgUrl;

		// A null or blank URL leaves the image as it is, but the entry has already been stored in
		// data.
		if (url == null || url.trim().length() == 0) {
			return;
		}

		mImageView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
		mImageView.setImageUrl(url, imageWidth2, imageHeight2);
	}
}
