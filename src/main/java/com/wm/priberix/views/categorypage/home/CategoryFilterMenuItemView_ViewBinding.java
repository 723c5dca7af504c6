/*
 * Fills rlRoot and tvTitle of a CategoryFilterMenuItemView with the views found by id under
 * source, and unbind clears both fields again.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CategoryFilterMenuItemView_ViewBinding implements Unbinder {
  private CategoryFilterMenuItemView target;

  public CategoryFilterMenuItemView_ViewBinding(CategoryFilterMenuItemView target, View source) {
    this.target = target;

    // If a view is not found under source or has the wrong type, the call fails and its message
    // names the field.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // unbind can only succeed once. After the first call target is null, so a second call throws
    // IllegalStateException.
    CategoryFilterMenuItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvTitle = null;
  }
}
