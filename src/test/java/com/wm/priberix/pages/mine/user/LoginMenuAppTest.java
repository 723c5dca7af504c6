/*
 * Opens the login page from "登录" and taps the "密码登录" menu text. It then checks which of the page's
 * two cards is shown and that the menu now offers "验证码登录".
 */
package com.wm.priberix.pages.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.priberix.setting.view.code.PwdChangeView;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The login page's action bar text menu ("密码登录") switches to password sign-in, and then offers the code sign-in back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class LoginMenuAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void menuSwitchesToPasswordSignIn() throws Exception {
        Activity top = AppRun.start();
        AppRun.click(top, "登录");
        View page = AppRun.topPage();
        assertTrue(page instanceof DMLoginPage);

        AppRun.click(top, "密码登录");
        // Gives the card switch time to finish before visibility is read.
        AppRun.idle(1500);
        PwdChangeView one = page.findViewById(R.id.login_card_view_1);
        PwdChangeView two = page.findViewById(R.id.login_card_view_2);
        // After the switch exactly one card should be visible; the assert below rules out both or
        // neither, so shown is the password card whose type is checked next.
        PwdChangeView shown = one.isShown() ? one : two;
        assertTrue(one.isShown() != two.isShown());
        assertEquals(PwdChangeView.TYPE_PWD_LOGIN, shown.getType());
        assertTrue(AppRun.texts(top).contains("验证码登录"));
    }
}
