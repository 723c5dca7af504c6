package com.wm.priberix.pages.mine.user;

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

/**
 * The user's info page: its phone row sends a user who has a phone to verify it first; its personal-info entry opens
 * the personal info, which shows the user's real name and whose name row opens the name's edit page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class UserInfoAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void phoneRowAndPersonalInfo() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMUserInfoPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMUserInfoPage, 5000));
        AppRun.idle(1000);

        AppRun.topPage().findViewWithTag("rlBindPhone,onClickBindPhone").performClick();
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMVerifyOldPhonePage, 5000));
        Main.getInstance().getGANavigator().backward();
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMUserInfoPage, 5000));

        AppRun.topPage().findViewWithTag("onClickPersonalInfo").performClick();
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPersonalInfoPage, 5000));
        // the server's personal info for the user's phone: the name row shows its real name
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("张会员"), 5000));
        AppRun.topPage().findViewWithTag("tvInfoName,onInfoName").performClick();
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof MyInfoChangeEditPage, 5000));
    }
}
