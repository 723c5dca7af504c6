/*
 * Handles taps on rows of a CcbScrollSelectListView. A tap on a row whose view is fully
 * transparent is ignored; any other tap is passed as a ScrollSelectItemRunnable posted to the
 * list's message queue.
 */
package com.symetor.framework.ui.component.scrollselector;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 项点击，当item的alpha 0时不可点击
 */
class ScrollSelectItemClickListener implements AdapterView.OnItemClickListener {
    final CcbScrollSelectListView listView;

    ScrollSelectItemClickListener(CcbScrollSelectListView scrollSelectListView) {
        listView = scrollSelectListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Alpha of exactly 0 marks a hidden row, and the exit hook still runs before returning.
        if (view.getAlpha() == 0f) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }

        listView.post(new ScrollSelectItemRunnable(this, position));
        NBSActionInstrumentation.onItemClickExit();
    }
}
