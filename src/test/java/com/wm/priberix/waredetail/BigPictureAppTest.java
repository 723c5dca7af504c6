/*
 * Runs the whole app and opens the big-picture view from a ware's detail page, then closes it with
 * the back key. The test clicks the seeded good by its name and waits for the detail page to show
 * it. It then taps the first child of the picture pager. The image watcher, found by its tag, must
 * change from GONE to VISIBLE, and after back it must be GONE again with the same detail page
 * still on top.
 */
package com.wm.priberix.waredetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.views.common.photoview.ImageDetailWatcher;
import com.wm.priberix.waredetail.page.WareDetailPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A tap on the ware detail's picture opens the big-picture view over the page; the back key closes it, not the page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class BigPictureAppTest {

    @After
    public void stop() {
        // JUnit runs @After even when the test throws, so the app run started in the test is
        // stopped either way.
        AppRun.stop();
    }

    @Test
    public void pictureOpensTheBigPictureViewAndBackClosesIt() throws Exception {
        Activity top = AppRun.start();
        // The good comes from the stub server's seeded shop, so the name clicked below is the name
        // the page shows.
        Shop.Good apple = ApiServer.running().shop().goods.get("100001");
        AppRun.click(top, apple.name);
        // The test waits up to 3000 ms for the detail page to be on top and showing the good's
        // name.
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof WareDetailPage
                && AppRun.texts(top).contains(apple.name), 3000));
        View page = AppRun.topPage();
        ImageDetailWatcher watcher = page.findViewWithTag("vImageWatcher");
        // The watcher starts hidden, so becoming VISIBLE below can only come from the tap.
        assertEquals(View.GONE, watcher.getVisibility());

        ViewGroup banner = page.findViewWithTag("wareImageViewPager");
        // The tap lands on the first picture of the ware's image pager.
        AppRun.touch(top, banner.getChildAt(0));
        AppRun.idle(500);
        assertEquals(View.VISIBLE, watcher.getVisibility());

        // onKeyDown is called on the activity directly with a back-key down event.
        top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle(1500);
        assertEquals(View.GONE, watcher.getVisibility());
        // Identity with the page held earlier shows that back closed only the watcher and did not
        // pop the page.
        assertTrue(AppRun.topPage() == page);
    }
}
