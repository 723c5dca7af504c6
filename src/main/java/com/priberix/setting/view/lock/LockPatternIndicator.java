/*
 * Draws a 3x3 grid of small dots that mirrors a lock pattern; checked dots use the select colour
 * and the rest the default one. Cells are numbered 1 to 9 row by row, so they can be matched
 * against LockPatternView.Cell indices. At construction the view has no size, so onMeasure
 * recomputes the radius and cell spacing and moves the existing cells. It keeps each cell's status
 * when doing so. setIndicator marks cells as checked and setDefaultIndicator clears them all, and
 * both request a redraw.
 */
package com.priberix.setting.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.priberix.setting.R;

import java.util.List;

public class LockPatternIndicator extends View {

    private int height;                     // 高
    private int width;                      // 宽
    private int cellBoxHeight;              // 单个小格子高
    private int cellBoxWidth;               // 单个小格子宽
    /**
     * Padding in pixels kept clear on each edge before the grid layout is computed.
     */
    private int offset = 2;                 // 偏移量
    private int radius;                     // 圆形半径

    private Paint defaultPaint;             // 画笔
    private Paint selectPaint;              // 画笔

    /**
     * Indexed [row][column]; the cells are created once and only repositioned afterwards.
     */
    private IndicatorCell[][] mIndicatorCells = new IndicatorCell[3][3];

    public LockPatternIndicator(Context context) {
        this(context, null);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With width and height still 0, the geometry computed here is only a placeholder until
        // the first onMeasure.
        init();
    }

    private void init() {
        initRadius();
        initPaint();
        init9IndicatorCells();
    }

    private void initRadius() {
        // The radius is a quarter of the inner cell width. For a 120 px view: (120 - 4) / 4 / 3 =
        // 9 px, and cellBoxWidth = 116 / 3 = 38.
        radius = (width - 2 * offset) / 4 / 3;
        cellBoxHeight = (height - 2 * offset) / 3;
        cellBoxWidth = (width - 2 * offset) / 3;
    }

    private void initPaint() {
        defaultPaint = new Paint();
        defaultPaint.setColor(getResources().getColor(R.color.setting_lock_pattern_indicator_dedault_color));
        defaultPaint.setStrokeWidth(3);
        defaultPaint.setStyle(Paint.Style.FILL);
        defaultPaint.setAntiAlias(true);

        selectPaint = new Paint();
        selectPaint.setColor(getResources().getColor(R.color.setting_lock_pattern_indicator_select_color));
        selectPaint.setStrokeWidth(3);
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setAntiAlias(true);
    }

    private void init9IndicatorCells() {
        // The distance between neighbouring dot centres. With the 120 px example: 38 + 19 - 9 =
        // 48, so the centres fall at 11, 59 and 107 on each axis.
        int offsetX = cellBoxWidth + cellBoxWidth/2 - radius;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Index i * 3 + j + 1 gives 1 to 9 row by row, which setIndicator compares with
                // Cell.getIndex().
                mIndicatorCells[i][j] = new IndicatorCell(radius + offsetX*j + offset, radius + offsetX*i + offset, i * 3 + j + 1);
            }
        }
    }

    /**
     * Moves the cells to positions for the current size without recreating them, so checked states
     * survive a re-measure.
     */
    private void set9IndicatorCellsSize() {
        int offsetX = cellBoxWidth + cellBoxWidth/2 - radius;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mIndicatorCells[i][j].setX(radius + offsetX*j + offset);
                mIndicatorCells[i][j].setY(radius + offsetX*i + offset);
            }
        }
    }

    /**
     * Only marks the matching cells as checked and never clears others, so call
     * setDefaultIndicator first to show just a new pattern. postInvalidate allows calling from a
     * non-UI thread.
     */
    public void setIndicator(List<? extends LockPatternView.Cell> cells) {
        for (LockPatternView.Cell cell : cells) {
            for (int i = 0; i < mIndicatorCells.length; i++) {
                for (int j = 0; j < mIndicatorCells[i].length; j++) {
                    if (cell.getIndex() == mIndicatorCells[i][j].getIndex()) {
                        mIndicatorCells[i][j].setStatus(IndicatorCell.STATE_CHECK);
                    }
                }
            }
        }
        postInvalidate();
    }

    public void setDefaultIndicator() {
        for (int i = 0; i < mIndicatorCells.length; i++) {
            for (int j = 0; j < mIndicatorCells[i].length; j++) {
                mIndicatorCells[i][j].setStatus(IndicatorCell.STATE_NORMAL);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawToCanvas(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // The spacing is computed from the width and used for both axes, so a non-square size is
        // rejected.
        if (width != height) {
            throw new IllegalArgumentException("the width must be equals height");
        }
        initRadius();
        set9IndicatorCellsSize();
        invalidate();
    }

    private void drawToCanvas(Canvas canvas) {
        for (int i = 0; i < mIndicatorCells.length; i++) {
            for (int j = 0; j < mIndicatorCells[i].length; j++) {
                if (mIndicatorCells[i][j].getStatus() == IndicatorCell.STATE_NORMAL) {
                    canvas.drawCircle(mIndicatorCells[i][j].getX(), mIndicatorCells[i][j].getY(), radius, defaultPaint);       // 画圆形
                } else if (mIndicatorCells[i][j].getStatus() == IndicatorCell.STATE_CHECK) {
                    canvas.drawCircle(mIndicatorCells[i][j].getX(), mIndicatorCells[i][j].getY(), radius, selectPaint);
                }
            }
        }
    }

    /**
     * A single dot: its centre in view pixels, its 1-based index and whether it is checked.
     */
    public class IndicatorCell {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_CHECK = 1;

        private int x;
        private int y;
        private int status = STATE_NORMAL;
        private int index;

        public IndicatorCell() {}

        public IndicatorCell(int x, int y, int index) {
            this.x = x;
            this.y = y;
            this.index = index;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
