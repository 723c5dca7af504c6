package com.wm.priberix.pages.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowWebView;

/**
 * The UnionPay password-free signing page shows the form page the pay gateway answers: it refuses the signing, as it
 * refuses every payment here, for the signed-in user's account (not the network error view).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class UnionPayBindCardAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void signingIsRefused() throws Exception {
        AppRun.start();
        AppRun.signIn("13800138123");
        Main.getInstance().getGANavigator().forward("app://DMUnionPayBindCardPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMUnionPayBindCardPage, 5000));
        View page = AppRun.topPage();
        ViewGroup web = page.findViewWithTag("mWebView");
        // The view tagged mWebView is a container; its first child is cast to WebView so
        // Robolectric's shadow can report the data loaded into it.
        ShadowWebView shadow = shadowOf((android.webkit.WebView) web.getChildAt(0));
        // Polls for up to 10 seconds, since the form is loaded only after the gateway answers;
        // null means nothing has been loaded yet.
        assertTrue(AppRun.until(() -> shadow.getLastLoadData() != null, 10000));
        String form = shadow.getLastLoadData().data;
        // The phone 13800138123 appears masked, keeping its first three and last four digits:
        // 138****8123.
        assertTrue(form, form.contains("138****8123 签约失败：支付服务不可用，未签约"));
        assertTrue(web.isShown());
        assertFalse(page.findViewWithTag("mEmptyView").isShown());
    }
}
