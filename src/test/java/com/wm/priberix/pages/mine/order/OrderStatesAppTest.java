/*
 * Robolectric app test that gives one user three orders and forces their statuses to 1, 2 and 3 on
 * the stub server. For each state label on the mine tab, it taps the label and waits for the order
 * list. It then checks that the list shows that state's order and none of the others. shown
 * locates the list's ViewPager by reflection on every call, so it always reads the page currently
 * on top.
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
import com.wm.priberix.pages.mine.order.orderlist.DMOrderListPage;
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

/** The mine tab's order states (待支付, 待配送, 已完成) each open the list of the orders in that state. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OrderStatesAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void eachStateListsItsOrders() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop shop = ApiServer.running().shop();
        String[] states = {"待支付", "待配送", "已完成"};
        String[] names = new String[3];
        // Index i links state label i, good i and status i + 1, so 待配送 must list the good 100003.
        for (int i = 0; i < 3; i++) { // an order in each state: to pay (1), paid (2), done (3)
            Shop.Good good = shop.goods.get(new String[] {"100001", "100003", "200001"}[i]);
            names[i] = good.name;
            shop.add("user:" + user.userId, shop.stores.get(0).storeId, good.sku, 1, true);
            // The status is set on the returned order after submit, overriding whatever status
            // submit gave it.
            shop.submit("user:" + user.userId, user, shop.stores.get(0).storeId, 0, null, null, null).status = i + 1;
        }
        for (int i = 0; i < 3; i++) {
            AppRun.tapOnMine(top, states[i]);
            // The lambda below needs an effectively final copy of the loop index.
            int state = i;
            assertTrue(states[i] + ": " + AppRun.texts(top),
                    AppRun.until(() -> AppRun.topPage() instanceof DMOrderListPage && shown(names[state]), 10000));
            for (int j = 0; j < 3; j++) {
                // The j != i guard makes the assertion pass for the state's own order, so only the
                // other two names are checked.
                assertFalse(states[i] + " lists " + names[j], j != i && shown(names[j]));
            }
        }
    }

    /** Whether the order list's page in view shows the text. */
    private static boolean shown(String text) {
        ViewPager pager = ReflectionHelpers.getField(AppRun.topPage(), "mViewPager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Same rule as in OrderListTabsAppTest: the page whose left edge equals the scroll
            // offset is the one in view.
            if (page.getLeft() == pager.getScrollX() && AppRun.find(page, text) != null) return true;
        }
        return false;
    }
}
