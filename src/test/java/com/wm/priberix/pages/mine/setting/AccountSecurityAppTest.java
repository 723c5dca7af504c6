package com.wm.priberix.pages.mine.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priberix.setting.pages.DMSettingPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.MinePageFactory;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The settings page's login-password row shows "修改" for a user whose login password is set on the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class AccountSecurityAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void loginPasswordRowShowsTheServersPasswordState() throws Exception {
        Activity top = AppRun.start();
        UserManager.getInstance().loginWithPassword("13900139001", "1234", 0, 0, null, "", "");
        AppRun.until(() -> UserManager.getInstance().isLoggedIn(), 10000);
        ApiServer.running().shop().userByToken(UserManager.getInstance().getUserInfo().token).loginPassword = "pw1234";
        AppRun.click(top, "我的");
        AppRun.idle(1000);
        // the setting button at the mine page's top left
        Main.getInstance().getGANavigator().forward(MinePageFactory.createDefaultPageInfo().settingInfo.leftBtnArray.get(0).action);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMSettingPage, 5000));
        assertTrue(AppRun.until(() -> AppRun.find(AppRun.topPage(), "修改") != null, 10000));
        assertTrue(AppRun.find(AppRun.topPage(), "未设置") == null);
    }
}
