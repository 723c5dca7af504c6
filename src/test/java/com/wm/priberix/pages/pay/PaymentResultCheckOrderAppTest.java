package com.wm.priberix.pages.pay;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The pay result page of a submitted order, opened as the cashier opens it (DMPaymentResultPage.actionToPayResult),
 * shows what the server says of the order (unpaid, since the stand-ins take no money) and its buttons; its
 * "check order" (dmpaymentresultpage.xml: onClickCheckOrder) puts the order's detail page in its place, for the order
 * that stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PaymentResultCheckOrderAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void checkOrderOpensTheOrderDetail() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000002");
        AppRun.saveAddress(user, "张三", "城东花园", "1号楼101"); // the confirm page asks to save one first
        AppRun.settle(top, shop.goods.get("100001"));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mSettlementBTN,actionSubmit"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMOrderPayPage, 5000));
        Shop.Order order = shop.orders(user, null, 0).get(0);
        // as the cashier goes on when a channel reports the payment made but not yet confirmed
        DMPaymentResultPage.actionToPayResult(order.orderId, DMPaymentResultPage.RESULT_PAY_UNCONFIRMED);
        assertTrue(String.valueOf(AppRun.topPage()),
                AppRun.until(() -> AppRun.topPage() instanceof DMPaymentResultPage, 5000));
        AppRun.idle(2000);
        List<String> texts = AppRun.texts(top);
        assertTrue(texts.toString(), texts.contains("订单未支付")); // the server's word: the stand-in takes no money
        assertTrue(texts.toString(), texts.contains("查看订单"));

        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickCheckOrder"));
        AppRun.until(() -> AppRun.topPage() instanceof DMOrderDetailsPage, 5000);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMOrderDetailsPage);
        assertEquals(order.orderId, ReflectionHelpers.getField(AppRun.topPage(), "orderId"));
        assertEquals(1, order.status); // still waiting for payment
    }
}
