package com.wm.priberix.pages.mine;

import static org.junit.Assert.assertFalse;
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

/**
 * The mine tab on a phone-sized screen: its VIP row shows the user's growth and its assets the points; its entries that
 * no other test takes open their pages with the server's data: the orders to rate (the delivered order, not the one to
 * pay), the header's life tag, the life records (every tag), the growth records, the tools' address management and
 * the bank wallet (the guide of a member who is not a long-term one).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class MineModulesAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void entriesOpenTheirPages() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        Shop shop = ApiServer.running().shop();
        String store = shop.stores.get(0).storeId;
        Shop.Good delivered = shop.goods.get("100001");
        Shop.Good toPay = shop.goods.get("100003");
        shop.add("user:" + u.userId, store, delivered.sku, 1, true);
        shop.submit("user:" + u.userId, u, store, 0, null, null, null).status = 3;
        shop.add("user:" + u.userId, store, toPay.sku, 1, true);
        shop.submit("user:" + u.userId, u, store, 0, null, null, null);
        AppRun.saveAddress(u, "张三", "城东花园", "1号楼101");

        AppRun.click(top, "我的");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("成长值 " + shop.growth(u)), 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(String.valueOf(shop.totalPoints(u))));
        String[][] entries = {{"待评价", delivered.name}, {"早餐达人", "牛奶面包，元气一早"}, {"生活记录", "轻食主义"},
                {"成长值", "100成长值"}, {"地址管理", "1号楼101"}, {"我的钱包", "开通数字钱包"}};
        for (String[] entry : entries) {
            AppRun.tapOnMine(top, entry[0]);
            assertTrue(entry[0] + ": " + AppRun.texts(top), AppRun.until(() -> AppRun.texts(top).toString().contains(entry[1]), 10000));
            if (entry[0].equals("待评价")) {
                assertFalse(AppRun.texts(top).toString(), AppRun.texts(top).contains(toPay.name));
            }
        }
    }
}
