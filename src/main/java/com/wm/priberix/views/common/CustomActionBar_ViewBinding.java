package com.wm.priberix.views.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wm.priberix.R;

/**
 * ButterKnife's binding of CustomActionBar (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class CustomActionBar_ViewBinding implements Unbinder {
  private CustomActionBar target;
  private View view_icon_back;
  private View view_icon_menu_one;
  private View view_icon_menu_two;
  private View view_tv_menu;

  public CustomActionBar_ViewBinding(final CustomActionBar target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icon_back, "method 'clickBack'");
    view_icon_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_menu_one, "method 'clickMenuOne'");
    view_icon_menu_one = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.clickMenuOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_menu_two, "method 'clickMenuTwo'");
    view_icon_menu_two = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.clickMenuTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu, "method 'clickMenuTitle'");
    view_tv_menu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.clickMenuTitle();
      }
    });
  }

  @Override
  public void unbind() {
    CustomActionBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view_icon_back.setOnClickListener(null);
    view_icon_back = null;

    view_icon_menu_one.setOnClickListener(null);
    view_icon_menu_one = null;

    view_icon_menu_two.setOnClickListener(null);
    view_icon_menu_two = null;

    view_tv_menu.setOnClickListener(null);
    view_tv_menu = null;
  }
}
