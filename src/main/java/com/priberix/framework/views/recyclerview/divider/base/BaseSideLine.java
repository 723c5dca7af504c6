package com.priberix.framework.views.recyclerview.divider.base;

/**
 * One side's line of an item: whether it has one, its color, width and the paddings at its two
 * ends (dp).
 */
public class BaseSideLine {
    public final boolean isHave;
    public final int color;
    public final float widthDp;
    public final float startPaddingDp;
    public final float endPaddingDp;

    public BaseSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.isHave = isHave;
        this.color = color;
        this.widthDp = widthDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
    }
}
