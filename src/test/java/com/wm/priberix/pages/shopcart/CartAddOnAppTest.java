package com.wm.priberix.pages.shopcart;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.category.DMAddOnItemPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.HashSet;
import java.util.Set;

/**
 * From the cart: a store below free delivery (after its promotion's reduction) shows how much is missing, and its "去逛逛"
 * tip opens the add-on items page for that store, which counts the same missing amount and lists the store's goods in stock to add (only those).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CartAddOnAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void theAddOnTipOpensTheAddOnPage() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.Good apple = shop.goods.get("100001");
        AppRun.addOnHome(top, apple.name);
        Shop.Good bread = shop.goods.get("300003");
        AppRun.addOnHome(top, bread.name);
        AppRun.addOnHome(top, bread.name); // two past the promotion's threshold: free delivery counts what is left after it
        String missing = Shop.yuan(shop.freeDeliveryThreshold - (apple.price + 2 * bread.price - shop.promotions.get(0).amount));

        AppRun.click(top, "购物车");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMShopcartPage
                && AppRun.texts(top).toString().contains("还差" + missing + "元"), 10000));

        AppRun.click(top, "去逛逛");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.topPage() instanceof DMAddOnItemPage
                && AppRun.texts(top).toString().contains(missing), 10000));
        Set<String> texts = new HashSet<>(AppRun.texts(top)); // the list's goods, swiped through to its end
        for (int i = 0; i < 20 && !texts.contains("您已经拉到底了"); i++) {
            AppRun.swipe(top, AppRun.topPage().findViewWithTag("mListView"));
            texts.addAll(AppRun.texts(top));
        }
        for (Shop.Good g : shop.goods.values()) {
            assertTrue(g.name + " " + texts, texts.contains(g.name) == g.stock > 0);
        }
    }
}
