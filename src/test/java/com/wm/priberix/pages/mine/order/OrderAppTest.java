package com.wm.priberix.pages.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.wm.priberix.pages.mine.order.orderlist.DMOrderListPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.waredetail.page.WareDetailPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** An order made on the server shows in the order list (from the mine tab), opens its detail from its row, is cancelled from there, and its ware row opens the ware. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OrderAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void orderListDetailAndCancel() throws Exception {
        Activity top = AppRun.start();
        AppRun.click(top, "我的"); // signed in on the mine tab
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop shop = ApiServer.running().shop();
        Shop.Store store = shop.stores.get(0);
        Shop.Good good = shop.goods.values().iterator().next();
        shop.add("user:" + user.userId, store.storeId, good.sku, 1, true);
        Shop.Order order = shop.submit("user:" + user.userId, user, store.storeId, 0, null, null, null);

        AppRun.tapOnMine(top, "全部订单");
        AppRun.idle(2000);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.topPage() instanceof DMOrderListPage);
        waitFor(top, good.name);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("待支付"));
        AppRun.touch(top, AppRun.find(AppRun.topPage(), good.name)); // the row's wares, where they show on the screen, open the order
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMOrderDetailsPage, 5000));
        waitFor(top, good.name);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(Shop.yuan(order.total))); // the server's total
        // the ware row's tips (sale out, price change, lack) stay hidden for a ware that has none
        for (int tip : new int[] {R.id.tv_sale_out_tip, R.id.order_single_pro_des, R.id.tv_sale_out}) {
            assertNull(AppRun.find(AppRun.topPage(), tip));
        }

        AppRun.click(top, "取消订单");
        AppRun.idle(1000);
        Dialog reasons = ShadowDialog.getLatestDialog(); // the cancel reasons (the server's dictionary)
        View reason = ((RecyclerView) reasons.findViewById(R.id.recycler_view)).getChildAt(2);
        assertEquals("不想要了", ((TextView) reason.findViewById(R.id.tv_reason)).getText().toString());
        AppRun.touch(top, reason.findViewById(R.id.fl_selection_indicator));
        AppRun.touch(top, reasons.findViewById(R.id.btn_gradient));
        AppRun.idle(2000);
        assertEquals(4, shop.order(user, order.orderId).status);

        AppRun.click(top, good.name); // the ware row opens the ware's detail
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof WareDetailPage, 5000));
    }

    private static void waitFor(Activity top, String text) throws InterruptedException {
        for (int i = 0; i < 20 && !AppRun.texts(top).contains(text); i++) {
            AppRun.idle(250);
        }
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(text));
    }
}
