/*
 * Shows a paged list of card transaction records fetched from the payment endpoint. The first load
 * uses a full-screen empty view, and later pages use a spinner in the list footer. onPageInit
 * builds the views and starts a fresh load, and after that, stopping a scroll with the footer in
 * view requests the next page. requestData and the scroll listener share currentPage, mTotalCount,
 * mTradeDetailBeanList and isUpLoading, which let the listener skip requests once every record is
 * loaded or while one is still running. Fresh loads report through setEmptyViewState, and page
 * loads report through the footer.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.wm.priberix.business.http.param.CardTradeDetailParams;
import com.wm.priberix.business.dto.CardTradeBean;
import com.wm.priberix.business.dto.CardTradeDetailBean;
import com.wm.priberix.pages.mine.card.CardTradeDetailListAdapter;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardTradeDetailPage extends BasePage implements CustomActionBar.BackListener {
    private static final String TAG = CardTradeDetailPage.class.getSimpleName();
    private CustomActionBar mCustomActionBar;
    private GAEmptyView mEmptyView;

    private JazzyListView mListView;
    private CardTradeDetailListAdapter mAdapter;
    private TextView tvloadNotice;

    private View LoadMoreLayout;
    private GAImageView mGitView;
    private List<CardTradeDetailBean> mTradeDetailBeanList;
    /**
     * Position of the last visible row, footer included, refreshed on every scroll event.
     */
    private int lastIndex = 0;
    private int mCardType;
    public String cardNo;
    public int mtType;
    /**
     * Total record count reported by the server. Because it starts at zero, the scroll listener
     * requests no page before the first successful load.
     */
    private int mTotalCount = 0;
    /**
     * One-based number of the next page to request. It advances only after a non-empty response,
     * so a failed page request is retried with the same number.
     */
    private int currentPage = 1;
    /**
     * True while a request is in flight, so repeated idle-scroll events do not stack duplicate
     * page requests.
     */
    private boolean isUpLoading = false;

    public CardTradeDetailPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // The list must exist before initView, because the scroll listener reads its size.
        mTradeDetailBeanList = new ArrayList<>();
        initView();
        initListener();
        // 3: fresh load
        requestData(3);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        backward();
    }

    private void initView() {
        mCustomActionBar.setBackListener(this);
        LoadMoreLayout = LayoutInflater.from(getContext()).inflate(
                R.layout.mine_layout_collection_list_root_bottom, null);
        tvloadNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
        mGitView = (GAImageView) LoadMoreLayout.findViewById(R.id.collection_progress);
        mGitView.setLocalImageUrl(R.raw.common_loading_white);
        mListView.addFooterView(LoadMoreLayout);
        // The footer stays attached to the list, and only its notice and spinner are toggled. They
        // start hidden until a response shows that more records remain.
        hideRootView();

        mAdapter = new CardTradeDetailListAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Footer positions follow the adapter rows, so lastIndex equals the adapter count
                // only when the footer is on screen. For example, with 15 rows at positions 0 to
                // 14, first visible 8 and 8 visible gives 8 + 8 - 1 = 15, which matches.
                if (scrollState == SCROLL_STATE_IDLE && lastIndex == mAdapter.getCount()) {
                    DMLog.d(TAG, "滑动到底部了: " + mTradeDetailBeanList.size() + "    " + mTotalCount);
                    // With 15 of 40 records loaded the request goes ahead, and with 40 of 40 it
                    // stops here.
                    if (mTradeDetailBeanList.size() >= mTotalCount) {
                        DMLog.d(TAG, "没有更多了");
                        return;//没更多了
                    }
                    if (!isUpLoading) {
                        // 2: load next page
                        requestData(2);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void initListener() {

    }


    private void requestData(final int loadState) {
        // Only a fresh load checks connectivity up front; a page load without network falls
        // through to onError.
        if (loadState == 3 && !NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }
        // A fresh load restarts at page 1 and drops the records gathered so far before the request
        // is sent.
        if (loadState == 3) {
            currentPage = 1;
            mTradeDetailBeanList.clear();
        }
        CardTradeDetailParams params;
        // Card types 1 and 7 also send cardNo and mtType, while other types send only type, page
        // and the page size parsed from "15".
        if (mCardType == 1 || mCardType == 7) {
            params = new CardTradeDetailParams(mCardType, currentPage, StringUtil.getIntValue("15"), cardNo, mtType);
        } else {
            params = new CardTradeDetailParams(mCardType, currentPage, StringUtil.getIntValue("15"));
        }
        Map<String, String> clientRequestParam = ApiClientRequestParams.getClientRequestParam(getContext(), "dpscard/cardTrades", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, clientRequestParam, CardTradeBean.class, new RequestListener<CardTradeBean>() {
            @Override
            public void onLoading() {
                // On a fresh load, the busy flag is set inside setEmptyViewState(LOADING) instead
                // of here.
                if (loadState == 3) {
                    setEmptyViewState(EmptyStatus.LOADING);
                } else {
                    isUpLoading = true;
                }
            }

            @Override
            public void onSuccess(CardTradeBean bean) {
                // A null or empty record list shows the empty state on a fresh load and leaves
                // currentPage and mTotalCount as they were.
                if (bean.tradeRecords == null || bean.tradeRecords.size() <= 0) {
                    if (loadState == 3) {
                        setEmptyViewState(EmptyStatus.EMPTY);
                    } else {
                        hideRootView();
                        isUpLoading = false;
                    }
                    return;
                }
                mTradeDetailBeanList.addAll(bean.tradeRecords);
                currentPage++;
                mTotalCount = bean.total;
                mAdapter.setTradeDetailBeans(mTradeDetailBeanList);
                // The footer spinner stays visible while records remain. With a total of 40, it
                // shows after page one (15) and page two (30) and hides once page three brings the
                // list to 40.
                if (mTradeDetailBeanList.size() == 0 || mTradeDetailBeanList.size() >= mTotalCount) {
                    hideRootView();
                } else {
                    showRootView();
                }
                // The action bar title and the swap from empty view to list happen only on a fresh
                // load; page loads just append rows.
                if (loadState == 3) {
                    if (!StringUtil.isEmpty(bean.title)) {
                        mCustomActionBar.setTitle(bean.title);
                    }
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                }
                isUpLoading = false;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed page load leaves the footer and currentPage as they were, so the next
                // idle scroll at the bottom asks for the same page again.
                if (loadState == 3) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                } else {
                    isUpLoading = false;
                }
            }
        });
    }

    private void showRootView() {
        LoadMoreLayout.setBackgroundResource(R.color.colorTranslucent);
        tvloadNotice.setVisibility(View.VISIBLE);
        mGitView.setVisibility(View.VISIBLE);

    }

    private void hideRootView() {
        // Hiding uses the platform transparent color, while showRootView uses the app's
        // translucent color.
        LoadMoreLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        tvloadNotice.setVisibility(View.GONE);
        mGitView.setVisibility(View.GONE);
    }

    /**
     * Maps each EmptyStatus to the visibility of the empty view and the list and keeps isUpLoading
     * in step. Any status without a case changes nothing.
     */
    private void setEmptyViewState(EmptyStatus status) {
        switch (status) {
            case LOADING:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                // Blocks scroll-triggered page loads while the fresh load is running.
                isUpLoading = true;
                break;

            case LOAD_SUCCESS:
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                isUpLoading = false;
                break;
            case LOAD_FAILED:
                // The failure state leaves the empty view's button visibility untouched, whereas
                // EMPTY hides the button.
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                mListView.setVisibility(View.GONE);
                isUpLoading = false;
                break;

            case EMPTY:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.charge_record_no_record));
                mEmptyView.setImage(R.drawable.common_ic_empty_no_order);
                mEmptyView.setButtonVisible(View.GONE);
                mListView.setVisibility(View.GONE);
                isUpLoading = false;
                break;
            default:
                break;
        }
    }
}
