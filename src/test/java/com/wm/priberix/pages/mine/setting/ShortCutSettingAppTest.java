/*
 * Signs in and walks from the mine tab through the settings to the shortcut page. It then adds the
 * member-code shortcut and confirms it in the dialog. Finally it asks the activity's
 * ShortcutManager for a pinned shortcut labelled "会员码".
 */
package com.wm.priberix.pages.mine.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ShortcutManager;

import com.priberix.setting.pages.DMSettingPage;
import com.priberix.setting.pages.DMShortCutSettingPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.MinePageFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** The settings' shortcut row opens the shortcut page; adding the member-code shortcut, once confirmed, pins it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ShortCutSettingAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void memberCodeShortcutIsPinnedOnceConfirmed() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        AppRun.click(top, "我的");
        AppRun.touch(top, AppRun.topPage().findViewWithTag("leftTopBtnGnenerator").findViewById(R.id.niv_icon)); // settings button at the mine page's top left
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSettingPage, 5000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickShortCut"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMShortCutSettingPage, 5000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onAddVipCodeShortCut"));
        // The confirm button is found by its text in the decor view of the latest dialog, so that
        // dialog must be the one opened by the tap just before.
        AppRun.touch(top, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立刻添加"));
        ShortcutManager shortcuts = top.getSystemService(ShortcutManager.class);
        // contentEquals compares the label's text because getShortLabel returns a CharSequence;
        // anyMatch passes if any pinned shortcut has that label.
        assertTrue(shortcuts.getPinnedShortcuts().stream().anyMatch(s -> "会员码".contentEquals(s.getShortLabel())));
    }
}
