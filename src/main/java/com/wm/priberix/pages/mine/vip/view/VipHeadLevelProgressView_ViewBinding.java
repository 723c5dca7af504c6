/*
 * Finds the four views that VipHeadLevelProgressView marks with BindView and assigns them to its
 * fields. ButterKnife.bind in that view's initView creates this binding, and unbind clears the
 * fields again.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class VipHeadLevelProgressView_ViewBinding implements Unbinder {
  private VipHeadLevelProgressView target;

  public VipHeadLevelProgressView_ViewBinding(VipHeadLevelProgressView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the inflated layout or its view has
    // another type, so layout ids and field types must match.
    target.hsvRoot = Utils.findRequiredViewAsType(source, R.id.hsv_root, "field 'hsvRoot'", HorizontalScrollView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llContentLabel = Utils.findRequiredViewAsType(source, R.id.ll_content_label, "field 'llContentLabel'", LinearLayout.class);
    target.rlContentTitle = Utils.findRequiredViewAsType(source, R.id.rl_content_title, "field 'rlContentTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VipHeadLevelProgressView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hsvRoot = null;
    target.llContent = null;
    target.llContentLabel = null;
    target.rlContentTitle = null;
  }
}
