/*
 * Turns adapter items into square RippleImageView cells laid out in rows of the config's
 * perLineCount; each cell is filled by the load frame and reports its item and position on tap.
 * setAdapter builds the cells and starts their loads at once. onMeasure sizes every cell to the
 * config's cell width, and onLayout places the cells by index.
 */
package com.dranevia.ui.ninegridview.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranevia.ui.ninegridview.NineGridLoadFrame;
import com.dranevia.ui.ninegridview.NineItem;
import com.dranevia.ui.widget.RippleImageView;

/**
 * Shows the adapter's images as square cells in rows of the config's perLineCount, each loaded by
 * the load frame and reporting its item and position when tapped. Set the load frame and config
 * before the adapter.
 */
public class NineGridView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view, NineItem item, Integer position);
    }

    private NineGridLoadFrame loadFrame;
    private NineGridImpl nineGridConfig = new NineGridImpl();
    private NineGridAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public NineGridView(Context context) {
        super(context);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineGridLoadFrame getLoadFrame() {
        return loadFrame;
    }

    public void setLoadFrame(NineGridLoadFrame loadFrame) {
        this.loadFrame = loadFrame;
    }

    public NineGridImpl getNineGridConfig() {
        return nineGridConfig;
    }

    public void setNineGridConfig(NineGridImpl nineGridConfig) {
        this.nineGridConfig = nineGridConfig;
        requestLayout();
    }

    public NineGridAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NineGridAdapter adapter) {
        this.adapter = adapter;
        // Old cells are dropped before rebuilding, so setting an adapter again replaces the grid
        // rather than adding to it.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final NineItem item = adapter.getItem(i);
            RippleImageView imageView = new RippleImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so it may be set before or after
                    // the adapter.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, item, position);
                    }
                }
            });
            addView(imageView);
            // Cells for null items, or added while no load frame is set, stay in the grid, so
            // child positions keep matching adapter positions but those cells show nothing.
            if (loadFrame != null && item != null) {
                loadFrame.displayImage(getContext(), item.getPath(), imageView);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Cell size comes from the content width. For example, width 1080, no padding and the
        // default config (3 per row, spacing 8) give (1080 - 16) / 3 = 354.
        int cell = nineGridConfig.cellWidth(width - getPaddingLeft() - getPaddingRight());
        int perLine = Math.max(1, nineGridConfig.getPerLineCount());
        int count = getChildCount();
        // Ceiling division: 7 children in rows of 3 give (7 + 2) / 3 = 3 rows. With 0 children
        // there are 0 rows, so the height is only the padding.
        int rows = (count + perLine - 1) / perLine;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * nineGridConfig.getSpacing();
        // With an UNSPECIFIED spec the width is rebuilt from a full row of cells. If that spec's
        // size is 0 and the config sets neither itemWidth nor width, cell is 0.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = perLine * cell + (perLine - 1) * nineGridConfig.getSpacing() + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int perLine = Math.max(1, nineGridConfig.getPerLineCount());
        int spacing = nineGridConfig.getSpacing();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cell size is read back from the child, which onMeasure made exactly one cell
            // wide and high.
            int cell = child.getMeasuredWidth();
            // The column is the index modulo perLine and the row is the index divided by it. With
            // cell 354 and spacing 8, child 4 lands at left 362, top 362, each plus padding.
            int left = getPaddingLeft() + (i % perLine) * (cell + spacing);
            int top = getPaddingTop() + (i / perLine) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
