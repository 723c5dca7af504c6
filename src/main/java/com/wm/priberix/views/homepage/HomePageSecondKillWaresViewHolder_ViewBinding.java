package com.wm.priberix.views.homepage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wm.priberix.R;

/**
 * ButterKnife's binding of HomePageSecondKillWaresViewHolder (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class HomePageSecondKillWaresViewHolder_ViewBinding implements Unbinder {
  private HomePageSecondKillWaresViewHolder target;
  private View view_button_enter;
  private View view_view_wares;

  public HomePageSecondKillWaresViewHolder_ViewBinding(final HomePageSecondKillWaresViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_enter, "method 'actionClickEnterSencondKillPage'");
    view_button_enter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.actionClickEnterSencondKillPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_wares, "method 'actionForwardPage'");
    view_view_wares = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.actionForwardPage();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageSecondKillWaresViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view_button_enter.setOnClickListener(null);
    view_button_enter = null;

    view_view_wares.setOnClickListener(null);
    view_view_wares = null;
  }
}
