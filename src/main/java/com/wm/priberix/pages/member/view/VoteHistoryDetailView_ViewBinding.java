/*
 * Fills and clears the ten ButterKnife-bound view fields of VoteHistoryDetailView. The constructor
 * looks up each field's id under the source view and casts the result to the declared type. unbind
 * nulls the same ten fields, and it can only run once per binding instance. The target must have
 * inflated its layout before this runs, because every lookup is required.
 */
package com.wm.priberix.pages.member.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.GradientColorCircleProgressView;

/**
 * ButterKnife.bind in VoteHistoryDetailView pairs with this class by the _ViewBinding name suffix.
 */
public class VoteHistoryDetailView_ViewBinding implements Unbinder {
  private VoteHistoryDetailView target;

  /**
   * source is the view tree searched for ids. Here it is the target itself, because the detail
   * view binds with (this, this).
   */
  public VoteHistoryDetailView_ViewBinding(VoteHistoryDetailView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has a different type, so a layout change surfaces here on construction.
    target.mVoteContentLeftTitle = Utils.findRequiredViewAsType(source, R.id.vote_content_left_title, "field 'mVoteContentLeftTitle'", TextView.class);
    target.mVoteContentRightTitle = Utils.findRequiredViewAsType(source, R.id.vote_content_right_title, "field 'mVoteContentRightTitle'", TextView.class);
    target.mVoteContentSubtitle = Utils.findRequiredViewAsType(source, R.id.vote_content_subtitle, "field 'mVoteContentSubtitle'", TextView.class);
    target.mVoteContentLeftContent = Utils.findRequiredViewAsType(source, R.id.vote_content_left_content, "field 'mVoteContentLeftContent'", TextView.class);
    target.mVoteContentLeftRatio = Utils.findRequiredViewAsType(source, R.id.vote_content_left_ratio, "field 'mVoteContentLeftRatio'", GradientColorCircleProgressView.class);
    target.mVoteContentLeftRemarkWinner = Utils.findRequiredViewAsType(source, R.id.vote_content_left_remark_winner, "field 'mVoteContentLeftRemarkWinner'", ImageView.class);
    target.mVoteContentRightContent = Utils.findRequiredViewAsType(source, R.id.vote_content_right_content, "field 'mVoteContentRightContent'", TextView.class);
    target.mVoteContentRightRatio = Utils.findRequiredViewAsType(source, R.id.vote_content_right_ratio, "field 'mVoteContentRightRatio'", GradientColorCircleProgressView.class);
    target.mVoteContentRightRemarkWinner = Utils.findRequiredViewAsType(source, R.id.vote_content_right_remark_winner, "field 'mVoteContentRightRemarkWinner'", ImageView.class);
    target.mVoteResultPoints = Utils.findRequiredViewAsType(source, R.id.vote_result_points, "field 'mVoteResultPoints'", TextView.class);
  }

  @Override
  public void unbind() {
    VoteHistoryDetailView target = this.target;
    // The reference is cleared before the fields are nulled, so a second unbind call fails this
    // check instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the target's references to its child views; any later setData on
    // the target would hit these nulls.
    target.mVoteContentLeftTitle = null;
    target.mVoteContentRightTitle = null;
    target.mVoteContentSubtitle = null;
    target.mVoteContentLeftContent = null;
    target.mVoteContentLeftRatio = null;
    target.mVoteContentLeftRemarkWinner = null;
    target.mVoteContentRightContent = null;
    target.mVoteContentRightRatio = null;
    target.mVoteContentRightRemarkWinner = null;
    target.mVoteResultPoints = null;
  }
}
