/*
 * List floor that shows one vote activity: a header with a title, a rules subtitle and an optional
 * link to past activities, then a vote detail card, a user and comment entry view, and previews of
 * up to two comments. initView inflates the layout, binds it, styles the shadow card and starts
 * the floor hidden. setData takes the activity from the first sub-config and calls
 * bindVoteActivity, which reveals the floor. Callbacks from VoteDetailView and VoteUserView change
 * mVoteActivity in place and rebind it, so that object is state shared across those paths. stop
 * cancels the detail view's countdown.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.GroupFeaturePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.VoteActivityPo;
import com.wm.priberix.business.dto.homepage.VoteCommentInfo;
import com.wm.priberix.business.util.PageRouter;
import com.wm.priberix.pages.member.view.VoteUserView;
import com.wm.priberix.views.homepage.views.VoteDetailView;

import java.util.ArrayList;
import java.util.List;

public class HomePageListItemVoteFloor extends HomePageListItemView {
    /**
     * 标题
     */
    @BindView(R.id.vote_title_layout)
    RelativeLayout mVoteTitleView;
    @BindView(R.id.vote_header_title)
    TextView mVoteHeaderTitle;
    @BindView(R.id.vote_header_subtitle)
    TextView mVoteHeaderSubtitle;
    @BindView(R.id.vote_header_history)
    RelativeLayout mVoteHeaderHistory;

    /**
     * 主体内容
     */
    private IndexConfigPo mConfig;
    @BindView(R.id.vote_content_layout)
    FrameLayout mVoteContentView;
    @BindView(R.id.vote_shadow_view)
    View mShadowView;
    @BindView(R.id.vote_detail_view)
    VoteDetailView mVoteDetailView;
    @BindView(R.id.vote_comment_user_view)
    VoteUserView mVoteUserView;
    @BindView(R.id.vote_ll_comment)
    LinearLayout mVoteLlComment;
    @BindView(R.id.vote_content_comment_one)
    TextView mVoteContentCommentOne;//支持评论1
    @BindView(R.id.vote_content_comment_two)
    TextView mVoteContentCommentTwo;//支持评论2
    @BindView(R.id.vote_content_look_more)
    LinearLayout mVoteContentCommentMore;//查看更多支持

    /**
     * The activity currently on display. The update and comment callbacks write into this same
     * object instead of replacing it.
     */
    private VoteActivityPo mVoteActivity;

    /**
     * 往期活动
     */
    private String mPostActivityUrl;

    public HomePageListItemVoteFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The layout is inflated into the inherited contentLayout, and binding uses this view as
        // both target and source so ids are found anywhere in the floor.
        inflate(context, R.layout.homepage_listview_vote_floor, contentLayout);
        ButterKnife.bind(this,this);
        setupShadowView();
        // The floor stays hidden until an activity is bound, because every path through
        // bindComments shows it again.
        hideComments();
    }



    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }
    /**
     * Only the first sub-config is used; for example, with two entries the second is ignored. An
     * empty or null list, or a first entry with no voteAct, hides the floor. A null configPo
     * throws.
     */
    public void setData(IndexConfigPo configPo) {
        this.mConfig = configPo;
        List<IndexConfigPo> subConfigList = configPo.subConfigList;
        if (subConfigList != null && subConfigList.size() > 0) {
            mVoteActivity = subConfigList.get(0).voteAct;
            // A non-empty resource on the sub-config overwrites the activity's own. That link is
            // later opened by the detail card and the "look more" row, and handed to the user
            // view.
            if (mVoteActivity != null && !TextUtils.isEmpty(subConfigList.get(0).resource)) mVoteActivity.resource = subConfigList.get(0).resource;
            if (mVoteActivity != null) {
                applyTopMargins();
                bindVoteActivity(mVoteActivity);
            } else {
                hideComments();
            }
        } else {
            hideComments();
        }
    }

    /**
     * Example: with a groupFeature margin of 8, the title sits 8dp from the top and the content
     * 58dp, leaving 50dp for the title band. A missing groupFeature uses 0. Both casts assume
     * FrameLayout parents.
     */
    private void applyTopMargins() {
        int margin = 0;
        GroupFeaturePo groupFeature = mConfig.groupFeature;
        if (groupFeature != null) {
            margin = groupFeature.margin;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVoteTitleView.getLayoutParams();
        lp.topMargin = AndroidUtil.dp2px(getContext(), margin);
        mVoteTitleView.setLayoutParams(lp);

        lp = (FrameLayout.LayoutParams) mVoteContentView.getLayoutParams();
        lp.topMargin = AndroidUtil.dp2px(getContext(), margin + 50);
        mVoteContentView.setLayoutParams(lp);
    }

    /**
     * Expects mVoteActivity to be set already, as setData does, because the listeners and the
     * user-view call below read it. New listeners are attached on every call.
     */
    public void bindVoteActivity(VoteActivityPo activity) {
        mVoteHeaderTitle.setText(activity.mainTitle);
        mVoteHeaderSubtitle.setText(activity.winnerRuleContent);
        mVoteHeaderHistory.setVisibility(activity.showOverVote ? VISIBLE : GONE);
        // The history URL is replaced only when past activities are shown; otherwise it keeps its
        // previous value while the link is hidden.
        if (activity.showOverVote) mPostActivityUrl = activity.postActivityUrl;

        // A refreshed activity has its counters, options and jackpot copied into mVoteActivity,
        // and then the whole floor is rebound. choice is copied only when non-empty, so an empty
        // value does not clear the user's earlier choice. A null update hides the floor.
        mVoteDetailView.setData(activity, new VoteDetailView.VoteUpdateListener() {
            @Override
            public void onUpdate(VoteActivityPo activityPo) {
                if (activityPo != null) {
                    mVoteActivity.options = activityPo.options;
                    mVoteActivity.canPlay = activityPo.canPlay;
                    mVoteActivity.paidAmount = activityPo.paidAmount;
                    mVoteActivity.playTimes = activityPo.playTimes;
                    mVoteActivity.userPlayTimes = activityPo.userPlayTimes;
                    mVoteActivity.jackpot = activityPo.jackpot;
                    mVoteActivity.jackpotFormat = activityPo.jackpotFormat;
                    if (!TextUtils.isEmpty(activityPo.choice)) mVoteActivity.choice = activityPo.choice;
                    bindVoteActivity(mVoteActivity);
                } else {
                    hideComments();
                }
            }
        });

        mVoteDetailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A tap on the detail card opens the activity's resource link.
                if (mVoteActivity != null) PageRouter.forwardLink(mVoteActivity.resource);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // bindComments ends by showing the floor in every branch, so a successful bind always
        // makes it visible.
        bindComments(activity.comments);

        mVoteUserView.setData(activity, mVoteActivity.resource, 1);
        mVoteUserView.setCommentListener(new VoteUserView.CommentListener() {
            @Override
            public void onCommentAdded(VoteCommentInfo comment) {
                // The list is created on first use. The new comment goes to index 0: with [A, B],
                // adding C gives [C, A, B], so C and A are previewed and "look more" is shown.
                if (mVoteActivity.comments == null) mVoteActivity.comments = new ArrayList<>();
                mVoteActivity.comments.add(0, comment);
                bindComments(mVoteActivity.comments);
            }
        });
    }

    /**
     * Null or empty input hides all comment rows, one comment shows only the first line, and two
     * or more show the first two plus the "look more" row. Any comments beyond the second are not
     * displayed.
     */
    private void bindComments(List<VoteCommentInfo> comments) {
        if (comments != null && !comments.isEmpty()) {
            if (comments.size() == 1) {
                mVoteLlComment.setVisibility(VISIBLE);
                mVoteContentCommentOne.setVisibility(VISIBLE);
                mVoteContentCommentTwo.setVisibility(GONE);
                mVoteContentCommentMore.setVisibility(GONE);
                mVoteContentCommentOne.setText(buildCommentText(comments.get(0).userName, comments.get(0).comment));
                showComments();
            } else {
                mVoteLlComment.setVisibility(VISIBLE);
                mVoteContentCommentOne.setVisibility(VISIBLE);
                mVoteContentCommentTwo.setVisibility(VISIBLE);
                mVoteContentCommentMore.setVisibility(VISIBLE);
                mVoteContentCommentOne.setText(buildCommentText(comments.get(0).userName, comments.get(0).comment));
                mVoteContentCommentTwo.setText(buildCommentText(comments.get(1).userName, comments.get(1).comment));
                showComments();
            }
        } else {
            mVoteLlComment.setVisibility(GONE);
            mVoteContentCommentOne.setVisibility(GONE);
            mVoteContentCommentTwo.setVisibility(GONE);
            mVoteContentCommentMore.setVisibility(GONE);
            showComments();
        }
    }

    /**
     * Gives the shadow card 5dp side margins and the card background. The cast assumes it sits in
     * a FrameLayout.
     */
    private void setupShadowView() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        lp.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        lp.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(lp);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    /**
     * This toggles the inherited content and title layouts, so it shows the whole floor, not only
     * the comment rows.
     */
    public void showComments() {
        contentLayout.setVisibility(VISIBLE);
        titleLayout.setVisibility(VISIBLE);
    }

    /**
     * Hides the whole floor in the same way, including the header.
     */
    public void hideComments() {
        contentLayout.setVisibility(GONE);
        titleLayout.setVisibility(GONE);
    }

    /**
     * An empty name or comment is replaced by the fixed default text.
     */
    private SpannableStringBuilder buildCommentText(String userName, String comment) {
        if (TextUtils.isEmpty(userName)) userName = "访客";
        if (TextUtils.isEmpty(comment)) comment = "支持";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(userName);
        stringBuilder.append("：");
        stringBuilder.append(comment);
        // The bold span runs from 0 to the name's length plus one, which covers the name and the
        // full-width colon. For "Ann" that is characters 0 to 4 of "Ann：text".
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    @OnClick(R.id.vote_header_history)
    public void onClickHistory() {
        // Records the click together with the current history URL, then opens that URL.
        BuryPointApi.onElementClick(mPostActivityUrl, "kandian_vote_history", "往期活动");
        PageRouter.forwardUrl(mPostActivityUrl);
    }

    @OnClick(R.id.vote_content_look_more)
    public void onClickCommentMore() {
        // Opens the same resource link as a tap on the detail card.
        if (mVoteActivity != null) PageRouter.forwardLink(mVoteActivity.resource);
    }

    /**
     * The null check lets this run before binding or after unbind without throwing.
     */
    public void resetVoteDetail() {
        if (mVoteDetailView != null) {
            mVoteDetailView.cancelCountDown();
        }
    }

    public void stop() {
        resetVoteDetail();
    }
}
