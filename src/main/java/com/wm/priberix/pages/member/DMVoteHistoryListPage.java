/*
 * Shows a paged list of past vote activities fetched from the server. The first page is requested
 * when the page is shown. Later pages are requested when the list comes to rest with its last item
 * visible and the previous response reported more. For the first page only, the request callbacks
 * drive a full-screen state view for loading, failure with a retry button, and a null result.
 * Later pages only switch the list footer between a load-more view and an end-of-list view.
 */
package com.wm.priberix.pages.member;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.VoteHistoryActivityPo;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.home.VoteHistoryParams;
import com.wm.priberix.business.util.ListViewUtils;
import com.wm.priberix.pages.member.adapter.VoteHistoryAdapter;
import com.wm.priberix.views.CommonListBottomView;
import com.wm.priberix.views.CommonListLoadMoreView;

public class DMVoteHistoryListPage extends BasePage implements CustomActionBar.BackListener {

    private CustomActionBar mCustomActionBar;
    private ListView mHistoryListView;
    private VoteHistoryAdapter mAdapter;
    private GAEmptyView mEmptyView;
    private CommonListLoadMoreView mLoadMoreView;
    private CommonListBottomView mBottomView;
    /**
     * Page number sent with the next request; it starts at 1, is replaced by the server's nextPage
     * after each success, and goes back to 1 only through the retry button.
     */
    private int mCurrentPage = 1;
    private boolean isLoading = false;
    private boolean mHasMore = false;
    /**
     * Stays true until a non-null first-page response arrives or retry is pressed, so showing the
     * page before then repeats the first request.
     */
    private boolean isFastLoadPage = true;

    public DMVoteHistoryListPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(this);

        mAdapter = new VoteHistoryAdapter(getContext());
        mLoadMoreView = new CommonListLoadMoreView(getContext());
        mBottomView = new CommonListBottomView(getContext());

        mHistoryListView.setAdapter(mAdapter);

        mHistoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked only when scrolling comes to rest, not on every scroll event; the
                // isLoading check in loadData still blocks a second request while one is running.
                if (mHasMore && scrollState == SCROLL_STATE_IDLE && ListViewUtils.isLastItemVisible(mHistoryListView)) {
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        ViewUtil.requestDisallowAutoScroll(mHistoryListView);
        if (isFastLoadPage) {
            loadData();
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }

    /**
     * Requests the page held in mCurrentPage. In each callback, whether that is page 1 decides
     * between the full-screen state view and the list footer.
     */
    private void loadData() {
        if (isLoading) {
            return;
        }

        VoteHistoryParams params = new VoteHistoryParams(mCurrentPage);

        RequestManager.getInstance()
                .post(ApiEndpoints.VoteUrls.queryVoteOverUrl, params.toJsonString(), VoteHistoryActivityPo.class, new RequestListener() {

                    @Override
                    public void onSuccess(Object o) {
                        handleHistory((VoteHistoryActivityPo) o);
                    }

                    @Override
                    public void onLoading() {
                        isLoading = true;
                        // mCurrentPage still holds the page being requested here, because it only
                        // advances in handleHistory.
                        if (mCurrentPage == 1) {
                            setEmptyViewState(EmptyStatus.LOADING);
                        } else {
                            ListViewUtils.removeFooters(mHistoryListView, mLoadMoreView, mBottomView);
                            mHistoryListView.addFooterView(mLoadMoreView);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        isLoading = false;
                        // A failed later page leaves the list and footer untouched and keeps the
                        // paging fields, so the next idle scroll at the bottom retries the same
                        // page.
                        if (mCurrentPage == 1) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        }
                    }

                    public void handleHistory(VoteHistoryActivityPo po) {
                        isLoading = false;
                        if (po != null) {
                            if (mCurrentPage == 1) {
                                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                                isFastLoadPage = false;
                            }
                            // The second argument is true only for page 1. It must be evaluated
                            // before mCurrentPage is advanced on the next line, or page 1 would be
                            // passed as false.
                            mAdapter.loadItems(po.voteOverResponseList, mCurrentPage == 1);
                            mCurrentPage = po.nextPage;
                            mHasMore = po.hasMore;
                            if (!mHasMore) {
                                ListViewUtils.removeFooters(mHistoryListView, mLoadMoreView, mBottomView);
                                mHistoryListView.addFooterView(mBottomView);
                            }
                        } else if (mCurrentPage == 1) {
                            setEmptyViewState(EmptyStatus.EMPTY);
                        }
                    }
                });
    }

    /**
     * 设置空页面状态
     */
    private void setEmptyViewState(EmptyStatus status) {
        // Every state starts with the list hidden and the state view shown. LOADING keeps that,
        // LOAD_SUCCESS reverses it, and the failure and empty states also clear the adapter.
        mHistoryListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;

            case LOAD_SUCCESS:
                mEmptyView.setVisibility(View.GONE);
                mHistoryListView.setVisibility(View.VISIBLE);
                break;

            case LOAD_FAILED:
                mHistoryListView.setVisibility(View.GONE);
                mAdapter.clear();

                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Resetting to page 1 makes onLoading show the loading state again.
                        // Clearing isFastLoadPage stops a later page show from starting its own
                        // first-page request.
                        isFastLoadPage = false;
                        mHasMore = false;
                        mCurrentPage = 1;
                        loadData();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;

            // Reached only when the first-page response is null.
            case EMPTY:
                mHistoryListView.setVisibility(View.GONE);
                mAdapter.clear();

                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent("暂无往期数据");
                mEmptyView.setSubContent("");
                break;
        }
    }

    @Override
    public void back() {
        backward();
    }
}
