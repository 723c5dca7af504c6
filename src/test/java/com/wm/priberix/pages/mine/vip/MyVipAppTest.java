package com.wm.priberix.pages.mine.vip;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.mine.pages.DMGrowthPointsDetailsPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;

import com.wm.priberix.PriberixApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * The member page (the mine tab's VIP row): its growth value opens the growth details, the user's growth and its records
 * (the new user's points); the page of cards to add (the mine tab's member card, none bound) offers the member card
 * issued to the user's phone, whose option opens the bind page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class MyVipAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void growthOpensItsDetailsAndCardsToAddOfferTheIssuedCard() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        AppRun.tapOnMine(top, "会员中心"); // the VIP row's button
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMMyVIPPage, 5000));
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mTvHeaderGrowth,onClickGrowth"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMGrowthPointsDetailsPage, 5000));
        View page = AppRun.topPage();
        TextView title = page.findViewWithTag("mTitleTv");
        assertTrue(AppRun.until(() -> "100成长值".contentEquals(title.getText()), 5000));
        AppRun.render(top);
        assertNotNull(AppRun.find(page, "新用户注册"));
        assertNotNull(AppRun.find(page, "+100"));

        AppRun.tapOnMine(top, "会员卡"); // no card bound yet: the cards to add
        assertTrue(AppRun.until(() -> AppRun.topPage().getClass().getSimpleName().equals("DMCardAdditionalListPage"), 5000));
        ListView list = AppRun.topPage().findViewWithTag("mListView");
        assertTrue(AppRun.until(() -> list.getCount() == 2, 5000)); // the member card and the hint below
        AppRun.render(top);
        assertNotNull(AppRun.find(list, "可添加1种卡"));
        AppRun.touch(top, AppRun.find(list, "鲜果会员卡"));
        AppRun.touch(top, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "绑定鲜果会员卡（卡号8800000001）"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCardBagBindPage, 5000));
    }
}
