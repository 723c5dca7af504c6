/*
 * setViewPager must be given a pager that already has an adapter. It registers a PageListener and
 * builds one TextView tab per page in a horizontal row inside the scroll view. PageListener keeps
 * mCurrentPosition and mCurrentOffset in step with the pager. onDraw reads them to slide the
 * indicator between neighbouring tabs, and onPageSelected recolours the tabs and scrolls the strip
 * so the chosen one is centred. notifyDataSetChanged and setTextList rebuild the tabs from the
 * adapter and the optional title list.
 */
package com.wm.priberix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Tabs over a ViewPager: one tab a page, titled by the adapter's page titles; a tap opens the page,
 * and a line under the current tab follows the pager. Page changes are handed on to the listener
 * set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout mTabsContainer;

	private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewPager mPager;

	private ViewPager.OnPageChangeListener mDelegatePageListener;

	/**
	 * The page the pager is on, or the left page of the two during a swipe.
	 */
	private int mCurrentPosition;

	/**
	 * How far the swipe has moved toward the next page, from 0 to 1.
	 */
	private float mCurrentOffset;

	private int mIndicatorHeight;

	/**
	 * Colour of the current tab's text; the constructor also gives it to the indicator paint.
	 */
	private int mSelectedColor = 0xFFE60012;

	private int mTextColor = 0xFF333333;

	private boolean mIndicatorWrap;

	private boolean mShouldExpand = true;

	/**
	 * Optional titles by index; where an entry is missing, the adapter's page title is used.
	 */
	private List<String> mTextList;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Lets the tab row stretch to the strip's width when the tabs share it.
		setFillViewport(true);
		// Without this the scroll view would skip onDraw, and the indicator would not be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mTabsContainer);
		// The indicator is 2dp tall.
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		mIndicatorPaint.setColor(mSelectedColor);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegatePageListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// mPager is already assigned when this throws.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.addOnPageChangeListener(new PageListener());
		mCurrentPosition = pager.getCurrentItem();
		buildTabs();
	}

	/** Rebuilds the tabs after the pager's adapter changed its pages or titles. */
	public void notifyDataSetChanged() {
		if (mPager == null || mPager.getAdapter() == null) {
			return;
		}
		mCurrentPosition = mPager.getCurrentItem();
		buildTabs();
		invalidate();
	}

	/** The row of tab views (TextViews, one a page). */
	public LinearLayout getTabsContainer() {
		return mTabsContainer;
	}

	/** With true, the line under the current tab is as wide as the tab's text, not the whole tab. */
	public void setIndicatorWrap(boolean indicatorWrap) {
		mIndicatorWrap = indicatorWrap;
		invalidate();
	}

	/** With true, the tabs share the strip's width; with false, each keeps its text's width. */
	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			mTabsContainer.getChildAt(i).setLayoutParams(newTabLayoutParams());
		}
	}

	/** Titles of the tabs in place of the adapter's page titles. */
	public void setTextList(List<String> textList) {
		mTextList = textList;
		if (mPager != null && mPager.getAdapter() != null) {
			buildTabs();
			invalidate();
		}
	}

	private LinearLayout.LayoutParams newTabLayoutParams() {
		if (mShouldExpand) {
			// Width 0 with weight 1 splits the row's width evenly among the tabs.
			return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		}
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	/** Builds the tabs from the pager's adapter (titles from the text list where one is set). */
	private void buildTabs() {
		// Old tabs are removed first, so a rebuild replaces the row instead of adding to it.
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mPager.getAdapter();
		int tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			// With titles ["A"] and three pages, tab 0 shows "A" and tabs 1 and 2 use the
			// adapter's titles.
			CharSequence title = mTextList != null && i < mTextList.size() ? mTextList.get(i) : adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setSingleLine();
			tab.setFocusable(true);
			// The click listener keeps its own copy of the index for this tab.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab, newTabLayoutParams());
		}
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setTextColor(i == mCurrentPosition ? mSelectedColor : mTextColor);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTabsContainer.getChildCount() == 0) {
			return;
		}
		View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		// Mid-swipe the indicator's edges move between this tab and the next. At offset 0.25, with
		// edges 0..100 and 100..250, it spans 25..137.5.
		if (mCurrentOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
			View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
			left = mCurrentOffset * nextTab.getLeft() + (1f - mCurrentOffset) * left;
			right = mCurrentOffset * nextTab.getRight() + (1f - mCurrentOffset) * right;
		}
		// The line keeps the centre worked out above but takes the width of the tab's text.
		if (mIndicatorWrap && currentTab instanceof TextView) {
			TextView tab = (TextView) currentTab;
			float textWidth = tab.getPaint().measureText(tab.getText().toString());
			float center = (left + right) / 2f;
			left = center - textWidth / 2f;
			right = center + textWidth / 2f;
		}
		int height = getHeight();
		// The indicator is drawn along the bottom edge of the strip.
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Each scroll step moves the indicator without recolouring the tabs; only
			// onPageSelected recolours.
			mCurrentPosition = position;
			mCurrentOffset = positionOffset;
			invalidate();
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			mCurrentPosition = position;
			// The offset is cleared, so the indicator rests on the selected tab alone.
			mCurrentOffset = 0f;
			updateTabStyles();
			View tab = mTabsContainer.getChildAt(position);
			if (tab != null) {
				// Centres the tab: with left 300, width 100 and a strip width of 400, it scrolls
				// to 150.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
			invalidate();
			// The outside listener is called after the strip has updated its own state.
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mDelegatePageListener != null) {
				mDelegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
