package com.wm.priberix.pages.category.freshtrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.pay.DMOrderPayPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The home's fresh-trial floor lists the trial with the share of it claimed; its row opens the trial's page, which shows
 * that share and names its claim time (until the trial ends); its buy button claims the trial: an order at the trial
 * price, which goes on to the cashier.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class FreshTrialBuyAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void buyClaimsTheTrial() throws Exception {
        ApiServer.start();
        Shop shop = ApiServer.running().shop();
        Shop.FreshTrial trial = shop.freshTrials.get(0);
        shop.claimTrial(shop.userByToken(shop.login("13500135000", "1234")), trial); // another user's claim
        String claimed = "已被抢" + shop.trialSaleRate(trial) + "%";
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13900139000");
        RecyclerView home = top.findViewById(R.id.homeParentRecyclerView);
        for (int i = 0; i < 30 && AppRun.find(home, claimed) == null; i++) { // the home scrolled down to the floor
            home.scrollBy(0, 300);
            AppRun.render(top);
        }
        AppRun.click(top, claimed); // the home's fresh-trial floor: the trial's row
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMFreshTrialDetailPage, 10000));
        View buy = AppRun.topPage().findViewWithTag("tvBottom,onBottomClick");
        assertTrue(AppRun.until(buy::isShown, 10000));
        String actTime = "领取时间：即日起至" + new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.ROOT).format(new Date(trial.endTime));
        TextView shown = AppRun.topPage().findViewWithTag("tvActTime"); // until the trial ends, once the detail is bound
        assertTrue(shown.getText().toString(), AppRun.until(() -> actTime.contentEquals(shown.getText()), 10000));
        assertNotNull(AppRun.find(AppRun.topPage(), claimed));
        AppRun.touch(top, buy);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMOrderPayPage, 10000));
        Shop.Order order = shop.orders(user, null, 0).get(0);
        assertEquals(trial.actId, order.actId);
        assertEquals(trial.price, order.total);
    }
}
