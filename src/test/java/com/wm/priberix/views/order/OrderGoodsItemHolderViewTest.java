/*
 * Rebinds an order row from a gift ware to a plain ware and checks that no gift styling remains.
 * The gift has the WARETYPE_ZENGPIN type, a promotion price of 500, a count of 1 and a version
 * description. After the plain ware is bound at position 1, the price must not be struck through,
 * and the gift mark and the description must be GONE.
 */
package com.wm.priberix.views.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.OrderWareListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An order-cancel row that showed a paid gift with a version, reused for a plain ware. */
@RunWith(RobolectricTestRunner.class)
public class OrderGoodsItemHolderViewTest {

    @Test
    public void rowReusedForPlainWareDropsGiftStyling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderGoodsItemHolderView row = new OrderGoodsItemHolderView(activity);
        OrderWareListBean gift = new OrderWareListBean();
        // The gift type, together with the version description set below, is what makes the first
        // bind show gift styling.
        gift.wareType = OrderWareListBean.WARETYPE_ZENGPIN;
        gift.warePromotionPrice = 500;
        gift.wareCount = 1;
        gift.versionDesc = "64G";
        row.bindData(gift, 0);

        // The plain ware leaves wareType and versionDesc at their defaults.
        OrderWareListBean ware = new OrderWareListBean();
        ware.warePromotionPrice = 1200;
        ware.wareCount = 1;
        row.bindData(ware, 1);

        TextView price = row.findViewById(R.id.order_single_pro_price);
        // Masking with STRIKE_THRU_TEXT_FLAG gives 0 only if the strike-through bit was cleared on
        // the rebind.
        assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // Both the gift mark and the description must be hidden, not just emptied.
        assertEquals(View.GONE, row.findViewById(R.id.order_details_gift_mark).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.order_single_pro_des).getVisibility());
    }
}
