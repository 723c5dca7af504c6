package com.priberix.webview.webviewX5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priberix.gastorage.GAStorage;
import com.priberix.gastorage.KVInterface;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.wm.priberix.model.StorageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * A page's synchronous bridge call (a prompt "jscb_sync:{className, method, data}") goes from the
 * engine's client through the page's bridge to the model that the page injected, and the model's
 * answer comes back as the prompt's text; a call no model has gets the bridge's error.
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
}
