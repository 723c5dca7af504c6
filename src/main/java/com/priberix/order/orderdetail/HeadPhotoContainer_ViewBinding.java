/*
 * Finds the container's RecyclerView and image view by id and stores them on the target, then
 * releases both references on unbind. Lookups fail at bind time if an id is missing from the
 * layout or has the wrong view type.
 */
package com.priberix.order.orderdetail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.order.R;

public class HeadPhotoContainer_ViewBinding implements Unbinder {
  private HeadPhotoContainer target;

  @UiThread
  public HeadPhotoContainer_ViewBinding(HeadPhotoContainer target) {
    // With no separate root given, views are searched inside the container itself, matching how
    // HeadPhotoContainer binds to its own inflated children.
    this(target, target);
  }

  @UiThread
  public HeadPhotoContainer_ViewBinding(HeadPhotoContainer target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadPhotoContainer target = this.target;
    // Unbinding twice throws, since the first call sets target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.netImageView = null;
  }
}
