package com.wm.priberix.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The QR payment page of a user with no card bound: ticking the agreement (flProtocolCB) lets authorize go straight
 * on to the bind-card page, whose "next" (btnNext) refuses a number that is no card number and sends a card number
 * to be bound, which the server stand-in refuses, so no card is bound.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class QRPaymentBindCardAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void agreedUserEntersACardToBind() throws Exception {
        Activity top = AppRun.start();
        AppRun.signIn("13800000004");

        DMQRPaymentForUnionPayPage.forwardToMe();
        AppRun.until(() -> AppRun.topPage() instanceof DMQRPaymentForUnionPayPage, 5000);
        View page = AppRun.topPage();
        TextView tip = (TextView) page.findViewWithTag("tvProtocolTip,onClickProtocol");
        AppRun.until(() -> tip.getText().length() > 0, 10000);
        AppRun.touch(top, page.findViewWithTag("flProtocolCB,onClickProtocolCB")); // the agreement ticked
        AppRun.touch(top, page.findViewWithTag("onClickAuthority"));
        AppRun.until(() -> AppRun.topPage() instanceof DMUnionPayQRBindCardPage, 5000);
        assertTrue(AppRun.topPage() instanceof DMUnionPayQRBindCardPage);

        View bind = AppRun.topPage();
        EditText card = (EditText) bind.findViewWithTag("etBankCard");
        View next = bind.findViewWithTag("btnNext,onClickNext");
        card.setText("6217001234567890"); // its check digit is wrong
        AppRun.touch(top, next);
        AppRun.idle(500);
        assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, bind.findViewWithTag("llBindCardLayout").getVisibility());

        card.setText("6217001234567893");
        AppRun.touch(top, next);
        AppRun.idle(3000);
        assertEquals(View.GONE, bind.findViewWithTag("llBindCardLayout").getVisibility()); // on to the bank's form
        assertEquals("支付服务不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        String token = UserManager.getInstance().getUserInfo().token;
        assertTrue(ApiServer.running().shop().userByToken(token).qrCards.isEmpty());
    }
}
