package com.wm.priberix.pages.category;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Back from a search's result page (after the page animation ended), the search page shows again, once attached, and
 * lists the keyword among its history.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SearchHistoryAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void backFromTheResultsShowsTheKeywordInTheHistory() throws Exception {
        Activity top = AppRun.start();
        AppRun.touch(top, top.findViewById(R.id.home_nav_bar_search_view)); // the search bar (the store guide covers its words)
        EditText box = AppRun.topPage().findViewById(R.id.etSearch);
        box.setText("香蕉");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMWareSearchPage, 10000));
        AppRun.idle(1000); // the page animation ends: the search page leaves the window (its voice view unregisters)

        AppRun.touch(top, AppRun.find(AppRun.topPage(), "香蕉")); // the result page's search box: back to the search page
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSearchHistoryPage, 10000));
        AppRun.render(top);
        View history = AppRun.topPage().findViewWithTag("searchHistoryLayout");
        assertNotNull(AppRun.texts(top).toString(), AppRun.find(history, "香蕉"));
    }
}
