/*
 * Checks that a signed-in viewer who never joins room 20's lottery is shown LotteryUngetDialog
 * once the draw is heard, and that its 知道了 button closes it. The viewer signs in first. The
 * anchor's phone then opens and starts the room through the stub server, and the viewer enters it
 * and only waits; nothing is commented.
 */
package com.priberix.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.priberix.live.zhibo.audience.DMPLiveAudiencePage;
import com.priberix.live.zhibo.dialog.LotteryUngetDialog;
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

/**
 * Live lottery, a member who didn't join: when the room hears the draw (room message 14), the lottery's result shows
 * the other dialog (LotteryUngetDialog; nobody joined, so no winners), which its button closes.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class LiveLotteryUngetAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void aMemberWhoDidNotJoinGetsTheOtherDialog() throws Exception {
        Activity top = AppRun.start();
        AppRun.signIn("13900139005");
        LiveAudienceAppTest.anchorStartsRoom("20");
        DMPLiveAudiencePage.enterV2("20");

        // The long wait leaves time for the draw. The dialog must also be showing, not only
        // created.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof LotteryUngetDialog
                && ShadowDialog.getLatestDialog().isShowing(), 120000));
        Dialog unget = ShadowDialog.getLatestDialog();
        // The button is found by its text inside the dialog's own window.
        AppRun.touch(top, AppRun.find(unget.getWindow().getDecorView(), "知道了"));
        // This is checked right after the touch, with no wait.
        assertFalse(unget.isShowing());
    }
}
