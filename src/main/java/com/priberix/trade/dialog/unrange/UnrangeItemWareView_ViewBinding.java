/*
 * Binds UnrangeItemWareView's six view fields from a source view when constructed, and sets them
 * back to null on unbind.
 */
package com.priberix.trade.dialog.unrange;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;

/**
 * ButterKnife's binding of UnrangeItemWareView (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class UnrangeItemWareView_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null, so that a second unbind can be detected.
   */
  private UnrangeItemWareView target;

  public UnrangeItemWareView_ViewBinding(final UnrangeItemWareView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and its
    // message names the field.
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.niv = Utils.findRequiredViewAsType(source, R.id.niv, "field 'niv'", GAImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvInvalid = Utils.findRequiredViewAsType(source, R.id.tv_invalid, "field 'tvInvalid'", TextView.class);
    target.rlInvalid = Utils.findRequiredViewAsType(source, R.id.rl_invalid, "field 'rlInvalid'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UnrangeItemWareView target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.ivCheck = null;
    target.niv = null;
    target.tvTitle = null;
    target.tvLabel = null;
    target.tvInvalid = null;
    target.rlInvalid = null;
  }
}
