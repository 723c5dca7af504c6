package com.wm.priberix.groupbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Group buy: the group-buy search (opened as its history page opens it) finds only the goods that have a group price. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class GroupBuyAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void groupBuySearchFindsOnlyGroupGoods() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        String keyword = "0";
        int group = shop.search(keyword, null, null, true, null, null).size();
        assertTrue(group < shop.search(keyword, null, null, false, null, null).size());
        Shop.Store store = shop.stores.get(0);
        // as the group-buy search history page opens it
        Main.getInstance().getGANavigator().forward("app://DMWareSearchGroupBuyPage?keyword=" + keyword + "&pageStoreId="
                + store.storeId + "&pageVenderId=" + store.venderId + "&groupBuyType=1");
        AppRun.idle(1500);
        assertEquals("DMWareSearchGroupBuyPage", AppRun.topPage().getClass().getSimpleName());
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(
                RuntimeEnvironment.getApplication().getString(R.string.search_result_quantity, group)));
    }
}
