package com.priberix.framework.views.recyclerview.divider.base;

/**
 * The four side lines of one item (null: no line on that side).
 */
public class BaseDivider {
    public final BaseSideLine leftSideLine;
    public final BaseSideLine topSideLine;
    public final BaseSideLine rightSideLine;
    public final BaseSideLine bottomSideLine;

    public BaseDivider(BaseSideLine leftSideLine, BaseSideLine topSideLine, BaseSideLine rightSideLine, BaseSideLine bottomSideLine) {
        this.leftSideLine = leftSideLine;
        this.topSideLine = topSideLine;
        this.rightSideLine = rightSideLine;
        this.bottomSideLine = bottomSideLine;
    }
}
