/*
 * Looks up the single image view inside a head photo row's inflated view and stores it on the
 * holder, then clears it again when unbound. Both the constructor and unbind() go through the
 * target field, which is null once bindings have been cleared.
 */
package com.priberix.order.orderdetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.order.R;

public class HeadPhotoContainer$MyViewHolder_ViewBinding implements Unbinder {
  private HeadPhotoContainer.MyViewHolder target;

  @UiThread
  public HeadPhotoContainer$MyViewHolder_ViewBinding(HeadPhotoContainer.MyViewHolder target, View source) {
    this.target = target;

    // Fails at bind time if the row layout lacks this id or the view is not a GAImageView, rather
    // than leaving the holder field null.
    target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadPhotoContainer.MyViewHolder target = this.target;
    // A second unbind fails fast because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netImageView = null;
  }
}
