/*
 * Shows trade records in a list that loads them fifteen at a time and asks for the next page when
 * the user scrolls to the footer row. loadTrades(3) starts over from page 1, and the empty view
 * shows while that load runs. loadTrades(2) appends the next page and leaves the empty view alone
 * when it succeeds. Pages build up in tradeRecords. The scroll listener and the request callbacks
 * share page, totalCount and isLoading to decide when another request may go out. The footer shows
 * its loading indicator only while fewer records are held than the server reports.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cardbag.CardTradeRecordItem;
import com.wm.priberix.business.dto.cardbag.MTDigitalTradeDetailBean;
import com.wm.priberix.business.http.param.cardpackage.MTDigitalTradeDetailParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewMTTradeDetailView extends RelativeLayout {

    public static final String TAG = NewMTTradeDetailView.class.getSimpleName();
    @BindView(R.id.mt_detail_listview)
    public JazzyListView mListView;

    @BindView(R.id.mt_detail_emptyview)
    public GAEmptyView mEmptyView;

    private MTCardTradeDetailListAdapter adapter;

    private Context context;

    /**
     * Index of the last row on screen, footer included; it is refreshed on every onScroll.
     */
    private int lastVisibleItem = 0;
    /**
     * Total record count from the server; paging stops once tradeRecords holds this many.
     */
    private int totalCount = 0;
    /**
     * Next page number to request, starting at 1.
     */
    private int page = 1;
    /**
     * Blocks a second page request while one is running. It is set in onLoading and cleared when a
     * page arrives or when an error or empty state is shown.
     */
    private boolean isLoading = false;

    private List<CardTradeRecordItem> tradeRecords;

    private View footerView;
    private TextView footerText;
    private GAImageView footerProgress;


    public NewMTTradeDetailView(Context context) {
        super(context);

        this.context = context;

        initView(context);

        this.tradeRecords = new ArrayList<>();

        // The footer is inflated without a parent and added before setAdapter, then hidden until a
        // page shows that more records remain.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_root_bottom, null);
        footerText = (TextView)footerView.findViewById(R.id.package_loading_data);
        footerProgress = (GAImageView)footerView.findViewById(R.id.collection_progress);
        footerProgress.setLocalImageUrl(R.raw.common_loading_white);
        mListView.addFooterView(footerView);
        hideFooterLoading();

        adapter = new MTCardTradeDetailListAdapter(this.context);
        mListView.setAdapter(adapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Footer rows come after the adapter's items, so a last visible index equal to
                // adapter.getCount() means the footer is on screen; with 15 rows in the adapter,
                // the footer is row 15.
                if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == adapter.getCount()) {
                    // 当滑动到底部时，获取更多数据。
                    DMLog.d(TAG, "滑动到底部了: " + tradeRecords.size() + "    " + totalCount);
                    // Before the first page arrives both counts are 0, so nothing more is
                    // requested.
                    if (tradeRecords.size() >= totalCount) {
                        DMLog.d(TAG, "没有更多了");
                        return;
                    }

                    if (!isLoading) {
                        // Type 2 appends the next page without the network check or the loading
                        // and success states that type 3 uses.
                        loadTrades(2);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void initView(Context context) {
        inflate(context, R.layout.card_bag_new_mt_trade_view, this);
        ButterKnife.bind(this, NewMTTradeDetailView.this);
    }

    public void loadTrades(final int loadType) {
        if (loadType == 3) {
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                return;
            }
        }

        if (loadType == 3) {
            // A full reload discards the held records and restarts at page 1, so the next reply
            // replaces the list instead of extending it.
            page = 1;
            this.tradeRecords.clear();
        }

        // The page size is fixed at 15; the two trailing parameters are empty strings.
        MTDigitalTradeDetailParams params = new MTDigitalTradeDetailParams(String.valueOf(page), "15", "", "");
        Map<String, String> map = ApiClientRequestParams.getClientRequestParam(getContext(), "thirdcard/trades", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, map, MTDigitalTradeDetailBean.class, new RequestListener() {

            @Override
            public void onSuccess(Object response) {
                showResult((MTDigitalTradeDetailBean)response);
            }

            @Override
            public void onLoading() {
                isLoading = true;
                if (loadType == 3) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }
            }

            private void showResult(MTDigitalTradeDetailBean bean) {
                if (bean.records != null && bean.records.size() > 0) {

                    // Each non-empty reply is appended and advances page; totalCount is taken from
                    // the latest reply.
                    tradeRecords.addAll(bean.records);

                    page++;
                    totalCount = bean.total;

                    adapter.setRecords(tradeRecords);

                    // Example: a total of 40 served as 15, 15 and 10 leaves 15, then 30 records
                    // held, both below 40, so the footer shows; after the third page 40 are held
                    // and the footer hides.
                    if (tradeRecords.size() == 0 || tradeRecords.size() >= totalCount) {
                        hideFooterLoading();
                    } else {
                        showFooterLoading();
                    }

                    if (loadType == 3) {
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    }

                    isLoading = false;
                } else {
                    // An empty reply shows the EMPTY state for either load type, and
                    // setEmptyViewState clears isLoading.
                    setEmptyViewState(EmptyStatus.EMPTY);
                }
            }

            @Override
            public void onError(String rpcId, String errorCode) {
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
        });
    }

    private void showFooterLoading() {
        footerView.setBackgroundResource(R.color.colorTranslucent);
        footerText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.VISIBLE);
    }

    private void hideFooterLoading() {
        footerView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        footerText.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
    }

    private void setEmptyViewState(EmptyStatus status) {
        // Besides switching views, each state updates isLoading, so a failed or empty result lets
        // the scroll listener request again.
        switch (status) {
            case LOADING:
                // 加载中
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.showProgress();
                isLoading = true;
                break;
            case LOAD_SUCCESS:
                // 加载成功
                mListView.setVisibility(VISIBLE);
                mEmptyView.setVisibility(GONE);
                isLoading = false;
                break;
            case LOAD_FAILED:
                // 加载失败，锐利网络不好，展示网络不稳定，轻触重试
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.setSubContentVisible(GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setPbText(getContext().getString(R.string.collection_load_error_label));
                mListView.setVisibility(GONE);
                isLoading = false;
                break;
            case EMPTY:
                // 加载无数据
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.setSubContentVisible(GONE);
                mEmptyView.setContent(getResources().getString(R.string.charge_record_no_record));
                mEmptyView.setImage(R.drawable.icon_empty_no_order);
                mEmptyView.setButtonVisible(GONE);
                mListView.setVisibility(GONE);
                isLoading = false;
                break;
            default:
                break;
        }
    }
}
