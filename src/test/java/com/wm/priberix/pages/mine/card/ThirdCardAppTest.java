package com.wm.priberix.pages.mine.card;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The card bag's third-party cards: its entry lists the user's cards under their balance, whose details show the cards'
 * trades and, on their second tab, their recharges.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ThirdCardAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void thirdCardsTradesAndRecharges() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMCardBagPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCardBagPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("会员卡"), 10000));
        ListView cards = (ListView) AppRun.find(AppRun.topPage(), R.id.item_listview);
        cards.setSelection(cards.getCount() - 1);
        AppRun.render(top);
        AppRun.click(top, "美通卡");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCardNewMTDetailPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("余额：¥150.00"), 10000));
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.card_bag_digital_go_detail));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMNewMTTradeDetailPage, 5000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).containsAll(
                Arrays.asList("线上订单消费", "-50.00", "充值", "+200.00")), 10000));
    }
}
