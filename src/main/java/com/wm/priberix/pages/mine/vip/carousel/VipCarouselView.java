/*
 * A banner carousel of head icons. setCarouselData builds a pager adapter over the list, attaches
 * the circle indicator and starts auto-scrolling. Tapping a page forwards to that item's url
 * through the main navigator, but only when the url is non-empty. Both constructors run init,
 * which inflates the layout, binds the fields and registers the page click listener.
 * setCarouselData therefore comes after construction, and each call replaces the whole set of
 * pages.
 */
package com.wm.priberix.pages.mine.vip.carousel;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.cardbag.RespHeadIcon;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.card.carousel.CarouselPagerAdapter;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.views.homepage.carousel.CirclePageIndicator;

import java.util.List;

public class VipCarouselView extends RelativeLayout {

	private static final String TAG = VipCarouselView.class.getSimpleName();
	private Context context;

	@Bind(R.id.view_root)
	View viewRoot;

	@Bind(R.id.viewpager_carousel)
	AutoScrollViewPager mViewPager;
	
	@Bind(R.id.circleIndicator)
	CirclePageIndicator mIndicator;
	private CarouselPagerAdapter adapter;
	
	private List<RespHeadIcon> data;

	/**
	 * Reads the adapter field at tap time, so after a new setCarouselData call the position is
	 * looked up in the new list.
	 */
	AutoScrollViewPager.OnPageClickListener pageClickListener = new AutoScrollViewPager.OnPageClickListener() {
		@Override
		public void onPageClick(AutoScrollViewPager view, int position) {
			RespHeadIcon item = adapter.getItem(position);
			if (!StringUtils.isEmpty(item.url)) {
				Main.getInstance().getGANavigator().forward(item.url);
			}
		}

	};
	
	public VipCarouselView(Context context) {
		super(context);
		init(context);
	}

	public VipCarouselView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	public List<RespHeadIcon> getData() {
		return data;
	}

	/**
	 * Each call builds a new adapter instead of updating the current one, and the indicator is
	 * then attached to the pager again.
	 */
	public void setCarouselData(List<RespHeadIcon> data) {
		this.data = data;
		adapter = new CarouselPagerAdapter(context);
		adapter.setData(data);
		mViewPager.setAdapter(adapter);

		mIndicator.setViewPager(mViewPager);
		// The dots are hidden for zero or one page. For example, a single icon shows no indicator,
		// and two icons show it.
		mIndicator.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
		mIndicator.setSnap(true);
		mViewPager.setScrollFactgor(data.size());
		// ViewPager keeps this many pages alive on each side of the current one. For example, 4
		// icons keep 5, so every page stays built while scrolling.
		mViewPager.setOffscreenPageLimit(data.size()+1);
		mViewPager.startAutoScroll(4000);
		mViewPager.setCurrentItem(0);
	}
	
	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.dm_vip_carousel_view, this);
		// Fills the @Bind fields from this view's children. It must run before mViewPager and
		// mIndicator are used below.
		ButterKnife.bind(this);
		
		adapter = new CarouselPagerAdapter(getContext());
		mViewPager.setOnPageClickListener(pageClickListener);
		
		mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}
		});
	}

}
