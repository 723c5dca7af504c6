/*
 * Starts the app, opens the 分类 tab and checks the category page against the running server's Shop:
 * each category name, the first category's first sub-category and that sub-category's goods are
 * shown. It then records the adapter's removal events while switching to the second category.
 * Finally it compares window positions to check that the list sits directly under the filter bar
 * and ends at the page body's bottom.
 */
package com.wm.priberix.pages.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab "分类": the store's categories, the goods of the first one's first sub-category; choosing another
 * category shows its goods instead, the list keeping its header and footer.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CategoryAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void categoryTabShowsTheGoodsOfACategory() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        AppRun.click(top, "分类");
        AppRun.idle(1500);
        assertTrue(AppRun.topPage() instanceof CategoryPage);
        List<String> texts = AppRun.texts(top);
        for (Shop.Category c : shop.categories) {
            assertTrue(texts.toString(), texts.contains(c.categoryName));
        }
        Shop.Category fruit = shop.categories.get(0);
        assertTrue(texts.toString(), texts.contains(fruit.children.get(0).categoryName));
        // Expected goods come from the Shop's own search by sub-category id, with the other
        // arguments left null or false.
        for (Shop.Good g : shop.search(null, fruit.children.get(0).categoryId, null, false, null, null)) {
            assertTrue(texts.toString(), texts.contains(g.name));
        }

        // the list (header, goods, footer) drops only its goods when another category reloads it
        RecyclerView list = AppRun.topPage().findViewWithTag("rvWareList");
        List<String> removed = new ArrayList<>();
        // Registered after the first load, so only removals caused by the category switch are
        // recorded.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed.add(start + "+" + count);
            }
        });
        Shop.Category vegetables = shop.categories.get(1);
        AppRun.click(top, vegetables.categoryName);
        AppRun.idle(1500);
        // Expects one removal starting at position 1, just after the header, covering exactly the
        // old sub-category's goods. For example, with 2 such goods the string reads [1+2]. A
        // second event, or one that includes the header or footer, changes the string.
        assertEquals("[1+" + shop.search(null, fruit.children.get(0).categoryId, null, false, null, null).size() + "]",
                removed.toString());
        texts = AppRun.texts(top);
        for (Shop.Good g : shop.search(null, vegetables.children.get(0).categoryId, null, false, null, null)) {
            assertTrue(texts.toString(), texts.contains(g.name));
        }
        // Good 100001's name must not appear once the second category's goods have replaced the
        // first's.
        assertFalse(texts.toString(), texts.contains(shop.goods.get("100001").name));

        // the list fills the page's body below its filter bar (the bar's parent), down to the body's bottom
        View main = AppRun.topPage().findViewWithTag("categoryPageMain");
        View bar = AppRun.topPage().findViewWithTag("rlBarParent");
        int[] m = new int[2];
        int[] b = new int[2];
        int[] l = new int[2];
        main.getLocationInWindow(m);
        bar.getLocationInWindow(b);
        list.getLocationInWindow(l);
        // The list's top must equal the bar's top plus its height, leaving no gap and no overlap.
        assertEquals(b[1] + bar.getHeight(), l[1]);
        // Bottoms are compared as top plus height, so the list must end exactly where the page
        // body ends.
        assertEquals(m[1] + main.getHeight(), l[1] + list.getHeight());
    }
}
