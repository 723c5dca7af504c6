package com.wm.priberix.views.homepage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wm.priberix.R;

/**
 * ButterKnife's binding of HomePageScrollableSecondKillWareView (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class HomePageScrollableSecondKillWareView_ViewBinding implements Unbinder {
  private HomePageScrollableSecondKillWareView target;
  private View view_click_area_view;

  public HomePageScrollableSecondKillWareView_ViewBinding(final HomePageScrollableSecondKillWareView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.click_area_view, "method 'actionForwardPage'");
    view_click_area_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.actionForwardPage();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageScrollableSecondKillWareView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view_click_area_view.setOnClickListener(null);
    view_click_area_view = null;
  }
}
