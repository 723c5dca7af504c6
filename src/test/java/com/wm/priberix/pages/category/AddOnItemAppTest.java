package com.wm.priberix.pages.category;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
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

/**
 * The add-on items page, opened by the URL the cart's "去逛逛" link carries: how far the empty cart is from free
 * delivery, and the store's goods in stock to add.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class, qualifiers = "w360dp-h3000dp")
public class AddOnItemAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void showsTheMissingAmountAndTheGoodsToAdd() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Main.getInstance().getGANavigator().forward("app://DMAddOnItemPage?mType=freight&mStoreId=101&mVenderId=1&mBusinessType=1");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMAddOnItemPage
                && AppRun.find(AppRun.topPage(), shop.goods.get("100001").name) != null, 3000));
        AppRun.render(top);
        List<String> texts = AppRun.texts(top);
        for (Shop.Good g : shop.goods.values()) {
            assertTrue(texts.toString(), texts.contains(g.name) == g.stock > 0);
        }
        assertTrue(texts.toString(), texts.toString().contains(Shop.yuan(shop.freeDeliveryThreshold)));
    }
}
