/*
 * Drives the app from its start screen to the select-address page and on into the address search.
 * It then tries three ways out of that search in turn: the clear button, the map page followed by
 * the back key, and cancel. The views held in select and search let later steps check that the
 * very same page objects come back on top, not new ones. AppRun.stop after each test ends what
 * AppRun.start began.
 */
package com.wm.priberix.pages.home.storeaddr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.priberix.address.pages.DMMapSearchAddressPage;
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
 * The address search opened from the select-address page: its clear button empties the keyword, "find in map" opens
 * the map page, and cancel goes back to the select-address page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SearchAddressAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void clearFindInMapAndCancel() throws Exception {
        Activity top = AppRun.start();
        AppRun.click(top, "城东花园"); // the home page's address
        // The address row on the home page opens the select-address page, and a touch on that
        // page's keyword box opens the search over it.
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSelectAddressPage, 5000));
        View select = AppRun.topPage();
        AppRun.idle(1000);
        AppRun.touch(top, select.findViewWithTag("mKeywordET"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSearchAddressPage, 5000));
        View search = AppRun.topPage();
        TextView keyword = search.findViewWithTag("mKeywordET");
        keyword.setText("城东");
        // The message is the texts on screen, so a failed wait shows what the result list held at
        // the time.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("城东第一小学"), 10000));

        AppRun.touch(top, search.findViewWithTag("mClearIV,clearInput"));
        assertEquals("", keyword.getText().toString());

        // The keyword is typed again because the clear step emptied it, and the idle lets the page
        // take it in before find-in-map is touched.
        keyword.setText("城东");
        AppRun.idle(1000);
        AppRun.touch(top, search.findViewWithTag("mFindInMapTV,findInMap"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMMapSearchAddressPage, 5000));
        // The back key goes to the activity directly. The map page must then give way to the same
        // search page object, compared by reference.
        top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppRun.until(() -> AppRun.topPage() == search, 5000));

        AppRun.touch(top, search.findViewWithTag("cancelSearch"));
        // Cancel must return to the select page seen at the start, checked by identity rather than
        // by type.
        assertTrue(AppRun.until(() -> AppRun.topPage() == select, 5000));
    }
}
