/*
 * Checks the tap path of the always-bought row: the view is bound to a ware with an id, store,
 * name and promotion price but no pictures, and a click on its root layout must reach the
 * navigator once with a ware-detail URL that carries the sku.
 */
package com.wm.priberix.pages.mine.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The mine tab's always-bought row: a ware without pictures still opens its detail on a tap. */
@RunWith(RobolectricTestRunner.class)
public class MineShoppingListItemViewTest {

    /**
     * The navigator is set on a shared singleton, so it is cleared after each test, and the
     * recording subclass does not reach later tests.
     */
    @After
    public void tearDown() {
        HomePageGotoManager.getInstance().setNavigator(null);
    }

    @Test
    public void tapOnAWareWithoutPicturesOpensItsDetail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> opened = new ArrayList<>();
        // This subclass records each forwarded URL instead of navigating, so the test can inspect
        // what the click asked for.
        HomePageGotoManager.getInstance().setNavigator(new GANavigator(activity) {
            @Override
            public void forward(String url) {
                opened.add(url);
            }
        });
        MineShoppingListItemView view = new MineShoppingListItemView(activity);
        WareInfoVOBean ware = new WareInfoVOBean();
        ware.skuId = "1001";
        ware.storeId = "1";
        ware.name = "苹果";
        ware.promotionPrice = "1.00";
        view.setData(ware);
        activity.setContentView(view);

        view.findViewById(R.id.root_layout).performClick();
        // The click's debounce is lifted by a post: run it, so later clicks in this JVM are not swallowed.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, opened.size());
        // The trailing ampersand makes sure that sku=1001 is a whole parameter and not the start
        // of a longer value.
        assertTrue(opened.get(0), opened.get(0).startsWith("app://DMWareDetailPage?") && opened.get(0).contains("sku=1001&"));
    }
}
