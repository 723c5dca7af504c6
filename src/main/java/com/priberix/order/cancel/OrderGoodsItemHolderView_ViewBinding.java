/*
 * Fills OrderGoodsItemHolderView's seven view fields by looking up ids under a root view, with
 * each lookup also checking the view's type. It sets no click listeners. unbind nulls all seven
 * fields and throws if the binding was already cleared.
 */
package com.priberix.order.cancel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.order.R;

public class OrderGoodsItemHolderView_ViewBinding implements Unbinder {
  private OrderGoodsItemHolderView target;

  public OrderGoodsItemHolderView_ViewBinding(OrderGoodsItemHolderView target) {
    // The holder itself is the root searched for the ids.
    this(target, target);
  }

  public OrderGoodsItemHolderView_ViewBinding(OrderGoodsItemHolderView target, View view) {
    this.target = target;

    // ButterKnife's required lookup throws when the id is missing or the view has another type,
    // and the message names the field.
    target.mRootView = Utils.findRequiredViewAsType(view, R.id.root_view, "field 'mRootView'", LinearLayout.class);
    target.sImgeView = Utils.findRequiredViewAsType(view, R.id.pro_item_img, "field 'sImgeView'", GAImageView.class);
    target.tvNam = Utils.findRequiredViewAsType(view, R.id.order_single_pro_name, "field 'tvNam'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(view, R.id.order_single_pro_price, "field 'tvPrice'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(view, R.id.order_single_pro_count, "field 'tvCount'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(view, R.id.order_single_pro_des, "field 'tvDescribe'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(view, R.id.order_details_gift_mark, "field 'tvTag'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderGoodsItemHolderView target = this.target;
    // Guards against a second unbind once target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.sImgeView = null;
    target.tvNam = null;
    target.tvPrice = null;
    target.tvCount = null;
    target.tvDescribe = null;
    target.tvTag = null;
  }
}
