/*
 * Binding for CartOutRangeView. The constructor fills root, itemTitle and wareCount from the
 * source view, and each lookup fails if its id is absent; unbind nulls the three fields again.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CartOutRangeView_ViewBinding implements Unbinder {
  private CartOutRangeView target;

  public CartOutRangeView_ViewBinding(CartOutRangeView target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.cart_out_range_root, "field 'root'");
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.cart_out_range_title, "field 'itemTitle'", TextView.class);
    target.wareCount = Utils.findRequiredViewAsType(source, R.id.cart_out_range_count, "field 'wareCount'", TextView.class);
  }

  @Override
  public void unbind() {
    CartOutRangeView target = this.target;
    // Clearing this.target before the fields makes unbind one-shot, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.itemTitle = null;
    target.wareCount = null;
  }
}
