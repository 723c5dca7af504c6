package com.wm.priberix.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.DMRushCheapFloorPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.waredetail.page.WareDetailPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Pages that size their views in the containers the code casts them to (a RelativeLayout's header image, a
 * FrameLayout's shadow card) open as their callers open them: the home's vote floor, as wide as the screen, shows the ongoing vote and opens the vote page at a tap, which shows the vote, its comment count
 * and its comments down to the last (the list sized to its rows in the scroll view); its menu title opens the vote
 * history, whose past vote opens its history page with that vote's own comments; the mine tab's rush-cheap floor counts
 * the server's marked-down wares, its top ware's add button and a row's add put them into the cart and the row opens its
 * ware. (The fresh-trial detail, with its
 * FrameLayout's picture pager, is opened by FreshTrialBuyAppTest; the address module's create page by
 * SelectAddressCreateAppTest.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PagesOpenAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    private static Activity top;

    @Test
    public void pagesOpen() throws Exception {
        top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13900139000");
        // the home's vote floor (its last, as wide as the list) shows the ongoing vote with its first two comments; a
        // finger's tap on the vote opens the vote page
        RecyclerView list = AppRun.listShowing(top, "红富士苹果 1kg");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.idle(1000);
        View vote = AppRun.find(top.getWindow().getDecorView(), R.id.vote_detail_view);
        assertNotNull("no vote floor on " + AppRun.texts(top), vote);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("小李：香蕉软糯"));
        View floor = vote;
        while (floor.getParent() != list) {
            floor = (View) floor.getParent();
        }
        assertEquals(list.getWidth(), floor.getWidth());
        int[] at = new int[2];
        int[] listAt = new int[2];
        vote.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        list.scrollBy(0, at[1] - listAt[1]); // the vote's top to the list's
        AppRun.idle(500);
        AppRun.touch(top, vote);
        assertOnTop("DMVoteDetailPage", "本周你更爱哪种水果？", "评论（3）", "都喜欢");
        // the vote page's menu title (shown while there are past votes) opens the history list, whose past vote's 查看更多 opens
        // its history page with that vote's title, comment count and comments from the first to the last (the page's
        // comment list, asked for by the vote's activityCode)
        Main.getInstance().getGANavigator().forward("app://DMVoteDetailPage");
        AppRun.idle(1500);
        tap(R.id.tv_menu);
        assertEquals("DMVoteHistoryListPage", AppRun.topPage().getClass().getSimpleName());
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("上周你更爱哪种蔬菜？"), 5000));
        tap(R.id.item_view_vote_content_comment_more); // the row's 查看更多
        assertOnTop("DMVoteHistoryDetailPage", "上周你更爱哪种蔬菜？", "评论（4）", "黄瓜清爽", "两样都买了");
        AppRun.tapOnMine(top, "抢便宜"); // the mine tab's entry
        // its first ware's add button puts it into the cart, counted on the page's cart icon
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("加入购物车"), 5000));
        AppRun.click(top, "加入购物车");
        assertTrue(AppRun.until(() -> ApiServer.running().shop().cart("user:" + user.userId).size() == 1, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("1"), 5000));
        // a row of the wares after it: its add puts its ware into the cart, the row itself opens the ware's detail
        View add = AppRun.find(AppRun.topPage(), R.id.add_to_shop_cart);
        assertNotNull("no rush-cheap row on " + AppRun.texts(top), add);
        View row = add;
        while (row.getId() != R.id.root) {
            row = (View) row.getParent();
        }
        String name = ((TextView) AppRun.find(row, R.id.tv_wrae_name)).getText().toString();
        Shop.Good good = ApiServer.running().shop().goods.values().stream().filter(g -> g.name.equals(name)).findFirst().get();
        AppRun.touch(top, add);
        assertTrue(AppRun.until(() -> ApiServer.running().shop().cart("user:" + user.userId).size() == 2, 5000));
        assertEquals(good.sku, ApiServer.running().shop().cart("user:" + user.userId).get(1).sku);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("2"), 5000));
        AppRun.touch(top, row);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.topPage() instanceof WareDetailPage
                && AppRun.texts(top).contains(name), 5000));
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
        // the seed's goods in stock below their market price
        assertOnTop("DMRushCheapFloorPage", "6件好货正在降价");
    }

    /** Taps the view of the id shown on the page on top. */
    private static void tap(int id) throws Exception {
        View v = AppRun.find(AppRun.topPage(), id);
        assertNotNull(id + " not shown on " + AppRun.texts(top), v);
        AppRun.touch(top, v);
        AppRun.idle(1500);
    }

    private static void assertOnTop(String page, String... shown) throws Exception {
        AppRun.idle(1500);
        assertEquals(page, AppRun.topPage().getClass().getSimpleName());
        for (String text : shown) {
            assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(text), 5000));
        }
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
    }
}
