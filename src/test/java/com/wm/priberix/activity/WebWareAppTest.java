/*
 * Follows a type 5 link, carrying a ware id and sku, from a pushed web page to the add-to-cart
 * screen. It checks the screen against the stub server's ware. The test starts the screen from the
 * Intent the link produced and waits for the price to appear as the sign that the ware has loaded.
 * It then checks the name, price and stock texts together.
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
import com.wm.priberix.activity.my.AddShoppingTrolleyActivity;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Arrays;

/**
 * A pushed web page's link to a ware (unilink type 5) opens the ware's add-to-cart screen, which shows the ware the
 * server holds: its name, its price and the stock left.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WebWareAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void webLinkOpensTheWare() throws Exception {
        Activity top = AppRun.start();
        String url = ApiServer.running().baseUrl() + "/?id=7";
        Activity web = Push.openWeb(top, url);
        Intent next = Push.followLink(web, url, "{\"type\":5,\"params\":{\"wareId\":\"100001\",\"sku\":\"100001\"}}");
        assertEquals(AddShoppingTrolleyActivity.class.getName(), next.getComponent().getClassName());
        Activity ware = Robolectric.buildActivity(AddShoppingTrolleyActivity.class, next).setup().get();
        // Waiting on the price, with 5000 as the limit, keeps the later reads from running before
        // the server's answer has filled the screen.
        AppRun.until(() -> AppRun.texts(ware).contains("¥12.90"), 5000);
        AppRun.render(ware);
        assertTrue(AppRun.texts(ware).toString(), AppRun.texts(ware).containsAll(Arrays.asList("红富士苹果 1kg", "¥12.90", "仅剩50件")));
        // The no-data layout must be hidden, so the ware details are what is on show.
        assertEquals(View.GONE, ware.findViewById(R.id.promotion_nodata_layout).getVisibility());
    }
}
