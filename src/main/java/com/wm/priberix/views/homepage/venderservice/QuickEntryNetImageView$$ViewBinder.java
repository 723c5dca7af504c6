/*
 * Finds the root layout, icon image and title text of a quick-entry cell by id, casts each to its
 * field's declared type and stores it on the target, failing when a view is absent; unbind nulls
 * those three fields.
 */
package com.wm.priberix.views.homepage.venderservice;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class QuickEntryNetImageView$$ViewBinder<T extends com.wm.priberix.views.homepage.venderservice.QuickEntryNetImageView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_root, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.view_root, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.listview_item_image_icon, "field 'netImageView'");
    target.netImageView = finder.castView(view, R.id.listview_item_image_icon, "field 'netImageView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.mRootView = null;
    target.netImageView = null;
    target.tvTitle = null;
  }
}
