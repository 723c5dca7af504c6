package com.priberix.category.decoration;

import android.content.Context;

import com.priberix.trade.views.cart.CartFindSimilarView;

/**
 * A linear list's divider (orientation, colour, width) with a line before the first item, under the package the
 * category module's recipe strip imports; the trade module holds it as CartFindSimilarView's nested class.
 */
public class DefaultLinearItemWithLeftDecoration extends CartFindSimilarView.DefaultLinearItemWithLeftDecoration {

    public DefaultLinearItemWithLeftDecoration(Context context, int orientation, int dividerColor, int lineWidth) {
        super(context, orientation, dividerColor, lineWidth);
    }
}
