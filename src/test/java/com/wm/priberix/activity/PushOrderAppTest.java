package com.wm.priberix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.R;
import com.wm.priberix.activity.my.OrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A pushed order message (type 411): its notification opens the order's detail screen, which asks the server for the
 * order; with nobody signed in to the activity screens the server refuses and the screen's retry button shows its word.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class PushOrderAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void pushedOrderOpensItsDetail() throws Exception {
        Activity top = AppRun.start();
        String payload = "{\"type\":411,\"name\":\"Order\",\"params\":{\"orderId\":\"1001\",\"content\":\"Your order is on its way\"}}";
        Notification n = Push.send(top, payload, 411);
        assertEquals("Your order is on its way", shadowOf(n).getContentText().toString());
        Activity detail = Push.open(OrderDetailActivity.class, n);
        TextView retry = detail.findViewById(R.id.order_detail_nodata_btn);
        AppRun.until(() -> "请先登录".contentEquals(retry.getText()), 5000);
        assertEquals("请先登录", retry.getText().toString());
    }
}
