package com.wm.priberix.pages.member;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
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

/** The article category page: a signed-in user's praise of an article is counted and shown on its row. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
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
        Main.getInstance().getGANavigator().forward("app://DMArticleCategoryPage?article1stCat=" + category.get("article1stCat").getAsString()
                + "&article2edCat=" + category.get("article2edCat").getAsString());
        assertTrue(AppRun.texts(top).toString(), shows(top, "冬日暖身羊肉汤") && AppRun.texts(top).contains("86"));
        View row = AppRun.find(top.getWindow().getDecorView(), "冬日暖身羊肉汤");
        while (row.findViewById(R.id.article_content_like_image) == null) {
            row = (View) row.getParent();
        }
        AppRun.touch(top, row.findViewById(R.id.article_content_like_image));
        assertTrue(AppRun.texts(top).toString(), shows(top, "87"));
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
