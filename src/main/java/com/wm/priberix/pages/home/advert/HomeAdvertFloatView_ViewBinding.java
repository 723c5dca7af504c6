/*
 * Binds the view with id view_float in the source view to HomeAdvertFloatView's image field as a
 * required GAImageView, and unbind clears that field again.
 */
package com.wm.priberix.pages.home.advert;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class HomeAdvertFloatView_ViewBinding implements Unbinder {
  private HomeAdvertFloatView target;

  public HomeAdvertFloatView_ViewBinding(HomeAdvertFloatView target, View source) {
    this.target = target;

    target.imageFloatView = Utils.findRequiredViewAsType(source, R.id.view_float, "field 'imageFloatView'", GAImageView.class);
  }

  @Override
  public void unbind() {
    HomeAdvertFloatView target = this.target;
    // A second unbind fails because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageFloatView = null;
  }
}
