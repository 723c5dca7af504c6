package com.wm.priberix.pages.selfcheckout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The self-checkout scan page (DMCheckoutScanPage.actionPageIn): its cart entry (mCheckoutCartLayout) leaves the scan
 * page for the page it was opened from.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class, qualifiers = "w360dp-h3000dp")
public class CheckoutScanAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void cartEntryLeavesTheScanPage() throws Exception {
        AppRun.start();
        DMCheckoutScanPage.actionPageIn(Main.getInstance().getGANavigator());
        AppRun.until(() -> AppRun.topPage() instanceof DMCheckoutScanPage, 5000);
        assertTrue(AppRun.topPage() instanceof DMCheckoutScanPage);

        AppRun.topPage().findViewWithTag("mCheckoutCartLayout,mOnClickGotoCart").performClick();
        AppRun.until(() -> !(AppRun.topPage() instanceof DMCheckoutScanPage), 5000);
        assertFalse(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMCheckoutScanPage);
    }
}
