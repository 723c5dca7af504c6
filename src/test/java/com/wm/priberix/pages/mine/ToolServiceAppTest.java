package com.wm.priberix.pages.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.mine.user.DMSuggestionPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The tool and service page of one position (the link of the mine tab's tools) lists that position's buttons; one opens its page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ToolServiceAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void positionsButtonsAreListed() throws Exception {
        Activity top = AppRun.start();
        AppRun.signIn("13900139007"); // the suggestion page asks for a signed-in user
        AppRun.tapOnMine(top, "便民服务"); // the tools module's "more"
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMToolServiceSecondPage, 5000));
        View page = AppRun.topPage();
        assertTrue(AppRun.until(() -> AppRun.find(page, "意见反馈") != null, 10000));
        assertNotNull(AppRun.find(page, "便民服务"));
        assertNotNull(AppRun.find(page, "在线客服"));
        assertNull(AppRun.find(page, "我的收藏"));
        AppRun.touch(top, AppRun.find(page, "意见反馈"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSuggestionPage, 5000));
    }
}
