package com.wm.priberix.views.homepage.carousel;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The Scroller a ViewPager pages with, its animation time multiplied by a factor; the scroll that
 * settles a page after the finger lifts keeps its own time.
 */
public class ViewPagerScroller extends Scroller {

    private double scrollFactor = 1.0;
    private boolean touchUp;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    /** The next scroll settles the page the user let go of. */
    public void onTouchUp() {
        touchUp = true;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (touchUp) {
            touchUp = false;
            super.startScroll(startX, startY, dx, dy, duration);
        } else {
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }
}
