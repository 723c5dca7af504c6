/*
 * ButterKnife binding for OrderConfirmSingleWares. The constructor looks up three views in the
 * source view and assigns them to the target's package-private fields, failing if an id is missing
 * or has the wrong type. unbind clears those fields and drops the target.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;

public class OrderConfirmSingleWares_ViewBinding implements Unbinder {
  private OrderConfirmSingleWares target;

  public OrderConfirmSingleWares_ViewBinding(OrderConfirmSingleWares target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is absent; the quoted text names the field in
    // that error.
    target.netImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'netImageView'", TagsImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderConfirmSingleWares target = this.target;
    // A second unbind fails, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netImageView = null;
    target.tvName = null;
    target.tvPrice = null;
  }
}
