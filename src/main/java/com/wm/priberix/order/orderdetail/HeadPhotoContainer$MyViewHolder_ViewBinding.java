/*
 * Butter Knife binding for one avatar row holder: the constructor finds the required image view
 * inside the row view and assigns it to the holder, and unbind clears that field.
 */
package com.wm.priberix.order.orderdetail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HeadPhotoContainer$MyViewHolder_ViewBinding implements Unbinder {
  private HeadPhotoContainer.MyViewHolder target;

  public HeadPhotoContainer$MyViewHolder_ViewBinding(HeadPhotoContainer.MyViewHolder target,
      View source) {
    this.target = target;

    target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
  }

  @Override
  public void unbind() {
    HeadPhotoContainer.MyViewHolder target = this.target;
    // A second unbind call throws here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netImageView = null;
  }
}
