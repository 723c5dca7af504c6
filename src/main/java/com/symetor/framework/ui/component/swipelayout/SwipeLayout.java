/*
 * A FrameLayout where opening shifts the top-most child left by the width of the first child,
 * uncovering it, and closing resets that shift. The open flag changes even when there are too few
 * children to move.
 */
package com.symetor.framework.ui.component.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 滑动项：第一个子视图是底层（操作按钮），最后一个子视图是表层；打开时表层向左移开，露出底层
 */
public class SwipeLayout extends FrameLayout {
    private boolean open;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        open = true;
        if (getChildCount() >= 2) {
            View bottom = getChildAt(0);
            // Uses the bottom child's current width, so opening before layout shifts by zero.
            getChildAt(getChildCount() - 1).setTranslationX(-bottom.getWidth());
        }
    }

    public void close() {
        open = false;
        if (getChildCount() >= 1) {
            getChildAt(getChildCount() - 1).setTranslationX(0);
        }
    }

    public boolean isOpen() {
        return open;
    }
}
