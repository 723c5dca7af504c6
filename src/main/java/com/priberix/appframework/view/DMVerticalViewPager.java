/*
 * Vertical pager that stacks its children one view-height apart and moves them together by a
 * single offsetY, 0 for the first page and -(n-1)·height for the last. Dragging sets the offset
 * directly. On release, the page is chosen by a threshold of sThresHold pixels in the drag
 * direction, and flyTo animates to it with deceleration. Interception takes a vertical drag only
 * when the current page's inner scroller, if any, is already at the edge being dragged past. The
 * listener gets the predicted page and offset on every move, and onPageChangeTo when a release
 * settles on a new page.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class DMVerticalViewPager extends FrameLayout {

    private float touchDownPointX;
    private float touchDownPointY;
    private VelocityTracker vTracker;
    //加一个手动跟随的属性
    private boolean touching;

    /**
     * Offset at ACTION_DOWN; culCurrentPage also uses it as the reference for the drag direction.
     */
    private float touchDownOffsetY;
    private float iDownX;
    private float iDownY;
    /**
     * Stays at or below 0 when bounces are off; page i sits at top i·height + offsetY.
     */
    private float offsetY;

    /**
     * page enable gesture
     */
    private boolean enableGesture;

    /**
     * enable to top of bottom overscroll
     */
    private boolean enableBounces;

    /**
     * Last page reported through onPageChangeTo or set by changePageTo; canScrollOver inspects the
     * child at this index.
     */
    private int currentPage;

    public DMVerticalViewPager(Context context) {
        super(context);
        vTracker = VelocityTracker.obtain();
        touching = false;
        enableBounces = false;
        currentPage = 0;
        enableGesture = true;

        initSelf();
    }

    public DMVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        vTracker = VelocityTracker.obtain();
        touching = false;
        enableBounces = false;
        currentPage = 0;
        enableGesture = true;

        initSelf();
    }

    private DMViewPageListener listener;

    /**
     * Static, so every instance shares the value written by the most recently constructed one; it
     * is the drag distance needed to switch pages.
     */
    private static int sThresHold;

    public interface DMViewPageListener {
        public void onPageChangeTo(int p);

        public void onPageWillChangeTo(int p);

        public void onOffsetYChangeTo(int offsetY);
    }

    public void setViewPagerListener(DMViewPageListener listener) {
        this.listener = listener;
    }

    private void initSelf() {
        sThresHold = DMViewUtil.dip2px(60);
    }

    public void setOffsetY(float offsetY) {

        // Clamps to the pages' range: with 3 children of height 1000, offsets outside -2000..0 are
        // pinned to the nearer end.
        if (!enableBounces) {
            float pageOffsetMin = getMinPageOffset();
            if (offsetY < pageOffsetMin) {
                offsetY = pageOffsetMin;
            }
            if (offsetY > 0) {
                offsetY = 0;
            }
        }

        Log.i("DMVerticalViewPager", "minPageOffset:" + getMinPageOffset() + " Height():" + getHeight() + " offsetY:" + offsetY + " touchDownOffsetY:" + touchDownOffsetY);

        this.offsetY = offsetY;

        // Places the children directly instead of calling requestLayout, so the move shows without
        // a layout pass; onLayout uses the same stacking.
        int count = getChildCount();

        for (int i = 0; i < count; i++) {

            View child = getChildAt(i);

            int cWidth = getWidth();
            int cHeight = getHeight();

            int top = (int) (cHeight * i + offsetY);

            child.layout(0, top, cWidth, top + cHeight);
        }

        // onPageWillChangeTo fires on every offset change, including each animation step, not only
        // when the page differs.
        int cp = culCurrentPage();
        if (listener != null) {
            listener.onPageWillChangeTo(cp);
        }
        if (listener != null) {
            listener.onOffsetYChangeTo((int) this.offsetY);
        }
    }

    public void setEnableGesture(boolean enableGesture) {
        this.enableGesture = enableGesture;
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableGesture) {
            vTracker.addMovement(event);

            // A MOVE without a preceding DOWN, as after interception, starts a new drag anchored
            // at this event.
            if (!touching && event.getAction() == MotionEvent.ACTION_MOVE) {
                event.setAction(MotionEvent.ACTION_DOWN);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touching = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touching = false;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.clearAnimation();
                touchDownPointX = event.getX();
                touchDownPointY = event.getY();
                touchDownOffsetY = offsetY;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float currentY = event.getY();
                float diff = currentY - touchDownPointY;
                setOffsetY(touchDownOffsetY + diff);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {

                vTracker.computeCurrentVelocity(1000);
                float velocityY = vTracker.getYVelocity();

                boolean scrollDown = false;
                // scrollDown is true when less than half of the current page has been scrolled
                // off. It only gives a zero velocity its sign, and flyTo replaces a sign that
                // points away from the destination.
                if (-offsetY % getHeight() < getHeight() / 2.0f) {
                    scrollDown = true;
                }

                Log.i("velocityY", "velocityY:" + velocityY);

                if (velocityY == 0) {
                    velocityY = scrollDown ? -1 : 1;
                }

                // The target page comes from position and drag direction only; velocity sets the
                // speed but not which page is chosen.
                int page = culCurrentPage();
                float destOffsetY = getPageOffset(page);

                if (page != currentPage) {
                    currentPage = page;
                    if (listener != null) {
                        listener.onPageChangeTo(page);
                    }
                }

                // Keeps the destination between the first and last pages.
                if (destOffsetY > 0) {
                    destOffsetY = 0;
                }

                float pageOffsetMin = getMinPageOffset();
                if (destOffsetY < pageOffsetMin) {
                    destOffsetY = pageOffsetMin;
                }

                flyTo(velocityY, destOffsetY);

                vTracker.clear();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stacks children from the current offsetY at the frame's own size, so a layout pass keeps the
     * scrolled position.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int width = right - left;
        int height = bottom - top;

        int offsetMy = (int) offsetY;

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            getChildAt(i).layout(0, offsetMy, width, offsetMy + height);
            offsetMy = offsetMy + height;
        }
    }

    public int getPageOffset(int pageIndex) {
        return -pageIndex * getHeight();
    }

    /**
     * Returns the most negative allowed offset, -(count-1)·height, which is 0 with no children or
     * one.
     */
    private int getMinPageOffset() {
        int count = getChildCount();

        if (count == 0) {
            return 0;
        } else {
            return -(count - 1) * getHeight();
        }
    }

    private void flyTo(double vy, float offsetXDest) {


        // A velocity that is zero or points away from the destination is replaced by ±1 toward it,
        // so the deceleration formula below moves the right way.
        if ((offsetXDest < offsetY) != (vy < 0) || vy == 0) {
            if (offsetXDest < offsetY) {
                vy = -1;
            } else {
                vy = 1;
            }
        }

        this.clearAnimation();

        final double fromOffsetY = offsetY;
        final double toOffsetY = offsetXDest;

        final double distanceY = (toOffsetY - fromOffsetY);

        if (distanceY == 0) {
            return;
        }

        // T caps the duration: vyt = 2d/T is the start speed that slows to rest over d in 0.6 s,
        // and slower flings are raised to it. For example, d = -400 with vy = -1 becomes -1333
        // px/s, a ≈ 2222 px/s², t = 0.6 s; a fling at -4000 px/s keeps its speed and takes 0.2 s.
        final double T = 0.6;

        double vyt = (distanceY * 2) / T;


        if (Math.abs(vyt) > Math.abs(vy)) {
            if (vy > 0) vy = Math.abs(vyt);
            else vy = -Math.abs(vyt);
        }

        final double vy2 = vy;
        final double a = -vy2 * vy2 / (2 * distanceY);
        final double t = (-vy2 / a);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                double tcur = t * interpolatedTime;
                double s0 = vy2 * tcur;
                double s1 = a * tcur * tcur / 2;

                double s = s0 + s1;

                // The cast truncates toward zero, so intermediate offsets are whole pixels.
                setOffsetY((int) (fromOffsetY + s));
            }
        };

        anim.setDuration((long) (t * 1000));
        this.startAnimation(anim);
    }

    /**
     * Sets currentPage at once, without a range check or onPageChangeTo; while bounces are off,
     * setOffsetY pins an out-of-range index to the nearest page.
     */
    public void changePageTo(int pageIndex) {
        // Zero velocity means the move takes exactly 0.6 s.
        currentPage = pageIndex;
        flyTo(0, getPageOffset(pageIndex));
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Dragging up (offset at or below the drag start) moves to the next page once more than
     * sThresHold px of it shows. Dragging down returns to the previous page once sThresHold px of
     * that page shows. With height 1000 and a threshold of 180, dragging up from 0 to -200 gives
     * 1020/1000 → 1, while -150 stays 0. Dragging down from -1000 to -850 gives (850+180)/1000 →
     * 1, and to -800 gives 0.
     */
    public int culCurrentPage() {
        if (getHeight() == 0) {
            return 0;
        }

        int height = getHeight();

        if(offsetY <= touchDownOffsetY){
            return (int) (Math.abs(-(height - sThresHold) + offsetY) / height);
        }else{
            return (int) ((Math.abs(offsetY) + sThresHold) / height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (enableGesture) {

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                iDownX = ev.getX();
                iDownY = ev.getY();
            } else {
                float absX = Math.abs(iDownX - ev.getX());
                float absY = Math.abs(iDownY - ev.getY());

                // Only vertical-dominant moves past the touch slop are intercepted, and only
                // when the inner scroller is at the matching edge.
                if (ev.getAction() == MotionEvent.ACTION_MOVE && absX < absY
                        && absY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {

                    if (iDownY > ev.getY()) { // scroll from bottom to top

                        if (canScrollOver(false)) {
                            return true;
                        }

                    } else if (iDownY < ev.getY()) { // scroll from top to bottom

                        if (canScrollOver(true)) {
                            return true;
                        }

                    }

                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * True means the inner content is at the edge being dragged past (top for a downward drag,
     * bottom for an upward one), or that no inner scroller was found. The current page child is
     * checked first as an InnerScrollView itself, then for a descendant tagged "innerScrollView".
     */
    private boolean canScrollOver(boolean topOrBottom) {

        View view = getChildAt(currentPage);

        if (view != null && view instanceof InnerScrollView) {
            return topOrBottom ? ((InnerScrollView) view).isTop() : ((InnerScrollView) view).isBottom();
        } else if (view != null) {
            InnerScrollView scrollView = (InnerScrollView) view.findViewWithTag("innerScrollView");
            if (scrollView != null) {
                return topOrBottom ? scrollView.isTop() : scrollView.isBottom();
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

}
