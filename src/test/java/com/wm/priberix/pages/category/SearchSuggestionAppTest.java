package com.wm.priberix.pages.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/**
 * Typing on the search page (DMSearchHistoryPage, from the home page's search box) asks the server for suggestions
 * (/new/searchapi/searchSuggestions) and lists the names of the goods that hold the typed text.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SearchSuggestionAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void typingShowsTheNamesThatHoldTheText() throws Exception {
        Activity top = AppRun.start();
        AppRun.touch(top, top.findViewById(R.id.home_nav_bar_search_view)); // the search bar (the store guide covers its words)
        assertTrue(AppRun.topPage() instanceof DMSearchHistoryPage);
        AppRun.idle(1000); // the page is shown: its text watcher is on
        View suggestions = AppRun.topPage().findViewWithTag("mSuggestionListView");
        assertFalse(suggestions.isShown());

        EditText box = AppRun.topPage().findViewById(R.id.etSearch);
        box.setText("牛奶");
        assertTrue(AppRun.until(suggestions::isShown, 10000));
        AppRun.render(top);
        List<Shop.Good> found = ApiServer.running().shop().search("牛奶", null, null, false, null, null);
        assertEquals(2, found.size());
        for (Shop.Good g : found) {
            assertNotNull(AppRun.texts(top).toString(), AppRun.find(suggestions, g.name));
        }
        assertNull(AppRun.find(suggestions, ApiServer.running().shop().goods.get("100001").name));
        assertTrue(AppRun.topPage() instanceof DMSearchHistoryPage);
    }
}
