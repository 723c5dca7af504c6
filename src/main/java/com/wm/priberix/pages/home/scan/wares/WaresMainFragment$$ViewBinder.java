/*
 * Binds the action bar view to the fragment's mCustomActionBar field, failing when the id is
 * missing from the layout.
 */
package com.wm.priberix.pages.home.scan.wares;

import android.view.View;

import com.wm.priberix.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class WaresMainFragment$$ViewBinder<T extends com.wm.priberix.pages.home.scan.wares.WaresMainFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mCustomActionBar, "field 'mCustomActionBar'");
    target.mCustomActionBar = finder.castView(view, R.id.mCustomActionBar, "field 'mCustomActionBar'");
  }

  @Override public void unbind(T target) {
    // Dropping the reference after unbind keeps the fragment from holding the old view.
    target.mCustomActionBar = null;
  }
}
