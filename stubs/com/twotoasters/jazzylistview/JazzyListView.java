/* Stand-in for JazzyListView (com.twotoasters.jazzylistview), which no registry serves: a ListView that animates each item
   view in (a short slide-up and fade) the first time its position scrolls into sight; callers use it as a plain ListView (setUseInScrollView lets it measure all
   its rows inside a ScrollView). */
package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class JazzyListView extends ListView {
    private static final int DURATION = 300;

    private final SparseBooleanArray mShown = new SparseBooleanArray();
    private OnScrollListener mAdditionalListener;
    private int mFirstVisible = -1;
    private int mLastVisible = -1;
    private boolean mUseInScrollView;

    public JazzyListView(Context context) {
        super(context);
        init();
    }

    public JazzyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JazzyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mAdditionalListener != null) {
                    mAdditionalListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                // Only items that come into sight while scrolling are animated, each position once.
                if (mFirstVisible != -1 && mLastVisible != -1) {
                    for (int position = firstVisibleItem; position <= lastVisibleItem; position++) {
                        if ((position < mFirstVisible || position > mLastVisible) && !mShown.get(position)) {
                            animateIn(view.getChildAt(position - firstVisibleItem), position > mLastVisible);
                            mShown.put(position, true);
                        }
                    }
                }
                mFirstVisible = firstVisibleItem;
                mLastVisible = lastVisibleItem;
                if (mAdditionalListener != null) {
                    mAdditionalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private void animateIn(View item, boolean fromBelow) {
        if (item == null) {
            return;
        }
        item.setAlpha(0f);
        item.setTranslationY(fromBelow ? item.getHeight() / 2f : -item.getHeight() / 2f);
        item.animate().alpha(1f).translationY(0f).setDuration(DURATION).start();
    }

    /** Inside a ScrollView the list measures all its rows, so the outer view scrolls them. */
    public void setUseInScrollView(boolean useInScrollView) {
        mUseInScrollView = useInScrollView;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mUseInScrollView) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mAdditionalListener = l;
    }
}
