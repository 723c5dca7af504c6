/*
 * Swaps the singleton manager's navigator for a GANavigator subclass that records forwarded URLs
 * instead of opening pages. It then calls appendMagicMoveParams with a detail URL that has no "?"
 * and a config that carries only a sku, and checks the single URL that was forwarded.
 */
package com.wm.priberix.views.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.business.dto.homepage.AdditionalPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A home floor's ware link without a query still opens the ware's detail page. */
@RunWith(RobolectricTestRunner.class)
public class HomePageGotoManagerTest {

    @After
    public void tearDown() {
        // The manager is a singleton shared by every test in the JVM, so the recording navigator
        // is cleared to keep it from leaking into later tests.
        HomePageGotoManager.getInstance().setNavigator(null);
    }

    @Test
    public void wareLinkWithoutQueryOpensItsDetail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> opened = new ArrayList<>();
        HomePageGotoManager.getInstance().setNavigator(new GANavigator(activity) {
            @Override
            public void forward(String url) {
                // The URL is only recorded, so no page opens and the URL can be checked directly.
                opened.add(url);
            }
        });
        IndexConfigPo po = new IndexConfigPo();
        po.additional = new AdditionalPo();
        po.additional.sku = "1001";

        HomePageGotoManager.getInstance().appendMagicMoveParams("app://DMWareDetailPage", po, null);

        assertEquals(1, opened.size());
        // A "?" is added because the URL had none, followed by the magicmove flag and then the
        // sku; the trailing "&" shows that more params follow, which this test leaves open.
        assertTrue(opened.get(0), opened.get(0).startsWith("app://DMWareDetailPage?@animate=magicmove&sku=1001&"));
    }
}
