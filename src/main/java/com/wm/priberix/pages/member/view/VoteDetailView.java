/*
 * Shows a two-option vote card and lets a logged-in user submit a vote for one side. The
 * constructor inflates the layout, binds the child views through ButterKnife and sizes both option
 * panels from the screen width. setData then fills the titles, the subtitle, the jackpot line and
 * both options from a VoteActivityPo, and keeps that object for the click path. A tap on a support
 * button checks login, records the side in selectedIndex and may open a confirm dialog; confirming
 * posts the vote and reports the result through a toast and the OnVoteSubmitListener. setData must
 * run before any support tap, because the click path reads the stored activity.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.GlobalData;
import com.wm.priberix.R;
import com.wm.priberix.business.data.BasePo;
import com.priberix.framework.databury.BuryPointApi;
import com.wm.priberix.business.dto.homepage.VoteActivityPo;
import com.wm.priberix.business.dto.homepage.VoteOptionInfo;
import com.wm.priberix.business.http.NetImageView;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.network.RequestManager;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.param.home.VoteParams;
import com.wm.priberix.business.util.LoginHelper;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.dialog.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 投票活动详情页View
 */

public class VoteDetailView extends LinearLayout {


    /**
     * Width of each option panel, computed in initViews. It is reused for the panel, image and
     * shader sizes and for the image requests in bindOptions.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Set to 0 for the left side or 1 for the right side by the click handlers. submitVote reads
     * it again only when confirm is pressed, so the vote goes to the side tapped last.
     */
    private int selectedIndex;
    private VoteActivityPo voteActivity;
    private OnVoteSubmitListener listener;
    /**
     * Formats the settlement time as month, day, hour and minute for the subtitle line.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Created lazily on the first confirm and reused afterwards. Its button listeners read the
     * view's fields at click time, not at creation time.
     */
    private CommonDialog dialog;

    @Bind(R.id.vote_content_left_title)
    TextView mVoteContentLeftTitle;
    @Bind(R.id.vote_content_right_title)
    TextView mVoteContentRightTitle;
    @Bind(R.id.vote_content_subtitle)
    TextView mVoteContentSubtitle;
    @Bind(R.id.vote_content_left)
    RelativeLayout mVoteContentLeft;
    @Bind(R.id.vote_content_left_image)
    NetImageView mVoteContentLeftImage;
    @Bind(R.id.vote_content_left_shader)
    ImageView mVoteContentLeftShader;
    @Bind(R.id.vote_content_left_content)
    TextView mVoteContentLeftContent;
    @Bind(R.id.vote_content_left_votes)
    TextView mVoteContentLeftVotes;
    @Bind(R.id.vote_content_right)
    RelativeLayout mVoteContentRight;
    @Bind(R.id.vote_content_right_image)
    NetImageView mVoteContentRightImage;
    @Bind(R.id.vote_content_right_shader)
    ImageView mVoteContentRightShader;
    @Bind(R.id.vote_content_right_content)
    TextView mVoteContentRightContent;
    @Bind(R.id.vote_content_right_votes)
    TextView mVoteContentRightVotes;
    @Bind(R.id.vote_content_support_left_title)
    TextView mVoteContentSupportLeftTitle;
    @Bind(R.id.vote_content_support_left_desc)
    TextView mVoteContentSupportLeftDesc;
    @Bind(R.id.vote_content_support_right_title)
    TextView mVoteContentSupportRightTitle;
    @Bind(R.id.vote_content_support_right_desc)
    TextView mVoteContentSupportRightDesc;
    @Bind(R.id.vote_content_pk_image)
    ImageView mVoteContentPkImage;
    @Bind(R.id.vote_content_pk_desc)
    TextView mVoteContentPkDesc;

    public VoteDetailView(Context context) {
        this(context, null);
    }

    public VoteDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: initViews inflates and binds the views and computes the sizes, and only
     * then can adjustContentSizes read the bound views and the size fields.
     */
    public VoteDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initViews();
        adjustContentSizes();
    }

    private void initViews() {
        inflate(getContext(), R.layout.vote_detail_view, this);
        // The views must already be inflated at this point. This call fills the @Bind fields and
        // attaches the support click handlers through VoteDetailView$$ViewBinder.
        ButterKnife.bind(this, VoteDetailView.this);
        dateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        // Half of the value ScreenDimens returns for 50, giving one panel for each side of the
        // card.
        contentWidth = ScreenDimens.getInstance().getContentWidth(50) / 2;
        // Height that ScreenDimens derives from 165, 230 and the panel width, shared by both
        // containers and both images.
        contentHeight = ScreenDimens.getInstance().getScaledHeight(165, 230, contentWidth);
    }


    /**
     * Makes each side's container and image contentWidth by contentHeight, gives each shader the
     * same width with its own height, then lowers the VS image. Each setLayoutParams call is what
     * applies the changed values.
     */
    private void adjustContentSizes() {
        //左边内容
        RelativeLayout.LayoutParams leftContentParams = (RelativeLayout.LayoutParams) mVoteContentLeft.getLayoutParams();
        leftContentParams.width = contentWidth;
        leftContentParams.height= contentHeight;
        mVoteContentLeft.setLayoutParams(leftContentParams);
        RelativeLayout.LayoutParams leftImageParams = (RelativeLayout.LayoutParams) mVoteContentLeftImage.getLayoutParams();
        leftImageParams.width = contentWidth;
        leftImageParams.height = contentHeight;
        mVoteContentLeftImage.setLayoutParams(leftImageParams);

        RelativeLayout.LayoutParams leftShaderParams = (RelativeLayout.LayoutParams) mVoteContentLeftShader.getLayoutParams();
        leftShaderParams.width = contentWidth;
        // Same ScreenDimens call as contentHeight but with 115 in place of 230, so the shader
        // overlay gets its own height.
        leftShaderParams.height = ScreenDimens.getInstance().getScaledHeight(165, 115, contentWidth);
        mVoteContentLeftShader.setLayoutParams(leftShaderParams);
        mVoteContentLeftShader.setImageResource(R.drawable.ic_vote_floor_image_shader);

        //右边内容
        RelativeLayout.LayoutParams rightContentParams = (RelativeLayout.LayoutParams) mVoteContentRight.getLayoutParams();
        rightContentParams.width = contentWidth;
        rightContentParams.height= contentHeight;
        mVoteContentRight.setLayoutParams(rightContentParams);
        RelativeLayout.LayoutParams rightImageParams = (RelativeLayout.LayoutParams) mVoteContentRightImage.getLayoutParams();
        rightImageParams.width = contentWidth;
        rightImageParams.height = contentHeight;
        mVoteContentRightImage.setLayoutParams(rightImageParams);
        RelativeLayout.LayoutParams rightShaderParams = (RelativeLayout.LayoutParams) mVoteContentRightShader.getLayoutParams();
        rightShaderParams.width = contentWidth;
        rightShaderParams.height = ScreenDimens.getInstance().getScaledHeight(165, 115, contentWidth);
        mVoteContentRightShader.setLayoutParams(rightShaderParams);
        mVoteContentRightShader.setImageResource(R.drawable.ic_vote_floor_image_shader);

        //中间VS
        RelativeLayout.LayoutParams pkImageParams = (RelativeLayout.LayoutParams) mVoteContentPkImage.getLayoutParams();
        // Places the VS image a third of the way down the panels; for example, a contentHeight of
        // 300 px gives a topMargin of 100.
        pkImageParams.topMargin = contentHeight / 3;
        mVoteContentPkImage.setLayoutParams(pkImageParams);
    }

    /*
     * 给控件绑定数据
     */
    public void setData(VoteActivityPo voteActivity, OnVoteSubmitListener listener) {
        this.voteActivity = voteActivity;
        this.listener = listener;
        //绑定活动描述
        this.mVoteContentLeftTitle.setText(voteActivity.activityTypeContent);
        this.mVoteContentRightTitle.setText(voteActivity.subtitle);
        this.mVoteContentSubtitle.setText(buildSubtitleText(voteActivity.settlementTime, voteActivity.bettingAmount));

        // The jackpot line appears only when the amount is nonzero and a formatted string exists.
        // Otherwise it is cleared, so a rebind does not leave an earlier value on screen.
        if (voteActivity.jackpot != 0 && !TextUtils.isEmpty(voteActivity.jackpotFormat)) {
            mVoteContentPkDesc.setText(buildJackpotText(voteActivity.jackpotFormat));
        } else {
            mVoteContentPkDesc.setText("");
        }

        //绑定选项信息
        bindOptions(voteActivity.options);
    }

    /**
     * Uses only the first two options, index 0 on the left and index 1 on the right. A null list
     * or a list with fewer than two entries shows blue placeholders and turns both support buttons
     * gray.
     */
    private void bindOptions(List<VoteOptionInfo> optionList) {

        //绑定参赛选票信息
        if (optionList != null && optionList.size() >= 2) {
            VoteOptionInfo leftOption = optionList.get(0);
            mVoteContentLeftImage.setImageUrl(leftOption.bgUrl, contentWidth, contentHeight);
            mVoteContentLeftContent.setText(leftOption.content);
            // GONE removes the count row from the layout rather than leaving an empty gap.
            if (voteActivity.showOptionSupportCount) {
                mVoteContentLeftVotes.setVisibility(VISIBLE);
                mVoteContentLeftVotes.setText(String.format("票数：%1$s", leftOption.formatBallots));
            } else {
                mVoteContentLeftVotes.setVisibility(GONE);
            }

            VoteOptionInfo rightOption = optionList.get(1);
            mVoteContentRightImage.setImageUrl(rightOption.bgUrl, contentWidth, contentHeight);
            mVoteContentRightContent.setText(rightOption.content);
            if (voteActivity.showOptionSupportCount) {
                mVoteContentRightVotes.setVisibility(VISIBLE);
                mVoteContentRightVotes.setText(String.format("票数：%1$s", rightOption.formatBallots));
            } else {
                mVoteContentRightVotes.setVisibility(GONE);
            }

            // 保存全局变量
            GlobalData.getInstance().userPlayTimes = voteActivity.userPlayTimes;

            //绑定选票按钮状态
            if (TextUtils.isEmpty(voteActivity.choice)) {
                mVoteContentSupportLeftTitle.setBackgroundResource(R.drawable.ic_floor_support_orange);
                mVoteContentSupportRightTitle.setBackgroundResource(R.drawable.ic_floor_support_orange);
                mVoteContentSupportLeftDesc.setText("");
                mVoteContentSupportRightDesc.setText("");
            } else if (voteActivity.choice.equals(leftOption.code)) {
                mVoteContentSupportLeftTitle.setBackgroundResource(R.drawable.ic_floor_support_orange);
                mVoteContentSupportRightTitle.setBackgroundResource(R.drawable.ic_floor_support_gray);
                mVoteContentSupportLeftDesc.setText(String.format("已支持%1$s次", voteActivity.userPlayTimes));
                mVoteContentSupportRightDesc.setText("");
            } else if (voteActivity.choice.equals(rightOption.code)) {
                mVoteContentSupportLeftTitle.setBackgroundResource(R.drawable.ic_floor_support_gray);
                mVoteContentSupportRightTitle.setBackgroundResource(R.drawable.ic_floor_support_orange);
                mVoteContentSupportLeftDesc.setText("");
                mVoteContentSupportRightDesc.setText(String.format("已支持%1$s次", voteActivity.userPlayTimes));
            } else {
                mVoteContentSupportLeftTitle.setBackgroundResource(R.drawable.ic_floor_support_gray);
                mVoteContentSupportRightTitle.setBackgroundResource(R.drawable.ic_floor_support_gray);
                mVoteContentSupportLeftDesc.setText("");
                mVoteContentSupportRightDesc.setText("");
            }
        } else {
            //没有选项数据时显示占位背景
            mVoteContentLeftImage.setBackgroundColor(Color.BLUE);
            mVoteContentRightImage.setBackgroundColor(Color.BLUE);
            mVoteContentSupportLeftTitle.setBackgroundResource(R.drawable.ic_floor_support_gray);
            mVoteContentSupportRightTitle.setBackgroundResource(R.drawable.ic_floor_support_gray);
        }
    }

    /**
     * 格式化开奖时间和每票积分描述
     */
    private SpannableStringBuilder buildSubtitleText(long settlementTime, long bettingAmount) {
        String originalString = String.format("%1$s开奖，一票%2$s积分", dateFormat.format(new Date(settlementTime)), bettingAmount);
        SpannableStringBuilder sb = new SpannableStringBuilder(originalString);
        ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.parseColor("#f46c18"));
        // The date pattern and "开奖" contain no "票", so the first match is the one in "一票". start +
        // 1 is the first digit of the amount, and length - 2 stops before "积分".
        int start = originalString.indexOf("票");
        sb.setSpan(foreSpan, start + 1, originalString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * The prefix "瓜分奖池" is four characters, so index 4 is the first character of jackpotFormat.
     * For example, "1.2万" gives "瓜分奖池1.2万积分" (length 10), and the span [4, 8) colors "1.2万".
     */
    private SpannableStringBuilder buildJackpotText(String jackpotFormat) {
        String originalString = String.format("瓜分奖池%1$s积分", jackpotFormat);
        SpannableStringBuilder sb = new SpannableStringBuilder(originalString);
        ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.parseColor("#f46c18"));
        int start = 4;
        sb.setSpan(foreSpan, start, originalString.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }


    @OnClick(R.id.vote_content_support_left_title)
    public void onClickSupportLeft() {
        // The selection is recorded only when checkLogin returns true; otherwise selectedIndex
        // keeps its old value.
        if (LoginHelper.checkLogin(getContext(), Main.getInstance().getGANavigator())) {
            selectedIndex = 0;
            supportOption();
        }
    }

    @OnClick(R.id.vote_content_support_right_title)
    public void onClickSupportRight() {
        if (LoginHelper.checkLogin(getContext(), Main.getInstance().getGANavigator())) {
            selectedIndex = 1;
            supportOption();
        }
    }


    /**
     * Logs the tracking event on every logged-in tap. The confirm dialog opens only when the user
     * has no choice yet or taps the side already chosen; tapping the other side after a choice
     * does nothing further. Fewer than two options also skips the dialog.
     */
    private void supportOption() {
        BuryPointApi.onElementClick("", "kandian_vote_support", "支持");
        if (voteActivity.options != null && voteActivity.options.size() >= 2) {
            VoteOptionInfo voteOptionInfo = voteActivity.options.get(selectedIndex);
            // 未投过票或再次支持同一选项时才弹出确认框
            boolean isFirstTime = TextUtils.isEmpty(voteActivity.choice) || voteActivity.choice.equals(voteOptionInfo.code) ? true : false;
            if (isFirstTime) {
                showConfirmDialog();
            }
        }

    }

    /**
     * 展示确认信息
     */
    private void showConfirmDialog() {
        // The dialog is built once, but its content is set again on each show, because setData may
        // have brought a new bettingAmount.
        if (dialog == null) {
            dialog = new CommonDialog(getContext());
            dialog.setContent(String.format("确认消耗%1$s积分参与“投票大PK”", voteActivity.bettingAmount));
            // Back presses and outside touches cannot close the dialog, so only the two buttons
            // dismiss it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_title_important));
            dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_red_ff5000));
            dialog.setLeftButton("取消", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setRightButton("确认", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // submitVote reads selectedIndex at this moment, not when the dialog was
                    // opened.
                    submitVote();
                    dialog.dismiss();
                }
            });
        } else {
            dialog.setContent(String.format("确认消耗%1$s积分参与“投票大PK”", voteActivity.bettingAmount));
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Posts the activity code and the chosen option's code as JSON and asks RequestManager to
     * parse the reply as BasePo.
     */
    private void submitVote() {
        VoteOptionInfo voteOptionInfo = voteActivity.options.get(selectedIndex);
        VoteParams param = new VoteParams(voteActivity.activityCode, voteOptionInfo.code);
        RequestManager.getInstance().post(Api.Vote.SUBMIT_URL, param.toJsonString(), BasePo.class, new RequestListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object data) {
                // The listener hands back an Object, so it is cast to the BasePo type named in the
                // post call.
                handleResult((BasePo) data);
            }

            @Override
            public void onError(String errorCode, String resultMsg) {
                // On error, the server's message is shown in an alert toast.
                ToastUtil.showAlertToast(VoteDetailView.this.getContext(), resultMsg, 0);
            }

            // The listener is notified on every success, even when the body is null, so the owner
            // can refresh. The toast appears only when a body is present.
            private void handleResult(BasePo basePo) {
                if (listener != null) {
                    listener.onVoteSubmitted();
                }
                if (basePo != null) {
                    ToastUtil.showNormalToast(VoteDetailView.this.getContext(), basePo.result, 0);
                }
            }
        });
    }

    /**
     * Supplied through setData and called after each successful vote submission.
     */
    public interface OnVoteSubmitListener {
        void onVoteSubmitted();
    }
}
