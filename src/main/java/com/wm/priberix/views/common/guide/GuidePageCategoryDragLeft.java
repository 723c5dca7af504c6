package com.wm.priberix.views.common.guide;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The category page's guide to drag the ware list to the left. It lets every touch through, so the
 * drag it asks for reaches the list beneath; the page removes it when the list has moved.
 */
public class GuidePageCategoryDragLeft extends ManualDismissGuidePage {

    public GuidePageCategoryDragLeft(Context context) {
        super(context);
    }

    public GuidePageCategoryDragLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
