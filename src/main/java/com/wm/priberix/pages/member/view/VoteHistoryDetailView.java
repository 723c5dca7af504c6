/*
 * Renders one settled vote activity. It shows two title lines, a subtitle with the settlement time
 * and jackpot, two options that each have text and a circular percentage, a winner badge on the
 * matching side, and a line with the user's votes and points. The bound fields are filled by the
 * ButterKnife binding during construction, so setData only works after that. setData stores the
 * activity before calling bindOptions, because bindOptions reads the winner code from the stored
 * field rather than from a parameter.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.VoteActivityPo;
import com.wm.priberix.business.dto.homepage.VoteOptionInfo;
import com.wm.priberix.views.GradientColorCircleProgressView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 投票历史详情
 */
public class VoteHistoryDetailView extends LinearLayout {
    /**
     * Assigned at the start of setData so that bindOptions can read its winner code.
     */
    private VoteActivityPo activity;

    @BindView(R.id.vote_content_left_title)
    TextView mVoteContentLeftTitle;
    @BindView(R.id.vote_content_right_title)
    TextView mVoteContentRightTitle;
    @BindView(R.id.vote_content_subtitle)
    TextView mVoteContentSubtitle;

    @BindView(R.id.vote_content_left_content)
    TextView mVoteContentLeftContent;
    @BindView(R.id.vote_content_left_ratio)
    GradientColorCircleProgressView mVoteContentLeftRatio;
    @BindView(R.id.vote_content_left_remark_winner)
    ImageView mVoteContentLeftRemarkWinner;

    @BindView(R.id.vote_content_right_content)
    TextView mVoteContentRightContent;
    @BindView(R.id.vote_content_right_ratio)
    GradientColorCircleProgressView mVoteContentRightRatio;
    @BindView(R.id.vote_content_right_remark_winner)
    ImageView mVoteContentRightRemarkWinner;

    @BindView(R.id.vote_result_points)
    TextView mVoteResultPoints;

    /**
     * Created once per view with the device locale and reused for every setData call.
     */
    private SimpleDateFormat dateFormat;

    public VoteHistoryDetailView(Context context) {
        this(context, null);
    }

    public VoteHistoryDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteHistoryDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.vote_history_detail_view, this);
        // This fills the @BindView fields by looking up their ids among the children just
        // inflated, so it must come after inflate.
        ButterKnife.bind(this, this);
        dateFormat = new SimpleDateFormat("MM月dd HH:mm", Locale.getDefault());
    }

    public void setData(VoteActivityPo activity) {
        this.activity = activity;
        mVoteContentLeftTitle.setText(activity.activityType);
        mVoteContentRightTitle.setText(activity.subtitle);
        // settlementTime goes into new Date, so it is read as epoch milliseconds; the jackpot is
        // inserted as-is through %2$s.
        mVoteContentSubtitle.setText(String.format("%1$s开奖，瓜分奖池：%2$s积分",
                dateFormat.format(new Date(activity.settlementTime)), activity.jackpot));

        bindOptions(activity.options);

        // The else branch clears the text so that an earlier setData with award data does not
        // leave a stale line behind.
        if (activity.showAwardSituation) {
            String content = String.format("您已投%1$s票，得%2$s积分", activity.userPlayTimes, activity.earnPoints);
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // Both spans colour the number between two marker characters. For "您已投3票，得20积分",
            // indexOf("投")+1 is 3 and indexOf("票") is 4, so only "3" is coloured. The second span
            // covers indices 7 to 9, which is "20".
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f46c18")), content.indexOf("投") + 1, content.indexOf("票"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f46c18")), content.indexOf("得") + 1, content.indexOf("积"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mVoteResultPoints.setText(builder);
        } else {
            mVoteResultPoints.setText("");
        }
    }

    private void bindOptions(List<VoteOptionInfo> options) {
        // With a null list or fewer than two options, nothing is rebound, so the previous option
        // texts, ratios and badges stay as they were. Options beyond the second are ignored.
        if (options == null || options.size() < 2) return;
        VoteOptionInfo leftOption = options.get(0);
        mVoteContentLeftContent.setText(leftOption.content);
        mVoteContentLeftRatio.setProgressValue(parseRatio(leftOption.ratio));
        VoteOptionInfo rightOption = options.get(1);
        mVoteContentRightContent.setText(rightOption.content);
        // The winner is matched by comparing activity.winner with each option's code; left is
        // checked before right.
        mVoteContentRightRatio.setProgressValue(parseRatio(rightOption.ratio));

        // If winner matches neither option code, both marks are hidden.
        if (TextUtils.isEmpty(activity.winner)) {
            mVoteContentLeftRemarkWinner.setVisibility(View.GONE);
            mVoteContentRightRemarkWinner.setVisibility(View.GONE);
        } else if (activity.winner.equals(leftOption.code)) {
            // Every branch sets both badges explicitly, so a badge shown by an earlier setData is
            // always overwritten.
            mVoteContentLeftRemarkWinner.setVisibility(View.VISIBLE);
            mVoteContentRightRemarkWinner.setVisibility(View.GONE);
            mVoteContentLeftRemarkWinner.setImageResource(R.drawable.ic_vote_result_winner);
        } else if (activity.winner.equals(rightOption.code)) {
            mVoteContentLeftRemarkWinner.setVisibility(View.GONE);
            mVoteContentRightRemarkWinner.setVisibility(View.VISIBLE);
            mVoteContentRightRemarkWinner.setImageResource(R.drawable.ic_vote_result_winner);
        } else {
            mVoteContentLeftRemarkWinner.setVisibility(View.GONE);
            mVoteContentRightRemarkWinner.setVisibility(View.GONE);
        }
    }

    /**
     * The ratio string is read as a fraction of 1 and scaled to a whole percentage, e.g. "0.456"
     * gives 45.6, then 45. A null or unparsable string throws inside the try, and the method
     * returns 0.
     */
    private int parseRatio(String ratio) {
        float ratioF;
        try {
            ratioF = Float.valueOf(ratio);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // The int cast truncates toward zero rather than rounding, so 0.999 gives 99.
        return (int) (ratioF * 100);
    }
}
