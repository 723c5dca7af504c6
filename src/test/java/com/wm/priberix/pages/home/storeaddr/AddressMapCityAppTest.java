package com.wm.priberix.pages.home.storeaddr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The map page of a new address: after the map was moved away, the locate button brings it back to the places near
 * the device; another city chosen there is the city its keyword search looks in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class AddressMapCityAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void locateReturnsToTheDeviceAndAnotherCityIsSearchedIn() throws Exception {
        Activity top = AppRun.start();
        CityChoice.addShanghaiStore();
        AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMAddressManagePage?saveType=1");
        AppRun.until(() -> AppRun.topPage() instanceof DMAddressManagePage, 5000);
        AppRun.idle(1000);
        AppRun.click(top, top.getString(com.wm.priberix.R.string.address_create_title));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof AddressCreatePage, 5000));
        AppRun.idle(1000);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mAddressTV,onClickAddress"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof HomeMapPage, 5000));
        View map = AppRun.topPage();
        assertTrue(AppRun.until(() -> map.isShown() && shows(top, "城东花园"), 10000));

        // the map dragged across town lists the places there; the locate button brings it back
        ((MapView) map.findViewWithTag("mMapView")).getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.9398, 116.4781)));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> shows(top, "朝阳公园小区"), 10000));
        assertFalse(shows(top, "城东花园"));
        AppRun.touch(top, map.findViewWithTag("actionLocate"));

        assertTrue(AppRun.until(() -> shows(top, "城东花园"), 10000));

        // another city: the keyword search finds its places
        AppRun.touch(top, map.findViewWithTag("mCityTV,actionSelectCity"));
        CityChoice.choose(top, "上海市");
        assertTrue(AppRun.until(() -> AppRun.topPage() == map, 5000));
        assertEquals("上海市", ((TextView) map.findViewWithTag("mCityTV,actionSelectCity")).getText().toString());
        TextView keyword = map.findViewWithTag("mKeywordET");
        AppRun.touch(top, keyword);
        keyword.setText("人民广场");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> shows(top, "人民广场"), 10000));
    }

    /** A visible text ends with the place's name (the nearest place's row starts with an icon). */
    private static boolean shows(Activity top, String place) {
        return AppRun.texts(top).stream().anyMatch(t -> t.endsWith(place));
    }
}
