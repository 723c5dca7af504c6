/*
 * Binds a VoteDetailView to its layout with Butter Knife. The constructor looks up each view by id
 * inside source, casts it to the field's type and stores it on the target. It also wires the two
 * fist containers so that clicks call onClickSupportLeft and onClickSupportRight on the target.
 * unbind undoes this by nulling every bound field and removing both click listeners. The target
 * and the two clickable views are the state the two methods share, so unbind must follow
 * construction and may run only once.
 */
package com.wm.priberix.views.homepage.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.framework.views.DMLottieAnimationView;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class VoteDetailView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the binding as already
   * released, which is how unbind detects a second call.
   */
  private VoteDetailView target;

  /**
   * Kept only so unbind can detach the left click listener. The target's own field is nulled first
   * and cannot serve for this.
   */
  private View supportLeftView;

  /**
   * Right-hand counterpart of supportLeftView, held for the same detaching step in unbind.
   */
  private View supportRightView;

  /**
   * Every lookup here is required. Butter Knife's Utils throws an IllegalStateException naming the
   * quoted description when an id is missing from source or the view has another type. A layout
   * lacking any of these ids therefore fails at bind time rather than later with a null field.
   */
  public VoteDetailView_ViewBinding(final VoteDetailView target, View source) {
    this.target = target;

    // Reused for the two views that are both stored in a field and given a click listener. The
    // found view is cast for the field and also kept untyped for the listener wiring.
    View view;
    target.mVoteContentTittleImage = Utils.findRequiredViewAsType(source, R.id.vote_content_tittle_image, "field 'mVoteContentTittleImage'", ImageView.class);
    target.mVoteContentRightTitle = Utils.findRequiredViewAsType(source, R.id.vote_content_right_title, "field 'mVoteContentRightTitle'", TextView.class);
    target.mVoteContentPkDesc = Utils.findRequiredViewAsType(source, R.id.vote_content_pk_desc, "field 'mVoteContentPkDesc'", TextView.class);
    target.mVoteContentSubtitle = Utils.findRequiredViewAsType(source, R.id.vote_content_subtitle, "field 'mVoteContentSubtitle'", TextView.class);
    target.mLlCountDown = Utils.findRequiredViewAsType(source, R.id.ll_count_down, "field 'mLlCountDown'", LinearLayout.class);
    target.mVoteDay = Utils.findRequiredViewAsType(source, R.id.vote_day, "field 'mVoteDay'", TextView.class);
    target.mVoteTime = Utils.findRequiredViewAsType(source, R.id.vote_time, "field 'mVoteTime'", TextView.class);
    target.mVoteContentLeft = Utils.findRequiredViewAsType(source, R.id.vote_content_left, "field 'mVoteContentLeft'", RelativeLayout.class);
    target.mVoteContentLeftImage = Utils.findRequiredViewAsType(source, R.id.vote_content_left_image, "field 'mVoteContentLeftImage'", GAImageView.class);
    target.mVotePlayTimesLeft = Utils.findRequiredViewAsType(source, R.id.vote_play_times_left, "field 'mVotePlayTimesLeft'", TextView.class);
    target.mVoteContentLeftContent = Utils.findRequiredViewAsType(source, R.id.vote_content_left_content, "field 'mVoteContentLeftContent'", TextView.class);
    target.mVoteContentLeftVotes = Utils.findRequiredViewAsType(source, R.id.vote_content_left_votes, "field 'mVoteContentLeftVotes'", TextView.class);
    target.mVoteContentRight = Utils.findRequiredViewAsType(source, R.id.vote_content_right, "field 'mVoteContentRight'", RelativeLayout.class);
    target.mVoteContentRightImage = Utils.findRequiredViewAsType(source, R.id.vote_content_right_image, "field 'mVoteContentRightImage'", GAImageView.class);
    target.mVotePlayTimesRight = Utils.findRequiredViewAsType(source, R.id.vote_play_times_right, "field 'mVotePlayTimesRight'", TextView.class);
    target.mVoteContentRightContent = Utils.findRequiredViewAsType(source, R.id.vote_content_right_content, "field 'mVoteContentRightContent'", TextView.class);
    target.mVoteContentRightVotes = Utils.findRequiredViewAsType(source, R.id.vote_content_right_votes, "field 'mVoteContentRightVotes'", TextView.class);
    target.mVoteTwoChooseOne = Utils.findRequiredViewAsType(source, R.id.vote_two_choose_one, "field 'mVoteTwoChooseOne'", RelativeLayout.class);
    target.mVoteMultipleChooseOne = Utils.findRequiredViewAsType(source, R.id.vote_multiple_choose_one, "field 'mVoteMultipleChooseOne'", LinearLayout.class);
    target.lottieLeftFist = Utils.findRequiredViewAsType(source, R.id.lottie_left_fist, "field 'lottieLeftFist'", LottieAnimationView.class);
    target.mVotePlusOneLeft = Utils.findRequiredViewAsType(source, R.id.vote_plus_one_left, "field 'mVotePlusOneLeft'", ImageView.class);
    // Looked up untyped first because the same view also gets a listener. The description names
    // both the field and the method, so the error for a missing id mentions both.
    view = Utils.findRequiredView(source, R.id.vote_rl_fist_left, "field 'mRlFistLeft' and method 'onClickSupportLeft'");
    target.mRlFistLeft = Utils.castView(view, R.id.vote_rl_fist_left, "field 'mRlFistLeft'", RelativeLayout.class);
    supportLeftView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. The anonymous listener captures
    // target, so this view keeps the target reachable until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The target's handler runs between NBSActionInstrumentation's enter and exit calls. An
        // exception thrown from onClickSupportLeft skips the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClickSupportLeft();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mVoteContentSupportLeftTitle = Utils.findRequiredViewAsType(source, R.id.vote_content_support_left_title, "field 'mVoteContentSupportLeftTitle'", ImageView.class);
    target.mIvFistLeft = Utils.findRequiredViewAsType(source, R.id.vote_iv_fist_left, "field 'mIvFistLeft'", ImageView.class);
    target.mLottieBomb = Utils.findRequiredViewAsType(source, R.id.lottie_bomb, "field 'mLottieBomb'", DMLottieAnimationView.class);
    target.mVoteContentPkImage = Utils.findRequiredViewAsType(source, R.id.vote_content_pk_image, "field 'mVoteContentPkImage'", ImageView.class);
    target.lottieRightFist = Utils.findRequiredViewAsType(source, R.id.lottie_right_fist, "field 'lottieRightFist'", LottieAnimationView.class);
    target.mVotePlusOneRight = Utils.findRequiredViewAsType(source, R.id.vote_plus_one_right, "field 'mVotePlusOneRight'", ImageView.class);
    // Same pattern as the left container: the untyped view is kept in supportRightView so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.vote_rl_fist_right, "field 'mRlFistRight' and method 'onClickSupportRight'");
    target.mRlFistRight = Utils.castView(view, R.id.vote_rl_fist_right, "field 'mRlFistRight'", RelativeLayout.class);
    supportRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClickSupportRight();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mVoteContentSupportRightTitle = Utils.findRequiredViewAsType(source, R.id.vote_content_support_right_title, "field 'mVoteContentSupportRightTitle'", ImageView.class);
    target.mIvFistRight = Utils.findRequiredViewAsType(source, R.id.vote_iv_fist_right, "field 'mIvFistRight'", ImageView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.mVotePartitionLine = Utils.findRequiredView(source, R.id.vote_partition_line, "field 'mVotePartitionLine'");
  }

  @Override
  public void unbind() {
    VoteDetailView target = this.target;
    // this.target is nulled before the fields are cleared, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any code in VoteDetailView that reads these fields sees null.
    target.mVoteContentTittleImage = null;
    target.mVoteContentRightTitle = null;
    target.mVoteContentPkDesc = null;
    target.mVoteContentSubtitle = null;
    target.mLlCountDown = null;
    target.mVoteDay = null;
    target.mVoteTime = null;
    target.mVoteContentLeft = null;
    target.mVoteContentLeftImage = null;
    target.mVotePlayTimesLeft = null;
    target.mVoteContentLeftContent = null;
    target.mVoteContentLeftVotes = null;
    target.mVoteContentRight = null;
    target.mVoteContentRightImage = null;
    target.mVotePlayTimesRight = null;
    target.mVoteContentRightContent = null;
    target.mVoteContentRightVotes = null;
    target.mVoteTwoChooseOne = null;
    target.mVoteMultipleChooseOne = null;
    target.lottieLeftFist = null;
    target.mVotePlusOneLeft = null;
    target.mRlFistLeft = null;
    target.mVoteContentSupportLeftTitle = null;
    target.mIvFistLeft = null;
    target.mLottieBomb = null;
    target.mVoteContentPkImage = null;
    target.lottieRightFist = null;
    target.mVotePlusOneRight = null;
    target.mRlFistRight = null;
    target.mVoteContentSupportRightTitle = null;
    target.mIvFistRight = null;
    target.mVotePartitionLine = null;

    // Removing the listeners breaks the view-to-target link held by the captured anonymous
    // listeners. Both views are then dropped from this binding.
    supportLeftView.setOnClickListener(null);
    supportLeftView = null;
    supportRightView.setOnClickListener(null);
    supportRightView = null;
  }
}
