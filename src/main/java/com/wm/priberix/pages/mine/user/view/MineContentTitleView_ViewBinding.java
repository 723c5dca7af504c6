/*
 * Wires a MineContentTitleView to its inflated layout. The constructor looks up the title and
 * "more" text views in the source view and stores them in the target's fields. It then attaches a
 * debounced click listener to the "more" view, which calls the target's onViewClicked between
 * instrumentation enter and exit calls. unbind reverses this once, clearing the fields and the
 * listener, and a second call throws.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class MineContentTitleView_ViewBinding implements Unbinder {
    private MineContentTitleView target;

    /**
     * Kept so that unbind can detach the click listener from the same view it was attached to.
     */
    private View viewTvMore;

    public MineContentTitleView_ViewBinding(final MineContentTitleView target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The "more" view is looked up once because it serves both as the field value and as the
        // click source.
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        viewTvMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        MineContentTitleView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvMore = null;

        viewTvMore.setOnClickListener(null);
        viewTvMore = null;
    }
}
