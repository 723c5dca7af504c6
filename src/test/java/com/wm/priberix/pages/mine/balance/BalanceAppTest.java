package com.wm.priberix.pages.mine.balance;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The balance page shows the user's balance and its entries as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class BalanceAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void balancePageShowsTheBalance() throws Exception {
        Activity top = AppRun.start();
        UserManager.getInstance().loginWithPassword("13900139000", "1234", 0, 0, null, "", "");
        AppRun.until(() -> UserManager.getInstance().isLoggedIn(), 10000);
        Shop shop = ApiServer.running().shop();
        Shop.User u = shop.userByToken(UserManager.getInstance().getUserInfo().token);
        Shop.Balance b = new Shop.Balance();
        b.desc = "余额充值";
        b.tradeNo = "T1001";
        b.amount = 5000;
        b.time = System.currentTimeMillis();
        u.balance.add(b);
        Main.getInstance().getGANavigator().forward("app://DMBalanceTradePage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMBalanceTradePage, 5000));
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("\u00a5" + Shop.yuan(shop.balanceTotal(u))), 10000));
        ListView list = AppRun.topPage().findViewWithTag("listview");
        list.setSelection(list.getHeaderViewsCount()); // scrolls the entries under the header into view
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("余额充值"));
    }
}
