/*
 * Binds the checkbox, the time text and the checkbox layout of FootPrintGroupView, and routes
 * debounced, instrumented clicks on that layout to onGroupViewClicked. unbind clears the fields
 * and detaches the listener; a second call throws.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class FootPrintGroupView_ViewBinding implements Unbinder {
    private FootPrintGroupView target;
    /**
     * Kept only so unbind can remove the click listener.
     */
    private View checkBoxLayoutView;

    public FootPrintGroupView_ViewBinding(FootPrintGroupView target, View source) {
        this.target = target;
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The checkbox layout is both a field and the click source, so it is looked up once and
        // cast.
        View view = Utils.findRequiredView(source, R.id.check_box_layout, "field 'checkBoxLayout' and method 'onGroupViewClicked'");
        target.checkBoxLayout = Utils.castView(view, R.id.check_box_layout, "field 'checkBoxLayout'", RelativeLayout.class);
        checkBoxLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onGroupViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        FootPrintGroupView target = this.target;
        // The target is nulled below, so calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.tvTime = null;
        target.checkBoxLayout = null;

        checkBoxLayoutView.setOnClickListener(null);
        checkBoxLayoutView = null;
    }
}
