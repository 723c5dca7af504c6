/*
 * Binds SearchAddressHistoryView's views. It finds the history list and the clear control and
 * routes clear clicks to clearHistory. unbind clears both and may run only once.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuListView;

public class SearchAddressHistoryView_ViewBinding implements Unbinder {
  private SearchAddressHistoryView target;

  private View clearView;

  public SearchAddressHistoryView_ViewBinding(final SearchAddressHistoryView target, View source) {
    this.target = target;

    View view;
    target.mHistoryLV = Utils.findRequiredViewAsType(source, R.id.history_lv, "field 'mHistoryLV'", SwipeMenuListView.class);
    // The clear control is both a field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.history_operate_clear_iv, "field 'mClearIV' and method 'clearHistory'");
    target.mClearIV = view;
    clearView = view;
    // The debounced listener forwards clicks to clearHistory between the instrumentation hooks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.clearHistory();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    SearchAddressHistoryView target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHistoryLV = null;
    target.mClearIV = null;

    // Removing the listener drops the anonymous listener's hold on the history view.
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
