/*
 * Finds each OrderActionBar view by id and stores it in the target's fields, then wires the back
 * icon, right icon and network image to target.onViewClicked. Each click goes through a debouncing
 * listener, between NBSActionInstrumentation enter and exit calls. The three clickable views are
 * kept in fields so unbind can detach their listeners after clearing the target's fields; unbind
 * works once only.
 */
package com.wm.priberix.views.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.live.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OrderActionBar_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which marks the bindings as cleared.
   */
  private OrderActionBar target;

  private View viewIvRight;
  private View viewNetImage;
  private View viewIconBack;

  public OrderActionBar_ViewBinding(OrderActionBar target, View source) {
    this.target = target;

    // tvTitle is looked up by the com.priberix.live.R id, the same id OrderActionBar's annotation
    // uses.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // findRequiredView throws when the id is missing, with a message naming the field and method.
    View view = Utils.findRequiredView(source, com.wm.priberix.R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, com.wm.priberix.R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    // The debouncing listener drops clicks that come before the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The enter and exit calls bracket the target's handler so the click is recorded as one
        // action.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, com.wm.priberix.R.id.netImageView, "field 'netImageView' and method 'onViewClicked'");
    target.netImageView = Utils.castView(view, com.wm.priberix.R.id.netImageView, "field 'netImageView'", GAImageView.class);
    viewNetImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // rootLayout is only stored; it gets no click handling.
    target.rootLayout = Utils.findRequiredView(source, com.wm.priberix.R.id.root_layout, "field 'rootLayout'");
    view = Utils.findRequiredView(source, com.wm.priberix.R.id.icon_back, "field 'iconBack' and method 'onViewClicked'");
    target.iconBack = Utils.castView(view, com.wm.priberix.R.id.icon_back, "field 'iconBack'", ImageView.class);
    viewIconBack = view;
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
    OrderActionBar target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.netImageView = null;
    target.rootLayout = null;
    target.iconBack = null;

    // Removing the listeners stops the views from holding the target through these anonymous
    // classes.
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewNetImage.setOnClickListener(null);
    viewNetImage = null;
    viewIconBack.setOnClickListener(null);
    viewIconBack = null;
  }
}
