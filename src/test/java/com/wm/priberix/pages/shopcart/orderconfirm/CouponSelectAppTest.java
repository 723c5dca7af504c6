package com.wm.priberix.pages.shopcart.orderconfirm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.priberix.framework.utils.PriceUtil;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Coupons at checkout: the order confirm page's coupon row opens the coupon choice with the user's coupons that the
 * goods reach; its unavailable tab lists the coupon that the goods don't reach, its available tab brings back the one
 * they do; the recommended one, checked by the server, and confirmed, comes off the order's total on the confirm page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CouponSelectAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void recommendedCouponConfirmedComesOffTheTotal() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000005");
        AppRun.saveAddress(user, "李四", "城东花园", "5号楼501"); // the confirm page asks to save one first
        AppRun.addOnHome(top, shop.goods.get("100001").name); // goods that no gift coupon pays for, together reaching
        AppRun.addOnHome(top, shop.goods.get("100003").name); // the seed's "满 30 减 5", not its "满 99 减 20"
        AppRun.settle(top, shop.goods.get("300003"));
        String cart = "user:" + user.userId;
        long total = shop.sums(cart, user, shop.checkedLines(cart), null, null).total;
        Shop.Coupon coupon = user.coupons.get(0);
        assertFalse(AppRun.texts(top).contains(PriceUtil.formatPrice(total - coupon.amount)));

        AppRun.click(top, "未使用"); // the coupon row, tapped on its text
        AppRun.idle(1000);
        View page = AppRun.topPage();
        assertTrue(page instanceof CouponSelectPage);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(coupon.name));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("满 30 减 5"));
        assertFalse(AppRun.texts(top).contains("满 99 减 20"));

        // the tabs: unavailable, then available again
        AppRun.touch(top, page.findViewWithTag("tvTag1,tagSwitch1"));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("满 99 减 20"));
        assertFalse(AppRun.texts(top).contains("满 30 减 5"));
        AppRun.touch(top, page.findViewWithTag("tvTag0,tagSwitch0"));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("满 30 减 5"));
        assertFalse(AppRun.texts(top).contains("满 99 减 20"));

        // the recommended coupon, confirmed
        AppRun.touch(top, page.findViewWithTag("btSelectRecommendCoupon,actionSelectRecommendCoupon"));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(
                "已为您勾选推荐优惠，使用1张优惠券，共抵扣" + PriceUtil.formatPrice(coupon.amount)), 10000));
        AppRun.touch(top, page.findViewWithTag("actionConfirm"));
        AppRun.until(() -> AppRun.topPage() instanceof DMOrderConfirmPage, 10000);
        AppRun.until(() -> AppRun.texts(top).contains(PriceUtil.formatPrice(total - coupon.amount)), 10000);
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(PriceUtil.formatPrice(total - coupon.amount)));
        assertTrue(AppRun.texts(top).contains("-" + top.getString(R.string.currency_unit, coupon.amount / 100d)));
    }
}
