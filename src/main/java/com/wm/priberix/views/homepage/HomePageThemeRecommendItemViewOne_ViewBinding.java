/*
 * Connects the four annotated fields of HomePageThemeRecommendItemViewOne to views under source,
 * with no click wiring; unbind clears them once.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.GradientColorTextView;

public class HomePageThemeRecommendItemViewOne_ViewBinding implements Unbinder {
  private HomePageThemeRecommendItemViewOne target;

  public HomePageThemeRecommendItemViewOne_ViewBinding(HomePageThemeRecommendItemViewOne target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, naming the
    // field in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_view_title, "field 'mTitle'", GradientColorTextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.item_view_subtitle, "field 'mSubtitle'", TextView.class);
    target.mImage1 = Utils.findRequiredViewAsType(source, R.id.item_view_image1, "field 'mImage1'", GAImageView.class);
    target.mImage2 = Utils.findRequiredViewAsType(source, R.id.item_view_image2, "field 'mImage2'", GAImageView.class);
  }

  @Override
  public void unbind() {
    HomePageThemeRecommendItemViewOne target = this.target;
    // Calling unbind twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mImage1 = null;
    target.mImage2 = null;
  }
}
