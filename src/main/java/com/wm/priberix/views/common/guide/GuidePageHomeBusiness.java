/*
 * A home-page guide for switching business that removes itself when tapped. It then calls back an
 * optional RemoveListener stored by setRemoveLitener. With no listener set, the tap only removes
 * the overlay.
 */
package com.wm.priberix.views.common.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 描述: 主页业务切换新人引导
 */

public class GuidePageHomeBusiness extends AutoDismissGuidePage {

    public interface RemoveListener{
        void onRemove();
    }

    private RemoveListener removeListener;

    public GuidePageHomeBusiness(Context context) {
        super(context);
    }

    public GuidePageHomeBusiness(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemoveLitener(RemoveListener removeLitener) {
        this.removeListener = removeLitener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The parent's click handler detaches the page before onRemove is called, so the callback
        // sees it already removed.
        super.onClick(v);
        if (removeListener != null) {
            removeListener.onRemove();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
