/*
 * Reserves and paints up to four side lines per item, as getDivider returns them for its adapter
 * position: getItemOffsets makes room for each present line's pixel width outside the item's
 * margins, and onDraw fills that room. Both passes ask getDivider separately, so it must answer
 * alike for a position.
 */
package com.priberix.framework.views.recyclerview.divider.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws each item's side lines as the subclass gives them (getDivider by adapter position): the
 * item is offset by each line's width and the line is drawn in that space, in its color, less its
 * end paddings.
 */
public abstract class BaseDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One paint serves all lines; draw sets its color before each rectangle, so it keeps the last
     * line's color between calls.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public BaseDividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    protected abstract BaseDivider getDivider(int itemPosition);

    private int px(float dp) {
        // Rounds to the nearest pixel for non-negative values: 1 dp at density 2.75 is 2.75 + 0.5
        // = 3.25, cut to 3.
        return (int) (dp * density + 0.5f);
    }

    private int width(BaseSideLine line) {
        // A line that is null or has isHave false takes no space and is not drawn.
        return line != null && line.isHave ? px(line.widthDp) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        BaseDivider divider = getDivider(position);
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Rect.set takes left, top, right, bottom; a bottom line of widthDp 1 at density 2
        // reserves (int) 2.5 = 2 px below the item and nothing elsewhere.
        outRect.set(width(divider.leftSideLine), width(divider.topSideLine), width(divider.rightSideLine), width(divider.bottomSideLine));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            BaseDivider divider = getDivider(position);
            if (divider == null) {
                continue;
            }
            // The edges are the margin box, so lines sit just outside the margins, in the band
            // getItemOffsets reserved.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            BaseSideLine line = divider.leftSideLine;
            if (width(line) > 0) {
                // Vertical lines run past the item by the top and bottom line widths so corners
                // are covered; with zero paddings, where two lines share a corner the later one
                // shows (top over left, right over top, bottom over left and right).
                draw(c, line, left - width(line), top - width(divider.topSideLine) + px(line.startPaddingDp),
                        left, bottom + width(divider.bottomSideLine) - px(line.endPaddingDp));
            }
            line = divider.topSideLine;
            if (width(line) > 0) {
                draw(c, line, left - width(divider.leftSideLine) + px(line.startPaddingDp), top - width(line),
                        right + width(divider.rightSideLine) - px(line.endPaddingDp), top);
            }
            line = divider.rightSideLine;
            if (width(line) > 0) {
                draw(c, line, right, top - width(divider.topSideLine) + px(line.startPaddingDp),
                        right + width(line), bottom + width(divider.bottomSideLine) - px(line.endPaddingDp));
            }
            line = divider.bottomSideLine;
            if (width(line) > 0) {
                draw(c, line, left - width(divider.leftSideLine) + px(line.startPaddingDp), bottom,
                        right + width(divider.rightSideLine) - px(line.endPaddingDp), bottom + width(line));
            }
        }
    }

    private void draw(Canvas c, BaseSideLine line, int left, int top, int right, int bottom) {
        // Paddings longer than the line give an empty or inverted rectangle, which is skipped: a
        // 10 px line with 6 px at each end is not drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setColor(line.color);
        c.drawRect(left, top, right, bottom, paint);
    }
}
