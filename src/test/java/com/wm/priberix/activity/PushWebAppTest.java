package com.wm.priberix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.webkit.WebView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.util.AndroidUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A pushed activity detail (type 112): the push receiver's notification opens the web screen with the pushed page,
 * its address told who reads it (nobody signed in) and the app's version, under the screen's "activity detail" bar;
 * a link on the page to another site is loaded without them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PushWebAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void pushedActivityOpensItsPage() throws Exception {
        Activity top = AppRun.start();
        String url = ApiServer.running().baseUrl() + "/?id=7";
        String payload = "{\"type\":112,\"name\":\"Fresh\",\"venderId\":\"1\",\"params\":{\"url\":\"" + url + "\",\"content\":\"Weekend sale\"}}";
        Notification n = Push.send(top, payload, 112);
        assertEquals("Weekend sale", shadowOf(n).getContentText().toString());
        Activity web = Push.open(CommonWebViewActivity.class, n);
        AppRun.idle(500);
        assertEquals(url + "&userId_&appVersion_" + AndroidUtil.getAppVersionName(web) + "&appos_android",
                shadowOf(web.<WebView>findViewById(R.id.common_webview)).getLastLoadedUrl());
        assertTrue(AppRun.texts(web).toString(), AppRun.texts(web).contains("活动详情"));

        // as the page goes to a link of another site: loaded as it is
        WebView view = web.findViewById(R.id.common_webview);
        String outside = "https://news.example/story?id=3";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, outside);
        assertEquals(outside, shadowOf(view).getLastLoadedUrl());
    }
}
