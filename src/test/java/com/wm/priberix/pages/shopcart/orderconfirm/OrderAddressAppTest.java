/*
 * Signs a user in through the app, saves two addresses on the stub shop, settles one good and
 * drives the confirm page's address edit to switch to the second address. The check runs on both
 * sides: the page's text must swap addresses, and the order the stub shop records must carry the
 * chosen address's id.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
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

/**
 * Order confirm's address: the confirm page shows the default address; its edit offers the user's saved addresses
 * ("共2个"), and the one chosen there is the one the page shows and the order goes to.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OrderAddressAppTest {

    /**
     * JUnit runs this after the test whether it passed or failed.
     */
    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void addressChosenOnConfirmTakesTheOrder() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000001");
        // Saved first, this address is the one the page is expected to show at settle; the second
        // is kept as other for the choice below.
        AppRun.saveAddress(user, "张三", "城东花园", "1号楼101");
        Shop.Address other = AppRun.saveAddress(user, "李四", "城西小区", "2号楼202");
        AppRun.settle(top, shop.goods.get("100001"));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("城东花园1号楼101"));

        AppRun.touch(top, AppRun.find(top.getWindow().getDecorView(), R.id.order_confirm_address_edit_icon));
        AppRun.idle(500);
        AppRun.click(top, "共2个");
        // The shadow returns the dialog shown most recently, expected to be the one the tap on
        // "共2个" opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.delivery_address_list_view);
        // Child 1 is the second row shown; the test relies on it being other's address.
        AppRun.touch(top, list.getChildAt(1));
        AppRun.idle(3000);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("城西小区2号楼202"));
        // The old address must leave the page, not only the new one appear.
        assertFalse(AppRun.texts(top).contains("城东花园1号楼101"));

        AppRun.touch(top, AppRun.topPage().findViewWithTag("mSettlementBTN,actionSubmit"));
        AppRun.idle(5000);
        // The stub shop's order must carry other's id, so the choice reached the server and not
        // only the screen.
        assertEquals(other.addressId, shop.orders(user, null, 1).get(0).addressId);
    }

}
