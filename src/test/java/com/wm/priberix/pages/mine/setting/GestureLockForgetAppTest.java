/*
 * Robolectric app test that gives a stub-server user the gesture pattern "0125" before the app
 * signs in, then opens the verify page. It follows the forget link to the code page, which must
 * show the user's masked phone, and submits the code. It then draws a new pattern twice with
 * GestureLockAppTest's helpers and checks that the server's record and the app's stored user info
 * both hold the new pattern.
 */
package com.wm.priberix.pages.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priberix.setting.pages.DMAddGestureLockPage;
import com.priberix.setting.pages.DMVerifyGestureLockPage;
import com.priberix.setting.view.code.PwdChangeView;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.lock.PatternLockCodePage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A user with a gesture lock who forgot it: the verify page's "forget" link opens the code page for the user's phone,
 * whose code leads to drawing a new pattern, which replaces the forgotten one.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class GestureLockForgetAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void forgetLinkOpensTheCodePage() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        // Logs in on the stub server itself to reach the server's own user record, whose pattern
        // the app will read after signing in.
        Shop.User u = shop.userByToken(shop.login("13900139002", "1234"));
        // Must be set before the app signs in, so the user the app loads already has a gesture
        // lock.
        u.patternLock = "0125";
        AppRun.signInWithPassword("13900139002");

        // The verify page appears first, because the user has a pattern.
        Main.getInstance().getGANavigator().forward("app://Native?type=1");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMVerifyGestureLockPage, 5000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickForgetPatternLock"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof PatternLockCodePage, 5000));
        // The masked form keeps the first three and last four digits of 13900139002:
        // "139****9002".
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("139****9002"), 5000));
        // the phone's code, then a new pattern drawn twice replaces the forgotten one
        PwdChangeView pcv = AppRun.topPage().findViewWithTag("pcv");
        // The same "1234" used for the server login is typed into the code field before
        // submitting.
        pcv.etPhoneCode.setText("1234");
        AppRun.touch(top, pcv.btnSubmit);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMAddGestureLockPage, 5000));
        // The result is not asserted here, since draw waits again before it reads the pad.
        AppRun.until(() -> GestureLockAppTest.pad() != null, 5000);
        // Cells 1, 2, 3, 6 trace the top row and then the right-middle cell; the second draw
        // confirms the first.
        GestureLockAppTest.draw(1, 2, 3, 6);
        GestureLockAppTest.draw(1, 2, 3, 6);
        // Polls the server's record until it no longer holds the forgotten "0125"; the failure
        // message shows its current value.
        assertTrue(String.valueOf(u.patternLock), AppRun.until(() -> !"0125".equals(u.patternLock), 10000));
        // The app's stored user info must agree with the server once the change has landed.
        assertEquals(u.patternLock, UserManager.getInstance().getUserInfo().patternLock);
    }
}
