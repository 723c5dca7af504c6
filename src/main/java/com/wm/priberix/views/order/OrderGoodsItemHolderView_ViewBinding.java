/*
 * Looks up each of the seven views of an OrderGoodsItemHolderView row by id and stores it in the
 * target's fields; no click listeners are set. unbind nulls the fields and throws if the bindings
 * are already cleared.
 */
package com.wm.priberix.views.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class OrderGoodsItemHolderView_ViewBinding implements Unbinder {
  private OrderGoodsItemHolderView target;

  public OrderGoodsItemHolderView_ViewBinding(OrderGoodsItemHolderView target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not of the given class.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
    target.sImgeView = Utils.findRequiredViewAsType(source, R.id.pro_item_img, "field 'sImgeView'", GAImageView.class);
    target.tvNam = Utils.findRequiredViewAsType(source, R.id.order_single_pro_name, "field 'tvNam'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.order_single_pro_price, "field 'tvPrice'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.order_single_pro_count, "field 'tvCount'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.order_single_pro_des, "field 'tvDescribe'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.order_details_gift_mark, "field 'tvTag'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderGoodsItemHolderView target = this.target;
    // A repeat unbind fails here, since target was nulled the first time.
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
