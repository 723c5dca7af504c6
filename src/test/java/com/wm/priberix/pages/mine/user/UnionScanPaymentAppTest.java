package com.wm.priberix.pages.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQrQueryResponse;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The UnionPay scan payment page, as the scan page opens it for a merchant's code with no amount set: pay
 * (mPayBtn) asks for an amount, then sends the typed amount to be confirmed, which the pay gateway stand-in refuses;
 * the amount field turns a first dot into "0." and refuses a pasted amount with two dots.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class UnionScanPaymentAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void typedAmountIsSentAndRefused() throws Exception {
        Activity top = AppRun.start();
        AppRun.signIn("13800000004");
        UnionPayQrQueryResponse merchant = new UnionPayQrQueryResponse();
        merchant.tradeNo = "Q100001";
        merchant.name = "城东便利店";
        DMUnionScanPaymentPage.actionPageIn(Main.getInstance().getGANavigator(), merchant);
        AppRun.until(() -> AppRun.topPage() instanceof DMUnionScanPaymentPage, 5000);
        View page = AppRun.topPage();
        EditText amount = (EditText) page.findViewWithTag("mPayAmountEdit");
        assertEquals(View.VISIBLE, amount.getVisibility());
        View pay = page.findViewWithTag("mPayBtn,onPayClick");

        AppRun.touch(top, pay);
        AppRun.idle(500);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

        // a dot typed into the empty field (the keyboard hands it over as styled text) becomes "0.";
        // a pasted amount with two dots is refused
        amount.getText().append(new SpannableString("."));
        assertEquals("0.", amount.getText().toString());
        amount.setText("");
        amount.getText().append("1.2.3");
        assertEquals("", amount.getText().toString());

        Thread.sleep(1100); // taps within a second (of the wall clock) are taken as one
        amount.setText("12.5");
        AppRun.touch(top, pay);
        AppRun.idle(3000);
        assertEquals("支付服务不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.topPage() instanceof DMUnionScanPaymentPage);
        assertEquals(View.GONE, page.findViewWithTag("mDetailBackground").getVisibility());
    }
}
