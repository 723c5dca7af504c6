/*
 * Sets the app-wide context by reflection and starts Fresco in test mode, then makes a two-page
 * adapter from two identical configs. It instantiates pages 0 and 1 into one container,
 * instantiates page 0 again while both pages are still there, and counts the container's children.
 */
package com.wm.priberix.views.homepage.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.soloader.SoLoader;
import com.priberix.gaimageloader.GAImageLoader;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The navigation floor's pager: a page still in the pager instantiated again. */
@RunWith(RobolectricTestRunner.class)
public class NavigationPagerAdapterTest {

    @Test
    public void pageInstantiatedAgainKeepsItsSiblingPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The field is static, so set(null, ...) writes it with no instance; setAccessible is
        // needed because the field is not public.
        Field context = PriberixApplication.class.getDeclaredField("applicationContext"); // as the app's start sets it
        context.setAccessible(true);
        context.set(null, activity.getApplication());
        SoLoader.setInTestMode(); // Fresco's native libraries are built for devices only
        GAImageLoader.getInstance().init(activity.getApplicationContext()); // the page's empty view holds Fresco images
        NavigationPagerAdapter adapter = new NavigationPagerAdapter(activity);
        adapter.setData(Arrays.asList(config(), config()), null);
        FrameLayout container = new FrameLayout(activity);
        adapter.instantiateItem(container, 0);
        adapter.instantiateItem(container, 1);

        // Page 0 is instantiated again with no destroyItem in between, so both pages are still in
        // the container.
        adapter.instantiateItem(container, 0);

        // Two children means page 1 is still there and page 0 was not added a second time.
        assertEquals(2, container.getChildCount());
    }

    /**
     * Both pages are built from identical configs, so only their positions tell them apart.
     */
    private static IndexConfigPo config() {
        IndexConfigPo config = new IndexConfigPo();
        config.type = 78;
        config.dataFrom = 1;
        return config;
    }
}
