/*
 * Saves one address for the signed-in user directly in the server's shop model, opens the address
 * manage page and waits for its edit icon. The row must show district, area and detail joined
 * together. The edit icon opens the form, which must fill in the name from the server; the name is
 * changed and saved. The test then waits until the server's own address object holds the new name,
 * with still one address and the detail unchanged.
 */
package com.wm.priberix.pages.home.storeaddr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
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

/** The address list's edit button opens the address with the server's data; a new name saved there is kept by the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class AddressEditAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void editedNameIsSaved() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        Shop shop = ApiServer.running().shop();
        Shop.Address a = new Shop.Address();
        a.name = "张三";
        a.phone = "13900139000";
        a.area = "城东花园";
        a.detail = "8 号 3 单元";
        a.district = "朝阳区";
        a.latitude = 39.91;
        a.longitude = 116.41;
        // a is replaced by the object saveAddress returns, so the later checks watch the address
        // the server holds.
        a = shop.saveAddress(u, a);
        Main.getInstance().getGANavigator().forward("app://DMAddressManagePage?saveType=1");
        assertTrue(AppRun.until(() -> AppRun.find(top.getWindow().getDecorView(), R.id.address_edit_iv) != null, 10000));
        // The three parts are joined with no separator: "朝阳区" + "城东花园" + "8 号 3 单元".
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("朝阳区城东花园8 号 3 单元")); // region, place, detail
        AppRun.touch(top, AppRun.find(top.getWindow().getDecorView(), R.id.address_edit_iv));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof AddressCreatePage, 5000));
        TextView name = AppRun.topPage().findViewWithTag("mConsigneeET");
        // The form fills in its fields after it opens, so the name is waited for before it is
        // replaced.
        assertTrue(AppRun.until(() -> "张三".contentEquals(name.getText()), 10000));
        name.setText("张三丰");
        AppRun.touch(top, AppRun.topPage().findViewWithTag("saveAddress,onSaveBtnClick"));
        // a was reassigned, so the lambda below needs this copy that is never assigned again.
        Shop.Address saved = a;
        assertTrue(AppRun.until(() -> "张三丰".equals(saved.name), 10000));
        // Exactly one address shows that saving updated the existing address instead of adding a
        // second.
        assertEquals(1, u.addresses.size());
        assertEquals("8 号 3 单元", saved.detail);
    }
}
