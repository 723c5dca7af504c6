/*
 * Runs the whole app from the home page to a ware's detail page, adds the ware to a guest cart and
 * opens its brand page. The test clicks the seeded good 100001 by name and checks that the page
 * shows its name and formatted price, then waits for the brand's name. After the add-to-cart
 * button is clicked, the stub server's cart, keyed by the guest cart id the app stores, must hold
 * exactly one line for that SKU with count 1. Tapping the brand name must then bring the brand
 * detail page on top.
 */
package com.wm.priberix.waredetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priberix.framework.utils.PriceUtil;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.StoreCache;
import com.wm.priberix.pages.member.DMBrandDetailPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.waredetail.page.WareDetailPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/**
 * A goods item of the home page opens its detail page (name, price, the brand row with its brand's name); its add-to-cart
 * button puts it into the guest's cart.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WareDetailAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void detailShowsThePriceAndAddsToTheCart() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        // Good 100001 is one the stub server seeds, so its name, price and SKU match what the app
        // receives.
        Shop.Good apple = shop.goods.get("100001");
        AppRun.click(top, apple.name);
        // A fixed 1500 ms of idle time lets the detail page open and load before the assertions.
        AppRun.idle(1500);
        assertTrue(AppRun.topPage() instanceof WareDetailPage);
        List<String> texts = AppRun.texts(top);
        assertTrue(texts.toString(), texts.contains(apple.name));
        // The price is expected in the format PriceUtil.formatPrice gives it.
        assertTrue(texts.toString(), texts.contains(PriceUtil.formatPrice(apple.price)));
        // the seed's brand b1, the apple's
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("果园鲜"), 5000));

        // The button is found by the text of the add-cart string resource, so the match follows
        // whatever that resource says.
        AppRun.click(top, top.getString(R.string.waredetail_status_add_cart));
        AppRun.idle(1500);
        // With no user signed in, the app keeps an unlogged-in cart id in StoreCache.
        String cartId = StoreCache.getInstance(top).getUnloginCartId();
        // The server keeps a guest's cart under "guest:" plus that id.
        List<Shop.CartLine> cart = shop.cart("guest:" + cartId);
        // Exactly one line with count 1 means one tap added the SKU once.
        assertEquals(1, cart.size());
        assertEquals(apple.sku, cart.get(0).sku);
        assertEquals(1, cart.get(0).count);

        AppRun.click(top, "果园鲜"); // the brand row, tapped on its name, opens the brand's page
        // The page change is polled for up to 5000 ms, and the message shows which page was on top
        // if it fails.
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMBrandDetailPage, 5000));
    }
}
