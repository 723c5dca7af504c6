/*
 * Signs in, enters in-store mode, and opens the member code page from the 会员码 text. It then checks
 * that the points and coupon controls each open their own page. Each step polls AppRun.until with
 * a time limit instead of assuming a page is already on top. After the points page, the navigator
 * steps back, so the coupon control is touched on the member code page again.
 */
package com.wm.priberix.pages.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.InStore;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMCouponPage;
import com.wm.priberix.pages.mine.vip.DMBonusPointsDetailsPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The member code page, which the in-store home's 会员码 opens, and its assets: its points open the points page, its
 * coupons the coupon page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ScanBarCodeAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void pointsAndCouponsOpenTheirPages() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        InStore.enter(top); // the in-store home's 会员码 opens the member code page
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOfflineHomePage, 10000));
        // The in-store home can be on top before its texts appear, so the text is awaited
        // separately before it is clicked.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("会员码"), 10000));
        AppRun.click(top, "会员码");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMScanBarCodePage, 5000));
        // Only the page type was waited for, so a fixed idle gives the page time to settle before
        // its tagged views are looked up.
        AppRun.idle(1000);

        AppRun.touch(top, AppRun.topPage().findViewWithTag("mPointCount,onClickPoint"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMBonusPointsDetailsPage, 5000));
        // Steps back through the navigator, not the back key. The wait that follows confirms the
        // member code page is on top before the coupon tap.
        Main.getInstance().getGANavigator().backward();
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMScanBarCodePage, 5000));

        AppRun.touch(top, AppRun.topPage().findViewWithTag("mCouponCount,onClickCoupon"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCouponPage, 5000));
    }
}
