package com.wm.priberix.pages.home.storeaddr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.views.dialog.LoadingDialog;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.pages.home.scan.ConfirmAddressPage;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * The address page that the scan's confirm-address page opens (HomeSelectAddressPage): "relocate" takes the device's
 * new fix, the loading dialog showing while it locates; its address search clears the keyword, finds in the map and
 * cancels; its new-address button opens the address form.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class HomeSelectAddressAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void relocateSearchButtonsAndNewAddress() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000"); // a new address needs one
        SmartGoStore.getInstance(top).saveStore("101", "城东店", "1"); // as the store QR scan saves it
        Main.getInstance().getGANavigator().forward("app://ConfirmAddressPage"); // as WaresMainView forwards
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof ConfirmAddressPage, 10000));
        AppRun.render(top);
        // the first time, with no address chosen on it, the address page takes the nearest place and comes back
        AppRun.click(top, "更换地址");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof ConfirmAddressPage, 5000));
        AppRun.click(top, "更换地址");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof HomeSelectAddressPage, 5000));
        View select = AppRun.topPage();
        TextView current = select.findViewWithTag("mCurrentLocationTV");
        assertTrue(AppRun.until(() -> "城东花园".contentEquals(current.getText()), 10000));

        // the device moved across town: relocating shows the place there
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9398);
        fix.setLongitude(116.4781);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) top.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        AppRun.touch(top, select.findViewWithTag("relocate"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog); // shown while it locates
        assertTrue(current.getText().toString(), AppRun.until(() -> "朝阳公园小区".contentEquals(current.getText()), 10000));

        AppRun.touch(top, select.findViewWithTag("mKeywordET"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof HomeSearchAddressPage, 5000));
        View search = AppRun.topPage();
        TextView keyword = search.findViewWithTag("mKeywordET");
        keyword.setText("城东");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("东方大厦"), 10000));
        AppRun.touch(top, search.findViewWithTag("mClearIV,clearInput"));
        assertEquals("", keyword.getText().toString());
        keyword.setText("城东");
        AppRun.idle(1000);
        AppRun.touch(top, search.findViewWithTag("mFindInMapTV,findInMap"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof HomeMapPage, 5000));
        top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppRun.until(() -> AppRun.topPage() == search, 5000));
        AppRun.touch(top, search.findViewWithTag("cancelSearch"));
        assertTrue(AppRun.until(() -> AppRun.topPage() == select, 5000));

        AppRun.touch(top, select.findViewWithTag("mFloatCreateAddressTV,onFloatCreateAddress"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof AddressCreatePage, 5000));
    }
}
