package com.wm.priberix.groupbuy;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.groupbuy.view.CartCommonWareView;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The group cart floating over the group-buy search: a ware that sold out after it went in shows as invalid in the
 * cart's list (once the cart reloads, here by another ware added), and its delete icon takes it out of the cart; the
 * list's 清空, once confirmed, empties it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class GroupCartDeleteAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void anInvalidWaresDeleteIconTakesItOut() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        String cart = "group:user:" + AppRun.signIn("13800000006").userId;
        Shop.Store store = shop.stores.get(0);
        Main.getInstance().getGANavigator().forward("app://DMWareSearchGroupBuyPage?keyword=0&pageStoreId="
                + store.storeId + "&pageVenderId=" + store.venderId + "&groupBuyType=1");
        List<Shop.Good> found = shop.search("0", null, null, true, null, null);
        Shop.Good gone = found.get(0), other = found.get(1);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.find(AppRun.topPage(), other.name) != null, 5000));
        add(top, gone);
        assertTrue(AppRun.until(() -> shop.cart(cart).size() == 1, 5000));
        gone.stock = 0; // sold out at the store
        add(top, other);
        assertTrue(AppRun.until(() -> shop.cart(cart).size() == 2, 5000));

        View groupCart = Main.getInstance().getGroupCartView();
        AppRun.touch(top, groupCart.findViewById(R.id.tv_add_cart_display_total)); // the bar opens the list
        View row = AppRun.find(groupCart, gone.name);
        while (!(row instanceof CartCommonWareView)) {
            row = (View) row.getParent();
        }
        AppRun.touch(top, row.findViewById(R.id.cart_ware_delete_iv));
        assertTrue(shop.cart(cart).size() + " in the cart", AppRun.until(() -> shop.cart(cart).size() == 1
                && shop.cart(cart).get(0).sku.equals(other.sku), 5000));

        AppRun.touch(top, AppRun.find(groupCart, "清空"));
        AppRun.touch(top, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        assertTrue(shop.cart(cart).size() + " in the cart", AppRun.until(() -> shop.cart(cart).isEmpty(), 5000));
    }

    /** The result row's add (its count button's plus). */
    private static void add(Activity top, Shop.Good good) throws InterruptedException {
        View row = AppRun.find(AppRun.topPage(), good.name);
        View button;
        while ((button = row.findViewById(R.id.ware_number_btn)) == null) {
            row = (View) row.getParent();
        }
        AppRun.touch(top, ((ViewGroup) button).getChildAt(2));
    }
}
