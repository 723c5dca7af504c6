/*
 * A tab item that switches between two stacked child views: setSelected shows the second child and
 * hides the first when selected, and does the reverse otherwise.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TabbarItem extends FrameLayout {

    public TabbarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Needs at least two children; INVISIBLE keeps the hidden view's space, so the frame size
        // stays the same.
        View defaultImage = getChildAt(0);
        View hlImage = getChildAt(1);
        if (selected) { // 已选中
            defaultImage.setVisibility(INVISIBLE);
            hlImage.setVisibility(VISIBLE);
        } else { // 未选中
            defaultImage.setVisibility(VISIBLE);
            hlImage.setVisibility(INVISIBLE);
        }
    }
}
