/*
 * Collects up to four side lines, each from its own setter, and create hands them to a new
 * BaseDivider.
 */
package com.priberix.framework.views.recyclerview.divider.base;

/**
 * Builds an item's BaseDivider side by side; sides not set have no line.
 */
public class BaseDividerBuilder {
    /**
     * Each stays null until its setter runs, and create passes nulls on as they are.
     */
    private BaseSideLine leftSideLine;
    private BaseSideLine topSideLine;
    private BaseSideLine rightSideLine;
    private BaseSideLine bottomSideLine;

    /**
     * Each call makes a new BaseSideLine and replaces any earlier one for that side, so the last
     * call wins.
     */
    public BaseDividerBuilder setLeftSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        leftSideLine = new BaseSideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public BaseDividerBuilder setTopSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        topSideLine = new BaseSideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public BaseDividerBuilder setRightSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        rightSideLine = new BaseSideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public BaseDividerBuilder setBottomSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottomSideLine = new BaseSideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    /**
     * Can be called more than once; each call returns a new BaseDivider that shares the same side
     * line objects.
     */
    public BaseDivider create() {
        return new BaseDivider(leftSideLine, topSideLine, rightSideLine, bottomSideLine);
    }
}
