/*
 * Starts the app for its first run and finds the store guide as a visible direct child of the home
 * page. It touches that guide and checks three results: the guide child is gone, the stored flag
 * that asks for the guide is cleared, and the home page shows the name of stub-server good 100001.
 */
package com.wm.priberix.pages.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** On the first start the home page shows the store guide over itself; a tap on it leads on to the home page alone. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class GuideAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void firstStartShowsTheStoreGuideAndATapLeadsOnToHome() throws Exception {
        Activity top = AppRun.start();
        HomePage home = (HomePage) AppRun.topPage();
        View guide = child(home, HomeStoreGuideView.class);
        // The null check comes first, so a missing guide fails the assertion instead of throwing
        // on isShown.
        assertTrue(guide != null && guide.isShown());
        AppRun.touch(top, guide);
        AppRun.render(top);
        assertNull(child(home, HomeStoreGuideView.class));
        assertFalse(PriberixPrefs.isHomeStoreGuideNeedShow());
        assertTrue(AppRun.texts(top).contains(ApiServer.running().shop().goods.get("100001").name));
    }

    private static View child(ViewGroup parent, Class<?> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // Only direct children are searched, not the whole tree. A matching child that is GONE
            // or INVISIBLE counts as absent, so removal and hiding both make this return null.
            if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        return null;
    }
}
