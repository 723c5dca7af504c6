/*
 * Binds the three required child views of HomeBusinessTabView by id, failing if one is missing or
 * of the wrong type, and nulls them again on unbind.
 */
package com.wm.priberix.pages.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HomeBusinessTabView_ViewBinding implements Unbinder {
  private HomeBusinessTabView target;

  public HomeBusinessTabView_ViewBinding(HomeBusinessTabView target, View source) {
    this.target = target;

    target.mTabName = Utils.findRequiredViewAsType(source, R.id.home_tab_laber_tv, "field 'mTabName'", TextView.class);
    target.mTabImage = Utils.findRequiredViewAsType(source, R.id.home_tab_laber_image, "field 'mTabImage'", GAImageView.class);
    target.mTagIV = Utils.findRequiredViewAsType(source, R.id.home_tab_tag_iv, "field 'mTagIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeBusinessTabView target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabName = null;
    target.mTabImage = null;
    target.mTagIV = null;
  }
}
