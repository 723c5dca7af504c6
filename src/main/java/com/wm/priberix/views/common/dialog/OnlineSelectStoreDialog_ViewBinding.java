/*
 * Binds OnlineSelectStoreDialog's store list into mStoreListView and routes the close button to
 * onClickCloseDialog through a debouncing listener bracketed by instrumentation calls. Item clicks
 * are not set here; the dialog attaches them in onCreate. unbind clears the list field and the
 * close listener, and throws if run twice.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class OnlineSelectStoreDialog_ViewBinding implements Unbinder {
  private OnlineSelectStoreDialog target;

  private View closeView;

  public OnlineSelectStoreDialog_ViewBinding(OnlineSelectStoreDialog target, View source) {
    this.target = target;

    View view;
    // Fails at once if the list id is missing or the view is not a ListView.
    target.mStoreListView = Utils.findRequiredViewAsType(source, R.id.select_store_list_view, "field 'mStoreListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.select_store_close, "method 'onClickCloseDialog'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClickCloseDialog();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    OnlineSelectStoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoreListView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
