package com.wm.priberix.pages.home.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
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

/**
 * Scan-and-go, after a store's QR code: the confirm-address page shows the located address under the scanned
 * store's name; confirming it, when the store delivers there, makes the scanned store the app's current store.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class ConfirmAddressAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void confirmedAddressBindsTheScannedStore() throws Exception {
        Activity top = AppRun.start();
        Shop.Store lake = new Shop.Store(); // a second store, 400 m from the located place
        lake.storeId = "2002";
        lake.venderId = "1";
        lake.storeName = "Lake store";
        lake.latitude = 39.915;
        lake.longitude = 116.41;
        ApiServer.running().shop().stores.add(lake);
        SmartGoStore.getInstance(top).saveStore("2002", "Lake store", "1"); // as the store QR scan saves it

        Main.getInstance().getGANavigator().forward("app://ConfirmAddressPage"); // as WaresMainView forwards
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof ConfirmAddressPage, 3000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("Lake store"));
        assertTrue(AppRun.texts(top).toString(), String.join("|", AppRun.texts(top)).contains("城东花园"));

        AppRun.click(top, "Sure address");
        assertTrue(AppRun.until(() -> "2002".equals(StoreManager.getInstance().getStoreId()), 5000));
        assertTrue(StoreManager.getInstance().currentStore.isDelivery);
        assertEquals("2002", com.wm.priberix.storage.StoreManager.getInstance(top).getStoreId());
        assertTrue(AppRun.until(() -> !(AppRun.topPage() instanceof ConfirmAddressPage), 3000));
    }
}
