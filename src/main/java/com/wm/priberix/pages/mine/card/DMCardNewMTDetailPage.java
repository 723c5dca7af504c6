/*
 * Shows a paged list of the user's cards, either valid or invalid, with a header for an account
 * balance and its links, a bind-card footer and a load-more footer. onPageInit builds the views
 * and checks the pay password; onPageDidForwardToMe loads the first page. loadCardData posts a
 * request whose listener fills the header, sets mTotalCount, and merges the page into cardInfoList
 * or cardInvalidList through notifyListData. setEmptyViewState and updateRootViewState then choose
 * among the empty view, the loading footer and the "check other" prompts. Scrolling to the bottom
 * asks for the next page while fewer than mTotalCount cards are held, and a long press unbinds a
 * card after a confirm dialog.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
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
import com.wm.priberix.business.event.RefreshEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.http.param.cardpackage.CardBagMTParams;
import com.priberix.mine.request.card.CardUnbindParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.web.CommonWebViewPage;
import com.wm.priberix.views.common.holder.HolderAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The page is its own listener for header and footer clicks, list item clicks and long clicks, and
 * the action bar's back and menu-title callbacks.
 */
public class DMCardNewMTDetailPage extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {

    private static final String TAG = DMCardNewMTDetailPage.class.getSimpleName();

    /**
     * Card-list kinds: the value is sent as the list type in CardBagMTParams and picks which list,
     * header and prompt labels are used.
     */
    public static final int CARD_VALID   = 1;
    public static final int CARD_INVALID = -1;

    /**
     * Footer placed below the add-card footer; it shows a progress image while more pages remain,
     * or a tag and a clickable notice once everything is loaded.
     */
    private View LoadMoreLayout;
    private JazzyListView mListView;
    private HolderAdapter mAdapter;

    private View       headView;
    private TextView   mAddMTCardLayout;
    private CustomActionBar mCustomActionBar;

    private TextView  checkOtherTag;
    private TextView  tvOutCheckOther;
    private TextView mDigitalMoney;

    private TextView tvRootNotice;
    private TextView tvRootTag;
    private GAEmptyView mEmptyView;
    private GAImageView mGifView;
    private LinearLayout mOutMoreLayout;

    protected EmptyStatus status = EmptyStatus.LOADING;

    /**
     * Cards accumulated across pages for the valid list; the invalid list keeps its own copy, and
     * the adapter shows whichever list was last passed to updateAdapterData.
     */
    private List<CardInfo> cardInfoList;
    private List<CardInfo> cardInvalidList;
    /**
     * Link targets copied from the latest valid-card response; they stay empty until that response
     * arrives, and taps on their views are ignored while empty.
     */
    private String         mBindUrl;
    private String         mDigitalGoDetail;
    private String         mDigitalGoPay;
    private GAImageView headViewIcon;
    /**
     * Adapter position of the last visible row, header included, refreshed on every scroll
     * callback and read when scrolling stops.
     */
    private int            lastIndex          = 0;
    /**
     * Set in onLoading and cleared on success or error, so a scroll stop during a request does not
     * start a second next-page request.
     */
    private boolean        isLoading          = false;
    /**
     * Card total reported by the server; compared with the held list size to decide whether
     * another page exists.
     */
    private int  mTotalCount = 0;
    private int  mCurCareType = CARD_VALID; //默认加载CARD_VALID
    /**
     * Next page to request on scroll: reset to 2 by a refresh that returned cards and raised by
     * one after each non-empty next page.
     */
    private int  mCurrentPage = 1;
    /**
     * Filled by checkPayPwd and read by clickMenuTitle to choose the password page; it is false
     * until a response sets it.
     */
    private boolean isPwdSetted;

    public DMCardNewMTDetailPage(Context context) {
        super(context);
    }

    /**
     * Each time the page comes to the front, the password state is checked again and the first
     * page is reloaded with loadType 1, replacing the held list.
     */
    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        checkPayPwd();
        loadCardData(mCurCareType, 1, CARD_VALID);
    }

    @Override
    public void onPageInit() {
        // The lists must exist before setEmptyViewState, because its LOADING case logs
        // cardInfoList.size().
        super.onPageInit();
        cardInfoList = new ArrayList<>();
        cardInvalidList = new ArrayList<>();
        initView();
        setOnListener();
        // Without a network only the failure view is shown; with one, the progress view stays up
        // until the load started in onPageDidForwardToMe answers.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
            setEmptyViewState(EmptyStatus.LOADING);
            checkPayPwd();
        }
    }

    private void initView() {
        initListView();

        // The retry button reloads page 1 of the current kind as a refresh.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadCardData(mCurCareType, 1, CARD_VALID);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initListView() {
        // The header is inflated without a parent and added as a list header, so it takes list
        // position 0; its three links are routed to onClick.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.card_bag_mt_second_list_head, null);
        headView.findViewById(R.id.cardbag_use_rules).setOnClickListener(this);
        headView.findViewById(R.id.card_bag_digital_go_detail).setOnClickListener(this);
        headView.findViewById(R.id.card_bag_digital_go_pay).setOnClickListener(this);
        mDigitalMoney = (TextView) headView.findViewById(R.id.card_bag_mt_digtal_money);
        headViewIcon = (GAImageView) headView.findViewById(R.id.card_bag_mt_digtal_icon);
        // Because the header sits at position 0, the item handlers subtract 1 to reach adapter
        // indexes.
        mListView.addHeaderView(headView);
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.card_add_mt_foot_view, null);
        mAddMTCardLayout = (TextView) footView.findViewById(R.id.card_add_mt_tv);
        Drawable addCoup = getResources().getDrawable(R.drawable.select_address_create_icon2);
        mAddMTCardLayout.setCompoundDrawablesWithIntrinsicBounds(addCoup, null, null, null);
        mAddMTCardLayout.setOnClickListener(this);

        // Two footers are added in order: the add-card link first, then the load-more layout.
        mListView.addFooterView(footView);
        LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.card_package_item_bottom, null);
        tvRootNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
        tvRootTag = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_notice);
        mGifView = (GAImageView) LoadMoreLayout.findViewById(R.id.card_progress);
        mListView.addFooterView(LoadMoreLayout);
        // Load-more widgets start hidden until a response decides which state they show.
        hideRootView();
        // Each CardInfo row is drawn by CardMTViewHolder through the shared HolderAdapter.
        mAdapter = new HolderAdapter(getContext());
        mAdapter.setHolderType(CardMTViewHolder.class);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With the header at position 0, position mAdapter.getCount() is the adapter's
                // last item. The next page is requested only when scrolling stops with that row or
                // a footer below it at the bottom of the visible area.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastIndex >= mAdapter.getCount()) {
                    // Example: mTotalCount 45 with 40 valid cards held requests page mCurrentPage
                    // as an append; 45 held only logs that nothing more exists.
                    if (mCurCareType == CARD_VALID
                            && mTotalCount <= cardInfoList.size()) { //没有更多数据
                        DMLog.d(TAG, "没有更多数据了CARD_VALID");
                    } else if (mCurCareType == CARD_INVALID
                            && mTotalCount <= cardInvalidList.size()) {
                        DMLog.d(TAG, "没有更多数据了CARD_INVALID");
                    } else if (!isLoading) {
                        loadCardData(mCurCareType, 2, mCurrentPage);
                    }
                } else  {
                    // Any other scroll state, and a stop above the last row, hides the out-more
                    // prompt.
                    mOutMoreLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 3 and visibleItemCount 6 give lastIndex 8; with 8
                // cards plus the header, position 8 is the last card, so stopping there triggers a
                // load.
                lastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void setOnListener() {
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);
        tvOutCheckOther.setOnClickListener(this);
        tvRootNotice.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }


    /**
     * State while more pages remain: progress image and a loading text that cannot be tapped.
     */
    private void showRootLoadingView() {
        mGifView.setVisibility(View.VISIBLE);
        tvRootNotice.setVisibility(View.VISIBLE);
        tvRootTag.setVisibility(View.GONE);
        tvRootNotice.setClickable(false);
        tvRootNotice.setText(getString(R.string.card_bag_loading_data));
    }


    /**
     * State once all cards are loaded and the list is not empty; the notice becomes tappable and
     * onClick sends it to the invalid-card page.
     */
    private void showRootCheckOtherView(String showTag, String showNotice) {
        mGifView.setVisibility(View.GONE);
        tvRootNotice.setVisibility(View.VISIBLE);
        tvRootTag.setVisibility(View.VISIBLE);
        tvRootTag.setText(showTag);
        tvRootNotice.setClickable(true);
        tvRootNotice.setText(showNotice);
    }

    private void hideRootView() {
        mGifView.setVisibility(View.GONE);
        tvRootNotice.setVisibility(View.GONE);
        tvRootTag.setVisibility(View.GONE);
    }

    /**
     * Separate prompt outside the list footers, used when the list has no cards.
     */
    private void showOutMoreLayout(String showTag, String showNotice) {
        mOutMoreLayout.setVisibility(View.VISIBLE);
        checkOtherTag.setText(showTag);
        tvOutCheckOther.setText(showNotice);
    }

    private void hideOutMoreLayout() {
        mOutMoreLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Views whose ids are not listed fall through without action.
        switch (view.getId()) {
            case R.id.cardbag_use_rules:
                // Opens the help URL from ApiConfig in the shared web-view page, passing this
                // page's store and vendor ids.
                CommonWebViewPage.actionToHomePageAct(this.navigator, ApiConfig.MeitongCardHelpUrls.helpPageUrl, 11, this.pageStoreId, this.pageVenderId);
                break;
            case R.id.card_add_mt_tv:
                // The three link taps do nothing until a valid-card response has filled their
                // URLs.
                if (!StringUtil.isEmpty(mBindUrl)) {
                    getNavigator().forward(mBindUrl);
                }
                break;
            case R.id.card_bag_digital_go_detail:
                if (!StringUtil.isEmpty(mDigitalGoDetail)) {
                    getNavigator().forward(mDigitalGoDetail);
                }
                break;
            case R.id.card_bag_digital_go_pay:
                if (!StringUtil.isEmpty(mDigitalGoPay)) {
                    getNavigator().forward(mDigitalGoPay);
                }
                break;
            // Both "check other" prompts lead to the same invalid-card page whatever mCurCareType
            // is.
            case R.id.package_check_other:
            case R.id.package_loading_data:
                getNavigator().forward("app://DMCardMTInvalidPage");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Position 0 is the header and opens nothing.
        if (position == 0) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }
        // Only a non-null card whose tradeEnable was set in handleCardData opens its trade detail,
        // with card type, outer number and mt type as query parameters.
        CardInfo card = (CardInfo) mAdapter.getItemAt(position - 1);
        if (card != null) {
            if (card.tradeEnable) {
                navigator.forward("app://CardTradeDetailPage?mCardType=" + card.cardType + "&cardNo=" + card.cardOuterNo + "&mtType=" + card.mtType);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so the header press causes no following click
        // either.
        if (position == 0) {
            return true;
        }
        CardInfo card = (CardInfo) mAdapter.getItemAt(position - 1);
        if (card != null) {
            // A card with status -1 gets the delete wording, any other the unbind wording; the
            // left button is labelled with the cancel string and the right with the confirm
            // string, matching confirmDialog where only the right button unbinds.
            String titleStr = getString(R.string.card_bag_unbind_comfirm_label);
            String okBtnStr = getString(R.string.cancel);
            String cancelBtnStr = getString(R.string.common_confirm);
            confirmDialog(card.getStatus() == -1 ? getString(R.string.card_bag_delete_comfirm_label) : titleStr,
                    okBtnStr, cancelBtnStr, card);
        }
        return true;
    }

    /**
     * careType is 1 or -1, loadType 1 replaces the held list and 2 appends, page is the page
     * number, and the page size is fixed at "20". The listener captures these values, so each
     * response is handled with the arguments of its own request.
     */
    private void loadCardData(final int careType, final int loadType, final int page) {//1有效卡包-1无效卡包
        CardBagMTParams mtCardParams = new CardBagMTParams(page, "20", careType);
        // Request headers are built for the "thirdcard/cardlist" method and posted to the pay URL,
        // with the reply parsed as RespCardData.
        final Map<String, String> headers = ApiClientRequestParams.getClientRequestParam(getContext(), "thirdcard/cardlist", mtCardParams);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, headers, RespCardData.class, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                handleCardData((RespCardData) obj);
            }
            @Override
            public void onLoading() {
                isLoading = true;
            }


            private void handleCardData(RespCardData mRespCardData) {
                // Only the valid kind shows the balance header and the add-card footer; the
                // invalid kind hides both.
                if (careType == CARD_VALID) {
                    headView.setVisibility( View.VISIBLE);
                    if (!StringUtil.isEmpty(mRespCardData.accountIcon)) {
                        // The account icon is loaded as a 34dp square converted to pixels.
                        int size = AndroidUtil.dp2px(getContext(), 34);
                        headViewIcon.setNormalImageUrl(mRespCardData.accountIcon, size, size);
                    }
                    String amount = mRespCardData.amount;
                    String text =  String.format(getContext().getResources().getString(R.string.cardbag_item_money_text), amount);
                    // The formatted text must contain "¥"; without a "." after it the integer part
                    // runs to the end of the text. For "Balance ¥12.50", foot is 8 and end is 11, giving
                    // spans 0–8 for the label, 8–9 for "¥", 9–11 for "12" and 11–14 for ".50".
                    int foot = text.indexOf("¥");
                    int end = text.indexOf(".");
                    if (end < 0) {
                        end = text.length();
                    }
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.cardbag_money_name),0,foot,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_head1),foot,foot+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_int_4),foot+1,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_head1),end,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mDigitalMoney.setText(spannableString);
                    mDigitalGoDetail = mRespCardData.tradeUrl;
                    mDigitalGoPay = mRespCardData.chargeUrl;
                    mBindUrl = mRespCardData.bindUrl;
                    if (!StringUtil.isEmpty(mRespCardData.bindDesc)) {
                        mAddMTCardLayout.setText(mRespCardData.bindDesc);
                    }
                    mAddMTCardLayout.setVisibility(View.VISIBLE);
                } else {
                    headView.setVisibility(View.GONE);
                    mAddMTCardLayout.setVisibility(View.GONE);
                }

                // When the response allows trading, every card in this page is marked tappable;
                // otherwise the parsed flags are left as they are.
                if (mRespCardData.tradeEnabled == 1 && mRespCardData.cardList != null && mRespCardData.cardList.size() > 0) {
                    for (CardInfo card : mRespCardData.cardList) {
                        card.tradeEnable = true;
                    }
                }
                if (mRespCardData != null) {
                    // The total is stored before merging, because showLoadCompleteViewState
                    // compares the list size with mTotalCount.
                    upadteTotalCount(mRespCardData, careType, loadType);
                    notifyListData(mRespCardData.cardList, loadType, careType, page);
                }

                // Clearing the flag only after merging keeps a scroll stop from requesting the
                // same page again.
                isLoading = false;
                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String errorCode, String message) {
                // On failure a one-second toast shows the message, and the failure view hides the
                // list even if pages were already loaded.
                showAlertToast(message, 1000);
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                isLoading = false;
            }
        });
    }

    /**
     * The valid kind takes cardNum from every response; the invalid kind only on a refresh, with a
     * null card list giving 0. The action bar title follows each response.
     */
    private void upadteTotalCount(RespCardData mRespCardData, int careType, int loadType) {
        if (careType == CARD_VALID) {
            mTotalCount = mRespCardData.cardNum;
        } else if (careType == CARD_INVALID && loadType == 1) {
            if (mRespCardData.cardList != null) {
                mTotalCount = mRespCardData.cardNum;
            } else {
                mTotalCount = 0;
            }
        }
        mCustomActionBar.setTitle(mRespCardData.title);
        DMLog.d(TAG, "卡包类型: " + careType + " 总数: " + mTotalCount);
    }


    /**
     * The mCurrentPage parameter shadows the field, so the field is changed through this. Example:
     * a refresh with 20 cards sets the next page to 2, a non-empty next page raises it to 3, and
     * an empty page leaves it unchanged.
     */
    private void notifyListData(List<CardInfo> cardInfo, int loadType, int careType, int mCurrentPage) {
        switch(careType) {
            case CARD_VALID://调有效卡包
                if (loadType == 1) {//1是下拉刷新
                    // Clearing before adding keeps a repeated refresh from duplicating rows.
                    cardInfoList.clear();
                    if (cardInfo != null && cardInfo.size() != 0) {
                        cardInfoList.addAll(cardInfo);
                        DMLog.d(TAG, "type: " + careType + " CARD_INVALID下拉加载成功,有数据");
                        updateAdapterData(cardInfoList);
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        this.mCurrentPage = 2;
                    } else {
                        DMLog.d(TAG, "type: " + careType + " CARD_INVALID下拉加载成功,但数据为空");
                        // An empty refresh still pushes the cleared list so old rows disappear
                        // before the EMPTY state is shown.
                        updateAdapterData(cardInfoList);
                        setEmptyViewState(EmptyStatus.EMPTY);
                    }
                }
                if (loadType == 2) {
                    if (cardInfo != null && cardInfo.size() != 0) {
                        DMLog.d(TAG, "type: " + careType + " CARD_INVALID上拉加载成功，有数据");
                        cardInfoList.addAll(cardInfo);
                        this.mCurrentPage++;
                    } else {
                        DMLog.e(TAG, "type: " + careType + " CARD_INVALID上拉加载成功，但数据为空");
                    }
                    // The adapter is updated even for an empty page so LOAD_SUCCESS can recompute
                    // the footer state.
                    updateAdapterData(cardInfoList);
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                }
                break;
            case CARD_INVALID:
                if (loadType == 1) {//1是下拉刷新
                    cardInvalidList.clear();
                    if (cardInfo != null && cardInfo.size() != 0) {
                        cardInvalidList.addAll(cardInfo);
                        DMLog.d(TAG, "type: " + careType + " CARD_INVALID下拉加载成功,有数据");
                        updateAdapterData(cardInvalidList);
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        this.mCurrentPage = 2;
                    } else {
                        DMLog.d(TAG, "type: " + careType + " CARD_INVALID下拉加载成功,但数据为空");
                        updateAdapterData(cardInvalidList);
                        setEmptyViewState(EmptyStatus.EMPTY);
                    }
                }
                if (loadType == 2) {
                    if (cardInfo != null && cardInfo.size() != 0) {
                        DMLog.d(TAG, "type: " + careType + " CARD_INVALID上拉加载成功，有数据");
                        cardInvalidList.addAll(cardInfo);
                        this.mCurrentPage++;
                    } else {
                            // An empty next page after invalid cards were already held hides the
                            // out-more prompt and refreshes the footer state.
                            if (cardInvalidList.size() > 0) {
                                hideOutMoreLayout();
                                updateRootViewState(EmptyStatus.LOAD_SUCCESS);//显示加载完成试试
                            }
                        DMLog.e(TAG, "type: " + careType + " CARD_INVALID上拉加载成功，但数据为空");
                    }
                    updateAdapterData(cardInvalidList);
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                }
                break;
        }
    }

    private void updateAdapterData(List<CardInfo> list) {
        // The list is handed to the adapter and then redrawn.
        mAdapter.setItems(list);
        mAdapter.notifyDataSetChanged();
    }

    private void unBindCard(final CardInfo card) {
        // Sends the card id and card type to the "wellet/wmUnbind" method; the progress text says
        // unbinding for status 1 and deleting otherwise.
        CardUnbindParams unbindParams = new CardUnbindParams(card.getId(), card.cardType);
        final Map<String, String> headers = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/wmUnbind", unbindParams);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, headers, RespUnbind.class, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                handleUnbindResult((RespUnbind) obj);
            }

            @Override
            public void onLoading() {
                if (card.getStatus() == 1) {
                    showDialog(getString(R.string.card_bag_unbinding));
                } else {
                    showDialog(getString(R.string.card_bag_deleteing));
                }
            }

            private void handleUnbindResult(RespUnbind mRespUnbind) {
                // The progress dialog is closed before the success toast, whose wording follows
                // the same status -1 rule as the confirm dialog.
                dismissDialog();
                String successTag = getString(R.string.card_bag_unbind_success);
                successTag = card.getStatus() == -1 ? getString(R.string.card_bag_delete_success) : successTag;
                ToastUtil.showSuccessToast(getContext(), successTag, 0);
                // After an unbind the first page is reloaded, and a RefreshEvent(true) is posted
                // on the default EventBus for other subscribers.
                loadCardData(mCurCareType, 1, CARD_VALID);
                EventBus.getDefault().post(new RefreshEvent(true));
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissDialog();
                // Error code 3001 shows a fixed string resource instead of the server message;
                // every error toast lasts two seconds.
                if ("3001".equals(errorCode)) {
                    showAlertToast(getString(R.string.card_bag_using_tag_label), 2000);
                } else {
                    showAlertToast(message, 2000);
                }
            }

        });
    }

    private void confirmDialog(String title, String okBtn, String cancelBtn, final CardInfo card) {
        // The page's context must be a BaseActivity, or this cast throws a ClassCastException. The
        // dialog is final so both button listeners can dismiss it.
        final CommonDialog dialog = new CommonDialog((BaseActivity) getContext());
        dialog.setContent(title);
        dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        dialog.setLeftButton(okBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The right button unbinds the card before dismissing; the left button only dismisses.
        dialog.setRightButton(cancelBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                unBindCard(card);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    /**
     * Switches visibility between the list and mEmptyView, then passes the state on to
     * updateRootViewState for the footer prompts; LOADING leaves the footers untouched.
     */
    private void setEmptyViewState(EmptyStatus status) {
        switch (status) {
            case LOADING:
                DMLog.d(TAG, "LOADING");
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                DMLog.d(TAG, "cardInfoList.size:>>>>>>>>>>>>" + cardInfoList.size());
                break;
            case LOAD_SUCCESS:
                DMLog.d(TAG, "LOAD_SUCCESS");
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                updateRootViewState(EmptyStatus.LOAD_SUCCESS);
                break;
            case LOAD_FAILED:
                DMLog.d(TAG, "LOAD_FAILED");
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                mListView.setVisibility(View.GONE);
                updateRootViewState(EmptyStatus.LOAD_FAILED);
                break;
            case EMPTY:
                DMLog.d(TAG, "EMPTY");
                mEmptyView.hideProgress();
                // Only the invalid kind replaces the list with an empty illustration; the valid
                // kind keeps the list visible so the header and the add-card footer stay
                // reachable.
                if (mCurCareType == CARD_INVALID) {
                    mListView.setVisibility(View.GONE);
                    mEmptyView.setContentVisible(View.GONE);
                    mEmptyView.setButtonVisible(View.GONE);
                    mEmptyView.setSubContentVisible(View.VISIBLE);

                    mEmptyView.setImage(R.drawable.icon_empty_no_vip_card);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setSubContent(getString(R.string.card_bag_invalid_empty));
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
                updateRootViewState(EmptyStatus.EMPTY);
                break;
            default:
                break;
        }
    }

    /**
     * EMPTY shows the out-more prompt labelled for the current kind, LOAD_SUCCESS picks a footer
     * by list size, and LOAD_FAILED hides both; other states change nothing.
     */
    private void updateRootViewState(EmptyStatus state) {
        if (state == EmptyStatus.EMPTY) {//隐藏RootView
            hideRootView();
            if (mCurCareType == CARD_VALID) {
                showOutMoreLayout(getString(R.string.card_bag_check_tag_valid), getString(R.string.card_bag_check_invalid_mt));
            } else if (mCurCareType == CARD_INVALID) {
                showOutMoreLayout(getString(R.string.card_bag_check_tag_invalid), getString(R.string.card_bag_check_valid));
            }
        } else if (state == EmptyStatus.LOAD_SUCCESS) {
            if (mCurCareType == CARD_VALID) {
                showLoadCompleteViewState(cardInfoList, CARD_VALID,  getString(R.string.card_bag_check_tag_valid), getString(R.string.card_bag_check_invalid_mt));
            } else if(mCurCareType == CARD_INVALID) {
                showLoadCompleteViewState(cardInvalidList, CARD_INVALID, getString(R.string.card_bag_check_tag_invalid), getString(R.string.card_bag_check_valid));
            }
        } else if (state == EmptyStatus.LOAD_FAILED) {
            hideRootView();
            hideOutMoreLayout();
        }
    }

    private void showLoadCompleteViewState(List<CardInfo> cardList, int careType, String tag, String notice) {
        DMLog.d(TAG, "SIZE: " + cardList.size() + " " +mTotalCount + " " + careType + " tag" + tag + " " + notice);
        // Example: 20 cards with a total of 45 show the loading footer; 45 of 45 show the
        // check-other footer; 0 of 0 show the out-more prompt instead.
        if (cardList.size() < mTotalCount) {
            showRootLoadingView();
            hideOutMoreLayout();
        } else {
            if (cardList.size() == 0) {
                showOutMoreLayout(tag, notice);
                hideRootView();
            } else {
                showRootCheckOtherView(tag, notice);
                hideOutMoreLayout();
            }
        }
    }

    @Override
    public View getActionBarView() {
        // The framework places this custom action bar at the top of the page.
        return mCustomActionBar;
    }

    @Override
    public void back() {
        backward();
    }

    @Override
    public void clickMenuTitle() {
        // Both branches push a flow before forwarding: a set password leads to the set-password
        // page with type 2, otherwise to the pay-code page with type 0.
        if (isPwdSetted) {
            getNavigator().pushFlow();
            getNavigator().forward("app://DMPaySetPasswordPage?type=2");
        } else {
            getNavigator().pushFlow();
            getNavigator().forward("app://DMPayCodePage?type=0");
        }
    }

    private void checkPayPwd() {
        // Posts the login id to the "wellet/aIsExist" method. Any success counts as a set
        // password; only error 5005 marks it as not set, and other errors leave the menu title as
        // it was.
        VerifyPayPasswordExistParams params = new VerifyPayPasswordExistParams(UserManager.getInstance().getUserInfo().loginId);
        Map<String, String> headers = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, headers, BasePo.class, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                handlePwdExist((BasePo) obj);
            }

            private void handlePwdExist(BasePo basePo) {
                isPwdSetted = true;
                mCustomActionBar.setMenuTitle("修改支付密码");
                mCustomActionBar.setMenuTitleVisible(true);
            }

            @Override
            public void onError(String errorCode, String message) {
                if("5005".equals(errorCode)) {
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
}
