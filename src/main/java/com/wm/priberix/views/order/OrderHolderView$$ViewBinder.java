/*
 * Connects an OrderHolderView to its inflated layout. bind looks up each required view by resource
 * id and casts it into the matching holder field. It also attaches debounced click listeners that
 * call the holder's onMoreclick and actionToOrderDetailPage. unbind clears the same fields, so
 * bind must run before the holder reads them.
 */
package com.wm.priberix.views.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;

public class OrderHolderView$$ViewBinder<T extends OrderHolderView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description string that the finder reports when the id is absent, so a
   * layout lacking any of these views fails here rather than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_tag, "field 'ivTag'");
    target.ivTag = finder.castView(view, R.id.iv_tag, "field 'ivTag'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_shop_total, "field 'tvShopTotal'");
    target.tvShopTotal = finder.castView(view, R.id.tv_shop_total, "field 'tvShopTotal'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
    target.tvOrderId = finder.castView(view, R.id.tv_order_id, "field 'tvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_order_info, "field 'tvOrderInfo'");
    target.tvOrderInfo = finder.castView(view, R.id.tv_order_info, "field 'tvOrderInfo'");
    view = finder.findRequiredView(source, R.id.order_item_more_btn, "field 'buttonMore' and method 'onMoreclick'");
    target.buttonMore = finder.castView(view, R.id.order_item_more_btn, "field 'buttonMore'");
    // The same order_item_more_btn view gets both the field and this listener;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so rapid taps reach
    // onMoreclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onMoreclick();
      }
    });
    view = finder.findRequiredView(source, R.id.order_wares_view, "field 'mOrderWaresView'");
    target.mOrderWaresView = finder.castView(view, R.id.order_wares_view, "field 'mOrderWaresView'");
    view = finder.findRequiredView(source, R.id.order_item_layout, "field 'mItemLayout'");
    target.mItemLayout = finder.castView(view, R.id.order_item_layout, "field 'mItemLayout'");
    view = finder.findRequiredView(source, R.id.state_layout, "field 'mBtnListLayout'");
    target.mBtnListLayout = finder.castView(view, R.id.state_layout, "field 'mBtnListLayout'");
    // order_item_info is bound only for its click, with no field, which is why unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.order_item_info, "method 'actionToOrderDetailPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.actionToOrderDetailPage();
      }
    });
  }

  /**
   * Clears only the ten fields set in bind; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.ivTag = null;
    target.tvStatus = null;
    target.tvShopTotal = null;
    target.tvOrderId = null;
    target.tvOrderInfo = null;
    target.buttonMore = null;
    target.mOrderWaresView = null;
    target.mItemLayout = null;
    target.mBtnListLayout = null;
  }
}
