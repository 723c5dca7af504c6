package com.wm.priberix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A pushed activity (type 6): its notification opens the web screen with the pushed page, under the title the push
 * opened it with ("活动") in its bar, though a pushed page (type 112) stands before it in the tray; that one's
 * notification still opens its own page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PushActivityTitleAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void pushedActivityIsTitledInItsBar() throws Exception {
        Activity top = AppRun.start();
        Notification page = Push.send(top, "{\"type\":112,\"params\":{\"url\":\"" + ApiServer.running().baseUrl() + "/?id=7\"}}", 112);
        String url = ApiServer.running().baseUrl() + "/?id=6";
        String payload = "{\"type\":6,\"name\":\"Fresh\",\"venderId\":\"1\",\"params\":{\"url\":\"" + url + "\",\"content\":\"Weekend sale\"}}";
        Activity web = Push.open(CommonWebViewActivity.class, Push.send(top, payload, 6));
        AppRun.idle(500);
        assertEquals(url, shadowOf(web.<WebView>findViewById(R.id.common_webview)).getLastLoadedUrl());
        assertEquals("活动", String.valueOf(web.<Toolbar>findViewById(R.id.toolbar).getTitle()));
        assertTrue(AppRun.texts(Push.open(CommonWebViewActivity.class, page)).contains("活动详情"));
    }
}
