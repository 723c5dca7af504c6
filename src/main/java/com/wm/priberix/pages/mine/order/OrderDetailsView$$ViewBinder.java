/*
 * Connects the views inflated for an order details screen to that screen's fields and attaches its
 * two click handlers. bind looks up each id in source through the finder, casts the view into the
 * matching field and, for the expand row and the text ad row, sets debounced listeners that call
 * back into the target. unbind drops every field reference, so bind must run again before the
 * fields are used.
 */
package com.wm.priberix.pages.mine.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;

public class OrderDetailsView$$ViewBinder<T extends OrderDetailsView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with its quoted description when the id is missing from
   * source, so all fourteen ids must exist in the inflated layout before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_detail_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.order_detail_scrollview, "field 'mScrollView'");
    // One lookup serves both the field and the click method named in the description, so the same
    // view gets the field and the listener.
    view = finder.findRequiredView(source, R.id.detail_more_rela, "field 'detailMoreLayout' and method 'addOrderDetialViewClick'");
    target.detailMoreLayout = finder.castView(view, R.id.detail_more_rela, "field 'detailMoreLayout'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // released, so a fast double tap toggles the ware list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.addOrderDetialViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.pull_to_refresh, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.order_list_content_layout, "field 'orderListItemLayout'");
    target.orderListItemLayout = finder.castView(view, R.id.order_list_content_layout, "field 'orderListItemLayout'");
    view = finder.findRequiredView(source, R.id.order_details_ad_layout, "field 'orderDetailTextAdLayout' and method 'showOrderDetailAD'");
    target.orderDetailTextAdLayout = finder.castView(view, R.id.order_details_ad_layout, "field 'orderDetailTextAdLayout'");
    // Same debounced pattern: a tap on the ad row runs showOrderDetailAD at most once per burst of
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showOrderDetailAD();
      }
    });
    view = finder.findRequiredView(source, R.id.detail_more_pull_push, "field 'orderMoreDetailsTV'");
    target.orderMoreDetailsTV = finder.castView(view, R.id.detail_more_pull_push, "field 'orderMoreDetailsTV'");
    view = finder.findRequiredView(source, R.id.detail_more_img, "field 'orderMoreIV'");
    target.orderMoreIV = finder.castView(view, R.id.detail_more_img, "field 'orderMoreIV'");
    view = finder.findRequiredView(source, R.id.order_pay_notice, "field 'tvPayNotice'");
    target.tvPayNotice = finder.castView(view, R.id.order_pay_notice, "field 'tvPayNotice'");
    view = finder.findRequiredView(source, R.id.order_id_tv, "field 'orderIdTV'");
    target.orderIdTV = finder.castView(view, R.id.order_id_tv, "field 'orderIdTV'");
    view = finder.findRequiredView(source, R.id.tv_order_copy_btn, "field 'orderCopyTV'");
    target.orderCopyTV = finder.castView(view, R.id.tv_order_copy_btn, "field 'orderCopyTV'");
    view = finder.findRequiredView(source, R.id.tv_order_code_btn, "field 'orderCodeTV'");
    target.orderCodeTV = finder.castView(view, R.id.tv_order_code_btn, "field 'orderCodeTV'");
    view = finder.findRequiredView(source, R.id.order_details_small_ticket_layout, "field 'orderDetailsItemLayout'");
    target.orderDetailsItemLayout = finder.castView(view, R.id.order_details_small_ticket_layout, "field 'orderDetailsItemLayout'");
    view = finder.findRequiredView(source, R.id.order_details_ad_tv, "field 'orderDetailadTV'");
    target.orderDetailadTV = finder.castView(view, R.id.order_details_ad_tv, "field 'orderDetailadTV'");
    view = finder.findRequiredView(source, R.id.order_custom_info, "field 'mCustomInfoLayout'");
    target.mCustomInfoLayout = finder.castView(view, R.id.order_custom_info, "field 'mCustomInfoLayout'");
  }

  /**
   * Clears the same fourteen fields that bind set; the click listeners stay on their views because
   * nothing here removes them.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.detailMoreLayout = null;
    target.mPullToRefreshView = null;
    target.orderListItemLayout = null;
    target.orderDetailTextAdLayout = null;
    target.orderMoreDetailsTV = null;
    target.orderMoreIV = null;
    target.tvPayNotice = null;
    target.orderIdTV = null;
    target.orderCopyTV = null;
    target.orderCodeTV = null;
    target.orderDetailsItemLayout = null;
    target.orderDetailadTV = null;
    target.mCustomInfoLayout = null;
  }
}
