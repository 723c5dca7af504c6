package com.wm.priberix.pages.member;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The article category page (opened from the home's article floor): a signed-in user's praise of an article is counted
 * and shown on its row; back from the article's web page, the row shows the counts the server has now (another
 * reader's praise given meanwhile).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ArticlePraiseAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void praiseIsCounted() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        JsonObject category = ApiServer.running().shop().articleCategories.get(0).getAsJsonObject();
        View home = AppRun.listShowing(top, "红富士苹果 1kg");
        String name = category.get("category2Name").getAsString();
        for (int i = 0; i < 30 && AppRun.find(home, name) == null; i++) { // scrolled down to the article floor
            home.scrollBy(0, 300);
            AppRun.render(top);
        }
        AppRun.click(top, name);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMArticleCategoryPage, 5000));
        assertTrue(AppRun.texts(top).toString(), shows(top, "冬日暖身羊肉汤") && AppRun.texts(top).contains("86"));
        View row = AppRun.find(top.getWindow().getDecorView(), "冬日暖身羊肉汤");
        while (row.findViewById(R.id.article_content_like_image) == null) {
            row = (View) row.getParent();
        }
        AppRun.touch(top, row.findViewById(R.id.article_content_like_image));
        assertTrue(AppRun.texts(top).toString(), shows(top, "87"));

        AppRun.click(top, "冬日暖身羊肉汤"); // its web page
        assertTrue(AppRun.until(() -> !(AppRun.topPage() instanceof DMArticleCategoryPage), 5000));
        String other = ApiServer.running().shop().login("13900139009", "1234"); // another reader praises it meanwhile
        String answer = AppRun.post("/mancms/member/praise", other, "{\"key\":\"a1\"}");
        assertTrue(answer, answer.contains("\"praiseCount\":\"88\""));
        Main.getInstance().getGANavigator().backward();
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMArticleCategoryPage, 5000));
        assertTrue(AppRun.texts(top).toString(), shows(top, "88") && AppRun.texts(top).contains("1200"));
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
