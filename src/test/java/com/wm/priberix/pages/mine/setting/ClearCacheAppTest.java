/*
 * Robolectric app test that writes a file into the app's cache directory, grants the storage
 * permissions, and opens the settings page from the mine tab. It then touches the cache size row
 * and checks four things: the file is gone, the size reads "0.00K", and the success toast appears.
 */
package com.wm.priberix.pages.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.priberix.setting.pages.DMSettingPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.MinePageFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings show the size of the app's cache; clearing it (storage permission given) empties it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ClearCacheAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        Activity top = AppRun.start();
        // Placed in the activity's cache directory, the folder whose size the settings row
        // reports.
        File cached = new File(top.getCacheDir(), "img-cache.bin");
        // 5 * 1024 = 5120 zero bytes, enough that the shown size cannot begin with "0".
        Files.write(cached.toPath(), new byte[5 * 1024]);
        // The permissions are granted before the settings page opens, so clearing is not stopped
        // by a permission request.
        Shadows.shadowOf(top.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.click(top, "我的");
        // The settings entry is the icon inside the mine page's top-left button, found by tag and
        // then by id.
        AppRun.touch(top, AppRun.topPage().findViewWithTag("leftTopBtnGnenerator").findViewById(R.id.niv_icon)); // settings
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSettingPage, 5000));
        AppRun.idle(500);
        TextView size = AppRun.topPage().findViewWithTag("tvMemory,onCleanCacheClick");
        // A size starting with "0" would mean the written file was not counted, so clearing it
        // would prove nothing.
        assertFalse(size.getText().toString(), size.getText().toString().startsWith("0"));
        AppRun.touch(top, size);
        // Checked straight after the touch, with no wait, so the clearing must finish by the time
        // touch returns.
        assertFalse(cached.exists());
        assertEquals("0.00K", size.getText().toString());
        // The expected text comes from the setting module's string resource, not a literal.
        assertEquals(top.getString(com.priberix.setting.R.string.setting_clean_cache_sucess_notice), ShadowToast.getTextOfLatestToast());
    }
}
