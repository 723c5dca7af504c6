package com.wm.priberix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.activity.pay.OrderPayActivity;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay screen of an order, opened by its start intent, asks the pay gateway for the order's pay ways; with nobody
 * signed in to the activity screens the gateway refuses, and the screen shows its error view with the gateway's word.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OrderPayAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void payScreenShowsTheGatewaysAnswer() throws Exception {
        Activity top = AppRun.start();
        Shop.Store store = ApiServer.running().shop().stores.get(0);
        OrderPayActivity.start(top, "1001", 1, 1, store.storeId, store.venderId, 1);
        Activity pay = Robolectric.buildActivity(OrderPayActivity.class, shadowOf(top).getNextStartedActivity()).setup().get();
        View error = pay.findViewById(R.id.order_pay_error_layout);
        AppRun.until(() -> error.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.order_pay_content_layout).getVisibility());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
