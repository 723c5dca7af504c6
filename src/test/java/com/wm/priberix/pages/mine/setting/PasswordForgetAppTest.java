package com.wm.priberix.pages.mine.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priberix.setting.pages.DMSettingPage;
import com.priberix.setting.pages.ForgetPasswordPage;
import com.priberix.setting.pages.PasswordChangePage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.MinePageFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Arrays;

/**
 * A user with a login password: the settings' login-password row shows it set ("修改", not "未设置"); the row opens
 * the change page, whose "forget" link opens the code page that resets it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class PasswordForgetAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void changePagesForgetLinkOpensTheCodePage() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139001").loginPassword = "pw1234";
        // the setting button at the mine page's top left
        Main.getInstance().getGANavigator().forward(MinePageFactory.createDefaultPageInfo().settingInfo.leftBtnArray.get(0).action);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSettingPage, 5000));
        // the login-password row tells the server's password state: set, so "修改" and not "未设置"
        assertTrue(AppRun.until(() -> AppRun.find(AppRun.topPage(), "修改") != null, 10000));
        assertTrue(AppRun.find(AppRun.topPage(), "未设置") == null);
        AppRun.topPage().findViewWithTag("tvLoginPwd,onClickLoginPwd").performClick();
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof PasswordChangePage, 5000));
        AppRun.topPage().findViewWithTag("onClickForget").performClick();
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof ForgetPasswordPage, 5000));
        AppRun.render(top);
        // the code page in its forget mode: titled so, it asks for a new password
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).containsAll(Arrays.asList("忘记密码", "设置新密码")));
    }
}
