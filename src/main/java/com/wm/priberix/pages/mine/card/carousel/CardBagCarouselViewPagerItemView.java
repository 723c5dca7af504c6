/*
 * A carousel page item that sizes its image to the screen width while keeping the design aspect
 * ratio taken from two dimension resources. initViews computes the size and applies it to both the
 * image and the root layout. setData then loads the image at that size. For type 2 items, it
 * recomputes the size using a width 40 pixels narrower and applies it again.
 */
package com.wm.priberix.pages.mine.card.carousel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.cardbag.RespHeadIcon;
import com.wm.priberix.business.data.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.HomePagePosterItemView;

public class CardBagCarouselViewPagerItemView extends HomePagePosterItemView implements
		View.OnClickListener {
	/**
	 * Holds the size chosen in initViews, which setData overwrites for type 2. The same pair is
	 * passed as the requested image size.
	 */
	int itemWidth;
	int itemHeight;

	public CardBagCarouselViewPagerItemView(Context context) {
		super(context);
	}

	@Override
	public void initViews() {
		super.initViews();
		// 根据原型像素大小计算实际显示大小
		int designWidth = getResources().getDimensionPixelSize(R.dimen.cardbag_carousel_view_width);
		int designHeight = getResources().getDimensionPixelSize(R.dimen.cardbag_carousel_view_height);

		itemWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		// For example, with design dimensions of 750x300 and a screen width of 1080, the height is
		// 300*1080/750 = 432.
		itemHeight = scaleHeight(designWidth,designHeight,itemWidth);

		setImgParams(itemWidth, itemHeight,mImageView);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				itemWidth, itemHeight);
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		setRootLayoutParams(layoutParams);
	}


	public void setData(RespHeadIcon respHeadIcon) {
		data = respHeadIcon;
		String imgUrl = respHeadIcon.imgUrl;
		if (imgUrl != null && imgUrl.trim().length() != 0) {
			// A null or blank URL skips loading, and the image view keeps whatever it showed
			// before.
			mImageView.setImageUrl(imgUrl, itemWidth, itemHeight);
		}

		if(respHeadIcon.type==2){
			// 根据原型像素大小计算实际显示大小
			int designWidth = getResources().getDimensionPixelSize(R.dimen.cardbag_carousel_view_width);
			int designHeight = getResources().getDimensionPixelSize(R.dimen.cardbag_carousel_view_height);

			// The 40 is raw pixels, not dp. On a 1080-pixel-wide screen the width becomes 1040 and
			// the height is recomputed from that.
			itemWidth = getContext().getResources().getDisplayMetrics().widthPixels-40;
			itemHeight = scaleHeight(designWidth,designHeight,itemWidth);

			setImgParams(itemWidth, itemHeight,mImageView);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					itemWidth, itemHeight);
			layoutParams.width = itemWidth;
			layoutParams.height = itemHeight;
			setRootLayoutParams(layoutParams);
		}
	}

	@Override
	public void onClick(View v) {
		if (data != null) {
			int type = ((IndexConfigPo) data).type;
			switch (type) {
				default:
					break;
			}
		}
	}

	// 按设计宽高比例计算目标宽度对应的高度
	protected synchronized int scaleHeight(int designWidth, int designHeight, int targetWidth) {
		// The multiplication is done in double, so designHeight*targetWidth cannot overflow an int
		// and the fraction is kept until the final cast truncates it. For example, 300*1081/750 =
		// 432.4 becomes 432.
		double height = (double) designHeight * targetWidth / designWidth;
		return (int) height;
	}

}
