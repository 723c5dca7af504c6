/*
 * Taps the home carousel's first banner and waits for the search results page to show good
 * 100001's name. A back key press must then return to HomePage. The carousel is found by a
 * depth-first search of the decor view. It is stopped and set to its first item before the tap, so
 * the touch lands on the banner under test.
 */
package com.wm.priberix.pages.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.category.DMWareSearchPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The home page's first banner (a keyword search) opens the search results, which back leaves for the home page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class HomeBannerAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void bannerSearchOpensTheResultsAndBackLeavesThem() throws Exception {
        Activity top = AppRun.start();
        Shop.Good apple = ApiServer.running().shop().goods.get("100001"); // the banner's keyword 苹果
        AutoScrollViewPager pager = pager(top.getWindow().getDecorView());
        pager.stopAutoScroll(); // the carousel stays on its first page for the tap
        // The false argument asks for no smooth scroll, so the carousel sits on item 0 before the
        // touch lands.
        pager.setCurrentItem(0, false);
        AppRun.touch(top, pager);
        // Both conditions must hold in the same poll, since the page type alone could pass before
        // the results arrive. The poll allows up to 10 s for them.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.topPage() instanceof DMWareSearchPage && AppRun.texts(top).contains(apple.name), 10000));

        // The back key goes straight to the activity's onKeyDown rather than through the
        // navigator, so the activity's own back handling is what gets tested.
        top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof HomePage, 5000));
    }

    /**
     * The same depth-first search as in HomeAppTest: it returns the first AutoScrollViewPager
     * found, or null.
     */
    private static AutoScrollViewPager pager(View v) {
        if (v instanceof AutoScrollViewPager) return (AutoScrollViewPager) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AutoScrollViewPager p = pager(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }
}
