package com.wm.priberix.pages.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.utils.PriceUtil;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.StoreCache;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.views.cart.CartCommonWareView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/**
 * The cart: goods added on the home page stand in the cart tab's list with the settlement bar's total; a count goes up,
 * a count at the minimum (1) is not lowered, a line unselected by a tap on its box leaves the total, the store's box
 * selects all again and the select-all box none, a line deleted in edit mode (编辑, its box, 删除) leaves the
 * cart; below the lines the cart recommends the goods of their categories that it doesn't hold. A ware added again
 * while its line is unselected stays unselected.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CartAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void cartListsCountsSelectsAndDeletes() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.Good apple = shop.goods.get("100001");
        Shop.Good banana = shop.goods.get("100003");
        AppRun.addOnHome(top, apple.name);
        AppRun.addOnHome(top, banana.name);

        AppRun.click(top, "购物车");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.topPage() instanceof DMShopcartPage
                && AppRun.texts(top).contains(apple.name), 10000));
        total(top, apple.price + banana.price);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(banana.name));
        assertNull(AppRun.find(top.getWindow().getDecorView(), R.id.cart_suit_select_cb)); // no suit: its bar hidden
        assertNull(AppRun.find(top.getWindow().getDecorView(), R.id.settle_not_delivery_address_address_tv)); // in range

        tap(top, apple.name, R.id.choose_count_add_layout);
        total(top, 2 * apple.price + banana.price);
        assertEquals("2", count(top, apple.name));

        tap(top, banana.name, R.id.choose_count_subtract_layout); // 1 is the least: refused
        assertEquals("1", count(top, banana.name));

        tap(top, banana.name, R.id.cart_ware_select_cb); // the boxes, tapped on screen
        total(top, 2 * apple.price);
        AppRun.touch(top, AppRun.reach(top, "mWareELV", R.id.cart_store_select_cb)); // the store's: all again
        total(top, 2 * apple.price + banana.price);
        AppRun.touch(top, AppRun.reach(top, "mWareELV", R.id.cart_settle_selectall_cb)); // select-all: none
        total(top, 0);

        AppRun.click(top, "编辑"); // edit mode: the line's box picks it, 删除 deletes it once confirmed
        tap(top, apple.name, R.id.cart_ware_select_cb);
        AppRun.click(top, "删除");
        AppRun.touch(top, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> !AppRun.texts(top).contains(apple.name), 10000));
        line(top, banana.name);
        AppRun.click(top, "完成");
        AppRun.reach(top, "mWareELV", shop.goods.get("100004").name); // recommended: banana's category, not held
        assertTrue(AppRun.until(() -> AppRun.find(top.getWindow().getDecorView(), shop.goods.get("100002").name) == null, 5000));

        // the unselected banana, added once more on its detail page: one more, still unselected
        List<Shop.CartLine> cart = shop.cart("guest:" + StoreCache.getInstance(top).getUnloginCartId());
        AppRun.addOnHome(top, banana.name);
        assertTrue(AppRun.until(() -> cart.get(0).count == 2, 5000));
        assertFalse(cart.get(0).checked);
    }

    /** The settlement row's total, the list swiped to it (the cart reloads after each change). */
    private static void total(Activity top, long fen) throws InterruptedException {
        AppRun.reach(top, "mWareELV", PriceUtil.formatPrice(fen));
    }

    /** Taps a view of the cart line that shows the name, then lets the cart reload. */
    private static void tap(Activity top, String name, int id) throws Exception {
        AppRun.touch(top, line(top, name).findViewById(id));
        AppRun.idle(1500);
    }

    private static String count(Activity top, String name) throws InterruptedException {
        return ((TextView) line(top, name).findViewById(R.id.choose_count_value_tv)).getText().toString();
    }

    private static View line(Activity top, String name) throws InterruptedException {
        View v = AppRun.reach(top, "mWareELV", name);
        while (!(v instanceof CartCommonWareView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
