/*
 * A list card for one past vote. It shows a title, rule text, period label, an embedded
 * VoteHistoryDetailView, a comment count, and up to two comment previews with a "more" entry.
 * setData stores the activity and passes it down to the detail view. Clicks on the detail view or
 * on "more" read that stored activity, serialize it to JSON, and navigate to a detail page URL.
 * The click handling therefore always uses whatever activity was bound most recently.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.GsonUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.VoteActivityPo;
import com.wm.priberix.business.dto.homepage.VoteCommentInfo;
import com.wm.priberix.pages.main.Main;

import java.util.List;

/**
 * 投票历史列表
 */
public class VoteHistoryItemView extends LinearLayout {

    /**
     * Set in setData and read only when a click fires, so each navigation carries the latest bound
     * activity.
     */
    private VoteActivityPo activity;

    @BindView(R.id.item_view_vote_title)
    TextView mVoteTitle;
    @BindView(R.id.item_view_vote_subtitle)
    TextView mVoteSubtitle;
    @BindView(R.id.item_view_vote_periods)
    TextView mVotePeriods;

    @BindView(R.id.item_view_vote_history_detail)
    VoteHistoryDetailView mVoteHistoryDetailView;

    @BindView(R.id.item_view_vote_content_comment_count)
    TextView mVoteContentCommentCount;
    @BindView(R.id.item_view_vote_content_comment_one)
    TextView mVoteContentCommentOne;
    @BindView(R.id.item_view_vote_content_comment_two)
    TextView mVoteContentCommentTwo;
    @BindView(R.id.item_view_vote_content_comment_more)
    TextView mVoteContentCommentMore;

    @BindView(R.id.item_view_shadow_view)
    View mShadowView;

    public VoteHistoryItemView(Context context) {
        this(context, null);
    }

    public VoteHistoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        initViews();
    }

    /**
     * Order matters here: inflate creates the children, bind fills the fields, and only then can
     * the shadow setup and the listeners touch mShadowView and the bound views.
     */
    public void initViews() {
        inflate(getContext(), R.layout.item_view_vote_history, this);
        ButterKnife.bind(this, this);
        initShadowView();

        mVoteHistoryDetailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instrumentation enter and exit calls bracket the handler so the click is
                // recorded around openDetailPage.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                openDetailPage();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mVoteContentCommentMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                openDetailPage();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initShadowView() {
        // The cast assumes the shadow view sits directly inside a FrameLayout in the inflated
        // layout. Under any other parent it throws ClassCastException.
        FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        params.leftMargin= AndroidUtil.dp2px(getContext(),5);
        params.rightMargin=AndroidUtil.dp2px(getContext(),5);
        mShadowView.setLayoutParams(params);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    public void setData(final VoteActivityPo activity) {
        this.activity = activity;
        mVoteTitle.setText(activity.mainTitle);
        mVoteSubtitle.setText(activity.winnerRule);
        mVotePeriods.setText(activity.periods);

        mVoteHistoryDetailView.setData(activity);

        // A count of 0 hides the label; otherwise it reads, for example, "评论（5）". The count is
        // shown independently of how many comments are actually in the list.
        if (activity.commentCount == 0) {
            mVoteContentCommentCount.setVisibility(View.GONE);
        } else {
            mVoteContentCommentCount.setVisibility(View.VISIBLE);
            mVoteContentCommentCount.setText(String.format("评论（%1$s）", activity.commentCount));
        }
        // Comment previews come from the list itself, so the count label and the visible rows can
        // differ.
        bindComments(activity.comments);
    }

    private void bindComments(List<VoteCommentInfo> comments) {
        // With no comments, "more" is hidden too, so the only click path to the detail page left
        // is the detail view itself.
        if (comments == null || comments.isEmpty()) {
            mVoteContentCommentOne.setVisibility(View.GONE);
            mVoteContentCommentTwo.setVisibility(View.GONE);
            mVoteContentCommentMore.setVisibility(View.GONE);
            return;
        }

        // With exactly one comment, the second row is hidden but "more" stays visible.
        if (comments.size() == 1) {
            mVoteContentCommentOne.setVisibility(View.VISIBLE);
            mVoteContentCommentTwo.setVisibility(View.GONE);
            mVoteContentCommentMore.setVisibility(View.VISIBLE);
            mVoteContentCommentOne.setText(buildCommentSpan(comments.get(0).userName, comments.get(0).comment));
        } else {
            // Any list of two or more shows only the first two entries; the rest are reachable
            // only through "more".
            mVoteContentCommentOne.setVisibility(View.VISIBLE);
            mVoteContentCommentTwo.setVisibility(View.VISIBLE);
            mVoteContentCommentMore.setVisibility(View.VISIBLE);
            mVoteContentCommentOne.setText(buildCommentSpan(comments.get(0).userName, comments.get(0).comment));
            mVoteContentCommentTwo.setText(buildCommentSpan(comments.get(1).userName, comments.get(1).comment));
        }
    }

    /**
     * Builds "name：comment" and colours the name together with the full-width colon. For userName
     * "Li", the span runs from 0 to 3, covering "Li：". INCLUSIVE_EXCLUSIVE means text inserted at
     * the start takes the colour, while text inserted at the end of the span does not.
     */
    private SpannableStringBuilder buildCommentSpan(String userName, String comment) {
        SpannableStringBuilder builder = new SpannableStringBuilder(userName);
        builder.append("：");
        builder.append(comment);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f46c18")), 0, userName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void openDetailPage() {
        // 跳转详情页
        String jsonPo = GsonUtil.toJson(activity);
        if (!TextUtils.isEmpty(jsonPo)) {
            // Uri.encode escapes the JSON's braces, quotes and colons so the whole object survives
            // as one query parameter value. An empty JSON string skips navigation entirely.
            String url = "app://DMVoteHistoryDetailPage?jsonVoteActivityPo=" + Uri.encode(jsonPo);
            Main.getInstance().getGANavigator().forward(url);
        }
    }
}
