/*
 * Top navigation bar holding a segment control and a search entry. Segment clicks go through
 * SegmentControlClickListener, and both search methods call the SearchActionListener.
 * mSegmentControl is never assigned here, so it must be set before onXMLViewLoaded.
 * setActionSearchListener must be called before mSearchLayout or ivSearchIcon, or they throw
 * NullPointerException.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priberix.appframework.view.XMLView;

/**
 * 一级导航栏，分类搜索
 */
public class CategoryPageNavigationBarNew extends XMLView {
    private SegmentControl mSegmentControl;

    private Context mContext;

    private RelativeLayout mSegmentLayout;

    private FrameLayout mSearchLayout;

    private ImageView ivSearchIcon;

    /** segment bar的接口 */
    public interface SegmentBarClickListener {
        /**
         * 切换分类
         */
        public void onSegmentSelected(int position);
    }

    SegmentBarClickListener mOnSegmentBarClickListener;

    public CategoryPageNavigationBarNew(Context context) {
        this(context, null);
    }

    public CategoryPageNavigationBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        mSegmentControl.setOnSegmentControlClickListener(new SegmentControlClickListener(this));
    }

    public void setOnSegmentBarClickListener(SegmentBarClickListener listener) {
        mOnSegmentBarClickListener = listener;
    }

    public interface SearchActionListener {
        void onSearchTriggered();
    }
    // 搜索点击后跳转事件回调
    private SearchActionListener mActionSearchListener;

    public void setActionSearchListener(SearchActionListener listener) {
        this.mActionSearchListener = listener;
    }

    /**
     * Both this method and ivSearchIcon do the same thing: each fires onSearchTriggered on the
     * registered listener.
     */
    public void mSearchLayout() {
        mActionSearchListener.onSearchTriggered();
    }

    public void ivSearchIcon() {
        mActionSearchListener.onSearchTriggered();
    }
}
