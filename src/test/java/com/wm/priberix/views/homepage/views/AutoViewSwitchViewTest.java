/*
 * Starts, stops and restarts a vertical ticker with no looper time in between, then checks that it
 * keeps changing pages. The ticker is given two groups of one ware each, and a listener counts how
 * many times onItemChanged fires. The paused main looper is then advanced by 3300 ms, and exactly
 * two changes must have occurred.
 */
package com.wm.priberix.views.homepage.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.VerticalKillWareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A quick pause and resume of the vertical ticker (stop, then start) keeps it turning its pages. */
@RunWith(RobolectricTestRunner.class)
public class AutoViewSwitchViewTest {

    @Test
    public void pagesTurnAfterQuickStopAndStart() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The field is static, so set(null, ...) stores the activity's application where the
        // ticker's code can read it.
        Field context = PriberixApplication.class.getDeclaredField("applicationContext"); // as the app's start sets it
        context.setAccessible(true);
        context.set(null, activity.getApplication());
        AutoViewSwitchView ticker = new AutoViewSwitchView(activity);
        // A one-element array lets the anonymous listener increment a count owned by the test
        // method.
        final int[] shown = {0};
        ticker.setOnItemChangeListener(new AutoViewSwitchView.OnItemChangeListener() {
            @Override
            public void onItemChanged(List<VerticalKillWareInfo> warePrices) {
                shown[0]++;
            }
        });
        List<List<VerticalKillWareInfo>> groups = new ArrayList<>();
        // There are two groups, so the ticker has a next page to turn to.
        groups.add(Collections.singletonList(new VerticalKillWareInfo()));
        groups.add(Collections.singletonList(new VerticalKillWareInfo()));
        ticker.setData(new IndexConfigPo(), null, groups);

        // Start, stop and start run back to back with no looper time between them; that quick
        // pause and resume is the case under test.
        ticker.startAutoScroll();
        ticker.stopAutoScroll();
        ticker.startAutoScroll();
        // idleFor advances Robolectric's main-looper clock by 3300 ms and runs each task that
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));

        // Exactly two means a missed page turn fails the test, and so does an extra one.
        assertEquals(2, shown[0]);
    }
}
