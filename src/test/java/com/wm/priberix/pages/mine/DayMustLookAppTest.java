package com.wm.priberix.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The daily must-look page (the mine tab's entry opens it) shows today's date, its lunar date and the day's
 * wares: five of the store's goods in stock, from the day of the year on; its confirm button puts the card's ware in the
 * cart and shows the next card; its one-time guide is dismissed by its 我知道了.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class DayMustLookAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void todaysWaresAndDate() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        AppRun.tapOnMine(top, "每日必看");
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage().getClass().getSimpleName().equals("DMDayMustLookPage"), 5000));
        View page = AppRun.topPage();
        TextView indicator = page.findViewWithTag("tvPicIndicator");
        assertTrue(AppRun.until(() -> indicator.getText().toString().endsWith("/5"), 5000));
        Calendar today = Calendar.getInstance();
        assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日",
                ((TextView) page.findViewWithTag("tvSolarCalendar")).getText().toString());
        String lunar = ((TextView) page.findViewWithTag("tvLunarCalendar")).getText().toString();
        assertTrue(lunar, lunar.matches("农历闰?[正二三四五六七八九十冬腊]月[初十廿三][十一二三四五六七八九]"));
        List<Shop.Good> inStock = new ArrayList<>();
        for (Shop.Good g : ApiServer.running().shop().goods.values()) {
            if (g.stock > 0) {
                inStock.add(g);
            }
        }
        Shop.Good firstWare = inStock.get(today.get(Calendar.DAY_OF_YEAR) % inStock.size()); // the day's first ware
        String first = firstWare.name;
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).stream().anyMatch(t -> t.contains(first)));

        View guide = page.findViewWithTag("flGuideMask"); // shown once, after the cards load
        assertEquals(View.VISIBLE, guide.getVisibility());
        AppRun.click(top, "我知道了");
        assertEquals(View.GONE, guide.getVisibility());

        AppRun.touch(top, page.findViewWithTag("confirmIV,onConfirmClick"));
        for (int i = 0; i < 50 && !indicator.getText().toString().equals("2/5"); i++) {
            AppRun.render(top); // the card slides away as the panel is drawn
            AppRun.idle(100);
        }
        assertEquals("2/5", indicator.getText().toString());
        assertTrue(AppRun.until(() -> ApiServer.running().shop().cart("user:" + u.userId).stream()
                .anyMatch(l -> l.sku.equals(firstWare.sku) && l.count == 1), 5000));
    }
}
