/*
 * Opens the detail of the ware with sku 200002 directly, through a navigator URL that carries its
 * sku and the first store's storeId and venderId, instead of through the home list. It waits until
 * the recipe 清炒菠菜 appears on that detail. A touch on the recipe's purchase list view must then
 * open a dialog whose view tree holds the spinach's name.
 */
package com.wm.priberix.waredetail;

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
import com.wm.priberix.waredetail.page.WareDetailPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** The ware detail's recipe strip: a recipe that takes the ware, whose purchase button lists the recipe's wares. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WareRecipeAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void recipeListsItsWares() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.Good spinach = shop.goods.get("200002");
        Shop.Store store = shop.stores.get(0);
        Main.getInstance().getGANavigator().forward("app://DMWareDetailPage?sku=" + spinach.sku + "&storeId=" + store.storeId
                + "&venderId=" + store.venderId);
        // The page is rendered inside the polled condition, so each check sees a freshly drawn
        // page rather than a single render made before the data arrived.
        assertTrue(AppRun.until(() -> {
            try {
                AppRun.render(top);
            } catch (InterruptedException e) {
                // The InterruptedException from render is rethrown unchecked, because the
                // condition lambda cannot throw it as a checked exception.
                throw new IllegalStateException(e);
            }
            return AppRun.topPage() instanceof WareDetailPage && AppRun.find(AppRun.topPage(), "清炒菠菜") != null;
        }, 5000));
        // find gives null when no purchase list view is in the page, and the next assertion turns
        // that into a clear failure rather than a crash inside touch.
        View buy = AppRun.find(AppRun.topPage(), R.id.purchaseList);
        assertNotNull(buy);
        AppRun.touch(top, buy);
        // getLatestDialog is null until some dialog has been shown, so it is tested first. The
        // spinach's name must be found in that dialog's decor view, not merely somewhere on the
        // page.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), spinach.name) != null, 5000));
    }
}
