/*
 * Makes two orders from two separate submits of one unit each and gives them the same
 * parentOrderId, which is how the pair is marked as split from one submit. Opening the first
 * order's detail and tapping cancel must lead to OrderCancelPage listing both order numbers.
 * "Think again" must return to the very detail view held before and leave the order's status at 1.
 * A second cancel then goes through "cancel all", the reason dialog's third row and its confirm
 * button. After that the server must report status 4 for the order.
 */
package com.wm.priberix.pages.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.order.orderdetail.DMOrderDetailsPage;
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

/**
 * An order split from one submit: its detail's cancel opens the cancel page with its brother orders; "think again"
 * goes back to the detail, "confirm" asks for the reason and cancels it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OrderCancelAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void splitOrderCancelPageThinkAgainThenConfirm() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop shop = ApiServer.running().shop();
        Shop.Store store = shop.stores.get(0);
        Shop.Good good = shop.goods.values().iterator().next();
        shop.add("user:" + user.userId, store.storeId, good.sku, 1, true);
        Shop.Order order = shop.submit("user:" + user.userId, user, store.storeId, 0, null, null, null);
        shop.add("user:" + user.userId, store.storeId, good.sku, 1, true);
        Shop.Order brother = shop.submit("user:" + user.userId, user, store.storeId, 0, null, null, null);
        // The parent id is set on the shop's order objects after submit, so the pages see it when
        // they load these orders; the "P" prefix only makes it differ from the order id.
        order.parentOrderId = "P" + order.orderId;
        brother.parentOrderId = order.parentOrderId;

        DMOrderDetailsPage.actionToPage(order.orderId, 0); // what the order list's row opens
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOrderDetailsPage
                && AppRun.texts(top).contains("取消订单"), 10000));
        // Held so the identity check after "think again" proves the same detail instance came
        // back.
        View detail = AppRun.topPage();
        AppRun.click(top, "取消订单");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof OrderCancelPage, 5000));
        View cancel = AppRun.topPage();
        // Both numbers must show with their label, which proves the cancel page lists the brother
        // order too.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("订单号：" + order.orderId)
                && AppRun.texts(top).contains("订单号：" + brother.orderId), 5000));
        // The buttons are found by their tags as they stand and touched as views.
        AppRun.touch(top, cancel.findViewWithTag("mThinkAgain,onThinkAgain"));
        assertTrue(AppRun.until(() -> AppRun.topPage() == detail, 5000));
        // The order must still have status 1, which shows "think again" cancelled nothing on the
        // server.
        assertEquals(1, shop.order(user, order.orderId).status);

        AppRun.click(top, "取消订单");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof OrderCancelPage, 5000));
        // Gives the cancel page time to load before "cancel all" is touched.
        AppRun.idle(1000);
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mCancelAll,onCancelAll"));
        AppRun.idle(1000);
        Dialog reasons = ShadowDialog.getLatestDialog(); // the cancel reasons (the server's dictionary)
        // Takes the recycler's third laid-out child; the label assert below guards against the
        // server's list order changing.
        View reason = ((RecyclerView) reasons.findViewById(R.id.recycler_view)).getChildAt(2);
        assertEquals("不想要了", ((TextView) reason.findViewById(R.id.tv_reason)).getText().toString());
        // The reason's selection indicator is touched before the confirm button, so a reason is
        // chosen when the cancel is sent.
        AppRun.touch(top, reason.findViewById(R.id.fl_selection_indicator));
        AppRun.touch(top, reasons.findViewById(R.id.btn_gradient));
        // Polled, because the cancel reaches the server asynchronously; only the first order's
        // status is checked.
        assertTrue(AppRun.until(() -> shop.order(user, order.orderId).status == 4, 5000));
    }
}
