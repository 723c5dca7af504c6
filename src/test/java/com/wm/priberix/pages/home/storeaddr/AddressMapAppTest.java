/*
 * Opens the new-address form from the address manage page and taps its place field to open the map
 * page. Near the device it must list 城东第一小学 and 城东花园 but not 西城公寓. Choosing 城东第一小学 must bring back
 * the form with the place text ending in that name. After the name, phone and detail are entered
 * and saved, the user's first server-side address must carry that place's POI id, latitude 39.9135
 * and the typed detail.
 */
package com.wm.priberix.pages.home.storeaddr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A new address's place chosen on the map page (the places near the device): the saved address holds that place. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class AddressMapAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void placeChosenOnTheMapIsSaved() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMAddressManagePage?saveType=1");
        AppRun.until(() -> AppRun.topPage() instanceof DMAddressManagePage, 5000);
        // The idle second lets the list page finish opening before its new-address text is
        // clicked.
        AppRun.idle(1000);
        AppRun.click(top, top.getString(com.wm.priberix.R.string.address_create_title));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof AddressCreatePage, 5000));
        AppRun.idle(1000);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mAddressTV,onClickAddress"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof HomeMapPage, 5000));
        // the device stands at 39.91,116.41: the places near it, nearest first, not the one across town
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("城东第一小学"), 10000));
        // On failure the message lists every visible text.
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("城东花园"));
        assertFalse(AppRun.texts(top).contains("西城公寓"));
        AppRun.click(top, "城东第一小学");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof AddressCreatePage, 5000));
        TextView place = AppRun.topPage().findViewWithTag("mAddressTV,onClickAddress");
        // endsWith lets the field show more text before the place's name.
        assertTrue(place.getText().toString(), place.getText().toString().endsWith("城东第一小学"));
        ((TextView) AppRun.topPage().findViewWithTag("mConsigneeET")).setText("李四");
        ((TextView) AppRun.topPage().findViewWithTag("mTelET")).setText("13800138000");
        ((TextView) AppRun.topPage().findViewWithTag("mDetailET")).setText("5 层 501");
        AppRun.touch(top, AppRun.topPage().findViewWithTag("saveAddress,onSaveBtnClick"));
        // Saving goes through a request, so the test waits up to ten seconds for the server's list
        // to fill.
        assertTrue(AppRun.until(() -> !u.addresses.isEmpty(), 10000));
        Shop.Address a = u.addresses.get(0);
        // The POI id and latitude come from the place chosen on the map, not from anything typed;
        // the latitude is compared within 1e-6 because it is a double.
        assertEquals("B000A80003", a.poiId);
        assertEquals(39.9135, a.latitude, 1e-6);
        assertEquals("5 层 501", a.detail);
    }
}
