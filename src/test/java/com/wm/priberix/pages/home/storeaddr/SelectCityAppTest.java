/*
 * Adds a store in a second city, waits for the home page to show its located address, then picks
 * that city from the select-address page's city control. The city chosen there must carry into the
 * address search opened from the keyword box. The search page's own city control must then pick
 * again while the search page stays on top.
 */
package com.wm.priberix.pages.home.storeaddr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.priberix.address.pages.DMSearchAddressPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;

import com.wm.priberix.PriberixApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The select-address page's city: another city chosen on the city page is shown and handed to the address search,
 * whose own city can be changed again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SelectCityAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void anotherCityIsShownAndSearchedIn() throws Exception {
        Activity top = AppRun.start();
        // The extra store is added right after start, before any page that lists cities is opened.
        CityChoice.addShanghaiStore();
        // The located address is awaited first, so the tap below finds the home page's address
        // row.
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("城东花园"), 10000)); // located
        AppRun.click(top, "城东花园"); // the home page's address
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSelectAddressPage, 5000));
        AppRun.idle(1000);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mCityLayout,actionSelectCity"));
        CityChoice.choose(top, "上海市");
        // Picking a city closes the city page and returns to the select-address page, whose city
        // label must now show the choice.
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSelectAddressPage, 5000));
        assertEquals("上海市", ((TextView) AppRun.topPage().findViewWithTag("mCityTV")).getText().toString());

        // a touch on the keyword box opens the address search in that city
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mKeywordET"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSearchAddressPage, 5000));
        // One view both shows the search's city and opens the city picker, as its tag names.
        TextView searchCity = AppRun.topPage().findViewWithTag("mCityTV,actionSelectCity");
        assertEquals("上海市", searchCity.getText().toString());
        AppRun.touch(top, searchCity);
        CityChoice.choose(top, "北京市");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSearchAddressPage, 5000));
        // Only the search page's city is checked after the second pick; the select page's city is
        // not read again.
        assertEquals("北京市", ((TextView) AppRun.topPage().findViewWithTag("mCityTV,actionSelectCity")).getText().toString());
    }
}
