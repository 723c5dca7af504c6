package com.wm.priberix.pages.mine.setting;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.priberix.setting.pages.DMSettingPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppConfig;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.DMAboutPage;
import com.wm.priberix.pages.mine.MinePageFactory;
import com.wm.priberix.pages.startvideo.StartVideoPage;
import com.wm.priberix.pages.web.IntroduceWebViewPage;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings' about row opens the about page: this version and the newer one the server offers. Its entries: share
 * opens the share panel, quick taps on the logo the build's details, the two protocols their pages, and the welcome
 * entry the start video.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class AboutEntriesAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void aboutEntriesOpenTheirPages() throws Exception {
        Activity top = AppRun.start();
        ApiServer.running().shop().latestVersion = "99.0.0";
        AppRun.click(top, "我的");
        AppRun.idle(1000);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("leftTopBtnGnenerator").findViewById(R.id.niv_icon)); // settings
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSettingPage, 5000));
        AppRun.render(top);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("tvAppVersion,onClickAbout"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMAboutPage, 5000));
        // this version, and the newer one the server offers
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("发现新版本"), 10000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("版本号：" + AppConfig.version));
        AppRun.render(top);
        View about = AppRun.topPage();

        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.touch(top, about.findViewWithTag("onClickShare"));
        AppRun.idle(500);
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotSame(before, share);
        assertTrue(share.isShowing());
        share.dismiss();

        // quick taps on the logo: five in a test build, ten in the published one; later taps open no second dialog
        View logo = about.findViewWithTag("onClickLogo");
        AppRun.touch(top, logo); // on screen; then a finger's taps at its middle, 100 ms apart (touch waits longer)
        int[] at = new int[2];
        logo.getLocationInWindow(at);
        for (int i = 0; i < 10; i++) {
            AppRun.gesture(logo.getRootView(), 0, at[0] + logo.getWidth() / 2, at[1] + logo.getHeight() / 2);
            AppRun.idle(100);
        }
        AppRun.idle(500);
        Dialog build = ShadowDialog.getLatestDialog();
        assertTrue(build.isShowing());
        assertTrue(AppRun.find(build.getWindow().getDecorView(), "OK") != null);
        AppRun.touch(top, AppRun.find(build.getWindow().getDecorView(), "OK"));

        AppRun.touch(top, about.findViewWithTag("onClickUserProtocol"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof IntroduceWebViewPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("《用户协议》"), 5000));
        Main.getInstance().getGANavigator().backward();
        assertTrue(AppRun.until(() -> AppRun.topPage() == about, 5000));
        AppRun.touch(top, about.findViewWithTag("onClickPrivacyProtocol"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof IntroduceWebViewPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("《隐私政策》"), 5000));
        Main.getInstance().getGANavigator().backward();
        assertTrue(AppRun.until(() -> AppRun.topPage() == about, 5000));

        AppRun.touch(top, about.findViewWithTag("onClickWelcome"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof StartVideoPage, 5000));
    }
}
