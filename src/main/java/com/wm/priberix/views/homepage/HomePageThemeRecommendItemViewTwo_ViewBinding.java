/*
 * Connects the three annotated fields of HomePageThemeRecommendItemViewTwo to views under source;
 * unbind clears them, and a second call fails.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HomePageThemeRecommendItemViewTwo_ViewBinding implements Unbinder {
  private HomePageThemeRecommendItemViewTwo target;

  public HomePageThemeRecommendItemViewTwo_ViewBinding(HomePageThemeRecommendItemViewTwo target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws, and the message names the field.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_view_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.item_view_subtitle, "field 'mSubtitle'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.item_view_image, "field 'mImage'", GAImageView.class);
  }

  @Override
  public void unbind() {
    HomePageThemeRecommendItemViewTwo target = this.target;
    // The target is nulled before the fields, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mImage = null;
  }
}
