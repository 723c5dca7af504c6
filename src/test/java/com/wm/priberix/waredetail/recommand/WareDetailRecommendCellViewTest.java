/*
 * Binds one WareDetailRecommendCellView twice: first to a MoreSurprise with wareStatus 1 and no
 * price text, then to one with priceDisplay ¥9.90 and the default status. The add button iv_add
 * must be VISIBLE after the second bind, so state set by the first bind must not remain.
 */
package com.wm.priberix.waredetail.recommand;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A cell first bound to a sold-out ware and rebound to one with a price text offers its add button again. */
@RunWith(RobolectricTestRunner.class)
public class WareDetailRecommendCellViewTest {

    @Test
    public void reboundToAWareWithAPriceTextShowsTheAddButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WareDetailRecommendCellView cell = new WareDetailRecommendCellView(activity);
        activity.setContentView(cell);
        MoreSurprise soldOut = new MoreSurprise();
        soldOut.wareName = "sold out";
        soldOut.wareStatus = 1;
        cell.bindData(soldOut);
        MoreSurprise priced = new MoreSurprise();
        priced.wareName = "priced";
        priced.priceDisplay = "¥9.90";
        cell.bindData(priced);

        // The value must be exactly VISIBLE, so both GONE and INVISIBLE fail.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_add).getVisibility());
    }
}
