/*
 * Follows a type 11 link from a pushed web page to the promotion list. It checks that the list
 * shows the stub server's promotion with its remaining-days label. The screen is built from the
 * returned Intent, and the test waits for the promotion's name to load. It then compares the label
 * against one derived here from the current clock.
 */
package com.wm.priberix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.PromotionsActivity;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;


/**
 * A pushed web page's link to the promotions (unilink type 11) opens the promotion list screen, which lists the
 * server's sale promotions with the days each has left.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WebPromotionsAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void webLinkListsThePromotions() throws Exception {
        Activity top = AppRun.start();
        String url = ApiServer.running().baseUrl() + "/?id=7";
        Activity web = Push.openWeb(top, url);
        Intent next = Push.followLink(web, url, "{\"type\":11}");
        assertEquals(PromotionsActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(PromotionsActivity.class, next).setup().get();
        AppRun.until(() -> AppRun.texts(list).contains("周末水果节"), 5000);
        AppRun.render(list);
        // Whole days from now to the fixed instant in epoch milliseconds, truncated by integer
        // division; 10.7 days left gives 10.
        long days = (1798761600000L - System.currentTimeMillis()) / 86400000L;
        // One day or less expects the ending-soon text; 5 days expects 还剩5天.
        String remain = days <= 1 ? "即将结束" : "还剩" + days + "天";
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("周末水果节"));
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains(remain));
        // The error layout must stay hidden once the list has loaded.
        assertEquals(View.GONE, list.findViewById(R.id.promotion_error_layout).getVisibility());
    }
}
