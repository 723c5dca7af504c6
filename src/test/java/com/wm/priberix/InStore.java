package com.wm.priberix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;

import com.wm.priberix.pages.home.DMOfflineSelectStorePage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * For the in-store (offline) mode's tests: the device comes into the server stand-in's in-store shop (seed
 * "inStores": its Wi-Fi shows in the device's scan, which the store business request sends), and the user relocates
 * on the in-store select-store page and goes back, as the running app takes it into in-store mode.
 */
public final class InStore {

    /** The in-store shop of the seed. */
    public static final String STORE_NAME = "城东店（到店）";
    private static final String STORE_WIFI = "0a:00:00:00:02:01";

    private InStore() {
    }

    public static void enter(Activity top) throws InterruptedException {
        assertTrue(StoreManager.getInstance().isOnline());
        ScanResult wifi = new ScanResult();
        wifi.BSSID = STORE_WIFI;
        wifi.SSID = "store";
        wifi.level = -40;
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Collections.singletonList(wifi));

        Main.getInstance().getGANavigator().forward("app://DMOfflineSelectStorePage");
        AppRun.idle(1500);
        assertTrue(AppRun.topPage() instanceof DMOfflineSelectStorePage);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mRefreshLocationView,onClickRefreshLocation"));
        assertTrue(AppRun.until(() -> !StoreManager.getInstance().isOnline(), 5000));
        top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle(1500);
        assertFalse(AppRun.topPage() instanceof DMOfflineSelectStorePage);
    }
}
