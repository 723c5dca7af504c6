/*
 * Wires MoreInfoBottomDialog's four rows to the dialog's single onViewClicked handler and stores
 * the first row in tvUseInformation. Each row gets its own debouncing listener that passes the
 * clicked view on, so the handler's switch on view id can tell the rows apart. Instrumentation
 * enter and exit calls bracket each click. unbind clears the field and all four listeners, and it
 * works only once.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class MoreInfoBottomDialog_ViewBinding implements Unbinder {
  private MoreInfoBottomDialog target;

  private View useInformationView;

  private View consumptionRecordView;

  private View bankCardListView;

  private View cancelView;

  public MoreInfoBottomDialog_ViewBinding(MoreInfoBottomDialog target, View source) {
    this.target = target;

    View view;
    // Only this row is both a field and a click target. The other three are looked up just to
    // attach listeners, and each lookup fails at once if its id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_use_information, "field 'tvUseInformation' and method 'onViewClicked'");
    target.tvUseInformation = Utils.castView(view, R.id.tv_use_information, "field 'tvUseInformation'", TextView.class);
    useInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consumption_record, "method 'onViewClicked'");
    consumptionRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_bank_card_list, "method 'onViewClicked'");
    bankCardListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    MoreInfoBottomDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the views makes a second unbind throw at the check above
    // instead of touching views already set to null.
    this.target = null;

    target.tvUseInformation = null;

    useInformationView.setOnClickListener(null);
    useInformationView = null;
    consumptionRecordView.setOnClickListener(null);
    consumptionRecordView = null;
    bankCardListView.setOnClickListener(null);
    bankCardListView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
