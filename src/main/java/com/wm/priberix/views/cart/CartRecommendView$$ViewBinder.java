/*
 * Binds CartRecommendView's root view and HorizontalListView field to their layout ids, casting
 * the list to the field type, and nulls both on unbind. A missing id raises an error naming the
 * field.
 */
package com.wm.priberix.views.cart;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class CartRecommendView$$ViewBinder<T extends CartRecommendView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_root_layout, "field 'mRootLayout'");
    target.mRootLayout = view;
    view = finder.findRequiredView(source, R.id.recommend_ware_lv, "field 'mRecommendLV'");
    target.mRecommendLV = finder.castView(view, R.id.recommend_ware_lv, "field 'mRecommendLV'");
  }

  @Override public void unbind(T target) {
    target.mRootLayout = null;
    target.mRecommendLV = null;
  }
}
