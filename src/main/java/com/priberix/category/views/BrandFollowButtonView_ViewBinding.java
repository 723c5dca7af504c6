/*
 * Binds BrandFollowButtonView's three child views by id and clears them again on unbind. The
 * one-argument constructor looks the views up inside the target itself. findRequiredViewAsType
 * fails with the quoted field name if an id is missing or has the wrong type.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;

public class BrandFollowButtonView_ViewBinding implements Unbinder {
  private BrandFollowButtonView target;

  public BrandFollowButtonView_ViewBinding(BrandFollowButtonView target) {
    this(target, target);
  }

  public BrandFollowButtonView_ViewBinding(BrandFollowButtonView target, View source) {
    this.target = target;

    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BrandFollowButtonView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBg = null;
    target.ivIcon = null;
    target.tvTitle = null;
  }
}
