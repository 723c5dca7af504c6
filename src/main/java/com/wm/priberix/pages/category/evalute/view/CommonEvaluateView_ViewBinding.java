/*
 * Connects CommonEvaluateView's annotated fields to views found by id in the inflated layout, and
 * clears them again on unbind. Each lookup uses ButterKnife's required-view helpers, which throw
 * when the id is absent or the view has the wrong type, so the layout must contain all six ids.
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

public class CommonEvaluateView_ViewBinding implements Unbinder {
    private CommonEvaluateView target;

    /**
     * Assigns each bound field from source; the tag row created in code and the other unbound
     * fields are left untouched.
     */
    public CommonEvaluateView_ViewBinding(CommonEvaluateView target, View source) {
        this.target = target;

        target.commonEvaluteLabel = Utils.findRequiredViewAsType(source, R.id.common_evalute_label, "field 'commonEvaluteLabel'", TextView.class);
        target.commonEvaluteCommentText = Utils.findRequiredViewAsType(source, R.id.common_evalute_comment_text, "field 'commonEvaluteCommentText'", TextView.class);
        target.commonEvaluteCommentRatingbar = Utils.findRequiredViewAsType(source, R.id.common_evalute_comment_ratingbar, "field 'commonEvaluteCommentRatingbar'", RatingBar.class);
        target.commonEvaluteLowScoreReasonsLayout = Utils.findRequiredViewAsType(source, R.id.common_evalute_low_score_reasons_layout, "field 'commonEvaluteLowScoreReasonsLayout'", RelativeLayout.class);
        target.commonEvaluteContentEt = Utils.findRequiredViewAsType(source, R.id.common_evalute_content_et, "field 'commonEvaluteContentEt'", EditText.class);
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    }

    @Override
    public void unbind() {
        CommonEvaluateView target = this.target;
        // A second call to unbind fails here because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are nulled, so the binding no longer
        // holds the view.
        this.target = null;

        target.commonEvaluteLabel = null;
        target.commonEvaluteCommentText = null;
        target.commonEvaluteCommentRatingbar = null;
        target.commonEvaluteLowScoreReasonsLayout = null;
        target.commonEvaluteContentEt = null;
        target.viewLine = null;
    }
}
