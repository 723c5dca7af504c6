/*
 * Shows one vote activity as a vertical block. It shows the points cost per vote, an optional
 * jackpot line and a live countdown, then either a two-card PK layout when there are exactly two
 * options or a tappable list for any other count. setData is the entry point: it stores the
 * activity and listener, restarts the countdown and renders the options from the stored activity.
 * A tap first passes the login gate, then plays feedback, sets selectedIndex and calls
 * voteIfChanged, which may post the vote. A successful response replaces the stored activity and
 * hands it to the listener, and may open a coupon dialog; a failure re-renders from the stored
 * activity. cancelCountDown stops the only background work, the countdown timer.
 */
package com.wm.priberix.views.homepage.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.DMLottieAnimationView;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.business.dto.homepage.VoteActivityPo;
import com.wm.priberix.business.dto.homepage.VoteOptionInfo;
import com.wm.priberix.business.dto.homepage.VotePo;
import com.wm.priberix.business.http.param.home.VoteParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.AnimationUtil;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.DateUtil;
import com.wm.priberix.business.util.LoginGate;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.dialog.StartupCouponDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Two-option cards and the list share one set of state: activity, which is replaced after a
 * successful vote, selectedIndex, which every click writes before voting, and the countdown timer.
 */
public class VoteDetailView extends LinearLayout {

    /**
     * The activity currently shown; setData sets it and a successful vote response replaces it,
     * and every rendering and voting method reads it.
     */
    private VoteActivityPo activity;
    /**
     * Remaining time in milliseconds. setData loads it from the activity, and startCountDown then
     * reduces it in place by the time elapsed since activity.systemTime.
     */
    private long countdownMillis;
    /**
     * Holds the running timer so a later startCountDown or cancelCountDown can stop it before it
     * keeps writing to the labels.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.vote_two_choose_one)
    RelativeLayout mVoteTwoChooseOne;
    @BindView(R.id.vote_content_left)
    RelativeLayout mVoteContentLeft;
    @BindView(R.id.vote_content_left_image)
    GAImageView mVoteContentLeftImage;
    @BindView(R.id.vote_content_subtitle)
    TextView mVoteContentSubtitle;
    @BindView(R.id.vote_day)
    TextView mVoteDay;
    @BindView(R.id.vote_time)
    TextView mVoteTime;
    @BindView(R.id.vote_content_left_content)
    TextView mVoteContentLeftContent;
    @BindView(R.id.vote_content_left_votes)
    TextView mVoteContentLeftVotes;
    @BindView(R.id.vote_content_right)
    RelativeLayout mVoteContentRight;
    @BindView(R.id.vote_content_right_image)
    GAImageView mVoteContentRightImage;
    @BindView(R.id.vote_content_right_title)
    TextView mVoteContentRightTitle;
    @BindView(R.id.vote_content_right_content)
    TextView mVoteContentRightContent;
    @BindView(R.id.vote_content_right_votes)
    TextView mVoteContentRightVotes;
    @BindView(R.id.vote_iv_fist_left)
    ImageView mIvFistLeft;
    @BindView(R.id.vote_iv_fist_right)
    ImageView mIvFistRight;
    @BindView(R.id.vote_play_times_left)
    TextView mVotePlayTimesLeft;
    @BindView(R.id.vote_play_times_right)
    TextView mVotePlayTimesRight;
    @BindView(R.id.lottie_left_fist)
    LottieAnimationView lottieLeftFist;
    @BindView(R.id.lottie_right_fist)
    LottieAnimationView lottieRightFist;
    @BindView(R.id.lottie_bomb)
    DMLottieAnimationView mLottieBomb;
    @BindView(R.id.vote_plus_one_left)
    ImageView mVotePlusOneLeft;
    @BindView(R.id.vote_plus_one_right)
    ImageView mVotePlusOneRight;
    @BindView(R.id.vote_partition_line)
    View mVotePartitionLine;
    @BindView(R.id.ll_count_down)
    LinearLayout mLlCountDown;
    @BindView(R.id.vote_rl_fist_left)
    RelativeLayout mRlFistLeft;
    @BindView(R.id.vote_rl_fist_right)
    RelativeLayout mRlFistRight;
    @BindView(R.id.vote_multiple_choose_one)
    LinearLayout mVoteMultipleChooseOne;
    @BindView(R.id.vote_content_pk_image)
    ImageView mVoteContentPkImage;
    @BindView(R.id.vote_content_pk_desc)
    TextView mVoteContentPkDesc;
    @BindView(R.id.vote_content_tittle_image)
    ImageView mVoteContentTittleImage;
    @BindView(R.id.vote_content_support_left_title)
    ImageView mVoteContentSupportLeftTitle;
    @BindView(R.id.vote_content_support_right_title)
    ImageView mVoteContentSupportRightTitle;

    /**
     * Corner radius in pixels (8dp) passed with width and height when loading the PK card images.
     */
    private int cornerRadius;
    /**
     * Last parsed vote response; only written, in the success callback.
     */
    private VotePo votePo;
    /**
     * Card size in pixels, computed once in initView and used both for the card layout params and
     * for the image load size.
     */
    private int width;
    private int height;
    /**
     * Receives the refreshed activity after a successful vote; may be null, which the success path
     * checks.
     */
    private VoteUpdateListener listener;
    /**
     * Index into activity.options chosen by the last click: 0 or 1 from the fist buttons, or the
     * row position in the list; voteIfChanged and requestVote both read it.
     */
    private int selectedIndex;
    /**
     * List rows in the same order as activity.options, so a row's index is its option index;
     * highlightItem walks it.
     */
    private ArrayList<View> listItemViews;

    /**
     * Callback that receives the activity from a successful vote response; this view does not
     * redraw itself on success, so the receiver decides whether to call setData again.
     */
    public interface VoteUpdateListener {
        void onUpdate(VoteActivityPo votePo);
    }

    public VoteDetailView(Context context) {
        this(context, null);
    }

    public VoteDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. initView must run before adjustLayoutSize because the latter
     * needs the bound views and the computed width and height.
     */
    public VoteDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initView();
        adjustLayoutSize();
    }

    private void initView() {
        // Inflates into this view first, so the ButterKnife bind on the next line can resolve
        // every @BindView field; binding earlier would leave them unresolved.
        View.inflate(getContext(), R.layout.vote_detail_view, this);
        ButterKnife.bind(this, this);
        // Each card is half of the value getWidthMinus(45) returns, so the two cards sit side by
        // side in that space.
        width = (ScreenDimens.getInstance().getWidthMinus(45) / 2);
        height = ScreenDimens.getInstance().scaleByRatio(165, 190, width);
        cornerRadius = AndroidUtil.dp2px(getContext(), 8);
        listItemViews = new ArrayList<>();
    }

    /**
     * Gives both PK cards and their images the same width and height, so the two sides match in
     * size and each image fills its card.
     */
    private void adjustLayoutSize() {
        RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) mVoteContentLeft.getLayoutParams();
        layoutParamsLeft.width = width;
        layoutParamsLeft.height = height;
        mVoteContentLeft.setLayoutParams(layoutParamsLeft);

        RelativeLayout.LayoutParams layoutParamsLeftImage = (RelativeLayout.LayoutParams) mVoteContentLeftImage.getLayoutParams();
        layoutParamsLeftImage.width = width;
        layoutParamsLeftImage.height = height;
        mVoteContentLeftImage.setLayoutParams(layoutParamsLeftImage);

        RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) mVoteContentRight.getLayoutParams();
        layoutParamsRight.width = width;
        layoutParamsRight.height = height;
        mVoteContentRight.setLayoutParams(layoutParamsRight);

        RelativeLayout.LayoutParams layoutParamsRightImage = (RelativeLayout.LayoutParams) mVoteContentRightImage.getLayoutParams();
        layoutParamsRightImage.width = width;
        layoutParamsRightImage.height = height;
        mVoteContentRightImage.setLayoutParams(layoutParamsRightImage);
    }

    /**
     * Assigns activity before anything else because startCountDown and showOptions both read the
     * field rather than the argument.
     */
    public void setData(VoteActivityPo info, VoteUpdateListener listener) {
        this.activity = info;
        this.listener = listener;
        mVoteContentRightTitle.setText(info.subtitle);
        mVoteContentSubtitle.setText(buildPointsText(info.bettingAmount));
        // The jackpot line is shown only when jackpot is non-zero and a formatted value exists;
        // otherwise it is cleared, so a reused view never keeps an older activity's text.
        if (info.jackpot != 0 && !TextUtils.isEmpty(info.jackpotFormat)) {
            mVoteContentPkDesc.setText(buildJackpotText(info.jackpotFormat));
        } else {
            mVoteContentPkDesc.setText("");
        }

        // Reloads the raw countdown on every setData, because startCountDown subtracts the elapsed
        // time from this field in place.
        countdownMillis = activity.countdownTime;

        startCountDown();

        showOptions(info.options);
    }

    /**
     * Cancels any earlier timer first, so repeated setData calls never leave two timers writing to
     * the same labels.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long currTime = System.currentTimeMillis();
        // The remaining time is countdownTime minus the time since activity.systemTime. For
        // example, countdownTime 90000 with systemTime 30000 ms ago leaves 60000, and the timer
        // ticks every second for a minute. A zero countdown, or one already used up, skips the
        // timer and shows zeros.
        if (countdownMillis != 0 && countdownMillis - (currTime - activity.systemTime) > 0) {
            countdownMillis -= (currTime - activity.systemTime);
            countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The day label is hidden when DateUtil.toDays reports zero days and shows the
                    // day count otherwise; the clock label always shows the rest formatted by
                    // formatHms.
                    if (DateUtil.toDays(millisUntilFinished) == 0) {
                        mVoteDay.setVisibility(View.GONE);
                    } else {
                        mVoteDay.setVisibility(View.VISIBLE);
                        mVoteDay.setText(DateUtil.toDays(millisUntilFinished) + "天");
                    }
                    mVoteTime.setText(DateUtil.formatHms(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    mVoteTime.setText("00:00:00");
                }
            }.start();
        } else {
            // The branch for no time left: it hides the day label and shows a zeroed clock, the
            // same end state onFinish reaches.
            mVoteDay.setVisibility(View.GONE);
            mVoteTime.setText("00:00:00");
        }
    }

    /**
     * Exactly two options use the PK layout. Any other count, including zero or one, builds the
     * list, and null hides both containers.
     */
    private void showOptions(List<VoteOptionInfo> options) {
        if (options != null) {
            if (options.size() == 2) {
                mVoteTwoChooseOne.setVisibility(View.VISIBLE);
                mVoteMultipleChooseOne.setVisibility(View.GONE);
                showPkLayout();
            } else {
                mVoteTwoChooseOne.setVisibility(View.GONE);
                mVoteMultipleChooseOne.setVisibility(View.VISIBLE);
                showMultipleOptions(options);
            }
        } else {
            mVoteTwoChooseOne.setVisibility(View.GONE);
            mVoteMultipleChooseOne.setVisibility(View.GONE);
        }
    }

    private void showPkLayout() {
        // The PK layout shows the PK title image; the list path swaps in a different title image,
        // since both paths share one view.
        mVoteContentTittleImage.setImageDrawable(getResources().getDrawable(R.drawable.vote_pk));
        // The divider appears only when the activity has comments.
        if (activity.comments == null || activity.comments.size() == 0) {
            mVotePartitionLine.setVisibility(View.GONE);
        } else {
            mVotePartitionLine.setVisibility(View.VISIBLE);
        }
        // Option 0 always fills the left card and option 1 the right; the fist handlers use the
        // same indices 0 and 1 as selectedIndex.
        VoteOptionInfo leftOption = activity.options.get(0);
        mVoteContentLeftImage.setCornerImageUrl(leftOption.bgUrl, width, height, cornerRadius);
        mVoteContentLeftContent.setText(leftOption.content);
        // Vote counts appear only when the activity allows it; otherwise the labels are cleared so
        // a reused view shows no stale count.
        if (activity.showOptionSupportCount) {
            mVoteContentLeftVotes.setText(String.format("%1$s票", leftOption.formatBallots));
        } else {
            mVoteContentLeftVotes.setText("");
        }

        VoteOptionInfo rightOption = activity.options.get(1);
        mVoteContentRightImage.setCornerImageUrl(rightOption.bgUrl, width, height, cornerRadius);
        mVoteContentRightContent.setText(rightOption.content);
        if (activity.showOptionSupportCount) {
            mVoteContentRightVotes.setText(String.format("%1$s票", rightOption.formatBallots));
        } else {
            mVoteContentRightVotes.setText("");
        }


        // Stores the user's play times on the shared VideoCacheManager instance so other code can
        // read them.
        VideoCacheManager.getInstance().lastPlayTime = activity.userPlayTimes;

        // The user's earlier choice decides the state. With no choice, both sides are enabled in
        // their own colours. When it matches one option's code, only that side stays enabled and
        // coloured and the other turns grey. When it matches neither, both are disabled and grey.
        if (TextUtils.isEmpty(activity.choice)) {
            // 没有选择
            mRlFistLeft.setEnabled(true);
            mRlFistRight.setEnabled(true);
            mVotePlayTimesLeft.setVisibility(View.GONE);
            mVotePlayTimesRight.setVisibility(View.GONE);
            mVoteContentSupportLeftTitle.setImageDrawable(getResources().getDrawable(R.drawable.vote_fist_yellow));
            mVoteContentSupportRightTitle.setImageDrawable(getResources().getDrawable(R.drawable.vote_fist_green));
            mVoteContentLeftVotes.setBackground(getResources().getDrawable(R.drawable.shape_gradual_change_yellow));
            mVoteContentRightVotes.setBackground(getResources().getDrawable(R.drawable.shape_gradual_change_green));
        } else if (activity.choice.equals(leftOption.code)) {
            // 选择左边
            mRlFistLeft.setEnabled(true);
            mRlFistRight.setEnabled(false);
            mVoteContentSupportLeftTitle.setImageDrawable(getResources().getDrawable(R.drawable.vote_fist_yellow));
            mVoteContentSupportRightTitle.setImageDrawable(getResources().getDrawable(R.drawable.vote_fist_grey));
            mVoteContentLeftVotes.setBackground(getResources().getDrawable(R.drawable.shape_gradual_change_yellow));
            mVoteContentRightVotes.setBackground(getResources().getDrawable(R.drawable.shape_gradual_change_gray_right));
            // The user's support count appears under the chosen side only when it is positive.
            if (activity.userPlayTimes > 0) {
                mVotePlayTimesLeft.setVisibility(View.VISIBLE);
                mVotePlayTimesRight.setVisibility(View.GONE);
                mVotePlayTimesLeft.setText(String.format("已支持%1$s票", activity.userPlayTimes));
            } else {
                mVotePlayTimesLeft.setVisibility(View.GONE);
                mVotePlayTimesRight.setVisibility(View.GONE);
            }

        } else if (activity.choice.equals(rightOption.code)) {
            // 选择右边
            mRlFistLeft.setEnabled(false);
            mRlFistRight.setEnabled(true);
            mVoteContentSupportLeftTitle.setImageDrawable(getResources().getDrawable(R.drawable.vote_fist_grey));
            mVoteContentSupportRightTitle.setImageDrawable(getResources().getDrawable(R.drawable.vote_fist_green));
            mVoteContentLeftVotes.setBackground(getResources().getDrawable(R.drawable.shape_gradual_change_gray_left));
            mVoteContentRightVotes.setBackground(getResources().getDrawable(R.drawable.shape_gradual_change_green));
            if (activity.userPlayTimes > 0) {
                mVotePlayTimesLeft.setVisibility(View.GONE);
                mVotePlayTimesRight.setVisibility(View.VISIBLE);
                mVotePlayTimesRight.setText(String.format("已支持%1$s票", activity.userPlayTimes));
            } else {
                mVotePlayTimesLeft.setVisibility(View.GONE);
                mVotePlayTimesRight.setVisibility(View.GONE);
            }
        } else {
            // 选择与两个选项都不匹配
            mRlFistLeft.setEnabled(false);
            mRlFistRight.setEnabled(false);
            mVotePlayTimesLeft.setVisibility(View.GONE);
            mVotePlayTimesRight.setVisibility(View.GONE);
            mVoteContentSupportLeftTitle.setImageDrawable(getResources().getDrawable(R.drawable.vote_fist_grey));
            mVoteContentSupportRightTitle.setImageDrawable(getResources().getDrawable(R.drawable.vote_fist_grey));
            mVoteContentLeftVotes.setBackground(getResources().getDrawable(R.drawable.shape_gradual_change_gray_left));
            mVoteContentRightVotes.setBackground(getResources().getDrawable(R.drawable.shape_gradual_change_gray_right));
        }

    }

    // 显示多选列表
    private void showMultipleOptions(final List<VoteOptionInfo> options) {
        // The container is reset before filling so rows from an earlier render never stay next to
        // the new ones.
        resetMultipleContainer();
        fillMultipleOptions(options);
    }

    private void resetMultipleContainer() {
        mVoteContentTittleImage.setImageDrawable(getResources().getDrawable(R.drawable.vote_gradual_change_red));
        // A lighter background marks that the user has already chosen; the darker one means no
        // choice yet.
        if (!TextUtils.isEmpty(activity.choice)) {
            mVoteMultipleChooseOne.setBackground(getResources().getDrawable(R.drawable.shape_vote_light_gray));
        } else {
            mVoteMultipleChooseOne.setBackground(getResources().getDrawable(R.drawable.shape_vote_gray));
        }
        mVoteMultipleChooseOne.removeAllViews();
        // Clearing the list together with removeAllViews keeps listItemViews index-aligned with
        // options; without it a re-render after a failed vote would add duplicate rows.
        listItemViews.clear();
    }

    // 填充多选列表
    private void fillMultipleOptions(final List<VoteOptionInfo> options) {
        // The callers shown pass activity.options as options, so the loop bound and the indexed
        // list are the same list.
        for (int i = 0; i < activity.options.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.vote_detail_list_item, mVoteMultipleChooseOne, false);
            mVoteMultipleChooseOne.addView(view);
            listItemViews.add(view);
            TextView mContent = view.findViewById(R.id.vote_list_item_content);
            TextView playTime = view.findViewById(R.id.vote_tv_play_time);
            final LinearLayout mGrade = view.findViewById(R.id.vote_list_item_grade);
            if (!TextUtils.isEmpty(activity.choice)) {
                //  选择了
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContent.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                mContent.setLayoutParams(layoutParams);
                playTime.setText("+" + activity.userPlayTimes);
                // Only the row whose code equals the stored choice stays enabled, dark and showing
                // its count; every other row is disabled and greyed, so only the chosen option can
                // be tapped again.
                if (options.get(i).code.equals(activity.choice)) {
                    // 选择的这条展示
                    view.setEnabled(true);
                    mGrade.setVisibility(View.VISIBLE);
                    mContent.setTextColor(getContext().getResources().getColor(R.color.color_222222));
                } else {
                    // 未选择的这条不展示
                    view.setEnabled(false);
                    mGrade.setVisibility(View.GONE);
                    mContent.setTextColor(getContext().getResources().getColor(R.color.color_cccccc));
                }

            } else {
                // 没有选择
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContent.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContent.setLayoutParams(layoutParams);
                mGrade.setVisibility(View.GONE);
                view.setEnabled(true);
                mContent.setTextColor(getContext().getResources().getColor(R.color.color_222222));
            }
            mContent.setText(options.get(i).content);
            // Copies the loop index into a final local so each row's click handler keeps its own
            // position.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is optimistic feedback: it shows the count and highlight before the
                    // request. If the request fails, onError redraws from the stored activity and
                    // the highlight disappears.
                    if (LoginGate.checkBindPhone(getContext(), Main.getInstance().getGANavigator())) {
                        mGrade.setVisibility(View.VISIBLE);

                        highlightItem(listItemViews, position);

                        if (LoginGate.checkBindPhone(getContext(), Main.getInstance().getGANavigator())) {
                            selectedIndex = position;
                            voteIfChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * Colours the tapped row dark and the others grey, and starts a slide of every row's text to
     * 10dp left of where it now sits.
     */
    private void highlightItem(ArrayList<View> views, int position) {
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            TextView mContent = v.findViewById(R.id.vote_list_item_content);
            if (i == position) {
                mContent.setTextColor(getContext().getResources().getColor(R.color.color_222222));
            } else {
                mContent.setTextColor(getContext().getResources().getColor(R.color.color_cccccc));
            }
            AnimationUtil.slideOutLeft(mContent, mContent.getLeft() - CommonUtils2.dpToPx(getContext(), 10.0F));
        }
    }


    /**
     * Colours only the number. For example, 20 gives "一票20积分", length 6; the span runs from the
     * index after "票" (2) to length minus 2 (4), covering "20".
     */
    private SpannableStringBuilder buildPointsText(long points) {
        String text = String.format("一票%1$s积分", points);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f46c18")), text.indexOf("票") + 1, text.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Colours only the value. For example, "1000" gives "瓜分奖池1000积分," of length 11; the span runs
     * from the fixed index 4 (after the four-character prefix) to 11 - 3 = 8, covering "1000" and
     * leaving the "积分," suffix out.
     */
    private SpannableStringBuilder buildJackpotText(String jackpot2) {
        String text = String.format("瓜分奖池%1$s积分,", jackpot2);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f46c18")), 4, text.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Bound by ButterKnife to the left fist area. The animation plays before voteIfChanged, so it
     * plays even when no request is sent.
     */
    @OnClick(R.id.vote_rl_fist_left)
    public void onClickSupportLeft() {
        if (LoginGate.checkBindPhone(getContext(), Main.getInstance().getGANavigator())) {
            playLeftFistAnimation();
            selectedIndex = 0;
            voteIfChanged();
        }
    }

    /**
     * Mirrors the left handler for option index 1.
     */
    @OnClick(R.id.vote_rl_fist_right)
    public void onClickSupportRight() {
        if (LoginGate.checkBindPhone(getContext(), Main.getInstance().getGANavigator())) {
            playRightFistAnimation();
            selectedIndex = 1;
            voteIfChanged();
        }
    }

    /**
     * Every click is recorded as an analytics event, even when no vote follows.
     */
    private void voteIfChanged() {
        BuryPointApi.onElementClick("", "kandian_vote_support", "支持");
        // Fewer than two options stops here, even for a list tap.
        if (activity.options == null || activity.options.size() < 2) return;
        VoteOptionInfo voteOptionInfo = activity.options.get(selectedIndex);
        boolean shouldVote = false;
        // A vote is sent when the user has no choice yet, or when the selected option's code
        // equals the existing choice, which adds more support to it. For example, with choice "A",
        // tapping the option with code "B" sends nothing.
        if (!TextUtils.isEmpty(activity.choice)) {
            if (activity.choice.equals(voteOptionInfo.code)) {
                shouldVote = true;
            } else {
                shouldVote = false;
            }
        } else {
            shouldVote = true;
        }
        if (shouldVote) {
            requestVote();
        }
    }

    /**
     * Posts the activity code, the selected option's code, the user id and the store id under the
     * "/vote/vote" path and parses the reply as VotePo. It reads selectedIndex again, so it must
     * run right after that index is set.
     */
    private void requestVote() {
        String storeId = StoreManager.getInstance().getVenderId();
        String uid = UserManager.getInstance().getUserInfo().id;
        VoteOptionInfo voteOptionInfo = activity.options.get(selectedIndex);
        String activityCode = activity.activityCode;
        String itemCode = voteOptionInfo.code;
        VoteParams params = new VoteParams(activityCode, itemCode, uid, storeId);
        Map<String, String> param = ApiClientRequestParams.getClientRequestParam(getContext(), "/vote/vote", params);
        RequestManager.getInstance().post(Api.URLS.SHOW_VISION, param, VotePo.class, new RequestListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object obj) {
                handleVoteResponse((VotePo) obj);
            }

            // Replaces the stored activity and informs the listener only when the response carries
            // an ongoing activity. It opens the coupon dialog only for a non-empty coupon list,
            // and shows the server's result text whenever a response object exists.
            public void handleVoteResponse(VotePo po) {
                votePo = po;
                if(votePo != null && votePo.voteOngoingResponse != null){
                    activity = votePo.voteOngoingResponse;
                    if (listener != null) {
                        listener.onUpdate(activity);
                    }
                }
                if(votePo != null && votePo.voteReward != null && votePo.voteReward.couponVOList != null && votePo.voteReward.couponVOList.size() != 0){
                    StartupCouponDialog dialog = new StartupCouponDialog(getContext());
                    dialog.setCoupon(votePo.voteReward);
                    dialog.show();
                }
                if(po != null){
                    ToastUtil.showSuccessToast(getContext(), po.result, 0);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Redraws from the unchanged stored activity, undoing the highlight and count
                // shown on tap, then shows the server's error message.
                if (activity != null) {
                    showOptions(activity.options);
                }
                ToastUtil.showAlertToast(getContext(), errorMsg, 0);
            }
        });
    }


    // 执行左边的拳头动画
    private void playLeftFistAnimation() {
        // Pulses the support title and fist icon, lifts the "+1" image, and shows only the left
        // Lottie fist, played once.
        AnimationUtil.playDoubleScalePulse(mVoteContentSupportLeftTitle, mIvFistLeft);
        AnimationUtil.playRiseAndFade(mVotePlusOneLeft);
        lottieLeftFist.setVisibility(VISIBLE);
        lottieRightFist.setVisibility(GONE);
        lottieLeftFist.setRepeatCount(0);
        lottieLeftFist.playAnimation();
        // Earlier listeners are removed before adding one, so repeated taps do not pile up end
        // handlers that would replay the bomb several times.
        lottieLeftFist.removeAllAnimatorListeners();
        lottieLeftFist.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the fist finishes it hides, and the bomb animation plays once while the PK
                // image pulses.
                lottieLeftFist.setVisibility(GONE);
                mLottieBomb.setVisibility(VISIBLE);
                mLottieBomb.setRepeatCount(0);
                mLottieBomb.playAnimation();
                AnimationUtil.playScalePulse(mVoteContentPkImage);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // 执行右边的拳头动画
    private void playRightFistAnimation() {
        // Same sequence as the left side, with the right-side views; showing one fist always hides
        // the other.
        AnimationUtil.playDoubleScalePulse(mVoteContentSupportRightTitle, mIvFistRight);
        AnimationUtil.playRiseAndFade(mVotePlusOneRight);
        lottieLeftFist.setVisibility(GONE);
        lottieRightFist.setVisibility(VISIBLE);
        lottieRightFist.setRepeatCount(0);
        lottieRightFist.playAnimation();
        // Clearing earlier listeners here has the same reason as on the left: one end handler per
        // play.
        lottieRightFist.removeAllAnimatorListeners();
        lottieRightFist.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieRightFist.setVisibility(GONE);
                mLottieBomb.setVisibility(VISIBLE);
                mLottieBomb.setRepeatCount(0);
                mLottieBomb.playAnimation();
                AnimationUtil.playScalePulse(mVoteContentPkImage);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Stops the timer, if one exists, so it no longer updates the day and time labels; a later
     * setData starts a new one.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
