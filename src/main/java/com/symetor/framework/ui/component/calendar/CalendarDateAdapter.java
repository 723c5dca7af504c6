/*
 * A grid adapter for one month. The first leading cells are blank so that day 1 lands in its
 * weekday column, and after them comes one cell per day. Each cell takes its enabled state from
 * CcbCalendar's range and its selected state from CalendarDate, which goes to the same singleton.
 * A click on an enabled day toggles its selection, notifies the listener and refreshes this
 * adapter.
 */
package com.symetor.framework.ui.component.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Calendar;

/**
 * 一个月的日期格子：月初之前留空，之后每格一天
 */
public class CalendarDateAdapter extends BaseAdapter {

    public interface OnDateClickListener {
        void onDateClick(CalendarDate date);
    }

    /**
     * Left package-private so that DateCellClickListener can report clicks through it.
     */
    final OnDateClickListener dateClickListener;
    private final Context context;
    private final int year;
    private final int month;
    private final int leading;
    private final int days;

    public CalendarDateAdapter(Context context, int year, int month, OnDateClickListener dateClickListener) {
        this.context = context;
        this.year = year;
        this.month = month;
        this.dateClickListener = dateClickListener;
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 set the
        // result.
        c.clear();
        c.set(year, month, 1);
        // Offset from Sunday: a month starting on Wednesday gives DAY_OF_WEEK 4 minus 1, which is
        // 3 blank cells.
        leading = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // getActualMaximum follows month length and leap years, for example 29 for a leap
        // February.
        days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getCount() {
        return leading + days;
    }

    @Override
    public CalendarDate getItem(int position) {
        // Blank leading cells have no date; position leading maps to day 1.
        if (position < leading) return null;
        return new CalendarDate(year, month, position - leading + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView may be reused, so both branches below set text, listener and
        // background to clear stale state.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        CalendarDate date = getItem(position);
        if (date == null) {
            cell.setText(null);
            cell.setOnClickListener(null);
            cell.setClickable(false);
            cell.setBackgroundColor(Color.TRANSPARENT);
            return cell;
        }
        cell.setText(Integer.toString(date.day));
        boolean enabled = CcbCalendar.getInstance().isEnabled(date);
        cell.setEnabled(enabled);
        // Disabled days are light gray whatever their selection; enabled selected days are white.
        cell.setTextColor(enabled ? (date.isSelected() ? Color.WHITE : Color.BLACK) : Color.LTGRAY);
        cell.setBackgroundColor(date.isSelected() ? 0xff1e6ee6 : Color.TRANSPARENT);
        // Disabled cells get no click listener, so they cannot be toggled.
        cell.setOnClickListener(enabled ? new DateCellClickListener(this, date) : null);
        return cell;
    }

    /**
     * Click handler for one date cell.
     */
    static class DateCellClickListener implements View.OnClickListener {
        final CalendarDateAdapter adapter;
        final CalendarDate date;

        DateCellClickListener(CalendarDateAdapter adapter, CalendarDate date) {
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
}
