/*
 * A guide overlay that dismisses itself when tapped. Both constructors register the view as its
 * own click listener, and each click calls remove() between the instrumentation enter and exit
 * hooks.
 */
package com.wm.priberix.views.common.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AutoDismissGuidePage extends GuidePage implements View.OnClickListener {
    public AutoDismissGuidePage(Context context) {
        super(context);
        init();
    }

    public AutoDismissGuidePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // remove() detaches this page from the Main container and clears the showing flag
        // inherited from GuidePage.
        remove();
        NBSActionInstrumentation.onClickEventExit();
    }
}
