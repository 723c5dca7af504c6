/*
 * Opens the bank pay page with an empty first argument and a request body. It then plays the
 * bank's script calling back without a trade number and checks that the page closes without any
 * exception. The WebView is found by walking the page's views. Its CMBSDK bridge object comes from
 * Robolectric's shadow, and the call runs off the main thread.
 */
package com.wm.priberix.cmbpay;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;

import com.wm.priberix.PriberixApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.concurrent.atomic.AtomicReference;

/** The China Merchants Bank pay page, as the order pay page opens it (DMCmbPayPage.actionPageIn) when no CMB app is there. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class DMCmbPayPageAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void bankPagesCallbackWithoutTradeNoClosesThePage() throws Exception {
        AppRun.start();
        DMCmbPayPage.actionPageIn("", "charset=UTF-8&jsonRequestData={}");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCmbPayPage, 5000));
        // Lets the page finish setting up before its WebView is searched for.
        AppRun.idle(500);
        View page = AppRun.topPage();
        DMCmbPayPage.JsCallback sdk = (DMCmbPayPage.JsCallback) shadowOf(find(page))
                .getJavascriptInterface("CMBSDK");
        // the bank's script calls CMBSDK.callback, which the WebView runs on its own thread
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // An exception on another thread would not fail the test, so it is caught and carried back
        // in thrown.
        Thread js = new Thread(() -> {
            try {
                sdk.callback("", "");
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        js.start();
        // join makes sure thrown is settled before the check.
        js.join();
        assertNull(String.valueOf(thrown.get()), thrown.get());
        // The page counts as closed once it is no longer the top page.
        assertTrue(AppRun.until(() -> AppRun.topPage() != page, 5000));
    }

    /**
     * Depth-first search that returns the view itself if it is a WebView, else the first one found
     * among its children in order, or null; the loop only runs on ViewGroups.
     */
    private static android.webkit.WebView find(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
