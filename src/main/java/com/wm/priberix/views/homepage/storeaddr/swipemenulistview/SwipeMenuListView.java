/*
 * Wraps any ListAdapter so every row becomes a RowLayout holding the adapter's view plus a
 * horizontal strip of buttons built from a SwipeMenuCreator, then moves rows from touch.
 * onInterceptTouchEvent records the down point and the row under it, and claims the gesture once a
 * horizontal move beats the touch slop. onTouchEvent then shifts that row by the drag, clamped to
 * the menu width, and on release snaps it fully open or shut. openRow is the single record of the
 * opened row: a down elsewhere closes it, and bind clears it when a recycled row shows another
 * position.
 */
package com.wm.priberix.views.homepage.storeaddr.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows open a menu of buttons (made by the {@link SwipeMenuCreator}) when swiped
 * sideways (direction 1: swiped left, menu at the right end; -1: swiped right, menu at the left).
 * A row opens when swiped past half its menu, and closes on the next touch elsewhere or a tap on
 * a button, which is told to the {@link OnMenuItemClickListener}.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Multiplies drag distances and translations: 1 means a leftward drag opens the menu, -1 a
     * rightward one.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        /** True keeps the menu open; false closes it. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int direction = DIRECTION_LEFT;
    /**
     * The caller's adapter, kept so getAdapter returns it; the list itself is given a MenuAdapter.
     */
    private ListAdapter adapter;

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * swiping is set once a drag qualifies and cleared on release. touchedRow is the row under the
     * last down, or null when there is none or the child is not a RowLayout. openRow is the row
     * left fully open.
     */
    private boolean swiping;
    private RowLayout touchedRow;
    private RowLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Null stays null so the list can be emptied; otherwise each call makes a new wrapper.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** The adapter the list was given (its rows without the menus). */
    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Closes the row whose menu is open. */
    public void smoothCloseMenu() {
        // Moves the open row back to offset 0 at once and forgets it; nothing happens when no row
        // is open.
        if (openRow != null) {
            openRow.setOffset(0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchedRow = rowAt(ev.getX(), ev.getY());
                // A down on any other row, or on empty space, closes the open menu and returns
                // true, so the list handles the gesture itself instead of the rows' child views.
                if (openRow != null && openRow != touchedRow) {
                    smoothCloseMenu();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A horizontal drag on a row is taken from the child views, while vertical drags
                // go on to ListView so the list still scrolls.
                if (touchedRow != null && isSwipe(ev)) {
                    swiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Checked again because, once no child took the down, moves arrive here without
                // passing through onInterceptTouchEvent.
                if (!swiping && touchedRow != null && isSwipe(ev)) {
                    swiping = true;
                }
                if (swiping) {
                    // dx is positive when dragging toward the opening side: with direction 1, a
                    // finger moving from x 300 to 200 gives 100; with -1 the same move gives -100.
                    float dx = (downX - ev.getX()) * direction;
                    // An open row starts from full menu width, so dragging it back reduces the
                    // offset toward 0.
                    float start = touchedRow == openRow ? touchedRow.menuWidth() : 0;
                    // Clamped to 0..menuWidth. With a 160px menu, a closed row dragged 100 shows
                    // 100px, an open row dragged back 100 shows 60px, and an overdrag stays at
                    // 160.
                    touchedRow.setOffset((int) Math.max(0, Math.min(touchedRow.menuWidth(), start + dx)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Past half opens fully: offset 81 of 160 snaps to 160 and becomes openRow,
                    // while 80, not above 80, closes.
                    if (touchedRow.offset() > touchedRow.menuWidth() / 2) {
                        touchedRow.setOffset(touchedRow.menuWidth());
                        openRow = touchedRow;
                    } else {
                        touchedRow.setOffset(0);
                        // Only the row that was open clears openRow; closing a different row
                        // leaves the record alone.
                        if (openRow == touchedRow) {
                            openRow = null;
                        }
                    }
                    // Consumed, so ListView does not also handle the release.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // A swipe must move more than the slop sideways and more sideways than vertically; with
        // slop 16, dx 20 and dy 25 it is not a swipe.
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private RowLayout rowAt(float x, float y) {
        // A point outside every row gives null.
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof RowLayout ? (RowLayout) child : null;
    }

    /** A row: the adapter's view, and its menu beside it, shown by shifting both. */
    private class RowLayout extends FrameLayout {
        private final LinearLayout menuView;
        private View contentView;
        /**
         * Adapter position last bound, passed to the item-click listener.
         */
        private int position;
        /**
         * Current shift in pixels, from 0 when closed to menuWidth when open.
         */
        private int offset;

        RowLayout(Context context, SwipeMenu menu) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            // A recycled row keeps the buttons it was built with; the creator is not asked again
            // for the new position.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final SwipeMenuItem item = menu.getMenuItem(i);
                final int index = i;
                TextView button = new TextView(context);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setGravity(Gravity.CENTER);
                if (item.getBackground() != null) {
                    button.setBackground(item.getBackground());
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing listener counts as false, so the menu then closes after every
                        // tap.
                        boolean keepOpen = menuItemClickListener != null
                                && menuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            smoothCloseMenu();
                            // setOffset(0) also closes a row that is not the recorded openRow,
                            // which smoothCloseMenu leaves untouched.
                            setOffset(0);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // The strip sits at the end for direction 1 and at the start for -1, and its
            // translation pushes it out of view.
            LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    direction == DIRECTION_LEFT ? Gravity.END : Gravity.START);
            addView(menuView, menuParams);
        }

        void bind(View content, int position) {
            // A recycled open row shown for another position stops being the open row, so the menu
            // does not appear on the wrong item.
            if (this == openRow && position != this.position) {
                openRow = null;
            }
            this.position = position;
            // The child is swapped only when the adapter returned a new view. Index 0 puts the
            // content below the menu strip in drawing order.
            if (content != contentView) {
                if (contentView != null) {
                    removeView(contentView);
                }
                contentView = content;
                addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Restores the open shift only for the row still recorded as open; every other row
            // resets to closed.
            setOffset(this == openRow ? offset : 0);
        }

        int menuWidth() {
            int width = 0;
            for (int i = 0; i < menuView.getChildCount(); i++) {
                // Sums the widths set on the buttons' layout params, which are the SwipeMenuItem
                // widths in pixels.
                width += ((LinearLayout.LayoutParams) menuView.getChildAt(i).getLayoutParams()).width;
            }
            return width;
        }

        int offset() {
            return offset;
        }

        void setOffset(int offset) {
            this.offset = offset;
            // With a 160px menu, direction 1 and offset 100, the content moves 100px left and the
            // strip sits 60px right of its end-aligned place, so 100px of it shows.
            int width = menuWidth();
            if (contentView != null) {
                contentView.setTranslationX(-offset * direction);
            }
            // the menu waits beyond the row's edge and slides in with the content
            menuView.setTranslationX((width - offset) * direction);
        }
    }

    /** Wraps the given adapter: each of its views is put in a row with a menu. */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter wrapped;

        MenuAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrapped;
        }

        @Override
        public int getCount() {
            return wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return wrapped.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return wrapped.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // View types are passed through, so ListView hands a recycled row only to a position
            // of the same wrapped type.
            return wrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return wrapped.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return wrapped.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return wrapped.areAllItemsEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their menu, and the wrapped adapter gets the old content view as
            // its convert view so it can recycle it too.
            RowLayout row;
            View oldContent = null;
            if (convertView instanceof RowLayout) {
                row = (RowLayout) convertView;
                oldContent = row.contentView;
            } else {
                // A fresh row asks the creator to fill its menu. Without a creator the row has no
                // buttons and a width of 0, so a swipe can never pass half.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new RowLayout(getContext(), menu);
            }
            row.bind(wrapped.getView(position, oldContent, row), position);
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on both adapters, so changes the wrapped adapter notifies
            // reach the list directly.
            super.registerDataSetObserver(observer);
            wrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            wrapped.unregisterDataSetObserver(observer);
        }
    }
}
