package com.wm.priberix.pages.member;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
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
 * The brand detail and article category pages (registered by Main, opened by the links the server hands out) build
 * their pull-to-zoom list's header from the layout's header view, then load their content: the brand page lists the
 * brand's goods, and the article page lists its category's articles.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ZoomHeaderPagesAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void brandAndArticleCategoryPagesOpen() throws Exception {
        Activity top = AppRun.start();
        // a good of the seed's brand 1 (brandId b1) in the brand page's floor
        open(top, "app://DMBrandDetailPage?brandHouseId=1", DMBrandDetailPage.class, "砀山酥梨 1kg");
        JsonObject category = ApiServer.running().shop().articleCategories.get(0).getAsJsonObject();
        open(top, "app://DMArticleCategoryPage?article1stCat=" + category.get("article1stCat").getAsString()
                + "&article2edCat=" + category.get("article2edCat").getAsString(), DMArticleCategoryPage.class,
                category.getAsJsonArray("articles").get(0).getAsJsonObject().get("title").getAsString());
    }

    private static void open(Activity top, String url, Class<?> page, String shown) throws Exception {
        Main.getInstance().getGANavigator().forward(url);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> page.isInstance(AppRun.topPage()), 5000));
        assertTrue(AppRun.texts(top).toString(), shows(top, shown));
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
    }

    /** Lets the page load, drawing the window (the zoom list builds its rows on a draw), until it shows the text. */
    private static boolean shows(Activity top, String text) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            AppRun.render(top);
            if (AppRun.texts(top).contains(text)) {
                return true;
            }
            AppRun.until(() -> false, 100);
        }
        return false;
    }
}
