package com.wm.priberix.pages.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The favorites page opens and its pull-to-refresh lists end their loading (each list is its refresh view's content);
 * each tab lists the user's own: a collected recipe, a favourite ware, a ware viewed; the wares' manage mode refuses a
 * delete with none chosen, and the ones chosen and deleted leave the server's favourites and the list. The older
 * collections page lists the same favourite wares.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class FavorAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void favorPageLoads() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        AppRun.tapOnMine(top, "我的收藏");
        AppRun.idle(3000);
        assertTrue(AppRun.topPage() instanceof DMFavorPage);
        // the first tab, recipes, then the wares' and the footprints' tabs
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("清炒菠菜"), 5000));
        String[][] tabs = {{"商品", "纯牛奶 250ml*12"}, {"足迹", "红富士苹果 1kg"}};
        for (String[] tab : tabs) {
            AppRun.click(top, tab[0]);
            assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains(tab[1]), 5000));
        }
        // the older collections page (nothing opens it; forwarded by its class name) lists the same favourite ware
        Main.getInstance().getGANavigator().forward("app://" + DMCollectionsPage.class.getName());
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.topPage() instanceof DMCollectionsPage
                && AppRun.texts(top).contains("纯牛奶 250ml*12"), 5000));
        Main.getInstance().getGANavigator().backward();

        AppRun.click(top, "商品");
        AppRun.idle(1000);
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.tv_menu)); // manage
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.cart_edit_delete_tv));
        assertEquals("没有选择商品", ShadowToast.getTextOfLatestToast());
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.cart_edit_selectall_layout));
        AppRun.touch(top, AppRun.find(AppRun.topPage(), R.id.cart_edit_delete_tv));
        AppRun.touch(top, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是的"));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> !AppRun.texts(top).contains("纯牛奶 250ml*12"), 5000));
        assertEquals(0, ApiServer.running().shop().favorites.get(0).getAsJsonObject().getAsJsonArray("skus").size());
    }
}
