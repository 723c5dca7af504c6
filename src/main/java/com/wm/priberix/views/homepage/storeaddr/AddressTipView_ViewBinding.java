/*
 * Binds AddressTipView's views. It looks up the root, text and delete views and routes delete
 * clicks to dismiss. unbind clears them and may run only once.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class AddressTipView_ViewBinding implements Unbinder {
  private AddressTipView target;

  private View deleteView;

  public AddressTipView_ViewBinding(final AddressTipView target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.address_tip_root_view, "field 'mRootView'");
    target.mTextTV = Utils.findRequiredViewAsType(source, R.id.address_tip_text_tv, "field 'mTextTV'", TextView.class);
    // The delete view is both a field and a click target, so it is found once and then cast; the
    // description names both for error messages.
    view = Utils.findRequiredView(source, R.id.address_tip_delete_iv, "field 'mTipDelete' and method 'dismiss'");
    // The cast fails if the view with this id is not an ImageView.
    target.mTipDelete = Utils.castView(view, R.id.address_tip_delete_iv, "field 'mTipDelete'", ImageView.class);
    deleteView = view;
    // The debounced listener calls dismiss between the instrumentation enter and exit hooks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.dismiss();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    AddressTipView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTextTV = null;
    target.mTipDelete = null;

    // Detaching the listener drops its hold on the tip view.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
