/*
 * Checks the customer service entrance for a signed-in user. Touching the online service entry
 * must bring DMQiYuCustomerServicePage to the top, and going back must return to the entrance.
 * Touching the hotline text must then start a dial intent for the number the server's shop holds
 * as serviceHotline. Robolectric's ShadowApplication records started activities, and reading it
 * checks the dial intent.
 */
package com.wm.priberix.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.qiyu.DMQiYuCustomerServicePage;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;

/**
 * The customer service entrance: its online service opens the customer service chat page; its hotline, the one the app's
 * common config names, shows and dials.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CustomerServiceAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void onlineServiceOpensAndHotlineDials() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://CustomerServiceEntrancePage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof CustomerServiceEntrancePage, 5000));
        // The entry is found by its view tag, not by its text.
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickOnlineCs"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMQiYuCustomerServicePage, 5000));
        Main.getInstance().getGANavigator().backward();
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof CustomerServiceEntrancePage, 5000));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains the intents already recorded, so the next one read is the one started by the
        // hotline touch.
        while (app.getNextStartedActivity() != null) {
            // the start's activities
        }
        TextView hotLine = AppRun.topPage().findViewWithTag("mHotLine,onClickTelCs");
        String number = ApiServer.running().shop().serviceHotline; // the app's common config names it
        // The hotline must show exactly the number the shop holds, with nothing added.
        assertEquals(number, hotLine.getText().toString());
        AppRun.touch(top, hotLine);
        // The first activity started after the touch; null here means the touch started none.
        Intent dial = app.getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // For a number n, the intent's data must read "tel:" followed by n.
        assertEquals("tel:" + number, dial.getData().toString());
    }
}
