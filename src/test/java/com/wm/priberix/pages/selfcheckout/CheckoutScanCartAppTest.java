/*
 * Runs the scan page's manual code entry against the stub server. CheckoutScanAppTest.openScanPage
 * starts the app and shows the scan page, and the "手动输入" menu switches it to input. Each code is
 * typed into the same EditText and sent with the confirm button. An unknown code is checked
 * through the latest toast. A known one is checked through the latest dialog's views, whose add
 * button then adds it, and the page's count text is read.
 */
package com.wm.priberix.pages.selfcheckout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The self-checkout scan page's code input: a code the store doesn't sell is refused with the server's answer; a ware's
 * code shows it in the add dialog, and added, the page's cart count shows it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CheckoutScanCartAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void typedWareGoesInTheCart() throws Exception {
        Activity top = CheckoutScanAppTest.openScanPage();
        AppRun.click(top, "手动输入");
        EditText code = AppRun.topPage().findViewById(R.id.scan_input_et);
        // The code "999999" is not sold by the store, so the toast must match in full, with the
        // code in brackets.
        code.setText("999999");
        AppRun.touch(top, AppRun.topPage().findViewById(R.id.scan_ware_input_sure_btn));
        AppRun.idle(2000);
        assertTrue(AppRun.until(() -> "未找到该商品(999999)".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The same field takes the second code because setText replaces the refused one; the
        // confirm button is looked up again on the top page.
        code.setText("300003");
        AppRun.touch(top, AppRun.topPage().findViewById(R.id.scan_ware_input_sure_btn));
        // The dialog's views are searched from its own window's decor view, since it is not part
        // of the page. It must be showing and show the ware's name before its add button is
        // tapped.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "全麦面包 400g") != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRun.touch(top, AppRun.find(dialog.getWindow().getDecorView(), "加入购物车"));
        assertTrue(AppRun.until(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The count is found by its text alone, so the first view showing "1" must be a TextView.
        // On failure the message lists every text on screen.
        View sum = AppRun.find(AppRun.topPage(), "1");
        assertNotNull(AppRun.texts(top).toString(), sum);
        assertEquals("1", ((android.widget.TextView) sum).getText().toString());
    }
}
