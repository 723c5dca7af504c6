/*
 * Marks one of the signed-in user's coupons used on the stub server, opens the card bag from the
 * mine tab, and expects the shown coupon count to leave that coupon out. The add-card control must
 * then open the scan page.
 */
package com.wm.priberix.pages.mine.card;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.home.scan.DMScanPage;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The card bag shows the user's cards with the count of usable coupons the server keeps; adding a card opens the scan page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CardBagAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void cardBagShowsTheCouponCount() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        // The seeded user must have at least one coupon, or get(0) throws. With three coupons, for
        // example, one used leaves "共 2 张" expected.
        u.coupons.get(0).used = true;
        AppRun.tapOnMine(top, "卡包");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCardBagPage, 5000));
        String count = "共 " + (u.coupons.size() - 1) + " 张";
        // The count is awaited since it depends on the page's request to the server.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(count), 10000));
        assertTrue(AppRun.texts(top).contains("优惠券"));

        AppRun.touch(top, AppRun.topPage().findViewWithTag("mAddCardLayout,onClickAddCard")); // adding a card scans it
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMScanPage, 5000));
    }
}
