package com.wm.priberix.pages.shopcart.orderconfirm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.utils.PriceUtil;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * Gift coupons at checkout: the first checkout takes the usable one (the best choice), which stays, with the total after
 * both, once a coupon is chosen (the page clears the gift codes "for the best choice"); the gift-coupon row opens the page,
 * which lists the coupon for a ware of the order with its value; its "unusable" tab switches to the coupon for a ware the
 * order doesn't hold; the recommended one's header tells what is left to pay after the coupon and it; confirmed, it
 * shows on the row and in the bill.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CouponGiftAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void tabsSwitchBetweenUsableAndUnusable() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000006");
        AppRun.saveAddress(user, "王五", "城东花园", "6号楼601"); // the confirm page asks to save one first
        Shop.Good mango = shop.goods.get("100004");
        AppRun.addOnHome(top, shop.goods.get("300003").name); // with the mango, past the coupon's threshold
        AppRun.settle(top, mango);
        Shop.Coupon usable = shop.giftCoupons(user, shop.cart("user:" + user.userId), true).get(0);
        Shop.Coupon unusable = shop.giftCoupons(user, shop.cart("user:" + user.userId), false).get(0);
        String off = "-" + top.getString(R.string.currency_unit, usable.amount / 100d);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(off)); // the first checkout's best choice
        // then a coupon (the coupon page's recommended one): the gift coupons the page clears come back as the best choice
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.order_confirm_coupon_layout));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof CouponSelectPage, 5000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("btSelectRecommendCoupon,actionSelectRecommendCoupon"));
        AppRun.idle(1000);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("actionConfirm"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOrderConfirmPage, 10000));
        AppRun.reach(top, "mListView", "优惠券"); // the bill's coupon line
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("调整为最佳选择。"));
        String cart = "user:" + user.userId;
        Shop.Sums both = shop.sums(cart, user, shop.checkedLines(cart), user.coupons.get(0).couponCode, null);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(off)
                && AppRun.texts(top).contains(PriceUtil.formatPrice(both.total)), 10000));

        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.order_confirm_coupon_gift_layout));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof CouponGiftSelectPage, 5000));
        AppRun.render(top);
        View page = AppRun.topPage();
        assertTrue(AppRun.texts(top).toString(), AppRun.find(page, usable.name).isShown());
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("¥" + Shop.yuan(usable.amount))); // its value, one "¥"
        assertTrue(AppRun.find(page, unusable.name) == null || !AppRun.find(page, unusable.name).isShown());
        AppRun.touch(top, page.findViewWithTag("tvTag1,tagSwitch1"));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.find(page, unusable.name).isShown());
        assertFalse(AppRun.find(page, usable.name).isShown());

        // the recommended gift coupon, confirmed: the row and the bill show what it takes off, next to the coupon
        AppRun.touch(top, page.findViewWithTag("tvTag0,tagSwitch0"));
        // the page opens with the recommended gift coupon checked: its recommend button hidden, nothing to tap
        assertFalse(page.findViewWithTag("recommendChooseBtn,actionSelectRecommendCoupon").isShown());
        AppRun.idle(1000);
        // what is still to pay for the goods, as the checkout computes it: after the coupon chosen and the gift coupon
        long afterPromotion = shop.sums(cart, user, shop.checkedLines(cart), null, null).afterPromotion;
        Shop.Coupon best = null; // the coupon page's recommended one
        for (Shop.Coupon k : user.coupons) {
            if (shop.usableCoupon(user, k.couponCode, afterPromotion) != null && (best == null || k.amount > best.amount)) best = k;
        }
        Shop.Sums sums = shop.sums(cart, user, shop.checkedLines(cart), best.couponCode, Collections.singletonList(usable.couponCode));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("已为您勾选推荐优惠，共抵扣 " + PriceUtil.formatPrice(sums.giftAmount)
                + "，还差 " + PriceUtil.formatPrice(sums.afterPromotion - sums.couponAmount - sums.giftAmount)));
        // the page takes no tap sooner after the last (a rapid-click guard, on the wall clock): tapped again as a user
        // would while it stays
        for (int i = 0; i < 5 && AppRun.topPage() == page; i++) {
            Thread.sleep(1100);
            AppRun.touch(top, page.findViewWithTag("actionConfirm"));
            AppRun.idle(1000);
        }
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.topPage() instanceof DMOrderConfirmPage
                && AppRun.texts(top).contains(off), 10000));
        AppRun.render(top);
        TextView row = (TextView) AppRun.find(AppRun.topPage(), R.id.order_confirm_coupon_gift_display);
        assertTrue(AppRun.texts(top).toString(), off.contentEquals(row.getText())); // the gift row itself, not "未使用"
        // the bill's gift line ("- ¥"), beside the coupon's
        AppRun.reach(top, "mListView", "- " + top.getString(R.string.currency_unit, usable.amount / 100d));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("优惠券"));
    }
}
