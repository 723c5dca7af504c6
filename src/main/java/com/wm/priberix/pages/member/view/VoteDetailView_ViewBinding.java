package com.wm.priberix.pages.member.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wm.priberix.R;

/**
 * ButterKnife's binding of VoteDetailView (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class VoteDetailView_ViewBinding implements Unbinder {
  private VoteDetailView target;
  private View view_vote_content_support_left_title;
  private View view_vote_content_support_right_title;

  public VoteDetailView_ViewBinding(final VoteDetailView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vote_content_support_left_title, "method 'onClickSupportLeft'");
    view_vote_content_support_left_title = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.onClickSupportLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.vote_content_support_right_title, "method 'onClickSupportRight'");
    view_vote_content_support_right_title = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.onClickSupportRight();
      }
    });
  }

  @Override
  public void unbind() {
    VoteDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view_vote_content_support_left_title.setOnClickListener(null);
    view_vote_content_support_left_title = null;

    view_vote_content_support_right_title.setOnClickListener(null);
    view_vote_content_support_right_title = null;
  }
}
