package com.symetor.framework.ui.component.calendar;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Click handler for one date cell.
 */
class CalendarDateAdapter$1 implements View.OnClickListener {
    final CalendarDateAdapter adapter;
    final CalendarDate date;

    CalendarDateAdapter$1(CalendarDateAdapter adapter, CalendarDate date) {
        this.adapter = adapter;
        this.date = date;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The selection is toggled before the listener runs, so the listener sees the new state.
        // The refresh afterwards redraws the cell.
        this.date.setSelected(!this.date.isSelected());
        this.adapter.dateClickListener.onDateClick(this.date);
        this.adapter.notifyDataSetChanged();
        NBSActionInstrumentation.onClickEventExit();
    }
}
