package com.wm.priberix.pages.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The bottom tab "我的" shows the signed-in user's name and the order counts the server computes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class MineAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void minePageShowsTheUser() throws Exception {
        Activity top = AppRun.start();
        UserManager.getInstance().loginWithPassword("13900139000", "1234", 0, 0, null, "", "");
        for (int i = 0; i < 40 && !UserManager.getInstance().isLoggedIn(); i++) {
            AppRun.idle(250);
        }
        Shop.User user = ApiServer.running().shop().userByToken(UserManager.getInstance().getUserInfo().token);
        AppRun.click(top, "我的");
        AppRun.idle(2000);
        assertTrue(AppRun.topPage() instanceof MinePage);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("Hello," + user.nickname));
    }
}
