/*
 * Opens a ware's detail page by deep link, first as a guest and then signed in, and checks
 * favouriting and coupon drawing end to end. As a guest, tapping the favourite icon must bring up
 * the login page, and the test backs out of it. After a password sign-in, the same link is opened
 * again, and the page must show the ware and the 鲜果满 20 减 3 coupon label. Tapping the favourite
 * icon must then switch it to the focus drawable. The coupon list is opened, the coupon is drawn
 * and must show 已领取. The favourites page, on its 商品 tab, must list the pear, and the coupon page
 * must list the drawn coupon.
 */
package com.wm.priberix.waredetail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMCouponPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.waredetail.page.WareDetailPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The ware detail's favourite and coupon draw: a guest's favourite tap leads to sign-in; signed in, the favourite is
 * kept and listed on the favourites page, and the coupon drawn in the detail's coupon list lands in the user's coupons.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WareFavorCouponAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void favouriteIsListedAndCouponIsDrawn() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.Good pear = shop.goods.get("100002");
        Shop.Store store = shop.stores.get(0);
        // The deep link names the SKU together with the first seeded store's store and vender ids,
        // so it opens the pear's detail page for that store.
        String link = "app://DMWareDetailPage?sku=" + pear.sku + "&storeId=" + store.storeId + "&venderId=" + store.venderId;
        Main.getInstance().getGANavigator().forward(link);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof WareDetailPage && AppRun.texts(top).contains(pear.name), 5000));
        // The favourite icon is found by its tag and tapped while no user is signed in.
        AppRun.touch(top, AppRun.topPage().findViewWithTag("ivFavor"));
        // The login page is matched by its class's simple name.
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> "DMLoginPage".equals(AppRun.topPage().getClass().getSimpleName()), 3000));
        // Going backward closes the login page before signing in a different way.
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);

        // The signed-in user is returned by signInWithPassword but not read again in this test.
        Shop.User u = AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward(link);
        // The test also waits for the coupon label, so the coupon entry is loaded before it is
        // tapped.
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof WareDetailPage && AppRun.find(AppRun.topPage(), pear.name) != null
                && AppRun.find(AppRun.topPage(), "鲜果满 20 减 3") != null, 5000));
        ImageView favor = AppRun.topPage().findViewWithTag("ivFavor");
        AppRun.touch(top, favor);
        // The icon counts as favourited once its drawable was created from the
        // category_waredetail_favor_focus resource, checked through the Robolectric shadow.
        assertTrue(AppRun.until(() -> favor.getDrawable() != null && Shadows.shadowOf(favor.getDrawable()).getCreatedFromResId()
                == R.drawable.category_waredetail_favor_focus, 5000));
        // Tapping the coupon label layout opens the detail page's coupon list.
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.coupon_label_root_layout));
        AppRun.idle(1000);
        AppRun.click(top, "立即领取");
        // 已领取 appearing after the tap on 立即领取 shows the draw succeeded.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("已领取"), 5000));

        Main.getInstance().getGANavigator().forward("app://DMFavorPage");
        AppRun.idle(2000);
        // The favourites page is switched to its 商品 tab, where favourited wares are listed.
        AppRun.click(top, "商品");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(pear.name), 5000));
        // The test goes back from the favourites page before opening the coupon page.
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
        Main.getInstance().getGANavigator().forward("app://DMCouponPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCouponPage, 5000));
        // The coupon page may load later than it appears, so its text is polled for up to 10000
        // ms.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("鲜果满 20 减 3"), 10000));
    }
}
