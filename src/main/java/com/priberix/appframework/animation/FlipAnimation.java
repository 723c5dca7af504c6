package com.priberix.appframework.animation;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.priberix.appframework.view.DMViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下翻转效果 {@code FlipAnimation}
 */
public class FlipAnimation {
    private long duration = 600;
    private int lastCellPosition = 0;
    private boolean directionDown = true;

    public FlipAnimation(long duration) {
        this.duration = duration;
    }

    public void animate(List<View> views, int position, boolean withAnimation) {
        // Moving to a smaller position only records the new position and upward direction. No
        // animation runs here even when withAnimation is true.
        if (position < lastCellPosition) {
            directionDown = false;
            this.lastCellPosition = position;
        } else {
            // An equal position keeps the previous direction.
            if (position > lastCellPosition) {
                directionDown = true;
            }
            if (withAnimation) {
                // When moving down, views slide in from 50dp below; otherwise from 50dp above.
                float from = !directionDown ? -1 : 1;
                from = from * DMViewUtil.dip2px(50);
                TranslateAnimation animation = new TranslateAnimation(0, 0, from, 0);
                animation.setDuration(duration);
                for(View v: views) {
                    // One animation instance is shared by all views.
                    v.startAnimation(animation);
                }
            }
            this.lastCellPosition = position;
        }
    }

    public void animate(View view, int position) {
        animate(view, position, true);
    }

    public void animate(View view, int position, boolean withAnimation) {
        List<View> views = new ArrayList<View>();
        views.add(view);
        animate(views, position, withAnimation);
    }
}
