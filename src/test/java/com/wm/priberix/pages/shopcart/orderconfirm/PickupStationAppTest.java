package com.wm.priberix.pages.shopcart.orderconfirm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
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
 * Store pickup on order confirm: the pickup tab shows the pickup view, whose "more stations" entry opens the station
 * map page with the store's stations; a station tapped in its list comes back to the confirm page, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PickupStationAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void stationChosenOnTheMapShowsOnConfirm() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000001");
        AppRun.saveAddress(user, "张三", "城东花园", "1号楼101"); // the confirm page asks to save one first
        AppRun.settle(top, shop.goods.get("100001"));

        AppRun.click(top, "门店自提"); // the pickup tab, tapped on its word
        assertTrue(AppRun.until(() -> AppRun.find(top.getWindow().getDecorView(), R.id.ll_more) != null, 5000));
        AppRun.touch(top, AppRun.find(top.getWindow().getDecorView(), R.id.ll_more));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof CheckoutPickupMapPage, 10000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).containsAll(java.util.Arrays.asList("城东社区自提点", "东湖花园自提点")));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("选择更多自提点(共2个)"));

        ListView list = (ListView) AppRun.topPage().findViewWithTag("listview");
        AppRun.touch(top, list.getChildAt(1));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOrderConfirmPage, 10000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("东湖花园自提点"), 5000));
    }
}
