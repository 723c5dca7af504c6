/*
 * Fills UnrangeItemWareView's six annotated fields from the inflated layout, type-checking each
 * one, and unbind nulls them again. Field lookup is the only work. Clicks are attached later by
 * the view's bindData.
 */
package com.wm.priberix.pages.shopcart.unrange;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class UnrangeItemWareView_ViewBinding implements Unbinder {
  private UnrangeItemWareView target;

  /**
   * Each lookup requires the id to exist and the view to have the stated class. A missing id or a
   * wrong class stops binding with an exception.
   */
  public UnrangeItemWareView_ViewBinding(UnrangeItemWareView target, View source) {
    this.target = target;

    target.niv = Utils.findRequiredViewAsType(source, R.id.niv, "field 'niv'", GAImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.rlInvalid = Utils.findRequiredViewAsType(source, R.id.rl_invalid, "field 'rlInvalid'", RelativeLayout.class);
    target.tvInvalid = Utils.findRequiredViewAsType(source, R.id.tv_invalid, "field 'tvInvalid'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    UnrangeItemWareView target = this.target;
    // The target is read and cleared before its fields, so a repeated call throws instead of
    // running the clearing a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.niv = null;
    target.tvLabel = null;
    target.rlInvalid = null;
    target.tvInvalid = null;
    target.ivCheck = null;
    target.tvTitle = null;
  }
}
