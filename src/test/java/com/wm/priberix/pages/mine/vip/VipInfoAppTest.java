/*
 * Opens the member page directly by its app URL after a password sign-in and waits for the level
 * text from the server's answer. It then taps the view tagged onClickGrowthLabel and checks that
 * the top page becomes a web view page whose URL starts with the growth description's address.
 */
package com.wm.priberix.pages.mine.vip;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.web.BaseCommonWebViewPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The member page shows the level that /vip/info answers, and its growth note opens the growth description it names. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class VipInfoAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void growthNoteOpensTheDescription() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMMyVIPPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMMyVIPPage, 5000));
        // The level text arrives only after the page's request returns, so it is polled through
        // AppRun.find rather than read once.
        assertTrue(AppRun.until(() -> AppRun.find(AppRun.topPage(), "普通会员") != null, 5000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickGrowthLabel"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof BaseCommonWebViewPage, 5000));
        String url = ((BaseCommonWebViewPage) AppRun.topPage()).getPageUrl();
        // startsWith leaves room for any query string added to the address.
        assertTrue(url, url.startsWith("https://m.shop.example/vip/growth.html"));
    }
}
