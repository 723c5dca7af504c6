/*
 * Connects the five @Bind fields of a WareDetailTipView to views in its inflated layout and clears
 * them again. ButterKnife.bind(this, this) in WareDetailTipView reaches bind here, which looks
 * each id up in source and casts the view to the field's type; unbind nulls the same five fields.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class WareDetailTipView$$ViewBinder<T extends WareDetailTipView> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {

		target.tipRootLayout = (View) finder.findRequiredView(source, R.id.waredetail_tip_root_layout, "field 'tipRootLayout'");

		// findRequiredView fails with the quoted field name when the id is missing, and castView
		// repeats the id and name so a view of the wrong type is reported the same way;
		// tipRootLayout skips castView because its field is a plain View.
		target.arriveTipTV = finder.castView((View) finder.findRequiredView(source, R.id.waredetail_arrive_tip_tv, "field 'arriveTipTV'"), R.id.waredetail_arrive_tip_tv, "field 'arriveTipTV'");

		target.mTipAutoChangeLineLayout = finder.castView((View) finder.findRequiredView(source, R.id.waredetail_tip_promotion_layout, "field 'mTipAutoChangeLineLayout'"), R.id.waredetail_tip_promotion_layout,
				"field 'mTipAutoChangeLineLayout'");
		target.mTipLogo = finder.castView((View) finder.findRequiredView(source, R.id.ware_detail_tip_logo, "field 'mTipLogo'"), R.id.ware_detail_tip_logo, "field 'mTipLogo'");
		target.mTipTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.ware_detail_tip_right_tv, "field 'mTipTitleTv'"), R.id.ware_detail_tip_right_tv, "field 'mTipTitleTv'");
	}

	@Override
	public void unbind(T target) {
		target.tipRootLayout = null;
		target.arriveTipTV = null;
		target.mTipAutoChangeLineLayout = null;
		target.mTipLogo = null;
		target.mTipTitleTv = null;
	}

}
