package com.wm.priberix.pages.member;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** All the brands page lists the server's brands under their index letters; a brand opens its detail page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class BrandAllListAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void brandsListedByLetterOpenTheirDetail() throws Exception {
        Activity top = AppRun.start();
        // The page is opened straight through Main's navigator, with no tap from the home.
        Main.getInstance().getGANavigator().forward("app://DMBrandAllListPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMBrandAllListPage, 5000));
        View page = AppRun.topPage();
        RecyclerView rows = page.findViewWithTag("recyclerView");
        assertTrue(AppRun.until(() -> rows.getAdapter().getItemCount() == 4, 5000)); // a row for each of G, L, M, R
        // The rows' texts are looked up only after this draw, so the finds below see laid-out
        // rows.
        AppRun.render(top);
        assertNotNull(AppRun.find(page, "牧场乳业"));
        assertNotNull(AppRun.find(page, "麦香坊")); // the second brand under M
        assertNotNull(AppRun.find(page, "果园鲜"));
        AppRun.click(top, "牧场乳业");
        // On failure, the message names whatever page is on top instead.
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMBrandDetailPage, 5000));
    }
}
