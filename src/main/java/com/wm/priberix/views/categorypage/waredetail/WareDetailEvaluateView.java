/*
 * Shows a ware's review count along with either a no-reviews note, a link text or an average
 * rating, and opens the review list on tap. The view stays hidden until setData receives a
 * non-null bean. setData also stores the page and ware id that the click handler later needs.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.evaluate.WareDetailEvaluateBean;
import com.wm.priberix.business.statistics.tracker.WareEvaluateTracker;
import com.wm.priberix.pages.category.evalute.DMWareEvaluationListPage;
import com.wm.priberix.waredetail.page.WareDetailPage;

public class WareDetailEvaluateView extends FrameLayout {
    @Bind(R.id.waredetail_evaluate_count_tv)
    TextView countTV;
    @Bind(R.id.waredetail_evaluate_desc_tv)
    TextView descTV;
    @Bind(R.id.waredetail_evaluate_ratingbar)
    RatingBar ratingBar;
    @Bind(R.id.waredetail_evaluate_forward_iv)
    ImageView forwardIV;
    @Bind(R.id.waredetail_evaluate_root_layout)
    View rootLayout;

    private WareDetailEvaluateBean evaluateBean;
    private String wareId;
    private WareDetailPage page;

    public WareDetailEvaluateView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_waredetail_evaluate, this);
        ButterKnife.bind(this,this);
        rootLayout.setVisibility(GONE);
        // Indicator mode makes the stars display-only, so touches cannot change the score.
        ratingBar.setIsIndicator(true);
    }

    @OnClick(R.id.waredetail_evaluate_layout)
    public void forwardEvaluateDetailPage(){
        // The tap is tracked before any check and page is dereferenced here, so setData must have
        // run before any click.
        new WareEvaluateTracker(getContext(), page, page.pageStoreId, page.pageVenderId, wareId).track
                ("rating");
        // Navigation needs a bean with at least one review and a non-empty ware id; otherwise the
        // tap is only tracked.
        if (evaluateBean == null || evaluateBean.totalCount <= 0 || TextUtils.isEmpty(wareId)) {
            return;
        }
        DMWareEvaluationListPage.actionPageIn(wareId);
    }

    public void setData(WareDetailPage pageItem, String wareId, WareDetailEvaluateBean wareDetailEvaluateBean) {
        this.wareId = wareId;
        this.evaluateBean = wareDetailEvaluateBean;
        this.page = pageItem;

        if (wareDetailEvaluateBean != null) {
            rootLayout.setVisibility(VISIBLE);
            countTV.setText(getContext().getString(R.string.waredetail_evaluate_count_format, String.valueOf
                    (wareDetailEvaluateBean.totalCount)));
            // The cases are checked in order. Zero reviews hides both the arrow and the stars, and
            // reviews without showAvg keep the arrow but hide the stars. Otherwise both are shown,
            // e.g. avgScore 4.5 sets 4.5 stars.
            if (wareDetailEvaluateBean.totalCount == 0) {
                descTV.setText("暂无评价");
                forwardIV.setVisibility(GONE);
                ratingBar.setVisibility(GONE);
            } else if (!wareDetailEvaluateBean.showAvg) {
                descTV.setText("查看评价");
                forwardIV.setVisibility(VISIBLE);
                ratingBar.setVisibility(GONE);
            } else {
                descTV.setText("综合评分");
                ratingBar.setRating((float) wareDetailEvaluateBean.avgScore);
                forwardIV.setVisibility(VISIBLE);
                ratingBar.setVisibility(VISIBLE);
            }
        }else {
            // A null bean hides the whole block, including any values left from an earlier call.
            rootLayout.setVisibility(GONE);
        }
    }
}
