/*
 * ButterKnife view binding for OrderDetailWareItem: the constructor looks up each required view by
 * id in the source view and stores it in the matching package-visible field, and unbind nulls
 * those fields again. Lookups go through Utils.findRequiredView or findRequiredViewAsType, which
 * are given the field name as a label for failures. imgBorder and llSaleOutTip are fetched as
 * plain View, the rest as their declared widget types.
 */
package com.priberix.order.orderdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.order.R;

public class OrderDetailWareItem_ViewBinding implements Unbinder {
    private OrderDetailWareItem target;

    /**
     * Using the item itself as source resolves ids inside the layout it inflated.
     */
    public OrderDetailWareItem_ViewBinding(OrderDetailWareItem target) {
        this(target, target);
    }

    /**
     * Fields are assigned in one pass, so all fourteen views are populated before any binding code
     * in the item touches them.
     */
    public OrderDetailWareItem_ViewBinding(OrderDetailWareItem target, View source) {
        this.target = target;

        target.sImgeView = Utils.findRequiredViewAsType(source, R.id.pro_item_img, "field 'sImgeView'", GAImageView.class);
        target.orderSingleProName = Utils.findRequiredViewAsType(source, R.id.order_single_pro_name, "field 'orderSingleProName'", TextView.class);
        target.orderSingleProCount = Utils.findRequiredViewAsType(source, R.id.order_detail_pro_count, "field 'orderSingleProCount'", TextView.class);
        target.orderSingleProPrice = Utils.findRequiredViewAsType(source, R.id.order_single_pro_price, "field 'orderSingleProPrice'", TextView.class);
        target.orderSingleProDes = Utils.findRequiredViewAsType(source, R.id.order_single_pro_des, "field 'orderSingleProDes'", TextView.class);
        target.tvWareSpecification = Utils.findRequiredViewAsType(source, R.id.order_single_pro_specification, "field 'tvWareSpecification'", TextView.class);
        target.orderItemContentLayout = Utils.findRequiredViewAsType(source, R.id.order_item_content_layout, "field 'orderItemContentLayout'", RelativeLayout.class);
        target.rlPrice = Utils.findRequiredViewAsType(source, R.id.rl_price, "field 'rlPrice'", RelativeLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
        target.imgBorder = Utils.findRequiredView(source, R.id.img_border, "field 'imgBorder'");
        target.meitongCardBindStatus = Utils.findRequiredViewAsType(source, R.id.order_single_meitong_card_bind_status, "field 'meitongCardBindStatus'", TextView.class);
        target.tvSaleOut = Utils.findRequiredViewAsType(source, R.id.tv_sale_out, "field 'tvSaleOut'", TextView.class);
        target.flSaleOut = Utils.findRequiredViewAsType(source, R.id.fl_sale_out, "field 'flSaleOut'", FrameLayout.class);
        target.llSaleOutTip = Utils.findRequiredView(source, R.id.ll_sale_out_tip, "field 'llSaleOutTip'");
    }

    /**
     * Clearing the target first makes a second unbind throw instead of silently nulling fields
     * twice.
     */
    @Override
    public void unbind() {
        OrderDetailWareItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the view references; the item must not be bound with data
        // after this.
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
