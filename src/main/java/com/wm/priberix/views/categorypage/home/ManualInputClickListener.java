package com.wm.priberix.views.categorypage.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * CategoryPageMainNew's list touches: a drag up past the touch slop hides the filter bars, a drag
 * down shows them again. The touch is not consumed.
 */
class ManualInputClickListener implements View.OnTouchListener {
    private final CategoryPageMainNew page;

    ManualInputClickListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                page.lastListTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - page.lastListTouchY;
                if (Math.abs(dy) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    page.hideFilterBarLayout(dy < 0);
                    page.lastListTouchY = event.getY();
                }
                break;
        }
        return false;
    }
}
