package com.wm.priberix.pages.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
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

/** The search feedback page's submit: refused without a text; the signed-in user's text reaches the server, and the page goes back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SearchFeedbackAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13900139005");
        Main.getInstance().getGANavigator().forward("app://DMSearchFeedbackPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSearchFeedbackPage, 5000));
        // The page reference is kept so that leaving it shows as the top page no longer being this
        // view.
        View page = AppRun.topPage();
        View submit = AppRun.find(page, "提交");
        AppRun.touch(top, submit);
        // String.valueOf turns a missing toast into "null", so a failed comparison still shows a
        // readable value.
        assertEquals("请输入建议内容~", String.valueOf(ShadowToast.getTextOfLatestToast()));

        ((EditText) page.findViewWithTag("mContentET")).setText("搜不到有机菠菜");
        AppRun.touch(top, submit);
        assertTrue(AppRun.until(() -> AppRun.topPage() != page, 10000));
        assertEquals("已经收到您的反馈，我们会尽快处理~", String.valueOf(ShadowToast.getTextOfLatestToast()));
        Shop shop = ApiServer.running().shop();
        // Exactly one entry proves the empty submit never reached the server.
        assertEquals(1, shop.searchFeedbacks.size());
        assertEquals("搜不到有机菠菜", shop.searchFeedbacks.get(0).get("content").getAsString());
        assertEquals(user.userId, shop.searchFeedbacks.get(0).get("userId").getAsString());
    }
}
