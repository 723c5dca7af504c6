/*
 * Drives the app through a search for a sold-out ware, sets its arrival notice, then goes back to
 * the home page and searches again to check that the notice still reads as set. The stub server is
 * started and the ware's stock emptied before the app starts, so the app sees the ware sold out
 * from its first request. search() is called twice, and each call starts from the home page's
 * search bar, so the steps between must bring the home page back on top.
 */
package com.wm.priberix.pages.category;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A sold-out ware in the search results offers an arrival notice; set, it is kept and shown as set when searched again. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SearchArrivalNoticeAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void arrivalNoticeIsKept() throws Exception {
        ApiServer.start();
        // Zero stock is what makes the results show this ware with the 到货提醒 button that the test
        // taps.
        ApiServer.running().shop().goods.get("100003").stock = 0;
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        search(top);
        AppRun.click(top, "到货提醒");
        // Waits up to 5000 ms for the button's text to turn to 已设提醒.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("已设提醒"), 5000));

        // Two backward steps, each followed by 1000 ms for the page animation, leave the result
        // page and then the search page.
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
        search(top);
        // No wait is needed here: search() already waited for the result list, so the set state
        // must be there as the list first shows.
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("已设提醒"));
    }

    /**
     * Opens the search page from the home bar, searches 香蕉 with the keyboard's search action, and
     * returns once the result page lists the banana ware.
     */
    private static void search(Activity top) throws Exception {
        AppRun.touch(top, top.findViewById(R.id.home_nav_bar_search_view)); // the search bar (the store guide covers its words)
        EditText box = AppRun.topPage().findViewById(R.id.etSearch);
        box.setText("香蕉");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.topPage() instanceof DMWareSearchPage
                && AppRun.texts(top).contains("进口香蕉 500g"), 5000));
    }
}
