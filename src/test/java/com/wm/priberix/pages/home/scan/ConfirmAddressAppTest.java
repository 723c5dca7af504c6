package com.wm.priberix.pages.home.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.pages.home.storeaddr.HomeSelectAddressPage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Scan-and-go, after a store's QR code: the confirm-address page shows the located address under the scanned
 * store's name; the store doesn't deliver there, so the user changes the address to a nearby place (the address page
 * that "change address" opens) where it does, which the confirm page then shows; confirming then makes the scanned
 * store the app's current store and goes back to the scan with FORWARD_SCAN_WARES.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ConfirmAddressAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void confirmedAddressBindsTheScannedStore() throws Exception {
        Activity top = AppRun.start();
        Shop.Store east = new Shop.Store(); // 5.2 km from the located place, 4.8 km from 东方大厦 (it delivers within 5 km)
        east.storeId = "2002";
        east.venderId = "1";
        east.storeName = "East store";
        east.latitude = 39.9081;
        east.longitude = 116.472;
        ApiServer.running().shop().stores.add(east);
        SmartGoStore.getInstance(top).saveStore("2002", "East store", "1"); // as the store QR scan saves it

        Map<String, String> back = new HashMap<>();
        Main.getInstance().getGANavigator().forward("app://ConfirmAddressPage", back::putAll); // as WaresMainView forwards
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof ConfirmAddressPage, 10000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("East store"));
        assertTrue(AppRun.texts(top).toString(), String.join("|", AppRun.texts(top)).contains("城东花园"));

        // With no address chosen on it yet, the address page takes the nearest place (the located one) and comes
        // back at once (SelectAddressLocateView's rule); the next time it stays for the user's choice.
        AppRun.click(top, "更换地址");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof ConfirmAddressPage, 5000));
        AppRun.click(top, "更换地址");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof HomeSelectAddressPage, 5000));
        AppRun.render(top);
        AppRun.click(top, "东方大厦");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof ConfirmAddressPage, 5000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("北京市东城区东方大厦")); // the chosen one

        AppRun.click(top, "确认地址");
        assertTrue(AppRun.until(() -> "2002".equals(StoreManager.getInstance().getStoreId()), 5000));
        assertTrue(StoreManager.getInstance().currentStore.isDelivery);
        assertEquals("2002", com.wm.priberix.storage.StoreManager.getInstance(top).getStoreId());
        assertTrue(AppRun.until(() -> !(AppRun.topPage() instanceof ConfirmAddressPage), 10000));
        assertEquals("FORWARD_SCAN_WARES", back.get("params"));
    }
}
