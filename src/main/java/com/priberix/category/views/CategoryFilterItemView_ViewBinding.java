/*
 * Binds the chip's root, title and close icon into its fields, and unbind() nulls them again.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.category.R;

public class CategoryFilterItemView_ViewBinding implements Unbinder {

  private CategoryFilterItemView target;

  public CategoryFilterItemView_ViewBinding(CategoryFilterItemView target) {
    this(target, target);
  }

  /**
   * The source view is the root searched for each id; the one-argument form passes the target
   * itself.
   */
  public CategoryFilterItemView_ViewBinding(CategoryFilterItemView target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    CategoryFilterItemView target = this.target;
    // Calling unbind() a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvTitle = null;
    target.ivClose = null;
  }
}
