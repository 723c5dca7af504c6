package com.wm.priberix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.activity.my.AddShoppingTrolleyActivity;
import com.wm.priberix.receiver.PushReceiver;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.Arrays;

/**
 * A pushed web page's link to a ware (unilink type 5) opens the ware's add-to-cart screen, which shows the ware the
 * server holds: its name, its price and the stock left.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class WebWareAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void webLinkOpensTheWare() throws Exception {
        Activity top = AppRun.start();
        String url = ApiServer.running().baseUrl() + "/?id=7";
        String payload = "{\"type\":112,\"name\":\"Fresh\",\"venderId\":\"1\",\"params\":{\"url\":\"" + url + "\",\"content\":\"Weekend sale\"}}";
        top.sendBroadcast(new Intent(top, PushReceiver.class).putExtra("action", 10001).putExtra("payload", payload.getBytes("UTF-8")));
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(112);
        Activity web = Robolectric.buildActivity(CommonWebViewActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        AppRun.idle(500);

        WebView page = web.findViewById(R.id.common_webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                url + "&linkType=1000&linkValue=" + URLEncoder.encode("{\"type\":5,\"params\":{\"wareId\":\"100001\",\"sku\":\"100001\"}}", "UTF-8"));
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(AddShoppingTrolleyActivity.class.getName(), next.getComponent().getClassName());
        Activity ware = Robolectric.buildActivity(AddShoppingTrolleyActivity.class, next).setup().get();
        AppRun.until(() -> AppRun.texts(ware).contains("¥12.90"), 5000);
        AppRun.render(ware);
        assertTrue(AppRun.texts(ware).toString(), AppRun.texts(ware).containsAll(Arrays.asList("红富士苹果 1kg", "¥12.90", "仅剩50件")));
        assertEquals(View.GONE, ware.findViewById(R.id.promotion_nodata_layout).getVisibility());
    }
}
