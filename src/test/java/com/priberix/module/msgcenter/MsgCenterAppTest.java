package com.priberix.module.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.module.msgcenter.pages.DMMsgCenterPage;
import com.priberix.module.msgcenter.pages.DMMsgListPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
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

/**
 * Message center (opened as the mine page's message button opens it): its two categories, an order's message counted
 * unread with the order in its row's text and in its list (a row of its title and text, the list's footer at its end, no
 * retry), and the new user's coupons as unread coupon messages.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class MsgCenterAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void orderMessageShowsUnreadAndInItsList() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop shop = ApiServer.running().shop();
        Shop.Store store = shop.stores.get(0);
        shop.add("user:" + user.userId, store.storeId, shop.goods.values().iterator().next().sku, 1, true);
        Shop.Order order = shop.submit("user:" + user.userId, user, store.storeId, 0, null, null, null);

        Main.getInstance().getGANavigator().forward("app://DMMsgCenterPage?dmNeedLogin=true");
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("订单消息（1）"), 5000));
        assertTrue(AppRun.topPage() instanceof DMMsgCenterPage);
        ListView list = AppRun.topPage().findViewWithTag("mListView");
        assertEquals(2, list.getAdapter().getCount());
        ViewGroup orders = (ViewGroup) AppRun.find(top.getWindow().getDecorView(), "订单消息（1）").getParent(); // its row
        // the order row's text is the latest message, of the new order
        assertTrue(((TextView) orders.getChildAt(1)).getText().toString().contains(order.orderId));
        // each coupon the new user got is an unread coupon message
        int gifts = user.coupons.size();
        String coupons = gifts > 0 ? "优惠券消息（" + gifts + "）" : "优惠券消息";
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(coupons));
        AppRun.touch(top, orders);
        // the list: the message's row (its title and text, the order's id), the footer's end of list, no retry
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.topPage() instanceof DMMsgListPage
                && AppRun.texts(top).contains("订单待支付") && AppRun.texts(top).contains("没有更多消息了"), 5000));
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).stream().anyMatch(t -> t.contains(order.orderId)));
        assertFalse(AppRun.texts(top).toString(), AppRun.texts(top).contains("重新加载"));
    }
}
