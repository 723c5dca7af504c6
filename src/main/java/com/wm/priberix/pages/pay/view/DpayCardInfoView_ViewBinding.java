/*
 * Assigns DpayCardInfoView's four annotated fields from views found under source and clears them
 * in unbind. No click handlers are wired, and unbind throws if called twice, since the first call
 * drops the target.
 */
package com.wm.priberix.pages.pay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class DpayCardInfoView_ViewBinding implements Unbinder {
  private DpayCardInfoView target;

  public DpayCardInfoView_ViewBinding(DpayCardInfoView target, View source) {
    this.target = target;

    // Each lookup also checks the view's class, so a missing id or a different widget type fails
    // here at bind time.
    target.mIconIV = Utils.findRequiredViewAsType(source, R.id.card_icon_iv, "field 'mIconIV'", GAImageView.class);
    target.mCardName = Utils.findRequiredViewAsType(source, R.id.card_name_tv, "field 'mCardName'", TextView.class);
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.card_no_tv, "field 'mCardNo'", TextView.class);
    target.mUsedIV = Utils.findRequiredViewAsType(source, R.id.card_used_iv, "field 'mUsedIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    DpayCardInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconIV = null;
    target.mCardName = null;
    target.mCardNo = null;
    target.mUsedIV = null;
  }
}
