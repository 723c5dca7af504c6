/*
 * Connects a cart dialog to its layout: it looks up each required child view by id, stores it in
 * the dialog's fields, and routes clicks on the close, select-all and confirm views to the
 * dialog's onClose, onSelectClick and onConfirm methods. The constructor does all the binding.
 * unbind is the matching teardown and may run only once per binding. It nulls the dialog's fields
 * and detaches the three listeners, so the dialog can be released after the views are gone.
 */
package com.wm.priberix.pages.shopcart.unrange;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CartUnrangeDialog_ViewBinding implements Unbinder {
  private CartUnrangeDialog target;

  /**
   * These keep the clickable views, so unbind can remove their listeners after the dialog's own
   * fields have been nulled.
   */
  private View viewIvClose;

  private View viewTvSelectAll;

  private View viewBtConfirm;

  public CartUnrangeDialog_ViewBinding(CartUnrangeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClose'");
    target.ivClose = view;
    viewIvClose = view;
    // Each listener keeps the constructor's target parameter, not the field, so clearing
    // this.target alone would not release the dialog. The debouncing base class drops repeated
    // taps that arrive before the previous one is reset. The enter and exit calls bracket the
    // handler for click instrumentation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClose();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The view is cast only after the lookup because the same reference is also needed as a plain
    // View to attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelAll' and method 'onSelectClick'");
    target.tvSelAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelAll'", TextView.class);
    viewTvSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onSelectClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onConfirm'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", GradientButton.class);
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onConfirm();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CartUnrangeDialog target = this.target;
    // A second call fails fast instead of dereferencing listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.llContent = null;
    target.tvTips = null;
    target.recyclerView = null;
    target.tvSelAll = null;
    target.btConfirm = null;

    // Removing the listeners drops the last references the views hold to the dialog through the
    // anonymous classes.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvSelectAll.setOnClickListener(null);
    viewTvSelectAll = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
