/*
 * Starts the app under Robolectric, signs in, and forwards a link on the stub server through
 * Main's navigator. It then waits up to ten seconds for DMWebViewPage to be on top, renders it,
 * and compares the bounds of the two views it finds by tag. The app is stopped after each test, so
 * the next one starts fresh.
 */
package com.wm.priberix.pages.web;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A web link that asks for the user (dmNeedAuth=true) opens DMWebViewPage, its web content below its action bar. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WebAuthPageAppTest {

    @After
    public void stop() {
        // This runs after each test, pass or fail, so a running app never carries over into the
        // next test.
        AppRun.stop();
    }

    @Test
    public void authLinkOpensTheWebPageBelowItsBar() throws Exception {
        Activity top = AppRun.start();
        // The link needs a signed-in user, so the user signs in before the link is forwarded.
        AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward(ApiServer.running().baseUrl() + "/h5/activity.html?dmNeedAuth=true");
        // The failure message is the top page itself, so a timeout shows which page was open
        // instead.
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMWebViewPage, 10000));
        // The views are rendered before their bounds are read, because views that were never laid
        // out report 0 and would fail the bar.getBottom() > 0 check.
        AppRun.render(top);
        View bar = AppRun.topPage().findViewWithTag("mCustomActionBar");
        View content = AppRun.topPage().findViewWithTag("mWebViewContainer");
        // For example, a bar bottom of 144 with a content top of 144 passes, while a content top
        // of 0 (content hidden under the bar) fails.
        assertTrue(bar.getBottom() + " > " + content.getTop(), bar.getBottom() > 0 && content.getTop() >= bar.getBottom());
    }
}
