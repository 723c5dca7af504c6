package com.symetor.framework.ui.component.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The calendar picker (opened by its selector over the running app) opens on the month it is to locate; a day tapped in
 * the year moved to is picked.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CalendarPickerAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void tappingADayPicksIt() throws Exception {
        Activity top = AppRun.start();
        List<String> picked = new ArrayList<>();
        Calendar at = Calendar.getInstance();
        new CalendarSelector(picked::addAll).show(top, CcbCalendar.TYPE_DATE, null, null, at.getTime());
        Intent started = shadowOf(top).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(CalendarActivity.class, started).setup().get();
        AppRun.idle(500);
        AppRun.render(picker);
        String month = at.get(Calendar.YEAR) + "年" + (at.get(Calendar.MONTH) + 1) + "月";
        String first = AppRun.texts(picker).stream().filter(t -> t.matches("\\d+年\\d+月")).findFirst().orElse(null);
        assertEquals(month, first); // it opens on the month to locate (the first month listed)
        AppRun.touch(picker, picker.findViewById(R.id._yearUp_)); // the next year: the list moves to its January
        AppRun.render(picker);
        AppRun.click(picker, "15");
        AppRun.idle(500);
        assertEquals(List.of((at.get(Calendar.YEAR) + 1) + "/01/15"), picked);
    }
}
