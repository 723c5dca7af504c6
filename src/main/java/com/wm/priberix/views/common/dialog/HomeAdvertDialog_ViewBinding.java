/*
 * Connects HomeAdvertDialog to its layout. The constructor looks up the advert image and close
 * views, stores the image in the dialog's mAdvertImage field, and routes each view's clicks to the
 * dialog's handler. Each click is wrapped in instrumentation enter and exit calls. unbind undoes
 * this once, and a second call throws.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class HomeAdvertDialog_ViewBinding implements Unbinder {
  private HomeAdvertDialog target;

  private View advertImageView;

  private View closeView;

  public HomeAdvertDialog_ViewBinding(HomeAdvertDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.advert_image, "field 'mAdvertImage' and method 'onClickAdvert'");
    target.mAdvertImage = Utils.castView(view, R.id.advert_image, "field 'mAdvertImage'", GAImageView.class);
    advertImageView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself on the
    // main thread, so a fast double tap runs onClickAdvert once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClickAdvert();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.advert_close, "method 'onClickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClickClose();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    HomeAdvertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above. Removing the
    // listeners stops the views from calling into the dialog.
    this.target = null;

    target.mAdvertImage = null;

    advertImageView.setOnClickListener(null);
    advertImageView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
