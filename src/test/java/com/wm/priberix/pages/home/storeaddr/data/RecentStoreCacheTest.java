/*
 * Checks that RecentStoreCache keeps its order after a reload. Two stores are added and saved,
 * then a second cache built with the same private constructor must report the later store as
 * latest and the earlier one at index 1.
 */
package com.wm.priberix.pages.home.storeaddr.data;

import static org.junit.Assert.assertEquals;

import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** The recent stores, saved newest first, load again with the newest still the latest (as after a restart). */
@RunWith(RobolectricTestRunner.class)
public class RecentStoreCacheTest {

    @Test
    public void latestStoreStaysLatestAfterReload() throws Exception {
        // The cache reaches storage through the static applicationContext, which the test sets by
        // reflection to Robolectric's application, since this test configures no application
        // class.
        Field context = PriberixApplication.class.getDeclaredField("applicationContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());

        RecentStoreCache cache = newCache();
        cache.addStore(store("older"));
        cache.addStore(store("newer"));
        cache.saveStores();

        // The second instance holds nothing added in memory, so what it returns can only come from
        // what saveStores wrote.
        RecentStoreCache reloaded = newCache(); // as the next start builds it from the saved list
        assertEquals("newer", reloaded.getLatestStore().storeId);
        // Index 1 holding the earlier store means index 0 holds the newer one, so the order is
        // newest first.
        assertEquals("older", reloaded.getStores().get(1).storeId);
    }

    private static RecentStoreCache newCache() throws Exception {
        // The constructor is private, so reflection is the only way the test can build a fresh
        // cache each time.
        Constructor<RecentStoreCache> c = RecentStoreCache.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private static StoreInfo store(String id) {
        StoreInfo s = new StoreInfo();
        s.storeId = id;
        return s;
    }
}
