/*
 * Starts the local ApiServer, opens its h5 page through WebViewOpenActivity.actionStart, and
 * builds the activity from the intent that call started on the caller. Robolectric's shadow
 * WebView records the loaded URL and exposes the object registered as "bridge", so the test calls
 * the bridge's methods directly instead of running page script. Each call is followed by idling
 * the main looper, so any work the bridge posts there has run before the check.
 */
package com.example.administrator.duolai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.duolai.R;
import com.example.administrator.duolai.web.WebViewBridge;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page opens a URL of the server stand-in, and the page script's calls through
 * window.bridge reach the activity's handlers (title, reload, back).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewOpenActivityTest {

    @After
    public void tearDown() {
        // Stopping the server after each test lets the next start begin fresh.
        ApiServer.stop();
    }

    @Test
    public void opensServerPageAndBridgeReachesHandlers() {
        String url = ApiServer.start() + "/h5/index.html";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewOpenActivity.actionStart(caller, url);
        // Under Robolectric, actionStart only records the intent on the caller, and the test
        // builds the activity from it.
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        WebViewOpenActivity act = Robolectric.buildActivity(WebViewOpenActivity.class, started).setup().get();

        WebView webView = act.findViewById(R.id.webView);
        ShadowWebView shadow = Shadows.shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());

        WebViewBridge bridge = (WebViewBridge) shadow.getJavascriptInterface("bridge");
        bridge.setTitle("会员中心");
        ShadowLooper.idleMainLooper();
        assertEquals("会员中心", ((TextView) act.findViewById(R.id.nav_title)).getText().toString());

        // The reload count is read first, so the check compares relative to it rather than
        // assuming zero.
        int reloads = shadow.getReloadInvocations();
        bridge.reload();
        ShadowLooper.idleMainLooper();
        assertEquals(reloads + 1, shadow.getReloadInvocations());

        // Checked first, so finishing can only come from goBack.
        assertFalse(act.isFinishing());
        bridge.goBack();
        ShadowLooper.idleMainLooper();
        assertTrue(act.isFinishing());
    }
}
