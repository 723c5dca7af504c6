package com.wm.priberix.preference;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import com.wm.priberix.dto.LoginResultBean1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored session is the token: without one (never kept, or cleared at logout) there is no user. */
@RunWith(RobolectricTestRunner.class)
public class LoginPreferenceTest {

    @Test
    public void noTokenMeansNoUser() {
        LoginPreference prefs = LoginPreference.getInstance(RuntimeEnvironment.getApplication());
        LoginResultBean1 user = new LoginResultBean1();
        user.loginId = "u100"; // the user's other fields kept, but no token
        prefs.updateUser(user);
        assertNull(prefs.getUserInfo());

        user.token = "tok-1";
        prefs.updateUser(user);
        assertNotNull(prefs.getUserInfo());
        prefs.onLogout();
        assertNull(prefs.getUserInfo());
    }
}
