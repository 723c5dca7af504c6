package com.priberix.address.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.priberix.map.common.GAMapView;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.home.storeaddr.CityChoice;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The address module's map page (opened by the module's address form and the checkout's delivery area): after the map
 * was moved away, the locate button brings it back to the places near the device; another city chosen there is shown
 * and its places are the ones the map then lists.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class MapSearchAddressAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void locateReturnsToTheDeviceAndAnotherCityIsListed() throws Exception {
        Activity top = AppRun.start();
        CityChoice.addShanghaiStore();
        Main.getInstance().getGANavigator().forward("app://DMMapSearchAddressPage?mEnterType=3");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMMapSearchAddressPage, 5000));
        View page = AppRun.topPage();
        GAMapView map = page.findViewWithTag("mMapView");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> page.isShown() && shows(top, "城东花园"), 10000));

        // the map dragged across town lists the places there; the locate button brings it back
        map.moveCamera(39.9398, 116.4781, 16);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> shows(top, "朝阳公园小区"), 10000));
        assertFalse(shows(top, "城东花园"));
        AppRun.touch(top, page.findViewWithTag("actionLocate"));
        assertTrue(AppRun.until(() -> shows(top, "城东花园"), 10000));

        // another city: the map moved there lists its places (the nearby search keeps to the page's city)
        AppRun.touch(top, page.findViewWithTag("mCityTV,actionSelectCity"));
        CityChoice.choose(top, "上海市");
        assertTrue(AppRun.until(() -> AppRun.topPage() == page, 5000));
        assertEquals("上海市", ((TextView) page.findViewWithTag("mCityTV,actionSelectCity")).getText().toString());
        map.moveCamera(31.2304, 121.4737, 16);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> shows(top, "人民广场"), 10000));
    }

    /** A visible text ends with the place's name (the nearest place's row starts with an icon). */
    private static boolean shows(Activity top, String place) {
        return AppRun.texts(top).stream().anyMatch(t -> t.endsWith(place));
    }
}
