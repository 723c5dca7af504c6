package com.wm.priberix.pages.home.storeaddr;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.business.user.UserManager;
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

/** The address management page (the select-address page's "manage") lists the user's addresses kept by the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class AddressListAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void managePageListsTheUsersAddresses() throws Exception {
        Activity top = AppRun.start();
        UserManager.getInstance().loginWithPassword("13900139000", "1234", 0, 0, null, "", "");
        AppRun.until(() -> UserManager.getInstance().isLoggedIn(), 10000);
        Shop shop = ApiServer.running().shop();
        Shop.Address a = new Shop.Address();
        a.name = "张三";
        a.phone = "13900139000";
        a.detail = "城东路 8 号 3 单元";
        shop.saveAddress(shop.userByToken(UserManager.getInstance().getUserInfo().token), a);
        AppRun.click(top, "城东花园");
        AppRun.until(() -> AppRun.topPage() instanceof DMSelectAddressPage, 5000);
        Main.getInstance().getGANavigator().forward("app://DMAddressManagePage?saveType=1"); // its "manage" menu
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMAddressManagePage, 5000));
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("张三"), 10000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).toString().contains("城东路 8 号 3 单元"));
    }
}
