package com.wm.priberix.pages;

import static org.junit.Assert.assertEquals;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.DMRushCheapFloorPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Pages that size their views in the containers the code casts them to (a RelativeLayout's header image, a
 * FrameLayout's shadow card) open as their callers open them. (The fresh-trial detail, with its FrameLayout's picture
 * pager, is opened by FreshTrialBuyAppTest; the address module's create page by SelectAddressCreateAppTest.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class PagesOpenAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void pagesOpen() throws Exception {
        AppRun.start();
        UserManager.getInstance().loginWithPassword("13900139000", "1234", 0, 0, null, "", "");
        for (int i = 0; i < 40 && !UserManager.getInstance().isLoggedIn(); i++) {
            AppRun.idle(250);
        }
        DMRushCheapFloorPage.forwardToMe();
        assertOnTop("DMRushCheapFloorPage");
        open("app://DMVoteDetailPage", "DMVoteDetailPage");
        open("app://DMVoteHistoryDetailPage?jsonVoteActivityPo={}", "DMVoteHistoryDetailPage");
    }

    private static void open(String url, String page) throws Exception {
        Main.getInstance().getGANavigator().forward(url);
        assertOnTop(page);
    }

    private static void assertOnTop(String page) throws Exception {
        AppRun.idle(1500);
        assertEquals(page, AppRun.topPage().getClass().getSimpleName());
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(1000);
    }
}
