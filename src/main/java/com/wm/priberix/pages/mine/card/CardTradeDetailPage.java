/*
 * Shows a paged list of trade records for one card and loads the next page when scrolling stops
 * with the footer on screen. onPageInit builds the list, footer and adapter, then asks for the
 * first page; requestData posts a card trades request, and its listener appends records to
 * mTradeDetailBeanList, advances currentPage and stores the server total. On a first-page request
 * the empty view covers the loading, failure and no-record states, while the footer spinner marks
 * that more pages remain. isUpLoading is set while a request runs and cleared in each result path,
 * so the scroll listener does not start a second load.
 */
package com.wm.priberix.pages.mine.card;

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
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.CardTradeBean;
import com.wm.priberix.business.dto.CardTradeDetailBean;
import com.wm.priberix.business.http.param.CardTradeDetailParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 余额明细
 *
 */
public class CardTradeDetailPage extends BasePage implements CustomActionBar.BackListener {

    private static final String TAG = CardTradeDetailPage.class.getSimpleName();
    private JazzyListView mListView;
    private CustomActionBar mCustomActionBar;
    private CardTradeDetailListAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in handleTradeBean, so rows from every page
     * build up in one list.
     */
    private List<CardTradeDetailBean> mTradeDetailBeanList;
    /**
     * Updated on each scroll; it counts the footer, so it equals the adapter count when the footer
     * is the last visible child.
     */
    private int lastIndex = 0; // 最后一个item索引值
    private GAEmptyView mEmptyView;
    private View LoadMoreLayout;
    private TextView tvloadNotice;
    private GAImageView mGitView;
    private int mTotalCount = 0; //记录后台给的总个数
    /**
     * Next page to request; starts at 1, is reset on refresh, and advances only after a non-empty
     * page arrives.
     */
    private int currentPage = 1; //记录当前的page
    private boolean isUpLoading = false;//记录当前数据请求状态，防止多次请求
    /**
     * Sent with cardNo only when mCardType is 1 or 7.
     */
    public int mtType;
    public String cardNo;// 美通卡、新百卡
    private int mCardType; // 查询不同类型的卡的明细

    public CardTradeDetailPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // Created before initView and requestData because the scroll listener reads it and the
        // first request clears and fills it.
        mTradeDetailBeanList = new ArrayList<CardTradeDetailBean>();
        initView();
        initListener();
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

    private void initListener() {
    }

    private void initView() {
        mCustomActionBar.setBackListener(this);
        // The footer holds the loading notice and spinner; it starts hidden and is shown only
        // while more records remain.
        LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_root_bottom, null);
        tvloadNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
        mGitView = (GAImageView) LoadMoreLayout.findViewById(R.id.collection_progress);
        mGitView.setLocalImageUrl(R.raw.common_loading_white);
        mListView.addFooterView(LoadMoreLayout);
        hideRootView();
        mAdapter = new CardTradeDetailListAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当屏幕停止滚动时为0；当屏幕滚动时为1；当用户由于手指离开屏幕后屏幕仍在滚动时为 2
                if (scrollState == 0 && lastIndex == mAdapter.getCount()) {
                    DMLog.d(TAG, "滑动到底部了: " + mTradeDetailBeanList.size() + "    "
                            + mTotalCount);
                    if (mTradeDetailBeanList.size() >= mTotalCount) {
                        DMLog.d(TAG,"没有更多了");
                        return;
                    }
                    if (isUpLoading == false) {
                        requestData(2);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                lastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    // requestType: 3 刷新第一页，2 加载下一页
    private void requestData(final int requestType) {
        // Only a first-page request checks the network first; a load-more goes straight to the
        // request and relies on onError.
        if (requestType == 3 && !NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }
        // A refresh starts again at page 1 and empties the shared list, so new results replace the
        // old rows.
        if (requestType == 3) {
            currentPage = 1;
            mTradeDetailBeanList.clear();
        }

        CardTradeDetailParams cParams;
        // Types 1 and 7 also send cardNo and mtType; other types query by type, page and a page
        // size of 15 only.
        if(mCardType == 1 || mCardType == 7){//美通卡  新百卡
            cParams = new CardTradeDetailParams(mCardType,currentPage, StringUtil.getIntValue("15"),cardNo,mtType);
        }else{
            cParams = new CardTradeDetailParams(mCardType,currentPage, StringUtil.getIntValue("15"));
        }

        // The method name and params are wrapped into the client request map, posted to the pay
        // URL, and the response is parsed as CardTradeBean.
        Map<String, String> mParams = ApiClientRequestParams.getClientRequestParam(getContext(),
                "dpscard/cardTrades", cParams);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, mParams,
                CardTradeBean.class, new RequestListener() {

                    @Override
                    public void onSuccess(Object object) {
                        handleTradeBean((CardTradeBean) object);
                    }

                    @Override
                    public void onLoading() {
                        // A refresh shows the progress state, which also sets isUpLoading; a
                        // load-more only sets the flag so the loaded rows stay visible.
                        if (requestType == 3) {
                            setEmptyViewState(EmptyStatus.LOADING);
                        } else {
                            isUpLoading = true;
                        }
                    }

                    public void handleTradeBean(CardTradeBean mTradeDetailBean) {
                        // A missing or empty record list shows the empty state on refresh and returns,
                        // leaving currentPage and mTotalCount unchanged.
                        if(mTradeDetailBean.tradeRecords == null || mTradeDetailBean.tradeRecords.size() <=0){
                            if (requestType == 3) {
                                setEmptyViewState(EmptyStatus.EMPTY);
                            } else {
                                hideRootView();
                                isUpLoading = false;
                            }
                            return ;
                        }
                        // The page is appended before the total is read. With a total of 40 and 15
                        // per page, two pages give 30 < 40 and the footer shows; the third brings
                        // 40 and hides it.
                        mTradeDetailBeanList.addAll(mTradeDetailBean.tradeRecords);
                        currentPage++;
                        mTotalCount = mTradeDetailBean.total;
                        mAdapter.setTradeDetailBeans(mTradeDetailBeanList);
                        if (mTradeDetailBeanList.size() == 0 || mTradeDetailBeanList.size() >= mTotalCount) {
                            hideRootView();
                        } else {
                            showRootView();
                        }
                        // Only a refresh updates the title, when the server sends one, and swaps
                        // the empty view for the list.
                        if (requestType == 3) {
                            if(!StringUtil.isEmpty(mTradeDetailBean.title)){
                                mCustomActionBar.setTitle(mTradeDetailBean.title);
                            }
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        }
                        isUpLoading = false;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // An error on refresh hides the list and shows the network failure view;
                        // one during load more keeps the loaded rows.
                        if (requestType == 3) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        } else {
                            isUpLoading = false;
                        }
                    }
                });

    }

    private void showRootView() {
        // The footer stays attached to the list; only its background and contents change here.
        LoadMoreLayout.setBackgroundResource(R.color.colorTranslucent);
        tvloadNotice.setVisibility(View.VISIBLE);
        mGitView.setVisibility(View.VISIBLE);
    }

    private void hideRootView() {
        // Leaves an empty footer with a transparent background.
        LoadMoreLayout.setBackgroundColor(getContext().getResources().getColor(
                android.R.color.transparent));
        tvloadNotice.setVisibility(View.GONE);
        mGitView.setVisibility(View.GONE);
    }


    private void setEmptyViewState(EmptyStatus status) {
        // Each handled state also sets isUpLoading: true for LOADING, false for the others, so the
        // scroll guard follows the empty view's state.
        switch (status) {
            case LOADING:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                isUpLoading = true;
                break;
            case LOAD_SUCCESS:
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                isUpLoading = false;
                break;
            case LOAD_FAILED:
                // LOAD_FAILED and EMPTY both hide the list and fill the empty view with a message
                // and image; only EMPTY also hides the button.
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                mListView.setVisibility(View.GONE);
                isUpLoading = false;
                break;
            case EMPTY:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.charge_record_no_record));
                mEmptyView.setImage(R.drawable.icon_empty_no_order);
                mEmptyView.setButtonVisible(View.GONE);
                mListView.setVisibility(View.GONE);
                isUpLoading = false;
                break;
            default:
                break;
        }
    }

}
