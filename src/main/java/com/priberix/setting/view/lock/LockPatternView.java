/*
 * A drag builds mPattern from the cells the finger comes near, onDraw joins them with lines and
 * rings, and lifting the finger hands a copy to the listener. After that the caller decides what
 * happens: setPattern(ERROR) repaints the same cells in the error colour, and clearPattern or
 * postClearPatternRunnable empty the pad. A new touch-down cancels any pending clear and starts
 * over. Cell centres are set in onSizeChanged, so hits can only be found once the view has a size.
 */
package com.priberix.setting.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.priberix.setting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture lock pad. A drag links the cells it passes (each once) into a pattern; when the
 * finger lifts, the listener gets the cells in order. Cells are numbered 1 to 9 row by row (the
 * numbering {@link LockPatternIndicator} uses); the same cell is always the same object, so two
 * patterns compare with equals.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        DEFAULT, ERROR
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    /**
     * row and column are fixed; x and y are the cell's pixel centre, rewritten on each size
     * change.
     */
    public static class Cell {
        private final int row;
        private final int column;
        private float x;
        private float y;

        protected Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /** 1 to 9, row by row */
        public int getIndex() {
            // Example: row 1, column 2 gives 1 * 3 + 2 + 1 = 6.
            return row * 3 + column + 1;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    /**
     * Filled once in the constructor and never replaced; Cell does not override equals, so
     * contains and indexOf compare these very objects.
     */
    private final Cell[][] mCells = new Cell[3][3];
    /**
     * Cells in the order they were linked; addCell keeps each cell in it at most once.
     */
    private final List<Cell> mPattern = new ArrayList<>();
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mErrorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode mDisplayMode = DisplayMode.DEFAULT;
    private OnPatternListener mOnPatternListener;
    private boolean mTouchable = true;
    /**
     * True from touch-down until the finger lifts or the touch is cancelled; it gates ACTION_MOVE
     * and the line that follows the finger.
     */
    private boolean mDrawing;
    /**
     * Last touch position, read by onDraw as the loose end of that line.
     */
    private float mMoveX;
    private float mMoveY;
    /**
     * A quarter of one cell's box; the drawn ring radius and the base of the hit distance.
     */
    private float mRadius;

    /**
     * Kept as one instance so that removeCallbacks can find and drop a clear that is still
     * pending.
     */
    private final Runnable mClearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mCells[i][j] = newCell(i, j);
            }
        }
        float density = context.getResources().getDisplayMetrics().density;
        mNormalPaint.setColor(Color.parseColor("#CCCCCC"));
        mNormalPaint.setStyle(Paint.Style.STROKE);
        mNormalPaint.setStrokeWidth(density);
        mSelectPaint.setColor(getResources().getColor(R.color.setting_lock_pattern_indicator_select_color));
        mSelectPaint.setStrokeWidth(3 * density);
        mErrorPaint.setColor(getResources().getColor(R.color.setting_lock_pattern_view_error_color));
        mErrorPaint.setStrokeWidth(3 * density);
    }

    /** The cell objects this pad links (a subclass may hand out its own kind). */
    protected Cell newCell(int row, int column) {
        // Called from the constructor for each of the nine positions, before any subclass's own
        // fields are initialised.
        return new Cell(row, column);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mOnPatternListener = listener;
    }

    /**
     * Shows the current pattern as drawn (DEFAULT) or as wrong (ERROR).
     */
    public void setPattern(DisplayMode mode) {
        // Only the colour changes; the cells stay linked.
        mDisplayMode = mode;
        invalidate();
    }

    public void setTouchable(boolean touchable) {
        // With false, onTouchEvent returns false and the pad ignores touches.
        mTouchable = touchable;
    }

    /**
     * Clears the pattern after delay ms.
     */
    public void postClearPatternRunnable(long delay) {
        // Dropping the earlier post first means only the latest delay takes effect.
        removeCallbacks(mClearPatternRunnable);
        postDelayed(mClearPatternRunnable, delay);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(mClearPatternRunnable);
    }

    public void clearPattern() {
        mPattern.clear();
        // Also leaves ERROR mode, so the next pattern starts out in the select colour.
        mDisplayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is the largest centred square. For w=900 and h=1200: box 300, radius 75,
        // offsetY 150; cell (0,0) sits at (150, 300) and cell (2,2) at (750, 900).
        float size = Math.min(w, h);
        float box = size / 3;
        mRadius = box / 4;
        float offsetX = (w - size) / 2;
        float offsetY = (h - size) / 2;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mCells[i][j].x = offsetX + box * j + box / 2;
                mCells[i][j].y = offsetY + box * i + box / 2;
            }
        }
    }

    private Cell cellAt(float x, float y) {
        for (Cell[] row : mCells) {
            for (Cell cell : row) {
                float dx = x - cell.x;
                float dy = y - cell.y;
                // A hit lies within radius * sqrt(1.5) of the centre; with radius 75 that is a
                // squared distance of at most 8437.5, about 92 px.
                if (dx * dx + dy * dy <= mRadius * mRadius * 1.5f) {
                    return cell;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchable || !isEnabled()) {
            // Returning false on ACTION_DOWN means the view receives no further events from that
            // gesture.
            return false;
        }
        mMoveX = event.getX();
        mMoveY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A clear posted for the last pattern must not wipe the one now starting.
                removePostClearPatternRunnable();
                mPattern.clear();
                mDisplayMode = DisplayMode.DEFAULT;
                mDrawing = true;
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
                addCell(cellAt(mMoveX, mMoveY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrawing) {
                    addCell(cellAt(mMoveX, mMoveY));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDrawing) {
                    mDrawing = false;
                    if (!mPattern.isEmpty() && mOnPatternListener != null) {
                        // The listener gets a copy, so a later clear or a new drag does not change
                        // the list it holds; a drag that met no cell produces no call.
                        mOnPatternListener.onPatternComplete(new ArrayList<>(mPattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addCell(Cell cell) {
        // Passing back over a linked cell adds nothing. A cell lying between two linked ones joins
        // only if the finger itself comes near it.
        if (cell != null && !mPattern.contains(cell)) {
            mPattern.add(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint linePaint = mDisplayMode == DisplayMode.ERROR ? mErrorPaint : mSelectPaint;
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1);
            Cell b = mPattern.get(i);
            canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
        }
        // While the finger is down, a line runs from the last linked cell to the finger.
        if (mDrawing && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(last.x, last.y, mMoveX, mMoveY, linePaint);
        }
        for (Cell[] row : mCells) {
            for (Cell cell : row) {
                if (mPattern.contains(cell)) {
                    // The paint is filled for the inner dot, switched to STROKE for the ring, then
                    // set back so the next linked cell's dot is filled again.
                    Paint p = mDisplayMode == DisplayMode.ERROR ? mErrorPaint : mSelectPaint;
                    canvas.drawCircle(cell.x, cell.y, mRadius / 3, p);
                    p.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(cell.x, cell.y, mRadius, p);
                    p.setStyle(Paint.Style.FILL);
                } else {
                    canvas.drawCircle(cell.x, cell.y, mRadius, mNormalPaint);
                }
            }
        }
    }
}
