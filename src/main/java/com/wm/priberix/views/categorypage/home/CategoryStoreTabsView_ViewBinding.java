/*
 * Assigns CategoryStoreTabsView's rlRoot and llContent from an inflated hierarchy by id, using
 * ButterKnife's findRequiredViewAsType, which fails when a view is missing or has another type.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CategoryStoreTabsView_ViewBinding implements Unbinder {
  private CategoryStoreTabsView target;

  public CategoryStoreTabsView_ViewBinding(CategoryStoreTabsView target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CategoryStoreTabsView target = this.target;
    // A second unbind throws, because the first one nulls both the stored target and the bound
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.llContent = null;
  }
}
