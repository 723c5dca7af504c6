package com.wm.priberix.pages.mine.order;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;

import com.priberix.framework.network.http.Api;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * The union-pay QR result poll: a first poll that brings no interval (the server stand-in serves
 * no pay result) still schedules the next poll, 5 s later, so the result is found once paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultPollerTest {

    @Before
    public void setUp() {
        Api.setHost(ApiServer.start());
    }

    @After
    public void tearDown() {
        ApiServer.stop();
        Api.setHost(Api.DEFAULT_HOST);
    }

    @Test
    public void aPollWithoutIntervalSchedulesTheNext() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayResultPoller poller = new PayResultPoller(null, null);
        Field field = PayResultPoller.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(poller);

        poller.startPolling(activity, "T1", 2, "O1", "V1");
        for (int i = 0; i < 300 && !handler.hasMessages(16385); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(handler.hasMessages(16385));
        poller.destroy();
    }
}
