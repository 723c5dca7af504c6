/*
 * Connects a HomePageScrollableSecondKillWareView to the views in its inflated layout. bind looks
 * up each required view id in source, casts it to the field's type and stores it on the target. It
 * then attaches a debouncing click listener to the click area, which calls the target's
 * actionForwardPage. unbind clears the six view fields so the target no longer holds them; the
 * click listener on the view stays attached.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;
import com.wm.priberix.views.TagsImageView;

public class HomePageScrollableSecondKillWareView$$ViewBinder<T extends HomePageScrollableSecondKillWareView>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description when an id is absent, so every id
		// here must exist in the inflated layout.
		view = (View) finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
		target.mContentContainer = (RelativeLayout) finder.castView(view, R.id.content_container, "field 'mContentContainer'");
		view = (View) finder.findRequiredView(source, R.id.listview_item_wares_icon, "field 'mWareImage'");
		target.mWareImage = (TagsImageView) finder.castView(view, R.id.listview_item_wares_icon, "field 'mWareImage'");
		view = (View) finder.findRequiredView(source, R.id.view_wares, "field 'mViewWares'");
		// mViewWares is a plain View field, so no cast is needed.
		target.mViewWares = view;
		view = (View) finder.findRequiredView(source, R.id.text_name, "field 'tvName'");
		target.tvName = (TextView) finder.castView(view, R.id.text_name, "field 'tvName'");
		view = (View) finder.findRequiredView(source, R.id.text_current_price, "field 'tvCurrentPrice'");
		target.tvCurrentPrice = (TextView) finder.castView(view, R.id.text_current_price, "field 'tvCurrentPrice'");
		view = (View) finder.findRequiredView(source, R.id.text_former_price, "field 'tvFormerPrice'");
		target.tvFormerPrice = (TextView) finder.castView(view, R.id.text_former_price, "field 'tvFormerPrice'");
		view = (View) finder.findRequiredView(source, R.id.click_area_view, "method 'actionForwardPage'");
		// DebouncingOnClickListener ignores clicks that arrive right after an earlier one, so a
		// rapid double tap forwards only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.actionForwardPage();
			}
		});
	}
	
	@Override
	public void unbind(T target) {
		target.mContentContainer = null;
		target.mWareImage = null;
		target.mViewWares = null;
		target.tvName = null;
		target.tvCurrentPrice = null;
		target.tvFormerPrice = null;
	}
}
