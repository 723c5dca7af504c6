/*
 * Supplies ViewPager pages for a list of BusinessInfo entries, one view per entry: native entries
 * get a HomeBusinessPagerView and the rest get a HomeBusinessActivityView. updateBusinesses
 * rebuilds businessInfos and views together so both lists share indices, and it takes views from a
 * pool of earlier ones before creating new ones. Because getItemPosition always answers
 * POSITION_NONE, each notifyDataSetChanged makes the pager drop and re-instantiate every page. The
 * other methods forward page lifecycle events, tab creation, activity results and navigation-floor
 * lookups to the view at a given position, guarded by range checks or caught exceptions.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.priberix.framework.utils.DMLog;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.js.DMWebBridge;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.pages.home.view.HomeBusinessTabView;
import com.wm.priberix.views.homepage.HomePageListItemNavigationFloor;
import com.wm.priberix.views.homepage.storeaddr.HomeBusinessActivityView;
import com.wm.priberix.views.homepage.storeaddr.HomeBusinessBaseView;
import com.wm.priberix.views.homepage.storeaddr.HomeBusinessPagerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeBusinessPagerAdapter extends PagerAdapter {
	private static final String TAG = HomeBusinessPagerAdapter.class
			.getSimpleName();
	/**
	 * Holds the same entries as views, at the same indices; createTabView reads it by page
	 * position.
	 */
	private List<BusinessInfo> businessInfos = new ArrayList<BusinessInfo>();
	private List<HomeBusinessBaseView> views = new ArrayList<HomeBusinessBaseView>();
	/**
	 * Pool of views taken out of use by updateBusinesses; a view leaves the pool when it is
	 * reused, and views not reused stay for later calls.
	 */
	private LinkedList<HomeBusinessBaseView> recycledViews = new LinkedList<HomeBusinessBaseView>();
	private Context context;
	private HomePage homePage;
	public HomeBusinessPagerAdapter(HomePage homePage, Context context) {
		this.context = context;
		this.homePage=homePage;
	}

	public void updateBusinesses(List<BusinessInfo> businesses) {
		if (businessInfos.size() > 0) {
			businessInfos.clear();
		}
		// A null list clears both lists without pooling the old views; a non-null list pools every
		// current view first.
		if (businesses != null) {
			int oldCount = views.size();
			for (int i = 0; i < oldCount; i++) {
				HomeBusinessBaseView view = views.get(i);
				// Pager views are reset through recycle() before pooling; activity views are
				// pooled as they are.
				if (view instanceof HomeBusinessPagerView) {
					((HomeBusinessPagerView) view).recycle();
				}
				recycledViews.add(view);
			}
			views.clear();
			for (BusinessInfo businessInfo : businesses) {
				if (businessInfo.showType == BusinessInfo.BUSINESS_TYPE_NATIVE) {
					// A new pager view is built only when the pool has no HomeBusinessPagerView.
					HomeBusinessPagerView pager = (HomeBusinessPagerView) obtainRecycledView(1);
					if (pager == null) {
						pager = new HomeBusinessPagerView(context);
					}
					views.add(pager);
				} else {
					HomeBusinessActivityView act = (HomeBusinessActivityView) obtainRecycledView(2);
					if (act == null) {
						act = new HomeBusinessActivityView(context, homePage);
					}
					views.add(act);
				}
			}
			businessInfos.addAll(businesses);
			// setData runs only after views is fully rebuilt, so views.get(i) matches
			// businessInfos.get(i), and reused views that still hold old data are rebound.
			for (int i = 0; i < businessInfos.size(); i++) {
				BusinessInfo obj = businessInfos.get(i);
				views.get(i).setData(obj);
			}
		} else {
			views.clear();
		}
		notifyDataSetChanged();
	}

	// type: 1-原生会场，2-活动会场
	private HomeBusinessBaseView obtainRecycledView(int type) {
		// Returns the first pooled view of the requested class and removes it from the pool. An
		// empty pool, no match, or a type other than 1 or 2 gives null. Returning right after
		// remove keeps the loop from reading past the now shorter list.
		if (recycledViews.size() == 0) {
			return null;
		}
		if (type == 1) {
			int size = recycledViews.size();
			for (int i = 0; i < size; i++) {
				HomeBusinessBaseView view = recycledViews.get(i);
				if (view instanceof HomeBusinessPagerView) {
					recycledViews.remove(view);
					return view;
				}
			}
		} else if (type == 2) {
			int size = recycledViews.size();
			for (int i = 0; i < size; i++) {
				HomeBusinessBaseView view = recycledViews.get(i);
				if (view instanceof HomeBusinessActivityView) {
					recycledViews.remove(view);
					return view;
				}
			}
		}
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		
		try {
			View pagerView=(View)object;
			// A focused page has its focus cleared through the container before the page is
			// detached.
			if(pagerView.isFocused()){
				DMLog.i(TAG, "destroyItem is focused");
				container.clearChildFocus(pagerView);
			}
			container.removeView(pagerView);
			DMLog.i(TAG, "destroyItem:"+position);
		} catch (Exception e) {
			e.printStackTrace();
			DMLog.i(TAG, "destroyItem error position:"+position);
		}
	}

	public void onDidShown(int position) {
		try {
			DMLog.d(TAG, "onDidShown position:" + position);
			// An out-of-range position throws inside the try and is only printed, which is also
			// how onPageHidden treats it.
			views.get(position).onDidShown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onPageHidden(int position){
		try {
			views.get(position).onDidHidden();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// The page count follows views; after a null update, both lists are empty.
		return views == null ? 0 : views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as removed on notifyDataSetChanged, so a rebuilt views list is always
		// re-instantiated from scratch.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A pooled view may still be attached to a parent. removeAllViews empties that whole
		// parent, not just this view, because a view that already has a parent cannot be added to
		// the container.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			DMLog.i(TAG, "instantiateItem removeAllViews");
			parent.removeAllViews();
		}
		container.addView(view);
		return views.get(position);
	}


	public View createTabView(int positon) {
		// Builds a new tab view on every call; the position indexes businessInfos, which lines up
		// with the page at the same index.
		HomeBusinessTabView tab = new HomeBusinessTabView(context);
		tab.setData(businessInfos.get(positon));
		DMLog.i(TAG, "getTabView positon:" + positon);
		return tab;
	}

	public void onPageSelected(int position) {
		// Positions at or past the page count are ignored.
		if(views!=null&&views.size()>position){
			views.get(position).scrollToTop();
		}
	}
	
	public void onActivityResult(int position,int requestCode, int resultCode, Intent data){
		if (position>=0&& position<views.size()) {
			HomeBusinessBaseView homeBusinessBaseView = views.get(position);
			// Only activity pages receive results; native pages and out-of-range positions are
			// ignored. setActivityResultCallback applies the same filter.
			if (homeBusinessBaseView instanceof HomeBusinessActivityView) {
				((HomeBusinessActivityView) homeBusinessBaseView).onActivityResult(requestCode,
						resultCode, data);
			}
		}
	}
	
	public void setActivityResultCallback(int position, DMWebBridge.ActivityResultCallback callback){
		if (position >= 0 && position < views.size()) {
			HomeBusinessBaseView homeBusinessBaseView = views.get(position);
			if (homeBusinessBaseView instanceof HomeBusinessActivityView) {
				((HomeBusinessActivityView) homeBusinessBaseView).setOnActivityResultCallback(callback);
			}
		}
	}
	
	public HomePageListItemNavigationFloor getNavigationFloor(int position) {
		try {
			DMLog.d(TAG, "getNavigationFloor position:" + position);
			HomeBusinessBaseView homeBusinessBaseView = views.get(position);
			// Only native pages have a navigation floor; other page types and out-of-range
			// positions yield null.
			if (homeBusinessBaseView instanceof HomeBusinessPagerView) {
				return ((HomeBusinessPagerView) homeBusinessBaseView)
						.getFloor();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null; 
	}
	
}
