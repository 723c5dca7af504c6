/*
 * Fills the view's recyclerView field from the view with the recycler_view id when binding,
 * failing if that view is absent, and sets the field back to null on unbind.
 */
package com.wm.priberix.pages.mine.user.view;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class HotSaleView$$ViewBinder<T extends HotSaleView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
