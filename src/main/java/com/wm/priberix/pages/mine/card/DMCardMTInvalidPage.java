/*
 * Shows the user's invalid MT cards as a paged list with a footer row that signals loading or the
 * end of data, and lets the user delete a card by long press. loadCardData posts a page request,
 * and its listener either replaces the shared cardInvalidList (loadType 1) or appends to it
 * (loadType 2), then refreshes the adapter. mCurrentPage, totalPageNum, isLoading and lastIndex
 * are shared between that listener and the scroll listener, which asks for the next page when the
 * footer comes into view. setEmptyViewState switches between the list and the empty view, then
 * calls updateRootViewState to set the footer.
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
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.cardbag.CardInfo;
import com.wm.priberix.dto.cardbag.RespCardData;
import com.wm.priberix.business.dto.cardbag.RespUnbind;
import com.wm.priberix.business.http.param.cardpackage.CardBagMTParams;
import com.priberix.mine.request.card.CardUnbindParams;
import com.wm.priberix.views.common.holder.HolderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MT卡已失效页面
 */
public class DMCardMTInvalidPage extends BasePage implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CustomActionBar.BackListener {
    private static final String TAG = DMCardMTInvalidPage.class.getSimpleName();

    /**
     * Passed as the card-status argument of every CardBagMTParams this page builds.
     */
    public static final int CARD_INVALID = -1;//已失效

    private CustomActionBar mCustomActionBar;
    private JazzyListView mListView;
    private GAEmptyView mEmptyView;
    private View LoadMoreLayout;
    private GAImageView mGifView;
    private TextView tvRootNotice, tvRootTag;

    private HolderAdapter mAdapter;
    /**
     * All cards loaded so far, in page order; handed to the adapter by setItems after every
     * response and also read by updateRootViewState to tell an empty list from a finished one.
     */
    private List<CardInfo> cardInvalidList;

    protected EmptyStatus status = EmptyStatus.LOADING;
    private int lastIndex = 0;
    /**
     * Set when a request reports loading and cleared on success or error, so an idle scroll does
     * not start a second next-page request while one is pending.
     */
    private boolean isLoading = false;

    /**
     * Next page to request, not the page last shown: a first-page load sets it to 2 and each
     * non-empty extra page adds one.
     */
    private int mCurrentPage = 1;//当前页数
    /**
     * Taken from every list response; load-more stops once mCurrentPage exceeds it.
     */
    private int totalPageNum;//总页数

    public DMCardMTInvalidPage(Context context) {
        super(context);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Each forward to this page reloads from page 1 with loadType 1, replacing whatever was
        // listed before.
        loadCardData(1, 1);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // The list must exist before any response arrives, because both load types clear or append
        // to it.
        cardInvalidList = new ArrayList<CardInfo>();
        initView();
        mCustomActionBar.setBackListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadCardData(1, 1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Only sets the initial empty-view look; no request is made here, the first load comes
        // from onPageDidForwardToMe.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            this.setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
            this.setEmptyViewState(EmptyStatus.LOADING);
        }
    }

    private void initView() {
        LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.card_package_item_bottom, null);
        tvRootNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);//加载中提示
        tvRootTag = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_notice);//显示message
        mGifView = (GAImageView) LoadMoreLayout.findViewById(R.id.card_progress);
        // The footer is added before setAdapter, which ListView on older Android versions
        // requires, and it sits after all card rows.
        mListView.addFooterView(LoadMoreLayout);
        hideRootView();

        mAdapter = new HolderAdapter(this.getContext());
        mAdapter.setHolderType(CardMTViewHolder.class);
        mListView.setAdapter(mAdapter);

        // 滚动停止且滑到底部时加载下一页
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_IDLE:
                        // With the footer placed after the rows, lastIndex equals the adapter
                        // count only when the footer is the last visible row; e.g. 20 cards occupy
                        // positions 0 to 19 and the footer is position 20.
                        if (lastIndex == mAdapter.getCount()) {
                            // Example: with totalPageNum 3, pages 1, 2 and 3 move mCurrentPage to
                            // 2, 3 and 4, and at 4 no further request is sent.
                            if (mCurrentPage > totalPageNum) {
                                DMLog.d(TAG, "没有更多数据了CARD_INVALID");
                            } else if (!isLoading) {
                                DMCardMTInvalidPage.this.loadCardData(2, mCurrentPage);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last visible row, footer included; e.g. first visible 15 with 6
                // visible rows gives 20.
                lastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    /**
     * Footer state while more pages remain: spinner and loading text shown, message hidden.
     */
    private void showRootLoadingView() {
        mGifView.setVisibility(View.VISIBLE);
        tvRootNotice.setVisibility(View.VISIBLE);
        tvRootTag.setVisibility(View.GONE);
        tvRootNotice.setClickable(false);
        tvRootNotice.setText(getString(R.string.card_bag_loading_data));
    }

    /**
     * Footer state once all pages are loaded: spinner and loading text hidden, only the given
     * message shown.
     */
    private void showRootCheckOtherView(String message) {
        mGifView.setVisibility(View.GONE);
        tvRootNotice.setVisibility(View.GONE);
        tvRootTag.setVisibility(View.VISIBLE);
        tvRootTag.setText(message);
    }

    private void hideRootView() {
        mGifView.setVisibility(View.GONE);
        tvRootNotice.setVisibility(View.GONE);
        tvRootTag.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        CardInfo cardInfo = (CardInfo) mAdapter.getItemAt(position);
        // Only cards flagged by a response with tradeEnabled == 1 open the trade detail page;
        // other taps do nothing.
        if (cardInfo != null && cardInfo.tradeEnable) {
            // Card type, outer card number and MT type are passed as query parameters of the route
            // the navigator forwards to.
            navigator.forward("app://CardTradeDetailPage?mCardType=" + cardInfo.cardType + "&cardNo=" + cardInfo.cardOuterNo + "&mtType=" + cardInfo.mtType);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        CardInfo cardInfo = (CardInfo) mAdapter.getItemAt(position);
        //删除卡
        if (cardInfo != null) {
            confirmDialog(getString(R.string.card_bag_delete_comfirm_label), getString(R.string.cancel), getString(R.string.common_confirm), cardInfo);
        }
        // Returning true consumes the long press, so the list does not also deliver an item click
        // for it.
        return true;
    }

    /**
     * loadType 1 replaces the list with the given page and sets up the empty or list view;
     * loadType 2 appends a page. Unlike the scroll path, loadType 1 calls are not gated by
     * isLoading.
     */
    private void loadCardData(final int loadType, int currentPageNum) {
        final CardBagMTParams params = new CardBagMTParams(currentPageNum, "20", CARD_INVALID);
        Map<String, String> map = ApiClientRequestParams.getClientRequestParam(getContext(), "thirdcard/cardlist", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, map, RespCardData.class, new RequestListener() {
            @Override
            public void onSuccess(Object responseObject) {
                handleCardList((RespCardData) responseObject);
            }

            @Override
            public void onLoading() {
                isLoading = true;
            }

            public void handleCardList(RespCardData data) {
                if (data != null) {
                    // When the response allows trading, every card in this page is marked
                    // tradeEnable, which onItemClick checks before navigating.
                    if (data.tradeEnabled == 1 && data.cardList != null && data.cardList.size() > 0) {//充值，消费功能
                        for (CardInfo cardInfo : data.cardList) {
                            cardInfo.tradeEnable = true;
                        }
                    }

                    // Stored for every non-null response before branching, so the footer logic
                    // reached below sees this response's total.
                    totalPageNum = data.totalPageNum;
                    if (loadType == 1) {
                        cardInvalidList.clear();
                        if (data.cardList == null || data.cardList.size() == 0) {
                            mAdapter.setItems(cardInvalidList);
                            mAdapter.notifyDataSetChanged();

                            //当前为失效card，空数据-状态
                            setEmptyViewState(EmptyStatus.EMPTY);
                        } else {
                            cardInvalidList.addAll(data.cardList);
                            mAdapter.setItems(cardInvalidList);
                            mAdapter.notifyDataSetChanged();
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                            // Page 1 is done, so the next load-more asks for page 2.
                            mCurrentPage = 2;
                        }
                    } else if (loadType == 2) {
                        if (data.cardList == null || data.cardList.size() == 0) {
                            // An empty extra page leaves mCurrentPage unchanged; the footer is
                            // refreshed here only if cards are already listed.
                            if (cardInvalidList.size() > 0) {
                                //没有更多数据了，提示去其他card看看
                                updateRootViewState(EmptyStatus.LOAD_SUCCESS);
                            }
                        } else {
                            cardInvalidList.addAll(data.cardList);
                            mCurrentPage++;
                        }
                        mAdapter.setItems(cardInvalidList);
                        mAdapter.notifyDataSetChanged();
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    }
                } else {
                    // A null response is treated like a failed load.
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
                isLoading = false;
            }

            @Override
            public void onError(String code, String message) {
                // The server message is shown for one second, the empty view switches to the retry
                // state and isLoading is cleared so scrolling can try again.
                showAlertToast(message, 1000);
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                isLoading = false;
            }
        });
    }


    private void unBindCard(final CardInfo cardInfo) {
        final CardUnbindParams params = new CardUnbindParams(cardInfo.getId(), cardInfo.cardType);
        Map<String, String> map = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/wmUnbind", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, map, RespUnbind.class, new RequestListener() {
            @Override
            public void onSuccess(Object responseObject) {
                handleUnbindResult((RespUnbind) responseObject);
            }

            @Override
            public void onLoading() {
                showDialog(getString(R.string.card_bag_deleteing));
            }

            public void handleUnbindResult(RespUnbind respUnbind) {
                dismissDialog();
                ToastUtil.showSuccessToast(getContext(), getString(R.string.card_bag_delete_success), Toast.LENGTH_SHORT);
                // After a successful delete the list is reloaded from page 1 rather than edited
                // locally.
                loadCardData(1, 1);
            }

            @Override
            public void onError(String code, String message) {
                dismissDialog();
                // Error code "3001" gets a fixed resource message; any other code shows the
                // server's message, each for two seconds.
                if ("3001".equals(code)) {
                    showAlertToast(getString(R.string.card_bag_using_tag_label),2000);
                } else {
                    showAlertToast(message,2000);
                }
            }
        });
    }

    private void confirmDialog(final String content, final String cancelBtnText, final String okBtnText, final CardInfo cardInfo) {
        // The context is cast to BaseActivity, so this page must be hosted by one.
        CommonDialog dialog = new CommonDialog((BaseActivity) getContext());
        dialog.setContent(content);
        dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        dialog.setLeftButton(cancelBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setRightButton(okBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The confirm button starts the unbind request for the card captured from the long
                // press, then closes the dialog.
                unBindCard(cardInfo);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.show();
    }

    /**
     * Switches between the list and the empty view for the given state and then updates the
     * footer; LOADING leaves the footer as it was.
     */
    private void setEmptyViewState(EmptyStatus status) {
        switch (status) {
            case LOADING: {
                DMLog.d(TAG, "LOADING");
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);

                mEmptyView.showProgress();
            }
            break;
            case LOAD_SUCCESS: {
                DMLog.d(TAG, "LOAD_SUCCESS");
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);

                updateRootViewState(EmptyStatus.LOAD_SUCCESS);
            }
            break;
            case LOAD_FAILED: {
                DMLog.d(TAG, "LOAD_FAILED");
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));

                mListView.setVisibility(View.GONE);

                updateRootViewState(EmptyStatus.LOAD_FAILED);
            }
            break;
            case EMPTY: {
                DMLog.d(TAG, "EMPTY");
                mEmptyView.hideProgress();

                mListView.setVisibility(View.GONE);

                // The empty look hides the main text and button and shows only the image and the
                // invalid-card sub-content.
                mEmptyView.setContentVisible(View.GONE);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setSubContentVisible(View.VISIBLE);
                mEmptyView.setImage(R.drawable.icon_empty_no_vip_card);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContent(getString(R.string.card_bag_invalid_empty));

                updateRootViewState(EmptyStatus.EMPTY);
            }
            break;
        }
    }

    /**
     * Sets the footer from mCurrentPage, totalPageNum and the list size; the parameter is a load
     * state, not only success.
     */
    private void updateRootViewState(EmptyStatus loadSuccess) {
        if (loadSuccess == EmptyStatus.EMPTY) {//没有卡数据
            hideRootView();
        } else if (loadSuccess == EmptyStatus.LOAD_SUCCESS) {//展示数据
            // Example: after page 1 of 3, mCurrentPage 2 is at most 3 so the spinner shows; after
            // page 3, 4 exceeds 3 so the end message shows if any cards are listed.
            if (mCurrentPage <= totalPageNum) {//有更多数据，正在加载中
                showRootLoadingView();
            } else {
                if (cardInvalidList.size() != 0) {
                    showRootCheckOtherView(getString(R.string.card_bag_check_tag_invalid));
                } else {//没有卡
                    hideRootView();
                }
            }
        } else if (loadSuccess == EmptyStatus.LOAD_FAILED) {//加载失败
            hideRootView();
        }
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        backward();
    }
}
