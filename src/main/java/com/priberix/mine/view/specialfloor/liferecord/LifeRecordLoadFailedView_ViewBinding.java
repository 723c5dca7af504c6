/*
 * Generated binding for the load-failed view. It looks up the reload and tip text views, stores
 * them in the view's fields, and wires the reload click to onViewClicked. unbind nulls those
 * fields and removes the click listener, and it may run only once.
 */
package com.priberix.mine.view.specialfloor.liferecord;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.mine.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LifeRecordLoadFailedView_ViewBinding implements Unbinder {
    private LifeRecordLoadFailedView target;

    private View reloadView;

    @UiThread
    public LifeRecordLoadFailedView_ViewBinding(LifeRecordLoadFailedView target) {
        // The view is both the target and the root that is searched for the child ids.
        this(target, target);
    }

    @UiThread
    public LifeRecordLoadFailedView_ViewBinding(final LifeRecordLoadFailedView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvReload, "field 'tvReload' and method 'onViewClicked'");
        target.tvReload = Utils.castView(view, R.id.tvReload, "field 'tvReload'", TextView.class);
        // Kept so that unbind can still remove the click listener after the target's fields are
        // cleared.
        reloadView = view;
        // DebouncingOnClickListener ignores a click that comes too soon after one already handled.
        // The enter and exit calls wrap the handler for click instrumentation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.tvFailedTip = Utils.findRequiredViewAsType(source, R.id.tv_failed_tip, "field 'tvFailedTip'", TextView.class);
    }

    @Override
    public void unbind() {
        LifeRecordLoadFailedView target = this.target;
        // Clearing target first is how a repeated unbind is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvReload = null;
        target.tvFailedTip = null;

        reloadView.setOnClickListener(null);
        reloadView = null;
    }
}
