/*
 * Static helpers for a RecyclerView that check whether the list is at its top or bottom edge,
 * switch off item animations, clear decorations and find the span of visible adapter positions.
 * getVisibleRange picks a helper by layout manager type. The staggered path collects first and
 * last positions per span, and mergeVisibleRange folds them into one pair.
 */
package com.wm.priberix.business.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class RecyclerViewUtils {
    /**
     * 是否已滑动到最底部
     */
    public static boolean isAtBottom(RecyclerView recyclerView) {
        // canScrollVertically(1) asks whether the list can scroll further down, so false means the
        // end is reached; a list too short to scroll counts as both at top and at bottom.
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * 是否已滑动到最顶部
     */
    public static boolean isAtTop(RecyclerView recyclerView) {
        return !recyclerView.canScrollVertically(-1);
    }

    /**
     * 禁用RecyclerView的ItemAnimator动画
     * 添加、移除等将没有动画过渡效果
     */
    public static void disableItemAnimations(RecyclerView recyclerView) {
        // Zeroing all four durations makes add, change, move and remove complete at once; the cast
        // below throws ClassCastException unless the animator is a SimpleItemAnimator, which the
        // default animator is.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public static void removeAllItemDecorations(RecyclerView recyclerView) {
        int count = recyclerView.getItemDecorationCount();
        // 从后往前移除，避免移除后下标错位
        for (int i = count - 1; i >= 0; i--) {
            recyclerView.removeItemDecorationAt(i);
        }
    }

    /**
     * 返回可见区域的首尾位置
     */
    public static int[] getVisibleRange(RecyclerView recyclerView) {
        // Stays {0, 0} when the layout manager is none of the three checked types, including when
        // no layout manager is set.
        int[] position = new int[2];
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            position = getLinearVisibleRange((LinearLayoutManager) layoutManager);
        } else if (layoutManager instanceof GridLayoutManager) {
            position = getGridVisibleRange((GridLayoutManager) layoutManager);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            position = getStaggeredVisibleRange((StaggeredGridLayoutManager) layoutManager);
        }
        return position;
    }

    private static int[] getLinearVisibleRange(LinearLayoutManager layoutManager) {
        // Each finder returns RecyclerView.NO_POSITION (-1) when no item is visible, so the pair
        // can be {-1, -1}.
        return new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
    }

    private static int[] getGridVisibleRange(GridLayoutManager layoutManager) {

        return new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
    }

    private static int[] getStaggeredVisibleRange(StaggeredGridLayoutManager layoutManager) {
        // One slot per span, because each span reports its own first and last visible item.
        int[] firstVisibleItemPositions = new int[layoutManager.getSpanCount()];
        int[] lastVisibleItemPositions = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
        layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
        return mergeVisibleRange(firstVisibleItemPositions, lastVisibleItemPositions);
    }

    /**
     * Takes the smallest first position and the largest last position across spans; e.g. firsts
     * {4, 2, 3} and lasts {9, 11, 10} give {2, 11}. Index 0 seeds both values, so the arrays must
     * hold at least one entry.
     */
    private static int[] mergeVisibleRange(int[] firstVisibleItemPositions, int[] lastVisibleItemPositions) {
        int minFirstVisibleItemPosition = firstVisibleItemPositions[0];
        int maxLastVisibleItemPosition = lastVisibleItemPositions[0];
        for (int i = 1; i < firstVisibleItemPositions.length; i++) {
            if (minFirstVisibleItemPosition > firstVisibleItemPositions[i]) {
                minFirstVisibleItemPosition = firstVisibleItemPositions[i];
            }
        }
        for (int i = 1; i < lastVisibleItemPositions.length; i++) {
            if (maxLastVisibleItemPosition < lastVisibleItemPositions[i]) {
                maxLastVisibleItemPosition = lastVisibleItemPositions[i];
            }
        }
        return new int[]{minFirstVisibleItemPosition, maxLastVisibleItemPosition};
    }
}
