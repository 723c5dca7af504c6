/*
 * Binds three views of OrderTraceView's layout by id into its package-visible fields, and nulls
 * them on unbind. findRequiredView fails when an id is absent from the inflated layout, and the
 * quoted field name goes into the error text; castView converts each view to its field's type.
 */
package com.wm.priberix.pages.mine.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.priberix.appframework.view.PullToRefreshView;
import com.wm.priberix.R;

public class OrderTraceView$$ViewBinder<T extends OrderTraceView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_trace_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.order_trace_scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.order_trace_list, "field 'mOrderTraceList'");
    target.mOrderTraceList = finder.castView(view, R.id.order_trace_list, "field 'mOrderTraceList'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.pull_to_refresh, "field 'mPullToRefreshView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields means the target no longer holds the layout's views after unbind.
    target.mScrollView = null;
    target.mOrderTraceList = null;
    target.mPullToRefreshView = null;
  }
}
