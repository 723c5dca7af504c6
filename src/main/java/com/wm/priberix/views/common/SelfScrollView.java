package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page generation's name of {@link com.wm.priberix.view.SelfScrollView}: a ScrollView that tells when it reaches its bottom.
 */
public class SelfScrollView extends com.wm.priberix.view.SelfScrollView {

    public SelfScrollView(Context context) {
        super(context);
    }

    public SelfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
