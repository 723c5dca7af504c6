package com.wm.priberix.pages.shopcart.orderconfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priberix.framework.utils.PriceUtil;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.pay.DMOrderPayPage;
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
 * Group-buy confirm: a good added by a group-buy add link goes to the group cart; the floating group cart's
 * settle opens the group-buy confirm page at the group price (plus delivery), and submitting makes an order of it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class GroupBuyConfirmAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void groupCartSettlesAtTheGroupPrice() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000005");
        AppRun.saveAddress(user, "李四", "城东花园", "5号楼502"); // the confirm page asks to save one first
        Shop.Store store = shop.stores.get(0);
        Shop.Good bread = shop.goods.get("300003"); // a group good that no gift coupon pays for
        // the group-buy search (its page floats the group cart), then a group-buy add link as the app's pages send it
        Main.getInstance().getGANavigator().forward("app://DMWareSearchGroupBuyPage?keyword=" + bread.name + "&pageStoreId="
                + store.storeId + "&pageVenderId=" + store.venderId + "&groupBuyType=1");
        AppRun.idle(1500);
        Main.getInstance().getGANavigator().forward("app://Native?type=3&groupBuyType=1&venderId=" + store.venderId
                + "&storeId=" + store.storeId + "&wareCode=" + bread.sku + "&skuType=1&count=1");
        AppRun.until(() -> !shop.cart("group:user:" + user.userId).isEmpty(), 10000);
        AppRun.render(top);

        AppRun.touch(top, AppRun.find(top.getWindow().getDecorView(), R.id.tv_add_shop_cart)); // the group cart's settle
        AppRun.until(() -> AppRun.topPage() instanceof DMOrderConfirmGroupBuyPage, 10000);
        AppRun.render(top);
        long total = bread.groupPrice + shop.deliveryFeeFor(bread.groupPrice);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(PriceUtil.formatPrice(total)));

        AppRun.touch(top, AppRun.topPage().findViewWithTag("mSettlementBTN,actionSubmit"));
        AppRun.until(() -> AppRun.topPage() instanceof DMOrderPayPage, 10000);
        Shop.Order order = shop.orders(user, null, 1).get(0);
        assertEquals(total, order.total);
    }
}
