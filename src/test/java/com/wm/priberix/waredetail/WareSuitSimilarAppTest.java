package com.wm.priberix.waredetail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.priberix.appframework.view.PullToRefreshView;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.DMSeeSimilarityPage;
import com.wm.priberix.pages.mine.user.view.FootPrintChildView;
import com.wm.priberix.pages.mine.user.view.SimilarityItemView;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.waredetail.extendinfo.DMPromotionSuitDetailPage;
import com.wm.priberix.waredetail.page.WareDetailPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/**
 * The pages of wares around one ware: the suits it is sold in, from the detail's suit row (its suits, the most one
 * saves), the first one opened with its wares, counts and the wares' own prices summed, a suit short of stock not to
 * be bought; and its similar wares, opened by the footprints' 找相似 of the ware viewed (the mine tab's 我的收藏, 足迹):
 * those of its category and of the categories beside it, one of them added to the cart by its add; a pull down on
 * the list draws out its refresh header.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WareSuitSimilarAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void suitsAndSimilarWares() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signIn("13900139006"); // the similar wares page asks for a signed-in user
        // the most a suit saves (the family pack: 6 x (19.90 - 17.90) + (12.90 - 11.90))
        View apple = suits(top, "100001", "苹果香蕉鲜果组合", "套装", "最高省¥13.00", "共2套");
        assertTrue(AppRun.until(() -> AppRun.find(apple, "苹果香蕉鲜果组合") != null, 10000));
        assertNotNull(AppRun.find(apple, "进口香蕉 500g"));
        assertNotNull(AppRun.find(apple, "x2"));
        assertNotNull(AppRun.find(apple, "¥24.70")); // 12.90 + 2 x 5.90
        assertNotNull(AppRun.find(apple, "芒果苹果家庭装"));
        AppRun.touch(top, AppRun.find(apple, "¥24.70")); // its price bought: the suit's wares in the cart
        assertTrue(AppRun.until(() -> ApiServer.running().shop().cart("user:" + user.userId).size() == 2, 5000));
        assertNull(AppRun.find(apple, "x6"));
        AppRun.touch(top, AppRun.find(apple, "芒果苹果家庭装")); // the other suit's folded row unfolds its wares
        assertTrue(AppRun.until(() -> AppRun.find(apple, "x6") != null, 5000));
        assertNotNull(AppRun.find(apple, "¥17.90")); // the mango's price in that suit

        for (int i = 0; i < 2; i++) { // back to the home
            Main.getInstance().getGANavigator().backward();
            AppRun.idle(1000);
        }
        View mango = suits(top, "100004", "芒果苹果家庭装", "共1套");
        assertTrue(AppRun.until(() -> AppRun.find(mango, "台农芒果 1kg库存不足") != null, 10000));
        assertNull(AppRun.find(mango, "苹果香蕉鲜果组合"));

        // the wares viewed are the user's footprints (the mine tab's 我的收藏, its 足迹 tab): the apple's 找相似
        AppRun.tapOnMine(top, "我的收藏");
        AppRun.click(top, "足迹");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.find(AppRun.topPage(), "台农芒果 1kg") != null
                && AppRun.find(AppRun.topPage(), "红富士苹果 1kg") != null, 5000));
        AppRun.touch(top, AppRun.find(row(AppRun.find(AppRun.topPage(), "红富士苹果 1kg"), FootPrintChildView.class),
                R.id.fl_see_similarity));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSeeSimilarityPage, 5000));
        View similar = AppRun.topPage();
        assertTrue(AppRun.until(() -> AppRun.find(similar, "砀山酥梨 1kg") != null, 10000));
        assertNotNull(AppRun.find(similar, "红富士苹果 1kg"));
        assertNotNull(AppRun.find(similar, "进口香蕉 500g"));
        assertNull(AppRun.find(similar, "上海青 500g"));
        // a similar ware's add: the pear joins the apple and the banana in the cart
        AppRun.touch(top, AppRun.find(row(AppRun.find(similar, "砀山酥梨 1kg"), SimilarityItemView.class),
                R.id.collection_choose_count));
        assertTrue(AppRun.until(() -> ApiServer.running().shop().cart("user:" + user.userId).size() == 3, 5000));
        assertTrue(ApiServer.running().shop().cart("user:" + user.userId).stream().anyMatch(l -> l.sku.equals("100002")));
        // a finger's pull down on the loaded list draws out its refresh header
        PullToRefreshView pull = similar.findViewWithTag("mPullToRefreshView");
        int[] at = new int[2];
        pull.getLocationInWindow(at);
        float[] path = new float[22];
        for (int i = 0; i <= 10; i++) {
            path[2 * i] = at[0] + pull.getWidth() / 2f;
            path[2 * i + 1] = at[1] + pull.getHeight() * (5 + i) / 20f; // from 1/4 of its height to 3/4
        }
        AppRun.gesture(pull.getRootView(), 100, path);
        assertTrue(pull.getPullOffsetY() > 0);
    }

    /** The row of the type that holds the view. */
    private static View row(View v, Class<? extends View> type) {
        while (!type.isInstance(v)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Opens the home's ware, whose detail's suit row shows the texts, and taps the suit there. */
    private static View suits(Activity top, String sku, String suit, String... shown) throws InterruptedException {
        AppRun.click(top, ApiServer.running().shop().goods.get(sku).name);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof WareDetailPage
                && AppRun.texts(top).containsAll(List.of(shown)), 5000));
        AppRun.click(top, suit);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMPromotionSuitDetailPage, 5000));
        return AppRun.topPage();
    }
}
