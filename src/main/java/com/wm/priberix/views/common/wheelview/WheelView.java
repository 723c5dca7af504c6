/*
 * Draws a picker wheel from an adapter's item views, which are measured once and cached per index,
 * and keeps the position as a current item plus a pixel offset. Touches go to the WheelScroller,
 * which calls back through onScrollStart, onScroll2, onScrollFinish and onScrollStop. onScroll2
 * feeds doScroll, which turns the accumulated offset into item steps; onScrollFinish asks the
 * scroller to settle, and onScrollStop zeroes the offset. Item changes made through the
 * non-animated setCurrentItem, which doScroll also uses, are reported to every listener in
 * changingListeners.
 */
package com.wm.priberix.views.common.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.wm.priberix.views.common.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the adapter's items stacked vertically, the current one in the middle between
 * two lines (with an optional label such as "年" beside it). Dragging or flinging moves it
 * (through {@link WheelScroller}); when it stops it settles on the nearest item, and each change
 * of the current item is told to the changing listeners.
 */
public class WheelView extends View implements WheelScroller.OnScrollListener {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    private String labelStr;

    /**
     * 0 means not measured yet; getItemHeight fills it and invalidateItems clears it.
     */
    private int itemHeight;
    /** Offset of the items from the rest position, in pixels (positive: moved down). */
    private int scrollingOffset;
    private boolean scrollingPerformed;

    private final WheelScroller scroller;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Holds measured item views by adapter index, cleared when the data or the view size changes,
     * since they were measured against the old data and width.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Any data change drops the cached views and height, and requests a new layout because the
     * wheel's height depends on the item height.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new WheelScroller(context, this);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        labelPaint.setColor(0xFF585858);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The observer is removed from the old adapter so its changes no longer reach this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Keeps the current item in range: item 7 with a new adapter of 3 items becomes 2, and an
        // empty or null adapter gives 0. Listeners are not told of this change.
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        invalidateItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /** The text shown right of the current item (a unit such as "年"). */
    public void setLabelStr(String labelStr) {
        this.labelStr = labelStr;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // A cyclic wheel wraps out-of-range indexes, so with 12 items -1 becomes 11 and 13
            // becomes 1; a non-cyclic wheel ignores them.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int steps = index - currentItem;
            // currentItem is not changed here; the scroller is given the distance of that many
            // whole items.
            scroller.smoothScroll(steps * getItemHeight(), 0);
        } else {
            // A direct jump drops any partial offset, and listeners get the old and new index.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateItems() {
        itemViews.clear();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    private View itemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItemView(index, null, null);
            if (view == null) {
                return null;
            }
            int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
            // The view is measured to the content width once laid out, otherwise unspecified. The
            // height is unspecified so the view takes its natural height, which for index 0
            // becomes the wheel's item height.
            view.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            itemViews.put(index, view);
        }
        return view;
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        View first = getItemsCount() > 0 ? itemView(0) : null;
        if (first != null && first.getMeasuredHeight() > 0) {
            itemHeight = first.getMeasuredHeight();
        } else {
            // The 36 dp fallback is not cached, so the first item is measured again on the next
            // call, for example once the adapter has items.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is visibleItems rows plus padding: 40 px items and 5 visible give 200 px
        // before padding.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        itemViews.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int height = getItemHeight();
        // The current item's row is centred: in a 200 px view with 40 px items it starts at 80.
        float centerTop = (getHeight() - height) / 2f;
        if (count > 0) {
            // One extra row beyond the visible half is drawn on each side so that rows sliding in
            // during a scroll appear; 5 visible items draw indexes from current - 3 to current +
            // 3.
            int half = visibleItems / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                View view = itemView(index);
                if (view == null) {
                    continue;
                }
                canvas.save();
                canvas.translate(getPaddingLeft(), centerTop + i * height + scrollingOffset);
                view.draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
        if (labelStr != null && labelStr.length() > 0) {
            Paint.FontMetrics fm = labelPaint.getFontMetrics();
            // The baseline centres the label's text height in the current row, and x right-aligns
            // the label 8 dp inside the right padding.
            float baseline = centerTop + (height - (fm.descent - fm.ascent)) / 2f - fm.ascent;
            float x = getWidth() - getPaddingRight() - labelPaint.measureText(labelStr)
                    - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            canvas.drawText(labelStr, x, baseline, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Touches are consumed and ignored while the wheel is disabled or empty.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once the finger moves, parents such as a scroll container may no longer take the
            // touch away from the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.handleTouch(event);
    }

    /** Moves the items by distance pixels, stepping the current item each whole item height. */
    private void doScroll(int distance) {
        scrollingOffset += distance;
        int height = getItemHeight();
        int count = getItemsCount();
        // Example with 40 px items at item 2: an offset of 95 gives 2 steps to item 0 and leaves
        // 15. For a non-cyclic wheel at item 1, the same 95 would reach -1, so it is held at item
        // 0 with one step and leaves 55, which the clamp below cuts to 40. A cyclic wheel wraps
        // pos instead.
        int steps = scrollingOffset / height;
        int pos = currentItem - steps;
        if (cyclic && count > 0) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        // setCurrentItem zeroes scrollingOffset, so the offset is saved first and reduced
        // afterwards by the steps consumed.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        }
        scrollingOffset = offset - steps * height;
        if (!cyclic) {
            // no pulling past the first or the last item by more than its height
            if (currentItem == 0 && scrollingOffset > 0) {
                scrollingOffset = Math.min(scrollingOffset, height);
            } else if (currentItem == count - 1 && scrollingOffset < 0) {
                scrollingOffset = Math.max(scrollingOffset, -height);
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStart() {
        scrollingPerformed = true;
    }

    @Override
    public void onScroll2(int distance) {
        doScroll(distance);
    }

    /** The drag or fling ended: settle on the nearest item. */
    @Override
    public void onScrollFinish() {
        int height = getItemHeight();
        if (Math.abs(scrollingOffset) > 1) {
            int target = scrollingOffset;
            // With 40 px items, an offset of 15 gives a target of 15, 30 gives -10 and -30 gives
            // 10; an offset of 1 px or less starts no scroll.
            if (Math.abs(scrollingOffset) > height / 2) {
                target = scrollingOffset > 0 ? scrollingOffset - height : scrollingOffset + height;
            }
            // When a non-cyclic wheel is pulled past either end, the target is the whole pull,
            // never the neighbouring item.
            if (!cyclic && ((currentItem == 0 && scrollingOffset > 0) || (currentItem == getItemsCount() - 1 && scrollingOffset < 0))) {
                target = scrollingOffset;
            }
            scroller.smoothScroll(target, 0);
        }
    }

    @Override
    public void onScrollStop() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
        }
        // Whatever offset remains when scrolling stops is dropped, so the rows redraw exactly on
        // their slots.
        scrollingOffset = 0;
        invalidate();
    }
}
