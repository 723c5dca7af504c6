/*
 * Binds and releases the three views of a LifeRcordChosenTagAdapter.MyViewHolder: the constructor
 * finds each one in the item view by id and stores it in the holder, and unbind clears them again.
 */
package com.wm.priberix.pages.mine.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class LifeRcordChosenTagAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LifeRcordChosenTagAdapter.MyViewHolder target;

  /**
   * Each lookup throws, naming the quoted field, when the id is missing or the view has another
   * class.
   */
  public LifeRcordChosenTagAdapter$MyViewHolder_ViewBinding(LifeRcordChosenTagAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
    target.rooLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rooLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LifeRcordChosenTagAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWareName = null;
    target.netImageView = null;
    target.rooLayout = null;
  }
}
