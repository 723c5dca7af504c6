package com.wm.priberix.pages.selfcheckout;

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
 * once, and opened again later it isn't left beneath). It shows, and its cart entry (mCheckoutCartLayout) leaves it for
 * the page it was opened from.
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
        Activity top = AppRun.start();
        View home = AppRun.topPage();
        DMCheckoutScanPage.actionPageIn(Main.getInstance().getGANavigator()); // no store saved yet: it goes back
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() == home, 5000));
        AppRun.idle(1000);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() == home && home.isShown());
        openScanPage(top);

        View cart = AppRun.topPage().findViewWithTag("mCheckoutCartLayout,mOnClickGotoCart");
        assertTrue(cart.isShown());
        cart.performClick();
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() == home, 5000));
    }

    /** Starts the app, saves the self-checkout store as the flow's web page does and opens the scan page; it shows. */
    static Activity openScanPage() throws Exception {
        Activity top = AppRun.start();
        openScanPage(top);
        return top;
    }

    static void openScanPage(Activity top) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        new StorageModel().set("{\"key\":\"selfcheckout.address\",\"value\":\"{\\\"storeId\\\":\\\"101\\\",\\\"venderId\\\":\\\"1\\\"}\"}", null);
        DMCheckoutScanPage.actionPageIn(Main.getInstance().getGANavigator());
        AppRun.until(() -> AppRun.topPage() instanceof DMCheckoutScanPage && AppRun.topPage().isShown(), 5000);
        AppRun.render(top);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMCheckoutScanPage);
        assertTrue(AppRun.topPage().isShown());
    }
}
