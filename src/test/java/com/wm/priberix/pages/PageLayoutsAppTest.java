package com.wm.priberix.pages;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.home.promotion.DMDetailOfActivity;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The promotion detail page, which binds a loading footer its layout lacked, opened by its link as its callers open it
 * (the server stand-in doesn't serve it, so it shows its failure, the activity over, whose button leaves the page).
 * The in-store category, the pickup map and the React page's load-failed view are opened through the app by
 * OfflineCategoryAppTest, PickupStationAppTest and RnPackageUpdateAppTest.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PageLayoutsAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void promotionDetailOpens() throws Exception {
        Activity top = AppRun.start();
        DMDetailOfActivity.actionToPromotionDetailPage(Main.getInstance().getGANavigator(), "1", -1,
                StoreManager.getInstance().getStoreId(), StoreManager.getInstance().getVenderId());
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMDetailOfActivity, 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("网络异常，请重试"), 5000));
        View page = AppRun.topPage();
        AppRun.click(top, "再去逛逛"); // the stand-in's answer reads as the activity over: the button leaves the page
        assertTrue(AppRun.until(() -> AppRun.topPage() != page, 3000));
    }
}
