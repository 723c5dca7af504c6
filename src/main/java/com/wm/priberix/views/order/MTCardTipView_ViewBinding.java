/*
 * Looks up MTCardTipView's checkbox, tip text and checkbox frame by id, assigns them to its
 * fields, and routes clicks on the tip and the frame to onViewClicked. Each click handler wraps
 * the target call in NBSActionInstrumentation enter and exit calls. unbind clears the fields and
 * removes both listeners, and throws if the bindings were already cleared.
 */
package com.wm.priberix.views.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class MTCardTipView_ViewBinding implements Unbinder {
    private MTCardTipView target;

    /**
     * Kept so that unbind can remove the click listeners installed here.
     */
    private View tvMtcardTipView;
    private View checkBoxFlView;

    public MTCardTipView_ViewBinding(MTCardTipView target, View source) {
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);

        // Looked up as a plain View first so the same reference can take both the field cast and
        // the listener.
        View tvMtTipView = Utils.findRequiredView(source, R.id.tv_mtcard_tip, "field 'tvMtcardTip' and method 'onViewClicked'");
        target.tvMtcardTip = Utils.castView(tvMtTipView, R.id.tv_mtcard_tip, "field 'tvMtcardTip'", TextView.class);
        tvMtcardTipView = tvMtTipView;

        // DebouncingOnClickListener ignores clicks arriving in quick succession after one is
        // handled, so a double tap reaches onViewClicked once.
        tvMtTipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The enter and exit calls bracket the handler call.
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onViewClicked(clicked);
                NBSActionInstrumentation.onClickEventExit();

            }
        });

        View checkBoxView = Utils.findRequiredView(source, R.id.check_box_fl, "field 'checkBoxFl' and method 'onViewClicked'");
        target.checkBoxFl = Utils.castView(checkBoxView, R.id.check_box_fl, "field 'checkBoxFl'", FrameLayout.class);
        checkBoxFlView = checkBoxView;

        checkBoxView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onViewClicked(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        MTCardTipView target = this.target;
        // A second unbind throws here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.tvMtcardTip = null;
        target.checkBoxFl = null;

        // Removing the listeners drops their references to the target along with the field
        // references.
        tvMtcardTipView.setOnClickListener(null);
        tvMtcardTipView = null;
        checkBoxFlView.setOnClickListener(null);
        checkBoxFlView = null;

    }
}
