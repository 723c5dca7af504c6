package com.wm.priberix.pages.mine.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The coupon page (app://DMCouponPage, as the mine page's messages link it) lists the user's coupons kept by the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class CouponAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void couponPageListsTheUsersCoupons() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMCouponPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCouponPage, 5000));
        String name = u.coupons.get(0).name;
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains(name), 10000));
    }
}
