package com.wm.priberix.pages.selfcheckout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.model.StorageModel;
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
 * The self-checkout scan page (DMCheckoutScanPage.actionPageIn), opened as the self-checkout flow opens it: after its
 * web page saved the chosen store (the storage bridge's "selfcheckout.address"; without one the page goes back at
 * once). It shows, and its cart entry (mCheckoutCartLayout) leaves it for the page it was opened from.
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
        Activity top = openScanPage();

        View cart = AppRun.topPage().findViewWithTag("mCheckoutCartLayout,mOnClickGotoCart");
        assertTrue(cart.isShown());
        cart.performClick();
        AppRun.until(() -> !(AppRun.topPage() instanceof DMCheckoutScanPage), 5000);
        assertFalse(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMCheckoutScanPage);
    }

    /** Starts the app, saves the self-checkout store as the flow's web page does and opens the scan page; it shows. */
    static Activity openScanPage() throws Exception {
        Activity top = AppRun.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new StorageModel().set("{\"key\":\"selfcheckout.address\",\"value\":\"{\\\"storeId\\\":\\\"101\\\",\\\"venderId\\\":\\\"1\\\"}\"}", null);
        DMCheckoutScanPage.actionPageIn(Main.getInstance().getGANavigator());
        AppRun.until(() -> AppRun.topPage() instanceof DMCheckoutScanPage && AppRun.topPage().isShown(), 5000);
        AppRun.render(top);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMCheckoutScanPage);
        assertTrue(AppRun.topPage().isShown());
        return top;
    }
}
