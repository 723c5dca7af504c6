package com.wm.priberix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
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

/** A pushed activity (type 6): the push receiver's notification opens the web screen with the pushed page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class PushWebAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void pushedActivityOpensItsPage() throws Exception {
        Activity top = AppRun.start();
        String url = ApiServer.running().baseUrl() + "/";
        String payload = "{\"type\":6,\"name\":\"Fresh\",\"venderId\":\"1\",\"params\":{\"url\":\"" + url + "\",\"content\":\"Weekend sale\"}}";
        top.sendBroadcast(new Intent(top, PushReceiver.class).putExtra("action", 10001).putExtra("payload", payload.getBytes("UTF-8")));
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(6);
        assertEquals("Weekend sale", shadowOf(n).getContentText().toString());
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        Activity web = Robolectric.buildActivity(CommonWebViewActivity.class, opened).setup().get();
        AppRun.idle(500);
        assertEquals(url, shadowOf(web.<android.webkit.WebView>findViewById(R.id.common_webview)).getLastLoadedUrl());
    }
}
