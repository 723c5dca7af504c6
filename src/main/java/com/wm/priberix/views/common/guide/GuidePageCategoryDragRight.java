package com.wm.priberix.views.common.guide;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The category page's guide to drag the ware list to the right. It lets every touch through, so the
 * drag it asks for reaches the list beneath; the page removes it when the list has moved.
 */
public class GuidePageCategoryDragRight extends ManualDismissGuidePage {

    public GuidePageCategoryDragRight(Context context) {
        super(context);
    }

    public GuidePageCategoryDragRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
