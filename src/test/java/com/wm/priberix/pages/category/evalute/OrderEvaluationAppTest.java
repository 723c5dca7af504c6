package com.wm.priberix.pages.category.evalute;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** An order's evaluation page lists the order's wares from the server to be rated. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class OrderEvaluationAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void evaluationListsTheOrdersWares() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop shop = ApiServer.running().shop();
        Shop.Store store = shop.stores.get(0);
        Shop.Good good = shop.goods.values().iterator().next();
        shop.add("user:" + user.userId, store.storeId, good.sku, 1, true);
        Shop.Order order = shop.submit("user:" + user.userId, user, store.storeId, 0, null, null, null);

        DMOrderEvaluationPage.actionPageIn(order.orderId); // as the order pages open it
        AppRun.idle(2000);
        AppRun.until(() -> AppRun.texts(top).contains(good.name), 10000);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMOrderEvaluationPage);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(good.name));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("商品评价"));
    }
}
