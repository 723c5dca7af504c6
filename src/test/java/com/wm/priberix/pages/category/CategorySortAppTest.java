/*
 * Opens the 分类 tab and checks that the first sub-category's first two goods appear with the
 * pricier one first. It then picks 价格从低到高 and waits up to 3 seconds for the cheaper one to move
 * ahead. Finally it checks that the first good's name appears exactly once, so the reordered list
 * does not show it twice.
 */
package com.wm.priberix.pages.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

import java.util.List;

/** A category's goods list: the sort menu's "price low to high" shows its goods cheapest first. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CategorySortAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void priceSortReordersTheGoods() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        AppRun.click(top, "分类");
        AppRun.idle(1500);
        List<Shop.Good> goods = shop.search(null, shop.categories.get(0).children.get(0).categoryId, null, false, null, null);
        // Seed-data precondition: the first good must cost more than the second, or the sorted
        // order could not be told from the default one.
        assertTrue(goods.get(0).price > goods.get(1).price);
        List<String> texts = AppRun.texts(top);
        assertTrue(texts.toString(), texts.contains(goods.get(1).name) && texts.indexOf(goods.get(0).name) < texts.indexOf(goods.get(1).name));

        AppRun.click(top, "排序");
        AppRun.click(top, "价格从低到高");
        assertTrue(AppRun.until(() -> {
            List<String> t = AppRun.texts(top);
            // indexOf returns -1 for a missing name, so the >= 0 check keeps an absent good from
            // counting as placed before the other.
            return t.indexOf(goods.get(1).name) >= 0 && t.indexOf(goods.get(1).name) < t.indexOf(goods.get(0).name);
        }, 3000));
        texts = AppRun.texts(top);
        assertEquals(texts.toString(), 1, texts.stream().filter(goods.get(0).name::equals).count());
    }
}
