/*
 * Butter Knife binding that looks up the card's six views by id, casting each to GAImageView or
 * TextView as declared, and nulls them again in unbind. It sets no listeners; the card attaches
 * its own in initViews.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HomePageSceneChangeItemViewOne_ViewBinding implements Unbinder {
  private HomePageSceneChangeItemViewOne target;

  public HomePageSceneChangeItemViewOne_ViewBinding(HomePageSceneChangeItemViewOne target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.item_background_image, "field 'mBackgroundImageView'", GAImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_view_title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.item_view_subtitle, "field 'mSubtitle'", TextView.class);
    target.mTagIamge = Utils.findRequiredViewAsType(source, R.id.item_tag_image, "field 'mTagIamge'", GAImageView.class);
    target.mImage1 = Utils.findRequiredViewAsType(source, R.id.item_view_image1, "field 'mImage1'", GAImageView.class);
    target.mImage2 = Utils.findRequiredViewAsType(source, R.id.item_view_image2, "field 'mImage2'", GAImageView.class);
  }

  @Override
  public void unbind() {
    HomePageSceneChangeItemViewOne target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundImageView = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mTagIamge = null;
    target.mImage1 = null;
    target.mImage2 = null;
  }
}
