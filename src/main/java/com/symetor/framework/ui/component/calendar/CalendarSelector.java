/*
 * Starts a date pick. show() writes the type, defaults, range and locate date into the CcbCalendar
 * singleton and clears any earlier selection. It then stores itself in the static current and
 * launches CalendarActivity. A later show() overwrites both the singleton settings and current.
 */
package com.symetor.framework.ui.component.calendar;

import android.content.Context;
import android.content.Intent;

import java.util.Date;
import java.util.List;

/**
 * 日期选择器：设置选择方式和默认值后打开 CalendarActivity，确认后回调 listener
 */
public class CalendarSelector {

    static CalendarSelector current;

    final OnDatesSelectedListener listener;

    public interface OnDatesSelectedListener {
        /** 选中的日期，格式 yyyy/MM/dd，按先后排序 */
        void onDatesSelected(List<String> dates);
    }

    public CalendarSelector(OnDatesSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * @param type          CcbCalendar.TYPE_DATE 或 CcbCalendar.TYPE_PERIOD
     * @param defaultValues 默认值，yyyy/MM/dd
     * @param section       可选范围，可为 null
     * @param locateDate    打开时定位到的日期，可为 null
     */
    public void show(Context context, int type, List<String> defaultValues, DateSection section, Date locateDate) {
        CcbCalendar calendar = CcbCalendar.getInstance();
        calendar.type = type;
        calendar.defaultValues.clear();
        // A null list leaves the defaults empty.
        if (defaultValues != null) calendar.defaultValues.addAll(defaultValues);
        calendar.section = section;
        calendar.locateDate = locateDate;
        // Clears any earlier selection and any unfinished period start.
        calendar.reset();
        current = this;
        Intent intent = new Intent(context, CalendarActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
