/*
 * Finds each child view of one ware row by its id inside the given source view and stores it,
 * type-checked, into the matching field of the holder. unbind later sets those same fields back to
 * null. The constructor must run before the holder's fields are read. unbind works once; a second
 * call throws IllegalStateException.
 */
package com.priberix.order.orderdetail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.order.R;

public class OrderWaresView$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private OrderWaresView.MyViewHolder target;

  public OrderWaresView$MyViewHolder_ViewBinding(OrderWaresView.MyViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", GAImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvLable = Utils.findRequiredViewAsType(source, R.id.tv_zengpin_lable, "field 'tvLable'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
    target.tvWareNumber = Utils.findRequiredViewAsType(source, R.id.tv_ware_number, "field 'tvWareNumber'", TextView.class);
    target.rlWareHorizalInfo = Utils.findRequiredViewAsType(source, R.id.rl_ware_horizal_info, "field 'rlWareHorizalInfo'", RelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootView'", RelativeLayout.class);
    target.rlAbove = Utils.findRequiredViewAsType(source, R.id.rl_above, "field 'rlAbove'", RelativeLayout.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_ware_sub_title, "field 'tvSubTitle'", TextView.class);
    // flSaleOut is looked up as a plain View, so unlike the other fields it gets no type check.
    target.flSaleOut = Utils.findRequiredView(source, R.id.fl_sale_out, "field 'flSaleOut'");
    target.tvSaleOut = Utils.findRequiredViewAsType(source, R.id.tv_sale_out, "field 'tvSaleOut'", TextView.class);
    target.tvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpecification'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderWaresView.MyViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // holder even if a later step throws.
    this.target = null;

    target.imageView = null;
    target.tvCount = null;
    target.tvLable = null;
    target.tvWareName = null;
    target.tvWarePrice = null;
    target.tvWareNumber = null;
    target.rlWareHorizalInfo = null;
    target.rootView = null;
    target.rlAbove = null;
    target.tvSubTitle = null;
    target.flSaleOut = null;
    target.tvSaleOut = null;
    target.tvSpecification = null;
  }
}
