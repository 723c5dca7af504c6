/*
 * Binds WareDetailDialog's view fields and its two click handlers to views found under a source
 * view, and releases them in unbind. The constructor fills every field by id and wraps each click
 * in a debouncing listener that calls the dialog's handler between instrumentation enter/exit
 * hooks. The two clickable views are kept so that unbind can later detach their listeners after
 * clearing the dialog's fields.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;

public class WareDetailDialog_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which marks the binding as cleared.
	 */
	private WareDetailDialog target;

	/**
	 * Kept only so unbind can remove the listener from this view.
	 */
	private View viewAddToShoppingList;

	private View viewClose;

	public WareDetailDialog_ViewBinding(final WareDetailDialog target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view
		// has another type.
		target.mWareImageContainer = Utils.findRequiredViewAsType(source, R.id.ware_image_container, "field 'mWareImageContainer'", FrameLayout.class);
		target.mWareViewPager = Utils.findRequiredViewAsType(source, R.id.ware_view_pager, "field 'mWareViewPager'", AutoScrollViewPager.class);
		target.mWareImagePositionContainer = Utils.findRequiredViewAsType(source, R.id.ware_image_position_container, "field 'mWareImagePositionContainer'", RelativeLayout.class);
		target.mWareImagePosition = Utils.findRequiredViewAsType(source, R.id.ware_image_position, "field 'mWareImagePosition'", TextView.class);
		target.mWareImageCount = Utils.findRequiredViewAsType(source, R.id.ware_image_count, "field 'mWareImageCount'", TextView.class);
		target.mWareName = Utils.findRequiredViewAsType(source, R.id.ware_name, "field 'mWareName'", TextView.class);
		target.mWareCurrentPrice = Utils.findRequiredViewAsType(source, R.id.ware_current_price, "field 'mWareCurrentPrice'", TextView.class);
		target.mWareOriginPrice = Utils.findRequiredViewAsType(source, R.id.ware_origin_price, "field 'mWareOriginPrice'", TextView.class);
		target.mWarePromotionTagContainer = Utils.findRequiredViewAsType(source, R.id.promotion_tag_container, "field 'mWarePromotionTagContainer'", RelativeLayout.class);
		target.mWarePromotionContainer = Utils.findRequiredViewAsType(source, R.id.promotion_container, "field 'mWarePromotionContainer'", LinearLayout.class);
		// The add button is both a field and a click target, so it is found once, cast for the
		// field, and then given a listener.
		view = Utils.findRequiredView(source, R.id.ware_add_to_shopping_list, "field 'mWareShoppingList' and method 'onClickAddToShoppingList'");
		target.mWareShoppingList = Utils.castView(view, R.id.ware_add_to_shopping_list, "field 'mWareShoppingList'", TextView.class);
		viewAddToShoppingList = view;
		// The debouncing listener drops a click that follows another before the next frame, so a
		// quick double tap does not save the history entry twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				NBSActionInstrumentation.onClickEventEnter(clickedView,this);
				target.onClickAddToShoppingList();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// The close button has no field, only a click handler.
		view = Utils.findRequiredView(source, R.id.ware_dialog_close, "method 'onClickClose'");
		viewClose = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				NBSActionInstrumentation.onClickEventEnter(clickedView,this);
				target.onClickClose();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Override
	public void unbind() {
		WareDetailDialog target = this.target;
		// A second unbind call fails here instead of clearing fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mWareImageContainer = null;
		target.mWareViewPager = null;
		target.mWareImagePositionContainer = null;
		target.mWareImagePosition = null;
		target.mWareImageCount = null;
		target.mWareName = null;
		target.mWareCurrentPrice = null;
		target.mWareOriginPrice = null;
		target.mWarePromotionTagContainer = null;
		target.mWarePromotionContainer = null;
		target.mWareShoppingList = null;

		// Detaching the listeners stops these views from holding the anonymous listeners, which
		// reference the dialog.
		viewAddToShoppingList.setOnClickListener(null);
		viewAddToShoppingList = null;
		viewClose.setOnClickListener(null);
		viewClose = null;
	}
}
