/*
 * Connects the seven @Bind fields of a WareSuitDetailItemView to views in its inflated layout and
 * clears them. bind runs when WareSuitDetailItemView.initView calls ButterKnife.bind(this, this)
 * after inflating. It looks each id up in source and casts it to the field's type, and unbind
 * nulls all seven fields.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class WareSuitDetailItemView$$ViewBinder<T extends WareSuitDetailItemView> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {

		// mTitle is taken as a plain View without castView, matching its View field; every other
		// field goes through castView, so a view of the wrong type fails with that field's name.
		target.mTitle = (View) finder.findRequiredView(source, R.id.ware_suit_detail_item_title_layout, "field 'mTitle'");

		target.mSuitName = finder.castView((View) finder.findRequiredView(source, R.id.ware_suit_detail_item_title_name, "field 'mSuitName'"), R.id.ware_suit_detail_item_title_name, "field 'mSuitName'");
		target.mSuitTag = finder.castView((View) finder.findRequiredView(source, R.id.ware_suit_detail_item_title_tag, "field 'mSuitTag'"), R.id.ware_suit_detail_item_title_tag, "field 'mSuitTag'");
		target.mExpandIcon = finder.castView((View) finder.findRequiredView(source, R.id.ware_suit_detail_item_title_arrow, "field 'mExpandIcon'"), R.id.ware_suit_detail_item_title_arrow,
				"field 'mExpandIcon'");
		target.mHorizontalScrollView = finder.castView((View) finder.findRequiredView(source, R.id.ware_suit_detail_item_horizontal_list, "field 'mHorizontalScrollView'"),
				R.id.ware_suit_detail_item_horizontal_list, "field 'mHorizontalScrollView'");
		target.mWareItemLayout = finder.castView((View) finder.findRequiredView(source, R.id.ware_suit_detail_item_ware_detail, "field 'mWareItemLayout'"), R.id.ware_suit_detail_item_ware_detail,
				"field 'mWareItemLayout'");
		target.mSuitActionLayout = finder.castView((View) finder.findRequiredView(source, R.id.ware_suit_detail_item_action_layout, "field 'mSuitActionLayout'"),
				R.id.ware_suit_detail_item_action_layout, "field 'mSuitActionLayout'");
	}

	@Override
	public void unbind(T target) {
		// After this the item view holds no bound views, and any use of these fields before
		// another bind meets null.
		target.mTitle = null;
		target.mSuitName = null;
		target.mSuitTag = null;
		target.mExpandIcon = null;
		target.mHorizontalScrollView = null;
		target.mWareItemLayout = null;
		target.mSuitActionLayout = null;
	}

}
