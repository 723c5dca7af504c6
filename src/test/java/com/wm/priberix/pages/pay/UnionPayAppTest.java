package com.wm.priberix.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The UnionPay page as the cashier opens it for a user with no saved account (UnionPayPage.actionToUnionPay): the
 * card number field's clear icon (clearAccountInput) empties it, and "forward" (bindForward) takes a typed card
 * number on to the UnionPay web page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class UnionPayAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void cardNumberClearedThenSentOn() throws Exception {
        Activity top = AppRun.start();
        AppRun.signIn("13800000002");

        UnionPayPage.actionToUnionPay("P100001", "100001", "12.50", "{}");
        AppRun.until(() -> AppRun.topPage() instanceof UnionPayPage, 5000);
        View page = AppRun.topPage();
        EditText account = (EditText) page.findViewWithTag("mBindAccountEV");
        View clear = page.findViewWithTag("mAccountClearIV,clearAccountInput");
        account.setText("6217001234567893");
        assertEquals(View.VISIBLE, clear.getVisibility());
        AppRun.touch(top, clear);
        assertEquals("", account.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());

        account.setText("6217001234567893");
        AppRun.touch(top, page.findViewWithTag("mBindForwardTV,bindForward"));
        // the web page asks the pay gateway for its form, which the stand-in refuses: it says so and goes back
        assertTrue(AppRun.until(() -> "支付服务不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(AppRun.until(() -> AppRun.topPage() == page, 5000));
    }
}
