package com.wm.priberix.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserManager;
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
@Config(shadows = ShadowMMKV.class, qualifiers = "w360dp-h3000dp")
public class PaymentResultCheckOrderAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void checkOrderOpensTheOrderDetail() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        UserManager.getInstance().loginByPhone("13800000002", "1234", "", false, "1", "", "");
        AppRun.until(() -> UserManager.getInstance().isLoggedIn(), 10000);
        Shop.Address address = new Shop.Address(); // a saved address (the confirm page asks to save one first)
        address.name = "张三";
        address.phone = "13800000002";
        address.area = "城东花园";
        address.detail = "1号楼101";
        shop.saveAddress(shop.userByToken(UserManager.getInstance().getUserInfo().token), address);
        AppRun.addOnHome(top, shop.goods.get("100001").name);
        AppRun.click(top, "购物车");
        AppRun.idle(1000);
        AppRun.find(top.getWindow().getDecorView(), R.id.cart_settle_delivery_settle_tv).performClick();
        AppRun.idle(3000);
        AppRun.topPage().findViewWithTag("mSettlementBTN,actionSubmit").performClick();
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMOrderPayPage, 5000));
        Shop.Order order = shop.orders(shop.userByToken(UserManager.getInstance().getUserInfo().token), null, 0).get(0);
        // as the cashier goes on when a channel reports the payment made but not yet confirmed
        DMPaymentResultPage.actionToPayResult(order.orderId, DMPaymentResultPage.RESULT_PAY_UNCONFIRMED);
        assertTrue(String.valueOf(AppRun.topPage()),
                AppRun.until(() -> AppRun.topPage() instanceof DMPaymentResultPage, 5000));
        AppRun.idle(2000);
        List<String> texts = AppRun.texts(top);
        assertTrue(texts.toString(), texts.contains("订单未支付")); // the server's word: the stand-in takes no money
        assertTrue(texts.toString(), texts.contains("查看订单"));

        AppRun.topPage().findViewWithTag("onClickCheckOrder").performClick();
        AppRun.until(() -> AppRun.topPage() instanceof DMOrderDetailsPage, 5000);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMOrderDetailsPage);
        assertEquals(order.orderId, ReflectionHelpers.getField(AppRun.topPage(), "orderId"));
        assertEquals(1, order.status); // still waiting for payment
    }
}
