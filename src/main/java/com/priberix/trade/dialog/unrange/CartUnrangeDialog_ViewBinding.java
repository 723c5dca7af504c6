/*
 * Connects CartUnrangeDialog's annotated fields to views in its layout and routes clicks on the
 * close icon, the select-all text and the confirm button to onClose, onSelectClick and onConfirm.
 * Each listener debounces, dropping rapid repeat clicks, and wraps the call in the click
 * instrumentation's enter and exit. unbind clears the fields and listeners; it may run once, and a
 * second call throws.
 */
package com.priberix.trade.dialog.unrange;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.priberix.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 清除购物车超区商品弹层
 *
 */
public class CartUnrangeDialog_ViewBinding implements Unbinder {
  private CartUnrangeDialog target;

  private View ivCloseView;

  private View tvSelectAllView;

  private View btConfirmView;

  public CartUnrangeDialog_ViewBinding(CartUnrangeDialog target) {
    // Uses the dialog window's decor view as the search root, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public CartUnrangeDialog_ViewBinding(final CartUnrangeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the string names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClose'");
    target.ivClose = view;
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClose();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelAll' and method 'onSelectClick'");
    // castView checks the found view against the field's type and throws on a mismatch.
    target.tvSelAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelAll'", TextView.class);
    tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onSelectClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onConfirm'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", GradientButton.class);
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onConfirm();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CartUnrangeDialog target = this.target;
    // target is cleared first, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.llContent = null;
    target.tvTips = null;
    target.recyclerView = null;
    target.tvSelAll = null;
    target.btConfirm = null;

    // The listeners are removed so these views no longer reach the dialog.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
