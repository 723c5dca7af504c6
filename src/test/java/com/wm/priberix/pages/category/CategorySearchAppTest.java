package com.wm.priberix.pages.category;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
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
 * From the category tab: a filter menu's mask closes the menu; the search box opens the search page, whose search button
 * searches the typed keyword (the results' filter menu closes on its mask too) and whose back button, once the user is
 * back from the results, returns to the category page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CategorySearchAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void filterMaskSearchBoxSearchAndBackButtons() throws Exception {
        Activity top = AppRun.start();
        AppRun.click(top, "分类");
        AppRun.idle(1500);
        assertTrue(AppRun.topPage() instanceof CategoryPage);
        closeSortMenuOnItsMask(top);

        AppRun.touch(top, AppRun.topPage().findViewWithTag("mNavSearchView,onClickSearchView"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSearchHistoryPage, 10000));
        EditText box = AppRun.topPage().findViewById(R.id.etSearch);
        box.setText("香蕉");
        AppRun.touch(top, AppRun.topPage().findViewWithTag("doSearch"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMWareSearchPage, 10000));
        AppRun.idle(1000);
        closeSortMenuOnItsMask(top);

        AppRun.touch(top, AppRun.find(AppRun.topPage(), "香蕉")); // the result page's search box: back to the search page
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSearchHistoryPage, 10000));
        AppRun.idle(1000);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("doBackward"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof CategoryPage, 10000));
    }

    /** Opens the goods list's sort menu ("排序") and taps the mask under its choices, which then are gone. */
    private static void closeSortMenuOnItsMask(Activity top) throws Exception {
        AppRun.until(() -> { // the list's filter bar, once loaded and laid out
            View bar = AppRun.find(AppRun.topPage(), "排序");
            return bar != null && bar.isShown();
        }, 10000);
        AppRun.render(top);
        AppRun.click(top, "排序");
        View choice = AppRun.find(AppRun.topPage(), "价格从低到高");
        assertTrue(AppRun.texts(top).toString(), choice != null && choice.isShown());
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onFilterMaskClick"));
        AppRun.render(top);
        assertFalse(choice.isShown());
    }
}
