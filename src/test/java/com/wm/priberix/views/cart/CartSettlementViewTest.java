/*
 * Binds a single CartSettlementView twice, each time with a different RespCartStore, and reads the
 * settle text's enabled state after each bind. Because the view is reused, this checks that a
 * later setData turns the button back on after an earlier bind turned it off.
 */
package com.wm.priberix.views.cart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priberix.address.po.AddrBean;
import com.priberix.framework.ContextHelper;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart's settle bar: a store that only picks up, then the same bar bound to a deliverable store. */
@RunWith(RobolectricTestRunner.class)
public class CartSettlementViewTest {

    @Test
    public void settleButtonIsEnabledAgainForADeliveryAddress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ContextHelper has to be initialised before the view is built.
        ContextHelper.getInstance().init(activity.getApplicationContext()); // the price font
        CartSettlementView view = new CartSettlementView(activity);
        RespCartStore pickUp = new RespCartStore();
        pickUp.storeAddress = "门店一号";
        // The pick-up store has deliveryType 3, a store address and no addrBean, and binding it
        // leaves settle disabled.
        pickUp.deliveryType = 3;
        view.setData(pickUp, false, false, null);
        assertFalse(view.findViewById(R.id.cart_settle_delivery_settle_tv).isEnabled());

        RespCartStore delivered = new RespCartStore();
        // The second store has only a delivery address, with deliveryType left at its default;
        // binding it to the same view must enable the button again.
        delivered.addrBean = new AddrBean();
        delivered.addrBean.address = "幸福路1号";
        view.setData(delivered, false, false, null);
        assertTrue(view.findViewById(R.id.cart_settle_delivery_settle_tv).isEnabled());
    }
}
