/*
 * A RelativeLayout subclass whose three constructors each call the matching super constructor and
 * then init, which has an empty body, so it lays out children exactly like RelativeLayout.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MainFullView extends RelativeLayout {

    public MainFullView(Context context) {
        super(context);
        init(context);
    }

    public MainFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

}
