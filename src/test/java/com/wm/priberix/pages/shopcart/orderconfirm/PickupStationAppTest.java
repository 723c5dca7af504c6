package com.wm.priberix.pages.shopcart.orderconfirm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserManager;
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
@Config(shadows = ShadowMMKV.class, qualifiers = "w360dp-h3000dp")
public class PickupStationAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void stationChosenOnTheMapShowsOnConfirm() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        UserManager.getInstance().loginByPhone("13800000001", "1234", "", false, "1", "", "");
        assertTrue(AppRun.until(() -> UserManager.getInstance().isLoggedIn(), 10000));
        Shop.Address address = new Shop.Address(); // a saved address (the confirm page asks to save one first)
        address.name = "张三";
        address.phone = "13800000001";
        address.area = "城东花园";
        address.detail = "1号楼101";
        shop.saveAddress(shop.userByToken(UserManager.getInstance().getUserInfo().token), address);
        AppRun.addOnHome(top, shop.goods.get("100001").name);
        AppRun.click(top, "购物车");
        AppRun.idle(1000);
        AppRun.find(top.getWindow().getDecorView(), R.id.cart_settle_delivery_settle_tv).performClick();
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOrderConfirmPage, 5000));
        AppRun.render(top);

        AppRun.find(top.getWindow().getDecorView(), R.id.order_confirm_tab_right_layout).performClick(); // 门店自提
        assertTrue(AppRun.until(() -> AppRun.find(top.getWindow().getDecorView(), R.id.ll_more) != null, 5000));
        AppRun.find(top.getWindow().getDecorView(), R.id.ll_more).performClick();
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof CheckoutPickupMapPage, 10000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).containsAll(java.util.Arrays.asList("城东社区自提点", "东湖花园自提点")));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("选择更多自提点(共2个)"));

        ListView list = (ListView) AppRun.topPage().findViewWithTag("listview");
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOrderConfirmPage, 10000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("东湖花园自提点"), 5000));
    }
}
