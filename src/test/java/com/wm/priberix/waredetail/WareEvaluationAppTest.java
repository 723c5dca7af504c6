/*
 * Signs a user in by password, opens a ware's detail page and taps its rating entry, which must
 * open the evaluation list. The list must show the count of the server's ratings for the ware in
 * the 全部 tab label, together with the first rating's content.
 */
package com.wm.priberix.waredetail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.waredetail.comment.DMWareEvaluationListPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/** The ware detail's rating entry opens, for a signed-in user, the ware's evaluation list, which counts and lists the server's ratings of the ware. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WareEvaluationAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void ratingEntryListsTheWaresRatings() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.Good apple = shop.goods.get("100001");
        // The user signs in before the detail page opens, so that the rating entry leads to the
        // list and not elsewhere.
        AppRun.signInWithPassword("13900139000");
        AppRun.click(top, apple.name);
        AppRun.idle(1500);
        // The rating entry is found by its id anywhere under the window's decor view and then
        // touched.
        AppRun.touch(top, AppRun.find(top.getWindow().getDecorView(), R.id.rl_rate));
        AppRun.idle(1500);
        // render is called before reading texts, so the texts are read after the list page has
        // been drawn.
        AppRun.render(top);
        assertTrue(AppRun.topPage() instanceof DMWareEvaluationListPage);
        List<String> texts = AppRun.texts(top);
        // The server's ratings for the apple's SKU are what the list must match.
        List<Shop.WareRate> rates = shop.rates(apple.sku);
        // With 3 ratings, the expected label is 全部(3).
        assertTrue(texts.toString(), texts.contains("全部(" + rates.size() + ")"));
        // Only the first rating's content is checked, and rates.get(0) requires the server to hold
        // at least one rating.
        assertTrue(texts.toString(), texts.contains(rates.get(0).content));
    }
}
