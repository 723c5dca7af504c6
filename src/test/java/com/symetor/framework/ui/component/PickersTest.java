/*
 * Opens CalendarSelector in period mode with 2024/03/01 given and takes the intent it starts. It
 * then builds CalendarActivity from that intent and reaches the March 2024 day grid through the
 * month list's adapter. It clicks day 20 and then day 3, checks the dateTo label, and confirms.
 * The callback gets the two dates in ascending order even though they were clicked in reverse.
 */
package com.symetor.framework.ui.component;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.component.calendar.CalendarActivity;
import com.symetor.framework.ui.component.calendar.CalendarSelector;
import com.symetor.framework.ui.component.calendar.CcbCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The calendar in period mode reports the two clicked dates, sorted. (The area picker's walk down to a district is
 * AreaPickerAppTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Test
    public void calendarPeriodReportsSortedDates() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> picked = new ArrayList<>();
        // picked::addAll receives the list of dates the picker reports when it is confirmed.
        new CalendarSelector(picked::addAll).show(app, CcbCalendar.TYPE_PERIOD,
                Arrays.asList("2024/03/01"), null, null);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        CalendarActivity act = Robolectric.buildActivity(CalendarActivity.class, started).setup().get();
        ListView months = act.findViewById(R.id._monthList_);
        // March 2024 is row 100 * 12 + 2 of the list centred on 2024
        ViewGroup row = (ViewGroup) months.getAdapter().getView(100 * 12 + 2, null, months);
        // Child 1 of the month row is the day grid whose cells are clicked below.
        GridView grid = (GridView) row.getChildAt(1);
        // 2024-03-01 is a Friday: five blank cells before day 1
        grid.getAdapter().getView(5 + 20 - 1, null, grid).performClick();
        // Day 3 is cell 7. It is clicked after day 20, so the second pick is the earlier date.
        grid.getAdapter().getView(5 + 3 - 1, null, grid).performClick();
        assertEquals("03/03", ((TextView) act.findViewById(R.id._dateTo_)).getText().toString());

        act.findViewById(R.id._confirm_).performClick();
        // Idling runs what confirm queued on the main looper, so picked is filled before the
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("2024/03/03", "2024/03/20"), picked);
    }
}
