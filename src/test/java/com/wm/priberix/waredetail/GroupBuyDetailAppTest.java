package com.wm.priberix.waredetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.waredetail.page.WareDetailGroupBuyPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/** A good of the group-buy list opens its group-buy detail page (name, group price); its add button puts it into the group cart. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class GroupBuyDetailAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void groupDetailShowsTheGroupPriceAndAddsToTheGroupCart() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000006");
        Shop.Store store = shop.stores.get(0);
        Shop.Good milk = shop.goods.get("300001");
        // the group-buy search, as its history page opens it; a tap on a row opens the group-buy detail page
        Main.getInstance().getGANavigator().forward("app://DMWareSearchGroupBuyPage?keyword=牛奶&pageStoreId="
                + store.storeId + "&pageVenderId=" + store.venderId + "&groupBuyType=1");
        AppRun.until(() -> AppRun.find(AppRun.topPage(), milk.name) != null, 10000);
        View row = AppRun.find(AppRun.topPage(), milk.name); // its row of the group-buy list, tapped
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        AppRun.touch(top, row);
        String groupPrice = Shop.yuan(milk.groupPrice); // the group price the server shows
        AppRun.until(() -> AppRun.topPage() instanceof WareDetailGroupBuyPage && AppRun.find(AppRun.topPage(), groupPrice) != null, 10000);
        View page = AppRun.topPage();
        assertTrue(AppRun.texts(top).toString(), page instanceof WareDetailGroupBuyPage);
        assertNotNull(AppRun.find(page, milk.name));
        assertNotNull(AppRun.find(page, groupPrice));

        AppRun.render(top);
        View add = page.findViewById(R.id.tvAddShopCart); // the add button, laid out where it can be tapped
        assertTrue(add.getWidth() + "x" + add.getHeight(), add.getWidth() > 0 && add.getHeight() > 0);
        AppRun.touch(top, add);
        String groupCart = "group:user:" + user.userId;
        AppRun.until(() -> !shop.cart(groupCart).isEmpty(), 10000);
        List<Shop.CartLine> cart = shop.cart(groupCart);
        assertEquals(1, cart.size());
        assertEquals(milk.sku, cart.get(0).sku);
        assertEquals(1, cart.get(0).count);
        // with the good in the group cart, its count stepper stands in place of the add button
        assertTrue(AppRun.until(() -> page.findViewById(R.id.countGroupSmallView).isShown() && !add.isShown(), 10000));
    }
}
