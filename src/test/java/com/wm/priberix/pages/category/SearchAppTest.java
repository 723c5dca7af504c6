package com.wm.priberix.pages.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Searching goods from the home page's search box: the search page lists the popular words; an empty keyword is
 * refused with a toast; a keyword opens the result page with the store's goods whose names hold it, the list filling
 * the page under its filter bar.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SearchAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void searchShowsTheGoodsWhoseNamesHoldTheKeyword() throws Exception {
        Activity top = AppRun.start();
        AppRun.touch(top, top.findViewById(R.id.home_nav_bar_search_view)); // the search bar (the store guide covers its words)
        assertTrue(AppRun.topPage() instanceof DMSearchHistoryPage);
        EditText box = AppRun.topPage().findViewById(R.id.etSearch);
        List<String> hot = ApiServer.running().shop().hotWords; // the popular words the page asks for its business
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).containsAll(hot), 5000));

        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(500);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.topPage() instanceof DMSearchHistoryPage);

        box.setText("牛奶");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(1500);
        assertTrue(AppRun.topPage() instanceof DMWareSearchPage);
        List<Shop.Good> found = ApiServer.running().shop().search("牛奶", null, null, false, null, null);
        assertEquals(2, found.size());
        List<String> texts = AppRun.texts(top);
        assertTrue(texts.toString(), texts.contains(found.get(0).name) && texts.contains(found.get(1).name)); // the list fills the page
        int bar = texts.indexOf("排序"); // the filter bar in the list's header, above the goods
        assertTrue(texts.toString(), bar >= 0 && bar < texts.indexOf(found.get(0).name));
        assertTrue(texts.toString(), texts.contains(top.getString(R.string.search_result_quantity, String.valueOf(found.size()))));
        assertFalse(texts.toString(), texts.contains(ApiServer.running().shop().goods.get("100001").name));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("ivBack")); // the bar's back leaves the results for the home page
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof HomePage);
    }
}
