/*
 * Connects a CustomActionBar to the views of its inflated layout through Butter Knife. bind looks
 * up each id in source and stores the view, or a cast of it, in the matching field of the target.
 * For the back button, the menu title and the two menu icons it also attaches a click listener
 * that forwards to the target's click method. unbind sets every field bound here back to null, so
 * after unbind none of the twelve references is held.
 */
package com.wm.priberix.views.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

// Generated code from Butter Knife. Do not modify!
public class CustomActionBar$$ViewBinder<T extends com.wm.priberix.views.common.CustomActionBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, so each listener is attached to the view found just
    // before it.
    View view;
    // A required lookup throws when the id is absent, and the quoted text naming the field and
    // method is used only to describe that failure.
    view = finder.findRequiredView(source, R.id.rootView, "field 'viewRoot'");
    target.viewRoot = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.icon_back, "field 'iconBack' and method 'clickBack'");
    target.iconBack = finder.castView(view, R.id.icon_back, "field 'iconBack'");
    // DebouncingOnClickListener ignores a tap that follows another too closely, so quick repeated
    // taps reach clickBack once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The enter and exit calls bracket the forwarded call so the instrumentation sees where
          // the click starts and ends.
          NBSActionInstrumentation.onClickEventEnter(p0, this);
          target.clickBack();
          NBSActionInstrumentation.onClickEventExit();     
        }
      });
    view = finder.findRequiredView(source, R.id.view_menu, "field 'viewMenu'");
    target.viewMenu = view;
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'tvMenu' and method 'clickMenuTitle'");
    target.tvMenu = finder.castView(view, R.id.tv_menu, "field 'tvMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
          target.clickMenuTitle();
          NBSActionInstrumentation.onClickEventExit();     
        }
      });
    // Field names and ids differ here: view_menu_one fills viewCart, and add_car_price below fills
    // tvCount.
    view = finder.findRequiredView(source, R.id.view_menu_one, "field 'viewCart'");
    target.viewCart = view;
    view = finder.findRequiredView(source, R.id.icon_menu_one, "field 'iconMenuOne' and method 'clickMenuOne'");
    target.iconMenuOne = finder.castView(view, R.id.icon_menu_one, "field 'iconMenuOne'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
          target.clickMenuOne();
          NBSActionInstrumentation.onClickEventExit();     
        }
      });
    view = finder.findRequiredView(source, R.id.icon_menu_two, "field 'iconMenuTwo' and method 'clickMenuTwo'");
    target.iconMenuTwo = finder.castView(view, R.id.icon_menu_two, "field 'iconMenuTwo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
          target.clickMenuTwo();
          NBSActionInstrumentation.onClickEventExit();     
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_price, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.add_car_price, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
    target.viewBottomLine = view;
    view = finder.findRequiredView(source, R.id.float_Layer_Tips, "field 'mFloatLayerTips'");
    target.mFloatLayerTips = finder.castView(view, R.id.float_Layer_Tips, "field 'mFloatLayerTips'");
    view = finder.findRequiredView(source, R.id.icon_title, "field 'imgTitle'");
    target.imgTitle = finder.castView(view, R.id.icon_title, "field 'imgTitle'");
  }

  /**
   * Only the references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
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
  }
}
