package com.wm.priberix.pages.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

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

/**
 * An activity's floor page (the mine tab's banner, a link to app://DMFloorPage with its activityId) shows the goods of the
 * activity's floors.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class FloorPageAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void activityFloorsShown() throws Exception {
        Activity top = AppRun.start();
        AppRun.tapOnMine(top, R.id.image); // the mine tab's banner
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMFloorPage, 5000));
        View page = AppRun.topPage();
        ListView floors = page.findViewWithTag("mListView");
        assertTrue(AppRun.until(() -> floors.getAdapter() != null && floors.getAdapter().getCount() >= 2, 5000));
        AppRun.render(top);
        assertNotNull(AppRun.find(page, "进口香蕉 500g")); // the first floor's
        assertNotNull(AppRun.find(page, "纯牛奶 250ml*12")); // the second's
    }
}
