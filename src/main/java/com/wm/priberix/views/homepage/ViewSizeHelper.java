package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes of home page views: a design size (two dimens) scaled to a width, and a view's layout size.
 */
public class ViewSizeHelper {

    private final Context context;

    public ViewSizeHelper(Context context) {
        this.context = context;
    }

    /**
     * The design size given by two dimen ids, scaled to {@code width}: {width, height}, the height
     * keeping the design's ratio (truncated).
     */
    public int[] calcSize(int widthDimenId, int heightDimenId, float width) {
        int designWidth = context.getResources().getDimensionPixelSize(widthDimenId);
        int designHeight = context.getResources().getDimensionPixelSize(heightDimenId);
        int height = designWidth == 0 ? 0 : (int) (width * designHeight / designWidth);
        return new int[]{(int) width, height};
    }

    /** Sets the view's layout width and height (new params when it has none yet). */
    public static void setSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
