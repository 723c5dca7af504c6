package com.wm.priberix.pages.mine.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.setting.pages.DMSettingPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppConfig;
import com.wm.priberix.AppRun;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.DMAboutPage;
import com.wm.priberix.pages.mine.MinePageFactory;
import com.wm.priberix.stubserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The settings' about row opens the about page: this version, and the newer one the server offers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class AboutAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void aboutShowsTheVersionAndTheServersNewerOne() throws Exception {
        Activity top = AppRun.start();
        ApiServer.running().shop().latestVersion = "99.0.0";
        AppRun.click(top, "我的");
        AppRun.idle(1000);
        Main.getInstance().getGANavigator().forward(MinePageFactory.createDefaultPageInfo().settingInfo.leftBtnArray.get(0).action);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSettingPage, 5000));
        AppRun.render(top);
        tagged(AppRun.topPage(), "tvAppVersion,onClickAbout").performClick();
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMAboutPage, 5000));
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("发现新版本"), 10000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("版本号：" + AppConfig.version));
    }

    private static View tagged(View v, String tag) {
        if (tag.equals(v.getTag())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = tagged(((ViewGroup) v).getChildAt(i), tag);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
