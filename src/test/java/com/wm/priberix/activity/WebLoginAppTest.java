/*
 * Drives the app from launch to the sign-in screen through a link followed inside a pushed web
 * page, then checks the phone field's clear button. Push.openWeb opens the web screen on the stub
 * server's page. Push.followLink hands the page a type 7 link and returns the Intent the app would
 * start. The test builds the sign-in screen from that Intent itself.
 */
package com.wm.priberix.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;


/**
 * A pushed web page's sign-in link (unilink type 7), with nobody signed in to the activity screens, opens the sign-in
 * screen; a typed phone number brings up its clear button, which empties the field and goes.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WebLoginAppTest {

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void webLinkOpensTheSignIn() throws Exception {
        Activity top = AppRun.start();
        String url = ApiServer.running().baseUrl() + "/?id=7";
        Activity web = Push.openWeb(top, url);
        Intent next = Push.followLink(web, url, "{\"type\":7}");
        // The Intent is only inspected here, not started; its component names the screen the link
        // resolves to.
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
        EditText phone = login.findViewById(R.id.login_phone_edit);
        View clear = login.findViewById(R.id.user_phone_clear);
        phone.setText("13800000000");
        // Any typed text is enough to bring the clear button up.
        assertEquals(View.VISIBLE, clear.getVisibility());
        AppRun.touch(login, clear);
        // One touch both empties the field and hides the button again.
        assertEquals("", phone.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
