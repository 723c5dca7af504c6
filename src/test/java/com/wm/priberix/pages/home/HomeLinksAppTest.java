package com.wm.priberix.pages.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMLoginPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The main page's own links (NativeLinkHandler): app://Native?type=8 shows its message as a toast; signed out, a
 * login-required page's alias (app://DMSimilarWarePage) opens the login page. The home page's
 * "搜索商品" and "登录" open their pages in SearchAppTest and LoginAppTest.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class HomeLinksAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void nativeToastLinkShowsItsMessage() throws Exception {
        AppRun.start();
        Main.getInstance().getGANavigator().forward("app://Native?type=8&message=hello");
        AppRun.idle(500);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // signed out, a prize link (type 5) has no user to send the prize to: nothing happens
        Main.getInstance().getGANavigator().forward("app://Native?type=5&actId=1");
        AppRun.idle(500);
        // signed out, a page that asks for a signed-in user, opened by its mixed-case alias, opens the login page
        Main.getInstance().getGANavigator().forward("app://DMSimilarWarePage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMLoginPage, 5000));
    }
}
