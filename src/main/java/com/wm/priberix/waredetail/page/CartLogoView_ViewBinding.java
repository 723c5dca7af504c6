/*
 * Fills CartLogoView's countView and lottieView from the source view, each looked up by id and
 * required to exist with the given type, and sets them back to null on unbind.
 */
package com.wm.priberix.waredetail.page;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.DMLottieAnimationForZipView;
import com.wm.priberix.R;

public class CartLogoView_ViewBinding implements Unbinder {
  private CartLogoView target;

  public CartLogoView_ViewBinding(CartLogoView target, View source) {
    this.target = target;

    target.countView = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countView'", TextView.class);
    target.lottieView = Utils.findRequiredViewAsType(source, R.id.v_lottie, "field 'lottieView'", DMLottieAnimationForZipView.class);
  }

  @Override
  public void unbind() {
    CartLogoView target = this.target;
    // Because the first unbind clears target, any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countView = null;
    target.lottieView = null;
  }
}
