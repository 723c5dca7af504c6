/*
 * Shows a paged list of promotion activities that is pulled from the sale list endpoint and can be
 * refreshed from the top or extended by loading more at the bottom. onPageWillForwardToMe wires
 * the adapter and listeners, then calls loadData, which posts a request for the next page. The
 * response callbacks update the shared currentPage, totalPageNum and mData state, and
 * setEmptyViewState switches between loading, empty, failed and content views. Tapping a row opens
 * the matching promotion detail page, and the failed view's button restarts from page one.
 */
package com.wm.priberix.pages.home.promotion;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.dto.PromotionListBean1;
import com.wm.priberix.dto.PromotionListBean2;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.util.http.param.PromotionListParams;
import com.wm.priberix.views.common.RefreshLayout;
import com.wm.priberix.views.common.holder.HolderAdapter;

import java.util.ArrayList;
import java.util.List;

public class DMDetailOfSubject extends BasePage implements SwipeRefreshLayout.OnRefreshListener,
        CustomActionBar.BackListener, RefreshLayout.OnLoadListener {

    private static final String TAG = DMDetailOfSubject.class.getSimpleName();

    /**
     * Initial value only; the state shown on screen is passed straight into setEmptyViewState.
     */
    protected EmptyStatus status = EmptyStatus.LOADING;
    private ListView mListView;
    private RefreshLayout mRefreshLayout;
    private CustomActionBar mCustomActionBar;
    private GAEmptyView mEmptyView;

    private HolderAdapter mAdapter;
    /**
     * Accumulates items from every loaded page; page one clears it first, so it always mirrors
     * pages 1..currentPage.
     */
    private List<PromotionListBean1> mData;
    /**
     * Last page requested; 0 means nothing has been requested yet, because loadData increments
     * before it requests.
     */
    private int currentPage;
    /**
     * Starts at 1 so the first loadData call always passes the page limit check; each successful
     * response recomputes it.
     */
    private int totalPageNum = 1;

    /**
     * The list position maps directly to the adapter item, so the cast assumes every item is a
     * PromotionListBean1. The enter and exit instrumentation calls bracket the handler.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            NBSActionInstrumentation.onItemClickEnter(view, i, this);
            PromotionListBean1 bean = (PromotionListBean1) mAdapter.getItemAt(i);

            DMDetailOfActivity.actionToPromotionDetailPage(navigator, bean.idStr, -1,pageStoreId,pageVenderId);
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * Query values are concatenated without escaping, so ids containing '&' or '=' would change
     * the route's parameters.
     */
    public static void actionToPromotionsPage(GANavigator navigator,String pageStoreId,String pageVenderId) {
        navigator.forward("app://DMDetailOfSubject?pageStoreId=" + pageStoreId+"&pageVenderId="+pageVenderId);
    }

    public DMDetailOfSubject(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        backward();
    }

    /**
     * Setup order matters: the adapter must be attached and mData created before loadData, because
     * the success callback appends to mData and calls the adapter.
     */
    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();

        mCustomActionBar.setBackListener(this);

        mAdapter = new HolderAdapter(getContext());
        // Each row is rendered by PromotionsHolderView from one PromotionListBean1.
        mAdapter.setHolderType(PromotionsHolderView.class);
        mListView.setAdapter(mAdapter);
        mRefreshLayout.setColorSchemeResources(R.color.color_red_ff5000);
        mRefreshLayout.setLoading(false);
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mListView.setOnItemClickListener(itemClickListener);
        // The retry button restarts from page one through onRefresh.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onRefresh();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mData = new ArrayList<>();

        loadData();
    }

    /**
     * Advances to the next page and stops once it is past totalPageNum. For example, with 3 pages
     * and currentPage 3, a load-more raises it to 4 and no request is sent.
     */
    private void loadData() {
        currentPage++;

        if (currentPage > totalPageNum) {
            return;
        }

        PromotionListParams params = new PromotionListParams();
        params.pageNum = String.valueOf(currentPage);
        // Sent as a string; the success callback parses it back to compute the page count.
        params.pageSize = "30";

        RequestManager.getInstance().post(ApiConfig.SaleListUrls.saleListUrl,
                params.toJsonString(),
                PromotionListBean2.class, new RequestListener<PromotionListBean2>() {
                    @Override
                    public void onLoading() {
                        // The full-screen loading state is used only on a first page over an empty
                        // list, so refreshing over existing rows keeps them visible.
                        if (currentPage == 1 && mAdapter.getCount() == 0) {
                            setEmptyViewState(EmptyStatus.LOADING);
                        }
                    }

                    @Override
                    public void onSuccess(PromotionListBean2 o) {
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoading(false);
                        // Set before the data checks so the list is shown; the EMPTY cases below
                        // override it.
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);

                        if (o != null && o.salesPromotionList != null) {

                            int pageSize = Integer.valueOf(params.pageSize);
                            int plus;
                            // Rounds up the page count. With totalCount 65 and pageSize 30, 65 %
                            // 30 = 5 gives plus 1, and 65 / 30 = 2 gives totalPageNum 3. With
                            // totalCount 60, the result is exactly 2.
                            if ((Integer.valueOf(o.totalCount) % pageSize) > 0) {
                                plus = 1;
                            } else {
                                plus = 0;
                            }

                            totalPageNum = (Integer.valueOf(o.totalCount) / pageSize) + plus;
                            DMLog.e(TAG, "load data count is " + o.totalCount);

                            // 第一页清空之前数据
                            if (currentPage == 1) {
                                mData.clear();
                            }
                            mData.addAll(o.salesPromotionList);

                            mAdapter.setItems(mData);
                            mAdapter.notifyDataSetChanged();
                            if (mData.isEmpty()) {
                                setEmptyViewState(EmptyStatus.EMPTY);
                            }
                        } else {
                            setEmptyViewState(EmptyStatus.EMPTY);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Rolls back the increment so the next load or refresh requests the same
                        // page again. The value is clamped so it never goes below 0.
                        currentPage--;
                        if (currentPage <= 0) {
                            currentPage = 0;
                        }

                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoading(false);

                        // With rows already shown, the failure appears only as a toast; otherwise
                        // the failed view with its retry button replaces the list.
                        if (mAdapter.getCount() > 0) {
                            showAlertToast(message);
                        } else {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        }
                    }
                });
    }

    @Override
    public void onLoad() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes loadData request page 1, which then clears the old rows in
        // onSuccess.
        currentPage = 0;
        loadData();
    }

    /**
     * The empty view is made visible first for every state; only LOAD_SUCCESS hides it again and
     * shows the refresh layout.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case EMPTY:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_activity_over);
                mEmptyView.hideProgress();
                mEmptyView.setContent("");
                mEmptyView.setSubContent("");
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case LOAD_SUCCESS:
                mRefreshLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
        }
    }

}
