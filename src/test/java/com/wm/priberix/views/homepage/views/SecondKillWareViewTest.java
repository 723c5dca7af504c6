/*
 * Binds one flash-sale cell twice and checks that the second bind clears the price texts left by
 * the first. The first ware has a promotion price of 9.90 and a price of 12.00. The second ware
 * has no promotion price and a price of 5.00. After the second bind, both the current-price and
 * the origin-price views must be empty. ware builds a ware info object with only the three fields
 * the cell reads here.
 */
package com.wm.priberix.views.homepage.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.priberix.framework.ContextHelper;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.SecondKillWareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** A flash-sale cell reused for a ware without a promotion price shows none of the previous ware's prices. */
@RunWith(RobolectricTestRunner.class)
public class SecondKillWareViewTest {

    @Test
    public void reusedCellWithoutPromotionPriceShowsNoOldPrice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The application context is stored in the static field by reflection before the cell is
        // built, since building and binding the cell run with it already set.
        Field context = PriberixApplication.class.getDeclaredField("applicationContext"); // as the app's start sets it
        context.setAccessible(true);
        context.set(null, activity.getApplication());
        ContextHelper.getInstance().init(activity.getApplicationContext()); // the price font
        SecondKillWareView cell = new SecondKillWareView(activity);
        IndexConfigPo config = new IndexConfigPo();

        // The first bind fills both price views from a ware that has a promotion price.
        cell.setData(config, null, ware("first", "9.90", "12.00"), 0);
        // The same cell is rebound at the same position to a ware whose promotionPrice is null,
        // while its price is still set.
        cell.setData(config, null, ware("second", null, "5.00"), 0);

        // Both price views must be empty, even though the second ware has a 5.00 price, so nothing
        // from 9.90 or 12.00 may remain.
        assertEquals("", ((TextView) cell.findViewById(R.id.item_view_ware_current_price)).getText().toString());
        assertEquals("", ((TextView) cell.findViewById(R.id.item_view_ware_origin_price)).getText().toString());
    }

    /**
     * Only name, promotionPrice and price are set; every other field keeps the default that
     * SecondKillWareInfo's constructor gives it.
     */
    private static SecondKillWareInfo ware(String name, String promotionPrice, String price) {
        SecondKillWareInfo ware = new SecondKillWareInfo();
        ware.name = name;
        ware.promotionPrice = promotionPrice;
        ware.price = price;
        return ware;
    }
}
