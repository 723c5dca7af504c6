package com.wm.priberix.pages.mine.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The coupon page (the mine tab's coupon entry) lists the user's coupons kept by the server,
 * each with its amount; the link under the list opens the invalid coupons, where an expired one stands.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CouponAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void couponPageListsTheUsersCoupons() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        Shop.Coupon expired = u.coupons.get(u.coupons.size() - 1);
        expired.end = System.currentTimeMillis() - 1000;
        AppRun.tapOnMine(top, "优惠券");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCouponPage, 5000));
        Shop.Coupon first = u.coupons.get(0);
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains(first.name), 10000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("¥" + Shop.yuan(first.amount)));
        assertTrue(AppRun.texts(top).toString(), !AppRun.texts(top).contains(expired.name));

        ListView list = (ListView) AppRun.find(AppRun.topPage(), R.id.coupon_list);
        list.setSelection(list.getCount() - 1); // the footer under the coupons
        AppRun.render(top);
        Thread.sleep(1000); // the page takes no tap sooner (CommonUtils2.isRapidClick, on the wall clock)
        AppRun.click(top, "查看失效优惠券");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMInvalidCouponPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(expired.name), 10000));
    }
}
