package com.wm.priberix.pages.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppConfig;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.pages.mine.user.DMUserInfoPage;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine tab's entries: signed out, its sign-in text opens the login page; signed in, it greets the user by the
 * server's nickname and lists the server's entries, its version row names the app's version and asks the server for a
 * newer one (this build has none to offer), and its header opens the user's info page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class MineEntriesAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void signInVersionAndHeader() throws Exception {
        Activity top = AppRun.start();
        AppRun.click(top, "我的");
        AppRun.idle(1000);
        View mine = AppRun.topPage();
        assertTrue(mine instanceof MinePage);
        Thread.sleep(1000); // a second after the tab's tap: the page takes no tap sooner (CommonUtils2.isRapidClick, on the wall clock)
        AppRun.touch(top, mine.findViewWithTag("loginOrRegister,onClickLoginOrRegister"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMLoginPage, 5000));
        Main.getInstance().getGANavigator().backward();
        assertTrue(AppRun.until(() -> AppRun.topPage() == mine && mine.isShown(), 5000)); // back on the tab, shown again
        Shop.User user = AppRun.signInWithPassword("13900139000");
        assertTrue(AppRun.until(() -> AppRun.topPage() == mine, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("Hello," + user.nickname), 5000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("我的订单")); // the server's entry, in rvCenterContent
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("当前版本号 v" + AppConfig.version));

        AppRun.touch(top, mine.findViewWithTag("llUpdateNewVersion,onClickUpdateNewVersion"));
        assertTrue(AppRun.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Thread.sleep(1000);

        AppRun.touch(top, mine.findViewWithTag("userProfileHeader,onClickHeader"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMUserInfoPage, 5000));
    }
}
