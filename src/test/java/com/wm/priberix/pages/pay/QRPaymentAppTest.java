package com.wm.priberix.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * The QR payment page of a signed-in user with no card bound: the server says QR payment is not authorized yet, so
 * the page shows its agreement; authorizing asks to agree first, and once agreed goes on to bind a card.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class QRPaymentAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void unauthorizedUserAgreesThenBindsACard() throws Exception {
        Activity top = AppRun.start();
        AppRun.signIn("13800000004");

        DMQRPaymentForUnionPayPage.forwardToMe();
        AppRun.until(() -> AppRun.topPage() instanceof DMQRPaymentForUnionPayPage, 5000);
        View page = AppRun.topPage();
        TextView tip = (TextView) page.findViewWithTag("tvProtocolTip,onClickProtocol");
        AppRun.until(() -> tip.getText().length() > 0, 10000);
        assertEquals(View.VISIBLE, page.findViewWithTag("rlAuthorityMask").getVisibility());
        assertEquals("同意《银联二维码支付服务协议》", tip.getText().toString());

        AppRun.touch(top, page.findViewWithTag("onClickAuthority")); // not agreed yet: asked to agree
        AppRun.idle(500);
        assertTrue(AppRun.topPage() instanceof DMQRPaymentForUnionPayPage);
        String agree = RuntimeEnvironment.getApplication().getString(R.string.agree);
        AppRun.touch(top, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), agree));
        AppRun.touch(top, page.findViewWithTag("onClickAuthority"));
        AppRun.until(() -> AppRun.topPage() instanceof DMUnionPayQRBindCardPage, 5000);
        assertTrue(AppRun.topPage() instanceof DMUnionPayQRBindCardPage);
    }
}
