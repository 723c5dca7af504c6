/*
 * Signs in, opens the card bag by its app route, scrolls to the user's own cards and opens the
 * bank card list. Unbinding the ICBC card is cancelled once, then confirmed; only that card must
 * leave the list. A QR card is then added to the user's record on the stub server and unbound
 * through the QR card list. That list must be empty both on the server and on screen. Each unbind
 * waits for the shared confirmation text through confirmShown.
 */
package com.wm.priberix.pages.mine.card;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * A bound card's unbind, on the bank card's detail page (as the card bag's bank card entry lists the user's cards and
 * opens the one tapped) and on the UnionPay QR card's (as the QR card list opens it): each asks to confirm first, and a
 * confirmed unbind leaves the card out of the list it was opened from.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CardUnbindAppTest {

    /**
     * The text tells the unbind confirmation apart from any other dialog; the bank card and QR
     * card pages are both expected to show it.
     */
    private static final String CONFIRM = "解除绑定后将不可使用该银行卡进行快捷支付";

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void unbindAsksToConfirm() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMCardBagPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCardBagPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("会员卡"), 10000));
        ListView cards = (ListView) AppRun.find(AppRun.topPage(), R.id.item_listview);
        cards.setSelection(cards.getCount() - 1); // the user's own cards follow the balance, coupons and member card
        AppRun.render(top);
        AppRun.click(top, "银行卡");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCardBankListPage, 5000));
        // Both seeded bank cards must be shown first, so the later absence of one proves the
        // unbind and not a list that never loaded.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).containsAll(java.util.Arrays.asList("工商银行", "建设银行")), 10000));
        AppRun.click(top, "工商银行");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCardBankDetailPage, 5000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickUnbind"));
        assertTrue(AppRun.until(CardUnbindAppTest::confirmShown, 10000));
        // Cancelling must close the dialog without unbinding; the unbind is then started again for
        // the confirmed path.
        AppRun.touch(top, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        assertTrue(AppRun.until(() -> !confirmShown(), 10000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickUnbind"));
        assertTrue(AppRun.until(CardUnbindAppTest::confirmShown, 10000));
        AppRun.touch(top, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认解除绑定"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCardBankListPage, 10000));
        // Only the chosen card goes: ICBC must disappear while CCB stays in the list.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> !AppRun.texts(top).contains("工商银行"), 10000));
        assertTrue(AppRun.texts(top).contains("建设银行"));

        // The card is added straight to the user's server record. Its last four digits, 7893, give
        // the row text awaited below.
        u.qrCards.add("6217001234567893");
        DMUnionPayQRCardListPage.forwardToMe(336); // as the QR payment page's "more" panel opens the cards
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMUnionPayQRCardListPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("尾号7893"), 10000));
        AppRun.click(top, "尾号7893");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMUnionPayQRUnbindCardPage, 5000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickUnbind"));
        assertTrue(AppRun.until(CardUnbindAppTest::confirmShown, 10000));
        AppRun.touch(top, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认解除绑定"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMUnionPayQRCardListPage, 10000));
        // The server's own list is checked empty before the screen, so the unbind is known to have
        // reached the server.
        assertTrue(u.qrCards.isEmpty());
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> !AppRun.texts(top).contains("尾号7893"), 10000));
    }

    /**
     * Polled by AppRun.until, and also negated after a cancel. The latest dialog may be null
     * before any dialog opens, or an old one already closed, so showing and the text are both
     * checked.
     */
    private static boolean confirmShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && AppRun.find(d.getWindow().getDecorView(), CONFIRM) != null;
    }
}
