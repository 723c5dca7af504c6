/*
 * Connects the vertical product card's seven view fields to the views with matching ids, and
 * clears those fields again. Unlike a field-only binder, bind also puts a debounced click listener
 * on the add button that calls the card's actionAddCart. unbind sets the seven fields to null but
 * does not remove that listener.
 */
package com.wm.priberix.views.homepage;

import android.view.View;

import com.wm.priberix.R;

public class HomePageListItemWaresDetailVertical$$ViewBinder<T extends HomePageListItemWaresDetailVertical> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_item_image_icon, "field 'mNetImageView'");
    target.mNetImageView = finder.castView(view, R.id.listview_item_image_icon, "field 'mNetImageView'");
    view = finder.findRequiredView(source, R.id.view_base_info, "field 'mViewBaseInfo'");
    target.mViewBaseInfo = view;
    view = finder.findRequiredView(source, R.id.text_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.text_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.text_current_price, "field 'tvCurrentPrice'");
    target.tvCurrentPrice = finder.castView(view, R.id.text_current_price, "field 'tvCurrentPrice'");
    view = finder.findRequiredView(source, R.id.text_former_price, "field 'tvFormerPrice'");
    target.tvFormerPrice = finder.castView(view, R.id.text_former_price, "field 'tvFormerPrice'");
    view = finder.findRequiredView(source, R.id.view_discount, "field 'viewDiscount'");
    target.viewDiscount = finder.castView(view, R.id.view_discount, "field 'viewDiscount'");
    // The failure text names both the field and the method because this single view serves as the
    // bound field and as the click source.
    view = finder.findRequiredView(source, R.id.image_add, "field 'imgAddCart' and method 'actionAddCart'");
    target.imgAddCart = finder.castView(view, R.id.image_add, "field 'imgAddCart'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // rapid double tap triggers one actionAddCart call; target is final so the anonymous class can
    // capture it.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.actionAddCart(
        );
      }
    });
  }

  /**
   * Covers the same seven fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.mNetImageView = null;
    target.mViewBaseInfo = null;
    target.tvName = null;
    target.tvCurrentPrice = null;
    target.tvFormerPrice = null;
    target.viewDiscount = null;
    target.imgAddCart = null;
  }
}
