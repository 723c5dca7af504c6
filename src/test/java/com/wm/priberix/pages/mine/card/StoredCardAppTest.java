package com.wm.priberix.pages.mine.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.priberix.framework.utils.MD5enc;
import com.priberix.mine.pages.DMCardMTDetailPage;
import com.priberix.setting.pages.DMPaySetPasswordPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.Shop;

import java.util.Arrays;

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
 * The card bag's stored-value cards: its entry lists the user's usable cards with their balance, a card's trade details,
 * and a long-pressed card unbound (confirmed) leaves the list; the page's pay-password menu changes the pay password after
 * the old one, refusing a wrong one with the tries left.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class StoredCardAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void storedCardsAndPayPasswordChange() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        u.payPassword = MD5enc.MD5_2("135790");
        Main.getInstance().getGANavigator().forward("app://DMCardBagPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCardBagPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("会员卡"), 10000));
        ListView cards = (ListView) AppRun.find(AppRun.topPage(), R.id.item_listview);
        cards.setSelection(cards.getCount() - 1);
        AppRun.render(top);
        AppRun.click(top, "储值卡");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCardMTDetailPage, 5000));
        // the usable cards (the spent and expired one not among them) and their balances summed
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("可用卡（2）"), 10000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("¥ 88.50元"));

        View page = AppRun.topPage();
        AppRun.click(top, "¥ 68.50"); // the card's trades
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof CardTradeDetailPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).containsAll(Arrays.asList("门店消费", "-16.50")), 10000));
        Main.getInstance().getGANavigator().backward();
        assertTrue(AppRun.until(() -> AppRun.topPage() == page, 5000));

        ListView list = page.findViewWithTag("mListView");
        AppRun.press(top, list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()), 1000); // a long press on the card
        assertTrue(AppRun.until(() -> AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定解绑该卡吗？") != null, 5000));
        AppRun.touch(top, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("可用卡（1）"), 10000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("¥ 20.00元"));
        AppRun.render(top);
        assertFalse(AppRun.texts(top).toString(), AppRun.texts(top).contains("¥ 68.50")); // the unbound card's row is gone

        // the pay password's change: the old one first (a wrong one refused with the tries left), then the new one twice
        AppRun.click(top, "修改支付密码");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPaySetPasswordPage, 5000));
        View setPage = AppRun.topPage();
        type(top, setPage, "135791");
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                AppRun.until(() -> "支付密码错误，还可输入4次".equals(ShadowToast.getTextOfLatestToast()), 5000));
        type(top, setPage, "135790");
        assertTrue(AppRun.until(() -> AppRun.find(setPage, "请输入新密码") != null, 5000));
        type(top, setPage, "246810");
        assertTrue(AppRun.until(() -> AppRun.find(setPage, "请再次输入新密码") != null, 5000));
        type(top, setPage, "246810");
        AppRun.touch(top, setPage.findViewById(com.priberix.setting.R.id.finish));
        assertTrue(AppRun.until(() -> MD5enc.MD5_2("246810").equals(u.payPassword), 5000));
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the digits on the page's number pad. */
    private static void type(Activity top, View page, String digits) throws InterruptedException {
        int[] keys = {com.priberix.setting.R.id.input0, com.priberix.setting.R.id.input1, com.priberix.setting.R.id.input2,
                com.priberix.setting.R.id.input3, com.priberix.setting.R.id.input4, com.priberix.setting.R.id.input5,
                com.priberix.setting.R.id.input6, com.priberix.setting.R.id.input7, com.priberix.setting.R.id.input8,
                com.priberix.setting.R.id.input9};
        for (char d : digits.toCharArray()) {
            AppRun.touch(top, page.findViewById(keys[d - '0']));
        }
    }
}
