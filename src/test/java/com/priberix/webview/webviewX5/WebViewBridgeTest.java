package com.priberix.webview.webviewX5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.WindowManager;

import com.facebook.soloader.SoLoader;
import com.priberix.gaimageloader.GAImageLoader;
import com.priberix.gastorage.GAStorage;
import com.priberix.gastorage.KVInterface;
import com.priberix.webview.webview.IValueCallback;
import com.priberix.webview.webview.IWebViewExport;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.model.DefaultModel;
import com.wm.priberix.model.StorageModel;
import com.wm.priberix.pages.web.DMWebViewPage;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page's synchronous bridge call (a prompt "jscb_sync:{className, method, data}") goes from the
 * engine's client through the page's bridge to the model that the page injected, and the model's
 * answer comes back as the prompt's text; a call no model has gets the bridge's error. An asynchronous call
 * ({"jscb_async_N": call}) is answered through the callback script the web view is asked to run.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {

    /** The key-value store behind GAStorage, in memory. */
    static class MemoryKV implements KVInterface {
        final Map<String, String> map = new HashMap<>();

        @Override
        public void removeFromKV(String key) {
            map.remove(key);
        }

        @Override
        public void saveToKV(String key, String data) {
            map.put(key, data);
        }

        @Override
        public String getFromKV(String key) {
            return map.containsKey(key) ? map.get(key) : "";
        }

        @Override
        public void transferTo(KVInterface targetKV) {
        }

        @Override
        public int getKVCount() {
            return map.size();
        }

        @Override
        public String getKVName() {
            return "memory";
        }
    }

    static class Prompt implements JsPromptResult {
        String answer;

        @Override
        public void confirm(String result) {
            answer = result;
        }

        @Override
        public void confirm() {
            answer = "";
        }

        @Override
        public void cancel() {
            answer = null;
        }
    }

    @Test
    public void syncCallReachesTheInjectedModel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GAStorage.getInstance().init(new MemoryKV());
        GAStorage.getInstance().set("city", "Hangzhou");
        DmWebViewX5 webView = new DmWebViewX5(activity, null);
        webView.getWebViewPage().injector.injectObject(new StorageModel());

        Prompt prompt = new Prompt();
        boolean handled = webView.webChromeClient.onJsPrompt(webView, "https://m.example.test/",
                "jscb_sync:{\"className\":\"storage\",\"method\":\"getSync\",\"data\":{\"key\":\"city\"}}", "", prompt);
        assertTrue(handled);
        assertEquals("Hangzhou", prompt.answer);

        Prompt missing = new Prompt();
        webView.webChromeClient.onJsPrompt(webView, "https://m.example.test/",
                "jscb_sync:{\"className\":\"storage\",\"method\":\"noSuchMethod\",\"data\":{}}", "", missing);
        assertTrue(missing.answer, missing.answer.contains("\"code\":1001"));
    }

    /** The error answer for an unknown method is strict JSON: the stack trace goes in escaped. */
    @Test
    public void unknownMethodErrorIsStrictJson() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DmWebViewX5 webView = new DmWebViewX5(activity, null);
        webView.getWebViewPage().injector.injectObject(new StorageModel());

        Prompt missing = new Prompt();
        webView.webChromeClient.onJsPrompt(webView, "https://m.example.test/",
                "jscb_sync:{\"className\":\"storage\",\"method\":\"noSuchMethod\",\"data\":{}}", "", missing);
        // JSON strings may hold no raw control characters (the trace's newlines and tabs).
        assertFalse(missing.answer, missing.answer.matches("(?s).*[\\x00-\\x1f].*"));
        String message = new JSONObject(missing.answer).getJSONObject("error").getString("message");
        assertTrue(message, message.startsWith("java.lang.RuntimeException: method not exist\n\tat "));
    }

    /** An async storage set answers the page through the callback script once the value is stored. */
    @Test
    public void asyncSetAnswersThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GAStorage.getInstance().init(new MemoryKV());
        DmWebViewX5 webView = new DmWebViewX5(activity, null);
        webView.getWebViewPage().injector.injectObject(new StorageModel());
        final List<String> scripts = new ArrayList<>();
        webView.getWebViewPage().addInterceptor(new IWebViewExport() {
            @Override
            public boolean dLoadUrl(String url) {
                scripts.add(url);
                return false;
            }

            @Override
            public boolean dEvaluateJavascript(String script, IValueCallback callback) {
                scripts.add(script);
                return false;
            }
        });

        webView.webChromeClient.onJsPrompt(webView, "https://m.example.test/",
                "{\"jscb_async_1\":{\"className\":\"storage\",\"method\":\"set\",\"data\":{\"key\":\"city\",\"value\":\"Hangzhou\"}}}",
                "", new Prompt());
        assertEquals("Hangzhou", GAStorage.getInstance().get("city"));
        assertEquals(scripts.toString(), 1, scripts.size());
        String script = Uri.decode(scripts.get(0));
        assertTrue(script, script.startsWith("javascript:window._androidBridge.onJsCallback('") && script.contains("jscb_async_1"));
        assertFalse(script, script.contains("error"));
    }

    /** getStatusBarHeightSync answers the status bar height in dp, not the window's brightness. */
    @Test
    public void statusBarHeightSyncAnswersTheHeight() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SoLoader.setInTestMode(); // Fresco's native libraries are built for devices only
        GAImageLoader.getInstance().init(activity.getApplicationContext()); // the page's bar draws with Fresco
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = 0.5f; // 127 of 255, unlike the 24dp status bar
        activity.getWindow().setAttributes(attributes);
        DmWebViewX5 webView = new DmWebViewX5(activity, null);
        webView.getWebViewPage().injector.injectObject(new DefaultModel(activity, webView, new DMWebViewPage(activity)));

        Prompt prompt = new Prompt();
        webView.webChromeClient.onJsPrompt(webView, "https://m.example.test/",
                "jscb_sync:{\"className\":\"\",\"method\":\"getStatusBarHeightSync\",\"data\":{}}", "", prompt);
        assertEquals("24", prompt.answer);
    }
}
