/*
 * Fills one row of a ware rating list from a WareRateVO. The row shows the avatar, phone, date and
 * star score, plus tag chips split from a '|'-separated string. It also shows review text that
 * collapses to two lines behind an expand icon, an optional shop reply with a styled title, and a
 * top divider on the first row only. bindData sets or resets every view on each call, because the
 * same holder view may show different records in turn. The line count that decides collapsing is
 * read only after layout, in a posted Runnable, and stored in contentLineCount for
 * setContentExpanded.
 */
package com.wm.priberix.pages.category.evalute.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.evalute.WareRateListVO.WareRateVO;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;
import com.wm.priberix.views.common.holder.BaseHolderView;

/**
 * 订单商品评价item View
 */
public class WareEvaluateHolderView extends BaseHolderView {
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ratingbar)
    RatingBar mOrderRatingBar;
    @BindView(R.id.tv_evalute)
    TextView tvEvaluateContent;
    @BindView(R.id.iv_expand_content)
    ImageView ivExpandContent;
    @BindView(R.id.view_bottom_stub)
    View vBottomStub;
    @BindView(R.id.tv_priberix_reply)
    TextView tvReply;
    @BindView(R.id.view_top_line)
    View vTopLine;
    @BindView(R.id.ware_evaluate_tag_list_layout)
    AutoChangeLineViewGroup mTagListLayout;
    @BindView(R.id.img_civAvater)
    GAImageView mCircleImageView;

    /**
     * The record from the latest bindData call.
     */
    private WareRateVO rateVo;

    /**
     * Line count of the full review text, measured after layout; setContentExpanded uses it for
     * the expanded height.
     */
    private int contentLineCount;

    /**
     * Avatar side length in pixels, converted from 40dp once at construction.
     */
    private int avatarSize;

    public WareEvaluateHolderView(Context context) {
        super(context, R.layout.view_holder_ware_evalute);
        avatarSize = AndroidUtil.dp2px(context, 40);
    }

    @Override
    protected void bindData(BasePo basePo, int position) {
        // The cast expects the adapter to hand this holder only WareRateVO items.
        WareRateVO vo = (WareRateVO) basePo;
        rateVo = vo;
        mCircleImageView.setCircleImageUrl(rateVo.userImage, avatarSize, avatarSize, "#e5e5e5", 1, R.drawable.icon_avater);
        tvMobile.setText(vo.userPhone);
        tvTime.setText(vo.date);
        mOrderRatingBar.setRating(vo.score);
        if (!TextUtils.isEmpty(vo.tags)) {
            mTagListLayout.setVisibility(View.VISIBLE);
            // split takes a regex, so the pipe is escaped. "fast|tidy" gives two chips, and
            // "fast||tidy" gives an empty chip between them.
            String[] tagStrs = vo.tags.split("\\|");
            addTagViews(tagStrs);
        } else {
            mTagListLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(vo.content)) {
            tvEvaluateContent.setVisibility(View.VISIBLE);
            // Removes any two-line cap left from an earlier record, so the line count measured
            // below covers the full text.
            tvEvaluateContent.setMaxLines(Integer.MAX_VALUE);
            tvEvaluateContent.setText(vo.content);

            // 在此处直接获取textView的行数为零，需要等view布局之后再获取
            post(new Runnable() {
                @Override
                public void run() {
                    contentLineCount = tvEvaluateContent.getLineCount();
                    // With more than two lines, the text collapses to two and the expand icon
                    // reveals the rest. Expanding hides the icon, so the record cannot be
                    // collapsed again.
                    if (contentLineCount > 2) {
                        setContentExpanded(false);

                        ivExpandContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                setContentExpanded(true);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        ivExpandContent.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvEvaluateContent.getLayoutParams();
                        // Restores wrap-content height, because an earlier record may have left a
                        // fixed height set by setContentExpanded.
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        tvEvaluateContent.setLayoutParams(params);
                    }
                }
            });
        } else {
            ivExpandContent.setVisibility(View.GONE);
            tvEvaluateContent.setVisibility(View.GONE);
        }

        // mall 回复
        if (vo.wareReplyVO == null || StringUtil.isEmpty(vo.wareReplyVO.content)) {
            tvReply.setVisibility(View.GONE);
            vBottomStub.setVisibility(View.VISIBLE);
        } else {
            if (!StringUtil.isEmpty(vo.wareReplyVO.title)) {
                // 标题添加样式
                String replyStr = vo.wareReplyVO.title + vo.wareReplyVO.content;
                Spannable spannable = new SpannableString(replyStr);
                spannable.setSpan(new TextAppearanceSpan(getContext(), R.style.ware_evaluate_replay),
                        0, vo.wareReplyVO.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvReply.setText(spannable);

            } else {
                tvReply.setText(vo.wareReplyVO.content);
            }

            tvReply.setVisibility(View.VISIBLE);
            vBottomStub.setVisibility(View.GONE);
        }

        // Only the row at position 0 shows the top line.
        if (position == 0) {
            vTopLine.setVisibility(View.VISIBLE);
        } else {
            vTopLine.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the review between its full and two-line forms by setting both maxLines and an
     * explicit height of lines times line height. With a 42px line height and 5 lines, the
     * expanded height is 210px and the collapsed height is 84px. The expanded form depends on
     * contentLineCount having been measured by the posted Runnable first.
     */
    private void setContentExpanded(boolean expanded) {
        int height;
        if (expanded) {
            ivExpandContent.setVisibility(View.GONE);

            // 不能使用 tvEvaluateContent.getLineCount()，会返回2
            height = contentLineCount * tvEvaluateContent.getLineHeight();
            tvEvaluateContent.setMaxLines(contentLineCount);

        } else {
            ivExpandContent.setVisibility(View.VISIBLE);
            ivExpandContent.setImageResource(R.drawable.ware_evaluate_content_expand_icon);

            height = tvEvaluateContent.getLineHeight() * 2;
            tvEvaluateContent.setMaxLines(2);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvEvaluateContent.getLayoutParams();
        params.height = height;
        tvEvaluateContent.setLayoutParams(params);
    }

    private void addTagViews(String[] tagStrs) {
        // Clears chips from a previous record before the new ones are added.
        if (mTagListLayout.getChildCount() != 0) {
            mTagListLayout.removeAllViews();
        }
        mTagListLayout.setHorizontalSpacing(20);
        mTagListLayout.setVerticalSpacing(20);

        // Padding is converted from dp on each call: 3dp top and bottom, 10dp left and right.
        int paddingVertical = AndroidUtil.dp2px(getContext(), 3);
        int paddingHorizontal = AndroidUtil.dp2px(getContext(), 10);

        for (int i = 0; i < tagStrs.length; i++) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tagStrs[i]);
            tagView.setTag("0");
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tagView.setTextColor(Color.parseColor("#666666"));
            tagView.setGravity(Gravity.CENTER);
            tagView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            tagView.setBackgroundResource(R.drawable.ware_evaluate_tag_normal);

            mTagListLayout.addView(tagView);
        }
    }
}
