/*
 * Butter Knife binding for ConfirmAddressDialog, created by ButterKnife.bind in the dialog's
 * onCreate. The constructor looks up each required view by id and assigns the dialog's fields. It
 * also attaches debounced click listeners that call ignore, deliveryHere and changeAddress inside
 * the click instrumentation. unbind reverses all of it.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class ConfirmAddressDialog_ViewBinding implements Unbinder {
  private ConfirmAddressDialog target;

  private View ignoreView;

  private View sureView;

  private View changeView;

  public ConfirmAddressDialog_ViewBinding(final ConfirmAddressDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted text names the field in the message.
    target.mStoreLogo = Utils.findRequiredViewAsType(source, R.id.store_logo, "field 'mStoreLogo'", GAImageView.class);
    target.mStoreName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'mStoreName'", TextView.class);
    target.mAddressTV = Utils.findRequiredViewAsType(source, R.id.addr_confirm_addr_tv, "field 'mAddressTV'", TextView.class);
    target.mIgnoreCB = Utils.findRequiredViewAsType(source, R.id.addr_confirm_ignore_cb, "field 'mIgnoreCB'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.addr_confirm_ignore_layout, "method 'ignore'");
    // The clickable views are kept so unbind can detach their listeners.
    ignoreView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.ignore();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_confirm_sure_tv, "method 'deliveryHere'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.deliveryHere();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_confirm_change_tv, "method 'changeAddress'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.changeAddress();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmAddressDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoreLogo = null;
    target.mStoreName = null;
    target.mAddressTV = null;
    target.mIgnoreCB = null;

    // Removing the listeners drops the anonymous classes' references to the dialog.
    ignoreView.setOnClickListener(null);
    ignoreView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    changeView.setOnClickListener(null);
    changeView = null;
  }
}
