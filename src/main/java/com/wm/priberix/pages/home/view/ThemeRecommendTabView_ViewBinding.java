/*
 * Binds the ThemeRecommendTabView field mTabName to the tab_name text view found in a source view,
 * and sets it back to null on unbind.
 */
package com.wm.priberix.pages.home.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class ThemeRecommendTabView_ViewBinding implements Unbinder {
  private ThemeRecommendTabView target;

  public ThemeRecommendTabView_ViewBinding(ThemeRecommendTabView target, View source) {
    this.target = target;

    // Throws when no tab_name view is found in source.
    target.mTabName = Utils.findRequiredViewAsType(source, R.id.tab_name, "field 'mTabName'", TextView.class);
  }

  @Override
  public void unbind() {
    ThemeRecommendTabView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabName = null;
  }
}
