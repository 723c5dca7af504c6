package com.wm.priberix.pages.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The personal info's birthday, set once: a user without one (the row reads 请选择) taps the row, confirms the
 * picker's date and its one-time warning; the row shows the birthday the server saved, and a second tap is refused.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class BirthdayAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void birthdaySetOnce() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signIn("13800000021");
        AppRun.click(top, "我的");
        AppRun.idle(1000);
        Thread.sleep(1000); // the page takes no tap sooner (CommonUtils2.isRapidClick, on the wall clock)
        AppRun.touch(top, AppRun.topPage().findViewWithTag("userProfileHeader,onClickHeader"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMUserInfoPage, 5000));
        AppRun.idle(1000);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("onClickPersonalInfo"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMPersonalInfoPage, 5000));
        AppRun.idle(1000);
        View row = AppRun.topPage().findViewWithTag("tvInfoBirthday,onInfoBirthday");
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("请选择"));

        // the picker opens on 1980-06-15, which its 确定 picks
        Thread.sleep(1000);
        AppRun.touch(top, row);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(picker), picker != null && picker.isShowing());
        AppRun.touch(top, picker.findViewById(R.id.btn_confirm));
        Dialog warning = ShadowDialog.getLatestDialog();
        AppRun.touch(top, AppRun.find(warning.getWindow().getDecorView(), "确定提交"));

        assertTrue(AppRun.until(() -> !Shop.ofPhone(ApiServer.running().shop().personInfo, u).isEmpty(), 5000));
        JsonObject info = Shop.ofPhone(ApiServer.running().shop().personInfo, u).get(0); // the user's entry on the server
        assertEquals("1980-06-15", info.get("birthday").getAsString().trim());
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("1980-06-15"), 5000));

        // set once: another tap on the row is refused
        Thread.sleep(1000);
        AppRun.touch(top, row);
        assertEquals("生日已经设置不能修改哦", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == warning);
    }
}
