/*
 * Looks up the store header's child views by id within the row and stores them in its public
 * fields. unbind nulls those fields and throws if it is called a second time.
 */
package com.priberix.trade.dialog.unrange;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;

/**
 * 头部
 *
 */
public class UnrangeItemStoreView_ViewBinding implements Unbinder {
  private UnrangeItemStoreView target;

  public UnrangeItemStoreView_ViewBinding(UnrangeItemStoreView target) {
    // The row is both the target and the search root, since its layout was inflated into itself.
    this(target, target);
  }

  public UnrangeItemStoreView_ViewBinding(UnrangeItemStoreView target, View source) {
    this.target = target;

    // The divider is kept as a plain View. The other views are checked against their expected
    // types, and a missing id or a wrong type throws.
    target.vDiv = Utils.findRequiredView(source, R.id.v_divider, "field 'vDiv'");
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.nivLogo = Utils.findRequiredViewAsType(source, R.id.niv, "field 'nivLogo'", GAImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    UnrangeItemStoreView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDiv = null;
    target.ivCheck = null;
    target.nivLogo = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
  }
}
