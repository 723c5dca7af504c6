/*
 * Wires HomePageThreeOrFourCardItemView's three annotated fields to child views of a source view,
 * and clears them again on unbind. The constructor fails at once through findRequiredViewAsType
 * when an id is absent or holds the wrong view class. unbind nulls the target reference first, so
 * a second unbind throws instead of running twice.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HomePageThreeOrFourCardItemView_ViewBinding implements Unbinder {
	private HomePageThreeOrFourCardItemView target;

	public HomePageThreeOrFourCardItemView_ViewBinding(HomePageThreeOrFourCardItemView target, View source) {
		this.target = target;

		// The quoted text only labels the field in the failure message; it does not affect the
		// lookup.
		target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.item_background_image, "field 'mBackgroundImageView'", GAImageView.class);
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_view_title, "field 'mTitle'", TextView.class);
		target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.item_view_subtitle, "field 'mSubtitle'", TextView.class);
	}

	@Override
	public void unbind() {
		HomePageThreeOrFourCardItemView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBackgroundImageView = null;
		target.mTitle = null;
		target.mSubtitle = null;
	}
}
