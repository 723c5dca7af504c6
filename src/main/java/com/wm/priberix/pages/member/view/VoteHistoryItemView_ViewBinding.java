/*
 * Links nine fields of a VoteHistoryItemView to child views of a source View, looked up by
 * resource id, and clears them again on unbind. Construction does all the lookups at once, and
 * unbind can succeed only once per binding.
 */
package com.wm.priberix.pages.member.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class VoteHistoryItemView_ViewBinding implements Unbinder {
    private VoteHistoryItemView target;

    /**
     * Each required lookup throws if the id is missing or the view has the wrong type. The quoted
     * field name is used in that error message.
     */
    public VoteHistoryItemView_ViewBinding(VoteHistoryItemView target, View source) {
        this.target = target;

        target.mVoteTitle = Utils.findRequiredViewAsType(source, R.id.item_view_vote_title, "field 'mVoteTitle'", TextView.class);
        target.mVoteSubtitle = Utils.findRequiredViewAsType(source, R.id.item_view_vote_subtitle, "field 'mVoteSubtitle'", TextView.class);
        target.mVotePeriods = Utils.findRequiredViewAsType(source, R.id.item_view_vote_periods, "field 'mVotePeriods'", TextView.class);
        // The shadow view is bound as a plain View, so no type check is needed.
        target.mShadowView = Utils.findRequiredView(source, R.id.item_view_shadow_view, "field 'mShadowView'");
        target.mVoteHistoryDetailView = Utils.findRequiredViewAsType(source, R.id.item_view_vote_history_detail, "field 'mVoteHistoryDetailView'", VoteHistoryDetailView.class);
        target.mVoteContentCommentCount = Utils.findRequiredViewAsType(source, R.id.item_view_vote_content_comment_count, "field 'mVoteContentCommentCount'", TextView.class);
        target.mVoteContentCommentOne = Utils.findRequiredViewAsType(source, R.id.item_view_vote_content_comment_one, "field 'mVoteContentCommentOne'", TextView.class);
        target.mVoteContentCommentTwo = Utils.findRequiredViewAsType(source, R.id.item_view_vote_content_comment_two, "field 'mVoteContentCommentTwo'", TextView.class);
        target.mVoteContentCommentMore = Utils.findRequiredViewAsType(source, R.id.item_view_vote_content_comment_more, "field 'mVoteContentCommentMore'", TextView.class);
    }

    @Override
    public void unbind() {
        VoteHistoryItemView target = this.target;
        // The target is cleared before the fields are nulled, so a second unbind call fails fast
        // instead of touching the view again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVoteTitle = null;
        target.mVoteSubtitle = null;
        target.mVotePeriods = null;
        target.mShadowView = null;
        target.mVoteHistoryDetailView = null;
        target.mVoteContentCommentCount = null;
        target.mVoteContentCommentOne = null;
        target.mVoteContentCommentTwo = null;
        target.mVoteContentCommentMore = null;
    }
}
