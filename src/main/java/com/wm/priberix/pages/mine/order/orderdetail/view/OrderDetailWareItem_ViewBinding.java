/*
 * ButterKnife binding for OrderDetailWareItem, created by ButterKnife.bind in the item's
 * constructor. It finds fourteen child views by id and assigns them to the item's fields, and
 * unbind sets them back to null. No click handlers are bound here; the item sets its row,
 * share-button and description-row listeners itself.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class OrderDetailWareItem_ViewBinding implements Unbinder {
  private OrderDetailWareItem target;

  public OrderDetailWareItem_ViewBinding(OrderDetailWareItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or has a different view
    // type, so the layout and these fields must change together.
    target.sImgeView = Utils.findRequiredViewAsType(source, R.id.pro_item_img, "field 'sImgeView'", GAImageView.class);
    target.orderSingleProName = Utils.findRequiredViewAsType(source, R.id.order_single_pro_name, "field 'orderSingleProName'", TextView.class);
    target.orderSingleProCount = Utils.findRequiredViewAsType(source, R.id.order_detail_pro_count, "field 'orderSingleProCount'", TextView.class);
    target.orderSingleProPrice = Utils.findRequiredViewAsType(source, R.id.order_single_pro_price, "field 'orderSingleProPrice'", TextView.class);
    target.orderSingleProDes = Utils.findRequiredViewAsType(source, R.id.order_single_pro_des, "field 'orderSingleProDes'", TextView.class);
    target.tvWareSpecification = Utils.findRequiredViewAsType(source, R.id.order_single_pro_specification, "field 'tvWareSpecification'", TextView.class);
    target.orderItemContentLayout = Utils.findRequiredViewAsType(source, R.id.order_item_content_layout, "field 'orderItemContentLayout'", RelativeLayout.class);
    target.rlPrice = Utils.findRequiredViewAsType(source, R.id.rl_price, "field 'rlPrice'", RelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    // imgBorder and llSaleOutTip are declared as plain View, so they need no cast.
    target.imgBorder = Utils.findRequiredView(source, R.id.img_border, "field 'imgBorder'");
    target.meitongCardBindStatus = Utils.findRequiredViewAsType(source, R.id.order_single_meitong_card_bind_status, "field 'meitongCardBindStatus'", TextView.class);
    target.tvSaleOut = Utils.findRequiredViewAsType(source, R.id.tv_sale_out, "field 'tvSaleOut'", TextView.class);
    target.flSaleOut = Utils.findRequiredViewAsType(source, R.id.fl_sale_out, "field 'flSaleOut'", FrameLayout.class);
    target.llSaleOutTip = Utils.findRequiredView(source, R.id.ll_sale_out_tip, "field 'llSaleOutTip'");
  }

  @Override
  public void unbind() {
    OrderDetailWareItem target = this.target;
    // A second unbind throws because the first one cleared the target. After unbinding, any item
    // method that touches these fields fails on the null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sImgeView = null;
    target.orderSingleProName = null;
    target.orderSingleProCount = null;
    target.orderSingleProPrice = null;
    target.orderSingleProDes = null;
    target.tvWareSpecification = null;
    target.orderItemContentLayout = null;
    target.rlPrice = null;
    target.rootView = null;
    target.imgBorder = null;
    target.meitongCardBindStatus = null;
    target.tvSaleOut = null;
    target.flSaleOut = null;
    target.llSaleOutTip = null;
  }
}
