/*
 * Helpers for ListView paging and scrolling: they check whether the end of the list is reached or
 * near, scroll to the top, and build or remove footers.
 */
package com.wm.priberix.business.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.priberix.framework.utils.AndroidUtil;

public class ListViewUtils {
    /**
     * 判断列表最后一项是否可见
     */
    public static boolean isLastItemVisible(ListView listView) {
        final int firstVisiblePosition = listView.getFirstVisiblePosition();
        final int lastVisiblePosition = listView.getLastVisiblePosition();
        final int lastIndex = listView.getCount() - 1;

        boolean lastItemVisible = false;

        if (lastVisiblePosition == lastIndex) {//最后一项 有可能被Footer Hide占位,需要再判断一下:
            // getChildAt indexes only the children on screen, so the adapter position is shifted
            // by the first visible position. The item counts as visible only when its bottom lies
            // within the list's height.
            final View lastView = listView.getChildAt(lastVisiblePosition - firstVisiblePosition);
            if (lastView != null && listView.getHeight() >= lastView.getBottom()) {
                lastItemVisible = true;
            }
        }

        return lastItemVisible;
    }

    /**
     * 判断列表的滚动距离是否离最后一项只有limitInterval 个Item.
     */
    public static boolean isNearEnd(ListView listView, int limitInterval) {
        // Example: with 20 items and limitInterval 3, a last visible position of 17 gives 20 > 20,
        // false, while 18 gives 21 > 20, true.
        return listView.getLastVisiblePosition() + limitInterval > listView.getCount();
    }

    public static void scrollToTop(final AbsListView view, BaseAdapter adapter) {
        view.smoothScrollToPosition(0);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The Handler uses the calling thread's Looper, so this must be called on a thread that
        // has one, such as the main thread. After 100 ms, if smooth scrolling has not reached the
        // top, the list jumps there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getFirstVisiblePosition() > 0) {
                    // setSelectionFromTop exists on AbsListView only from API 21; older versions
                    // fall back to setSelection.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setSelectionFromTop(0, 0);
                    } else {
                        view.setSelection(0);
                    }
                }
            }
        }, 100);
    }

    public static AbsListView.LayoutParams createFooterLayoutParams(Context context, int normalHeight) {
        return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(context, 60));//高度固定
    }

    public static void removeFooters(ListView listView, View... footers) {
        try {
            // Footers are removed only when the list has at least one. Any exception while
            // removing is printed and swallowed.
            if (listView.getFooterViewsCount() > 0) {
                for (View footer : footers) {
                    listView.removeFooterView(footer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
