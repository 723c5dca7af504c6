package com.wm.priberix.pages.mine.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The member card's detail page, opened by the card bag's row of the bound card: each coupon entry opens the card's coupons on its own tab (unused, used, expired); the
 * unused tab lists the user's unused coupons.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class MemberCardDetailAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void couponCountsOpenTheirTabs() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        // the card the seed issued to the user's phone, bound: the card bag's member card row opens its detail
        ApiServer.running().shop().bindMemberCard(u, u.phone);
        Main.getInstance().getGANavigator().forward("app://DMCardBagPage");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("卡号8800000001"), 10000));
        Thread.sleep(1000); // the page takes no tap sooner (CommonUtils2.isRapidClick, on the wall clock)
        AppRun.click(top, "卡号8800000001");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCardWMDetailPage, 5000));
        View detail = AppRun.topPage();
        // the card's level and number, as the server has them
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).containsAll(Arrays.asList("金卡会员", "8800000001")), 5000));

        String[][] counts = {{"未使用", "valid"}, {"已使用", "used"}, {"已过期", "expired"}};
        for (String[] count : counts) {
            AppRun.touch(top, AppRun.find(detail, count[0]));
            assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCardWMCouponPage, 5000));
            Field type = DMCardWMCouponPage.class.getDeclaredField("couponType");
            type.setAccessible(true);
            assertEquals(count[1], type.get(AppRun.topPage()));
            if (count[1].equals("valid")) {
                // a coupon the new user got at the first sign-in (the seed's coupon templates)
                assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("满 30 减 5"), 5000));
            }
            Main.getInstance().getGANavigator().backward();
            assertTrue(AppRun.until(() -> AppRun.topPage() == detail, 5000));
        }
    }
}
