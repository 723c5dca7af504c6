package com.wm.priberix.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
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
 * Pay: the cashier of a submitted order lists the server's pay ways, and each channel reaches its SDK: Alipay, chosen by
 * default (with the Alipay app installed, its SDK's stand-in answers unpaid), WeChat (its SDK finds no WeChat app), the
 * bank's net pay under "more pay ways" (its SDK's stand-in answers unpaid) and UnionPay (its plugin's stand-in starts
 * nothing); each leaves the cashier on top and the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PayChannelsAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void cashierChannelsReachTheirSdksUnpaid() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000002");
        AppRun.saveAddress(user, "张三", "城东花园", "1号楼101"); // the confirm page asks to save one first
        AppRun.settle(top, shop.goods.get("100001"));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mSettlementBTN,actionSubmit"));
        AppRun.idle(5000);
        assertTrue(AppRun.topPage() instanceof DMOrderPayPage);
        AppRun.idle(1000);
        List<String> texts = AppRun.texts(top);
        assertTrue(texts.toString(), texts.contains("支付宝") && texts.contains("微信支付"));

        // Alipay, chosen by default; the device has the Alipay app: the page hands the server's pay request to its SDK
        PackageInfo alipayApp = new PackageInfo();
        alipayApp.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipayApp);
        pay(top);
        assertTrue(AppRun.topPage() instanceof DMOrderPayPage);
        assertEquals(1, shop.orders(user, null, 0).get(0).status); // waiting for payment
        assertNotEquals("请先安装最新的支付宝客户端", ShadowToast.getTextOfLatestToast());

        AppRun.click(top, "微信支付");
        pay(top);
        assertEquals("请先安装最新的微信客户端", ShadowToast.getTextOfLatestToast());

        AppRun.click(top, "更多支付方式");
        AppRun.click(top, "建行支付");
        pay(top);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        AppRun.touch(top, AppRun.reach(top, "mPayListLV", "中国银联")); // the list scrolled to it
        pay(top);
        assertEquals(0, ShadowToast.shownToastCount()); // the server's pay request went to the plugin, which isn't there
        assertTrue(AppRun.topPage() instanceof DMOrderPayPage);
        assertEquals(1, shop.orders(user, null, 0).get(0).status); // waiting for payment
    }

    private static void pay(Activity top) throws InterruptedException {
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mConfirmPayView,onClickConfirmPay"));
        AppRun.idle(3000);
    }
}
