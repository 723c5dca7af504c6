/*
 * Signs in with a password, opens the address manage page with saveType=1 and taps its new-address
 * text to reach the form. Save is pressed twice: with only a name, expecting the missing-phone
 * toast, then with name and phone but no place, expecting the empty-address toast. After one more
 * idle second, the signed-in user's server-side address list must still be empty.
 */
package com.wm.priberix.pages.home.storeaddr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** The address list's "new address": the form refuses to save without a phone, then without the place, and sends nothing. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class AddressCreateAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    /**
     * Searches the whole window of the given activity by view tag.
     */
    private static View tagged(Activity top, String tag) {
        return top.getWindow().getDecorView().findViewWithTag(tag);
    }

    @Test
    public void newAddressWithAMissingFieldIsRefused() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13900139000");
        Main.getInstance().getGANavigator().forward("app://DMAddressManagePage?saveType=1");
        AppRun.until(() -> AppRun.topPage() instanceof DMAddressManagePage, 5000);
        // The idle second lets the list page finish opening before its new-address text is
        // clicked.
        AppRun.idle(1000);
        AppRun.click(top, top.getString(com.wm.priberix.R.string.address_create_title));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof AddressCreatePage, 5000));
        AppRun.idle(1000);
        ((TextView) tagged(top, "mConsigneeET")).setText("李四");
        AppRun.touch(top, tagged(top, "saveAddress,onSaveBtnClick"));
        // The toast is read straight after the touch, without waiting, so the phone check happens
        // during the tap itself.
        assertEquals("请输入收货人联系电话", ShadowToast.getTextOfLatestToast());

        ((TextView) tagged(top, "mTelET")).setText("13800138000");
        AppRun.touch(top, tagged(top, "saveAddress,onSaveBtnClick"));
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
        // The extra second gives any save request time to reach the server before its list is
        // checked.
        AppRun.idle(1000);
        assertTrue(user.addresses.isEmpty());
    }
}
