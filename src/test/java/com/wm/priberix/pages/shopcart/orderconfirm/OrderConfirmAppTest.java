package com.wm.priberix.pages.shopcart.orderconfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priberix.framework.utils.PriceUtil;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.pay.DMOrderPayPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/**
 * Order confirm: signed in, the cart's settle opens the confirm page with the total the server computes (goods and
 * delivery fee, the earliest delivery time, online payment); submitting makes the order, which stands unpaid in the
 * user's orders, and the cashier opens for its amount.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OrderConfirmAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void settledCartBecomesAnOrderAtTheCashier() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000001");
        AppRun.saveAddress(user, "张三", "城东花园", "1号楼101"); // the confirm page asks to save one first
        Shop.Good apple = shop.goods.get("100001");
        AppRun.settle(top, apple);
        long total = apple.price + shop.deliveryFeeFor(apple.price);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(PriceUtil.formatPrice(total)));
        assertNull(AppRun.find(top.getWindow().getDecorView(), R.id.order_confirm_yuezhifu_check)); // no balance row
        assertNull(AppRun.find(top.getWindow().getDecorView(), R.id.order_confirm_jifen_check)); // no points row

        AppRun.touch(top, AppRun.topPage().findViewWithTag("mSettlementBTN,actionSubmit"));
        AppRun.idle(5000);
        List<Shop.Order> orders = shop.orders(user, null, 1); // waiting for payment
        assertEquals(1, orders.size());
        assertEquals(total, orders.get(0).total);
        assertTrue(AppRun.topPage() instanceof DMOrderPayPage);
        assertTrue(AppRun.texts(top).contains(PriceUtil.formatPrice(total)));
    }
}
