package com.symetor.framework.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.ui.component.area.Area;
import com.symetor.framework.ui.component.area.AreaLoader;
import com.symetor.framework.ui.component.area.AreaSelector;
import com.symetor.framework.ui.component.area.AreaSelectorActivity;
import com.symetor.framework.ui.component.area.City;
import com.symetor.framework.ui.component.area.District;
import com.symetor.framework.ui.component.area.Province;
import com.symetor.framework.ui.component.calendar.CalendarActivity;
import com.symetor.framework.ui.component.calendar.CalendarSelector;
import com.symetor.framework.ui.component.calendar.CcbCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The area picker walks province → city → district and reports the district; the calendar in
 * period mode reports the two clicked dates, sorted.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private static View clickChild(ExpandableListView list, String name) {
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (name.equals(adapter.getChild(g, c).toString())) {
                    View v = adapter.getChildView(g, c, false, null, list);
                    v.performClick();
                    return v;
                }
            }
        }
        throw new AssertionError("no area " + name);
    }

    @Test
    public void areaPickerWalksDownToDistrict() {
        Application app = RuntimeEnvironment.getApplication();
        AreaLoader provinces = (parent, result) -> result.loaded(Arrays.<Area>asList(
                new Province("11", "北京", "B"), new Province("44", "广东", "G")));
        AreaLoader children = (parent, result) -> {
            if (parent instanceof Province) {
                result.loaded(Arrays.<Area>asList(new City("4401", "广州", "G"), new City("4403", "深圳", "S")));
            } else {
                result.loaded(Arrays.<Area>asList(new District("440305", "南山区", "N")));
            }
        };
        final List<Area> picked = new ArrayList<>();
        new AreaSelector(provinces, children, picked::add).show(app);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<AreaSelectorActivity> c = Robolectric.buildActivity(AreaSelectorActivity.class, started).setup();
        AreaSelectorActivity act = c.get();
        ShadowLooper.idleMainLooper();
        TextView title = act.findViewById(R.id._title_);

        clickChild(visibleList(act), "广东");
        ShadowLooper.idleMainLooper();
        assertEquals("城市", title.getText().toString());
        clickChild(visibleList(act), "深圳");
        ShadowLooper.idleMainLooper();
        assertEquals("区县", title.getText().toString());
        clickChild(visibleList(act), "南山区");
        ShadowLooper.idleMainLooper();

        assertEquals(1, picked.size());
        assertEquals("440305", picked.get(0).code);
        assertTrue(act.isFinishing());
    }

    private static ExpandableListView visibleList(AreaSelectorActivity act) {
        ViewGroup container = act.findViewById(R.id._container_);
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return child.findViewById(R.id._area_list_);
            }
        }
        throw new AssertionError("no visible level");
    }

    @Test
    public void calendarPeriodReportsSortedDates() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> picked = new ArrayList<>();
        new CalendarSelector(picked::addAll).show(app, CcbCalendar.TYPE_PERIOD,
                Arrays.asList("2024/03/01"), null, null);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        CalendarActivity act = Robolectric.buildActivity(CalendarActivity.class, started).setup().get();
        ListView months = act.findViewById(R.id._monthList_);
        // March 2024 is row 100 * 12 + 2 of the list centred on 2024
        ViewGroup row = (ViewGroup) months.getAdapter().getView(100 * 12 + 2, null, months);
        GridView grid = (GridView) row.getChildAt(1);
        // 2024-03-01 is a Friday: five blank cells before day 1
        grid.getAdapter().getView(5 + 20 - 1, null, grid).performClick();
        grid.getAdapter().getView(5 + 3 - 1, null, grid).performClick();
        assertEquals("03/03", ((TextView) act.findViewById(R.id._dateTo_)).getText().toString());

        act.findViewById(R.id._confirm_).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("2024/03/03", "2024/03/20"), picked);
    }
}
