/*
 * Drives the app under Robolectric against the running ApiServer. It signs in, appends twenty
 * older trades to the user's first third-party card, and walks from the card bag through that
 * card's detail to its trade detail page. Each step waits with AppRun.until for a page type or a
 * text, because the pages load asynchronously. At the end it reads the trade list's private scroll
 * listener by reflection and fires two idle events back to back. It then checks that the adapter
 * holds every trade of the user's third cards plus one footer row.
 */
package com.wm.priberix.pages.mine.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import java.lang.reflect.Field;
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
 * trades and, on their second tab, their recharges; the trades' next page, asked for again while it loads, comes once.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ThirdCardAppTest {

    /**
     * Runs after the test so that what AppRun.start and the sign-in opened is torn down before the
     * next test.
     */
    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void thirdCardsTradesAndRecharges() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13900139000");
        // The trades added below go into this card's "trades" array, and the final count reads
        // that array back from the same shop.
        JsonObject card = ApiServer.running().shop().cardsOf(user, "third").get(0);
        // As i runs from 0 to 19, the trades are numbered MT30 to MT319, cost 100 to 119 each, and
        // lie 20 to 39 days back.
        for (int i = 0; i < 20; i++) { // older than the seed's, so a second page of 15 holds some
            JsonObject trade = new JsonObject();
            trade.addProperty("desc", "门店消费");
            trade.addProperty("no", "MT3" + i);
            trade.addProperty("amount", -100 - i);
            trade.addProperty("daysAgo", 20 + i);
            card.getAsJsonArray("trades").add(trade);
        }
        Main.getInstance().getGANavigator().forward("app://DMCardBagPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCardBagPage, 5000));
        // The screen's texts are the failure message, so a timeout shows what the page held
        // instead of the expected text.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("会员卡"), 10000));
        ListView cards = (ListView) AppRun.find(AppRun.topPage(), R.id.item_listview);
        // Selecting the last row scrolls the list to its end, so the row carrying the card's label
        // is laid out when the click by text looks for it.
        cards.setSelection(cards.getCount() - 1);
        AppRun.render(top);
        AppRun.click(top, "美通卡");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCardNewMTDetailPage, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("余额：¥150.00"), 10000));
        // The entry to the trade details is found by its id, not by a text, so it is touched as a
        // view.
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.card_bag_digital_go_detail));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMNewMTTradeDetailPage, 5000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).containsAll(
                Arrays.asList("线上订单消费", "-50.00", "充值", "+200.00")), 10000));

        // The loop climbs parents from the trade's text view until it reaches the enclosing
        // NewMTTradeDetailView, whose mListView holds the trades.
        View trades = AppRun.find(AppRun.topPage(), "线上订单消费");
        while (!(trades instanceof NewMTTradeDetailView)) {
            trades = (View) trades.getParent();
        }
        ListView list = ((NewMTTradeDetailView) trades).mListView;
        list.setSelection(list.getAdapter().getCount() - 1); // the footer, under the first 15
        AppRun.render(top);
        // mOnScrollListener is private to AbsListView and is read by reflection, so the test can
        // call the very listener the page installed.
        Field scroll = AbsListView.class.getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) scroll.get(list);
        // The second idle event arrives while the page-2 request from the first is still under
        // way, which is the case where the page must not ask for page 2 again.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Gives the page-2 request and its rendering time to finish before the rows are counted.
        AppRun.idle(2000);
        int all = 0;
        // Cards without a "trades" array count as zero, so the sum is every trade the server holds
        // for the user's third cards, including the twenty added above.
        for (JsonObject third : ApiServer.running().shop().cardsOf(user, "third")) {
            all += third.has("trades") ? third.getAsJsonArray("trades").size() : 0;
        }
        // For example, if the cards hold 22 trades the adapter must show 23 rows; loading page 2
        // twice would add more.
        assertEquals(all + 1, list.getAdapter().getCount()); // page 2 once, and the footer
    }
}
