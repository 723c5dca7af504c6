/*
 * Binds the views of a CheckoutWarePayView from an inflated layout onto its fields, and later
 * releases them. The constructor looks up each view id under the given source view and assigns the
 * result to a matching field. unbind clears the same fields so the target stops holding the views.
 * The two lists must be kept in step, so a field added to one needs the same entry in the other.
 * unbind may be called only once per binding.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.common.SelfListView;
import com.zcw.togglebutton.ToggleButton;

public class CheckoutWarePayView_ViewBinding implements Unbinder {
  /**
   * Target whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private CheckoutWarePayView target;

  /**
   * Every lookup is required: Butterknife's Utils throws when an id is absent under source, and
   * the quoted field text goes into that error message, so a layout missing any of these ids fails
   * here rather than later.
   */
  public CheckoutWarePayView_ViewBinding(CheckoutWarePayView target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts the found view to the given class, so a layout element of
    // another type fails at binding time.
    target.sotreImg = Utils.findRequiredViewAsType(source, R.id.order_confirm_store_image, "field 'sotreImg'", GAImageView.class);
    target.storeName = Utils.findRequiredViewAsType(source, R.id.order_confirm_store_name, "field 'storeName'", TextView.class);
    target.wareListView = Utils.findRequiredViewAsType(source, R.id.order_confirm_ware_list_layout, "field 'wareListView'", SelfListView.class);
    target.wareMore = Utils.findRequiredViewAsType(source, R.id.order_confirm_ware_more, "field 'wareMore'", TextView.class);
    // The *Layout fields are bound with findRequiredView, which returns a plain View with no type
    // check.
    target.vendorCouponLayout = Utils.findRequiredView(source, R.id.order_confirm_vendorcoupon_layout, "field 'vendorCouponLayout'");
    target.vendorCouponName = Utils.findRequiredViewAsType(source, R.id.order_confirm_vendorcoupon_name, "field 'vendorCouponName'", TextView.class);
    target.vendorCouponCount = Utils.findRequiredViewAsType(source, R.id.order_confirm_vendorcoupon_count, "field 'vendorCouponCount'", TextView.class);
    target.vendorCouponDesc = Utils.findRequiredViewAsType(source, R.id.order_confirm_vendorcoupon_desc, "field 'vendorCouponDesc'", TextView.class);
    target.couponLayout = Utils.findRequiredView(source, R.id.order_confirm_coupon_layout, "field 'couponLayout'");
    target.couponCount = Utils.findRequiredViewAsType(source, R.id.order_confirm_coupon_count, "field 'couponCount'", TextView.class);
    target.couponDisplay = Utils.findRequiredViewAsType(source, R.id.order_confirm_coupon_display, "field 'couponDisplay'", TextView.class);
    target.couponGiftLayout = Utils.findRequiredView(source, R.id.order_confirm_coupon_gift_layout, "field 'couponGiftLayout'");
    target.couponGiftName = Utils.findRequiredViewAsType(source, R.id.order_confirm_coupon_gift_name, "field 'couponGiftName'", TextView.class);
    target.couponGiftCount = Utils.findRequiredViewAsType(source, R.id.order_confirm_coupon_gift_count, "field 'couponGiftCount'", TextView.class);
    target.couponGiftDisplay = Utils.findRequiredViewAsType(source, R.id.order_confirm_coupon_gift_display, "field 'couponGiftDisplay'", TextView.class);
    target.yueLayout = Utils.findRequiredView(source, R.id.order_confirm_yuezhifu_layout, "field 'yueLayout'");
    target.yueName = Utils.findRequiredViewAsType(source, R.id.order_confirm_yuezhifu, "field 'yueName'", TextView.class);
    target.yueCount = Utils.findRequiredViewAsType(source, R.id.order_confirm_yuezhifu_count, "field 'yueCount'", TextView.class);
    // Both toggles come from the ToggleButton library class, so the layout must use that class for
    // these ids.
    target.yueCheck = Utils.findRequiredViewAsType(source, R.id.order_confirm_yuezhifu_check, "field 'yueCheck'", ToggleButton.class);
    target.mYueMoney = Utils.findRequiredViewAsType(source, R.id.order_confirm_yuezhifu_money, "field 'mYueMoney'", TextView.class);
    target.piontLayout = Utils.findRequiredView(source, R.id.order_confirm_jifen_layout, "field 'piontLayout'");
    // pointDesc is bound as a plain View, unlike the text fields around it, so no TextView cast is
    // checked for it.
    target.pointDesc = Utils.findRequiredView(source, R.id.order_confirm_jifen, "field 'pointDesc'");
    target.pointDisplay = Utils.findRequiredViewAsType(source, R.id.order_confirm_jifen_count, "field 'pointDisplay'", TextView.class);
    target.pointCheck = Utils.findRequiredViewAsType(source, R.id.order_confirm_jifen_check, "field 'pointCheck'", ToggleButton.class);
    target.mPointMoney = Utils.findRequiredViewAsType(source, R.id.order_confirm_jifen_money, "field 'mPointMoney'", TextView.class);
    target.mDiscounts = Utils.findRequiredViewAsType(source, R.id.order_confirm_dicounts, "field 'mDiscounts'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local first so the field can be cleared before the views are
    // released.
    CheckoutWarePayView target = this.target;
    // A repeated unbind finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each view field drops the target's references to the layout, matching the
    // constructor's list one for one.
    target.sotreImg = null;
    target.storeName = null;
    target.wareListView = null;
    target.wareMore = null;
    target.vendorCouponLayout = null;
    target.vendorCouponName = null;
    target.vendorCouponCount = null;
    target.vendorCouponDesc = null;
    target.couponLayout = null;
    target.couponCount = null;
    target.couponDisplay = null;
    target.couponGiftLayout = null;
    target.couponGiftName = null;
    target.couponGiftCount = null;
    target.couponGiftDisplay = null;
    target.yueLayout = null;
    target.yueName = null;
    target.yueCount = null;
    target.yueCheck = null;
    target.mYueMoney = null;
    target.piontLayout = null;
    target.pointDesc = null;
    target.pointDisplay = null;
    target.pointCheck = null;
    target.mPointMoney = null;
    target.mDiscounts = null;
  }
}
