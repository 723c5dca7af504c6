/*
 * Signs in by password, opens the first store's pop shop page through PopShopAppTest.open, and
 * taps the follow view twice. After each step it polls the page's texts for up to 5 seconds: the
 * count goes from 0 to 1 with "已关注" shown, then back to 0 with it gone. Every assertion prints the
 * texts when it fails.
 */
package com.wm.priberix.pages.popshop;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The pop shop page's follow button: a signed-in user's follow is counted and shown as followed, a second tap unfollows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PopFollowAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void followIsCountedAndUndone() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        Shop.Store store = ApiServer.running().shop().stores.get(0);
        PopShopAppTest.open(top, store);
        // The count has to start at 0, so the number after each tap is known.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("0人关注"), 5000));
        // The same view toggles; the first tap follows the store.
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.pop_shop_store_follow_view));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("1人关注")
                && AppRun.texts(top).contains("已关注"), 5000));
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.pop_shop_store_follow_view));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("0人关注")
                && !AppRun.texts(top).contains("已关注"), 5000));
    }
}
