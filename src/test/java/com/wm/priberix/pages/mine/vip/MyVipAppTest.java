package com.wm.priberix.pages.mine.vip;

import static org.junit.Assert.assertTrue;

import com.priberix.mine.pages.DMGrowthPointsDetailsPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The member page's growth value opens the growth details. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class MyVipAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void growthOpensItsDetails() throws Exception {
        AppRun.start();
        AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMMyVIPPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMMyVIPPage, 5000));
        AppRun.topPage().findViewWithTag("mTvHeaderGrowth,onClickGrowth").performClick();
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMGrowthPointsDetailsPage, 5000));
    }
}
