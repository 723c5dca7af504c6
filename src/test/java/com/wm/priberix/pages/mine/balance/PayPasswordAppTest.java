/*
 * Drives the app under Robolectric against the stub server, signed in as a seeded user with no pay
 * password. A balance entry is added to that user's server record, then the mine tab's balance
 * page must show the server's total and the entry. The header's safety tip then leads through a
 * dialog to the password settings and the pay-code page, and the new password is typed twice on
 * the page's number pad. The same user object `u` serves as the server's record and as the test's
 * check: its pay password is null until the finish button is tapped. Each step finds its page
 * through AppRun.topPage(), so the steps must run in this order.
 */
package com.wm.priberix.pages.mine.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.priberix.setting.pages.DMPasswordManagerPage;
import com.priberix.setting.pages.DMPayCodePage;
import com.priberix.setting.pages.DMPaySetPasswordPage;
import com.priberix.setting.view.code.PwdChangeView;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The balance page shows the user's balance and its entries as the server keeps them. A user with no pay password: the
 * balance page's safety tip leads to the password settings, whose pay-password row
 * asks for the phone's code and then the password twice; a second entry that differs is refused, a matching one sets it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PayPasswordAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void balanceTipLeadsToSettingThePayPassword() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        // The entry goes straight into the user's balance list on the stub server, so the balance
        // page's request sees it without any other setup.
        Shop.Balance b = new Shop.Balance();
        b.desc = "余额充值";
        b.tradeNo = "T1001";
        b.amount = 5000;
        b.time = System.currentTimeMillis();
        u.balance.add(b);
        AppRun.tapOnMine(top, "余额");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMBalanceTradePage, 5000));
        // The expected text is built from the shop's own balanceTotal, formatted with Shop.yuan,
        // so the assertion does not hard-code a total that includes this entry.
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("\u00a5" + Shop.yuan(ApiServer.running().shop().balanceTotal(u))), 10000));
        ListView list = AppRun.topPage().findViewWithTag("listview");
        list.setSelection(list.getHeaderViewsCount()); // scrolls the entries under the header into view
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("余额充值"));
        list.setSelection(0); // back to the header's safety tip
        AppRun.render(top);
        // The tip's view is found by id on the top page, and touching it opens a dialog rather
        // than a page.
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.tv_point_desc));
        // The dialog's views are not part of the page, so the "go set" button is searched in the
        // latest dialog's decor view.
        AppRun.touch(top, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPasswordManagerPage, 5000));
        View payPwd = AppRun.topPage().findViewWithTag("tvPayPwd,onClickPayPwd");
        // The row's "not set" text may come after the page opens, so it is awaited rather than
        // read at once.
        assertTrue(AppRun.until(() -> AppRun.find(payPwd, "未设置") != null, 10000));
        AppRun.touch(top, payPwd);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPayCodePage, 5000));
        PwdChangeView pcv = AppRun.topPage().findViewWithTag("pcv");
        // The code is written into the field directly, not typed on keys; the test expects the
        // stub server to take it and open the set-password page.
        pcv.etPhoneCode.setText("1234");
        AppRun.touch(top, pcv.btnSubmit);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPaySetPasswordPage, 5000));

        View setPage = AppRun.topPage();
        type(top, setPage, "135790");
        assertTrue(AppRun.until(() -> AppRun.find(setPage, "请再次输入支付密码") != null, 5000));
        // The second entry differs from the first in its last digit, so the page must return to
        // its first prompt and toast the mismatch.
        type(top, setPage, "135791");
        assertTrue(AppRun.until(() -> AppRun.find(setPage, "请设置支付密码") != null, 5000));
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(top, setPage, "135790");
        assertTrue(AppRun.until(() -> AppRun.find(setPage, "请再次输入支付密码") != null, 5000));
        type(top, setPage, "135790");
        // Entering the password twice does not save it by itself: after a short idle the server
        // still has no pay password, and only the finish button sends it.
        AppRun.idle(500);
        assertNull(u.payPassword);
        AppRun.touch(top, setPage.findViewById(com.priberix.setting.R.id.finish));
        assertTrue(AppRun.until(() -> u.payPassword != null, 5000));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPasswordManagerPage, 5000));
        assertNotNull(u.payPassword);
    }

    /** Taps the digits on the page's number pad. */
    private static void type(Activity top, View page, String digits) throws InterruptedException {
        // Indexed by digit, so d - '0' picks the key: for example '7' gives 7 and touches input7.
        // Digits must be 0 to 9; any other char gives an index outside the array and throws.
        int[] keys = {com.priberix.setting.R.id.input0, com.priberix.setting.R.id.input1, com.priberix.setting.R.id.input2,
                com.priberix.setting.R.id.input3, com.priberix.setting.R.id.input4, com.priberix.setting.R.id.input5,
                com.priberix.setting.R.id.input6, com.priberix.setting.R.id.input7, com.priberix.setting.R.id.input8,
                com.priberix.setting.R.id.input9};
        for (char d : digits.toCharArray()) {
            AppRun.touch(top, page.findViewById(keys[d - '0']));
        }
    }
}
