/*
 * Robolectric app test that signs a user in against the stub server, places one order from the
 * first store's first good, and opens that order's detail page directly. It finds the survey and
 * red-package views by their tag strings. It then checks that touching the survey shows a
 * ResearchBottomDialog titled with the stub shop's survey title, and that touching the red package
 * brings up the coupon page.
 */
package com.wm.priberix.pages.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.order.orderdetail.DMOrderDetailsPage;
import com.wm.priberix.pages.mine.user.DMCouponPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.views.common.dialog.ResearchBottomDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** An order's detail shows the survey icon, which opens the survey, and the red package, which opens the coupons. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OrderDetailIconsAppTest {

    @After
    public void stop() {
        // JUnit runs this after each test, pass or fail, so every test ends its app run.
        AppRun.stop();
    }

    @Test
    public void surveyAndRedPackage() throws Exception {
        Activity top = AppRun.start();
        // The returned record carries the userId that builds the cart key below.
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop shop = ApiServer.running().shop();
        Shop.Store store = shop.stores.get(0);
        // Puts one unit of the good into the cart keyed "user:" plus the user's id, the same key
        // passed to submit next, so the order holds exactly this good.
        shop.add("user:" + user.userId, store.storeId, shop.goods.values().iterator().next().sku, 1, true);
        // The 0 mode differs from the 1 that OrderListTabsAppTest passes for store pickup; the
        // returned order supplies the id the detail page opens.
        Shop.Order order = shop.submit("user:" + user.userId, user, store.storeId, 0, null, null, null);

        DMOrderDetailsPage.actionToPage(order.orderId, 0); // what the order list's row opens
        // Polls until the detail page is on top, giving up after the 10000 limit.
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOrderDetailsPage, 10000));
        // findViewWithTag matches the tag string exactly, so the lookup fails if the layout's tag
        // text changes.
        View survey = AppRun.topPage().findViewWithTag("nivResearch,onResearchClick");
        assertTrue(AppRun.until(survey::isShown, 10000));
        AppRun.touch(top, survey);
        // the survey's dialog (the home page's address dialog may show after it)
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ResearchBottomDialog).findFirst().orElse(null);
        // On failure the message lists every shown dialog, which tells the survey dialog apart
        // from others.
        assertTrue(String.valueOf(ShadowDialog.getShownDialogs()), dialog != null && dialog.isShowing());
        assertEquals(shop.survey.get("surveyTitle").getAsString(),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Closes the survey dialog so it no longer covers the page when the red package is
        // touched.
        dialog.dismiss();

        View redPackage = AppRun.topPage().findViewWithTag("mRedPackage,onRedPackageClick");
        // No wait is needed here, since the page was already shown for the survey.
        assertTrue(redPackage.isShown());
        AppRun.touch(top, redPackage);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMCouponPage, 10000));
    }
}
