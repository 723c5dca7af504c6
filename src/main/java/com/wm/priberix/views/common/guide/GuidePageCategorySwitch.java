/*
 * Guide page for category switching that adds no behaviour of its own and passes both constructors
 * to GuidePage.
 */
package com.wm.priberix.views.common.guide;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 类别切换的引导
 */
public class GuidePageCategorySwitch extends GuidePage {

    public GuidePageCategorySwitch(Context context) {
        super(context);
    }

    public GuidePageCategorySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
