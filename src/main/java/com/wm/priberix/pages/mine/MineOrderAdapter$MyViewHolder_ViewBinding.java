/*
 * Assigns the logo, title and root views of a MineOrderAdapter.MyViewHolder from an item view, and
 * clears them on unbind. Lookups are required, so a missing id or the wrong view class throws. A
 * repeated unbind also throws, because target is already null.
 */
package com.wm.priberix.pages.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class MineOrderAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MineOrderAdapter.MyViewHolder target;

  public MineOrderAdapter$MyViewHolder_ViewBinding(MineOrderAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.nivTabLogo = Utils.findRequiredViewAsType(source, R.id.niv_tab_logo, "field 'nivTabLogo'", GAImageView.class);
    target.tvTabTitle = Utils.findRequiredViewAsType(source, R.id.tv_tab_title, "field 'tvTabTitle'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MineOrderAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nivTabLogo = null;
    target.tvTabTitle = null;
    target.rootLayout = null;
  }
}
