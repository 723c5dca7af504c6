/*
 * Butter Knife binding for the container itself: the constructor finds the required recycler view
 * and image view in the source view and stores them on the target, and unbind nulls both fields
 * and drops the target.
 */
package com.wm.priberix.order.orderdetail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HeadPhotoContainer_ViewBinding implements Unbinder {
  private HeadPhotoContainer target;

  public HeadPhotoContainer_ViewBinding(HeadPhotoContainer target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
  }

  @Override
  public void unbind() {
    HeadPhotoContainer target = this.target;
    // Guards against a second unbind, which throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.netImageView = null;
  }
}
