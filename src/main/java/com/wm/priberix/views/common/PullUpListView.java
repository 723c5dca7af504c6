/*
 * Shows a loading footer when the last row of the list is visible, and calls the registered
 * refresh listener to load more when scrolling stops at the bottom. The view sets itself as its
 * own scroll listener. onScroll inflates the footer when it is first needed and toggles its
 * visibility, and onScrollStateChanged triggers the load. Turning refresh off removes the footer
 * and drops its reference so it can be rebuilt later. Each time scrolling stops, the first visible
 * position and its top offset are saved for callers to read.
 */
package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;

/**
 * 默认PullUpListView支持上拉刷新功能，如果要关闭这个功能，请setIsSupportRefresh(false)
 */
public class PullUpListView extends JazzyListView implements AbsListView.OnScrollListener {

	
    private Context context;
    private View loadBarView = null;
	private OnRefreshListener refreshListener;
    private boolean supportRefresh = true;
    
    private int firstItem;
    private int firstItemTop;
	
    public PullUpListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PullUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    
    private void init() {
		// Footer display and load-more both depend on this listener, so replacing it with another
		// setOnScrollListener call disables them.
		setOnScrollListener(this);
		setFooterDividersEnabled(false);
    }
    
    /**
     * 添加更多页脚布局
     */
    public void addLoadingFooter() {
        if (loadBarView == null) {
        	loadBarView = LayoutInflater.from(context).inflate(R.layout.listview_loadbar, null);
        }
        // 如果没添加
        if (getFooterViewsCount() == 0) {
            addFooterView(loadBarView);
        }
    }
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
        	
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                firstItem = view.getFirstVisiblePosition();
                View firstItemView = view.getChildAt(0);
                // A partly scrolled-off first row has a negative top, for example -40 when 40
                // pixels are hidden.
                firstItemTop = firstItemView != null ? firstItemView.getTop() : 0;
            }

            // 如果已经拉至底部则自动加载更多
            if ((getCount() - 1) > 0 && getLastVisiblePosition() == getCount() - 1 && refreshListener != null) {
            	// 只有支持刷新的时候才刷新
            	if(supportRefresh)
            		refreshListener.onRefresh();
            }
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		if(!supportRefresh && loadBarView != null){
			loadBarView.setVisibility(GONE);
		}else{
			// 开始拉取数据的时候才显示刷新的状态
			if(supportRefresh && loadBarView == null && totalItemCount > 0 ){
				// 如果到底部了
				if(getLastVisiblePosition() == totalItemCount - 1){
					addLoadingFooter();
				}
			}
	        // 如果进入最后一个条目，显示加载更多
	        if(loadBarView != null){
		        // totalItemCount includes the footer, so the bar shows only while the footer
		        // itself is the last visible row.
		        if (getLastVisiblePosition() == (totalItemCount - 1)) {
		        	loadBarView.setVisibility(View.VISIBLE);
		        } else {
		        	loadBarView.setVisibility(View.GONE);
		        }
	        }
		}
	}
   
	/**
	 * 提供该方法给开发者调用，设置刷新逻辑
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
    // 下面部分是为 开发者提供方法的部分
    
	public void setIsSupportRefresh(boolean isSupportRefresh){
		this.supportRefresh = isSupportRefresh;
		if (getFooterViewsCount() > 0) {
			try {
				removeFooterView(loadBarView); // 移除刷新
			} catch (Exception e) {
			}
		}
		// Clearing the reference lets onScroll inflate and add a new footer if refresh is turned
		// back on.
		loadBarView = null;
	}
    
    /**
     * 刷新事件监听
     */
    public interface OnRefreshListener {
		public void onRefresh();
	}
    
    /**
     * 返回可视区域第一个View
     */
    public int getmFirstItem()
	{
		return firstItem;
	}
    /**
     * 第一个view距离顶部的距离
     */
	public int getmFirstItemTop()
	{
		return firstItemTop;
	}
}
