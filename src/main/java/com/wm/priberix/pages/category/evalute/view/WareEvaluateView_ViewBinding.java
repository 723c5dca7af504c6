/*
 * Connects the annotated view fields of WareEvaluateView to views looked up in a source view, and
 * clears them again on unbind. The constructor finds each id and casts it to the field's type; a
 * missing view or a wrong type throws, so the inflated layout must hold all six ids.
 */
package com.wm.priberix.pages.category.evalute.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class WareEvaluateView_ViewBinding implements Unbinder {
    private WareEvaluateView target;

    public WareEvaluateView_ViewBinding(WareEvaluateView target, View source) {
        this.target = target;

        target.imageWare = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'imageWare'", NetImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.mOrderRatingBar = Utils.findRequiredViewAsType(source, R.id.order_comment_ratingbar, "field 'mOrderRatingBar'", RatingBar.class);
        target.mOrderCommentLowScoreReasonsLayout = Utils.findRequiredViewAsType(source, R.id.order_comment_low_score_reasons_layout, "field 'mOrderCommentLowScoreReasonsLayout'", RelativeLayout.class);
        target.tvEvaluateContent = Utils.findRequiredViewAsType(source, R.id.text_evalute_content, "field 'tvEvaluateContent'", EditText.class);
        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    }

    @Override
    public void unbind() {
        WareEvaluateView target = this.target;
        // A second unbind throws, because target is cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above catches any later call.
        this.target = null;

        target.imageWare = null;
        target.tvName = null;
        target.mOrderRatingBar = null;
        target.mOrderCommentLowScoreReasonsLayout = null;
        target.tvEvaluateContent = null;
        target.mViewLine = null;
    }
}
