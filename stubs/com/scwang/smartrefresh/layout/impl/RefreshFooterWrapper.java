/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves (Central has only 2.x,
   under another package): a small working pull-to-refresh layout with the 1.x public API the code calls. */
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** Makes any view a footer. */
public class RefreshFooterWrapper implements RefreshFooter {
    private final View mView;

    public RefreshFooterWrapper(View view) {
        mView = view;
    }

    @Override
    public View getView() { return mView; }

    @Override
    public SpinnerStyle getSpinnerStyle() { return SpinnerStyle.Translate; }

    @Override
    public void setPrimaryColors(int... colors) { }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) { }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) { }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) { }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) { }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) { return 0; }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) { }

    @Override
    public boolean isSupportHorizontalDrag() { return false; }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) { }
}
