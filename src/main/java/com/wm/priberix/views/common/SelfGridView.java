package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page generation's name of {@link com.wm.priberix.view.SelfGridView}: a GridView that shows all of its cells inside a scrolling parent.
 */
public class SelfGridView extends com.wm.priberix.view.SelfGridView {

    public SelfGridView(Context context) {
        super(context);
    }

    public SelfGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
