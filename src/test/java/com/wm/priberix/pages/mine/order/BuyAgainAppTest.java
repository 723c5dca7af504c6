/*
 * Prepares a cancelled order on the shop: two units of the first good in the user's cart are
 * submitted at the first store, and the order is then cancelled. The test opens that order's
 * detail, taps "buy again" and polls the cart until checked lines reappear. It then checks that
 * the first line has the ordered sku and count.
 */
package com.wm.priberix.pages.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.mine.order.orderdetail.DMOrderDetailsPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** "Buy again" on a cancelled order's detail puts its wares back into the user's cart on the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class BuyAgainAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void buyAgainFromOrderDetail() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop shop = ApiServer.running().shop();
        // The same cart key is passed to add, submit and checkedLines, so all three see the one
        // cart.
        String cart = "user:" + user.userId;
        Shop.Good good = shop.goods.values().iterator().next();
        shop.add(cart, shop.stores.get(0).storeId, good.sku, 2, true);
        Shop.Order order = shop.submit(cart, user, shop.stores.get(0).storeId, 0, null, null, null);
        shop.cancel(user, order.orderId);
        // After submit and cancel the cart holds no checked lines, so any line found later was put
        // there by the button.
        assertTrue(shop.checkedLines(cart, null).isEmpty());

        DMOrderDetailsPage.actionToPage(order.orderId, 0);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("再次购买"), 10000));
        AppRun.click(top, "再次购买");
        // Polled, because the button's request reaches the server asynchronously.
        assertTrue(AppRun.until(() -> !shop.checkedLines(cart, null).isEmpty(), 10000));
        assertEquals(good.sku, shop.checkedLines(cart, null).get(0).sku);
        // A count of 2 shows the full ordered quantity came back, not a single unit.
        assertEquals(2, shop.checkedLines(cart, null).get(0).count);
    }
}
