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
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * In-store mode: the scan page names the store the user is in and, the store having no self-service counter, shows
 * its store notice, which a tap puts away.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class ScanStoreNoticeAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void storeNoticeTapPutsItAway() throws Exception {
        Activity top = AppRun.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        InStore.enter(top);

        AppRun.signIn("13800138000"); // the scan page asks for a signed-in user
        Main.getInstance().getGANavigator().forward("app://DMScanPage?scanType=" + DMScanPage.TYPE_COMMON);
        AppRun.idle(1500);
        assertTrue(AppRun.topPage().getClass().getName(), AppRun.topPage() instanceof DMScanPage);
        assertEquals(InStore.STORE_NAME, ((TextView) AppRun.topPage().findViewWithTag("mStoreNameTV")).getText().toString());
        View notice = AppRun.topPage().findViewWithTag("mStoreNoticeTV,onClickStoreNotice");
        assertEquals(View.VISIBLE, notice.getVisibility());
        AppRun.touch(top, notice);
        assertEquals(View.GONE, notice.getVisibility());
    }
}
