package com.priberix.ui.lottery.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The nine-cell lottery: eight prize cells around a centre cell (the operate view, the draw
 * button). {@link #start()} runs a light round the ring (cells 0..7, clockwise from the top left),
 * fast at first and slower at the end, a few rounds, and stops on the end position; the listener
 * hears the start, every step and the stop.
 */
public class GALuckyLotteryView extends LinearLayout {
    /** Ring order of the cells: row and column of cell 0..7. */
    private static final int[][] RING = {{0, 0}, {0, 1}, {0, 2}, {1, 2}, {2, 2}, {2, 1}, {2, 0}, {1, 0}};
    private static final int ROUNDS = 3;
    private static final int FAST_DELAY = 50;
    private static final int SLOW_DELAY = 300;

    private final List<ItemViewImpl> luckyViews = new ArrayList<>();
    private final List<LinearLayout> rows = new ArrayList<>();
    private ItemViewImpl operateView;
    private OnSelectResultListener listener;
    private int endPosition = -1;
    private int currentIndex;
    private boolean running;

    public GALuckyLotteryView(Context context) {
        this(context, null);
    }

    public GALuckyLotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        init(context);
    }

    private void init(Context context) {
        ItemViewImpl[][] grid = new ItemViewImpl[3][3];
        for (int r = 0; r < 3; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < 3; c++) {
                grid[r][c] = new ItemViewImpl(context);
                row.addView(grid[r][c], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            rows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        for (int[] cell : RING) {
            luckyViews.add(grid[cell[0]][cell[1]]);
        }
        operateView = grid[1][1];
    }

    /**
     * Makes the grid size x size pixels, each cell a third of it.
     */
    public void setLotteryLuckySubLayoutLayoutParams(int size) {
        int cell = size / 3;
        for (LinearLayout row : rows) {
            for (int i = 0; i < row.getChildCount(); i++) {
                row.getChildAt(i).setLayoutParams(new LayoutParams(cell, cell));
            }
            row.setLayoutParams(new LayoutParams(size, cell));
        }
        requestLayout();
    }

    /** The eight prize cells in ring order. */
    public List<ItemViewImpl> getLuckyViewList() {
        return Collections.unmodifiableList(luckyViews);
    }

    /** The centre cell. */
    public ItemViewImpl getOperateView() {
        return operateView;
    }

    /** The cell (0..7) the next draw stops on; without one the view picks a cell. */
    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setOnSelectResultListener(OnSelectResultListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a draw (ignored while one runs).
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        int size = luckyViews.size();
        int end = endPosition >= 0 && endPosition < size ? endPosition : new Random().nextInt(size);
        int steps = ROUNDS * size + (end - currentIndex + size) % size;
        if (listener != null) {
            listener.onStart(currentIndex);
        }
        step(steps, steps);
    }

    private void step(final int left, final int total) {
        if (left <= 0) {
            running = false;
            if (listener != null) {
                listener.onStop(currentIndex);
            }
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                currentIndex = (currentIndex + 1) % luckyViews.size();
                if (listener != null) {
                    listener.onDoing(currentIndex);
                }
                step(left - 1, total);
            }
        }, delayOf(total - left, total));
    }

    /** Quick through the first rounds, slowing down over the last round. */
    private long delayOf(int done, int total) {
        int slowFrom = total - luckyViews.size();
        if (done < slowFrom) {
            return FAST_DELAY;
        }
        int into = done - slowFrom + 1;
        return FAST_DELAY + (long) (SLOW_DELAY - FAST_DELAY) * into / luckyViews.size();
    }

    /**
     * What the draw tells its caller: the cell it starts from, each cell the light reaches and the
     * cell it stops on.
     */
    public interface OnSelectResultListener {
        void onStart(int index);

        void onDoing(int index);

        void onStop(int index);
    }
}
