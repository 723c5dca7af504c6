/*
 * Binds the same dialog twice: first with only the exchangeable sku preselected, then with both
 * skus preselected, as a refresh would. Afterwards it reads the indicator, which shows the
 * selected count over the ware's maxTradeQty.
 */
package com.wm.priberix.views.categorypage.waredetail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.addon.GoodVOBean;
import com.wm.priberix.business.dto.addon.OptTradeSkusBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The exchange list refreshed while a pick stands: a preselected ware that can't be exchanged
 * (status other than 8, which the user can't untick) does not join the selection sent to the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeListDialogTest {

    @Test
    public void aRefreshKeepsWaresThatCantBeExchangedOutOfTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExchangeListDialog dialog = new ExchangeListDialog(activity, null);
        OptTradeSkusBean exchangeable = new OptTradeSkusBean();
        exchangeable.sku = "1001";
        // Only sku 1001 gets status 8; sku 1002 keeps the field's default, so it counts as not
        // exchangeable.
        exchangeable.skuTradeStatus = 8;
        OptTradeSkusBean notExchangeable = new OptTradeSkusBean();
        notExchangeable.sku = "1002";
        GoodVOBean ware = new GoodVOBean();
        // maxTradeQty 3 is the denominator of the indicator text.
        ware.maxTradeQty = 3;
        ware.selectedTradeSkus = new ArrayList<>(Arrays.asList(exchangeable));
        // In the first bind the standing selection is sku 1001 alone.
        dialog.setDataList(ware, Arrays.asList(exchangeable, notExchangeable), new ArrayList<>(), "1", "1");

        // In the refresh the incoming selection also lists sku 1002, which the user could not have
        // ticked.
        ware.selectedTradeSkus = new ArrayList<>(Arrays.asList(exchangeable, notExchangeable));
        dialog.setDataList(ware, Arrays.asList(exchangeable, notExchangeable), new ArrayList<>(), "1", "1");

        TextView indicator = dialog.getContentView().findViewById(R.id.tv_indicator_exchange);
        // "1/3" means sku 1001 is counted and sku 1002 is dropped; "2/3" would mean the
        // non-exchangeable sku joined the selection.
        assertEquals("1/3", indicator.getText().toString());
    }
}
