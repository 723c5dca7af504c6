/*
 * Searches 牛奶 from the home page, then tries two entries of the result page in turn. First the
 * feedback entry is checked to open the search feedback page. Then, after a back step, the
 * floating cart icon is checked to open the cart. The result page view is held in results across
 * this round trip, so the back step must bring back that same instance, not a new one. Each step
 * waits up to 10000 ms through AppRun.until before the next one.
 */
package com.wm.priberix.pages.category;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMSearchFeedbackPage;
import com.wm.priberix.pages.shopcart.DMShopcartPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The search result page's entries: the feedback entry (shown when the search answers a feedback link) opens the
 * link's page, the search feedback page; back on the results, the cart icon opens the cart.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SearchEntriesAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void feedbackEntryAndCartIconOpenTheirPages() throws Exception {
        Activity top = AppRun.start();
        AppRun.touch(top, top.findViewById(R.id.home_nav_bar_search_view)); // the search bar (the store guide covers its words)
        EditText box = AppRun.topPage().findViewById(R.id.etSearch);
        box.setText("牛奶");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMWareSearchPage, 10000));
        // Lets the result page finish its animation and load before its entries are looked up.
        AppRun.idle(1000);

        View results = AppRun.topPage();
        // Both entries are found by tags that pair a view name with an action name. The feedback
        // entry must be shown, not only present, before it is touched.
        View feedback = results.findViewWithTag("ivEnterSearchFeedbackPage,actionSearchFeedbackPage");
        assertTrue(feedback.isShown());
        AppRun.touch(top, feedback);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSearchFeedbackPage, 10000));

        Main.getInstance().getGANavigator().backward();
        // Compared by identity, so a rebuilt result page would fail this check.
        assertTrue(AppRun.until(() -> AppRun.topPage() == results, 10000));
        // Gives the back animation time to end before the cart icon is touched.
        AppRun.idle(1000);
        AppRun.touch(top, results.findViewWithTag("ivFloatCart,actionCartPage"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMShopcartPage, 10000));
    }
}
