/*
 * Shows a paged, pull-to-refresh list of the user's cards of one card type, with a header for the
 * total amount and card count, a load-more footer, and links to bind a card, view trade details,
 * unbind a card and set or change the pay password. onPageInit builds the views and listeners,
 * shows a loading state and, for the default type, asks the server whether a pay password exists.
 * First-page loads (state 1, page 1) come from onPageDidForwardToMe, pull refresh, the retry
 * button and a successful unbind; the scroll listener asks for further pages (state 2,
 * mCurrentPage). Every response passes through refreshViews into the shared cardInfoList, which
 * the adapter shows, and setEmptyViewState then picks which of the empty view, list, header and
 * footer widgets are visible from cardInfoList.size() and mTotalCount.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.module.event.RefreshModuleEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.priberix.mine.request.card.CardUnbindParams;
import com.priberix.mine.view.card.HolderViewAdapter;
import com.wm.priberix.business.dto.cardbag.RespUnbind;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.http.param.cardpackage.CardGlobalParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.dto.cardbag.CardInfo;
import com.wm.priberix.dto.cardbag.RespCardData;
import com.wm.priberix.pages.mine.card.CardPackageViewHolder;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *         会员卡详情页
 */

public class DMCardMTDetailPage extends BasePage implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
    , CustomActionBar.BackListener, CustomActionBar.MenuTitleListener, PullToRefreshView.PullToRefreshViewListener {

    /**
     * Tag for every DMLog call on this page.
     */
    private static final String TAG = DMCardMTDetailPage.class.getSimpleName();

    private GAEmptyView mEmptyView; // 引导页
    private CustomActionBar mCustomActionBar;
    private PullToRefreshView mPullFreshView; //下拉刷新
    private JazzyListView mListView; // 会员卡列表
    private HolderViewAdapter mAdapter;

    private GAImageView mGifView;
    private RelativeLayout viewBaseInfo;
    private TextView mNoDataAddCard; // 引导页面的绑卡
    private TextView mAddMTCardLayout; // 列表底部的绑卡

    private TextView actionUserHelp;

    private TextView tvTotalMoney;  // 总金额
    private TextView tvCardCount;   // 卡数量

    /**
     * Position of the last row on screen, rewritten by onScroll and compared with getCount() - 1
     * to detect that the load-more footer is showing.
     */
    private int lastIndex = 0; // 设置最后一个indexId
    /**
     * Set in onLoading and cleared on success or error; only the load-more path reads it, so a
     * pull refresh is not blocked by it.
     */
    private boolean isLoading = false;
    /**
     * Server-reported card count (cardNum); once cardInfoList holds this many, load-more stops and
     * the footer switches to the link to other cards.
     */
    private int mTotalCount = 0; // 总的数据量
    /**
     * Next page number for load-more: set to 2 after a non-empty first page and raised by one
     * after each non-empty later page.
     */
    private int mCurrentPage = 1; // 默认当前加载第一页

    /**
     * Bind address from the last successful response; both bind links do nothing while it is
     * empty.
     */
    private String mBindUrl;

    /**
     * 卡类型，页面数据依赖于它
     */
    private int cardType = CARD_VALID;
    /**
     * Default card type; with it the page checks the pay password, uses the menu for the password
     * pages and gets the blue header.
     */
    public static final int CARD_VALID = 1;

    /**
     * 卡ListView 底部布局,  加载更多
     */
    private View LoadMoreLayout;
    private TextView tvRootNotice; // 列表底部提示文本
    private TextView tvRootTag; // 查看其他卡 标签
    private LinearLayout mOutMoreLayout; // 列表外的查看其他卡布局
    private TextView tvOutCheckOther; // 点击查看失效卡
    private TextView checkOtherTag; // 查看其他底部标签
    /**
     * Written only by the checkPayPwd callbacks; it stays false until the server answers, so a
     * menu tap before then opens the set-password page.
     */
    private boolean isPwdSetted; //是否设置密码
    /**
     * Rows collected across all pages; the same list instance is handed to the adapter with
     * setData after each load.
     */
    private List<CardInfo> cardInfoList;

    /**
     * Only passes the context to BasePage; views are set up later in onPageInit.
     */
    public DMCardMTDetailPage(Context context) {
        super(context);
    }

    /**
     * Reloads the first page each time this page is forwarded to, replacing any rows already
     * shown.
     */
    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        loadCardData(1, 1);
    }

    /**
     * The list must exist before any setEmptyViewState call, because the LOADING and failure
     * branches read its size. When offline it shows the retry screen and skips the password check;
     * no card request is started from this method.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        cardInfoList = new ArrayList<>();
        initView();
        setOnListener();
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED); // 无网络，显示重新加载页面
            return;
        }
        setEmptyViewState(EmptyStatus.LOADING); // 预加载
        // Only the default type uses the menu title for the pay password; the other types set the
        // menu from the card-list response instead.
        if (cardType == CARD_VALID) {
            checkPayPwd();
        }
    }

    /**
     * Picks the header color by card type; types other than the three listed keep the layout's own
     * background, and the help action is hidden for types 2 and 3.
     */
    private void initView () {
        if (cardType == CARD_VALID) {
            viewBaseInfo.setBackgroundColor(Color.parseColor("#4462a0"));
        } else if (cardType == 2) {
            actionUserHelp.setVisibility(View.GONE);
            viewBaseInfo.setBackgroundColor(Color.parseColor("#7a44a0"));
        } else if (cardType == 3) {
            viewBaseInfo.setBackgroundColor(Color.parseColor("#ff8f52"));
            actionUserHelp.setVisibility(View.GONE);
        }
        // 下拉刷新背景使用灰色
        mPullFreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));
        initListView();
        // Bind link shown on the empty screen; it forwards to the server-supplied bind address
        // only once one has arrived.
        mNoDataAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtil.isEmpty(mBindUrl)) getNavigator().forward(mBindUrl);
            }
        });

        // The retry button on the failure screen reloads the first page from scratch.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCardData(1, 1);
            }
        });
    }


    /**
     * Both footers are added before setAdapter, the order older ListView versions require. The
     * bind footer is added first so the load-more footer is always the last row, which the scroll
     * check depends on; types other than CARD_VALID and 7 get no bind footer and mAddMTCardLayout
     * stays null for them.
     */
    private void initListView () {
        if (cardType == CARD_VALID || cardType == 7) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_card_add_mt_foot_view, null);
            mAddMTCardLayout = (TextView) view.findViewById(R.id.card_add_mt_tv);
            mAddMTCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringUtil.isEmpty(mBindUrl)) GANavigator.getInstance().forward(mBindUrl);
                }
            });
            mListView.addFooterView(view);
        }
        LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_card_package_item_bottom, null);
        tvRootNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
        tvRootTag = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_notice);
        mGifView = (GAImageView)LoadMoreLayout.findViewById(R.id.card_progress);
        mListView.addFooterView(LoadMoreLayout);
        // The load-more footer starts hidden; the first result decides between spinner,
        // other-cards link or nothing.
        hideListRootView();
        mAdapter = new HolderViewAdapter(getContext());
        mAdapter.setHolderViews(CardPackageViewHolder.class);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // ListView positions count the footers, so lastIndex reaches the ListView's last
                // position only when the load-more footer is the last row on screen and scrolling
                // has stopped.
                if (scrollState == SCROLL_STATE_IDLE && lastIndex == mListView.getCount() - 1) {
                    // All counted cards are already held, so no request is sent; this also covers
                    // a total of zero.
                    if (mTotalCount <= cardInfoList.size()) {
                        DMLog.d(TAG, "没有更多数据了CARD_VALID");
                        return;
                    }
                    // Stops a second page request while one is still in flight.
                    if (!isLoading) {
                        loadCardData(2, mCurrentPage);
                    }
                } else {
                    // Any other scroll state hides the out-of-list block to see other cards.
                    mOutMoreLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last visible row; for example, first visible 5 with 6 rows on
                // screen gives 10.
                lastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void setOnListener () {
        mPullFreshView.setPullToRefreshViewListener(this);
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);
        // Both links open the invalid-card page for the current card type.
        tvOutCheckOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GANavigator.getInstance().forward("app://DMCardInvalidPage?cardType=" + cardType);
            }
        });
        tvRootNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GANavigator.getInstance().forward("app://DMCardInvalidPage?cardType=" + cardType);
            }
        });
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    /**
     * Footer state while more pages remain: spinner and loading text, with the text made
     * unclickable so it cannot open the invalid-card page.
     */
    private void showRootLoadingView () {
        mGifView.setVisibility(View.VISIBLE);
        tvRootNotice.setVisibility(View.VISIBLE);
        tvRootTag.setVisibility(View.GONE);
        tvRootNotice.setClickable(false);
        tvRootNotice.setText(getString(R.string.card_bag_loading_data));
    }

    /**
     * Hides every footer widget; the footer row itself stays in the list.
     */
    private void hideListRootView() {
        mGifView.setVisibility(View.GONE);
        tvRootNotice.setVisibility(View.GONE);
        tvRootTag.setVisibility(View.GONE);
    }

    /**
     * Pull-to-refresh callback; state 1 makes refreshViews clear and rebuild the list.
     */
    @Override
    public void onRefresh() {
        DMLog.d(TAG, "onRefresh");
        loadCardData(1, 1);
    }

    @Override
    public void onPullBegin() {
        DMLog.d(TAG, "onPullBegin");
    }

    @Override
    public void onPullEnd() {
        DMLog.d(TAG, "onPullEnd");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is ignored, so the tap does nothing.
        CardInfo info = (CardInfo)mAdapter.getItem(position);
        if (info != null) {
            // Only CARD_VALID and type-7 cards that onSuccess marked tradeEnable open the detail
            // page, which gets the card type, outer card number and mtType in its query.
            if ((info.cardType == CARD_VALID || info.cardType == 7)
                && info.tradeEnable) {  // 如果可交易
                 navigator.forward("app://CardTradeDetailPage?mCardType="
                     + info.cardType + "&cardNo=" + info.cardOuterNo + "&mtType=" + info.mtType);  // 跳转到金额明细
            }
        }
    }

    /**
     * Always returns true, so the long press is consumed and no item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        CardInfo info = (CardInfo)mAdapter.getItem(position);
        if (info != null) {
            // Types 2 and 3 cannot be unbound; every other card asks for confirmation first.
            if (info.cardType == 2 || info.cardType == 3) {
                return true;
            } else {
                confirmDialog(getString(R.string.card_bag_unbind_comfirm_label), getString(R.string.cancel)
                    , getString(R.string.common_confirm), info);
            }
        }
        return true;
    }

    /**
     * 进入卡帮助页面
     */
    void actionUserHelp() {
        // Type 7 gets a fixed help page; all other types use the help address from ApiData.
        String url = cardType == 7
            ? "https://a.example/act/ahv0NK6obg.html?dmShowCart=false"
            : ApiData.CardHelpAddr.URL;
        // The same map is appended to the URL by getUrlWithParams and also passed to forward as
        // extras.
        Map<String, Object> map = new HashMap<>();
        map.put("webType",  String.valueOf(11));
        map.put("pageStoreId", pageStoreId);
        map.put("pageVenderId", pageVenderId);
        navigator.forward(getUrlWithParams(url, map), map);
    }

    /**
     * loadState 1 replaces the list and loadState 2 appends to it; pageNo picks the server page.
     * Each request asks the pay endpoint's card-list method for 20 cards of the current cardType.
     */
    private void loadCardData(final int loadState, final int pageNo) {
        CardGlobalParams cardParams = new CardGlobalParams(1, pageNo
            , StringUtil.getIntValue("20"), cardType);
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "dpscard/list", cardParams);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, RespCardData.class, new RequestListener<RespCardData>() {
            @Override
            public void onLoading() {
                isLoading = true;
            }

            @Override
            public void onSuccess(RespCardData data) {
                // For CARD_VALID and type 7 the response's bind text and address fill both bind
                // links.
                if (cardType == CARD_VALID || cardType == 7) {   // 只有会员卡，需要判断页面
                    mAddMTCardLayout.setText(data.bindDesc);    // 显示列表底部绑卡文案
                    mNoDataAddCard.setText(data.bindDesc);  // 显示空页面 bindingDesc
                    mBindUrl = data.bindUrl;
                    // With no bind address, the footer link is shrunk to height 0 and made
                    // invisible so no blank row remains; this is skipped when the view has no
                    // layout params.
                    if (StringUtil.isEmpty(mBindUrl)) {  // 如果BindUrl为空
                        // 重新设置ListView底部bindView大小
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAddMTCardLayout.getLayoutParams();
                        if (params != null) {
                            params.height = 0;
                            mAddMTCardLayout.requestLayout();
                            mAddMTCardLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    // 可交易时标记每张卡可查看明细
                    if (data.tradeEnabled == 1 && data.cardList != null && data.cardList.size() > 0) {
                        for (CardInfo info : data.cardList) {
                            info.tradeEnable = true;
                        }
                    }
                } else {
                    // Other types show or hide a menu title that opens their trade details through
                    // clickMenuTitle.
                    if (data.tradeEnabled == 1) {  // 可交易时显示查看明细菜单
                        mCustomActionBar.setMenuTitle("查看明细");
                        mCustomActionBar.showActionMenuTitle(true);
                    } else {
                        mCustomActionBar.showActionMenuTitle(false);
                    }
                }

                // Ends the pull-refresh animation; the callback has nothing to run.
                mPullFreshView.notifyDataLoaded(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                // Rows, totals and visibility are only rebuilt when a response object is present.
                if (data != null) {
                    refreshViews(data, loadState);
                }
                // Cleared after the views are rebuilt, so the scroll listener sees the new list
                // size before it can request again.
                isLoading = false;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The failure screen replaces the page only when no cards are shown yet; otherwise
                // the existing list stays and only the toast appears.
                showAlertToast(errorMsg, 1000);
                if (cardInfoList.size() == 0) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
                // Cleared so a later idle scroll at the bottom can retry the same page.
                isLoading = false;
                mPullFreshView.notifyDataLoaded(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    /**
     * Updates the total and the header before touching the list; the header text views are only
     * written when they exist.
     */
    private void refreshViews (RespCardData data, int loadState) {
        mTotalCount = data.cardNum;  // 更新总共的数据量
        if (tvTotalMoney != null) {
            // The amount gets a yuan suffix and is styled by PriceUtil in white.
            tvTotalMoney.setText(PriceUtil.setTextPriceStyle2(data.amount + "元", getContext(), R.style.coupon_text_money_int_white, R.style.coupon_text_money_head_white));
            tvTotalMoney.setTextColor(getColor(R.color.white));
        }
        if (tvCardCount != null) {
            tvCardCount.setText(getContext().getResources().getString(R.string.card_bag_valid_count, String.valueOf(data.cardNum)));
        }
        mCustomActionBar.setTitle(data.title);
        DMLog.d(TAG, "总数: " + mTotalCount);
        List<CardInfo> cardList = data.cardList; // 当前页数据
        // First page or refresh: the list is cleared, so a refresh never duplicates rows. With
        // cards the page counter becomes 2; with none the EMPTY screen is shown and the counter is
        // left alone.
        if (loadState == 1) {  // 下拉刷新和第一次来，重新设置Adapter
            cardInfoList.clear();
            if (cardList != null && cardList.size() != 0) {
                cardInfoList.addAll(cardList);
                DMLog.d(TAG, "下拉加载成功,有数据");
                mAdapter.setData(cardInfoList);
                mAdapter.notifyDataSetChanged();
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                mCurrentPage = 2;  // details的第一页是1， 因此下次访问只能是2
            } else {
                DMLog.d(TAG, "下拉加载成功,但数据为空");
                mAdapter.setData(cardInfoList);
                mAdapter.notifyDataSetChanged();
                setEmptyViewState(EmptyStatus.EMPTY);
            }
        }
        // Load-more appends and advances the page only when cards come back. For example, a total
        // of 45 loads 20, 40, then 45 over pages 1 to 3, leaving mCurrentPage at 4; an empty page
        // keeps the same number for the next try.
        if (loadState == 2) {
            if (cardList != null && cardList.size() != 0) {
                DMLog.d(TAG, "上拉加载成功，有数据");
                cardInfoList.addAll(cardList);
                mCurrentPage++;
            } else {
                DMLog.e(TAG, "上拉加载成功，但数据为空");
            }
            // LOAD_SUCCESS is applied even when the appended page was empty, so the footer
            // reflects the current count.
            mAdapter.setData(cardInfoList);
            mAdapter.notifyDataSetChanged();
            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
        }
    }


    /**
     * 解绑卡
     */
    private void unBindCard(CardInfo info) {
        // Unbinds by card id and type. A loading dialog is shown during the request; on success
        // the first page is reloaded and a RefreshModuleEvent(true) is posted on the default
        // EventBus for other subscribers.
        CardUnbindParams cardParams = new CardUnbindParams(info.getId(), info.cardType);
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/wmUnbind", cardParams);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, params, RespUnbind.class, new RequestListener<RespUnbind>() {
            @Override
            public void onLoading() {
                showDialog(getString(R.string.card_bag_unbinding));
            }
            @Override
            public void onSuccess(RespUnbind unbind) {
                dismissDialog();
                String successMsg = getString(R.string.card_bag_unbind_success);
                ToastUtil.showSuccessToast(getContext(), successMsg, 0);
                loadCardData(1, 1); // 刷新列表
                EventBus.getDefault().post(new RefreshModuleEvent(true));
            }
            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissDialog();
                if ("3001".equals(errorCode)) {// 3001 时显示专用提示
                    showAlertToast(getString(R.string.card_bag_using_tag_label), 2000);
                } else {
                    showAlertToast(errorMsg, 2000);
                }
            }
        });
    }

    /**
     * 解绑二次确认
     */
    private void confirmDialog(String content, String leftText, String rightText, final CardInfo info) {
        // Both buttons share one color; the left one only closes the dialog, while the right one
        // starts the unbind and then closes it.
        final CommonDialog commonDialog = new CommonDialog(getContext());
        commonDialog.setContent(content);
        commonDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        commonDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        commonDialog.setLeftButton(leftText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setRightButton(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBindCard(info); // 确认解绑
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * 对EmptyView设置状态
     */
    private void setEmptyViewState(EmptyStatus status) {
        // Maps a load state onto the visibility of the list, pull view, empty view, header, footer
        // and out-of-list block.
        switch (status) {
            case LOADING:
                DMLog.d(TAG, "LOADING");
                mPullFreshView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mNoDataAddCard.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();

                DMLog.d(TAG, "cardInfoList.size:>>>>>>>>>>>>" + cardInfoList.size());
                // The header stays visible during loading only when cards are already shown, for
                // example on a retry after a successful load.
                if (cardInfoList.size() == 0) {
                    viewBaseInfo.setVisibility(View.GONE);
                } else {
                    viewBaseInfo.setVisibility(View.VISIBLE);
                }

                break;
            case LOAD_SUCCESS:
                DMLog.d(TAG, "LOAD_SUCCESS");
                mPullFreshView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mNoDataAddCard.setVisibility(View.GONE);
                showTopBaseView();
                DMLog.d(TAG, "SIZE: " + cardInfoList.size() + " " + mTotalCount);
                // Footer choice: more remaining shows the spinner; all loaded with cards shows a
                // clickable link to invalid cards; zero cards shows the block outside the list.
                // For example, 20 held of 45 shows the spinner.
                if (cardInfoList.size() < mTotalCount) {
                    showRootLoadingView();
                    mOutMoreLayout.setVisibility(View.GONE);
                } else {
                    if (cardInfoList.size() != 0) { // 如果加载成功,数据不为0
                        mGifView.setVisibility(View.GONE);
                        tvRootNotice.setVisibility(View.VISIBLE);
                        tvRootTag.setVisibility(View.VISIBLE);
                        tvRootTag.setText(getString(R.string.card_bag_check_tag_valid));
                        tvRootNotice.setClickable(true);
                        tvRootNotice.setText(getString(R.string.card_bag_check_invalid));
                        mOutMoreLayout.setVisibility(View.GONE);
                    } else { // 数据为0
                        mOutMoreLayout.setVisibility(View.VISIBLE);
                        checkOtherTag.setText(getString(R.string.card_bag_check_tag_valid));
                        tvOutCheckOther.setText(getString(R.string.card_bag_check_invalid));
                        hideListRootView();
                    }
                }

                break;
            // Retry screen: the network-error image and text are shown and the list, header,
            // footer and both out-of-list links are hidden.
            case LOAD_FAILED:
                DMLog.d(TAG, "LOAD_FAILED");
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));

                mPullFreshView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);

                viewBaseInfo.setVisibility(View.GONE);
                hideListRootView();
                mOutMoreLayout.setVisibility(View.GONE);
                mNoDataAddCard.setVisibility(View.GONE);
                break;
            // No cards: the empty view shows a no-card image and a per-type hint, and the
            // empty-screen bind link and the link to other cards are shown.
            case EMPTY:
                DMLog.d(TAG, "EMPTY");
                mPullFreshView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);

                mEmptyView.hideProgress();
                mEmptyView.setContentVisible(View.GONE);
                mEmptyView.setSubContentVisible(View.VISIBLE);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setImage(R.drawable.common_ic_empty_no_vip_card); // 先设置会员卡的内容
                mEmptyView.setVisibility(View.VISIBLE);
                viewBaseInfo.setVisibility(View.GONE);

                // 按卡类型显示引导文案
                if (cardType == CARD_VALID) { // 有效卡
                    mEmptyView.setSubContent(getString(R.string.card_bag_valid_empty));
                } else if (cardType == 2) { // 全球卡
                    mEmptyView.setSubContent(getString(R.string.card_bag_valid_empty_global));
                } else if (cardType == 3) {
                    mEmptyView.setSubContent(getString(R.string.card_bag_valid_empty_priberix));
                } else if (cardType == 7) {
                    mEmptyView.setSubContent(getString(R.string.card_bag_valid_empty_xinbai));
                }
                hideListRootView();
                mNoDataAddCard.setVisibility(View.VISIBLE);
                mOutMoreLayout.setVisibility(View.VISIBLE);
                checkOtherTag.setText(getString(R.string.card_bag_check_tag_valid));
                tvOutCheckOther.setText(getString(R.string.card_bag_check_invalid));
                showTopBaseView();

                break;
        }
    }

    /**
     * Replays the header's translate-and-fade animation each time it is shown by a successful or
     * empty load.
     */
    private void showTopBaseView() {
        Animation animation = AnimationUtils.loadAnimation(getContext(),  R.anim.mine_anim_view_translate_alpha_animtion_1);
        viewBaseInfo.setVisibility(View.VISIBLE);
        viewBaseInfo.startAnimation(animation);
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
     * Types other than CARD_VALID open their trade details. For CARD_VALID the target depends on
     * isPwdSetted: change-password page if one exists, set-password page if not; pushFlow is
     * called before either forward.
     */
    @Override
    public void clickMenuTitle() {
        if (cardType != CARD_VALID) {
            navigator.forward("app://CardTradeDetailPage?mCardType=" + cardType); // 查看卡明细
            return;
        }
        if (isPwdSetted) { // 修改密码
            getNavigator().pushFlow();
            getNavigator().forward("app://DMPaySetPasswordPage?type=" + 2);
        } else {
            getNavigator().pushFlow();
            getNavigator().forward("app://DMPayCodePage?type=" + 0); // 设置支付密码页面
        }
    }


    /**
     * 1.检测是否已设置支付密码
     * 2.设置菜单标题
     */
    private void checkPayPwd() {
        // Asks, for the current user's login id, whether a pay password exists. Success means it
        // does; error 5005 means it does not; any other error leaves the menu title and
        // isPwdSetted unchanged.
        VerifyPayPasswordExistParams params = new VerifyPayPasswordExistParams(UserManager.getInstance().getUserInfo().loginId);
        Map<String, String> paramsMap = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist",
            params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, paramsMap, BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onSuccess(BasePo result) {
                isPwdSetted = true;
                mCustomActionBar.setMenuTitle("修改支付密码");
                mCustomActionBar.setMenuTitleVisible(true);
            }
            @Override
            public void onError(String errorCode, String errorMsg) {
                // 5005未设置密码
                if ("5005".equals(errorCode)) {
                    isPwdSetted = false;
                    mCustomActionBar.setMenuTitle("设置支付密码");
                    mCustomActionBar.setMenuTitleVisible(true);
                }
            }

            @Override
            public void onLoading() {

            }
        });
    }

    /**
     * 把参数拼接到地址后面
     */
    public static String getUrlWithParams(String url, Map<String, Object> map) {
        // A null URL, null map or empty map returns the URL unchanged.
        if (url == null || map == null || map.size() == 0) {
            return url;
        }
        String prefix;
        // For an http address with '#', the joiner depends on the part from '#' on: '&' if it
        // already has a ':', else ':'. Other addresses get '&' when they already contain '?', else
        // '?'.
        if (url.startsWith("http") && url.contains("#")) {
            // 带 # 的 http 地址
            prefix = url.substring(url.indexOf("#")).contains(":") ? url + "&" : url + ":";
        } else {
            prefix = url.contains("?") ? url + "&" : url + "?";
        }
        // The map is encoded by UrlEncoder; a HashMap gives no fixed order, so the parameter order
        // in the result can vary.
        return prefix + UrlEncoder.encodeObjParams(map);
    }

}
