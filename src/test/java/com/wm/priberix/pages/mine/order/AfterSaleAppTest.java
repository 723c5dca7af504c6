/*
 * Builds a received order directly on the shop: one unit of the first good is added to the cart
 * "user:" plus the user's id, submitted at the first store, then confirmed received. The app opens
 * that order's detail, follows the after-sale button to DMCustomerServicePage, selects all wares,
 * keeps the problem picker's default, types a description and submits. The test then polls the
 * order's afterSales list, which the server fills. It checks the recorded problem type and sku and
 * that the success dialog is showing.
 */
package com.wm.priberix.pages.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.order.orderdetail.DMOrderDetailsPage;
import com.wm.priberix.pages.mine.user.DMCustomerServicePage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.views.common.dialog.AfterSaleApplySuccessDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** A done order's detail opens the after-sale form, whose application the server records for the ware chosen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class AfterSaleAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void applyAfterSaleFromOrderDetail() throws Exception {
        Activity top = AppRun.start();
        // The signed-in user's userId forms the cart key that both add and submit use.
        Shop.User user = AppRun.signInWithPassword("13700137000");
        Shop shop = ApiServer.running().shop();
        Shop.Good good = shop.goods.values().iterator().next();
        shop.add("user:" + user.userId, shop.stores.get(0).storeId, good.sku, 1, true);
        Shop.Order order = shop.submit("user:" + user.userId, user, shop.stores.get(0).storeId, 0, null, null, null);
        // Receipt is confirmed on the shop before the detail opens, so the detail loads an order
        // that is already received.
        shop.confirmReceipt(user, order.orderId);

        // Opens the detail straight by order id instead of going through the order list.
        DMOrderDetailsPage.actionToPage(order.orderId, 0);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("申请售后"), 10000));
        AppRun.click(top, "申请售后");
        // Waits for both the page type and the good's name, so the ware list has loaded before
        // "全选" is clicked.
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCustomerServicePage
                && AppRun.texts(top).contains(good.name), 10000));
        AppRun.click(top, "全选");
        AppRun.click(top, "请选择售后问题"); // the problems the server offers; the first is taken
        // The wheel is left untouched, so confirming takes its current item.
        AppRun.touch(top, ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        ((EditText) AppRun.find(top.getWindow().getDecorView(), R.id.content_ed)).setText("少送了一袋苹果");
        AppRun.click(top, "提交");

        // Polled, because the submit reaches the server asynchronously.
        assertTrue(AppRun.until(() -> !order.afterSales.isEmpty(), 10000));
        // The server records the chosen problem's type id and the selected ware's sku as the
        // application's first sku.
        assertEquals(11, order.afterSales.get(0).problemTypeId);
        assertEquals(good.sku, order.afterSales.get(0).skus.get(0));
        // The success dialog must be both the latest dialog and currently showing.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof AfterSaleApplySuccessDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
    }
}
