package com.wm.priberix.pages.home.scan.wares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.pages.home.scan.WaresPreBuyPage;
import com.wm.priberix.pages.shopcart.DMShopcartPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Scan-and-go: a ware scanned in the bound store (its barcode and price in the local barcode
 * tables) is counted on the scan and listed on the pre-buy page that the scan's list icon opens; the
 * page's bottom button puts it into the cart and goes on to the cart page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WaresScanAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void scannedWareIsListedForTheBoundStore() throws Exception {
        Activity top = AppRun.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        table(top, "smartgo_barcode.db", "barcode (code TEXT PRIMARY KEY, ware_id TEXT, ware_code TEXT, ware_name TEXT)",
                "INSERT INTO barcode VALUES (?, ?, ?, ?)", "6901234567892", "100001", "W88", "Fuji apple");
        table(top, "smartgo_price.db", "price (code TEXT PRIMARY KEY, price TEXT)",
                "INSERT INTO price VALUES (?, ?)", "6901234567892", "12.80");
        SmartGoStore.getInstance(top).saveStore("101", "城东店", "1"); // as the store QR scan saves it

        WaresScanFragment scan = new WaresScanFragment();
        ((BaseActivity) top).getSupportFragmentManager().beginTransaction().add(android.R.id.content, scan).commitNow();
        scan.onScanResult("6901234567892");
        scan.onScanResult("6901234567892");
        TextView count = scan.getView().findViewById(R.id.smartgo_ware_scan_prebuy_count_tv);
        assertEquals("2", count.getText().toString());

        AppRun.touch(top, scan.getView().findViewById(R.id.smartgo_ware_scan_prebuy_list_iv));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof WaresPreBuyPage, 10000));
        ((BaseActivity) top).getSupportFragmentManager().beginTransaction().remove(scan).commitNow(); // its host, left
        AppRun.render(top);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("Fuji apple"));

        AppRun.click(top, "加入购物车（1）"); // the scanned ware goes into the cart, and the page on to the cart
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMShopcartPage, 10000));
    }

    private static void table(Activity top, String file, String table, String insert, String... row) {
        SQLiteDatabase db = top.openOrCreateDatabase(file, 0, null);
        db.execSQL("CREATE TABLE " + table);
        db.setVersion(1);
        db.execSQL(insert, row);
        db.close();
    }
}
