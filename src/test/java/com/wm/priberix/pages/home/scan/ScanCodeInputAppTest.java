package com.wm.priberix.pages.home.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.InStore;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The scan page's manual code input: a code that names no good of the store is refused with the server's message; a
 * good's code is taken, and the server's answer, naming the good and its price, shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ScanCodeInputAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void typedCodeIsCheckedByTheServer() throws Exception {
        Activity top = AppRun.start();
        AppRun.signIn("13800138124");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        InStore.enter(top); // the scan page is entered by the in-store home's 扫一扫
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("扫一扫"), 10000));
        AppRun.click(top, "扫一扫");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMScanPage, 5000));
        View page = AppRun.topPage();
        AppRun.touch(top, page.findViewWithTag("actionManualInput"));

        enter(top, page, "6900000000001");
        assertTrue(AppRun.until(() -> "未找到条码 6900000000001 对应的商品".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));

        ShadowToast.reset();
        enter(top, page, "100001");
        assertTrue(AppRun.until(() -> "红富士苹果 1kg ¥12.90".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertEquals(page, AppRun.topPage());
    }

    private static void enter(Activity top, View page, String code) throws InterruptedException {
        EditText input = page.findViewById(R.id.scan_input_et);
        AppRun.touch(top, input);
        input.setText(code);
        AppRun.idle(1100);
        Thread.sleep(1000); // the sure button takes one tap a second of the clock
        AppRun.touch(top, page.findViewById(R.id.scan_ware_input_sure_btn));
    }
}
