package com.wm.priberix.pages.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.priberix.framework.utils.MD5enc;
import com.priberix.setting.pages.DMSettingPage;
import com.priberix.setting.pages.ForgetPasswordPage;
import com.priberix.setting.pages.PasswordChangePage;
import com.priberix.setting.view.code.PwdChangeView;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.MinePageFactory;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * A user with a login password: the settings' login-password row shows it set ("修改", not "未设置"); the row opens
 * the change page, which refuses a wrong old password and saves a new one after the right one; its "forget" link opens
 * the code page, which resets it with the phone's code.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PasswordForgetAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void changePagesForgetLinkOpensTheCodePage() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139001");
        u.loginPassword = "pw1234";
        AppRun.click(top, "我的");
        AppRun.touch(top, AppRun.topPage().findViewWithTag("leftTopBtnGnenerator").findViewById(R.id.niv_icon)); // settings button at the mine page's top left
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSettingPage, 5000));
        // the login-password row tells the server's password state: set, so "修改" and not "未设置"
        assertTrue(AppRun.until(() -> AppRun.find(AppRun.topPage(), "修改") != null, 10000));
        assertTrue(AppRun.find(AppRun.topPage(), "未设置") == null);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("tvLoginPwd,onClickLoginPwd"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof PasswordChangePage, 5000));
        View change = AppRun.topPage();
        changePassword(top, "pw0000", "abc12345");
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), AppRun.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(AppRun.topPage() == change);
        EditText etNew = change.findViewWithTag("etNew");
        etNew.setText("abc12345");
        AppRun.render(top);
        assertFalse(etNew.getLayout().getText().toString().contains("abc12345")); // the new password typed masked
        AppRun.touch(top, change.findViewWithTag("ivPwdShow"));
        AppRun.render(top);
        assertEquals("abc12345", etNew.getLayout().getText().toString()); // its show icon reveals it
        changePassword(top, "pw1234", "abc12345");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMSettingPage, 5000));
        assertEquals(MD5enc.MD5_2("abc12345"), u.loginPasswordMd5);

        AppRun.touch(top, AppRun.topPage().findViewWithTag("tvLoginPwd,onClickLoginPwd"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof PasswordChangePage, 5000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickForget"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof ForgetPasswordPage, 5000));
        AppRun.render(top);
        // the code page in its forget mode: titled so, it asks for a new password
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).containsAll(Arrays.asList("忘记密码", "设置新密码")));
        PwdChangeView pcv = AppRun.topPage().findViewWithTag("pcv");
        pcv.etPhoneNum.setText("13900139001");
        AppRun.touch(top, pcv.etPhoneCode);
        pcv.etPhoneCode.setText("12");
        AppRun.touch(top, pcv.findViewById(R.id.iv_code_clear)); // the code's clear icon empties it
        assertEquals("", pcv.etPhoneCode.getText().toString());
        pcv.etPhoneCode.setText("1234");
        pcv.etPhonePwd.setText("xyz67890");
        AppRun.touch(top, pcv.findViewById(R.id.iv_pwd_show)); // the show icon reveals the new password
        AppRun.render(top);
        assertEquals("xyz67890", pcv.etPhonePwd.getLayout().getText().toString());
        AppRun.touch(top, pcv.btnSubmit);
        assertTrue(AppRun.until(() -> MD5enc.MD5_2("xyz67890").equals(u.loginPasswordMd5), 5000));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof PasswordChangePage, 5000));
    }

    /** Types the old password and the new one twice on the change page on top, and saves. */
    private static void changePassword(Activity top, String old, String password) throws InterruptedException {
        View page = AppRun.topPage();
        ((EditText) page.findViewWithTag("etOld")).setText(old);
        ((EditText) page.findViewWithTag("etNew")).setText(password);
        ((EditText) page.findViewWithTag("etAnew")).setText(password);
        AppRun.touch(top, page.findViewWithTag("tvSave,onClickSave"));
    }
}
