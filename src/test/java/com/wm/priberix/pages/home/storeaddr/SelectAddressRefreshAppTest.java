/*
 * Saves two addresses for the signed-in user directly in the stub server's shop, then opens the
 * select and manage pages by navigator URL rather than by taps. On the manage page it long-presses
 * the second row, confirms the dialog, and checks both the server record and the list. After going
 * back, the select page must drop the deleted name. u is the server's record, so its addresses
 * list shows the delete as soon as the server makes it.
 */
package com.wm.priberix.pages.home.storeaddr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The address management page that the select-address page opens lists the user's addresses kept by the server (name and
 * detail line); a long press on one, confirmed, deletes it on the server and from the list, and the select-address page's
 * "my addresses" follow on the way back (the manage page's AddressListChangedEvent).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SelectAddressRefreshAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void anAddressDeletedOnTheManagePageLeavesTheSelectPage() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        Shop shop = ApiServer.running().shop();
        for (String name : new String[] {"张三", "王五"}) {
            Shop.Address a = new Shop.Address();
            a.name = name;
            a.phone = "13900139000";
            // Only the first address gets a street-style detail, and the manage page is later
            // checked to show that detail line.
            a.detail = name.equals("张三") ? "城东路 8 号 3 单元" : name + "的家";
            shop.saveAddress(u, a);
        }
        Main.getInstance().getGANavigator().forward("app://DMSelectAddressPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSelectAddressPage
                && AppRun.texts(top).toString().contains("王五"), 10000));
        Main.getInstance().getGANavigator().forward("app://DMAddressManagePage?saveType=1"); // its menu's link
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMAddressManagePage
                && AppRun.find(AppRun.topPage(), "王五") != null, 10000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).toString().contains("城东路 8 号 3 单元"));
        ListView list = AppRun.topPage().findViewWithTag("mListView");
        // Child 1 of the list is the row for the second address saved, the one the later checks
        // expect to be gone.
        AppRun.press(top, list.getChildAt(1), 1000); // a long press on the address
        // The latest dialog is the confirmation the long press opened, and its OK button is found
        // by text inside the dialog's own decor view.
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppRun.touch(top, AppRun.find(confirm.getWindow().getDecorView(), "确定"));
        // With one address left, it has to be the first one saved.
        assertTrue(AppRun.until(() -> u.addresses.size() == 1, 10000));
        assertEquals("张三", u.addresses.get(0).name);
        assertTrue(AppRun.until(() -> AppRun.find(AppRun.topPage(), "王五") == null, 5000));
        assertTrue(AppRun.find(AppRun.topPage(), "张三") != null);
        Main.getInstance().getGANavigator().backward();
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSelectAddressPage, 5000));
        // The page is rendered before its texts are read, and the wait then allows for the list to
        // drop the deleted name.
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> !AppRun.texts(top).toString().contains("王五"), 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).toString().contains("张三"));
    }
}
