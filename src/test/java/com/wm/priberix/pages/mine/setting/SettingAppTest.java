/*
 * Signs a user in, opens the settings from the mine tab and taps "退出登录", then checks the session
 * in both the app and the stub server. The token is read before logout so that the server lookup
 * afterwards can show that this same session is gone.
 */
package com.wm.priberix.pages.mine.setting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priberix.setting.pages.DMSettingPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.mine.MinePage;
import com.wm.priberix.pages.mine.MinePageFactory;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The mine page's setting button opens the settings; "退出登录" there ends the server's session and goes back to mine. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SettingAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void logoutFromTheSettingsEndsTheSession() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        // Captured now so the same token can be looked up on the server after logout; the non-null
        // check proves the session existed first.
        String token = UserManager.getInstance().getUserInfo().token;
        assertNotNull(ApiServer.running().shop().userByToken(token));
        AppRun.click(top, "我的");
        // The idle pauses give the mine page and the settings page time to load before the next
        // tap and text search.
        AppRun.idle(1000);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("leftTopBtnGnenerator").findViewById(R.id.niv_icon)); // settings button at the mine page's top left
        // The result of until is not asserted here; the next assert checks the page itself and
        // prints it if it is wrong.
        AppRun.until(() -> AppRun.topPage() instanceof DMSettingPage, 5000);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMSettingPage);
        AppRun.idle(1000);
        AppRun.render(top);
        AppRun.click(top, "退出登录");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof MinePage, 10000));
        assertTrue(!UserManager.getInstance().isLoggedIn());
        // A null lookup for the old token shows the logout reached the server, not only the local
        // state.
        assertNull(ApiServer.running().shop().userByToken(token));
    }
}
