/*
 * Draws colored bars on up to four sides of each RecyclerView item and reserves room for them. A
 * subclass supplies each position's EdgeDividers through getEdgeDividers. getItemOffsets uses that
 * result to size the strips around an item, and onDraw asks again for every attached child and
 * paints each enabled side into its strip. All sizes arrive in dp and dpToPx turns them into whole
 * pixels, and one Paint is recolored before each rectangle.
 */
package com.wm.priberix.pages.home.adapter.decoration2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EdgeDividerDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private Paint dividerPaint;

    public EdgeDividerDecoration(Context context) {
        this.context = context;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Runs before the children draw, so the bars lie beneath the item views. Sides paint in the
     * order left, bottom, right, top, so at a shared corner the later side's color covers the
     * earlier one.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = layoutParams.getViewLayoutPosition();
            EdgeDividers edgeDividers = getEdgeDividers(position);

            if (edgeDividers.getLeft().isEnabled()) {
                int thickness = dpToPx(context, edgeDividers.getLeft().getThickness());
                int startInset = dpToPx(context, edgeDividers.getLeft().getStartInset());
                int endInset = dpToPx(context, edgeDividers.getLeft().getEndInset());
                drawLeftDivider(child, c, parent, edgeDividers.getLeft().getColor(), thickness, startInset, endInset);
            }

            if (edgeDividers.getBottom().isEnabled()) {
                int thickness = dpToPx(context, edgeDividers.getBottom().getThickness());
                int startInset = dpToPx(context, edgeDividers.getBottom().getStartInset());
                int endInset = dpToPx(context, edgeDividers.getBottom().getEndInset());
                drawBottomDivider(child, c, parent, edgeDividers.getBottom().getColor(), thickness, startInset, endInset);
            }

            if (edgeDividers.getRight().isEnabled()) {
                int thickness = dpToPx(context, edgeDividers.getRight().getThickness());
                int startInset = dpToPx(context, edgeDividers.getRight().getStartInset());
                int endInset = dpToPx(context, edgeDividers.getRight().getEndInset());
                drawRightDivider(child, c, parent, edgeDividers.getRight().getColor(), thickness, startInset, endInset);
            }

            if (edgeDividers.getTop().isEnabled()) {
                int thickness = dpToPx(context, edgeDividers.getTop().getThickness());
                int startInset = dpToPx(context, edgeDividers.getTop().getStartInset());
                int endInset = dpToPx(context, edgeDividers.getTop().getEndInset());
                drawTopDivider(child, c, parent, edgeDividers.getTop().getColor(), thickness, startInset, endInset);
            }
        }
    }

    /**
     * The bar fills the strip below the child's bottom margin and is thickness pixels tall. An
     * inset of zero or less stretches that end by thickness so it also covers the corner beside a
     * left or right bar, and a positive inset pulls it in. Example: child left 100, no margin,
     * thickness 2: startInset 0 gives left 98, and startInset 10 gives left 110.
     */
    private void drawBottomDivider(View child, Canvas c, RecyclerView parent, int color, int thickness, int startInset, int endInset) {
        int startArg = (startInset <= 0 ? -thickness : startInset);
        int endArg = (endInset <= 0 ? thickness : -endInset);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

        int left = (child.getLeft() - layoutParams.leftMargin) + startArg;
        int right = child.getRight() + layoutParams.rightMargin + endArg;
        int top = child.getBottom() + layoutParams.bottomMargin;
        int bottom = top + thickness;
        //set  color
        dividerPaint.setColor(color);
        c.drawRect(left, top, right, bottom, dividerPaint);
    }

    /**
     * Mirror of drawBottomDivider for the strip above the top margin, with the same corner
     * stretching.
     */
    private void drawTopDivider(View child, Canvas c, RecyclerView parent, int color, int thickness, int startInset, int endInset) {
        int startArg = (startInset <= 0 ? -thickness : startInset);
        int endArg = (endInset <= 0 ? thickness : -endInset);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = (child.getLeft() - layoutParams.leftMargin) + startArg;
        int right = child.getRight() + layoutParams.rightMargin + endArg;
        int bottom = child.getTop() - layoutParams.topMargin;
        int top = bottom - thickness;
        //set color
        dividerPaint.setColor(color);
        c.drawRect(left, top, right, bottom, dividerPaint);
    }

    /**
     * Bar in the strip left of the left margin. Here an inset of zero or less adds nothing, so the
     * bar runs from the top margin edge to the bottom margin edge. A positive start inset lowers
     * its top, and a positive end inset raises its bottom.
     */
    private void drawLeftDivider(View child, Canvas c, RecyclerView parent, int color, int thickness, int startInset, int endInset) {
        int startArg = (startInset <= 0 ? 0 : startInset);
        int endArg = (endInset <= 0 ? 0 : -endInset);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

        int top = (child.getTop() - layoutParams.topMargin) + startArg;
        int bottom = child.getBottom() + layoutParams.bottomMargin + endArg;
        int right = child.getLeft() - layoutParams.leftMargin;
        int left = right - thickness;
        //set  color
        dividerPaint.setColor(color);
        c.drawRect(left, top, right, bottom, dividerPaint);
    }

    /**
     * Same as drawLeftDivider, but in the strip right of the right margin.
     */
    private void drawRightDivider(View child, Canvas c, RecyclerView parent, int color, int thickness, int startInset, int endInset) {
        int startArg = (startInset <= 0 ? 0 : startInset);
        int endArg = (endInset <= 0 ? 0 : -endInset);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

        int top = (child.getTop() - layoutParams.topMargin) + startArg;
        int bottom = child.getBottom() + layoutParams.bottomMargin + endArg;
        int left = child.getRight() + layoutParams.rightMargin;
        int right = left + thickness;
        //set  color
        dividerPaint.setColor(color);
        c.drawRect(left, top, right, bottom, dividerPaint);
    }

    /**
     * Each side gets its divider's thickness in pixels, or 0 when that divider is disabled; the
     * draw methods fill exactly these strips. A null from getEdgeDividers falls back to a builder
     * with nothing set, which gives zero on every side.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        EdgeDividers edgeDividers = getEdgeDividers(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition());
        if (edgeDividers == null) {
            edgeDividers = new EdgeDividersBuilder().build();
        }
        int left = (edgeDividers.getLeft().isEnabled() ? dpToPx(context, edgeDividers.getLeft().getThickness()) : 0);
        int top = (edgeDividers.getTop().isEnabled() ? dpToPx(context, edgeDividers.getTop().getThickness()) : 0);
        int right = (edgeDividers.getRight().isEnabled() ? dpToPx(context, edgeDividers.getRight().getThickness()) : 0);
        int bottom = (edgeDividers.getBottom().isEnabled() ? dpToPx(context, edgeDividers.getBottom().getThickness()) : 0);
        outRect.set(left, top, right, bottom);
    }

    /**
     * The int cast truncates: 0.5 dp is 1.5 px at density 3 and becomes 1, and it becomes 0 at
     * density 1, leaving no strip and no bar.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Called for every item's offsets and again for every attached child on each draw, so one
     * position should yield the same result each time.
     */
    protected abstract EdgeDividers getEdgeDividers(int position);

}
