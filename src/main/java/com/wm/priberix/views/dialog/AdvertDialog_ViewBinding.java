/*
 * Binds the advert image and close button in the source view to AdvertDialog's enterToAdvert and
 * closeDialog through debouncing click listeners. Each call is wrapped in NBSActionInstrumentation
 * enter and exit calls. unbind detaches both listeners.
 */
package com.wm.priberix.views.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class AdvertDialog_ViewBinding implements Unbinder {
  private AdvertDialog target;

  private View advertView;

  private View closeView;

  public AdvertDialog_ViewBinding(final AdvertDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string goes into
    // that error message.
    view = Utils.findRequiredView(source, R.id.icon_advert, "method 'enterToAdvert'");
    advertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The instrumentation enter call comes before the dialog method and the exit call after
        // it, so the click is measured around it.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.enterToAdvert();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'closeDialog'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.closeDialog();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once, since a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    advertView.setOnClickListener(null);
    advertView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
