/*
 * ButterKnife binder for WareSuitItemView. bind looks up the image and separator views by id in
 * source, casts them and stores them in the item's fields, and unbind clears both fields. If a
 * view is absent, findRequiredView fails with the quoted field name.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class WareSuitItemView$$ViewBinder<T extends WareSuitItemView> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.mNetImageView = (NetImageView) finder.castView((View) finder.findRequiredView(source, R.id.ware_suit_image, "field 'mNetImageView'"), R.id.ware_suit_image, "field 'mNetImageView'");
		target.mAnd = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ware_suit_and, "field 'mAnd'"), R.id.ware_suit_and, "field 'mAnd'");
	}

	@Override
	public void unbind(T target) {
		target.mNetImageView = null;
		target.mAnd = null;
	}
}
