/*
 * Turns a two-child FrameLayout into a row that slides left to reveal a delete view, using
 * ViewDragHelper to move the children and the shared SwipeLayoutManager to track which row is
 * open. The first child fills the layout, and the second is laid out just past its right edge. A
 * drag on either child moves both together, clamped so the content's left stays between minus the
 * delete width and zero. onTouchEvent records the down point and detects taps on UP, then feeds
 * the remaining events to the drag helper. On release the row settles through open() or close(),
 * which computeScroll animates frame by frame; reaching either end flips state and updates the
 * manager, closing any other open row.
 */
package com.wm.priberix.views.my.swipe;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeLayout extends FrameLayout {

    private ViewDragHelper dragHelper;
    private View contentView;
    private View deleteView;

    /**
     * Horizontal distance the content can slide left; onSizeChanged sets it to the delete view's
     * measured width.
     */
    private int dragRange;

    private int contentWidth;
    private int deleteWidth;

    // 0: opened, 1: closed
    private int state = 1;

    /**
     * Largest finger travel, in pixels, that still counts as a tap in the ACTION_UP check.
     */
    private float touchSlop;

    /**
     * Position and time of the last ACTION_DOWN, used to classify the gesture on MOVE and UP.
     */
    private float downX;
    private float downY;

    private long downTime;

    private OnDeleteClickListener deleteClickListener;

    /**
     * Display width in pixels; the up x is compared against it to tell whether a tap landed on the
     * revealed delete area.
     */
    int screenWidth;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DragCallback is an inner class, so the helper's callbacks read this layout's children
        // and widths directly.
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The content fills the whole layout, and the delete view starts at the right edge, so it
        // stays out of view until the content slides left.
        contentView.layout(0, 0, right - left, bottom - top);
        deleteView.layout(right - left, 0, right - left + deleteWidth, bottom - top);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Exactly two children are required: the first becomes the content and the second the
        // delete view; any other count throws.
        if (getChildCount() == 2) {
            contentView = getChildAt(0);
            deleteView = getChildAt(1);
        } else {
            throw new IllegalArgumentException("SwipeLayout only have 2 children View!");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Widths come from the last measure pass. dragRange equals deleteWidth, so a 200 px delete
        // view lets the content slide to left -200.
        contentWidth = contentView.getMeasuredWidth();
        deleteWidth = deleteView.getMeasuredWidth();

        dragRange = deleteWidth;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the slide started by open() or close() by one step; the redraw
        // request keeps this running until the slide reports it has finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // isOtherOpened is true whenever this row is not the one the manager holds, including when
        // no row is open; in that case the drag helper decides. When this row is the open one,
        // every event is intercepted, so taps reach onTouchEvent instead of the children.
        return SwipeLayoutManager.getInstance().isOtherOpened(this) ? dragHelper.shouldInterceptTouchEvent(ev) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getX();
                float xDiff = Math.abs(moveX - downX);
                float yDiff = Math.abs(event.getY() - downY);
                // A mostly horizontal move asks ancestors not to intercept, so a scrolling parent
                // does not take over the swipe.
                if (yDiff < xDiff) {
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                long endTime = System.currentTimeMillis();
                float upX = event.getX();
                float upY = event.getY();

                long intervalTime = endTime - downTime;
                PointF lastPointF = new PointF(downX, downY);
                PointF currentPointF = new PointF(upX, upY);
                float distance = distance(lastPointF, currentPointF);

                // A tap is an UP within 400 ms of the down and less than touchSlop away from it,
                // for example 150 ms and 3 px with an 8 px slop.
                if (intervalTime < 400 && distance < touchSlop) {
                    // While open, a tap whose x lies beyond screenWidth minus deleteWidth goes to
                    // the listener; returning false here skips processTouchEvent for this UP.
                    if (state == 0 && deleteClickListener != null && upX > screenWidth - deleteWidth) {
                        deleteClickListener.onDeleteClick();
                        return false;
                    }
                    // Any other tap on the open row closes it through the manager, which also
                    // clears its record.
                    if (SwipeLayoutManager.getInstance().isOpened(this)) {
                        SwipeLayoutManager.getInstance().closeOpened();
                    }
                }
                break;
            }
        }
        // Every event that reaches this point drives the drag, which calls back into DragCallback.
        dragHelper.processTouchEvent(event);
        return true;
    }

    public View getContentView() {
        return contentView;
    }

    public View getDeleteView() {
        return deleteView;
    }

    public void close() {
        // Starts an animated slide of the content back to left 0. DragCallback moves the delete
        // view along with it, and computeScroll carries the animation.
        dragHelper.smoothSlideViewTo(contentView, 0, contentView.getTop());
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void open() {
        // Slides the content to -dragRange, which fully reveals the delete view.
        dragHelper.smoothSlideViewTo(contentView, -dragRange, contentView.getTop());
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either child can start a drag, so swiping on an already revealed delete view also
            // moves the row.
            return child == contentView || child == deleteView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragRange;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The content's left stays within [-dragRange, 0], and the delete view's left stays
            // within [contentWidth - deleteWidth, contentWidth]. With contentWidth 1080 and
            // deleteWidth 200, a delete drag to 850 is clamped to 880.
            if (child == contentView) {
                if (left > 0) {
                    left = 0;
                }
                if (left < -dragRange) {
                    left = -dragRange;
                }
            } else if (child == deleteView) {
                if (left > contentWidth) {
                    left = contentWidth;
                }
                if (left < contentWidth - deleteWidth) {
                    left = contentWidth - deleteWidth;
                }
            }
            return left;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == contentView) {
                // Moving one child repositions the other by hand so the two stay side by side.
                // Either the delete view shifts by the same dx, or the content is placed so its
                // right edge meets the delete view's left.
                int deleteL = deleteView.getLeft() + dx;
                deleteView.layout(deleteL, deleteView.getTop(), deleteL + deleteWidth, deleteView.getBottom());
            } else if (changedView == deleteView) {
                int contentL = left - contentWidth;
                contentView.layout(contentL, contentView.getTop(), contentL + contentWidth, contentView.getBottom());
            }

            // State changes only at the exact ends: left == -deleteWidth marks open and left == 0
            // marks closed. Opening closes any other open row before registering this one; closing
            // clears this row from the manager if it is still registered.
            if (contentView.getLeft() == -deleteWidth && state == 1) {
                state = 0;
                if (SwipeLayoutManager.getInstance().isOtherOpened(SwipeLayout.this)) {
                    SwipeLayoutManager.getInstance().closeOpened();
                }
                SwipeLayoutManager.getInstance().setOpenedLayout(SwipeLayout.this);
            } else if (contentView.getLeft() == 0 && state == 0) {
                state = 1;
                if (SwipeLayoutManager.getInstance().isOpened(SwipeLayout.this)) {
                    SwipeLayoutManager.getInstance().closeOpened();
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Settles by comparing the content's right edge with the midpoint of the range. With
            // contentWidth 1080 and dragRange 200, limit is 980, so a right edge of 960 opens the
            // row and 1000 closes it.
            int limit = contentWidth - dragRange / 2;
            int contentRight = contentView.getRight();
            if (contentRight < limit) {
                open();
            } else {
                close();
            }
        }
    }

    private static float distance(PointF o, PointF e) {
        // Straight-line distance between two points, used for the tap test.
        return (float) Math.sqrt(Math.pow((o.y - e.y), 2) + Math.pow((o.x - e.x), 2));
    }

    public void setOnDeleteViewClickListener(OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick();
    }
}
