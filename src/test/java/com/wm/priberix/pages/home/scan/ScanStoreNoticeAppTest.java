package com.wm.priberix.pages.home.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.InStore;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.home.DMOfflineHomePage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * In-store mode: the in-store home's 扫一扫 (the store's left entry) opens the scan page, which names the store the
 * user is in and, the store having no self-service counter, shows its store notice, which a tap puts away.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ScanStoreNoticeAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void storeNoticeTapPutsItAway() throws Exception {
        Activity top = AppRun.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppRun.signIn("13800138000"); // the scan page asks for a signed-in user
        InStore.enter(top);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOfflineHomePage, 10000));
        Shop.Store store = ApiServer.running().shop().inStores.get(0);
        String scan = store.entries.get("leftIcon").get(0).getAsJsonObject().get("title").getAsString();
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(scan), 10000));

        AppRun.click(top, scan); // the in-store home's 扫一扫 (its header's, under the action bar's)
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMScanPage, 5000));
        assertEquals(store.storeName, ((TextView) AppRun.topPage().findViewWithTag("mStoreNameTV")).getText().toString());
        View notice = AppRun.topPage().findViewWithTag("mStoreNoticeTV,onClickStoreNotice");
        assertEquals(View.VISIBLE, notice.getVisibility());
        AppRun.touch(top, notice);
        assertEquals(View.GONE, notice.getVisibility());
    }
}
