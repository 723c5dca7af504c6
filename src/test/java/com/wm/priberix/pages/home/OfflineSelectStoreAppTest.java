package com.wm.priberix.pages.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The in-store select-store page (as the scan page's store switch opens it): its store search lists the in-store shops
 * whose name holds the text, its clear button empties the search, and "relocate" locates the device again and names the place it is at now.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OfflineSelectStoreAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void clearSearchAndRelocate() throws Exception {
        Activity top = AppRun.start();
        Main.getInstance().getGANavigator().forward("app://DMOfflineSelectStorePage");
        // A fixed 1.5 s idle lets the page open, and the type check below is made once rather than
        // polled.
        AppRun.idle(1500);
        assertTrue(AppRun.topPage() instanceof DMOfflineSelectStorePage);

        EditText search = AppRun.topPage().findViewWithTag("mSearchStore");
        search.setText("城东");
        // The expected name is read from the shop data, so the check follows whatever the first
        // in-store shop is called.
        String found = ApiServer.running().shop().inStores.get(0).storeName; // 城东店（到店）
        View results = AppRun.topPage().findViewWithTag("mSearchListView");
        // The list must be shown and must contain the name, and the poll waits up to 10 s for the
        // results to appear.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> results.isShown() && AppRun.find(results, found) != null, 10000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mClearSearch,onClickClearSearch"));
        // The field is checked right after the touch with no wait, so clearing must take effect
        // synchronously.
        assertEquals("", search.getText().toString());

        TextView place = AppRun.topPage().findViewWithTag("mLocationTitleName");
        Location moved = new Location(LocationManager.GPS_PROVIDER); // the device is now at 西城公寓 (the POI stand-in's places)
        moved.setLatitude(39.9152);
        moved.setLongitude(116.3653);
        moved.setTime(System.currentTimeMillis());
        // The fix is set before the relocate tap, so it is the last known GPS position when the
        // page locates again.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mRefreshLocationView,onClickRefreshLocation"));
        // contentEquals compares with the CharSequence the TextView holds, with no conversion, and
        // the current text serves as the failure message.
        assertTrue(place.getText().toString(), AppRun.until(() -> "西城公寓".contentEquals(place.getText()), 10000));
    }
}
