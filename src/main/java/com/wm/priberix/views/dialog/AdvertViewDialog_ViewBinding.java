/*
 * Binds AdvertViewDialog's iconAdvert field and its image and close clicks to enterToAdvert and
 * closeDialog through debouncing listeners. Each click is wrapped in NBSActionInstrumentation
 * enter and exit calls. unbind clears the field and both listeners.
 */
package com.wm.priberix.views.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class AdvertViewDialog_ViewBinding implements Unbinder {
  private AdvertViewDialog target;

  private View iconView;

  private View closeView;

  public AdvertViewDialog_ViewBinding(final AdvertViewDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icon_advert, "field 'iconAdvert' and method 'enterToAdvert'");
    // castView throws if the view is not a GAImageView. The field is set during binding, which the
    // constructor runs before initView reads it.
    target.iconAdvert = Utils.castView(view, R.id.icon_advert, "field 'iconAdvert'", GAImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // target is copied to a local variable so the binding's field can be cleared first and the
    // view's iconAdvert field nulled afterwards.
    AdvertViewDialog target = this.target;
    // A second unbind finds target null and throws, so bindings can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field releases the image view held by the target.
    target.iconAdvert = null;

    iconView.setOnClickListener(null);
    iconView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
