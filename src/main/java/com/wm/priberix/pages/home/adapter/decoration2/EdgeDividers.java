/*
 * Groups the four DividerStyle values, one per side, that EdgeDividerDecoration reads for a single
 * item; EdgeDividersBuilder fills any side left unset with a disabled style.
 */
package com.wm.priberix.pages.home.adapter.decoration2;

public class EdgeDividers {
    private DividerStyle left;
    private DividerStyle top;
    private DividerStyle right;
    private DividerStyle bottom;

    public EdgeDividers(DividerStyle left, DividerStyle top, DividerStyle right, DividerStyle bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public DividerStyle getLeft() {
        return left;
    }

    public DividerStyle getTop() {
        return top;
    }

    public DividerStyle getRight() {
        return right;
    }

    public DividerStyle getBottom() {
        return bottom;
    }

}
