/*
 * Binds the adapter's row holder to its layout. The constructor looks up three required views in
 * the row view and assigns them to the holder's fields. unbind clears those fields and nulls the
 * target, so a second unbind throws instead of running again.
 */
package com.priberix.mine.view.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;

public class MineVipServiceAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MineVipServiceAdapter.MyViewHolder target;

  public MineVipServiceAdapter$MyViewHolder_ViewBinding(MineVipServiceAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MineVipServiceAdapter.MyViewHolder target = this.target;
    // The target is nulled only after this check, so repeated unbind calls fail fast rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.netImageView = null;
    target.rootLayout = null;
  }
}
