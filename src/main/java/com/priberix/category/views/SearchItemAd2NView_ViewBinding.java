/*
 * Binds SearchItemAd2NView's three image fields to their views by id, and clears them again on
 * unbind. Construction must come before any use of those fields, and unbind may run only once.
 */
package com.priberix.category.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;
import com.priberix.image.main.GAImageView;

public class SearchItemAd2NView_ViewBinding implements Unbinder {
  private SearchItemAd2NView target;

  public SearchItemAd2NView_ViewBinding(SearchItemAd2NView target) {
    this(target, target);
  }

  public SearchItemAd2NView_ViewBinding(SearchItemAd2NView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view is not a
    // GAImageView, so the layout must contain all three.
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.niv, "field 'ivAd'", GAImageView.class);
    target.nivAdLogo = Utils.findRequiredViewAsType(source, R.id.nivAdLogo, "field 'nivAdLogo'", GAImageView.class);
    target.nivAdIcon = Utils.findRequiredViewAsType(source, R.id.nivAdIcon, "field 'nivAdIcon'", GAImageView.class);
  }

  @Override
  public void unbind() {
    SearchItemAd2NView target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAd = null;
    target.nivAdLogo = null;
    target.nivAdIcon = null;
  }
}
