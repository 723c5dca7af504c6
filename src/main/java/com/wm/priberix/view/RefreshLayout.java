package com.wm.priberix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull down to refresh (SwipeRefreshLayout), and load more: when its list scrolls to the last row,
 * the OnLoadListener is told once and a loading row shows at the bottom until setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	private ListView mListView;

	private OnLoadListener mOnLoadListener;

	private View mFooterView;

	private boolean isLoading = false;

	public RefreshLayout(Context context) {
		super(context);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mListView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof ListView) {
					mListView = (ListView) getChildAt(i);
					mListView.setOnScrollListener(this);
					break;
				}
			}
		}
	}

	/** The list whose end loads more, when it is not a direct child (else found at layout). */
	public void setChildView(ListView listView) {
		mListView = listView;
		mListView.setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
	}

	/** Shows or hides the loading row at the bottom of the list. */
	public void setLoading(boolean loading) {
		isLoading = loading;
		if (mListView == null) {
			return;
		}
		if (loading) {
			if (mFooterView == null) {
				LinearLayout footer = new LinearLayout(getContext());
				footer.setGravity(Gravity.CENTER);
				footer.addView(new ProgressBar(getContext()));
				mFooterView = footer;
			}
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(mFooterView);
			}
		} else if (mFooterView != null) {
			mListView.removeFooterView(mFooterView);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (atBottom && !isLoading && !isRefreshing() && mOnLoadListener != null
				&& view.getChildAt(0) != null && view.getChildCount() < totalItemCount) {
			setLoading(true);
			mOnLoadListener.onLoad();
		}
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
