/*
 * Starts the app with AppRun.start, opens OutLaunchActivity over it on a link whose linkValue
 * holds a type-5 JSON, and lets simulated time pass. It then reads which activity the launch
 * screen started and whether it is closing; AppRun.stop runs after the test.
 */
package com.wm.priberix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;

import com.wm.priberix.PriberixApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * An outside link (priberix://, read by OutLaunchActivity) to add a ware (type 5) that names no ware (no params) opens
 * the main screen once the launch screen's two seconds are up.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OutLinkAppTest {

    /**
     * Runs after the test whether it passes or fails.
     */
    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void wareLinkWithoutParamsOpensTheMainScreen() throws Exception {
        Activity top = AppRun.start();
        // Uri.encode percent-escapes the JSON's braces, quotes, colons and comma so the whole
        // object stays one linkValue query parameter.
        Uri link = Uri.parse("priberix://open?linkType=1000&linkValue=" + Uri.encode("{\"type\":5,\"name\":\"ware\"}"));
        Activity launch = Robolectric.buildActivity(OutLaunchActivity.class,
                new Intent(Intent.ACTION_VIEW, link, top, OutLaunchActivity.class)).setup().get();
        // 2500 ms passes the launch screen's two seconds with half a second to spare.
        AppRun.idle(2500);
        // Reads the starts asked by the launch activity itself, not those of top.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launch screen has called finish after handing over to the main screen.
        assertTrue(launch.isFinishing());
    }
}
