/*
 * Fills OrderTraceViewBank's scroll view, trace list and pull-to-refresh fields from its layout by
 * resource id, and clears them again in unbind. ButterKnife.bind on the target runs this binder,
 * so the layout must already be inflated into the target.
 */
package com.wm.priberix.pages.mine.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.priberix.appframework.view.PullToRefreshView;
import com.wm.priberix.R;

public class OrderTraceViewBank$$ViewBinder<T extends OrderTraceViewBank> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing and castView fails on a type mismatch; the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.order_trace_scrollview, "field 'mScrollView'");
    target.mScrollView = (ScrollView) finder.castView(view, R.id.order_trace_scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.order_trace_list, "field 'mOrderTraceList'");
    target.mOrderTraceList = (LinearLayout) finder.castView(view, R.id.order_trace_list, "field 'mOrderTraceList'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) finder.castView(view, R.id.pull_to_refresh, "field 'mPullToRefreshView'");
  }

  /**
   * After this the target's view fields are null and must not be used until the next bind.
   */
  @Override public void unbind(final T target) {
    target.mScrollView = null;
    target.mOrderTraceList = null;
    target.mPullToRefreshView = null;
  }
}
