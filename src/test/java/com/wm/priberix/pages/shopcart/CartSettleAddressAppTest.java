package com.wm.priberix.pages.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.pages.home.storeaddr.DMSelectAddressPage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.orderconfirm.DMOrderConfirmPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * A saved address chosen on the home's address page is checked by the server when the cart settles: the cart goes on
 * to order confirm; once the address is gone from the server, settling is refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CartSettleAddressAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void chosenAddressIsCheckedWhenTheCartSettles() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signInWithPassword("13900139000");
        Shop.Address address = AppRun.saveAddress(user, "赵六", "城东花园", "5号楼501");
        address.latitude = 39.901; // saved with its map place, near the store
        address.longitude = 116.401;
        AppRun.click(top, "城东花园"); // the home's address bar
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSelectAddressPage
                && AppRun.texts(top).contains("赵六"), 10000));
        AppRun.click(top, "赵六");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof HomePage, 10000));
        AppRun.render(top);

        AppRun.settle(top, shop.goods.get("100001"));

        Main.getInstance().getGANavigator().backward();
        assertTrue(AppRun.until(() -> !(AppRun.topPage() instanceof DMOrderConfirmPage), 5000));
        shop.deleteAddress(user, address.addressId); // removed on another device
        AppRun.render(top);
        AppRun.touch(top, AppRun.reach(top, "mWareELV", R.id.cart_settle_delivery_settle_tv));
        AppRun.idle(2000);
        assertEquals("地址不存在", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppRun.topPage() instanceof DMOrderConfirmPage);
    }
}
