package com.wm.priberix.pages.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.priberix.setting.view.code.PwdChangeView;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;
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
 * The user's info page: its personal-info entry opens the personal info, which shows the user's real name and whose name row opens the name's edit page, whose submit saves
 * a new name; its nickname row opens the same edit page for the nickname, which refuses a name the page's checks refuse
 * and saves a good one, shown back on the user info; its phone row sends the user to verify the old phone first, then to give the new
 * one, which another user's phone may not be; changed, the user signs in again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class UserInfoAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void personalInfoNicknameAndPhone() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMUserInfoPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMUserInfoPage, 5000));
        AppRun.idle(1000);

        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickPersonalInfo"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPersonalInfoPage, 5000));
        // the server's personal info for the user's phone: the name row shows its real name
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("张会员"), 5000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("tvInfoName,onInfoName"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof MyInfoChangeEditPage, 5000));
        submit(top, "李会员");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPersonalInfoPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("李会员"), 5000));
        Main.getInstance().getGANavigator().backward();
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMUserInfoPage, 5000));

        AppRun.touch(top, AppRun.topPage().findViewWithTag("tvNick,onClickNick"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof MyInfoChangeEditPage, 5000));
        View edit = AppRun.topPage();
        submit(top, "周");
        assertEquals("请输入2-10个字的昵称", ShadowToast.getTextOfLatestToast());
        submit(top, "周小明 88!");
        assertEquals("昵称只能输入字母、数字、下划线及其组合", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.topPage() == edit);
        submit(top, "果园小周");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMUserInfoPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("果园小周"), 5000));
        assertEquals("果园小周", u.nickname);

        // the phone row: the old phone's code first, then the new phone with its code; one another user has is refused,
        // another one is the user's from now on, who signs in again with it
        ApiServer.running().shop().login("13800138111", "1234");
        AppRun.touch(top, AppRun.topPage().findViewWithTag("rlBindPhone,onClickBindPhone"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMVerifyOldPhonePage, 5000));
        PwdChangeView pcv = AppRun.topPage().findViewWithTag("pcvPhone");
        pcv.etPhoneCode.setText("1234");
        AppRun.touch(top, pcv.btnSubmit);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMChangeNewPhonePage, 5000));
        PwdChangeView next = AppRun.topPage().findViewWithTag("pcvPhone");
        next.etPhoneNum.setText("13800138111");
        next.etPhoneCode.setText("5678");
        AppRun.touch(top, next.btnSubmit);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                AppRun.until(() -> "该手机号已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()), 5000));
        next.etPhoneNum.setText("13700137000");
        AppRun.touch(top, next.btnSubmit);
        assertTrue(AppRun.until(() -> "13700137000".equals(u.phone), 5000));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMLoginPage, 5000));
    }

    /** Types the text on the edit page on top and taps its submit. */
    private static void submit(Activity top, String text) throws InterruptedException {
        ((EditText) AppRun.topPage().findViewWithTag("etContent")).setText(text);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("btnSubmit,onSubmit"));
    }
}
