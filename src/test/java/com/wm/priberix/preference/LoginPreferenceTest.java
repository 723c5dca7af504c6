package com.wm.priberix.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.wm.priberix.dto.LoginResultBean1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginPreferenceTest {

    @Test
    public void sessionIsKeptInPreferencesUntilLogout() {
        Context context = RuntimeEnvironment.getApplication();
        LoginResultBean1 user = new LoginResultBean1();
        user.token = "tok-1";
        user.loginId = "u100";
        user.phone = "13800000000";
        user.nickname = "Ann";

        LoginPreference.getInstance(context).updateUser(user);

        // Read back from the stored preferences file, not from the object written.
        assertEquals("tok-1", context.getSharedPreferences(LoginPreference.USER_LOGIN, Context.MODE_PRIVATE).getString("token", null));
        LoginResultBean1 stored = LoginPreference.getInstance(context).getUserInfo();
        assertEquals("tok-1", stored.token);
        assertEquals("u100", stored.loginId);
        assertEquals("Ann", stored.nickname);

        LoginPreference.getInstance(context).onLogout();
        assertNull(LoginPreference.getInstance(context).getUserInfo());
    }
}
