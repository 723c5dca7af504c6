package com.wm.priberix.views.homepage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wm.priberix.R;

/**
 * ButterKnife's binding of HomePageListItemWaresDetailVertical (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class HomePageListItemWaresDetailVertical_ViewBinding implements Unbinder {
  private HomePageListItemWaresDetailVertical target;
  private View view_image_add;

  public HomePageListItemWaresDetailVertical_ViewBinding(final HomePageListItemWaresDetailVertical target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_add, "method 'actionAddCart'");
    view_image_add = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.actionAddCart();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageListItemWaresDetailVertical target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view_image_add.setOnClickListener(null);
    view_image_add = null;
  }
}
