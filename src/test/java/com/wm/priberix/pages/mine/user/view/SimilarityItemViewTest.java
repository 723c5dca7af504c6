/*
 * Binds one SimilarityItemView twice, first to a ware with promotion prices and then to one
 * without. The second bind must clear what the first one set rather than leave it in the reused
 * cell.
 */
package com.wm.priberix.pages.mine.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.priberix.framework.ContextHelper;
import com.wm.priberix.business.dto.my.WareListVO;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVOBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A similar ware's cell shows its price, and a ware without promotion prices shows none in the reused cell. */
@RunWith(RobolectricTestRunner.class)
public class SimilarityItemViewTest {

    @Test
    public void aWareWithoutPromotionShowsNoPrice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHelper.getInstance().init(activity.getApplicationContext()); // the price font
        SimilarityItemView cell = new SimilarityItemView(activity);
        WareListVO priced = new WareListVO();
        priced.wareName = "红富士苹果";
        priced.promotionWareVO = new PromotionWareVOBean();
        // Prices are given in cents: 1290 is shown as 12.90.
        priced.promotionWareVO.unitProPrice = 1290;
        priced.promotionWareVO.origPrice = 1590;
        priced.promotionWareVO.marketPrice = 1590;
        cell.setData(priced);
        // The actual text is the failure message, so a failed check shows what was rendered.
        assertTrue(cell.collectProductPrice.getText().toString(), cell.collectProductPrice.getText().toString().contains("12.90"));
        assertEquals(View.VISIBLE, cell.collectGrayPrice.getVisibility());

        WareListVO plain = new WareListVO();
        plain.wareName = "香蕉";
        // The reuse is the point of the test: the empty price and the gone gray price prove the
        // first ware's values were reset.
        cell.setData(plain);
        assertEquals("", cell.collectProductPrice.getText().toString());
        assertEquals(View.GONE, cell.collectGrayPrice.getVisibility());
    }
}
