/*
 * Runs the app under Robolectric, adds a store far from the located place to the server's store
 * list and saves it locally as the scanned store, then opens the confirm-address page and
 * confirms. Confirming alone must only bring up the page's dialog and leave the current store id
 * at "101". A tap on the dialog's 自提 option must then make "3003" the current store, with its
 * pickup flag set. The @After method stops the app after the test, whether it passed or failed.
 */
package com.wm.priberix.pages.home.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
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
 * The scanned store doesn't deliver to the located address: confirming binds nothing until the user takes the
 * pickup offer, then the store is the current one, for pickup.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ConfirmAddressPickupAppTest {

    /**
     * JUnit runs this after the test even when an assertion failed, so the app that AppRun.start
     * launched is always stopped.
     */
    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void aStoreThatDoesNotDeliverIsBoundForPickup() throws Exception {
        Activity top = AppRun.start();
        Shop.Store far = new Shop.Store(); // about 1,000 km from the located place
        far.storeId = "3003";
        far.venderId = "1";
        far.storeName = "Bund store";
        far.latitude = 31.2304;
        far.longitude = 121.4737;
        // The store is added to the running server's list before the page is opened, so the page's
        // requests can already see it.
        ApiServer.running().shop().stores.add(far);
        // Saving "3003" locally plays the part of the store QR scan, and the confirm page works on
        // this saved store.
        SmartGoStore.getInstance(top).saveStore("3003", "Bund store", "1");

        Main.getInstance().getGANavigator().forward("app://ConfirmAddressPage");
        // Opening the page is not immediate, so the test waits up to 10 000 ms for it to come on
        // top instead of checking once.
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof ConfirmAddressPage, 10000));
        // The page is rendered before the click looks for its 确认地址 text.
        AppRun.render(top);
        ConfirmAddressPage page = (ConfirmAddressPage) AppRun.topPage();
        AppRun.click(top, "确认地址");
        // The dialog field is null until the confirm creates it, so both the null check and
        // isShowing are needed in the wait.
        assertTrue(AppRun.until(() -> page.mConfirmAddressDialog != null && page.mConfirmAddressDialog.isShowing(), 5000));
        assertEquals("101", StoreManager.getInstance().getStoreId()); // not bound yet

        // The 自提 button is searched in the dialog's own window, because a dialog's views are not
        // part of the activity's view tree.
        AppRun.touch(top, AppRun.find(page.mConfirmAddressDialog.getWindow().getDecorView(), "自提"));
        // The half second lets the binding that the tap starts finish before the store id is read.
        AppRun.idle(500);
        assertEquals("3003", StoreManager.getInstance().getStoreId());
        // The pickup flag tells this binding apart from a delivery one for the same store.
        assertTrue(StoreManager.getInstance().currentStore.isPickup);
    }
}
