/*
 * Empty-cart view that inflates its layout into itself and lets callers place their own view
 * inside the GAEmptyView's content container. attachContent shapes the view's layout params
 * through a caller's LayoutParamsAdjuster, moves the view from any old parent and shows the
 * container. setContentMargin replaces the container's layout params to set its margins.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;

public class ShopCartEmptyView extends LinearLayout {

	/** 中间的内容控件 */
	private GAEmptyView emptyView;

	public GAEmptyView getEmptyView() {
		return emptyView;
	}

	/**
	 * Both shorter constructors chain to the three-argument one, so initViews runs once per
	 * instance.
	 */
	public ShopCartEmptyView(Context context) {
		this(context, null);
	}

	public ShopCartEmptyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShopCartEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/** 初始化控件 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View rootView = inflater.inflate(R.layout.view_shopcart_empty, this);
		emptyView = (GAEmptyView) rootView.findViewById(R.id.emptyView);
	}

	/**
	 * 设置内容View，为防止重复添加，代码内部会先判断有没有添加过。
	 *
	 * @param adjuster
	 *            开发者可以选择通过 LayoutParamsAdjuster 来调整内容控件的布局参数
	 * @param view
	 *            要添加的内容控件
	 */
	public void attachContent(LayoutParamsAdjuster adjuster, View view) {
		// A null adjuster, view or container makes this a no-op. Callers that want the default
		// params must still pass an adjuster, for example one that returns its argument.
		if (null == adjuster) {
			return;
		}
		if (null == view || null == emptyView.getViewEmptyContent()) {
			return;
		}

		// A view already in the container is left as it is, which keeps it from being added twice.
		if (view.getParent() != null && view.getParent() == emptyView.getViewEmptyContent()) {
			return;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// If the adjuster returns null, the view keeps its current layout params.
		params = adjuster.adjustParams(params);
		if (null != params) {
			view.setLayoutParams(params);
		}

		if (emptyView.getViewEmptyContent().getVisibility() != View.VISIBLE) {
			emptyView.getViewEmptyContent().setVisibility(View.VISIBLE);
		}

		// The view is first detached from any other parent, since a view that has a parent cannot
		// be added again. Failures are printed and swallowed.
		try {
			ViewParent viewParent = view.getParent();
			if (null != viewParent) {
				ViewGroup parent = (ViewGroup) viewParent;
				parent.removeView(view);
			}
			emptyView.getViewEmptyContent().addView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets margins by replacing the container's params with new match-parent RelativeLayout
	 * params, so any earlier params on it are lost. Errors are printed.
	 */
	public void setContentMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
		try {
			RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			contentViewParams.leftMargin = leftMargin;
			contentViewParams.topMargin = topMargin;
			contentViewParams.rightMargin = rightMargin;
			contentViewParams.bottomMargin = bottomMargin;
			emptyView.getViewEmptyContent().setLayoutParams(contentViewParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback that receives wrap-content params and returns the ones to use, or null to keep the
	 * view's own params.
	 */
	public interface LayoutParamsAdjuster {
		LinearLayout.LayoutParams adjustParams(LinearLayout.LayoutParams params);
	}

}
