/*
 * Signs in, opens the points page from the mine tab, and compares what it shows with the server's
 * shop state. The total must match Shop.totalPoints for the signed-in user, and a ledger line must
 * show the description of the user's first points record. The total gets ten seconds, since it
 * appears only after the page's request returns.
 */
package com.wm.priberix.pages.mine.vip;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The points page shows the user's points total and the ledger entries that the server keeps. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PointsAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void pointsPageShowsTheLedger() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        Shop shop = ApiServer.running().shop();
        AppRun.tapOnMine(top, "积分");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMBonusPointsDetailsPage, 5000));
        // The expected total is read from the server before the wait, so the check follows
        // whatever points the user was seeded with.
        String total = String.valueOf(shop.totalPoints(u));
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains(total), 10000));
        ListView list = AppRun.topPage().findViewWithTag("listview");
        list.setSelection(list.getHeaderViewsCount()); // scrolls the ledger under the header into view
        // Rendering after the selection change lays out the ledger rows, so their texts are among
        // those collected.
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(u.points.get(0).desc));
    }
}
