/*
 * Shows product bundles in a horizontally scrolling strip, with every holder and item placed in
 * one inner LinearLayout that each constructor creates through initView. showSuits rebuilds the
 * strip from bundles: each bundle gets an inflated holder with its name and a row of small item
 * views, and tapping a holder reports that bundle's code and index to the OnGroupListener.
 * showSuitWares appends large item views for single wares, and their taps report an empty code
 * with index -1. The listener is read when a tap happens, so it can be set before or after either
 * call.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.baseinfo.RewardSku;
import com.wm.priberix.waredetailapi.baseinfo.SuitGoodsVO;
import com.priberix.waredetailapi.extendinfo.SuitWareVo;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.StringUtils;

import java.util.List;

public class WareSuitHorizontalScrollView extends HorizontalScrollView {
	/**
	 * The scroll view's only direct child; all holders and items go here, so clearing it clears
	 * the strip.
	 */
	private LinearLayout contentLayout;
	private Context context;
	private OnGroupListener groupListener;

	@SuppressLint ("NewApi")
	public WareSuitHorizontalScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initView(context);
	}

	public WareSuitHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public WareSuitHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WareSuitHorizontalScrollView(Context context) {
		super(context);
		initView(context);
	}

	public void setOnGroupListener(OnGroupListener listener) {
		groupListener = listener;
	}

	private void initView(Context context) {
		this.context = context;
		contentLayout = new LinearLayout(getContext());
		addView(contentLayout);
	}

	public void showSuits(final List<SuitGoodsVO> suitGoodsList) {
		// A null or empty list returns before the clear, so the current content stays in place.
		if (suitGoodsList == null || suitGoodsList.size() == 0) {
			return;
		}
		this.contentLayout.removeAllViews();
		for (int i = 0; i < suitGoodsList.size(); i++) {
			// Null bundles and bundles without SKUs get no holder, but later bundles keep their
			// own list index.
			if (suitGoodsList.get(i) == null || suitGoodsList.get(i).suitSkus == null || suitGoodsList.get(i).suitSkus.size() == 0) {
				continue;
			}
			View view = View.inflate(context, R.layout.ware_suit_holder_view, null);
			((TextView) view.findViewById(R.id.ware_suit_name)).setText(suitGoodsList.get(i).suitName);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.ware_suit_list);
			List<RewardSku> wares = suitGoodsList.get(i).suitSkus;
			// Finds the last SKU with an image URL. For example, URLs [a, empty, b, empty] give
			// lastShown 2, so items are made for SKUs 0 and 2 and only the second has its
			// separator hidden. If no URL is set, lastShown is -1 and no item matches it.
			int lastShown = wares.size() - 1;
			while (lastShown >= 0 && StringUtils.isEmpty(wares.get(lastShown).imgUrl)) {
				lastShown--;
			}
			for (int j = 0; j < wares.size(); j++) {
				if (StringUtils.isEmpty(wares.get(j).imgUrl)) {
					continue;
				}
				WareSuitItemView wareSuitItemView = new WareSuitItemView(context, 1);
				// The separator is hidden on the last SKU that gets an item.
				wareSuitItemView.setItemImage(wares.get(j).imgUrl, j == lastShown);
				layout.addView(wareSuitItemView);
			}
			// Captures the index in the full list, counting skipped bundles, so the listener gets
			// a position into suitGoodsList rather than a child index in the strip.
			final int position = i;
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.log("WareSuitHorizontalScrollView", "点击了套装： " + position);
					if (groupListener != null) {
						groupListener.onGroupClick(suitGoodsList.get(position).suitCode, position);
					}
				}
			});
			contentLayout.addView(view);
		}
	}

	public void showSuitWares(final List<SuitWareVo> list) {
		// Appends without clearing the strip, and uses the same last-image scan as showSuits.
		int lastShown = list.size() - 1;
		while (lastShown >= 0 && StringUtils.isEmpty(list.get(lastShown).wareImgUrl)) {
			lastShown--;
		}
		for (int i = 0; i < list.size(); i++) {
			if (StringUtils.isEmpty(list.get(i).wareImgUrl)) {
				continue;
			}
			WareSuitItemView wareSuitItemView = new WareSuitItemView(context, 2);
			wareSuitItemView.setItemImage(list.get(i).wareImgUrl, i == lastShown);
			wareSuitItemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (groupListener != null) {
						// An empty code and -1 set these taps apart from bundle taps, which pass a
						// real code and index.
						groupListener.onGroupClick("", -1);
					}
				}
			});
			contentLayout.addView(wareSuitItemView);
		}
	}

	public interface OnGroupListener {
		public void onGroupClick(String finalSuitCode, int suitPosition);
	}

}
