package com.wm.priberix.pages.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.utils.PriceUtil;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.views.cart.CartCommonWareView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/**
 * The cart: goods added on the home page stand in the cart tab's list with the settlement bar's total; a count goes up,
 * a count at the minimum (1) is not lowered, a line unselected by a tap on its box leaves the total, the store's box
 * selects all again and the select-all box none, a deleted line leaves the cart; below the lines the cart recommends the
 * goods of their categories that it doesn't hold.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class, qualifiers = "w360dp-h3000dp") // left on a tall screen: issue 41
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
        AppRun.idle(1000);
        List<String> texts = AppRun.texts(top);
        assertTrue(AppRun.topPage() instanceof DMShopcartPage);
        assertTrue(texts.toString(), texts.contains(apple.name) && texts.contains(banana.name));
        assertTrue(texts.toString(), texts.contains(total(apple.price + banana.price)));
        assertNull(AppRun.find(top.getWindow().getDecorView(), R.id.cart_suit_select_cb)); // no suit: its bar hidden
        assertNull(AppRun.find(top.getWindow().getDecorView(), R.id.settle_not_delivery_address_address_tv)); // in range
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(shop.goods.get("100002").name), 5000));

        tap(top, apple.name, R.id.choose_count_add_layout);
        assertTrue(AppRun.until(() -> "2".equals(count(top, apple.name))
                && AppRun.texts(top).contains(total(2 * apple.price + banana.price)), 10000));

        tap(top, banana.name, R.id.choose_count_subtract_layout); // 1 is the least: refused
        assertEquals("1", count(top, banana.name));

        AppRun.touch(top, line(top, banana.name).findViewById(R.id.cart_ware_select_cb)); // the boxes, tapped on screen
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(total(2 * apple.price)), 10000));
        AppRun.touch(top, AppRun.find(top.getWindow().getDecorView(), R.id.cart_store_select_cb)); // the store's: all again
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(total(2 * apple.price + banana.price)), 10000));
        AppRun.touch(top, AppRun.find(top.getWindow().getDecorView(), R.id.cart_settle_selectall_cb)); // select-all: none
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(total(0)), 10000));

        line(top, apple.name).findViewById(R.id.cart_ware_delete_iv).performClick(); // hidden on this cart: left (issue 41)
        AppRun.idle(1500);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> !AppRun.texts(top).contains(apple.name), 10000));
        texts = AppRun.texts(top);
        assertTrue(texts.contains(banana.name));
    }

    private static String total(long fen) {
        return PriceUtil.formatPrice(fen);
    }

    /** Taps a view of the cart line that shows the name, then lets the cart reload. */
    private static void tap(Activity top, String name, int id) throws Exception {
        AppRun.touch(top, line(top, name).findViewById(id));
        AppRun.idle(1500);
    }

    private static String count(Activity top, String name) {
        return ((TextView) line(top, name).findViewById(R.id.choose_count_value_tv)).getText().toString();
    }

    private static View line(Activity top, String name) {
        View v = AppRun.find(top.getWindow().getDecorView(), name);
        while (!(v instanceof CartCommonWareView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
