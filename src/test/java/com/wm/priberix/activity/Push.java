package com.wm.priberix.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.wm.priberix.AppRun;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.receiver.PushReceiver;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;

/**
 * For the tests of the screens that a push opens: hands a push to the app's push receiver as the push service does,
 * opens what its notification opens, and follows a pushed web page's link into the app.
 */
final class Push {

    private Push() {
    }

    /** The notification that the receiver shows under the push's type for the payload. */
    static Notification send(Activity top, String payload, int type) throws Exception {
        top.sendBroadcast(new Intent(top, PushReceiver.class).putExtra("action", 10001).putExtra("payload", payload.getBytes("UTF-8")));
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(type);
    }

    /** The screen that a tap on the notification opens, created, started and resumed. */
    static <T extends Activity> T open(Class<T> screen, Notification n) {
        return Robolectric.buildActivity(screen, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
    }

    /** The web screen of a pushed page (type 112) at the address, loaded. */
    static Activity openWeb(Activity top, String url) throws Exception {
        String payload = "{\"type\":112,\"name\":\"Fresh\",\"venderId\":\"1\",\"params\":{\"url\":\"" + url + "\",\"content\":\"Weekend sale\"}}";
        Activity web = open(CommonWebViewActivity.class, send(top, payload, 112));
        AppRun.idle(500);
        return web;
    }

    /** Follows the web page's link into the app (linkType 1000, the link's JSON as its value); the start it asks. */
    static Intent followLink(Activity web, String url, String link) throws Exception {
        WebView page = web.findViewById(R.id.common_webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                url + "&linkType=1000&linkValue=" + URLEncoder.encode(link, "UTF-8"));
        return shadowOf(web).getNextStartedActivity();
    }
}
