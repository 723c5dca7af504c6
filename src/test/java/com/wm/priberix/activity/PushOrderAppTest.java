package com.wm.priberix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.activity.my.OrderDetailActivity;
import com.wm.priberix.business.user.UserManager;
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
 * A pushed order message (type 411): its notification opens the order's detail screen, which shows the signed-in
 * user's order (its number, store, state, total, address and buttons), and its 取消订单 cancels it; a cancelled scan order's 删除订单 deletes it;
 * once the user signs out, the server refuses it (请先登录); an order push without params still shows its notification.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PushOrderAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void pushedOrderOpensItsDetail() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop shop = ApiServer.running().shop();
        Shop.Store store = shop.stores.get(0);
        AppRun.saveAddress(user, "张三", "城东花园", "1号楼101");
        shop.add("user:" + user.userId, store.storeId, "100001", 1, true);
        Shop.Order order = shop.submit("user:" + user.userId, user, store.storeId, 0, null, null, null);
        String payload = "{\"type\":411,\"name\":\"Order\",\"params\":{\"orderId\":\"" + order.orderId + "\",\"content\":\"订单已发货\"}}";
        Notification n = Push.send(top, payload, 411);
        assertEquals("订单已发货", shadowOf(n).getContentText().toString());
        Activity detail = Push.open(OrderDetailActivity.class, n);
        TextView number = detail.findViewById(R.id.order_number_text);
        assertTrue(AppRun.until(() -> order.orderId.contentEquals(number.getText()), 5000));
        AppRun.render(detail);
        for (String text : new String[] {"待付款", store.storeName, "联系客服", "¥" + Shop.yuan(order.total), "城东花园 1号楼101"}) { // the server's total, in yuan; the address
            assertTrue(text + ": " + AppRun.texts(detail), AppRun.texts(detail).contains(text));
        }
        for (int button : new int[] {R.id.detail_connect_dlievrystuff, R.id.detail_cancel_order, R.id.detail_goto_pay}) {
            assertTrue(detail.findViewById(button).isShown());
        }
        AppRun.click(detail, "取消订单"); // cancelled by a finger: the server's order and the page's state follow
        AppRun.touch(detail, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(AppRun.until(() -> shop.order(user, order.orderId).status == 4 && AppRun.texts(detail).contains("已取消"), 5000));

        // a cancelled scan order (orderType 3): its 删除订单 deletes it on the server
        shop.add("user:" + user.userId, store.storeId, "100001", 1, true);
        Shop.Order scan = shop.submit("user:" + user.userId, user, store.storeId, 3, null, null, null);
        shop.cancel(user, scan.orderId);
        Activity scanDetail = Push.open(OrderDetailActivity.class, Push.send(top,
                "{\"type\":411,\"name\":\"Order\",\"params\":{\"orderId\":\"" + scan.orderId + "\",\"content\":\"订单已取消\"}}", 411));
        TextView scanNumber = scanDetail.findViewById(R.id.order_number_text);
        assertTrue(AppRun.until(() -> scan.orderId.contentEquals(scanNumber.getText()), 5000));
        AppRun.render(scanDetail);
        AppRun.click(scanDetail, "删除订单");
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // its confirmation
        AppRun.touch(scanDetail, AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除订单"));
        assertTrue(AppRun.until(() -> shop.orders(user, 3, 0).isEmpty() && scanDetail.isFinishing(), 5000));

        UserManager.getInstance().logout(2);
        Activity again = Push.open(OrderDetailActivity.class, Push.send(top, payload, 411));
        TextView retry = again.findViewById(R.id.order_detail_nodata_btn);
        assertTrue(AppRun.until(() -> "请先登录".contentEquals(retry.getText()), 5000));

        Notification bare = Push.send(top, "{\"type\":411,\"name\":\"Order\"}", 411); // a push without params is still shown
        assertEquals("", shadowOf(bare).getContentText().toString());
    }
}
