package com.wm.priberix.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Pay: the cashier of a submitted order lists the server's pay ways; confirming with Alipay takes the page's Alipay
 * path up to its SDK, whose stand-in answers unpaid (cancelled): the cashier stays and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class, qualifiers = "w360dp-h3000dp")
public class PayAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void cashierPaysByAlipayWhoseSdkAnswersUnpaid() throws Exception {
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

        // the cashier lists the server's pay ways, Alipay chosen by default
        assertTrue(AppRun.topPage() instanceof DMOrderPayPage);
        AppRun.idle(1000);
        List<String> texts = AppRun.texts(top);
        assertTrue(texts.toString(), texts.contains("支付宝") && texts.contains("微信支付"));
        // the device has the Alipay app: the page hands the server's pay request to its SDK (the stand-in answers unpaid)
        PackageInfo alipayApp = new PackageInfo();
        alipayApp.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipayApp);
        AppRun.topPage().findViewWithTag("mConfirmPayView,onClickConfirmPay").performClick();
        AppRun.idle(3000);

        assertTrue(AppRun.topPage() instanceof DMOrderPayPage);
        Shop.Order order = shop.orders(shop.userByToken(UserManager.getInstance().getUserInfo().token), null, 0).get(0);
        assertEquals(1, order.status); // waiting for payment
        assertNotEquals("请先安装最新的支付宝客户端", ShadowToast.getTextOfLatestToast());
    }
}
