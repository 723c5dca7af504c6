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
import com.wm.priberix.activity.mainpage.PromotionsActivity;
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

/**
 * A pushed web page's link to the promotions (unilink type 11) opens the promotion list screen, which lists the
 * server's sale promotions with the days each has left.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class WebPromotionsAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void webLinkListsThePromotions() throws Exception {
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
                url + "&linkType=1000&linkValue=" + URLEncoder.encode("{\"type\":11}", "UTF-8"));
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(PromotionsActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(PromotionsActivity.class, next).setup().get();
        AppRun.until(() -> AppRun.texts(list).contains("周末水果节"), 5000);
        AppRun.render(list);
        long days = (1798761600000L - System.currentTimeMillis()) / 86400000L;
        String remain = days <= 1 ? "即将结束" : "还剩" + days + "天";
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("周末水果节"));
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains(remain));
        assertEquals(View.GONE, list.findViewById(R.id.promotion_error_layout).getVisibility());
    }
}
