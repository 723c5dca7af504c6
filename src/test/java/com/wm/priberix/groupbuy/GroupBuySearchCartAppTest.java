package com.wm.priberix.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.priberix.framework.utils.PriceUtil;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.category.DMWareSearchGroupBuyPage;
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

/**
 * The group-buy search results list the group goods and float the group cart across the page (Main.floatGroupCart inflates it from main.xml's
 * stub); the first result added stands in it, the list its bar's tap opens shows it, and a tap on its box unselects it
 * (it stays in the list, the total the server answers is 0); going back hides the cart, and the results opened again
 * float the same cart again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class GroupBuySearchCartAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void resultsFloatTheGroupCart() throws Exception {
        android.app.Activity top = AppRun.start();
        Shop.Store store = ApiServer.running().shop().stores.get(0);
        // as the group-buy search history page opens it
        String url = "app://DMWareSearchGroupBuyPage?keyword=0&pageStoreId=" + store.storeId + "&pageVenderId="
                + store.venderId + "&groupBuyType=1";
        Main.getInstance().getGANavigator().forward(url);
        AppRun.idle(1500);
        assertTrue(AppRun.topPage() instanceof DMWareSearchGroupBuyPage);
        Shop.Good good = ApiServer.running().shop().search("0", null, null, true, null, null).get(0);
        String found = good.name; // the list fills the page
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(found), 5000));
        View cart = Main.getInstance().getGroupCartView();
        assertTrue(Main.getInstance().isGroupCartFloating());
        assertTrue(cart.isShown());
        assertEquals(AppRun.topPage().getWidth(), cart.getWidth());
        AppRun.touch(top, ((ViewGroup) AppRun.find(AppRun.topPage(), R.id.ware_number_btn)).getChildAt(2)); // the first's add
        String total = "合计：" + PriceUtil.formatPrice(good.groupPrice);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(total), 10000));
        AppRun.touch(top, AppRun.find(cart, total)); // the bar opens the list
        AppRun.touch(top, AppRun.find(cart, R.id.cart_ware_select_cb)); // the ware's box
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("合计：" + PriceUtil.formatPrice(0)), 10000));
        assertTrue(AppRun.find(cart, good.name) != null); // still in the cart

        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1500);
        assertFalse(Main.getInstance().isGroupCartFloating());
        Main.getInstance().getGANavigator().forward(url);
        AppRun.idle(1500);
        assertTrue(Main.getInstance().isGroupCartFloating());
        assertSame(cart, Main.getInstance().getGroupCartView());
        assertTrue(cart.isShown());
    }
}
