/*
 * Binds CouponOnlineTabItemView's root layout and title text to views in its layout. unbind nulls
 * both fields and, because target is cleared on the first call, throws IllegalStateException on a
 * second call.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CouponOnlineTabItemView_ViewBinding implements Unbinder {
  private CouponOnlineTabItemView target;

  public CouponOnlineTabItemView_ViewBinding(CouponOnlineTabItemView target, View source) {
    this.target = target;

    // Either lookup throws when its id is missing or the view has a different type.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponOnlineTabItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvTitle = null;
  }
}
