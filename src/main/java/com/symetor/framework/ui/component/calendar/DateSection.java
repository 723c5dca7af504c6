/*
 * Holds optional min and max bounds; CcbCalendar.isEnabled compares each day against them at day
 * precision.
 */
package com.symetor.framework.ui.component.calendar;

import java.util.Date;

/**
 * 可选日期的范围，min 或 max 为 null 时该端不限
 */
public class DateSection {

    private final Date min;
    private final Date max;

    public DateSection(Date min, Date max) {
        this.min = min;
        this.max = max;
    }

    public Date getMin() {
        return min;
    }

    public Date getMax() {
        return max;
    }
}
