/*
 * RelativeLayout that returns false from dispatchTouchEvent, so neither it nor its children take
 * touches, and events go on to other views.
 */
package com.wm.priberix.views.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TransparentRelativeLayout extends RelativeLayout {
    public TransparentRelativeLayout(Context context) {
        super(context);
    }

    public TransparentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransparentRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Its children never receive touch events through this layout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
