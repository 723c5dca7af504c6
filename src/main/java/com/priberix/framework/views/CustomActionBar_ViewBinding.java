/*
 * Butter Knife binding fills twelve view fields of the action bar and wires four of those views to
 * its click methods. Each clickable view is also kept in a field of this binding, so that unbind
 * can detach its listener. The clicks go through DebouncingOnClickListener, which drops rapid
 * repeat clicks. Each click is wrapped in instrumentation enter and exit calls. unbind clears the
 * fields and listeners and may run only once.
 */
package com.priberix.framework.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.framework.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.views.message.FloatLayerTips;

public class CustomActionBar_ViewBinding implements Unbinder {
  private CustomActionBar target;

  /**
   * These four fields hold the views that carry listeners; unbind uses them to detach the
   * listeners, because the target's fields are nulled first.
   */
  private View iconBackClickView;
  private View tvMenuClickView;
  private View iconMenuOneClickView;
  private View iconMenuTwoClickView;

  public CustomActionBar_ViewBinding(CustomActionBar target) {
    this(target, target);
  }

  /**
   * target is final so the anonymous listeners can capture it and call its click methods.
   */
  public CustomActionBar_ViewBinding(final CustomActionBar target, View source) {
    this.target = target;

    // This temporary is reused for each view that needs both a field and a listener.
    View view;
    target.viewRoot = Utils.findRequiredView(source, R.id.rootView, "field 'viewRoot'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The error text names both the field and the method, so a missing id points at both bindings.
    view = Utils.findRequiredView(source, R.id.icon_back, "field 'iconBack' and method 'clickBack'");
    // castView checks the class separately from the lookup, so the untyped view can still receive
    // the listener.
    target.iconBack = Utils.castView(view, R.id.icon_back, "field 'iconBack'", ImageView.class);
    iconBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The enter call is paired with the exit call around the target's handler.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickBack();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.viewMenu = Utils.findRequiredView(source, R.id.view_menu, "field 'viewMenu'");
    view = Utils.findRequiredView(source, R.id.tv_menu, "field 'tvMenu' and method 'clickMenuTitle'");
    target.tvMenu = Utils.castView(view, R.id.tv_menu, "field 'tvMenu'", TextView.class);
    tvMenuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickMenuTitle();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // This container is bound as a plain View with no listener; only its icon child responds to
    // clicks.
    target.viewCart = Utils.findRequiredView(source, R.id.view_menu_one, "field 'viewCart'");
    view = Utils.findRequiredView(source, R.id.icon_menu_one, "field 'iconMenuOne' and method 'clickMenuOne'");
    target.iconMenuOne = Utils.castView(view, R.id.icon_menu_one, "field 'iconMenuOne'", NetImageView.class);
    iconMenuOneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickMenuOne();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Like the back icon, this icon is bound to both a field and a click method.
    view = Utils.findRequiredView(source, R.id.icon_menu_two, "field 'iconMenuTwo' and method 'clickMenuTwo'");
    target.iconMenuTwo = Utils.castView(view, R.id.icon_menu_two, "field 'iconMenuTwo'", ImageView.class);
    iconMenuTwoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickMenuTwo();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.add_car_price, "field 'tvCount'", TextView.class);
    target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
    // The last two lookups are type-checked views without click handlers.
    target.mFloatLayerTips = Utils.findRequiredViewAsType(source, R.id.float_Layer_Tips, "field 'mFloatLayerTips'", FloatLayerTips.class);
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.icon_title, "field 'imgTitle'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomActionBar target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
    target.tvTitle = null;
    target.iconBack = null;
    target.viewMenu = null;
    target.tvMenu = null;
    target.viewCart = null;
    target.iconMenuOne = null;
    target.iconMenuTwo = null;
    target.tvCount = null;
    target.viewBottomLine = null;
    target.mFloatLayerTips = null;
    target.imgTitle = null;

    // Removing the listeners drops the views' references to the handlers that capture target, so
    // the action bar is no longer reachable through them.
    iconBackClickView.setOnClickListener(null);
    iconBackClickView = null;
    tvMenuClickView.setOnClickListener(null);
    tvMenuClickView = null;
    iconMenuOneClickView.setOnClickListener(null);
    iconMenuOneClickView = null;
    iconMenuTwoClickView.setOnClickListener(null);
    iconMenuTwoClickView = null;
  }
}
