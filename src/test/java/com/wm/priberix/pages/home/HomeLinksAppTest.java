package com.wm.priberix.pages.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** The home page's links open their pages: through the router, and the main page's own links (NativeLinkHandler). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class HomeLinksAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void homeLinksOpenTheirPages() throws Exception {
        Activity top = AppRun.start();
        AppRun.click(top, "搜索商品");
        assertTrue(AppRun.topPage().getClass().getSimpleName(), AppRun.topPage().getClass().getSimpleName().contains("Search"));
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(500);
        assertTrue(AppRun.topPage() instanceof HomePage);

        Main.getInstance().getGANavigator().forward("app://Native?type=8&message=hello");
        AppRun.idle(500);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        AppRun.click(top, "登录");
        assertEquals("DMLoginPage", AppRun.topPage().getClass().getSimpleName());
    }
}
