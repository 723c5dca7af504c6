/*
 * Process-wide selection state that every calendar view reaches through getInstance().
 * CalendarSelector sets its fields directly and calls reset() before each pick, so a stale
 * selection or an unfinished period does not carry over.
 */
package com.symetor.framework.ui.component.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历选择的状态：选择方式、默认值、可选范围、定位日期和已选日期。
 * type 为 TYPE_PERIOD 时选择一个时段：第一次点击记下开始日期，第二次点击记下结束日期，
 * 两者一起进入 selected；再点击则重新开始。其它方式下只选一个日期。
 */
public class CcbCalendar {

    public static final int TYPE_DATE = 1;
    public static final int TYPE_PERIOD = 2;

    private static final CcbCalendar INSTANCE = new CcbCalendar();

    public static CcbCalendar getInstance() {
        return INSTANCE;
    }

    public int type = TYPE_DATE;
    public List<String> defaultValues = new ArrayList<String>();
    public DateSection section;
    public Date locateDate;
    public List<CalendarDate> selected = new ArrayList<CalendarDate>();
    /** 时段选择中已点击、尚未配对的开始日期 */
    CalendarDate periodStart;

    void reset() {
        selected.clear();
        periodStart = null;
    }

    boolean isSelected(CalendarDate date) {
        // A pending period start shows as selected before the end is picked.
        if (date.equals(periodStart)) return true;
        if (type == TYPE_PERIOD && selected.size() == 2) {
            // With a complete period, every day between the two ends inclusive counts as selected.
            return date.compareTo(selected.get(0)) >= 0 && date.compareTo(selected.get(1)) <= 0;
        }
        return selected.contains(date);
    }

    void setSelected(CalendarDate date, boolean select) {
        if (type == TYPE_PERIOD) {
            // In period mode the select flag is ignored: the first tap starts a new period and the
            // second completes it.
            if (periodStart == null) {
                selected.clear();
                periodStart = date;
            } else {
                CalendarDate start = periodStart;
                periodStart = null;
                selected.clear();
                // The ends are stored in order, so tapping the later day first still gives start
                // then end.
                if (date.compareTo(start) < 0) {
                    selected.add(date);
                    selected.add(start);
                } else {
                    selected.add(start);
                    selected.add(date);
                }
            }
            return;
        }
        // Single-date mode keeps at most one date; deselecting leaves none.
        selected.clear();
        if (select) {
            selected.add(date);
        }
    }

    /**
     * 是否在可选范围内
     */
    boolean isEnabled(CalendarDate date) {
        if (section == null) return true;
        Calendar c = Calendar.getInstance();
        if (section.getMin() != null) {
            c.setTime(section.getMin());
            // The bounds are cut down to the day in the default time zone, so the min day itself
            // is enabled whatever its time of day.
            if (date.compareTo(new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))) < 0) return false;
        }
        if (section.getMax() != null) {
            c.setTime(section.getMax());
            if (date.compareTo(new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))) > 0) return false;
        }
        return true;
    }
}
