/*
 * Floor that adds one banner carousel, sized to screen width less 70 dp by 27% of that width, and
 * hands it the group's sub-config list.
 */
package com.wm.priberix.views.homepage.venderservice;

import android.content.Context;
import android.widget.FrameLayout;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.DisplayUtils;

import java.util.List;

public class BannerFloor extends VenderServiceListItemView {

	private BannerCarouselView carouselView;

	public BannerFloor(Context context) {
		super(context);
		initView(context);
	}

	@Override
	protected void initView(Context context) {
		super.initView(context);
		int carouselWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 70);
		int carouselHeight = (int) (carouselWidth * 0.27f);

		carouselView = new BannerCarouselView(context, carouselWidth, carouselHeight);
		this.addView(carouselView, new FrameLayout.LayoutParams(carouselWidth, carouselHeight));
	}

	public void setData(List<IndexConfigPo> list) {
		// A reference check skips the same list object, avoiding a rebuilt adapter and restarted
		// scroll; null or empty lists are ignored.
		if (carouselView.getData() == list) {
			return;
		}
		if (list != null && list.size() > 0) {
			carouselView.setCarouselData(list);
		}
	}

}
