/*
 * Forwards each list query or setting to the business-layer helper that does the same job. It adds
 * no checks of its own, so null handling and the results are whatever that helper gives.
 */
package com.priberix.framework.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The framework's names for the list helpers of com.wm.priberix.business.util.RecyclerViewUtils,
 * which does the work.
 */
public class RecyclerViewUtils {

    /**
     * The names differ from the helper's, for example isScrollToBottom maps to isAtBottom, so
     * callers using either name reach the same check.
     */
    public static boolean isScrollToBottom(RecyclerView recyclerView) {
        return com.wm.priberix.business.util.RecyclerViewUtils.isAtBottom(recyclerView);
    }

    public static boolean isScrollToTop(RecyclerView recyclerView) {
        return com.wm.priberix.business.util.RecyclerViewUtils.isAtTop(recyclerView);
    }

    public static void closeDefaultAnimator(RecyclerView recyclerView) {
        com.wm.priberix.business.util.RecyclerViewUtils.disableItemAnimations(recyclerView);
    }

    public static void removeAllItemDecoration(RecyclerView recyclerView) {
        com.wm.priberix.business.util.RecyclerViewUtils.removeAllItemDecorations(recyclerView);
    }

    /**
     * The first and last visible positions.
     */
    public static int[] findVisibleRange(RecyclerView recyclerView) {
        return com.wm.priberix.business.util.RecyclerViewUtils.getVisibleRange(recyclerView);
    }
}
