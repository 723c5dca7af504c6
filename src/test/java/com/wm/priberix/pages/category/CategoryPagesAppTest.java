/*
 * Adds 25 goods copied from good 100001 into its category, so that the category holds more than
 * one page. It then opens the 分类 tab and scrolls the goods list to its end, up to five times,
 * until the last added good and the end-of-list text appear. The adapter must then hold each good
 * of the category plus two extra rows.
 */
package com.wm.priberix.pages.category;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A category of more goods than a page (20) lists the next page once scrolled to its end, up to its last good. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CategoryPagesAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void scrollingToTheEndListsTheNextPage() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.Good apple = shop.goods.get("100001");
        String last = null;
        // With i from 1 to 25 the skus run from 990011 to 990035, so each put adds a new entry
        // instead of replacing one.
        for (int i = 1; i <= 25; i++) { // the first category's goods, 27 in all
            Shop.Good g = new Shop.Good();
            g.sku = "9900" + (10 + i);
            g.name = "苹果 " + i + " 号";
            g.categoryId = apple.categoryId;
            g.brandId = apple.brandId;
            g.unit = apple.unit;
            g.img = apple.img;
            // Adding i gives each copy a distinct price above the apple's.
            g.price = apple.price + i;
            g.marketPrice = g.price;
            g.stock = 10;
            shop.goods.put(g.sku, g);
            last = g.name;
        }
        // Counted after the additions, so it includes the 25 new goods together with the
        // category's own.
        int count = shop.search(null, apple.categoryId, null, false, null, null).size();
        AppRun.click(top, "分类");
        RecyclerView list = AppRun.topPage().findViewWithTag("rvWareList");
        // More than 2 items means at least one good has been bound beside the header and footer.
        assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2, 10000));
        String lastName = last;
        // Each round scrolls to the current last item, which can load the next page. With 27 goods
        // at 20 per page, one extra load is enough, so five rounds leave spare attempts.
        for (int i = 0; i < 5 && !AppRun.texts(top).contains(lastName); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppRun.idle(1500);
            AppRun.render(top);
        }
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(lastName) && AppRun.texts(top).contains("没有更多商品了..."));
        assertTrue(String.valueOf(list.getAdapter().getItemCount()), list.getAdapter().getItemCount() == count + 2); // its header and footer
    }
}
