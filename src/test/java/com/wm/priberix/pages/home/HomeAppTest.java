package com.wm.priberix.pages.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priberix.framework.utils.PriceUtil;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.MainActivity;
import com.wm.priberix.pages.main.Main;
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

/** The first start: launcher, privacy agreement, start video, then the home page with the store's goods from the server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class HomeAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void firstStartShowsTheHomePageWithTheStoresGoods() throws Exception {
        Activity top = AppRun.start();
        assertEquals(MainActivity.class, top.getClass());
        assertTrue(Main.getInstance().getGANavigator().getTopPage() instanceof HomePage);
        List<String> texts = AppRun.texts(top);
        Shop shop = ApiServer.running().shop();
        Shop.Good apple = shop.goods.get("100001");
        assertTrue(texts.toString(), texts.contains(apple.name));
        assertTrue(texts.toString(), texts.contains(PriceUtil.formatPrice(apple.price)));
        assertTrue(texts.contains(shop.goods.get("300001").name));
    }
}
