package com.wm.priberix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.PromotionDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Arrays;

/**
 * A pushed promotion (type 111): its notification opens the promotion's detail screen, which shows the promotion the
 * server holds under the pushed id: its description and its wares at their promotion prices; its cart bar the total
 * that the server computes for the cart (a ware added on the home page). A push of no data (JSON null) before it shows
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class PushPromotionAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void pushedPromotionShowsItsWares() throws Exception {
        Activity top = AppRun.start();
        AppRun.addOnHome(top, "红富士苹果 1kg");
        assertNull(Push.send(top, "null", 111));
        String payload = "{\"type\":111,\"name\":\"Sale\",\"params\":{\"idAesStr\":\"p1\",\"content\":\"Fruit week\"}}";
        Activity promo = Push.open(PromotionDetailActivity.class, Push.send(top, payload, 111));
        AppRun.until(() -> AppRun.texts(promo).contains("¥4.90"), 5000);
        AppRun.render(promo);
        String shown = AppRun.texts(promo).toString();
        assertTrue(shown, AppRun.texts(promo).contains("精选水果限时特价"));
        assertTrue(shown, AppRun.texts(promo).containsAll(Arrays.asList("¥9.90", "¥4.90")));
        assertEquals(View.GONE, promo.findViewById(R.id.promotion_nodata_layout).getVisibility());
        TextView cartPrice = promo.findViewById(R.id.add_car_price);
        AppRun.until(cartPrice::isShown, 5000);
        assertEquals("¥12.90", cartPrice.getText().toString());
    }
}
