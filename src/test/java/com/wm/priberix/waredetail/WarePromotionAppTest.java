/*
 * Starts the app, opens the detail of the ware with sku 300003 by tapping its name, and waits for
 * that detail to show. It then checks each promotion in the stub shop whose skus include this
 * ware's sku: its tag must be inside the promotion view, and some text on screen must start with
 * its name. AppRun.stop runs after each test, so every test begins from its own start.
 */
package com.wm.priberix.waredetail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;
import com.wm.priberix.waredetail.page.WareDetailPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The ware detail shows the promotions its ware is sold under (the base info's promotionWareVO) in its promotion section: each one's tag and slogan. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class WarePromotionAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void detailShowsThePromotions() throws Exception {
        Activity top = AppRun.start();
        Shop.Good bread = ApiServer.running().shop().goods.get("300003");
        AppRun.click(top, bread.name);
        // The wait ends only once the top page is a WareDetailPage and the ware's name is among
        // the activity's texts, and until must report that within its 3000 limit.
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof WareDetailPage
                && AppRun.texts(top).contains(bread.name), 3000));
        // The activity is rendered before the promotion view's visibility and texts are read.
        AppRun.render(top);
        View promotions = AppRun.topPage().findViewById(R.id.mPromotionView);
        assertTrue(promotions.isShown());
        int shown = 0;
        for (Shop.Promotion p : ApiServer.running().shop().promotions) {
            // Promotions that do not list this sku are skipped, because they are not expected on
            // this ware's detail.
            if (!p.skus.contains(bread.sku)) continue;
            shown++;
            // The tag is searched only inside the promotion view, while the name is matched by
            // prefix across all of the activity's texts, so a slogan that adds words after the
            // name still passes. The full text list is the failure message.
            assertNotNull(AppRun.texts(top).toString(), AppRun.find(promotions, p.proTag));
            assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).stream().anyMatch(t -> t.startsWith(p.name)));
        }
        // Without this check the test would pass with nothing checked whenever the shop held no
        // promotion for this sku.
        assertTrue(shown > 0);
    }
}
