package com.wm.priberix.pages.home.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The bar of custom_action_bar is one row of 48dp under the status-bar padding, with its menu on the right: on the
 * scan-and-go confirm-address page the content starts at the bar's bottom and a tap on the menu icon opens the more
 * menu, whose help row opens the scan help page (app://ScanUseHelpPage, which Main registers).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ActionBarRowAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void barIsOneRowAboveTheContent() throws Exception {
        Activity top = AppRun.start();
        SmartGoStore.getInstance(top).saveStore("1001", "Store", "1"); // as the store QR scan saves it
        Main.getInstance().getGANavigator().forward("app://ConfirmAddressPage"); // as WaresMainView forwards
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof ConfirmAddressPage, 10000));
        AppRun.render(top);
        ConfirmAddressPage page = (ConfirmAddressPage) AppRun.topPage();
        CustomActionBar bar = (CustomActionBar) page.getActionBarView();

        int row = Math.round(48 * top.getResources().getDisplayMetrics().density);
        assertEquals(bar.findViewById(R.id.rootView).getPaddingTop() + row, bar.getHeight());
        assertEquals(screenY(bar) + bar.getHeight(), screenY(AppRun.find(top.getWindow().getDecorView(), "更换地址")));

        AppRun.touch(top, bar.getIconMenuOne());
        assertTrue(page.mMorePopupWindow.isShowing());
        AppRun.touch(top, page.mMorePopupWindow.getContentView().findViewById(R.id.smartgo_help));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof ScanUseHelpPage, 10000));
    }

    private static int screenY(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }
}
