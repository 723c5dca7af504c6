/*
 * Looks up the pull-to-refresh layout, list and empty view by id in the source and stores each on
 * the target with its field's type; unbind sets the same fields back to null.
 */
package com.wm.priberix.pages.focus.view;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class FocusBusinessNativeView$$ViewBinder<T extends com.wm.priberix.pages.focus.view.FocusBusinessNativeView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted field name goes into that
    // failure message.
    view = finder.findRequiredView(source, R.id.mPullToRefreshView, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.mPullToRefreshView, "field 'mPullToRefreshView'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.mEmptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.mEmptyView, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    target.mPullToRefreshView = null;
    target.mListView = null;
    target.mEmptyView = null;
  }
}
