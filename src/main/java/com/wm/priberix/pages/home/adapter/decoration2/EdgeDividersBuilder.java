/*
 * Collects per-side divider settings through chained setters and turns them into an EdgeDividers
 * whose four sides are never null.
 */
package com.wm.priberix.pages.home.adapter.decoration2;

import android.graphics.Color;

public class EdgeDividersBuilder {

    private DividerStyle left;
    private DividerStyle top;
    private DividerStyle right;
    private DividerStyle bottom;

    /**
     * Each setter replaces that side's style, so calling it twice keeps only the last values.
     */
    public EdgeDividersBuilder setLeft(boolean enable, int color, float thickness, float startInset, float endInset) {
        left = new DividerStyle(enable, color, thickness, startInset, endInset);
        return this;
    }

    public EdgeDividersBuilder setTop(boolean enable, int color, float thickness, float startInset, float endInset) {
        top = new DividerStyle(enable, color, thickness, startInset, endInset);
        return this;
    }

    public EdgeDividersBuilder setRight(boolean enable, int color, float thickness, float startInset, float endInset) {
        right = new DividerStyle(enable, color, thickness, startInset, endInset);
        return this;
    }

    public EdgeDividersBuilder setBottom(boolean enable, int color, float thickness, float startInset, float endInset) {
        bottom = new DividerStyle(enable, color, thickness, startInset, endInset);
        return this;
    }

    /**
     * Sides never set share one disabled, zero-thickness style, so they take no space in
     * getItemOffsets and are skipped in onDraw. The defaults are written back into the builder's
     * fields, so a later build reuses them unless a setter overrides a side first.
     */
    public EdgeDividers build() {
        DividerStyle empty = new DividerStyle(false, Color.parseColor("#f5f5f5"), 0, 0, 0);
        left = (left == null ? empty : left);
        top = (top == null ? empty : top);
        right = (right == null ? empty : right);
        bottom = (bottom == null ? empty : bottom);

        return new EdgeDividers(left, top, right, bottom);
    }

}
