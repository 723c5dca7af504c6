/*
 * Binds HomeAdvertFloatView.imageFloatView to R.id.view_float and fails if that view is missing or
 * is not a GAImageView; unbind clears the field.
 */
package com.priberix.order.orderlist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.order.R;

public class HomeAdvertFloatView_ViewBinding implements Unbinder {
  private HomeAdvertFloatView target;

  public HomeAdvertFloatView_ViewBinding(HomeAdvertFloatView target) {
    this(target, target);
  }

  public HomeAdvertFloatView_ViewBinding(HomeAdvertFloatView target, View source) {
    this.target = target;

    target.imageFloatView = Utils.findRequiredViewAsType(source, R.id.view_float, "field 'imageFloatView'", GAImageView.class);
  }

  @Override
  public void unbind() {
    HomeAdvertFloatView target = this.target;
    // unbind works only once, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageFloatView = null;
  }
}
