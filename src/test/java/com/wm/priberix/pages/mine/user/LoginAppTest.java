/*
 * Signs in through the home page's "登录" entry, using the card on the login page that takes a phone
 * number and a code. A too-short number is refused with a toast when a code is requested. Clearing
 * the number leaves the submit button disabled and the user signed out. A valid number with the
 * code "1234" signs in. The last checks compare the app's phone with the stub server's user for
 * the same token.
 */
package com.wm.priberix.pages.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.priberix.setting.view.code.PwdChangeView;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** Sign-in from the home page's "登录" bar with phone and SMS code: a wrong or empty number is refused; the code signs in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class LoginAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void signInWithPhoneAndCode() throws Exception {
        Activity top = AppRun.start();
        AppRun.click(top, "登录");
        View page = AppRun.topPage();
        assertTrue(page instanceof DMLoginPage);
        // The page holds two cards; the test uses the one whose getType() is 0, taking the second
        // card when the first has another type.
        PwdChangeView card = page.findViewById(R.id.login_card_view_1);
        if (card.getType() != 0) {
            card = page.findViewById(R.id.login_card_view_2);
        }
        EditText phone = card.findViewById(R.id.et_phone_num);
        EditText code = card.findViewById(R.id.et_phone_code);

        AppRun.touch(top, phone);
        phone.setText("12345");
        AppRun.touch(top, card.findViewById(R.id.tv_getcode));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // Ticks the protocol box only when it is unticked, since touching a ticked box would
        // untick it; it stays ticked for the submits below.
        if (!card.getProtocolChecked()) {
            AppRun.touch(top, card.findViewById(R.id.protocol_check_box));
        }
        AppRun.touch(top, card.findViewById(R.id.iv_phone_clear)); // the number's clear icon empties it
        assertEquals("", phone.getText().toString());
        AppRun.touch(top, card.findViewById(R.id.btn_submit)); // without phone and code it takes no tap
        // The disabled state, and not only the missing sign-in, shows that the button refuses a
        // tap while both fields are empty.
        assertFalse(card.findViewById(R.id.btn_submit).isEnabled());
        assertFalse(UserManager.getInstance().isLoggedIn());

        AppRun.touch(top, phone);
        phone.setText("13800138000");
        AppRun.touch(top, card.findViewById(R.id.tv_getcode));
        AppRun.touch(top, code);
        code.setText("1234");
        AppRun.touch(top, card.findViewById(R.id.btn_submit));
        // Waits for the sign-in request and the user info to settle before the checks.
        AppRun.idle(1500);
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("13800138000", UserManager.getInstance().getUserInfo().phone);
        assertEquals("13800138000",
                ApiServer.running().shop().userByToken(UserManager.getInstance().getUserInfo().token).phone);
    }
}
