package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page generation's name of {@link com.wm.priberix.view.SelfListView}: a ListView that shows all of its rows inside a scrolling parent.
 */
public class SelfListView extends com.wm.priberix.view.SelfListView {

    public SelfListView(Context context) {
        super(context);
    }

    public SelfListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
