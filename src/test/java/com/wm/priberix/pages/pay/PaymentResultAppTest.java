package com.wm.priberix.pages.pay;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserManager;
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
 * The pay result page of a submitted order, opened as the cashier opens it (DMPaymentResultPage.actionToPayResult):
 * it shows what the server says of the order (unpaid, since the stand-ins take no money) and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class, qualifiers = "w360dp-h3000dp")
public class PaymentResultAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void payResultPageShowsTheOrderAsTheServerHasIt() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        UserManager.getInstance().loginByPhone("13800000002", "1234", "", false, "1", "", "");
        for (int i = 0; i < 20 && !UserManager.getInstance().isLoggedIn(); i++) {
            AppRun.idle(500);
        }
        Shop.Address address = new Shop.Address(); // a saved address (the confirm page asks to save one first)
        address.name = "张三";
        address.phone = "13800000002";
        address.area = "城东花园";
        address.detail = "1号楼101";
        shop.saveAddress(shop.userByToken(UserManager.getInstance().getUserInfo().token), address);
        Shop.Good apple = shop.goods.get("100001");
        AppRun.addOnHome(top, apple.name);
        AppRun.click(top, "购物车");
        AppRun.idle(1000);
        AppRun.find(top.getWindow().getDecorView(), R.id.cart_settle_delivery_settle_tv).performClick();
        AppRun.idle(3000);
        AppRun.topPage().findViewWithTag("mSettlementBTN,actionSubmit").performClick();
        AppRun.idle(5000);

        assertTrue(AppRun.topPage() instanceof DMOrderPayPage);
        Shop.Order order = shop.orders(shop.userByToken(UserManager.getInstance().getUserInfo().token), null, 0).get(0);

        // as the cashier goes on when a channel reports the payment made but not yet confirmed
        DMPaymentResultPage.actionToPayResult(order.orderId, DMPaymentResultPage.RESULT_PAY_UNCONFIRMED);
        AppRun.idle(3000);
        assertTrue(AppRun.topPage() instanceof DMPaymentResultPage);
        List<String> texts = AppRun.texts(top);
        assertTrue(texts.toString(), texts.contains("订单未支付")); // the server's word: the stand-in takes no money
        assertTrue(texts.toString(), texts.contains("查看订单"));
    }
}
