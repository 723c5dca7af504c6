/*
 * Connects a HomePageSecondKillHorizontalViewHolder to the nine views of its layout. bind finds
 * each required id in source and casts it to the field's type (NetImageView, TextView,
 * LinearLayout or ImageView), storing the plain View fields without a cast. unbind sets all nine
 * fields back to null. Each id must be present in the layout, because findRequiredView fails
 * otherwise.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class HomePageSecondKillHorizontalViewHolder$$ViewBinder<T extends HomePageSecondKillHorizontalViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
		target.viewRoot = view;
		// Two ids bind to NetImageView fields, the banner image and the ware image, which setData
		// shows one at a time.
		view = (View) finder.findRequiredView(source, R.id.listview_item_image_icon, "field 'mNetImageView'");
		target.mNetImageView = (NetImageView) finder.castView(view, R.id.listview_item_image_icon, "field 'mNetImageView'");
		view = (View) finder.findRequiredView(source, R.id.listview_item_wares_icon, "field 'mWareImage'");
		target.mWareImage = (NetImageView) finder.castView(view, R.id.listview_item_wares_icon, "field 'mWareImage'");
		view = (View) finder.findRequiredView(source, R.id.view_wares, "field 'mViewWares'");
		target.mViewWares = view;
		view = (View) finder.findRequiredView(source, R.id.text_name, "field 'tvName'");
		target.tvName = (TextView) finder.castView(view, R.id.text_name, "field 'tvName'");
		view = (View) finder.findRequiredView(source, R.id.text_current_price, "field 'tvCurrentPrice'");
		target.tvCurrentPrice = (TextView) finder.castView(view, R.id.text_current_price, "field 'tvCurrentPrice'");
		view = (View) finder.findRequiredView(source, R.id.text_former_price, "field 'tvFormerPrice'");
		target.tvFormerPrice = (TextView) finder.castView(view, R.id.text_former_price, "field 'tvFormerPrice'");
		// viewDiscount is a LinearLayout because promotion labels are added to it as child
		// TextViews.
		view = (View) finder.findRequiredView(source, R.id.view_discount, "field 'viewDiscount'");
		target.viewDiscount = (LinearLayout) finder.castView(view, R.id.view_discount, "field 'viewDiscount'");
		view = (View) finder.findRequiredView(source, R.id.iv_presale_tag, "field 'ivPreSaleTag'");
		target.ivPreSaleTag = (ImageView) finder.castView(view, R.id.iv_presale_tag, "field 'ivPreSaleTag'");
	}
	
	@Override
	public void unbind(T target) {
		// Every field assigned in bind is cleared here, so the holder releases its views.
		target.viewRoot = null;
		target.mNetImageView = null;
		target.mWareImage = null;
		target.mViewWares = null;
		target.tvName = null;
		target.tvCurrentPrice = null;
		target.tvFormerPrice = null;
		target.viewDiscount = null;
		target.ivPreSaleTag = null;
	}
}
