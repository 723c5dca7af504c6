package com.wm.priberix.pages.shopcart.orderconfirm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.TimeList;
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
 * Order confirm's delivery time: the time row shows the earliest slot the server offers; it opens the time choice,
 * and a slot of tomorrow chosen there is the one the server's new answer shows on the row.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class DeliveryTimeAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void chosenDeliveryTimeShowsOnTheConfirmPage() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000001");
        AppRun.saveAddress(user, "张三", "城东花园", "1号楼101"); // the confirm page asks to save one first
        AppRun.settle(top, shop.goods.get("100001"));

        AppRun.touch(top, AppRun.find(top.getWindow().getDecorView(), R.id.order_confirm_shipment_layout));
        AppRun.idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        ListView days = dialog.findViewById(R.id.leftDataListView);
        ListView times = dialog.findViewById(R.id.rightTimeListView);
        String first = ((TimeList) times.getItemAtPosition(0)).shipTimeLabel;
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(first));
        AppRun.touch(top, days.getChildAt(days.getChildCount() - 1)); // 明天: the whole day's slots
        AppRun.idle(500);
        int last = times.getLastVisiblePosition(); // the last row on screen
        TimeList chosen = (TimeList) times.getItemAtPosition(last);
        assertTrue(chosen.shipTimeLabel, chosen.shipTimeLabel.startsWith("明天") && last > 0);
        AppRun.touch(top, times.getChildAt(last - times.getFirstVisiblePosition()));
        AppRun.touch(top, dialog.findViewById(R.id.bt_confirm));
        AppRun.idle(3000);

        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(chosen.shipTimeLabel));
    }
}
