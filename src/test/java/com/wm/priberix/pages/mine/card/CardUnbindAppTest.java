package com.wm.priberix.pages.mine.card;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * A bound card's unbind, on the bank card's detail page (as the bank card list opens it) and on the UnionPay QR card's:
 * each asks to confirm first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class CardUnbindAppTest {

    private static final String CONFIRM = "解除绑定后将不可使用该银行卡进行快捷支付";

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void unbindAsksToConfirm() throws Exception {
        AppRun.start();
        AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMCardBankDetailPage?bankCardId=1&bankCardLogoUrl=&bankCardName=银行"
                + "&bankCardTypeName=储蓄卡&bankCardSuffix=1234&backgroundColor=#262524&payWay=24");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCardBankDetailPage, 5000));
        AppRun.topPage().findViewWithTag("onClickUnbind").performClick();
        assertTrue(AppRun.until(CardUnbindAppTest::confirmShown, 10000));
        AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        assertTrue(AppRun.until(() -> !confirmShown(), 10000));
        Main.getInstance().getGANavigator().backward();

        DMUnionPayQRUnbindCardPage.forwardToMe(Main.getInstance().getGANavigator(), "1", "", "银行", "储蓄卡", "1234", "#262524");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMUnionPayQRUnbindCardPage, 5000));
        AppRun.topPage().findViewWithTag("onClickUnbind").performClick();
        assertTrue(AppRun.until(CardUnbindAppTest::confirmShown, 10000));
    }

    private static boolean confirmShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && AppRun.find(d.getWindow().getDecorView(), CONFIRM) != null;
    }
}
