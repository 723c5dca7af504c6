/*
 * Checks that the article category page loads its list one server page at a time. The test first
 * grows the first seeded category to 12 articles, so a 10-row first page leaves 第11篇 and 第12篇 for
 * a second page. It then scrolls the home until the floor's count label shows, taps the category,
 * and flings the list to its end until the last article appears. The private find helper locates
 * the page's ListView.
 */
package com.wm.priberix.pages.member;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The home's article floor counts a category's articles and opens its page, which lists them 10 a page: scrolled to the
 * end, it adds the server's next page (the one its answer names), not the one after.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ArticlePagesAppTest {

    /**
     * Runs after each test, pass or fail, so the next test starts with no app left running.
     */
    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void scrolledToTheEndItListsTheNextPage() throws Exception {
        // The server is started ahead of AppRun.start so the articles added below are already in
        // its data when the app first loads.
        ApiServer.start();
        JsonObject category = ApiServer.running().shop().articleCategories.get(0).getAsJsonObject();
        JsonArray articles = category.getAsJsonArray("articles");
        // With, say, 3 seeded articles, i runs from 4 to 12 and appends 9 copies titled 第4篇 to
        // 第12篇; each copy gets its own key so the entries stay distinct.
        for (int i = articles.size() + 1; i <= 12; i++) { // 12 articles: a second page of 2
            JsonObject a = articles.get(0).getAsJsonObject().deepCopy();
            a.addProperty("key", "more" + i);
            a.addProperty("title", "第" + i + "篇");
            articles.add(a);
        }
        Activity top = AppRun.start();
        View home = AppRun.listShowing(top, "红富士苹果 1kg");
        // Each pass scrolls 300 px and redraws, for at most 30 passes; with 12 articles, the loop
        // stops once a text equals "12篇".
        for (int i = 0; i < 30 && !AppRun.texts(top).contains(articles.size() + "篇"); i++) { // scrolled down to the floor
            home.scrollBy(0, 300);
            AppRun.render(top);
        }
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(articles.size() + "篇"));
        AppRun.click(top, category.get("category2Name").getAsString());
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMArticleCategoryPage, 5000));
        ListView list = find(AppRun.topPage(), ListView.class);
        // The first page must be in, at least 10 rows, before the list is flung, or the end would
        // be reached with nothing to load.
        assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10, 5000));
        for (int i = 0; i < 5 && AppRun.find(list, "第12篇") == null; i++) {
            list.smoothScrollBy(100000, 100); // the list stops at its end
            AppRun.idle(1000);
            AppRun.render(top);
        }
        // Both titles on the second page must be listed, which shows that page was added.
        assertTrue(AppRun.texts(top).toString(), AppRun.find(list, "第11篇") != null && AppRun.find(list, "第12篇") != null);
    }

    /**
     * Depth-first search that tests the view itself before its children and returns the first
     * match of the type, or null when no view in the tree matches.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
