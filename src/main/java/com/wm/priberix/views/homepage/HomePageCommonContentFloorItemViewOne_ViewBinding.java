package com.wm.priberix.views.homepage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wm.priberix.R;

/**
 * ButterKnife's binding of HomePageCommonContentFloorItemViewOne (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class HomePageCommonContentFloorItemViewOne_ViewBinding implements Unbinder {
  private HomePageCommonContentFloorItemViewOne target;
  private View view_item_view_container;
  private View view_item_view_like;

  public HomePageCommonContentFloorItemViewOne_ViewBinding(final HomePageCommonContentFloorItemViewOne target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_view_container, "method 'onClickView'");
    view_item_view_container = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.onClickView();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_like, "method 'onClickLikeView'");
    view_item_view_like = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.onClickLikeView();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageCommonContentFloorItemViewOne target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view_item_view_container.setOnClickListener(null);
    view_item_view_container = null;

    view_item_view_like.setOnClickListener(null);
    view_item_view_like = null;
  }
}
