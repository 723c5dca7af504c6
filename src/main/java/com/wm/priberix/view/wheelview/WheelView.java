/*
 * Draws the wheel itself rather than hosting child views: onDraw paints two selection lines and
 * the texts around mCurrentItem, shifted by mScrollOffset. Touch moves add the finger's travel to
 * mScrollOffset; each whole item height crossed becomes a setCurrentItem step. On release the
 * leftover is rounded to the nearest item and the offset cleared. setCurrentItem is where the
 * index changes and listeners are called.
 */
package com.wm.priberix.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.wm.priberix.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: it shows visibleItems texts of its adapter around the current item (the
 * middle row, between two lines); dragging turns it and it settles on the nearest item, telling the
 * changing listeners. A cyclic wheel goes round past its ends.
 */
public class WheelView extends View {

	/**
	 * Null until setViewAdapter; itemsCount treats null as an empty wheel.
	 */
	private WheelViewAdapter mAdapter;

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	private int mVisibleItems = 5;

	private boolean mCyclic = false;

	private int mCurrentItem = 0;

	/** How far the wheel is turned past the current item while dragged, in pixels. */
	private float mScrollOffset = 0f;

	/**
	 * Y of the previous touch event, so each move adds only the travel since then.
	 */
	private float mLastY;

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		mTextPaint.setTextSize(textSize);
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mCurrentPaint.setTextSize(textSize);
		mCurrentPaint.setColor(Color.BLACK);
		mCurrentPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(Color.LTGRAY);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		mScrollOffset = 0f;
		// Only an index past the new end is corrected, by clamping or wrapping in setCurrentItem;
		// with an empty adapter that returns early and mCurrentItem keeps its old value.
		if (mCurrentItem >= itemsCount()) {
			setCurrentItem(mCurrentItem);
		}
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void setVisibleItems(int count) {
		// The measured height is itemHeight times this count, so a change needs a new measure.
		mVisibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Makes the item current (held to the items, or taken round on a cyclic wheel). */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (mCyclic) {
				// Example: count 5, index -1 gives ((-1 % 5) + 5) % 5 = 4 and index 7 gives 2; a
				// plain % would leave negatives negative.
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(count - 1, index));
			}
		}
		// Listeners hear only real changes; they are called over a copy, so one may add a listener
		// while being told.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	private int itemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private float itemHeight() {
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// One row is twice the text's ascent-to-descent height, leaving half a line of room above
		// and below the text.
		return (fm.descent - fm.ascent) * 2f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: a 40px text line makes 80px rows, so the default 5 visible items ask for 400px,
		// which resolveSize fits to the parent's spec.
		int height = (int) (itemHeight() * mVisibleItems);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		float itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mLinePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mLinePaint);
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// ascent is negative, so this offset puts the glyphs' vertical middle on the row's center.
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// One extra row beyond each half is drawn so texts slide in from the edges while dragging;
		// with 5 visible items, rows -3 to 3 are painted.
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (index < 0 || index >= count) {
				if (!mCyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			// A positive offset (finger moved up) shifts every row up by that many pixels.
			float y = centerY + i * itemHeight - mScrollOffset + baseline;
			canvas.drawText(mAdapter.getItemText(index).toString(), getWidth() / 2f, y, i == 0 ? mCurrentPaint : mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				// Keeps a scrolling parent from taking over a drag that started on the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				// Moving the finger up makes lastY minus y positive, which turns toward later
				// items.
				mScrollOffset += mLastY - event.getY();
				mLastY = event.getY();
				float itemHeight = itemHeight();
				// Whole items crossed, truncated toward zero; example: itemHeight 80 and offset
				// 170 give 2 steps, leaving 10 after the subtraction below.
				int steps = (int) (mScrollOffset / itemHeight);
				if (steps != 0) {
					int target = mCurrentItem + steps;
					// At the end of a non-cyclic wheel the pending travel is dropped, so the wheel
					// stops there instead of building up offset.
					if (!mCyclic && (target < 0 || target >= itemsCount())) {
						mScrollOffset = 0f;
					} else {
						mScrollOffset -= steps * itemHeight;
						setCurrentItem(target);
					}
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Example with 80px rows: an offset of 50 rounds to 1 item and -30 rounds to 0, so
				// the wheel settles on the nearer row.
				int nearest = Math.round(mScrollOffset / itemHeight());
				mScrollOffset = 0f;
				setCurrentItem(mCurrentItem + nearest);
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
