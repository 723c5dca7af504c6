/*
 * A home-page guide that dismisses itself on tap and then notifies an optional RemoveListener. The
 * listener is set through setRemoveLitener. If it was never set or is null, a tap only removes the
 * page.
 */
package com.wm.priberix.views.common.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 描述: 主页地址新人引导
 */

public class GuidePageHomeAddress extends AutoDismissGuidePage {

    public void setRemoveLitener(RemoveListener removeLitener) {
        this.removeListener = removeLitener;
    }

    public interface RemoveListener{
        void onRemove();
    }

    private RemoveListener removeListener;

    public GuidePageHomeAddress(Context context) {
        super(context);
    }

    public GuidePageHomeAddress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // super.onClick removes the page first, so the listener always runs after the page is
        // detached from Main.
        super.onClick(v);
        if (removeListener != null) {
            removeListener.onRemove();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
