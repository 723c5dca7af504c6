/*
 * Binds the four views of a FocusBusinessShowView from a layout source and wires the add-topic
 * click. Each required view is looked up by id and cast into the matching target field. The
 * add-topic view also gets a debounced click listener that calls onAddTopic between
 * instrumentation enter and exit calls. unbind nulls the same four fields, so the target no longer
 * holds these view references after it runs.
 */
package com.wm.priberix.pages.focus.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;

public  class FocusBusinessShowView$$ViewBinder<T extends FocusBusinessShowView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mPullToRefreshView, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.mPullToRefreshView, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mEmptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.mEmptyView, "field 'mEmptyView'");
    // The description names both the field and the click method, because this single lookup serves
    // both the field assignment and the listener.
    view = finder.findRequiredView(source, R.id.mShowAddTopic, "field 'mShowAddTopic' and method 'onAddTopic'");
    target.mShowAddTopic = finder.castView(view, R.id.mShowAddTopic, "field 'mShowAddTopic'");
    // The listener is set on the looked-up view itself, so the click works through the same object
    // that was cast into mShowAddTopic.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onAddTopic();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPullToRefreshView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mShowAddTopic = null;
  }
}
