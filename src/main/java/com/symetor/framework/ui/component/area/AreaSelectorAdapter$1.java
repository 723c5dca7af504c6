package com.symetor.framework.ui.component.area;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Click handler for one area row. It forwards that row's area to the adapter's listener.
 */
class AreaSelectorAdapter$1 implements View.OnClickListener {
    final AreaSelectorAdapter adapter;
    final Area area;

    AreaSelectorAdapter$1(AreaSelectorAdapter adapter, Area area) {
        this.adapter = adapter;
        this.area = area;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.adapter.listener.onAreaSelected(this.area);
        NBSActionInstrumentation.onClickEventExit();
    }
}
