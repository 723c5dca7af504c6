/*
 * Plain style holder in which -1 marks size and paddings as not sent; isPaddingEffective tests for
 * that marker.
 */
package com.priberix.trade.vo.groupsdata;

import android.content.Context;

import java.io.Serializable;

/**
 * 结算页一行（或一段文字）的样式：颜色、字重、字号、圆角、背景、上下内边距（dp）、对齐
 */
public class BaseStyleVO implements Serializable {
    private static final int DEFAULT_TOP_BOTTOM_PADDING = 10;

    public String color;
    public String weight;
    public int size = -1;
    public String cornerType;
    public String corner;
    public String bgcolor;
    public String align;
    /** 未下发时为 -1，取默认值 */
    public int paddingTop = -1;
    public int paddingBottom = -1;
    /** 行高在推荐高度上的增减（px） */
    public int heightOffset;

    /**
     * Any value from 0 up counts as set, so an explicit padding of 0 is kept while -1 falls back
     * to the default.
     */
    public boolean isPaddingEffective(int padding) {
        return padding >= 0;
    }

    /**
     * Returns 10 as it stands; the Context argument is not read, so the value is not converted to
     * pixels here.
     */
    public int getDefaultTopBottomPadding(Context context) {
        return DEFAULT_TOP_BOTTOM_PADDING;
    }
}
