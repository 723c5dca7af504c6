package com.wm.priberix.views.homepage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The size of a floor's children: a child's design size (two dimen ids) scaled to its share of the
 * screen width when {@code columns} children stand side by side.
 */
public class ChildLayoutCalculator {

    private final Context context;
    private final List<int[]> sizes = new ArrayList<int[]>();

    public ChildLayoutCalculator(Context context) {
        this.context = context;
    }

    /** {width, height} of one of {@code columns} children across the screen. */
    public int[] calculate(int widthDimenId, int heightDimenId, int columns) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float width = columns <= 0 ? screenWidth : (float) screenWidth / columns;
        return new ViewSizeHelper(context).calcSize(widthDimenId, heightDimenId, width);
    }

    /** Adds a row of {@code columns} children of this design size; returns their size. */
    public int[] addDimension(int widthDimenId, int heightDimenId, int columns) {
        int[] size = calculate(widthDimenId, heightDimenId, columns);
        sizes.add(size);
        return size;
    }
}
