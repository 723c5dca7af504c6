/*
 * Connects a HomePageListItemVoteFloor to the views in its source view and wires two clicks: the
 * history row to onClickHistory and the "look more" row to onClickCommentMore. The constructor
 * looks up every required view by id and fails at once if one is missing or has an unexpected
 * type. The two clickable views are kept in this object so unbind can remove their listeners.
 * unbind runs once only: it nulls every bound field on the target, drops both listeners, and
 * forgets the target, so a second call throws. The floor's own code uses these fields only between
 * construction and unbind.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.member.view.VoteUserView;
import com.wm.priberix.views.homepage.views.VoteDetailView;

public class HomePageListItemVoteFloor_ViewBinding implements Unbinder {
  private HomePageListItemVoteFloor target;

  /**
   * The history row, held so that unbind can detach its listener.
   */
  private View mHistoryClickView;

  /**
   * The "look more" row, held for the same reason.
   */
  private View mCommentMoreClickView;

  public HomePageListItemVoteFloor_ViewBinding(HomePageListItemVoteFloor target, View source) {
    this.target = target;

    View view;
    target.mVoteTitleView = Utils.findRequiredViewAsType(source, R.id.vote_title_layout, "field 'mVoteTitleView'", RelativeLayout.class);
    target.mVoteHeaderTitle = Utils.findRequiredViewAsType(source, R.id.vote_header_title, "field 'mVoteHeaderTitle'", TextView.class);
    target.mVoteHeaderSubtitle = Utils.findRequiredViewAsType(source, R.id.vote_header_subtitle, "field 'mVoteHeaderSubtitle'", TextView.class);
    // A single lookup both fills mVoteHeaderHistory and receives the click wiring, which is why
    // the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.vote_header_history, "field 'mVoteHeaderHistory' and method 'onClickHistory'");
    target.mVoteHeaderHistory = Utils.castView(view, R.id.vote_header_history, "field 'mVoteHeaderHistory'", RelativeLayout.class);
    mHistoryClickView = view;
    // Rapid repeat taps are debounced, and instrumentation wraps each accepted call to
    // onClickHistory.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClickHistory();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mVoteContentView = Utils.findRequiredViewAsType(source, R.id.vote_content_layout, "field 'mVoteContentView'", FrameLayout.class);
    // This field is a plain View, so no type check or cast is needed.
    target.mShadowView = Utils.findRequiredView(source, R.id.vote_shadow_view, "field 'mShadowView'");
    target.mVoteDetailView = Utils.findRequiredViewAsType(source, R.id.vote_detail_view, "field 'mVoteDetailView'", VoteDetailView.class);
    target.mVoteUserView = Utils.findRequiredViewAsType(source, R.id.vote_comment_user_view, "field 'mVoteUserView'", VoteUserView.class);
    target.mVoteContentCommentOne = Utils.findRequiredViewAsType(source, R.id.vote_content_comment_one, "field 'mVoteContentCommentOne'", TextView.class);
    target.mVoteContentCommentTwo = Utils.findRequiredViewAsType(source, R.id.vote_content_comment_two, "field 'mVoteContentCommentTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vote_content_look_more, "field 'mVoteContentCommentMore' and method 'onClickCommentMore'");
    target.mVoteContentCommentMore = Utils.castView(view, R.id.vote_content_look_more, "field 'mVoteContentCommentMore'", LinearLayout.class);
    mCommentMoreClickView = view;
    // Repeat taps are filtered in the same way before the comment-more handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClickCommentMore();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The comment container is bound last; the order does not matter, since each lookup is
    // independent.
    target.mVoteLlComment = Utils.findRequiredViewAsType(source, R.id.vote_ll_comment, "field 'mVoteLlComment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomePageListItemVoteFloor target = this.target;
    // Guards against a double unbind by checking whether the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoteTitleView = null;
    target.mVoteHeaderTitle = null;
    target.mVoteHeaderSubtitle = null;
    target.mVoteHeaderHistory = null;
    target.mVoteContentView = null;
    target.mShadowView = null;
    target.mVoteDetailView = null;
    target.mVoteUserView = null;
    target.mVoteContentCommentOne = null;
    target.mVoteContentCommentTwo = null;
    target.mVoteContentCommentMore = null;
    target.mVoteLlComment = null;

    // Both listeners are removed so that neither view keeps a reference to the unbound floor.
    mHistoryClickView.setOnClickListener(null);
    mHistoryClickView = null;

    mCommentMoreClickView.setOnClickListener(null);
    mCommentMoreClickView = null;
  }
}
