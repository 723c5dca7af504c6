/*
 * Connects HadEvaluateWareView's annotated fields to views found by id in the inflated layout, and
 * releases them on unbind. The required-view lookups throw if an id is missing or its view has
 * another type, so the layout must provide all eleven ids, including the NetImageView and
 * AutoChangeLineViewGroup ones.
 */
package com.wm.priberix.pages.category.evalute.view;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

public class HadEvaluateWareView_ViewBinding implements Unbinder {
    private HadEvaluateWareView target;

    /**
     * Looks up every bound field from source in turn. mOrderRatingBar and
     * commonEvaluteCommentRatingbar come from different ids, so they are two separate bars.
     */
    public HadEvaluateWareView_ViewBinding(HadEvaluateWareView target, View source) {
        this.target = target;

        target.imageWare = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'imageWare'", NetImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.mOrderRatingBar = Utils.findRequiredViewAsType(source, R.id.order_comment_ratingbar, "field 'mOrderRatingBar'", RatingBar.class);
        target.tvEvaluateContent = Utils.findRequiredViewAsType(source, R.id.text_evaluate_content, "field 'tvEvaluateContent'", TextView.class);
        // Looked up as a plain View, so any widget type is accepted for this id.
        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
        target.autoChangeLineVG = Utils.findRequiredViewAsType(source, R.id.autoChangeLineVG, "field 'autoChangeLineVG'", AutoChangeLineViewGroup.class);
        target.wareServiceCommentRl = Utils.findRequiredViewAsType(source, R.id.ware_service_comment_rl, "field 'wareServiceCommentRl'", RelativeLayout.class);
        target.commonEvaluteLabel = Utils.findRequiredViewAsType(source, R.id.common_evalute_label, "field 'commonEvaluteLabel'", TextView.class);
        target.commonEvaluteCommentText = Utils.findRequiredViewAsType(source, R.id.common_evalute_comment_text, "field 'commonEvaluteCommentText'", TextView.class);
        target.commonEvaluteCommentRatingbar = Utils.findRequiredViewAsType(source, R.id.common_evalute_comment_ratingbar, "field 'commonEvaluteCommentRatingbar'", RatingBar.class);
        target.deliveryServiceCommentRl = Utils.findRequiredViewAsType(source, R.id.delivery_service_comment_rl, "field 'deliveryServiceCommentRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HadEvaluateWareView target = this.target;
        // Unbinding twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the references to the layout's views; after this, any method of
        // the view that touches them will throw a NullPointerException.
        target.imageWare = null;
        target.tvName = null;
        target.mOrderRatingBar = null;
        target.tvEvaluateContent = null;
        target.mViewLine = null;
        target.autoChangeLineVG = null;
        target.wareServiceCommentRl = null;
        target.commonEvaluteLabel = null;
        target.commonEvaluteCommentText = null;
        target.commonEvaluteCommentRatingbar = null;
        target.deliveryServiceCommentRl = null;
    }
}
