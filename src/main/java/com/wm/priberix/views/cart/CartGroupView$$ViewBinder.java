/*
 * Binds CartGroupView's annotated fields to views in its inflated layout, wires its two click
 * handlers, and clears the fields on unbind. bind looks up each id through the finder and casts
 * where the field type is narrower than View. The description strings name the field or method in
 * the error raised when a required view is absent.
 */
package com.wm.priberix.views.cart;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class CartGroupView$$ViewBinder<T extends CartGroupView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_root_layout, "field 'mRootLayout'");
    target.mRootLayout = view;
    view = finder.findRequiredView(source, R.id.group_divider_view, "field 'mHeaderDividerView'");
    target.mHeaderDividerView = view;
    view = finder.findRequiredView(source, R.id.group_title_tv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.group_title_tv, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.group_select_layout, "field 'mSelectLayout' and method 'onSelectClicked'");
    target.mSelectLayout = view;
    // Clicks on the select layout go to GroupSelectClickListener, which is given this binder and
    // the target; the description string names onSelectClicked.
    view.setOnClickListener(new GroupSelectClickListener(this, target));
    view = finder.findRequiredView(source, R.id.group_select_cb, "field 'mSelectCB'");
    target.mSelectCB = finder.castView(view, R.id.group_select_cb, "field 'mSelectCB'");
    view = finder.findRequiredView(source, R.id.group_show_view, "field 'mShowView'");
    target.mShowView = view;
    view = finder.findRequiredView(source, R.id.group_expand_iv, "field 'mExpandIV'");
    target.mExpandIV = finder.castView(view, R.id.group_expand_iv, "field 'mExpandIV'");
    // group_content_layout gets only a click listener and no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.group_content_layout, "method 'onExpandClicked'");
    view.setOnClickListener(new GroupExpandClickListener(this, target));
  }

  /**
   * Only the seven fields are nulled. Listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mRootLayout = null;
    target.mHeaderDividerView = null;
    target.mTitleTV = null;
    target.mSelectLayout = null;
    target.mSelectCB = null;
    target.mShowView = null;
    target.mExpandIV = null;
  }
}
