/*
 * Connects SecondKillMoreView's clickable child to actionForwardPage and removes that connection
 * again on unbind.
 */
package com.wm.priberix.views.homepage.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class SecondKillMoreView_ViewBinding implements Unbinder {
    private SecondKillMoreView target;
    private View moreView;

    public SecondKillMoreView_ViewBinding(SecondKillMoreView target, View source) {
        this.target = target;
        // Fails at bind time if the layout lacks the view; the text names the method in the error
        // message.
        View view = Utils.findRequiredView(source, R.id.second_kill_more_view, "method 'actionForwardPage'");
        moreView = view;
        // The call runs inside a debouncing listener and is wrapped in instrumentation enter/exit
        // calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                NBSActionInstrumentation.onClickEventEnter(clickedView, this);
                target.actionForwardPage();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        SecondKillMoreView target = this.target;
        if (target != null) {
            this.target = null;
            moreView.setOnClickListener((android.view.View.OnClickListener) null);
            moreView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
