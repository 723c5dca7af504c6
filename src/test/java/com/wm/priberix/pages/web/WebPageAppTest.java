package com.wm.priberix.pages.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.appframework.navigator.WebPageBridge;
import com.priberix.framework.BasePage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.business.js.PayWebBridge;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The common web page loads a page of the app's server; the page's script reaches the app through its bridge. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WebPageAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void webPageLoadsTheServersUrlAndItsBridgeOpensAppPages() throws Exception {
        Activity top = AppRun.start();
        String url = ApiServer.running().baseUrl() + "/h5/activity.html";
        Main.getInstance().getGANavigator().forward(url);
        AppRun.idle(500);
        assertTrue(AppRun.topPage().getClass().getName(), AppRun.topPage() instanceof CommonWebViewPage);
        android.webkit.WebView web = find(AppRun.topPage(), android.webkit.WebView.class);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url));
        // as the page's script pays with UnionPay (320), whose activity is cancelled and answers (its request
        // code 10) with no data: MainActivity hands that to the top page, which takes it
        ((PayWebBridge) shadowOf(web).getJavascriptInterface("DMWebPayBridge")).payMethodsForWeb(320, "{\"payJsonInfo\":\"tn\"}");
        ((BasePage) AppRun.topPage()).onActivityResult(10, Activity.RESULT_CANCELED, null);

        // as the page's script calls window.pageBridge.forward(...): the app opens the group-buy search it names
        Shop shop = ApiServer.running().shop();
        Shop.Store store = shop.stores.get(0);
        WebPageBridge bridge = (WebPageBridge) shadowOf(web).getJavascriptInterface("pageBridge");
        bridge.forward("app://DMWareSearchGroupBuyPage?keyword=0&pageStoreId=" + store.storeId + "&pageVenderId="
                + store.venderId + "&groupBuyType=1");
        AppRun.idle(1500);
        assertEquals("DMWareSearchGroupBuyPage", AppRun.topPage().getClass().getSimpleName());
        // it finds only the goods that have a group price
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(RuntimeEnvironment.getApplication()
                .getString(R.string.search_result_quantity, shop.search("0", null, null, true, null, null).size())));
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
