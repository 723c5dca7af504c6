package com.wm.priberix.pages.shopcart.orderconfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * Order confirm for a user with no saved address: the submit is refused until one is saved; the page's address form
 * saves it, after which the page shows it in the form's place and the order goes to it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class OrderAddressFormAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void addressSavedOnConfirmTakesTheFormsPlace() throws Exception {
        Activity top = AppRun.start();
        Shop shop = ApiServer.running().shop();
        Shop.User user = AppRun.signIn("13800000004");
        AppRun.settle(top, shop.goods.get("100001"));
        View page = AppRun.topPage();
        AppRun.touch(top, page.findViewWithTag("mSettlementBTN,actionSubmit"));
        AppRun.idle(2000);
        assertEquals("请先保存地址～", ShadowToast.getTextOfLatestToast());

        String place = ((TextView) AppRun.find(page, R.id.order_address_edit_address_tv)).getText().toString(); // located
        ((EditText) AppRun.find(page, R.id.order_address_edit_consignee_et)).setText("赵六");
        ((EditText) AppRun.find(page, R.id.order_address_edit_tel_et)).setText(user.phone);
        ((EditText) AppRun.find(page, R.id.order_address_edit_detail_tv)).setText("3号楼303");
        AppRun.touch(top, AppRun.find(page, R.id.order_confirm_address_edit_save_btn));
        assertTrue(AppRun.until(() -> user.addresses.size() == 1, 5000));
        AppRun.idle(2000);
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains(place + "3号楼303"));
        assertNull(AppRun.find(page, R.id.order_address_edit_consignee_et)); // the form gone

        // the page takes no tap sooner after the last (a rapid-click guard, on the wall clock): tapped again as a user would
        for (int i = 0; i < 5 && shop.orders(user, null, 1).isEmpty(); i++) {
            Thread.sleep(1100);
            AppRun.touch(top, page.findViewWithTag("mSettlementBTN,actionSubmit"));
            AppRun.idle(3000);
        }
        assertEquals(user.addresses.get(0).addressId, shop.orders(user, null, 1).get(0).addressId);
    }
}
