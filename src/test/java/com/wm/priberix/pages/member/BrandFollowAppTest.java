package com.wm.priberix.pages.member;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMLoginPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * The brand page's follow button: a guest's tap leads to sign-in, and signed in there, the follow goes on (the login
 * page's success link) and counts the user among the brand's followers; an unfollow, confirmed, takes the user off.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class BrandFollowAppTest {

    private static final String BRAND_PAGE = "app://DMBrandDetailPage?brandHouseId=1";

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void followCountsAndUnfollowTakesOff() throws Exception {
        Activity top = AppRun.start();
        Main.getInstance().getGANavigator().forward(BRAND_PAGE);
        assertTrue(AppRun.texts(top).toString(), shows(top, "1280人关注"));
        AppRun.click(top, "关注");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMLoginPage, 3000));
        // signed in there, the login page goes on with the tapped follow (its success link)
        AppRun.signInWithPassword("13900139000");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMBrandDetailPage, 5000));
        assertTrue(AppRun.texts(top).toString(), shows(top, "1281人关注") && AppRun.texts(top).contains("已关注"));

        AppRun.click(top, "已关注");
        AppRun.touch(top, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(AppRun.texts(top).toString(), shows(top, "1280人关注") && AppRun.texts(top).contains("关注"));
    }

    /** Lets the page load, drawing the window (the zoom list builds its rows on a draw), until it shows the text. */
    private static boolean shows(Activity top, String text) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            AppRun.render(top);
            if (AppRun.texts(top).contains(text)) {
                return true;
            }
            AppRun.until(() -> false, 100);
        }
        return false;
    }
}
