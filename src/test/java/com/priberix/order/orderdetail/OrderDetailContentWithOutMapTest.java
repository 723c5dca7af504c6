/*
 * Builds the order detail content in a bare Robolectric activity and checks that three of its
 * section fields hold views with the expected layout ids, which shows the fields are bound by
 * construction alone.
 */
package com.priberix.order.orderdetail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.priberix.order.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order detail's content binds its sections by the ids its fields are annotated with. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailContentWithOutMapTest {

    @Test
    public void sectionsAreTheLayoutsAnnotatedViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing else is called before the checks, and the second argument is null.
        OrderDetailContentWithOutMap content = new OrderDetailContentWithOutMap(activity, null);

        assertEquals(R.id.order_detail_status_view, content.orderDetailStatusItem.getId());
        assertEquals(R.id.order_detail_tip_with_tab_view, content.orderDetailTipWithTab.getId());
        assertEquals(R.id.order_detail_invoice_info_view, content.invoiceItem.getId());
    }
}
