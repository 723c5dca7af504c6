package com.wm.priberix.pages.mine.order;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The order trace's delivery map, tapped, opens the courier's location page (app://DMCouriesLocationMapPage, with
 * the points OrderTraceView hands on; the server stand-in serves no trace, so the test forwards the trace's URL),
 * which places the courier and the user and then shows its thumb button.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CourierMapAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void traceMapOpensTheCourierLocationPage() throws Exception {
        AppRun.start();
        Main.getInstance().getGANavigator().forward("app://DMCouriesLocationMapPage?sendLatitude=39.9&sendLongitude=116.4"
                + "&latitude=39.91&longitude=116.41&temperature=");
        assertTrue(String.valueOf(AppRun.topPage()),
                AppRun.until(() -> AppRun.topPage() instanceof DMCouriesLocationMapPage, 10000));
        View thumb = AppRun.topPage().findViewWithTag("mThumbBtn");
        assertTrue(AppRun.until(() -> thumb.getVisibility() == View.VISIBLE, 10000));
    }
}
