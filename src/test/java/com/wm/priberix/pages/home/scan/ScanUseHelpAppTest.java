package com.wm.priberix.pages.home.scan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.R;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.CustomActionBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The scan-and-go confirm-address page's more menu: its help row opens the scan help page (app://ScanUseHelpPage). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class ScanUseHelpAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void moreMenusHelpOpensTheHelpPage() throws Exception {
        Activity top = AppRun.start();
        SmartGoStore.getInstance(top).saveStore("1001", "Store", "1"); // as the store QR scan saves it
        Main.getInstance().getGANavigator().forward("app://ConfirmAddressPage"); // as WaresMainView forwards
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof ConfirmAddressPage, 3000));
        ConfirmAddressPage page = (ConfirmAddressPage) AppRun.topPage();
        ((CustomActionBar) page.getActionBarView()).getIconMenuOne().performClick();
        assertTrue(page.mMorePopupWindow.isShowing());
        page.mMorePopupWindow.getContentView().findViewById(R.id.smartgo_help).performClick();
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof ScanUseHelpPage, 3000));
    }
}
