/*
 * Robolectric app test that places two orders for one user, one with the goods' mode 0 and one
 * with mode 1 (store pickup). It then opens the order list through the navigator. Once the tab
 * titles arrive, it taps each tab and checks that only that tab's order appears on the page in
 * view. It reads the list's ViewPager by reflection, and the shown helper tells which of the
 * pager's pages is in view.
 */
package com.wm.priberix.pages.mine.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.util.ReflectionHelpers;

/** The order list's tabs, which the server's first answer names, list the orders of their type (delivered, picked up). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OrderListTabsAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void tabsListTheOrdersOfTheirType() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop shop = ApiServer.running().shop();
        String store = shop.stores.get(0).storeId;
        // The two goods are picked by id so each order has a name that can be searched for on
        // screen.
        Shop.Good delivered = shop.goods.get("100001");
        Shop.Good pickedUp = shop.goods.get("100003");
        shop.add("user:" + user.userId, store, delivered.sku, 1, true);
        // Each submit follows its own add, so each order holds just its one good.
        shop.submit("user:" + user.userId, user, store, 0, null, null, null);
        shop.add("user:" + user.userId, store, pickedUp.sku, 1, true);
        shop.submit("user:" + user.userId, user, store, 1, null, null, null); // picked up at the store

        Main.getInstance().getGANavigator().forward("app://DMOrderListPage");
        // The tab titles come from the server's answer, so the test waits for the pickup title
        // before touching anything.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("自提"), 5000));
        // Reads the page's private pager field by reflection, because the test has no other handle
        // on it.
        ViewPager pager = ReflectionHelpers.getField(AppRun.topPage(), "mViewPager");
        AppRun.click(top, "自提");
        assertTrue(AppRun.until(() -> shown(pager, pickedUp.name), 5000));
        // Checked at once, since the pickup order was already found on the page in view.
        assertFalse(shown(pager, delivered.name));
        AppRun.click(top, "配送");
        assertTrue(AppRun.until(() -> shown(pager, delivered.name), 5000));
        assertFalse(shown(pager, pickedUp.name));
    }

    /** Whether the pager's page in view shows the text. */
    private static boolean shown(ViewPager pager, String text) {
        // ViewPager keeps neighbouring pages as children too, so every child is tested.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is in view when its left edge equals the pager's scroll offset; with pages
            // 1080 wide, scrolling to the second tab gives scrollX 1080, matching only the second
            // page's left.
            if (page.getLeft() == pager.getScrollX() && AppRun.find(page, text) != null) return true;
        }
        return false;
    }
}
