/*
 * Shows a paged list of cards of type 1, fetched twenty at a time with the "dpscard/list" request,
 * with a footer row that shows either a loading spinner or an end-of-list notice. onPageInit
 * builds the views and chooses a starting empty-view state. Each forward to the page reloads page
 * 1. Scrolling to the footer while idle requests mCurrentPage. The request callbacks and the
 * scroll listener share cardInvalidList, mCurrentPage, totalPageNum, isLoading and lastIndex. A
 * long press confirms and unbinds a card, then reloads page 1, and a tap opens a detail page only
 * for cards flagged tradeEnable.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.cardbag.CardInfo;
import com.wm.priberix.dto.cardbag.RespCardData;
import com.wm.priberix.business.dto.cardbag.RespUnbind;
import com.wm.priberix.business.http.param.cardpackage.CardGlobalParams;
import com.priberix.mine.request.card.CardUnbindParams;
import com.wm.priberix.views.common.holder.HolderAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  卡包页
 */
public class DMCardInvalidPage extends BasePage implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CustomActionBar.BackListener {

    private static final String TAG = DMCardInvalidPage.class.getSimpleName();

    public static final int CARD_INVALID = -1;
    // 加载类型：刷新 / 加载更多
    private static final int refresh = 1;
    /**
     * Passed as loadType to loadCardData and compared in its response handler, with refresh, to
     * choose between replacing the list and appending to it.
     */
    private static final int loadMore = 2;
    private CustomActionBar mCustomActionBar;
    private GAEmptyView mEmptyView;
    private View LoadMoreLayout;
    private TextView tvRootTag;
    private TextView tvRootNotice;
    private GAImageView mGifView;
    private List<CardInfo> cardInvalidList;
    private JazzyListView mListView;
    private HolderAdapter mAdapter;
    /**
     * Sent as the last argument of CardGlobalParams in every list request.
     */
    private int cardType = 1;
    /**
     * Overwritten by each successful list response, and compared with mCurrentPage both by the
     * scroll listener and by the footer logic in setEmptyViewState.
     */
    private int totalPageNum;// 列表的总页数
    /**
     * Counts the footer row, so it equals mAdapter.getCount() exactly when the footer is the last
     * visible row.
     */
    private int lastIndex = 0;//当前可见列表中的最后一个可见item的index
    /**
     * Set true in onLoading and false after a response is handled or fails; only the
     * scroll-triggered load-more checks it.
     */
    private boolean isLoading = false;//判断是否已经加载列表

    /**
     * Next page for load-more: set to 2 after a non-empty refresh and raised by one after each
     * non-empty appended page.
     */
    private int mCurrentPage = 1;


    public DMCardInvalidPage(Context context) {
        super(context);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Every arrival on the page restarts from page 1 and replaces the list.
        loadCardData(refresh, 1);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
         /* 数据初始化,视图的初始化*/
        cardInvalidList = new ArrayList<>();
        initView();
        mCustomActionBar.setBackListener(this);

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        // The empty view's retry button reruns a full refresh of page 1.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCardData(refresh, 1);

            }
        });
        // Only chooses the first visual state; the actual request is made in onPageDidForwardToMe.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
            setEmptyViewState(EmptyStatus.LOADING);
        }


    }

    private void initView() {
        // Inflated with no parent; its spinner and two text views are toggled by hideListRootView
        // and setEmptyViewState.
        LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.card_package_item_bottom, null);
        tvRootNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
        tvRootTag = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_notice);
        mGifView = (GAImageView) LoadMoreLayout.findViewById(R.id.card_progress);

        // Added before setAdapter, which older Android versions require for footer views; it
        // starts hidden.
        mListView.addFooterView(LoadMoreLayout);
        hideListRootView();

        mAdapter = new HolderAdapter(getContext());
        // Rows are built with CardPackageViewHolder.
        mAdapter.setHolderType(CardPackageViewHolder.class);
        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 判断时机，滚动停止的时候，以及最后一条数据出现时触发
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // With 20 items the footer sits at position 20; if row 12 is first and 9 rows
                    // are visible, lastIndex is 12+9-1=20, which matches the count and triggers
                    // the check.
                    if (lastIndex == mAdapter.getCount()) {
                        // Stops once the next page to request has passed the server's page count.
                        if (mCurrentPage > totalPageNum) {
                            DMLog.d(TAG, "没有更多数据了CARD_INVALID");
                            return;
                        }
                        // Prevents a second load-more while a request is still in flight.
                        if (!isLoading) {
                            loadCardData(loadMore, mCurrentPage);
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastIndex = firstVisibleItem + visibleItemCount - 1;// 当前可见列表最后一条数据
            }
        });

    }

    /**
     * 没数据时隐藏列表底部视图
     */
    private void hideListRootView() {
        mGifView.setVisibility(View.GONE);
        tvRootNotice.setVisibility(View.GONE);
        tvRootTag.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The null check skips positions that yield no card.
        CardInfo cardInfo = (CardInfo) mAdapter.getItemAt(position);
        if (cardInfo != null) {
            // The flag is set for a whole response page when the server reports tradeEnabled == 1;
            // other cards do nothing on tap.
            if(cardInfo.tradeEnable)
            navigator.forward("app://CardTradeDetailPage?mCardType=" + cardInfo.cardType + "&cardNo=" + cardInfo.cardOuterNo + "&mtType=" + cardInfo.mtType);
        }

    }

    /**
     * 长按解绑
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        CardInfo cardInfo = (CardInfo) mAdapter.getItemAt(position);
        if (cardInfo != null) {
            confirmDialog(getString(R.string.card_bag_delete_comfirm_label),
                    getString(R.string.cancel), getString(R.string.common_confirm), cardInfo);

        }
        // Returning true consumes the long press, so onItemClick is not also delivered.
        return true;
    }

    /**
     * 加载卡列表数据
     */
    private void loadCardData(final int loadType, int start) {

        // Arguments are -1, the page number, a page size of 20 and cardType.
        CardGlobalParams params = new CardGlobalParams(-1, start, StringUtil.getIntValue("20"), cardType);

        // The params are wrapped with the method name "dpscard/list" into the form map posted to
        // URL_PAY.
        final Map<String, String> param = ApiClientRequestParams.getClientRequestParam(getContext(), "dpscard/list", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, param, RespCardData.class, new RequestListener() {
            @Override
            public void onLoading() {
                isLoading = true;
            }

            @Override
            public void onSuccess(Object obj) {
                handleCardData((RespCardData) obj);

            }

            @Override
            public void onError(String errorCode, String msg) {
                // Any failure, including a load-more, shows the message for one second and
                // switches to the failed view, which hides the list.
                showAlertToast(msg, 1000);
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                isLoading = false;
            }

            private void handleCardData(RespCardData result) {
                if (result != null) {
                    //判断交易状态
                    if (result.tradeEnabled == 1) {
                        List<CardInfo> cardList = result.cardList;
                        if (result.cardList != null && cardList.size() > 0) {
                            Iterator<CardInfo> it = cardList.iterator();
                            while (it.hasNext()) {
                                CardInfo card = it.next();
                                card.tradeEnable = true;
                            }
                        }
                    }
                    // Stored before setEmptyViewState runs below, so the footer reflects the new
                    // page count.
                    totalPageNum = result.totalPageNum;

                    if (loadType == refresh) {
                        // A refresh replaces everything; an empty result shows the EMPTY state and
                        // leaves mCurrentPage unchanged.
                        cardInvalidList.clear();
                        if (result.cardList == null || result.cardList.size() == 0) {
                            mAdapter.setItems(cardInvalidList);
                            mAdapter.notifyDataSetChanged();
                            setEmptyViewState(EmptyStatus.EMPTY);

                        } else {
                            cardInvalidList.addAll(result.cardList);

                            mAdapter.setItems(cardInvalidList);
                            mAdapter.notifyDataSetChanged();

                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);


                            // Example: with totalPageNum 3, load-more fetches pages 2 and 3,
                            // mCurrentPage becomes 4, and 4 > 3 stops further requests.
                            mCurrentPage = 2;
                        }
                    } else if (loadType == loadMore) {

                        // An empty page leaves mCurrentPage as is, so the next idle scroll at the
                        // footer asks for the same page again while it is still within
                        // totalPageNum.
                        if (result.cardList != null && result.cardList.size() != 0) {
                            cardInvalidList.addAll(result.cardList);
                            mCurrentPage = mCurrentPage + 1;
                        }

                        mAdapter.setItems(cardInvalidList);
                        mAdapter.notifyDataSetChanged();

                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    }
                } else {
                    // A null response is treated like a network failure.
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
                // Cleared only after every branch has updated the list and the view state.
                isLoading = false;
            }

        });

    }

    /**
     * 解绑
     *
     * @param cardInfo 卡信息
     */
    private void unBindCard(final CardInfo cardInfo) {

        CardUnbindParams params = new CardUnbindParams(cardInfo.getId(), cardInfo.cardType);
        final Map<String, String> param = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/wmUnbind", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, param, RespUnbind.class, new RequestListener() {
            @Override
            public void onLoading() {
                // The progress dialog stays up until either callback dismisses it.
                showDialog(getString(R.string.card_bag_deleteing));
            }

            @Override
            public void onSuccess(Object s) {

                handleUnbindResult((RespUnbind) s);

            }

            @Override
            public void onError(String errorCode, String msg) {
                dismissDialog();
                //如果卡被使用不能删除
                if ("3001".equals(errorCode)) {
                    //此次卡正在使用
                    showAlertToast(getString(R.string.card_bag_using_tag_label), 2000);
                } else {
                    // Other error codes show the server's message for two seconds.
                    showAlertToast(msg, 2000);
                }
            }

            private void handleUnbindResult(RespUnbind result) {
                dismissDialog();
                // The response body is not inspected; after the toast, page 1 is reloaded so the
                // removed card disappears and paging restarts.
                ToastUtil.showSuccessToast(getContext(), getString(R.string.card_bag_delete_success), Toast.LENGTH_SHORT);
               loadCardData(refresh, 1);

            }


        });

    }

    /**
     * 解绑确认对话框
     *
     * @param content 内容
     * @param left    取消
     * @param right   确认
     */
    private void confirmDialog(String content, String left, String right, final CardInfo cardInfo) {
        // The page's context is cast to BaseActivity, so it must be hosted by one.
        final CommonDialog dialog = new CommonDialog((BaseActivity) getContext());
        dialog.setContent(content);
        dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        dialog.setLeftButton(left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightButton(right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unbind request is asynchronous, so the dialog closes right away while the
                // request's own progress dialog takes over.
                unBindCard(cardInfo);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 当列表没有数据时的缺省视图操作
     */
    private void setEmptyViewState(EmptyStatus status) {
        // Switches between the list and the empty view, and for LOAD_SUCCESS also sets the footer.
        switch (status) {
            case LOADING:
                DMLog.d(TAG,"LOADING");
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                DMLog.d(TAG,"LOAD_SUCCESS");
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                // While pages remain, the footer shows the spinner and loading text; for example,
                // mCurrentPage 2 with totalPageNum 3 shows loading, and after page 3 arrives
                // (mCurrentPage 4) the end tag shows instead.
                if (mCurrentPage <= totalPageNum) {
                    mGifView.setVisibility(View.VISIBLE);
                    tvRootNotice.setVisibility(View.VISIBLE);
                    tvRootTag.setVisibility(View.GONE);
                    tvRootNotice.setClickable(false);
                    tvRootNotice.setText(getString(R.string.card_bag_loading_data));
                } else {//当数据加载完成之后显示底部加载更多的显示样式
                    // The end tag is shown only when at least one card is listed; otherwise the
                    // footer is fully hidden.
                    if ((cardInvalidList.size() != 0)) {

                        mGifView.setVisibility(View.GONE);
                        tvRootNotice.setVisibility(View.GONE);
                        tvRootTag.setVisibility(View.VISIBLE);
                        tvRootTag.setText(R.string.card_bag_check_tag_invalid);

                    } else {
                        hideListRootView();
                    }
                }

                break;
            case LOAD_FAILED:
                DMLog.d(TAG,"LOAD_FAILED");
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                // Shows the network-error image, text and retry label, and hides the list and
                // footer.
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                mListView.setVisibility(View.GONE);
                hideListRootView();
                break;
            case EMPTY:
                DMLog.d(TAG,"EMPTY");
                mEmptyView.hideProgress();
                mListView.setVisibility(View.GONE);
                // Hides the main text and retry button and shows only the sub-content message with
                // the no-card image.
                mEmptyView.setContentVisible(View.GONE);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setSubContentVisible(View.VISIBLE);
                mEmptyView.setImage(R.drawable.icon_empty_no_vip_card);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContent("没有失效的卡");
                hideListRootView();
                break;

        }
    }


    @Override
    public View getActionBarView() {
        // Supplies the action bar that BasePage displays for this page.
        return mCustomActionBar;
    }

    @Override
    public void back() {
        // Invoked through the BackListener registered in onPageInit.
        backward();
    }
}
