package com.wm.priberix.pages.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.InStore;
import com.wm.priberix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * In-store mode: in the store (its Wi-Fi seen), a relocate on the in-store select-store page brings the store
 * business answer's in-store mode, and back on the home page the tabs go over to the in-store home, which shows the
 * store.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class OfflineHomeAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void inStoreHomeShowsTheStore() throws Exception {
        Activity top = AppRun.start();
        InStore.enter(top);

        assertTrue(AppRun.topPage().getClass().getName(), AppRun.until(() -> AppRun.topPage() instanceof DMOfflineHomePage, 3000));
        AppRun.idle(1500);
        TextView name = AppRun.topPage().findViewById(R.id.header_store_name);
        assertEquals(InStore.STORE_NAME, name.getText().toString());
    }
}
