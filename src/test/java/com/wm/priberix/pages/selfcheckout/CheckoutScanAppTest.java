package com.wm.priberix.pages.selfcheckout;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.model.StorageModel;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.web.DMWebViewPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The self-checkout scan page (DMCheckoutScanPage.actionPageIn), opened as the self-checkout flow opens it: the home's
 * self-checkout entry opens the flow's web page for the store, which saves the store its link names (the storage
 * bridge's "selfcheckout.address"; without one the page goes back at once, and opened again later it isn't left
 * beneath). It shows, and its cart entry (mCheckoutCartLayout) leaves it for the web page it was opened from.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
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
        View web = openScanPage(top);

        View cart = AppRun.topPage().findViewWithTag("mCheckoutCartLayout,mOnClickGotoCart");
        assertTrue(cart.isShown());
        AppRun.touch(top, cart);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() == web, 5000));
    }

    /** Starts the app and opens the scan page from the home's self-checkout entry; it shows. */
    static Activity openScanPage() throws Exception {
        Activity top = AppRun.start();
        openScanPage(top);
        return top;
    }

    /** Taps the home's self-checkout entry (scrolled to it) and, as its web page does, saves the store its link names and opens the scan page. */
    static View openScanPage(Activity top) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View home = AppRun.listShowing(top, "红富士苹果 1kg");
        for (int i = 0; i < 5 && AppRun.find(home, "自助结算") == null; i++) {
            AppRun.swipe(top, home); // the entry's floor comes after the store's goods
        }
        AppRun.click(top, "自助结算");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMWebViewPage, 5000));
        View web = AppRun.topPage();
        Uri link = Uri.parse(((DMWebViewPage) web).getPageUrl());
        new StorageModel().set("{\"key\":\"selfcheckout.address\",\"value\":\"{\\\"storeId\\\":\\\"" + link.getQueryParameter("storeId")
                + "\\\",\\\"venderId\\\":\\\"" + link.getQueryParameter("venderId") + "\\\"}\"}", result -> { }); // the script waits for its answer
        DMCheckoutScanPage.actionPageIn(Main.getInstance().getGANavigator());
        AppRun.until(() -> AppRun.topPage() instanceof DMCheckoutScanPage && AppRun.topPage().isShown(), 5000);
        AppRun.render(top);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMCheckoutScanPage);
        assertTrue(AppRun.topPage().isShown());
        return web;
    }
}
