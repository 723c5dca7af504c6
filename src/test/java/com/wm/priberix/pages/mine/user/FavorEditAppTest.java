package com.wm.priberix.pages.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.R;
import com.wm.priberix.pages.main.Main;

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
 * The favourites page's ware tab in edit mode: a delete with nothing chosen is refused; all chosen and the delete
 * confirmed, the wares leave the user's favourites (also when the page opens again).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class FavorEditAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void deletedFavouritesLeave() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMFavorPage");
        AppRun.idle(2000);
        AppRun.click(top, "商品");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("纯牛奶 250ml*12"), 5000));
        AppRun.click(top, "编辑");
        AppRun.find(AppRun.topPage(), R.id.cart_edit_delete_tv).performClick();
        assertEquals("没有选择商品", ShadowToast.getTextOfLatestToast());
        AppRun.find(AppRun.topPage(), R.id.cart_edit_selectall_layout).performClick();
        AppRun.find(AppRun.topPage(), R.id.cart_edit_delete_tv).performClick();
        AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是的").performClick();
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> !AppRun.texts(top).contains("纯牛奶 250ml*12")
                && !AppRun.texts(top).contains("台农芒果 1kg"), 5000));

        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
        Main.getInstance().getGANavigator().forward("app://DMFavorPage");
        AppRun.idle(2000);
        AppRun.click(top, "商品");
        AppRun.idle(2000);
        assertTrue(AppRun.texts(top).toString(), !AppRun.texts(top).contains("纯牛奶 250ml*12")
                && AppRun.texts(top).contains("足迹"));
    }
}
