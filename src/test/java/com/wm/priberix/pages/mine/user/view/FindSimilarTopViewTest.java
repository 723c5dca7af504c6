/*
 * Builds the header view on a bare Robolectric activity and binds a ware that has only a sku, a
 * store and a name, then reads the name and price text views by their ids.
 */
package com.wm.priberix.pages.mine.user.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.WareListVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The see-similar page's header: a ware with neither a price text nor a promotion binds. */
@RunWith(RobolectricTestRunner.class)
public class FindSimilarTopViewTest {

    @Test
    public void wareWithoutPriceTextOrPromotionBindsWithAnEmptyPrice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FindSimilarTopView view = new FindSimilarTopView(activity);
        WareListVO ware = new WareListVO();
        ware.sku = "1001";
        ware.storeId = "1";
        ware.wareName = "苹果";

        // Both extra arguments are empty strings and the ware has no promotion, so the price has
        // nothing to show and must come out empty.
        view.setSimilarityData(ware, "", "");

        assertEquals("苹果", ((TextView) view.findViewById(R.id.collect_product_name)).getText().toString());
        assertEquals("", ((TextView) view.findViewById(R.id.collect_product_price)).getText().toString());
    }
}
