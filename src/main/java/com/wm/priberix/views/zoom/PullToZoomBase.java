/*
 * Splits pull-to-zoom into the touch half here and a view half left to subclasses, which build the
 * content and header, move the header and report through isPullReady whether the content is at its
 * top. onInterceptTouchEvent watches gestures that start there and claims the stream once the
 * finger has gone down past the touch slop, more vertically than sideways. onTouchEvent then turns
 * each move into a damped pull for onHeaderPull and the listener, and on up or cancel shrinks the
 * header back if the pull moved it. The constructor calls createContentView and
 * initHeaderContainer before subclass field initialisers run, so those methods must not depend on
 * them.
 */
package com.wm.priberix.views.zoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.wm.priberix.R;

/**
 * A scrolling view (made by the subclass) whose header image zooms while the user pulls down at the
 * top and shrinks back on release. The pull is damped (half the finger's way).
 */
public abstract class PullToZoomBase extends LinearLayout {

    /** The pull reaches the header at this fraction of the finger's way. */
    private static final float FRICTION = 2.0f;

    /**
     * Callbacks run on the touch path: onPullZoom once per dragging move, and onPullRelease only
     * when a nonzero pull ends.
     */
    public interface OnPullZoomListener {
        /** While pulling; {@code state} is the damped pull distance (negative, upwards zero). */
        void onPullZoom(int state);

        void onPullRelease();
    }

    protected View rootView;
    protected View headerView;
    /**
     * Nothing here assigns zoomView, so getZoomView returns null unless a subclass sets it.
     */
    protected View zoomView;

    /**
     * When false, both touch handlers return false at once, so every touch goes through to the
     * content untouched.
     */
    private boolean zoomEnabled = true;
    /**
     * Only stored and returned here.
     */
    private boolean parallax = true;
    /**
     * True while the last pull was nonzero; it decides whether a release resets the header and
     * notifies the listener.
     */
    private boolean zooming;
    /**
     * Set only by onInterceptTouchEvent once a downward drag passes the slop, and cleared on up or
     * cancel.
     */
    private boolean beingDragged;
    private float lastMotionY;
    private float lastMotionX;
    private float initialMotionY;
    private final int touchSlop;
    private OnPullZoomListener onPullZoomListener;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The content is added first, filling the layout, before the header is built around it.
        rootView = createContentView(context, attrs);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
        int headerViewResId = a.getResourceId(R.styleable.PullToZoomView_headerView, 0);
        // A resource id of 0 means the attribute is absent, and headerView then stays null.
        if (headerViewResId > 0) {
            // Inflated without a parent, so the layout's root layout_* attributes are not applied
            // until the subclass adds it.
            headerView = LayoutInflater.from(context).inflate(headerViewResId, null, false);
        }
        initHeaderContainer(a);
        // The array is recycled right after initHeaderContainer, so a subclass must read every
        // attribute it needs inside that call.
        a.recycle();
    }

    protected abstract View createContentView(Context context, AttributeSet attrs);

    /** Builds the header around the zoom and header views (the header view is the layout's {@code headerView}). */
    public abstract void initHeaderContainer(TypedArray typedArray);

    public abstract void setHeaderView(View view);

    public abstract void setZoomView(View view);

    /** The header follows a pull of {@code maxPullValue} (negative: downwards). */
    protected abstract void onHeaderPull(int maxPullValue);

    /** Shrinks the header back after the pull ends. */
    protected abstract void resetHeaderZoom();

    /** Whether the content stands at its top, where a pull zooms. */
    protected abstract boolean isPullReady();

    public View getHeaderView() {
        return headerView;
    }

    public View getZoomView() {
        return zoomView;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public boolean isParallax() {
        return parallax;
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
    }

    public boolean isZooming() {
        return zooming;
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        this.onPullZoomListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        // Up or cancel ends the gesture; clearing the flag lets the next gesture start undecided.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        // Once a drag has started, every later event is claimed without checking again.
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded only at the top; elsewhere the old values stay and
                // the drag flag is left as it was.
                if (isPullReady()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = event.getX();
                    beingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isPullReady()) {
                    float dy = event.getY() - lastMotionY;
                    float dx = event.getX() - lastMotionX;
                    // dy is measured from the down point until the drag starts. With a slop of 16,
                    // a move from y=100 to 120 (dy 20, dx 5) starts it. Upward moves give a
                    // negative dy and never start one.
                    if (dy > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        lastMotionY = event.getY();
                        lastMotionX = event.getX();
                        beingDragged = true;
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the child, which gets ACTION_CANCEL, and later
        // events come to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isPullReady()) {
                    lastMotionY = initialMotionY = event.getY();
                    // Taking the down is what lets this view receive the rest of a gesture that no
                    // child consumed.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastMotionY = event.getY();
                    // The pull is measured from the down point, not the last move, and clamped so
                    // upward travel counts as 0. Down at 100 and now at 140 gives round(min(-40,
                    // 0) / 2) = -20.
                    int pull = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
                    onHeaderPull(pull);
                    // A finger back above its start yields pull 0, which clears zooming before any
                    // release.
                    zooming = pull != 0;
                    if (onPullZoomListener != null) {
                        onPullZoomListener.onPullZoom(pull);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // A drag that never pulled below its start needs no reset and sends no
                    // release.
                    if (zooming) {
                        resetHeaderZoom();
                        zooming = false;
                        if (onPullZoomListener != null) {
                            onPullZoomListener.onPullRelease();
                        }
                    }
                    // The ending event is consumed because this view owned the gesture.
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
