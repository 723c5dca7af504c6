package com.wm.priberix.pages.category;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A hardware keyboard's Enter (key down, then key up) on the search page searches once: one result page opens, with
 * the search page right under it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SearchEnterKeyAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void enterKeyOpensOneResultPage() throws Exception {
        Activity top = AppRun.start();
        AppRun.touch(top, top.findViewById(R.id.home_nav_bar_search_view)); // the search bar (the store guide covers its words)
        EditText box = AppRun.topPage().findViewById(R.id.etSearch);
        box.setText("香蕉");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMWareSearchPage, 10000));
        AppRun.idle(1000);
        assertTrue(String.valueOf(Main.getInstance().getGANavigator().getTopPage(1)),
                Main.getInstance().getGANavigator().getTopPage(1) instanceof DMSearchHistoryPage);
    }
}
