package com.wm.priberix.pages.category.evalute;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A done order's rate button in the order list opens its evaluation page, which lists the order's wares to be rated. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OrderEvaluationAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void evaluationListsTheOrdersWares() throws Exception {
        Activity top = AppRun.start();
        AppRun.click(top, "我的"); // signed in on the mine tab
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop shop = ApiServer.running().shop();
        Shop.Store store = shop.stores.get(0);
        Shop.Good good = shop.goods.values().iterator().next();
        shop.add("user:" + user.userId, store.storeId, good.sku, 1, true);
        Shop.Order order = shop.submit("user:" + user.userId, user, store.storeId, 0, null, null, null);
        shop.confirmReceipt(user, order.orderId);

        doneOrders(top, good);
        AppRun.click(top, "评价");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOrderEvaluationPage
                && AppRun.texts(top).contains(good.name), 10000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("商品评价"));
    }

    /** Opens the done orders from the mine tab (its order entry's 已完成) and waits for the good's order. */
    static void doneOrders(Activity top, Shop.Good good) throws InterruptedException {
        AppRun.tapOnMine(top, "已完成");
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains(good.name), 10000));
    }
}
