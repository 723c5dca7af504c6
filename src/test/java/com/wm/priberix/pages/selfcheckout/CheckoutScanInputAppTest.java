/*
 * Opens the scan page through CheckoutScanAppTest.openScanPage and taps the "手动输入" menu. It then
 * checks, using isShown on views found by tag, that the code input appears, the cart entry is
 * hidden, and "切换扫码" is present.
 */
package com.wm.priberix.pages.selfcheckout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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

/**
 * The self-checkout scan page's bar menu "手动输入" puts the code input (mCheckoutInputCodeView) in the place of the
 * scan and its cart entry.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CheckoutScanInputAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void menuSwitchesToManualInput() throws Exception {
        Activity top = CheckoutScanAppTest.openScanPage();
        View page = AppRun.topPage();
        // The tagged input is already in the page before the tap but not shown; if it were absent,
        // findViewWithTag would return null and the call would fail.
        assertFalse(page.findViewWithTag("mCheckoutInputCodeView").isShown());

        View menu = AppRun.find(page, "手动输入");
        assertNotNull(AppRun.texts(top).toString(), menu);
        assertTrue(menu.isShown());
        AppRun.touch(top, menu);
        // The page is rendered after the tap, before the shown states are read.
        AppRun.render(top);
        assertTrue(page.findViewWithTag("mCheckoutInputCodeView").isShown());
        assertFalse(page.findViewWithTag("mCheckoutCartLayout,mOnClickGotoCart").isShown());
        // Only this label's presence is checked, not whether it is shown.
        assertNotNull(AppRun.find(page, "切换扫码"));
    }
}
