/*
 * Binds the row view's three child views into its fields through a source view, and unbind()
 * clears them again.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;

public class CategoryFilterDrawerItemView_ViewBinding implements Unbinder {

  private CategoryFilterDrawerItemView target;

  /**
   * Single-argument form uses the item view itself as the root for the view lookups.
   */
  public CategoryFilterDrawerItemView_ViewBinding(CategoryFilterDrawerItemView target) {
    this(target, target);
  }

  public CategoryFilterDrawerItemView_ViewBinding(CategoryFilterDrawerItemView target,
      View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is missing from the
    // source or has the wrong type.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CategoryFilterDrawerItemView target = this.target;
    // A second unbind() fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvTitle = null;
    target.llContent = null;
  }
}
