package com.wm.priberix.views.cart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.priberix.framework.ContextHelper;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart's suit bar in edit mode: a suit count changed there and not yet saved, then the row bound again. */
@RunWith(RobolectricTestRunner.class)
public class CartSuitActionViewTest {

    @Test
    public void reboundRowKeepsTheEditedSuitCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHelper.getInstance().init(activity.getApplicationContext()); // the price font
        CartSuitActionView view = new CartSuitActionView(activity, false);
        RespCartWareGroup suit = new RespCartWareGroup();
        suit.isSuit = true;
        suit.suitCount = 2;
        suit.minNumOfStockStore = 10;
        suit.minNumOfStockStoreUser = 10;
        suit.editCount = 3;
        suit.isEditCountChanged = true;

        view.setData(suit, false, "", 0, true, null);

        assertEquals(3, suit.editCount);
    }
}
