/*
 * Signs in, forwards to the debug page and drives its three actions through views found by tag. A
 * route typed into etForward opens DMAboutPage, and going backward must return to the same debug
 * view instance. A typed activity id is saved to PrefsHelper under "activityId" and the input is
 * emptied. The onPullStream button opens DMPLiveAudiencePage.
 */
package com.wm.priberix.pages.mine.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.priberix.live.zhibo.audience.DMPLiveAudiencePage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.DMAboutPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The debug page (the user info page's debug row opens it in a test build): a typed route opens its page, the typed
 * activity id is saved and the field cleared, and the pull-stream button opens the audience page of the live room.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class DebugAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void debugPageForwardsSavesAndPulls() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139003");
        Main.getInstance().getGANavigator().forward("app://DebugPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DebugPage, 5000));
        // The debug view is held once, so the identity check after backward proves the navigator
        // returned to this instance and not to a new one.
        View debug = AppRun.topPage();

        ((EditText) debug.findViewWithTag("etForward")).setText("app://DMAboutPage");
        // The action buttons are found by their tags and touched as views, not clicked by text.
        AppRun.touch(top, debug.findViewWithTag("onClickForward"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMAboutPage, 5000));
        Main.getInstance().getGANavigator().backward();
        // Compares by reference: a newly built debug page would fail here even if it showed the
        // same content.
        assertTrue(AppRun.until(() -> AppRun.topPage() == debug, 5000));

        EditText input = debug.findViewWithTag("inputEt");
        input.setText("15");
        AppRun.touch(top, debug.findViewWithTag("onSaveActityId"));
        // The field must be empty right after the save, which shows the page clears it itself.
        assertEquals("", input.getText().toString());
        // The saved id is read back through PrefsHelper as the string that was typed.
        assertEquals("15", PrefsHelper.getString("activityId"));

        AppRun.touch(top, debug.findViewWithTag("onPullStream"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPLiveAudiencePage, 5000));
    }
}
