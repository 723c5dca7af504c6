/*
 * A ListView subclass adding no behavior; its only constructor takes XML attributes for inflation.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CategoryListView extends ListView {
    public CategoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
