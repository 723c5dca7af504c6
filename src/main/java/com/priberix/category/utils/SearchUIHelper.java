package com.priberix.category.utils;

import android.content.Context;

import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.dto.WareSearchResult;
import com.wm.priberix.views.categorypage.FilterBarHeights;

/**
 * The category module's list-header sizes: the app's {@link FilterBarHeights} (the height of the
 * filter bar for a category's properties and result) under the name the module's pages call.
 */
public class SearchUIHelper {

    public static int getFilterBarHeight(Context context, Property4BS property, WareSearchResult result) {
        return FilterBarHeights.getFilterBarHeight(context, property, result);
    }
}
