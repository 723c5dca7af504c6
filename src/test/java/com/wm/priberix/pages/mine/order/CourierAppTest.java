/*
 * Signs in and opens the courier page for courier id 7001 directly, then waits until the courier's
 * name shows. It drains the app shadow's queue of started activities, so only what follows is
 * counted. Touching the view tagged actionPhone must then start an ACTION_DIAL intent whose data
 * is the courier's tel URI.
 */
package com.wm.priberix.pages.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;

import com.wm.priberix.PriberixApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;

/** The courier's page (opened as the order trace's courier row opens it) shows the courier, and its phone button dials the courier. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CourierAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void courierPageCallsTheCourier() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13700137000");
        DMCourierHomePage.actionPageIn(7001L);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCourierHomePage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("王师傅"), 10000));

        // The application's shadow records activities started through it, which is where the dial
        // intent is looked for.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each getNextStartedActivity call removes the intent it returns, so this empty loop
        // empties the queue. Without it, the check below could read an earlier intent.
        while (app.getNextStartedActivity() != null) {
            // the activities the start opened
        }
        AppRun.touch(top, AppRun.topPage().findViewWithTag("actionPhone"));
        // Peeking does not consume the intent, so the get below still returns it. A timeout here
        // is caught by the assertNotNull that follows.
        AppRun.until(() -> app.peekNextStartedActivity() != null, 5000);
        Intent dial = app.getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The data is a tel URI carrying the courier's number as served.
        assertEquals("tel:13600136000", dial.getDataString());
    }
}
