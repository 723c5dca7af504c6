/*
 * Connects a VoteDetailView to the child views of its inflated layout for ButterKnife. bind looks
 * up nineteen views by resource id, casts each one to the type of the matching field and stores it
 * on the target. It also attaches click handlers to the two support title views, and these call
 * the target's onClickSupportLeft and onClickSupportRight. unbind undoes the field part by setting
 * the same fields back to null. bind has to run after the layout is inflated into the source,
 * because every lookup is required; VoteDetailView.initViews calls ButterKnife.bind right after
 * inflate for this reason.
 */
package com.wm.priberix.pages.member.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;

/**
 * The binder writes VoteDetailView's package-private fields directly, so it has to stay in the
 * same package as that class.
 */
public class VoteDetailView$$ViewBinder<T extends VoteDetailView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, so each click listener below must be attached
    // right after its own lookup, before the next lookup replaces the reference.
    View view;
    view = finder.findRequiredView(source, R.id.vote_content_left_title, "field 'mVoteContentLeftTitle'");
    target.mVoteContentLeftTitle = finder.castView(view, R.id.vote_content_left_title, "field 'mVoteContentLeftTitle'");
    view = finder.findRequiredView(source, R.id.vote_content_right_title, "field 'mVoteContentRightTitle'");
    target.mVoteContentRightTitle = finder.castView(view, R.id.vote_content_right_title, "field 'mVoteContentRightTitle'");
    view = finder.findRequiredView(source, R.id.vote_content_subtitle, "field 'mVoteContentSubtitle'");
    target.mVoteContentSubtitle = finder.castView(view, R.id.vote_content_subtitle, "field 'mVoteContentSubtitle'");
    view = finder.findRequiredView(source, R.id.vote_content_left, "field 'mVoteContentLeft'");
    target.mVoteContentLeft = finder.castView(view, R.id.vote_content_left, "field 'mVoteContentLeft'");
    view = finder.findRequiredView(source, R.id.vote_content_left_image, "field 'mVoteContentLeftImage'");
    target.mVoteContentLeftImage = finder.castView(view, R.id.vote_content_left_image, "field 'mVoteContentLeftImage'");
    view = finder.findRequiredView(source, R.id.vote_content_left_shader, "field 'mVoteContentLeftShader'");
    target.mVoteContentLeftShader = finder.castView(view, R.id.vote_content_left_shader, "field 'mVoteContentLeftShader'");
    view = finder.findRequiredView(source, R.id.vote_content_left_content, "field 'mVoteContentLeftContent'");
    target.mVoteContentLeftContent = finder.castView(view, R.id.vote_content_left_content, "field 'mVoteContentLeftContent'");
    view = finder.findRequiredView(source, R.id.vote_content_left_votes, "field 'mVoteContentLeftVotes'");
    target.mVoteContentLeftVotes = finder.castView(view, R.id.vote_content_left_votes, "field 'mVoteContentLeftVotes'");
    view = finder.findRequiredView(source, R.id.vote_content_right, "field 'mVoteContentRight'");
    target.mVoteContentRight = finder.castView(view, R.id.vote_content_right, "field 'mVoteContentRight'");
    view = finder.findRequiredView(source, R.id.vote_content_right_image, "field 'mVoteContentRightImage'");
    target.mVoteContentRightImage = finder.castView(view, R.id.vote_content_right_image, "field 'mVoteContentRightImage'");
    view = finder.findRequiredView(source, R.id.vote_content_right_shader, "field 'mVoteContentRightShader'");
    target.mVoteContentRightShader = finder.castView(view, R.id.vote_content_right_shader, "field 'mVoteContentRightShader'");
    view = finder.findRequiredView(source, R.id.vote_content_right_content, "field 'mVoteContentRightContent'");
    target.mVoteContentRightContent = finder.castView(view, R.id.vote_content_right_content, "field 'mVoteContentRightContent'");
    view = finder.findRequiredView(source, R.id.vote_content_right_votes, "field 'mVoteContentRightVotes'");
    target.mVoteContentRightVotes = finder.castView(view, R.id.vote_content_right_votes, "field 'mVoteContentRightVotes'");
    // The description names both the field and the handler because this one view serves both
    // roles. The listener below goes on the same view object that is stored in
    // mVoteContentSupportLeftTitle.
    view = finder.findRequiredView(source, R.id.vote_content_support_left_title, "field 'mVoteContentSupportLeftTitle' and method 'onClickSupportLeft'");
    target.mVoteContentSupportLeftTitle = finder.castView(view, R.id.vote_content_support_left_title, "field 'mVoteContentSupportLeftTitle'");
    // DebouncingOnClickListener collapses a rapid double tap into a single doClick call, so
    // onClickSupportLeft runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickSupportLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.vote_content_support_left_desc, "field 'mVoteContentSupportLeftDesc'");
    target.mVoteContentSupportLeftDesc = finder.castView(view, R.id.vote_content_support_left_desc, "field 'mVoteContentSupportLeftDesc'");
    // Same pattern as the left side: the right support title is both a bound field and the trigger
    // for onClickSupportRight.
    view = finder.findRequiredView(source, R.id.vote_content_support_right_title, "field 'mVoteContentSupportRightTitle' and method 'onClickSupportRight'");
    target.mVoteContentSupportRightTitle = finder.castView(view, R.id.vote_content_support_right_title, "field 'mVoteContentSupportRightTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickSupportRight();
      }
    });
    view = finder.findRequiredView(source, R.id.vote_content_support_right_desc, "field 'mVoteContentSupportRightDesc'");
    target.mVoteContentSupportRightDesc = finder.castView(view, R.id.vote_content_support_right_desc, "field 'mVoteContentSupportRightDesc'");
    view = finder.findRequiredView(source, R.id.vote_content_pk_image, "field 'mVoteContentPkImage'");
    target.mVoteContentPkImage = finder.castView(view, R.id.vote_content_pk_image, "field 'mVoteContentPkImage'");
    view = finder.findRequiredView(source, R.id.vote_content_pk_desc, "field 'mVoteContentPkDesc'");
    target.mVoteContentPkDesc = finder.castView(view, R.id.vote_content_pk_desc, "field 'mVoteContentPkDesc'");
  }

  /**
   * Nulls exactly the nineteen fields that bind assigned, so the target no longer references the
   * views. The click listeners set in bind stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mVoteContentLeftTitle = null;
    target.mVoteContentRightTitle = null;
    target.mVoteContentSubtitle = null;
    target.mVoteContentLeft = null;
    target.mVoteContentLeftImage = null;
    target.mVoteContentLeftShader = null;
    target.mVoteContentLeftContent = null;
    target.mVoteContentLeftVotes = null;
    target.mVoteContentRight = null;
    target.mVoteContentRightImage = null;
    target.mVoteContentRightShader = null;
    target.mVoteContentRightContent = null;
    target.mVoteContentRightVotes = null;
    target.mVoteContentSupportLeftTitle = null;
    target.mVoteContentSupportLeftDesc = null;
    target.mVoteContentSupportRightTitle = null;
    target.mVoteContentSupportRightDesc = null;
    target.mVoteContentPkImage = null;
    target.mVoteContentPkDesc = null;
  }
}
