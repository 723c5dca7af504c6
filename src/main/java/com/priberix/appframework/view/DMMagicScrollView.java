/*
 * Horizontal drag control that morphs its whole view tree between two layouts set up by a
 * DMMagicScrollHandler, rather than scrolling content. prepareStates has the handler apply the
 * right layout and records every descendant's frame. It then applies the left layout, records
 * again, and keeps only views whose frames differ. setOffsetX maps an offset in 0..scrollLength to
 * a rate of 0..1 and interpolates the position, size and alpha of each kept view. Drags, flings
 * and the two scrollTo methods animate that offset, while layout requests and size changes re-run
 * the capture.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.priberix.appframework.base.ThreadUtils;
import com.priberix.appframework.log.Logger;

import java.util.ArrayList;

public class DMMagicScrollView extends FrameLayout {

    private static Logger logger = new Logger(DMMagicScrollView.class);

    public interface DMMagicScrollHandler {
        void setupLeftState(DMMagicScrollView scrollView);
        void setupRightState(DMMagicScrollView scrollView);
        void onUpdateScrollRate(float rate);
    }

    private DMMagicScrollHandler handler;

    public void setMagicScrollHandler(DMMagicScrollHandler handler) {
        this.handler = handler;
    }

    /**
     * Holds one entry per view in this subtree, itself included, pairing its left frame
     * (fromState) with its right frame (toState); prepareStates rebuilds it.
     */
    private ArrayList<DMMagicViewInfo> magicState;
    private VelocityTracker vTracker;
    /**
     * True while updateStates runs, so layout requests caused by the handler or by the forced
     * layouts inside the update are not posted again.
     */
    private boolean updatingStatus;
    /**
     * Coalesces posted updates: the first posted runnable to run clears this flag, so runnables
     * queued in the same burst then do nothing.
     */
    private boolean requestUpdateStatus = false;
    //加一个手动跟随的属性
    private boolean touching;

    /**
     * Offset at which the right state is reached; 0 means unset, and onSizeChanged then uses half
     * the width, e.g. 540 for a 1080 px wide view.
     */
    private float scrollLength = 0;
    private float offsetX = 0;
    /**
     * Both are in px per second and set in initSelf: minScrollV is the slowest fling speed, and
     * normalScrollV is the speed used by scrollToInitState and scrollToFinalState.
     */
    private float minScrollV = 0;
    private float normalScrollV = 0;

    /**
     * Offset and pointer position at the start of a drag; each MOVE sets the offset to
     * touchDownOffsetX plus the x distance moved since then.
     */
    private float touchDownOffsetX;
    private float touchDownPointX;
    private float touchDownPointY;
    /**
     * Pointer position at ACTION_DOWN as seen by onInterceptTouchEvent, used to decide whether a
     * gesture is a horizontal drag.
     */
    private float iDownX;
    private float iDownY;

    public DMMagicScrollView(Context context) {
        super(context);
        magicState = new ArrayList<DMMagicViewInfo>();
        vTracker = VelocityTracker.obtain();
        touching = false;
        updatingStatus = false;
        initSelf();
    }

    public DMMagicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        magicState = new ArrayList<DMMagicViewInfo>();
        vTracker = VelocityTracker.obtain();
        touching = false;
        updatingStatus = false;
        initSelf();
    }

    /**
     * 侦听view大小变化
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (scrollLength == 0) {
            scrollLength = getWidth() / 2;
        }

        // Frames depend on the size, so any resize re-captures both states and reapplies the
        // current offset.
        if (w != oldw || h != oldh) {
            updateStates();
        }

    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Outside an update, each request schedules a full re-capture so that layout changes are
        // folded into the morph. Requests made during updateStates are skipped; otherwise
        // setOffsetX reaching an end would keep rescheduling updates.
        if (!updatingStatus) {
            requestUpdateStatus = true;
            ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (requestUpdateStatus) {
                        updateStates();
                    }
                }
            });
        }
    }

    private void updateStates() {
        updatingStatus = true;
        prepareStates();
        setOffsetX(offsetX);
        updatingStatus = false;
        requestUpdateStatus = false;
    }

    public void setScrollLength(float scrollLength) {
        this.scrollLength = scrollLength;
    }

    public float getScrollRate() {
        return offsetX / scrollLength;
    }

    public void setOffsetX(float offsetX) {

        // Falls back to the full width when no scroll length is set; if the view has no width yet,
        // the offset is stored but nothing is applied.
        if (scrollLength <= 0) {
            scrollLength = getWidth();
        }

        // Clamps the offset to 0..scrollLength: with scrollLength 540, an input of 600 becomes 540
        // (rate 1) and -30 becomes 0 (rate 0).
        if (offsetX < 0) {
            offsetX = 0;
        }

        if (offsetX > scrollLength) {
            offsetX = scrollLength;
        }

        this.offsetX = offsetX;

        if (scrollLength <= 0) {
            return;
        }

        if (handler != null) {
            handler.onUpdateScrollRate(offsetX / scrollLength);
        }

        // Within 0.001 of an end, the handler's own layout for that state is applied instead of
        // interpolating, and requestLayout schedules a fresh capture of both states.
        if (offsetX < 0.001) {
            setupLeftState();
            this.requestLayout();
        } else if (scrollLength - offsetX < 0.001) {
            setupRightState();
            this.requestLayout();
        } else if (magicState != null && scrollLength > 0) {
            // Rate 0 is the left state and rate 1 the right; every kept view is moved to that
            // fraction between its two frames.
            float rate = offsetX / scrollLength;

            for (DMMagicViewInfo vi : magicState) {
                vi.setRate(rate);
            }
        }

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("=====MagicScrollView Debug Info Begin=====");

        for (DMMagicViewInfo vi : magicState) {
            sb.append(vi.toString());
            sb.append("\n");
        }

        sb.append("=====MagicScrollView Debug Info End=====");

        return sb.toString();
    }

    /**
     * The right state is captured first into toState and the left state is applied last, so the
     * views sit in the left layout until setOffsetX moves them to the current offset.
     */
    private void prepareStates() {

        if (handler != null) {
            magicState.clear();
            setupRightState();
            collectToFrameForView(this);

            setupLeftState();
            collectFromFrames();
            setOffsetX(offsetX);
        }
    }

    private void setupRightState() {
        logger.debug("setupRightState");
        if (handler != null) {
            handler.setupRightState(this);
            updateLayout();
        }
    }

    private void setupLeftState() {
        logger.debug("setupLeftState");
        if (handler != null) {
            handler.setupLeftState(this);
            updateLayout();
        }
    }

    /**
     * Forces a measure and layout at the current size right away, so frames read straight after a
     * handler call reflect its changes without waiting for the next layout pass.
     */
    private void updateLayout() {

        int mWidth = getWidth();
        int mHeight = getHeight();
        measure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getLeft() + mWidth, getTop() + mHeight);
    }

    /**
     * getLeft and getTop are relative to each view's parent, which matches the coordinates that
     * view.layout takes in setRate.
     */
    private DMViewState getFrame(View v) {
        return new DMViewState(v.getLeft(), v.getTop(), v.getWidth(), v.getHeight(), v.getAlpha(),
                v.getVisibility());
    }

    /**
     * Depth-first walk that records a view before its children, so magicState lists parents ahead
     * of children and setRate lays parents out first.
     */
    private void collectToFrameForView(View v) {
        DMMagicViewInfo vi = new DMMagicViewInfo();
        vi.view = v;
        vi.toState = getFrame(v);

        magicState.add(vi);

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;

            for (int i = 0; i < vg.getChildCount(); i++) {
                collectToFrameForView(vg.getChildAt(i));
            }
        }
    }

    /**
     * Pairs each recorded view with its frame in the current (left) layout and drops views whose
     * two frames match, so only changing views are driven.
     */
    private void collectFromFrames() {

        ArrayList<DMMagicViewInfo> newInfo = new ArrayList<DMMagicViewInfo>();

        for (DMMagicViewInfo vi : magicState) {
            vi.fromState = getFrame(vi.view);
            if (!vi.isUseless()) {
                newInfo.add(vi);
            }
        }

        magicState = newInfo;
    }

    /**
     * Both speeds are converted with DMViewUtil.dip2px from the given unit values.
     */
    private void initSelf() {
        minScrollV = DMViewUtil.dip2px(256);
        normalScrollV = DMViewUtil.dip2px(1500);
    }

    /**
     * Animates the offset up to scrollLength as uniform deceleration that starts at vx and reaches
     * zero exactly at the target. Speeds below minScrollV, including leftward ones, are raised to
     * it.
     */
    private void flyToRight(float vx) {

        if (vx < minScrollV) {
            vx = minScrollV;
        }

        this.clearAnimation();

        final double fromOffsetX = offsetX;
        final double toOffsetX = scrollLength;

        if (toOffsetX - fromOffsetX <= 0) {
            return;
        }

        final double vx2 = vx;
        // From v² = 2·a·d: a = -v²/(2d) and t = 2d/v. For example, d = 540 px at 1000 px/s gives a
        // ≈ -926 px/s² and t = 1.08 s, and s(t) = v·t + a·t²/2 = 540.
        final double a = -vx2 * vx2 / (2 * (toOffsetX - fromOffsetX));
        final double t = (-vx2 / a);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                double tcur = t * interpolatedTime;
                double s0 = vx2 * tcur;
                double s1 = a * tcur * tcur / 2;

                double s = s0 + s1;

                // The cast drops the fraction, so intermediate offsets are whole pixels;
                // onAnimationEnd then sets the exact target.
                setOffsetX((int) (fromOffsetX + s));
            }
        };

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setOffsetX((int) Math.ceil(toOffsetX));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Converts the computed time in seconds to milliseconds.
        anim.setDuration((long) (t * 1000));

        this.startAnimation(anim);
    }

    /**
     * Mirror of flyToRight toward offset 0, with vx forced to at most -minScrollV. For example,
     * starting from 270 at -500 px/s gives a ≈ 463 px/s² and t = 1.08 s.
     */
    private void flyToLeft(float vx) {

        if (vx > -minScrollV) {
            vx = -minScrollV;
        }

        this.clearAnimation();

        final double fromOffsetX = offsetX;
        final double toOffsetX = 0;

        if (toOffsetX - fromOffsetX >= 0) {
            return;
        }

        final double vx2 = vx;
        final double a = -vx2 * vx2 / (2 * (toOffsetX - fromOffsetX));
        final double t = (-vx2 / a);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                double tcur = t * interpolatedTime;
                double s0 = vx2 * tcur;
                double s1 = a * tcur * tcur / 2;

                double s = s0 + s1;

                setOffsetX((float) (fromOffsetX + s));
            }
        };

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Sets the offset to exactly 0, since the animation steps may stop short of the
                // target.
                setOffsetX(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anim.setDuration((long) (1000 * t));

        this.startAnimation(anim);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event goes into the tracker so the release velocity covers the whole gesture.
        vTracker.addMovement(event);

        // 未收到DOWN就来的MOVE当作DOWN处理
        if (!touching && event.getAction() == MotionEvent.ACTION_MOVE) {
             // A MOVE arrives first after onInterceptTouchEvent takes over mid-gesture; treating
             // it as DOWN anchors the drag at the current pointer instead of a stale one.
             event.setAction(MotionEvent.ACTION_DOWN);
        }

        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touching = true;
        }else if(event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL){
            touching = false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Touching stops a running fling, and the drag continues from wherever the fling left
            // the offset.
            this.clearAnimation();
            touchDownPointX = event.getX();
            touchDownPointY = event.getY();

            touchDownOffsetX = offsetX;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float currentX = event.getX();

            float diff = currentX - touchDownPointX;

            setOffsetX(touchDownOffsetX + diff);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Computes velocity in px per second.
            vTracker.computeCurrentVelocity(1000);
            float vx = vTracker.getXVelocity();

            // Goes right on a rightward fling faster than dip2px(256), or on a slow release at or
            // past half the scroll length; every other case, including a fast leftward fling, goes
            // left. For example, with scrollLength 540, offset 300 and vx -100, it goes right.
            boolean completeX = vx > DMViewUtil.dip2px(256);
            completeX = completeX || (Math.abs(vx) < DMViewUtil.dip2px(256)
                    && (offsetX >= scrollLength / 2));

            if (completeX) {
                flyToRight(vx);
            } else {
                flyToLeft(vx);
            }

            // Resets the tracker so the next gesture starts with no earlier samples.
            vTracker.clear();
        }

        // Always consumes the event so the drag keeps receiving MOVE and UP.
        return true;
    }

    public void scrollToInitState() {
        flyToLeft(-normalScrollV);
    }

    public void scrollToFinalState() {
        flyToRight(normalScrollV);
    }

    private static class DMViewState {
        public float x;
        public float y;
        public float width;
        public float height;
        public float alpha;
        public int visibity;

        /**
         * Visibility is not compared, so a view whose two states differ only in visibility counts
         * as unchanged and is dropped by collectFromFrames.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof DMViewState)) {
                return false;
            }

            if (this == o) {
                return true;
            }

            DMViewState that = (DMViewState) o;
            if (Float.compare(x, that.x) == 0) {
                if (Float.compare(y, that.y) == 0) {
                    if (Float.compare(width, that.width) == 0) {
                        if (Float.compare(height, that.height) == 0) {
                            if(Float.compare(alpha, that.alpha) == 0){
                                return true;
                            }
                        }
                    }
                }
            }

            return false;
        }

        public DMViewState(float x, float y, float width, float height, float alpha, int visibity) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.alpha = alpha;
            this.visibity = visibity;
        }
    }

    private static class DMMagicViewInfo {
        public View view;
        public DMViewState fromState;
        public DMViewState toState;
        public float rate;

        /**
         * Interpolates each frame value linearly: with from.x 0, to.x 200 and rate 0.25, the view
         * is laid out at x 50; layout truncates to whole pixels.
         */
        public void setRate(float rate) {
            this.rate = rate;

            float currentX = fromState.x + (toState.x - fromState.x) * rate;
            float currentY = fromState.y + (toState.y - fromState.y) * rate;

            float currentWidth = fromState.width + (toState.width - fromState.width) * rate;
            float currentHeight = fromState.height + (toState.height - fromState.height) * rate;
            float currentAlpha = fromState.alpha + (toState.alpha - fromState.alpha) * rate;

            // At the ends the recorded visibility is used; in between, the more visible of the two
            // wins.
            if (rate < 0.001) {
                view.setVisibility(fromState.visibity);
            } else if (1 - rate < 0.001) {
                view.setVisibility(toState.visibity);
            } else {
                view.setVisibility(getRatedVisibity());
            }

            view.layout((int) currentX, (int) currentY, (int) (currentX + currentWidth),
                    (int) (currentY + currentHeight));

            view.setAlpha(currentAlpha);
        }

        /**
         * VISIBLE beats INVISIBLE, which beats GONE; for example, a view going from GONE to
         * VISIBLE stays VISIBLE for the whole transition.
         */
        private int getRatedVisibity() {
            if (fromState.visibity == View.VISIBLE || toState.visibity == View.VISIBLE) {
                return View.VISIBLE;
            }

            if (fromState.visibity == View.INVISIBLE || toState.visibity == View.INVISIBLE) {
                return View.INVISIBLE;
            }

            return View.GONE;
        }

        public String toString() {
            String s = "";

            s = view.getClass().toString() + " fromState:" + fromState + " toState:" + toState
                    + " rate:" + rate;

            return "" + s;
        }

        public boolean isUseless() {
            return this.fromState.equals(this.toState);
        }
    }

    /**
     * Takes the gesture from children once the pointer has moved more than 10 px horizontally and
     * further horizontally than vertically; the 10 is raw pixels, not scaled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            iDownX = event.getX();
            iDownY = event.getY();
        } else {
            float absX = Math.abs(iDownX - event.getX());
            float absY = Math.abs(iDownY - event.getY());

            if (absX > 10 && absX > absY) {
                // 大于10就判定用户是想滑动了
                // 拖动View
                return true;
            }
        }
        return false;
    }
}
