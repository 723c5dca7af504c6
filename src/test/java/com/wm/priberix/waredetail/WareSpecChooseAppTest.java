/*
 * Uses two goods, 300001 and 300002, which the stub shop puts in one spec group. The test opens
 * the first good's detail from home, finds the second good's spec name in the spec layout and taps
 * it. The page must then show the second ware's name and its price as PriceUtil formats it. A tap
 * on the add-to-cart label must leave exactly one line, for the second sku, in the shop's cart for
 * the guest cart id that StoreCache holds.
 */
package com.wm.priberix.waredetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.priberix.framework.utils.PriceUtil;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.StoreCache;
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
 * A ware in several specs: the detail's spec chooser (the extend info's relatedWareList) offers them; the one tapped
 * becomes the ware shown (its name and price), and the add-to-cart button adds that spec.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WareSpecChooseAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void chosenSpecIsShownAndAddedToTheCart() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.Good milk = shop.goods.get("300001");
        Shop.Good other = shop.goods.get("300002");
        // The test depends on the shop data putting both goods in one group, so a data change is
        // caught here rather than later at the chooser.
        assertEquals(milk.specGroup, other.specGroup);
        AppRun.click(top, milk.name);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof WareDetailPage
                && AppRun.texts(top).contains(other.specName), 3000));
        View specs = AppRun.topPage().findViewById(R.id.waredetail_spec_root_layout);
        assertTrue(specs.isShown());

        assertNotNull(AppRun.find(specs, other.specName));
        // The click goes by text, and the find above has already made sure that text lies inside
        // the spec layout.
        AppRun.click(top, other.specName); // its spec button
        // The detail page is taken once, so the waits below look into this page even if another
        // page comes on top.
        View page = AppRun.topPage();
        // This wait gets the longer 10000 limit because the page must load the second ware after
        // the tap.
        assertTrue(AppRun.until(() -> AppRun.find(page, other.name) != null, 10000));
        AppRun.render(top);
        // The price is looked for exactly as PriceUtil.formatPrice writes it, so a change to that
        // format also changes the expected text.
        assertNotNull(AppRun.texts(top).toString(), AppRun.find(page, PriceUtil.formatPrice(other.price)));

        AppRun.click(top, top.getString(R.string.waredetail_status_add_cart));
        // The pause gives the add-to-cart request time to reach the stub server before the
        // server's cart is read.
        AppRun.idle(1500);
        // No user signs in here, so the cart is looked up under "guest:" followed by the cart id
        // kept for a user who is not logged in.
        List<Shop.CartLine> cart = shop.cart("guest:" + StoreCache.getInstance(top).getUnloginCartId());
        // There must be one line only, and its sku must be the chosen spec's, not the ware the
        // page first opened with.
        assertEquals(1, cart.size());
        assertEquals(other.sku, cart.get(0).sku);
    }
}
