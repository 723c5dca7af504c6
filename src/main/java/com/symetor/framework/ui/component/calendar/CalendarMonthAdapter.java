/*
 * A list adapter whose items are "year/month" strings with a zero-based month. Each row is built
 * fresh, without reusing convertView: a title plus a CalendarGridView backed by a new
 * CalendarDateAdapter for that month.
 */
package com.symetor.framework.ui.component.calendar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 月份列表，每行一个月，项目为 "年/月"（月从 0 开始），行内是该月的日期网格
 */
public class CalendarMonthAdapter extends ArrayAdapter<String> {

    private final CalendarDateAdapter.OnDateClickListener dateClickListener;

    public CalendarMonthAdapter(Context context, CalendarDateAdapter.OnDateClickListener dateClickListener) {
        super(context, 0);
        this.dateClickListener = dateClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An item with month 0 parses to month 0 and its title shows it as month 1.
        String[] ym = getItem(position).split("/");
        int year = Integer.parseInt(ym[0]);
        int month = Integer.parseInt(ym[1]);

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(year + "年" + (month + 1) + "月");
        row.addView(title);
        CalendarGridView grid = new CalendarGridView(getContext());
        // Every month's grid shares the same date click listener.
        grid.setAdapter(new CalendarDateAdapter(getContext(), year, month, dateClickListener));
        row.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
