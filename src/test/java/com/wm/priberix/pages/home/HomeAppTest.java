/*
 * Starts the app and checks the first screen against the stub server's shop. MainActivity is the
 * top activity and HomePage is on the navigator. The rendered texts hold two goods' names and the
 * first good's formatted price. The carousel's adapter holds one item per shop banner, in order.
 * The carousel is reached by a depth-first search of the decor view, since the test holds no other
 * reference to it.
 */
package com.wm.priberix.pages.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.framework.utils.PriceUtil;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.MainActivity;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.views.homepage.carousel.CarouselAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/**
 * The first start: launcher, privacy agreement, start video, then the home page with the store's banners and goods from
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class HomeAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void firstStartShowsTheHomePageWithTheStoresBannersAndGoods() throws Exception {
        Activity top = AppRun.start();
        assertEquals(MainActivity.class, top.getClass());
        assertTrue(Main.getInstance().getGANavigator().getTopPage() instanceof HomePage);
        // Texts are gathered once, and later assertions pass texts.toString() as the message, so a
        // failure shows everything on screen.
        List<String> texts = AppRun.texts(top);
        Shop shop = ApiServer.running().shop();
        Shop.Good apple = shop.goods.get("100001");
        assertTrue(texts.toString(), texts.contains(apple.name));
        // The expected price comes from PriceUtil.formatPrice, so the check follows that helper's
        // format rather than a fixed string.
        assertTrue(texts.toString(), texts.contains(PriceUtil.formatPrice(apple.price)));
        assertTrue(texts.contains(shop.goods.get("300001").name));
        CarouselAdapter banners = (CarouselAdapter) pager(top.getWindow().getDecorView()).getAdapter();
        assertEquals(shop.banners.size(), banners.getCount());
        for (int i = 0; i < banners.getCount(); i++) {
            // Banner i's action string must equal item i's resource, so the order is checked as
            // well as the count.
            assertEquals(shop.banners.get(i).get("action").getAsString(), banners.getItem(i).resource);
        }
    }

    /**
     * Depth-first, pre-order: returns the first AutoScrollViewPager met, or null if there is none.
     * A view that is not a ViewGroup skips the loop at once, because the instanceof test is part
     * of the loop condition.
     */
    private static AutoScrollViewPager pager(View v) {
        if (v instanceof AutoScrollViewPager) {
            return (AutoScrollViewPager) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AutoScrollViewPager p = pager(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }
}
