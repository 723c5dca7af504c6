/*
 * Holds the fixed settings for one edge divider: whether it is drawn, its color, and its thickness
 * and two insets, which EdgeDividerDecoration treats as dp and converts to pixels when it sizes
 * and draws.
 */
package com.wm.priberix.pages.home.adapter.decoration2;

public class DividerStyle {
    private boolean enabled;
    private int color;
    private float thickness;
    private float startInset;
    private float endInset;

    public DividerStyle(boolean enabled, int color, float thickness, float startInset, float endInset) {
        this.enabled = enabled;
        this.color = color;
        this.thickness = thickness;
        this.startInset = startInset;
        this.endInset = endInset;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getColor() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }

    public float getStartInset() {
        return startInset;
    }

    public float getEndInset() {
        return endInset;
    }

}
