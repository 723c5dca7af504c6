/*
 * Wires a CategoryFilterDrawerView to its layout. It assigns the content, title, list, mask and
 * confirm views to the drawer's fields and attaches click listeners that call maskClick(),
 * confirmClick() and resetClick(), each wrapped in NBSActionInstrumentation enter and exit calls.
 * unbind() clears the fields and the three listeners and may run only once.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CategoryFilterDrawerView_ViewBinding implements Unbinder {
    private CategoryFilterDrawerView target;

    /**
     * Kept so that unbind() can remove the click listeners set here.
     */
    private View maskView;
    private View confirmView;
    private View resetView;

    public CategoryFilterDrawerView_ViewBinding(final CategoryFilterDrawerView target, View source) {
        this.target = target;

        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        // The mask is both a field and a click target, so it is looked up once and used for both.
        maskView = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask' and method 'maskClick'");
        target.vMask = maskView;
        // DebouncingOnClickListener ignores clicks on any debounced view until the main looper has
        // run once after a handled click, so a fast double tap calls maskClick() once.
        maskView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.maskClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        confirmView = Utils.findRequiredView(source, R.id.v_confirm, "field 'vConfirm' and method 'confirmClick'");
        // castView fails if the confirm view is not a GradientButton.
        target.vConfirm = Utils.castView(confirmView, R.id.v_confirm, "field 'vConfirm'", GradientButton.class);
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.confirmClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The reset view has no field in the drawer; only its click is bound.
        resetView = Utils.findRequiredView(source, R.id.v_reset, "method 'resetClick'");
        resetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.resetClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        CategoryFilterDrawerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlContent = null;
        target.tvTitle = null;
        target.listview = null;
        target.vMask = null;
        target.vConfirm = null;

        // Removing the listeners drops their references to the drawer.
        maskView.setOnClickListener(null);
        maskView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        resetView.setOnClickListener(null);
        resetView = null;
    }
}
