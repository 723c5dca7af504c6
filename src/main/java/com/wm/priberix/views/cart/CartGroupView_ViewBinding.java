package com.wm.priberix.views.cart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wm.priberix.R;

/**
 * ButterKnife's binding of CartGroupView (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class CartGroupView_ViewBinding implements Unbinder {
  private CartGroupView target;
  private View view_group_select_layout;
  private View view_group_content_layout;

  public CartGroupView_ViewBinding(final CartGroupView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.group_select_layout, "method 'onSelectClicked'");
    view_group_select_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.onSelectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_content_layout, "method 'onExpandClicked'");
    view_group_content_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.onExpandClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CartGroupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view_group_select_layout.setOnClickListener(null);
    view_group_select_layout = null;

    view_group_content_layout.setOnClickListener(null);
    view_group_content_layout = null;
  }
}
