/*
 * Picks the pixel height of the category filter bar from two things: whether the search result
 * holds a category property for the given property, and whether it shows a property menu or
 * drawer.
 */
package com.wm.priberix.views.categorypage;

import android.content.Context;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.dto.WareSearchResult;

public class FilterBarHeights {

    /**
     * There are four cases. A category property with a menu or drawer gets the full height. A
     * category property with neither, or no category property with a menu or drawer, gets the
     * minimum height. No category property and neither flag gives 0. result must not be null.
     */
    public static int getFilterBarHeight(Context context, Property4BS property, WareSearchResult result) {
        Property4BS categoryProperty = result.getCategoryProperty(property);
        int filterBarHeight = 0;
        if (categoryProperty != null) {
            if (result.showPropertyMenu() || result.showPropertyDrawer()) {
                filterBarHeight = context.getResources().getDimensionPixelSize(R.dimen.category_filter_bar_height);
            } else {
                filterBarHeight = context.getResources().getDimensionPixelSize(R.dimen.category_filter_bar_height_min);
            }
        } else {
            if (result.showPropertyMenu() || result.showPropertyDrawer()) {
                filterBarHeight = context.getResources().getDimensionPixelSize(R.dimen.category_filter_bar_height_min);
            } else {
                // A height of 0 means the bar takes no space at all in this case.
                filterBarHeight = 0;
            }
        }

        return filterBarHeight;
    }
}
