/*
 * Acts as a list footer that switches between a loading-more indicator and an end-of-list view.
 * Both children fill the frame and overlap, and both start hidden. Each public method sets the
 * pair so that at most one of them is visible.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wm.priberix.views.CommonListLoadMoreView;
import com.wm.priberix.views.NavigationListBottomView;

public class NavigationListFooterView extends FrameLayout {
    private CommonListLoadMoreView loadMoreView;
    private NavigationListBottomView bottomView;

    public NavigationListFooterView(Context context) {
        this(context, null);
    }

    public NavigationListFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationListFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadMoreView = new CommonListLoadMoreView(getContext());
        bottomView = new NavigationListBottomView(getContext());
        loadMoreView.setLayoutParams(layoutParams);
        bottomView.setLayoutParams(layoutParams);

        // Order matters only for drawing: the load-more view is added last, so it would sit on top
        // of the bottom view.
        addView(bottomView);
        addView(loadMoreView);
        loadMoreView.setVisibility(GONE);
        bottomView.setVisibility(GONE);
    }

    public void showLoadMore() {
        loadMoreView.setVisibility(VISIBLE);
        bottomView.setVisibility(GONE);
    }

    public void showBottom() {
        loadMoreView.setVisibility(GONE);
        bottomView.setVisibility(VISIBLE);
    }

    public void hideAll() {
        loadMoreView.setVisibility(GONE);
        bottomView.setVisibility(GONE);
    }
}
