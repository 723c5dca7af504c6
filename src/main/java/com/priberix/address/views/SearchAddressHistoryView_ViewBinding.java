/*
 * Looks up SearchAddressHistoryView's list and clear control by id and stores both in its fields.
 * It also keeps the clear view in a field of its own, so unbind can detach the tap listener it
 * installs. A tap goes through a debouncing listener, which calls clearHistory between
 * instrumentation enter and exit calls. unbind nulls the fields, removes the listener and refuses
 * a second call.
 */
package com.priberix.address.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.address.R;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SearchAddressHistoryView_ViewBinding implements Unbinder {
  private SearchAddressHistoryView target;

  private View view7f0b00bc;

  public SearchAddressHistoryView_ViewBinding(SearchAddressHistoryView target) {
    this(target, target);
  }

  public SearchAddressHistoryView_ViewBinding(final SearchAddressHistoryView target, View source) {
    this.target = target;

    target.mHistoryLV = Utils.findRequiredViewAsType(source, R.id.history_lv, "field 'mHistoryLV'", SwipeMenuListView.class);
    View view;
    // The description string names both the field and the method, so a missing view's error points
    // at both uses.
    view = Utils.findRequiredView(source, R.id.history_operate_clear_iv, "field 'mClearIV' and method 'clearHistory'");
    target.mClearIV = view;
    view7f0b00bc = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables, so a quick
    // double tap calls clearHistory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The enter and exit calls bracket the handler, so the instrumentation measures only
        // clearHistory's run.
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.clearHistory();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    SearchAddressHistoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHistoryLV = null;
    target.mClearIV = null;

    // The anonymous listener captures the target, so removing it drops the view's reference to the
    // unbound target.
    view7f0b00bc.setOnClickListener(null);
    view7f0b00bc = null;
  }
}
