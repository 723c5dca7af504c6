/*
 * Binds one rolling-sale row twice and checks that a ware without prices leaves no price from the
 * previous ware. The first ware has a price of 12.90 and a promotion price of 9.90. The next ware
 * has only a name, so the current-price view must be empty after the rebind.
 */
package com.wm.priberix.views.homepage.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.priberix.framework.ContextHelper;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.VerticalKillWareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A sale row of the home's rolling sale floor, bound again to the next group's ware. */
@RunWith(RobolectricTestRunner.class)
public class VerticalRollWareViewTest {

    @Test
    public void wareWithoutPromotionPriceShowsNoOldPrice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHelper.getInstance().init(activity.getApplicationContext()); // the price font
        VerticalRollWareView view = new VerticalRollWareView(activity);
        IndexConfigPo config = new IndexConfigPo();
        VerticalKillWareInfo first = new VerticalKillWareInfo();
        first.name = "Apples";
        first.price = "12.90";
        first.promotionPrice = "9.90";
        // The first bind fills the price views from a ware with both prices set.
        view.setData(config, null, first, 0);

        VerticalKillWareInfo next = new VerticalKillWareInfo();
        next.name = "Pears";
        // The next ware leaves price and promotionPrice unset, and it is bound to the same view at
        // the same position.
        view.setData(config, null, next, 0);

        TextView currentPrice = view.findViewById(R.id.item_view_ware_current_price);
        // An empty current price shows that the 9.90 from the first ware was cleared, not kept.
        assertEquals("", currentPrice.getText().toString());
    }
}
