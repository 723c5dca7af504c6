package com.wm.priberix.pages.home.storeaddr;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.home.HomePage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The address and store choice on the home page: the places near the device, one chosen, the home page follows it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class StoreAddressAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void choosingANearbyPlaceMovesTheHomePageToIt() throws Exception {
        Activity top = AppRun.start();
        AppRun.click(top, "城东花园");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.topPage() instanceof DMSelectAddressPage, 5000));
        AppRun.click(top, "东方大厦"); // a place near the device (the POI stand-in's file)
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.topPage() instanceof HomePage, 10000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("东方大厦"));
    }
}
