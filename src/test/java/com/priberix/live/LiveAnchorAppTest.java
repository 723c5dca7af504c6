/*
 * Runs the whole app under Robolectric, with MMKV replaced by a shadow and the application loaded
 * lazily. It checks the anchor's side of a live room that has not started. After signing in and
 * granting the camera, microphone and storage permissions, opening activity 15 must push the
 * anchor page and show a new dialog whose text contains the start notice. AppRun drives the app
 * and is stopped after each test.
 */
package com.priberix.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberix.live.zhibo.anchor.DMPLiveAnchorPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;

import com.wm.priberix.PriberixApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** Live, anchor side: a signed-in anchor opens a room that hasn't started; the page tells when it starts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class LiveAnchorAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void anchorOpensARoomNotYetStarted() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13700137000");
        // the anchor has let the app use the camera, the microphone and the storage
        shadowOf(top.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The dialog shown before entering is kept, so the wait below succeeds only once a
        // different dialog appears.
        Dialog before = ShadowDialog.getLatestDialog();
        DMPLiveAnchorPage.enterV2("15"); // as the debug page opens it
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != before, 5000));
        // If the check fails, the message names the actual top page.
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMPLiveAnchorPage);
        StringBuilder shown = new StringBuilder();
        // Gathers the texts of the whole dialog window, so the notice is found wherever it sits.
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("您的直播间将在"));
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by '|'. Buttons
     * and EditTexts extend TextView, so their texts are included too.
     */
    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
