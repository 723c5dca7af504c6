/*
 * Binds the twelve child views of one OrderWaresView row holder to the holder's fields by id, and
 * unbind clears them again. The holder calls ButterKnife.bind in its own constructor, so every
 * field the adapter touches is set before any row is bound.
 */
package com.wm.priberix.views.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class OrderWaresView$MyViewHolder_ViewBinding implements Unbinder {
  private OrderWaresView.MyViewHolder target;

  public OrderWaresView$MyViewHolder_ViewBinding(OrderWaresView.MyViewHolder target,
      View source) {
    this.target = target;

    // Typed lookups check the found view against the given class. If the layout switches one of
    // these widgets to another type, the failure happens here rather than at first use.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", GAImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvLable = Utils.findRequiredViewAsType(source, R.id.tv_zengpin_lable, "field 'tvLable'", TextView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
    target.tvWareNumber = Utils.findRequiredViewAsType(source, R.id.tv_ware_number, "field 'tvWareNumber'", TextView.class);
    target.rlWareHorizalInfo = Utils.findRequiredViewAsType(source, R.id.rl_ware_horizal_info, "field 'rlWareHorizalInfo'", RelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootView'", RelativeLayout.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_ware_sub_title, "field 'tvSubTitle'", TextView.class);
    // flSaleOut is fetched as a plain View without a type check, since the holder only toggles its
    // visibility.
    target.flSaleOut = Utils.findRequiredView(source, R.id.fl_sale_out, "field 'flSaleOut'");
    target.tvSaleOut = Utils.findRequiredViewAsType(source, R.id.tv_sale_out, "field 'tvSaleOut'", TextView.class);
    target.tvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpecification'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderWaresView.MyViewHolder target = this.target;
    // target is cleared first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvCount = null;
    target.tvLable = null;
    target.tvWareName = null;
    target.tvWarePrice = null;
    target.tvWareNumber = null;
    target.rlWareHorizalInfo = null;
    target.rootView = null;
    target.tvSubTitle = null;
    target.flSaleOut = null;
    target.tvSaleOut = null;
    target.tvSpecification = null;
  }
}
