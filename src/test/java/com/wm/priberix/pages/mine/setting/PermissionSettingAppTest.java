/*
 * Drives the app from the mine tab through the settings, the permission page and the privacy page
 * to the policy web page, asserting after each tap that the expected page class is on top. Each
 * step waits with AppRun.until and a timeout, so a slow page switch fails the assertion instead of
 * hanging the test.
 */
package com.wm.priberix.pages.mine.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.priberix.setting.R;
import com.priberix.setting.pages.DMPermissionSettingPage;
import com.priberix.setting.pages.DMPrivacyManagePage;
import com.priberix.setting.pages.DMSettingPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.mine.MinePageFactory;
import com.wm.priberix.pages.web.IntroduceWebViewPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The settings' system-permission row opens the permission page; its privacy entry the privacy page, whose policy link opens the policy. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PermissionSettingAppTest {

    /**
     * Stops the app after each test so that the next test starts again from AppRun.start.
     */
    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void permissionRowLeadsToThePrivacyPolicy() throws Exception {
        Activity top = AppRun.start();
        AppRun.click(top, "我的");
        AppRun.touch(top, AppRun.topPage().findViewWithTag("leftTopBtnGnenerator").findViewById(R.id.niv_icon)); // settings button at the mine page's top left
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSettingPage, 5000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickPermissionSetting"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPermissionSettingPage, 5000));
        // Renders before reading the list so its rows and footer exist, and again after
        // setSelection so the footer's views are laid out and can be found.
        AppRun.render(top);
        ListView list = AppRun.topPage().findViewWithTag("mlistView");
        list.setSelection(list.getCount() - 1); // scrolls the footer with the privacy entry into view
        AppRun.render(top);
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.permission_privacy_policy));
        // The String.valueOf message names whatever page is on top if the wait times out.
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPrivacyManagePage, 5000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickPolicyView"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof IntroduceWebViewPage, 5000));
    }
}
