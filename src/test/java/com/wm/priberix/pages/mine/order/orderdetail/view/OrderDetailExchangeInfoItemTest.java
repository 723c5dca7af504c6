package com.wm.priberix.pages.mine.order.orderdetail.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.wm.priberix.business.dto.my.order.FrontOrderVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The order detail's exchange card, bound again (a refresh) for an order whose exchange code is no
 * longer shown, hides the card instead of keeping the previous code.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailExchangeInfoItemTest {

    @Test
    public void anOrderWithoutExchangeCodeHidesTheCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailExchangeInfoItem item = new OrderDetailExchangeInfoItem(activity, null);
        FrontOrderVO withCode = new FrontOrderVO();
        withCode.orderId = "1001";
        withCode.showExchangeQRCode = true;
        withCode.exchangeCode = "886622";
        withCode.qRCodeInfo = "886622";
        item.bindOrder(withCode);
        assertEquals(View.VISIBLE, item.getVisibility());

        FrontOrderVO withoutCode = new FrontOrderVO();
        withoutCode.orderId = "1001";
        item.bindOrder(withoutCode);

        assertEquals(View.GONE, item.getVisibility());
    }
}
