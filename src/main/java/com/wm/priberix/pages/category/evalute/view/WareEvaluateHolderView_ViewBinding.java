/*
 * Fills the view fields of a WareEvaluateHolderView from an inflated row. Each required lookup
 * finds the view by ID under source, checks its type and stores it on the target. A lookup throws
 * an exception naming the field if the view is missing. No click listeners are attached here, so
 * unbind only clears the fields, once, and throws if called a second time.
 */
package com.wm.priberix.pages.category.evalute.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

public class WareEvaluateHolderView_ViewBinding implements Unbinder {
  private WareEvaluateHolderView target;

  public WareEvaluateHolderView_ViewBinding(WareEvaluateHolderView target, View source) {
    this.target = target;

    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.mOrderRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'mOrderRatingBar'", RatingBar.class);
    target.tvEvaluateContent = Utils.findRequiredViewAsType(source, R.id.tv_evalute, "field 'tvEvaluateContent'", TextView.class);
    target.ivExpandContent = Utils.findRequiredViewAsType(source, R.id.iv_expand_content, "field 'ivExpandContent'", ImageView.class);
    // The divider and spacer are stored as plain View fields, so only their presence is checked
    // and no cast is needed.
    target.vBottomStub = Utils.findRequiredView(source, R.id.view_bottom_stub, "field 'vBottomStub'");
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_priberix_reply, "field 'tvReply'", TextView.class);
    target.vTopLine = Utils.findRequiredView(source, R.id.view_top_line, "field 'vTopLine'");
    target.mTagListLayout = Utils.findRequiredViewAsType(source, R.id.ware_evaluate_tag_list_layout, "field 'mTagListLayout'", AutoChangeLineViewGroup.class);
    target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.img_civAvater, "field 'mCircleImageView'", GAImageView.class);
  }

  @Override
  public void unbind() {
    WareEvaluateHolderView target = this.target;
    // target is nulled just below, so this check stops the fields being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMobile = null;
    target.tvTime = null;
    target.mOrderRatingBar = null;
    target.tvEvaluateContent = null;
    target.ivExpandContent = null;
    target.vBottomStub = null;
    target.tvReply = null;
    target.vTopLine = null;
    target.mTagListLayout = null;
    target.mCircleImageView = null;
  }
}
