/*
 * Shows the rating block of a ware detail page: the total review count, the applause rate, one
 * line of rating tags and one sample comment with an avatar. setData stores the page, ware id and
 * rating data, fills the header, then calls refreshTags and refreshComment. Both of those read the
 * stored rateDetail, so they rely on setData having set it non-null first. Tapping the rate area,
 * wired through ButterKnife, records click events and opens the evaluation list page when there
 * are reviews to show.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.extendinfo.WareCommentDetailRateVO;
import com.wm.priberix.business.tracking.AdTracker;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.pages.category.evalute.DMWareEvaluationListPage;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

public class WareDetailCommentView extends FrameLayout {
    @BindView(R.id.ll_root)
    View rootLayout;

    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.tv_rate_label)
    TextView tvRateLabel;

    @BindView(R.id.rl_tags)
    RelativeLayout rlTags;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.iv_comment)
    NetImageView ivComment;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_comment)
    TextView tlComment;

    /**
     * The next three fields keep the values from the last setData call for the click handler to
     * use.
     */
    private String wareId;
    private BasePage page;
    private WareCommentDetailRateVO rateDetail;

    public WareDetailCommentView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_waredetail_comment, this);
        ButterKnife.bind(this, this);
        rootLayout.setVisibility(GONE);
    }

    public void setData(BasePage page, String wareId, WareCommentDetailRateVO detail) {
        this.page = page;
        this.wareId = wareId;
        this.rateDetail = detail;
        if (this.rateDetail != null) {
            rootLayout.setVisibility(View.VISIBLE);

            // The count goes into a string resource as text; for example, a rateTotalCount of 128
            // is passed as "128".
            tvCount.setText(getContext().getString(R.string.waredetail_evaluate_count_format,
                    String.valueOf(this.rateDetail.rateTotalCount)));
            tvRate.setText(this.rateDetail.applauseRate);
            // When isLowPercent() is true, the rate is shown in plain dark gray and its label is
            // hidden. Otherwise the label is shown and the rate is bold orange.
            if (this.rateDetail.isLowPercent()) {
                tvRateLabel.setVisibility(GONE);
                tvRate.setTextColor(Color.parseColor("#222222"));
                tvRate.setTypeface(null, Typeface.NORMAL);
            } else {
                tvRateLabel.setVisibility(View.VISIBLE);
                tvRate.setTextColor(Color.parseColor("#ff680a"));
                tvRate.setTypeface(null, Typeface.BOLD);
            }

            refreshTags();
            refreshComment();
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both tracking calls run on every tap. Navigation happens only when rating data exists,
     * rateTotalCount is above zero and wareId is non-empty, so a tap on a ware with zero reviews
     * records the click but stays on this page.
     */
    @OnClick(R.id.rl_rate)
    public void forwardEvaluateDetailPage() {
        BuryPointApi.onElementClick("", "wdetail_comment", "商详页_评价入口");
        new AdTracker(getContext(), this.page, this.page.pageStoreId, this.page.pageVenderId, wareId).track("rating");

        if (rateDetail != null && rateDetail.rateTotalCount > 0 && !TextUtils.isEmpty(wareId)) {
            DMWareEvaluationListPage.actionPageIn(wareId);
        }
    }

    private void refreshTags() {
        if (rateDetail.rateTag != null && rateDetail.rateTag.size() > 0) {
            rlTags.setVisibility(VISIBLE);
            // A new group is built on each refresh, with setMaxLines(1) and 10 and 8 spacing
            // passed through dp2px. The removeAllViews below drops the previous group, so repeated
            // setData calls don't stack tag rows.
            AutoChangeLineViewGroup viewGroup = new AutoChangeLineViewGroup(getContext());
            viewGroup.setMaxLines(1);
            viewGroup.setHorizontalSpacing(AndroidUtil.dp2px(getContext(), 10));
            viewGroup.setVerticalSpacing(AndroidUtil.dp2px(getContext(), 8));
            for (int i = 0; i < rateDetail.rateTag.size(); i++) {
                View child = createTagView(rateDetail.rateTag.get(i));
                viewGroup.addView(child);
            }
            rlTags.removeAllViews();
            rlTags.addView(viewGroup);
        } else {
            rlTags.setVisibility(GONE);
        }
    }

    /**
     * Builds one centered, single-line tag chip with 12 dip text, 13 and 5 padding and the tag
     * background drawable. The WRAP_CONTENT params make each chip only as large as its text plus
     * padding.
     */
    private View createTagView(String tag) {
        TextView tvTag = new TextView(getContext());
        tvTag.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        int padding13 = AndroidUtil.dp2px(getContext(), 13);
        int padding5 = AndroidUtil.dp2px(getContext(), 5);
        tvTag.setPadding(padding13, padding5, padding13, padding5);
        tvTag.setGravity(Gravity.CENTER);
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvTag.setSingleLine();
        tvTag.setTextColor(Color.parseColor("#222222"));
        tvTag.setBackgroundResource(R.drawable.shape_ware_comment_tag_bg);
        tvTag.setText(tag);
        return tvTag;
    }

    private void refreshComment() {
        if (rateDetail.commentRateVO != null) {
            rlComment.setVisibility(VISIBLE);

            // The avatar request uses the same size, derived from 25, for width and height, with
            // R.drawable.icon_avater passed as the extra image argument. It is then drawn as a
            // circle.
            int commentAvaterSize = AndroidUtil.dp2px(getContext(), 25);
            ivComment.setImageUrl(rateDetail.commentRateVO.userImage, commentAvaterSize, commentAvaterSize, R.drawable.icon_avater);
            ivComment.setCircle("#e5e5e5", 0.0F);
            // The name line shows the comment's userPhone field exactly as received.
            tvName.setText(rateDetail.commentRateVO.userPhone);
            tlComment.setText(rateDetail.commentRateVO.comment);
        } else {
            rlComment.setVisibility(GONE);
        }
    }

}
