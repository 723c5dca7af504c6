package com.wm.priberix.pages.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The neighbourhood post page (app://DMFocusPublishPage, opened by the show view's add button): publishing without a
 * title is refused; the topic row opens the topic list, which lists the store's topics that the server answers.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class FocusPublishAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void publishWithoutTitleIsRefusedAndTopicRowOpensTopics() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000"); // the page asks for a signed-in user
        AppRun.until(() -> AppRun.texts(top).contains("会员"), 5000);
        AppRun.click(top, "会员");
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("晒一晒"), 10000));
        AppRun.click(top, "晒一晒");
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("苹果小兔子"), 10000)); // the show list loaded
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.mShowAddTopic)); // the show view's add button
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMFocusPublishPage, 5000));
        View page = AppRun.topPage();
        ((EditText) page.findViewWithTag("etContent")).setText("今天的早餐"); // the button takes taps once something is written
        AppRun.touch(top, page.findViewWithTag("btPublish,btPublishClick"));
        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());

        AppRun.touch(top, page.findViewWithTag("rlTopic,rlTopicClick"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMFocusTopicListPage, 5000));
        assertTrue(AppRun.until(() -> AppRun.find(AppRun.topPage(), "我的早餐") != null
                && AppRun.find(AppRun.topPage(), "果盘创意") != null, 5000));
    }
}
