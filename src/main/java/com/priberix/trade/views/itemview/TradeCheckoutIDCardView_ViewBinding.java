/*
 * Fills the six view fields of TradeCheckoutIDCardView with views looked up by id in a source
 * view, and sets them back to null on unbind.
 */
package com.priberix.trade.views.itemview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.trade.R;

public class TradeCheckoutIDCardView_ViewBinding implements Unbinder {
  private TradeCheckoutIDCardView target;

  public TradeCheckoutIDCardView_ViewBinding(TradeCheckoutIDCardView target) {
    // Uses the target as its own source view, matching ButterKnife.bind(this, this) in the view's
    // init.
    this(target, target);
  }

  public TradeCheckoutIDCardView_ViewBinding(TradeCheckoutIDCardView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the inflated layout or the view has
    // another type, so layout and fields must stay in step.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleTv'", TextView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.promptTv, "field 'mPromptTv'", TextView.class);
    target.mNameLabelTv = Utils.findRequiredViewAsType(source, R.id.nameLabelTv, "field 'mNameLabelTv'", TextView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'mNameEt'", EditText.class);
    target.mIdCardLabelTv = Utils.findRequiredViewAsType(source, R.id.idCardLabelTv, "field 'mIdCardLabelTv'", TextView.class);
    target.mIdCardEt = Utils.findRequiredViewAsType(source, R.id.idCardEt, "field 'mIdCardEt'", EditText.class);
  }

  @Override
  public void unbind() {
    TradeCheckoutIDCardView target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mPromptTv = null;
    target.mNameLabelTv = null;
    target.mNameEt = null;
    target.mIdCardLabelTv = null;
    target.mIdCardEt = null;
  }
}
