package com.wm.priberix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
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
 * A pushed web page's sign-in link (unilink type 7), with nobody signed in to the activity screens, opens the sign-in
 * screen; a typed phone number brings up its clear button, which empties the field and goes.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class WebLoginAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void webLinkOpensTheSignIn() throws Exception {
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
                url + "&linkType=1000&linkValue=" + URLEncoder.encode("{\"type\":7}", "UTF-8"));
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
        EditText phone = login.findViewById(R.id.login_phone_edit);
        View clear = login.findViewById(R.id.user_phone_clear);
        phone.setText("13800000000");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", phone.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
