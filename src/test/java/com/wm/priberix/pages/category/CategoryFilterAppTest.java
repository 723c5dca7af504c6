package com.wm.priberix.pages.category;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * A category's filter drawer: "仅看有货" (in stock only) leaves out the goods the store has run out of; the brand menu
 * lists the goods' brands by name.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CategoryFilterAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void inStockFilterLeavesOutSoldOutGoods() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        List<Shop.Good> goods = shop.search(null, shop.categories.get(0).children.get(0).categoryId, null, false, null, null);
        Shop.Good soldOut = goods.get(1);
        soldOut.stock = 0;
        AppRun.click(top, "分类");
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains(soldOut.name), 10000));

        AppRun.click(top, "筛选");
        AppRun.touch(top, chip(top.getWindow().getDecorView(), "仅看有货")); // the group's chip, under its name
        assertTrue(AppRun.until(() -> !AppRun.texts(top).contains(soldOut.name), 10000));
        AppRun.render(top);
        List<String> texts = AppRun.texts(top);
        assertTrue(texts.toString(), texts.contains(goods.get(0).name));
        assertFalse(texts.toString(), texts.contains(soldOut.name));

        // the brand menu names the goods' brand as the server's brands name it; the one tapped is the bar's choice
        String brand = shop.brands.get(0).getAsJsonObject().get("name").getAsString(); // brand b1, the category's goods'
        AppRun.click(top, "品牌");
        AppRun.click(top, brand);
        assertTrue(AppRun.until(() -> brand.equals(AppRun.texts(top).get(AppRun.texts(top).indexOf("排序") + 1)), 10000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(goods.get(0).name));
    }

    /** The shown view that takes taps and holds the text (the deepest one). */
    private static View chip(View v, String text) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = chip(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return v.isShown() && v.isClickable() && AppRun.find(v, text) != null ? v : null;
    }
}
