package com.priberix.framework.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.priberix.framework.ContextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A price text given in yuan, with its symbol, integer and decimal parts in their sizes. */
@RunWith(RobolectricTestRunner.class)
public class PriceUtilTest {

    @Test
    public void wholeYuanPriceShowsWithItsSymbol() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHelper.getInstance().init(activity.getApplicationContext()); // the price font
        TextView price = new TextView(activity);

        PriceUtil.formatPrice(price, "12", 10, 13, 11);
        assertEquals("¥12", price.getText().toString());

        PriceUtil.formatPrice(price, "12.50", 10, 13, 11);
        assertEquals("¥12.50", price.getText().toString());
    }
}
