package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page generation's name of {@link com.wm.priberix.view.RefreshLayout}: pull to refresh, and load more at the list's end.
 */
public class RefreshLayout extends com.wm.priberix.view.RefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
