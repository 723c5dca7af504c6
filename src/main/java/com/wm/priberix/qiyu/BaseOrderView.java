/*
 * Shows an order list as a pull-to-refresh ListView with a paging footer, plus an empty view that
 * serves as the loading, error and no-orders screen. The constructor inflates the layout, binds
 * the views and gives the adapter the subclass's item view class and data list, so subclasses must
 * answer getItemViewClass and getDataList during construction. Scrolling the footer into view
 * triggers loadNextPageData, while pull-to-refresh and the retry button reload page 1. The
 * subclass reports results through setEmptyViewState, which picks the footer from hasNext and
 * needHideFoot.
 */
package com.wm.priberix.qiyu;

import android.content.Context;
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
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wm.priberix.R;
import com.wm.priberix.views.common.holder.OrderHolderAdapter;
import com.wm.priberix.views.order.OrderHolderDividerView;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.CategoryRefreshHeader;

public abstract class BaseOrderView extends FrameLayout implements ILoadOrder {
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.empty_view)
    GAEmptyView emptyView;
    @BindView(R.id.refresh_layout)
    CommonSmartRefreshLayout mPullToRefreshView;
    protected OrderHolderAdapter mAdapter;
    private LinearLayout loadMoreLayout;//上滑加载
    private RelativeLayout showTMLayout;
    private RelativeLayout noMoreLayout;//亲，到底了。。
    private GAImageView mGitView;
    private TextView tvloadNotice;
    /**
     * Set by the subclass from each response; false makes the scroll handler and LOAD_SUCCESS show
     * the no-more footer.
     */
    protected boolean hasNext;
    /**
     * Decides the empty-view button: true retries page 1, false opens the home route.
     */
    private boolean isLoadFailed;//状态视图加载是否失败 默认成功
    private boolean isUpLoading;
    /**
     * Position of the bottom visible row, updated on every scroll callback.
     */
    private int lastIndex;

    /**
     * First visible position and its top offset, recorded each time scrolling stops.
     */
    private int mTagItem;
    private int mTagItemTop;

    /**
     * Set by the subclass when a response carries fewer rows than a full page; while hasNext is
     * true, LOAD_SUCCESS then hides the footer.
     */
    protected boolean needHideFoot;

    public BaseOrderView(Context context) {
        super(context);
        // initView runs inside this constructor before any subclass field initializers, so the
        // getItemViewClass and getDataList overrides see subclass fields at their default values.
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.order_for_home_address_view, this);
        // Binding has to come before any use of listView, emptyView or mPullToRefreshView below.
        ButterKnife.bind(this, this);

        mAdapter = new OrderHolderAdapter(getContext());
        mAdapter.setHolderTypes(getItemViewClass(), OrderHolderDividerView.class);
        mAdapter.setItems(getDataList());
        listView.setAdapter(mAdapter);
        mPullToRefreshView.setRefreshHeader(new CategoryRefreshHeader(getContext()));
        // The refresh layout's own load-more is turned off; the list's scroll listener drives
        // paging instead.
        mPullToRefreshView.setEnableLoadMore(false);
        mPullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh header is dismissed at once rather than when data arrives, and page
                // 1 is requested without the full-screen loading state.
                mPullToRefreshView.finishRefresh();
                hideFooterView();
                refreshLoadData(false, 1);

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mTagItem = absListView.getFirstVisiblePosition();
                    if (absListView.getChildAt(0) != null) {
                        mTagItemTop = absListView.getChildAt(0).getTop();
                    }
                    //如果是自动加载,可以在这里放置异步加载数据的代码
                    if (lastIndex == mAdapter.getCount()) {
                        // The checks run in order: end of data shows the no-more footer, an
                        // in-flight load is left alone, and a missing network switches to the
                        // error view before anything is requested.
                        DMLog.e("hasNext=====" + hasNext);
                        //已经到最后一条，没有更多了
                        if (!hasNext) {
                            showNoMoreFooterView();
                            return;
                        }
                        //正在加载中
                        if (isUpLoading()) {
                            return;
                        }
                        if (!NetworkUtil.isNetworkAvailable(getContext())) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                            return;
                        }

                        // The loading footer is shown before the subclass requests the next page.
                        showLoadMoreFooterView();
                        loadNextPageData();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The footer sits after the adapter's rows at position mAdapter.getCount(), so the
                // idle check fires when the footer is on screen: with 6 rows, first visible 3 and
                // 4 visible, lastIndex is 6, which equals the count.
                lastIndex = firstVisibleItem + visibleItemCount - 1;

            }
        });

        // 底部加载更多布局
        initBottomView();
        emptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // isLoadFailed was set by the last LOAD_FAILED or EMPTY state: if set, page 1 is
                // reloaded with the loading view.
                if (isLoadFailed) {
                    BaseOrderView.this.loadData(true, 1);
                } else {
                    //如果没有数据则分发去首页
                    GANavigator.getInstance().forward("app://home?@animate=null&@jump=true");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    /**
     * 加载底部的loading
     */
    private void initBottomView() {
        // Inflated without a parent and added once as the list footer; its three sections are then
        // toggled rather than re-added.
        View bottom =
                LayoutInflater.from(getContext()).inflate(R.layout.orderlist_footer, null);
        loadMoreLayout = (LinearLayout) bottom.findViewById(R.id.loadMoreLayout);
        showTMLayout = (RelativeLayout) bottom.findViewById(R.id.showTMLayout);
        noMoreLayout = (RelativeLayout) bottom.findViewById(R.id.noMoreLayout);
        listView.addFooterView(bottom);
        tvloadNotice = (TextView) loadMoreLayout.findViewById(R.id.package_loading_data);
        mGitView = (GAImageView) loadMoreLayout.findViewById(R.id.collection_progress);
        mGitView.setLocalImageUrl(R.raw.common_loading_gray);
        // Starts hidden until a load decides which section to show.
        hideFooterView();
    }

    /**
     * 隐藏 footerView
     */
    protected void hideFooterView() {
        // Hides all three footer sections as well as the loading text and animation; used on
        // refresh, on failures and for short pages.
        loadMoreLayout.setVisibility(GONE);
        showTMLayout.setVisibility(GONE);
        noMoreLayout.setVisibility(GONE);
        //初始化的时候隐藏footer  需要把底色先变透明色  不然会看到footer
        loadMoreLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        tvloadNotice.setVisibility(GONE);
        mGitView.setVisibility(GONE);
    }

    /**
     * 显示正在加载中...
     */
    private void showLoadMoreFooterView() {
        DMLog.e("showLoadMoreFooterView called.....");
        showTMLayout.setVisibility(GONE);
        noMoreLayout.setVisibility(GONE);
        loadMoreLayout.setVisibility(VISIBLE);
        // Restores the translucent background that hideFooterView replaced with a transparent one.
        loadMoreLayout.setBackgroundResource(R.color.colorTranslucent);
        tvloadNotice.setVisibility(VISIBLE);
        mGitView.setVisibility(VISIBLE);
    }

    /**
     * 设置空视图状态
     */
    protected void setEmptyViewState(EmptyStatus state) {
        // Passes page 0, which LOAD_SUCCESS treats like any page after the first.
        setEmptyViewState(state, 0);
    }

    /**
     * 设置空视图状态
     */
    protected void setEmptyViewState(EmptyStatus state, int currentPage) {
        // The empty view becomes visible for every state, and only LOAD_SUCCESS hides it again at
        // the end.
        emptyView.setVisibility(VISIBLE);
        switch (state) {
            case LOADING:
                emptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                emptyView.hideProgress();
                // This block may show the loading footer on later pages, but the hasNext block
                // below always runs after it and sets the final footer. For example, page 1 with
                // hasNext true and 3 rows (needHideFoot) leaves the footer hidden, while hasNext
                // false shows the no-more footer on any page.
                if (currentPage != 1) {
                    if (getDataList().size() != 0) {
                        if (hasNext) {
                            showLoadMoreFooterView();
                        }

                    }
                }

                DMLog.e("hasNext=====" + hasNext);
                if (!hasNext) {
                    showNoMoreFooterView();
                } else {
                    if (needHideFoot) {
                        hideFooterView();
                    } else {
                        showLoadMoreFooterView();
                    }
                }
                listView.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                break;
            case LOAD_FAILED:
                // Remembered so that the retry button reloads page 1 instead of opening the home
                // route.
                isLoadFailed = true;
                emptyView.hideProgress();
                // The list is hidden, so existing rows stay behind the error view until a later
                // LOAD_SUCCESS.
                listView.setVisibility(GONE);
                //失败时隐藏 footerView
                hideFooterView();
                emptyView.setImage(R.drawable.framework_empty_network_error);
                emptyView.setContent(getResources().getString(R.string.network_error_retry));
                emptyView.getSubContentView().setVisibility(GONE);
                emptyView.setButtonVisible(VISIBLE);
                emptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                // Clearing the flag makes the empty-view click handler open the home route.
                isLoadFailed = false;
                emptyView.hideProgress();
                mPullToRefreshView.setEnabled(true);
                listView.setVisibility(GONE);
                emptyView.setImage(R.drawable.icon_empty_no_order);
                emptyView.setContent(getResources().getString(R.string.order_empty_content));
                emptyView.setPbText(getResources().getString(R.string.order_empty_goto_product));
                emptyView.setButtonVisible(GONE);
                emptyView.setSubContent("");
                break;
            default:
                break;
        }
    }

    /**
     * 显示没有更多数据的footView
     */
    private void showNoMoreFooterView() {
        // The loading text and animation keep their current state, but they sit inside
        // loadMoreLayout, which this hides.
        loadMoreLayout.setVisibility(GONE);
        showTMLayout.setVisibility(GONE);
        noMoreLayout.setVisibility(VISIBLE);
    }

    /**
     * 全部数据更新
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds one row without notifying the whole list. Positions outside the visible range are
     * ignored; otherwise the child index is the offset from the first visible position, e.g. first
     * visible 10 and position 12 give child 2. That child is passed to the adapter as the convert
     * view and the returned view is discarded, so the row changes only if the adapter updates the
     * view it was given.
     */
    public void refreshItemByPositon(int positon) {
        int firstVisibleItemPosition = listView.getFirstVisiblePosition();
        int lastVisibleItemPosition = listView.getLastVisiblePosition();

        if (positon < firstVisibleItemPosition || positon > lastVisibleItemPosition) {
            return;
        }

        int indexInOfListView = positon - firstVisibleItemPosition;
        View view = listView.getChildAt(indexInOfListView);

        mAdapter.getView(positon, view, listView);

    }

    public void refreshLoadData(boolean showEmptyLoading, int page) {
        // When offline, the error view is shown at once and no request is made; loadData itself
        // does no network check.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED, page);
            return;
        }
        loadData(showEmptyLoading, page);
    }

    /**
     * Lets the scroll handler skip paging while the subclass has a request in flight.
     */
    protected abstract boolean isUpLoading();
}
