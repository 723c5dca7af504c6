/*
 * Expandable list that draws a pinned group header over its first rows. The adapter passed to
 * setAdapter must also implement HeaderAdapter. On each scroll and layout, the list maps the first
 * visible flat position to a group and child, asks the adapter for a header state, then lets it
 * configure the header and sets the header's position and visibility. dispatchDraw paints the
 * header over the rows, and a tap inside the header collapses the group at the top.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class CustomExpandListview extends ExpandableListView implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

    public CustomExpandListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomExpandListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomExpandListview(Context context) {
        super(context);
        init();
    }

    /**
     * The header is never added as a child. It is measured in onMeasure, positioned by layout
     * calls here, and painted only in dispatchDraw.
     */
    public void setHeaderView(final View view) {
        headerView = view;
        headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    private View headerView;

    private boolean headerVisible;

    private int headerWidth;

    private int headerHeight;

    private void init() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    /**
     * Collapses the group that owns the first visible row, then selects that group so the list
     * returns to its row.
     */
    private void collapseFirstGroup() {
        long elp = getExpandableListPosition(getFirstVisiblePosition());
        int firstGroupPos = ExpandableListView.getPackedPositionGroup(elp);
        collapseGroup(firstGroupPos);
        setSelectedGroup(firstGroupPos);
    }

    /**
     * Down coordinates, used on the up event to measure how far the finger moved.
     */
    private float downX_ = 0.0F;

    private float downY_ = 0.0F;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerVisible) {
            switch (ev.getAction()) {
                // Action 0 is ACTION_DOWN. A press inside the header rectangle is consumed, so the
                // list does not start its own press handling.
                case 0:
                    downX_ = ev.getX();
                    downY_ = ev.getY();
                    return ((downX_ <= (float) headerWidth) && (downY_ <= (float) headerHeight))
                            ? true : super.onTouchEvent(ev);
                case 1:
                    float x = ev.getX();
                    float y = ev.getY();
                    float offsetX = Math.abs(x - downX_);
                    float offsetY = Math.abs(y - downY_);
                    // Action 1 is ACTION_UP. A release outside the header, or a move larger than
                    // the header's width or height, falls back to normal list handling; otherwise
                    // it counts as a header tap. With a 720x100 header, down at (50,40) and up at
                    // (60,45) collapses, but up at (60,150) does not.
                    if ((x > (float)headerWidth)
                            || (y > (float)headerHeight)
                            || (offsetX > headerWidth)
                            || (offsetY > headerHeight)) {
                        return super.onTouchEvent(ev);
                    } else if (headerView != null) {
                        collapseFirstGroup();
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Header state: 0 hidden, 1 pinned at the top, 2 pushed up by the next group.
     */
    public interface HeaderAdapter {
        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);
    }

    private CustomExpandListview.HeaderAdapter adapter;

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException when the adapter does not implement HeaderAdapter.
        this.adapter = ((CustomExpandListview.HeaderAdapter) adapter);
    }

    /**
     * Toggles the group itself and returns true, so the default group-click handling does not run
     * as well.
     */
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        if (isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Because the header is not a child, it is measured here by hand. Its size also bounds
            // the tap area in onTouchEvent.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        long flatPos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
        int childPos = ExpandableListView.getPackedPositionChild(flatPos);
        int state = adapter != null ? adapter.getHeaderState(groupPos, childPos) : lastState;
        // Re-lays the header at the top only when the state changes. updateHeader then applies the
        // exact position for the current state.
        if (headerView != null && adapter != null && state != lastState) {
            lastState = state;
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
        updateHeader(groupPos, childPos);
    }

    private int lastState = -1;

    public void updateHeader(int groupPosition, int childPosition) {
        if (headerView == null || adapter == null || ((ExpandableListAdapter) adapter).getGroupCount() == 0) {
            return;
        }
        int state = adapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case 0:
                // Clearing headerVisible stops dispatchDraw from painting the header.
                headerVisible = false;
                break;
            case 1:
                adapter.configureHeader(headerView, groupPosition, childPosition, 255);
                // Re-lays only when the header was left shifted by an earlier push.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);

                }
                headerVisible = true;
                break;
            // When the first visible row's bottom is above the header's bottom, the header slides
            // up by the overlap and fades. A header height of 100 and a bottom of 40 give delta
            // 60, alpha 255*40/100 = 102, and a layout from -60 to 40.
            case 2:
                int top = getChildAt(0).getBottom();
                int headerH = headerView.getHeight();
                int delta = 0;
                int alpha = 255;
                if (top < headerH) {
                    delta = headerH - top;
                    headerH = headerH - delta;
                    alpha = 255 * headerH / headerView.getHeight();
                }
                adapter.configureHeader(headerView, groupPosition, childPosition, alpha);
                if (headerView.getTop() != -delta) {
                    headerView.layout(0, -delta, headerWidth, headerHeight - delta);
                }
				headerVisible = true;
		default:
			break;
		}
	}
	
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the rows so the header covers them.
		super.dispatchDraw(canvas);
		if (headerVisible)
			drawChild(canvas, headerView, getDrawingTime());
	}

	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The first visible flat position is converted to group and child before the header is
        // updated.
        long flatPos = getExpandableListPosition(firstVisibleItem);
        updateHeader(ExpandableListView.getPackedPositionGroup(flatPos), ExpandableListView.getPackedPositionChild(flatPos));
	}

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
