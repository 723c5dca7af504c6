/*
 * Butter Knife binding for WareDetailBizPopView: the constructor assigns each child found by id in
 * source to the view's fields and fails with IllegalStateException if one is missing. unbind nulls
 * those fields again and throws if it is called a second time.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class WareDetailBizPopView_ViewBinding implements Unbinder {
  private WareDetailBizPopView target;

  public WareDetailBizPopView_ViewBinding(WareDetailBizPopView target, View source) {
    this.target = target;

    // bizRootLayout is typed as a plain View, so only its presence is checked, not its class.
    target.bizRootLayout = Utils.findRequiredView(source, R.id.biz_root_layout, "field 'bizRootLayout'");
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.mBizLogo = Utils.findRequiredViewAsType(source, R.id.waredetail_biz_logo, "field 'mBizLogo'", NetImageView.class);
    target.tvTimeDesc = Utils.findRequiredViewAsType(source, R.id.waredetail_time_desc_tv, "field 'tvTimeDesc'", TextView.class);
    target.tvVender = Utils.findRequiredViewAsType(source, R.id.waredetail_vender_tv, "field 'tvVender'", TextView.class);
    target.tvGotoStore = Utils.findRequiredViewAsType(source, R.id.waredetail_goto_store, "field 'tvGotoStore'", TextView.class);
  }

  @Override
  public void unbind() {
    WareDetailBizPopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bizRootLayout = null;
    target.rlContent = null;
    target.mBizLogo = null;
    target.tvTimeDesc = null;
    target.tvVender = null;
    target.tvGotoStore = null;
  }
}
