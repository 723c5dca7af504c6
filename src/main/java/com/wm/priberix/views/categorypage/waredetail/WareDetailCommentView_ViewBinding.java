/*
 * Wires WareDetailCommentView's annotated fields to the views in its inflated layout and connects
 * taps on the rate area to forwardEvaluateDetailPage. unbind undoes both. The rate area is not a
 * field of the target, so this class holds it itself in order to detach its listener later.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

public class WareDetailCommentView_ViewBinding implements Unbinder {
    private WareDetailCommentView target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View rateView;

    public WareDetailCommentView_ViewBinding(final WareDetailCommentView target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredView(source, R.id.ll_root, "field 'rootLayout'");
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        target.tvRateLabel = Utils.findRequiredViewAsType(source, R.id.tv_rate_label, "field 'tvRateLabel'", TextView.class);
        target.rlTags = Utils.findRequiredViewAsType(source, R.id.rl_tags, "field 'rlTags'", RelativeLayout.class);
        target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
        target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", NetImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tlComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tlComment'", TextView.class);
        // The description names the method, so if the rl_rate id is missing, the error says which
        // handler could not be wired.
        rateView = Utils.findRequiredView(source, R.id.rl_rate, "method 'forwardEvaluateDetailPage'");
        // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so a
        // double tap cannot start the list page twice. The instrumentation enter and exit calls
        // wrap the handler call, so the click is measured around it.
        rateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView, this);
                target.forwardEvaluateDetailPage();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        WareDetailCommentView target = this.target;
        // target is nulled on the first call, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.tvCount = null;
        target.tvRate = null;
        target.tvRateLabel = null;
        target.rlTags = null;
        target.rlComment = null;
        target.ivComment = null;
        target.tvName = null;
        target.tlComment = null;

        // The anonymous listener holds the target view. Removing it from rateView releases that
        // reference along with the field references cleared above.
        rateView.setOnClickListener(null);
        rateView = null;
    }
}
