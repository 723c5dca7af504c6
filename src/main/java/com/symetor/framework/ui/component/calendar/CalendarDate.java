/*
 * A calendar day with a zero-based month, formatted as yyyy/MM/dd or MM/dd with the month shifted
 * up by one. Its selected state is not kept in the object but read from and written to the shared
 * CcbCalendar singleton, so equal instances always agree. Ordering compares the zero-padded date
 * strings.
 */
package com.symetor.framework.ui.component.calendar;

import java.util.Locale;

/**
 * 日历上的一天；选中状态保存在 CcbCalendar 中
 */
public class CalendarDate implements Comparable<CalendarDate> {

    final int year;
    /** 月份，从 0 开始 */
    final int month;
    final int day;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** yyyy/MM/dd */
    public String getDateString() {
        return String.format(Locale.US, "%04d/%02d/%02d", year, month + 1, day);
    }

    /** MM/dd */
    public String getShortDateString() {
        return String.format(Locale.US, "%02d/%02d", month + 1, day);
    }

    public boolean isSelected() {
        return CcbCalendar.getInstance().isSelected(this);
    }

    public void setSelected(boolean selected) {
        CcbCalendar.getInstance().setSelected(this, selected);
    }

    @Override
    public int compareTo(CalendarDate o) {
        // Zero padding makes string order match date order for four-digit years, for example month
        // "09" sorts before "10".
        return getDateString().compareTo(o.getDateString());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) return false;
        CalendarDate d = (CalendarDate) o;
        return year == d.year && month == d.month && day == d.day;
    }

    @Override
    public int hashCode() {
        // Uses only the three fields that equals compares, so equal dates always hash alike.
        return (year * 12 + month) * 31 + day;
    }
}
