package com.priberix.category.decoration;

import android.content.Context;

import com.wm.priberix.views.categorypage.search.GridSpacingItemDecoration;

/**
 * The two-column result list's spacing (gap between cells, border at the edges) under the name the category
 * module's search views use; the app's own copies of those views use GridSpacingItemDecoration for it.
 */
public class StaggeredDividerItemDecoration extends GridSpacingItemDecoration {

    public StaggeredDividerItemDecoration(Context context, int gap, int border) {
        super(context, gap, border);
    }
}
