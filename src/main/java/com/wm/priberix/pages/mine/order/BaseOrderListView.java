/*
 * Shows an abstract order list: a ListView inside a pull-to-refresh layout, with one footer that
 * switches between loading, no-more and show-older-orders states, plus an empty view for network
 * failure or no orders. Pull-to-refresh and the older-orders footer go through requestOrders,
 * which checks the network before calling loadData. Scrolling to the footer while more pages exist
 * starts the next load. updateEmptyState turns a load result into what the list, footer and empty
 * view show, reading mHasNext and getDataRange from the subclass. The scroll position is saved
 * each time scrolling stops, for restoreScrollPosition.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.order.orderlist.OrderListView;
import com.wm.priberix.views.common.holder.OrderHolderAdapter;
import com.wm.priberix.views.order.OrderHolderDividerView;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.CategoryRefreshHeader;

public abstract class BaseOrderListView extends FrameLayout implements OrderListView {
    protected OrderHolderAdapter mAdapter;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    CommonSmartRefreshLayout mPullToRefreshView;
    private LinearLayout mLoadMoreLayout;
    private RelativeLayout mShowTMLayout;
    private RelativeLayout mNoMoreLayout;
    private TextView mLoadingText;
    private GAImageView mLoadingProgress;
    protected BaseOrderViewWithNetRequest.OrderTabsListener mCallback;

    @BindView(R.id.empty_view)
    GAEmptyView emptyView;
    /**
     * Whether more pages exist; decides which footer appears when the end of the list is reached.
     */
    protected boolean mHasNext;
    /**
     * Position and pixel offset of the first visible row, captured whenever scrolling stops.
     */
    private int mSavedPosition;
    private int mSavedOffset;
    /**
     * When set and the data range is 1, the end of the list offers the older-orders footer instead
     * of the no-more footer.
     */
    protected boolean mAllowThreeMonth;
    private int mLastVisiblePosition;
    /**
     * Chooses what the empty view's button does: retry loading after a failure, or go to the home
     * page when the list is simply empty.
     */
    private boolean mLoadFailed;

    public BaseOrderListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.order_for_home_address_view, this);
        ButterKnife.bind(this, this);
        mAdapter = new OrderHolderAdapter(getContext());
        // Each row is either the subclass's item view or a divider view.
        mAdapter.setHolderTypes(getItemViewClass(), OrderHolderDividerView.class);
        mAdapter.setItems(getDataList());
        listView.setAdapter(mAdapter);
        mPullToRefreshView.setRefreshHeader(new CategoryRefreshHeader(getContext()));
        mPullToRefreshView.setEnableLoadMore(false);
        mPullToRefreshView.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // The refresh indicator closes at once and is not tied to loading progress; the
                // footer is cleared and page 1 of range 1 is requested without the loading state.
                mPullToRefreshView.finishRefresh();
                resetFooter();
                requestOrders(false, 1, 1);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mSavedPosition = view.getFirstVisiblePosition();
                    if (view.getChildAt(0) != null) {
                        mSavedOffset = view.getChildAt(0).getTop();
                    }

                    // The footer is the row right after the last adapter item, so the last visible
                    // index equals getCount only when the footer is on screen. For example, with
                    // 10 orders the footer is row 10, and the end-of-list handling runs once row
                    // 10 is visible.
                    if (mLastVisiblePosition != mAdapter.getCount()) {
                        return;
                    }
                    if (!mHasNext) {
                        showFooterEnd();
                    } else if (!isLoading()) {
                        if (!NetworkUtil.isNetworkAvailable(getContext())) {
                            updateEmptyState(EmptyStatus.LOAD_FAILED, 0);
                        } else {
                            showLoadMoreFooter();
                            reset();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Updated on every scroll callback so the idle handler sees the final visible
                // range.
                mLastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
            }
        });
        initFooter();

        emptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mLoadFailed) {
                    // Retry calls loadData directly, with loading shown, for page 1 of range 1, so
                    // it skips the network check in requestOrders.
                    loadData(true, 1, 1);
                } else {
                    GANavigator.getInstance().forward("app://home?@animate=null&@jump=true");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initFooter() {
        // Inflated without a parent; the ListView adds it as a footer row.
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.orderlist_footer, null);
        mLoadMoreLayout = (LinearLayout) footer.findViewById(R.id.loadMoreLayout);
        mShowTMLayout = (RelativeLayout) footer.findViewById(R.id.showTMLayout);
        mNoMoreLayout = (RelativeLayout) footer.findViewById(R.id.noMoreLayout);
        listView.addFooterView(footer);
        mLoadingText = (TextView) mLoadMoreLayout.findViewById(R.id.package_loading_data);
        mLoadingProgress = (GAImageView) mLoadMoreLayout.findViewById(R.id.collection_progress);
        mLoadingProgress.setLocalImageUrl(R.raw.common_loading_gray);
        // All parts of the footer start hidden.
        resetFooter();
        mShowTMLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                BuryPointApi.onElementImpression("", "orderlist_threeMonth", "订单列表页_查看三个月以前订单");
                mShowTMLayout.setVisibility(View.GONE);
                mNoMoreLayout.setVisibility(View.GONE);
                mLoadMoreLayout.setVisibility(View.VISIBLE);
                // For older orders the footer switches to the loading layout, and mHasNext is set
                // so the end footer does not show yet; then page 1 of range 2 is requested with
                // the loading state.
                mHasNext = true;
                requestOrders(true, 1, 2);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    protected void resetFooter() {
        mLoadMoreLayout.setVisibility(View.GONE);
        mShowTMLayout.setVisibility(View.GONE);
        mNoMoreLayout.setVisibility(View.GONE);
        // Transparent here, but translucent while loading more.
        mLoadMoreLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        mLoadingText.setVisibility(View.GONE);
        mLoadingProgress.setVisibility(View.GONE);
    }

    private void showLoadMoreFooter() {
        DMLog.e("showLoadMoreFooterView called.....");
        mShowTMLayout.setVisibility(View.GONE);
        mNoMoreLayout.setVisibility(View.GONE);
        mLoadMoreLayout.setVisibility(View.VISIBLE);
        mLoadMoreLayout.setBackgroundResource(R.color.colorTranslucent);
        mLoadingText.setVisibility(View.VISIBLE);
        mLoadingProgress.setVisibility(View.VISIBLE);
    }

    public void setEmptyViewState(EmptyStatus state) {
        updateEmptyState(state, 0);
    }

    /**
     * range is read only for LOAD_SUCCESS, where range 1 suppresses the load-more footer;
     * requestOrders passes its page index into this parameter.
     */
    protected void updateEmptyState(EmptyStatus state, int range) {
        emptyView.setVisibility(View.VISIBLE);
        switch (state) {
            case LOADING:
                emptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                emptyView.hideProgress();
                // After a successful load, a range other than 1 with data and more pages shows the
                // loading footer; with no more pages, the end footer is shown instead.
                if (range != 1 && getDataList().size() != 0 && mHasNext) {
                    showLoadMoreFooter();
                }
                DMLog.e("hasNext=====" + mHasNext);
                if (mHasNext == false) {
                    showFooterEnd();
                }
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                // A failure hides the list and footer and turns the empty-view button into a
                // retry.
                mLoadFailed = true;
                emptyView.hideProgress();
                listView.setVisibility(View.GONE);
                resetFooter();
                emptyView.setImage(R.drawable.framework_empty_network_error);
                emptyView.setContent(getResources().getString(R.string.network_error_retry));
                emptyView.getSubContentView().setVisibility(View.GONE);
                emptyView.setButtonVisible(View.VISIBLE);
                emptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                // Empty results make the button lead to the home page.
                mLoadFailed = false;
                emptyView.hideProgress();
                listView.setVisibility(View.GONE);
                emptyView.setImage(R.drawable.icon_empty_no_order);
                emptyView.setContent(getResources().getString(R.string.order_empty_content));
                emptyView.setPbText(getResources().getString(R.string.order_empty_goto_product));
                emptyView.setButtonVisible(View.VISIBLE);
                emptyView.setSubContent("");
                break;
            default:
                break;
        }
    }

    private void showFooterEnd() {
        // Only range 1 can offer older orders, and only when they are allowed; otherwise the plain
        // no-more footer is shown.
        if (getDataRange() == 1 && mAllowThreeMonth) {
            showThreeMonthFooter();
        } else {
            showNoMoreFooter();
        }
    }

    private void showNoMoreFooter() {
        mLoadMoreLayout.setVisibility(View.GONE);
        mShowTMLayout.setVisibility(View.GONE);
        mNoMoreLayout.setVisibility(View.VISIBLE);
    }

    private void showThreeMonthFooter() {
        mLoadMoreLayout.setVisibility(View.GONE);
        mNoMoreLayout.setVisibility(View.GONE);
        mShowTMLayout.setVisibility(View.VISIBLE);
    }

    public void restoreScrollPosition() {
        // Below Lollipop only the row is restored, not its pixel offset.
        if (mSavedPosition >= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                listView.setSelectionFromTop(mSavedPosition, mSavedOffset);
            } else {
                listView.setSelection(mSavedPosition);
            }
        }
    }

    public void refreshItemAt(int position) {
        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();
        // Stamps the adapter with the current time before rebinding.
        mAdapter.setDataKey(System.currentTimeMillis());
        // Only a visible row is rebound in place, by passing its existing child view to getView.
        // For example, with rows 5 to 9 visible, position 7 reuses child 2. Rows off screen are
        // left alone here.
        if (position >= firstVisibleItem && position <= lastVisibleItem) {
            View convertView = listView.getChildAt(position - firstVisibleItem);
            mAdapter.getView(position, convertView, listView);
        }
    }

    public void requestOrders(boolean needLoading, int pageIndex, int range) {
        // Requests made while offline show the failure view and never reach loadData.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            updateEmptyState(EmptyStatus.LOAD_FAILED, pageIndex);
            return;
        }

        loadData(needLoading, pageIndex, range);
    }

    protected abstract boolean isLoading();

    protected abstract int getDataRange();

    public void setCallBack(BaseOrderViewWithNetRequest.OrderTabsListener callBack) {
        mCallback = callBack;
    }

    public void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
