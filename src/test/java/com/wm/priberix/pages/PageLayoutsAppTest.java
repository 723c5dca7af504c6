package com.wm.priberix.pages;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.business.dto.checkout.PackageStationVO;
import com.wm.priberix.business.util.PageRouter;
import com.wm.priberix.business.util.TempDataStore;
import com.wm.priberix.pages.category.DMOfflineCategoryPage;
import com.wm.priberix.pages.home.promotion.DMDetailOfActivity;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.orderconfirm.CheckoutPickupMapPage;
import com.wm.priberix.rn.CommonRNPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;

/**
 * Pages whose views sit in the containers the code casts their params to (the in-store category page's header and
 * content, the pickup map's pager and drawer) or that bind views their layouts lacked (the promotion page's loading
 * footer, the React page's action bar), opened as their callers open them: the in-store category from a shelf's
 * promotion, the pickup map with the stations the checkout hands it, the promotion detail and a React page by their
 * links (the server stand-in serves neither, so they show their failure).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class PageLayoutsAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void pagesOpen() throws Exception {
        Activity top = AppRun.start();

        PageRouter.forwardOfflineCategory("1", false);
        assertShows(top, DMOfflineCategoryPage.class, StoreManager.getInstance().currentStore.storeName);

        PackageStationVO station = new PackageStationVO();
        station.stationStoreId = "9";
        station.stationStoreName = "城东自提点";
        station.checked = true;
        station.latitude = 39.91;
        station.longitude = 116.31;
        ArrayList<PackageStationVO> stations = new ArrayList<>();
        stations.add(station);
        TempDataStore.put("key_checkout_pickup_station_list", stations);
        Main.getInstance().getGANavigator().forward(CheckoutPickupMapPage.getForwardUrl(1, "城东花园", 39.9, 116.3, false, "1"));
        assertShows(top, CheckoutPickupMapPage.class, "选择更多自提点(共1个)");

        DMDetailOfActivity.actionToPromotionDetailPage(Main.getInstance().getGANavigator(), "1", -1,
                StoreManager.getInstance().getStoreId(), StoreManager.getInstance().getVenderId());
        assertShows(top, DMDetailOfActivity.class, "网络异常，请重试");

        Main.getInstance().getGANavigator().forward("rn://selfcheckout/selfcheckout.jsbundle/QRpop?orderId=1&type=orderSn&qrCode=&dmShowTitleBar=false");
        assertShows(top, CommonRNPage.class, "重新加载");
    }

    private static void assertShows(Activity top, Class<?> page, String text) throws Exception {
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> page.isInstance(AppRun.topPage()), 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(text), 5000));
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
    }
}
