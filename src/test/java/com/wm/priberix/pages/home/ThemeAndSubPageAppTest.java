package com.wm.priberix.pages.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The theme recommend page (as the home floor's theme item opens it) and the home sub page open with their action bar
 * over the content, and their cart icon opens the cart; the theme recommend page has a tab per theme of the store.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ThemeAndSubPageAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void pagesOpenAndTheirCartIconOpensTheCart() throws Exception {
        Activity top = AppRun.start();
        String store = StoreManager.getInstance().getStoreId();
        String vender = StoreManager.getInstance().getVenderId();
        String theme = ApiServer.running().shop().themes.get(0).getAsJsonObject().get("name").getAsString();
        // the first theme's tab and its first ware (the seed theme's skus)
        openAndTapCart(top, "app://DMThemeRecommendPage?pageStoreId=" + store + "&pageVenderId=" + vender + "&businessType=1",
                "DMThemeRecommendPage", "mShopcartView,onClickShopcart", theme, "纯牛奶 250ml*12");
        openAndTapCart(top, "app://DMHomeSubPage", "DMHomeSubPage", "mCustomActionBarShopcart,onClickShopcart");
    }

    private static void openAndTapCart(Activity top, String url, String page, String cartTag, String... shown) throws Exception {
        Main.getInstance().getGANavigator().forward(url);
        AppRun.idle(1500);
        assertEquals(page, AppRun.topPage().getClass().getSimpleName());
        for (String text : shown) {
            assertTrue(text, AppRun.until(() -> AppRun.find(AppRun.topPage(), text) != null, 10000));
        }
        AppRun.touch(top, AppRun.topPage().findViewWithTag(cartTag));
        AppRun.idle(1500);
        assertEquals("DMShopcartPage", AppRun.topPage().getClass().getSimpleName());
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
    }
}
