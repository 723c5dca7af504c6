package com.wm.priberix.pages.category;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.InStore;
import com.wm.priberix.pages.home.DMOfflineHomePage;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * In-store mode: a ware on the in-store home's store-pick shelf opens the in-store category, which shows the store and
 * floats the smart cart (Main.floatSmartCart's LightShopCartView) over the page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class OfflineCategoryAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void inStoreCategoryFloatsTheSmartCart() throws Exception {
        Activity top = AppRun.start();
        InStore.enter(top);

        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOfflineHomePage, 3000));
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("有机菠菜 300g"), 3000));
        AppRun.click(top, "有机菠菜 300g"); // a pick on the in-store home's store-pick shelf
        AppRun.idle(2000);
        AppRun.render(top);
        assertTrue(AppRun.topPage().getClass().getName(), AppRun.topPage() instanceof DMOfflineCategoryPage);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(InStore.STORE_NAME));
        assertTrue(Main.getInstance().isSmartCartFloating());
        assertTrue(Main.getInstance().getSmartCartView().isShown());
    }
}
