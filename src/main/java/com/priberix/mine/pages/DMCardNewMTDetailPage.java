/*
 * Shows a card-bag page that lists one type of card, valid or invalid, loaded 20 at a time from
 * the pay endpoint. For valid cards it also shows a header with a balance and links, and an
 * add-card footer. onPageInit builds the views and checks whether a pay password exists.
 * onPageDidForwardToMe loads the first page, and scrolling to the end loads further pages. Each
 * load's callback updates the header, the server total, the card list, and the empty-view and
 * footer states, which are all driven by the shared fields mCurCareType, mTotalCount, mCurrentPage
 * and isLoading. A long press confirms unbinding a card, then page 1 is reloaded and other modules
 * are told to refresh.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.module.event.RefreshModuleEvent;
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
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.http.param.cardpackage.CardBagMTParams;
import com.priberix.mine.request.card.CardUnbindParams;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.dto.cardbag.CardInfo;
import com.wm.priberix.dto.cardbag.RespCardData;
import com.wm.priberix.business.dto.cardbag.RespUnbind;
import com.wm.priberix.pages.mine.card.CardMTViewHolder;
import com.priberix.mine.view.card.HolderViewAdapter;
import com.priberix.mine.view.user.UserManager;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 卡包页
 */
public class DMCardNewMTDetailPage extends BasePage implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {

    private static final String TAG = DMCardNewMTDetailPage.class.getSimpleName();
    /**
     * Sent as the state of a card-list request; it picks which local list, total and labels apply.
     */
    public static final int CARD_INVALID = -1;
    // 有效卡
    public static final int CARD_VALID = 1;
    private CustomActionBar mCustomActionBar;
    private JazzyListView mListView;
    private HolderViewAdapter mAdapter;
    protected EmptyStatus status = EmptyStatus.LOADING;
    // 存储已加载的所有数据
    private List<CardInfo> cardInfoList;
    /**
     * Invalid-card counterpart of cardInfoList. Both lists are created in onPageInit and are
     * cleared only by a first-page load of their own type.
     */
    private List<CardInfo> cardInvalidList;
    /**
     * Last visible list position, counting the header and footers. onScroll updates it and the
     * idle-scroll check reads it.
     */
    private int lastIndex = 0;
    /**
     * True from a request's onLoading until its success or error, so that a second load-more is
     * not sent while one is running.
     */
    private boolean isLoading = false;
    private GAEmptyView mEmptyView;
    /**
     * Card total reported by the server. Comparing it with the loaded list size decides whether
     * more pages exist.
     */
    private int mTotalCount = 0;
    private int mCurCareType = DMCardNewMTDetailPage.CARD_VALID;
    /**
     * Next page to request on load-more. It is set to 2 after a non-empty first page and
     * incremented after each non-empty further page.
     */
    private int mCurrentPage = 1;
    private TextView mAddMTCardLayout;
    private GAImageView mGifView;
    private LinearLayout mOutMoreLayout;
    private TextView checkOtherTag;
    private TextView tvOutCheckOther;
    private TextView tvRootTag;
    private TextView tvRootNotice;
    private View LoadMoreLayout;

    private View headView;
    private GAImageView headViewIcon;
    private TextView mDigitalMoney;
    /**
     * mDigitalGoDetail, mDigitalGoPay and mBindUrl come from the latest valid-type response; their
     * click handlers do nothing while they are empty.
     */
    private String mDigitalGoDetail;
    private String mDigitalGoPay;
    private String mBindUrl;

    /**
     * Set by checkPayPwd and read by clickMenuTitle to pick the password page.
     */
    private boolean isPwdSetted;

    public DMCardNewMTDetailPage(Context pageContext) {
        super(pageContext);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Every arrival at the page rechecks the password and reloads page 1 as a fresh load
        // (loadState 1), which replaces the cards already loaded.
        checkPayPwd();
        loadCardData(mCurCareType, 1, 1);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // The lists must exist before initView, because callbacks and setEmptyViewState read them.
        cardInfoList = new ArrayList<CardInfo>();
        cardInvalidList = new ArrayList<CardInfo>();
        initView();
        setOnListener();
        // When offline, the failed state is shown, and its retry button reloads page 1.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOADING);
            checkPayPwd();
        } else {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        }
    }

    private void initView() {
        initListView();
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadCardData(mCurCareType, 1, 1);
            }
        });
    }

    private void initListView() {
        // 添加头部和尾部固定数據
        headView = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_card_bag_mt_second_list_head, null);
        headView.findViewById(R.id.cardbag_use_rules).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<String, Object>();
                // The help page gets these params both in its URL query and as navigation extras.
                params.put("webType", String.valueOf(11));
                params.put("pageStoreId", pageStoreId);
                params.put("pageVenderId", pageVenderId);
                navigator.forward(getUrlWithParams(ApiData.CardHelpAddr.URL, params), params);
            }
        });
        headView.findViewById(R.id.card_bag_digital_go_detail).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(mDigitalGoDetail)) {
                    getNavigator().forward(mDigitalGoDetail);
                }
            }
        });
        headView.findViewById(R.id.card_bag_digital_go_pay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(mDigitalGoPay)) {
                    getNavigator().forward(mDigitalGoPay);
                }
            }
        });
        mDigitalMoney = ((TextView) headView.findViewById(R.id.card_bag_mt_digtal_money));
        headViewIcon = (GAImageView) headView.findViewById(R.id.card_bag_mt_digtal_icon);
        // The header and both footers are added before setAdapter, which older Android versions
        // require.
        mListView.addHeaderView(headView);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_card_add_mt_foot_view, null);
        mAddMTCardLayout = (TextView) view.findViewById(R.id.card_add_mt_tv);
        Drawable d = getResources().getDrawable(R.drawable.mine_ic_select_address_create_icon2);
        mAddMTCardLayout.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

        mAddMTCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(mBindUrl)) {
                    getNavigator().forward(mBindUrl);
                }
            }
        });
        // Footer order is the add-card row first, then the load-more / check-other row.
        mListView.addFooterView(view);

        LoadMoreLayout = LayoutInflater.from(getContext()).inflate(
                R.layout.mine_layout_card_package_item_bottom, null);
        tvRootNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
        tvRootTag = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_notice);
        mGifView = (GAImageView) LoadMoreLayout.findViewById(R.id.card_progress);
        mListView.addFooterView(LoadMoreLayout);
        // The load-more footer stays hidden until a load result sets its state.
        hideRootView();
        mAdapter = new HolderViewAdapter(getContext());
        mAdapter.setHolderViews(CardMTViewHolder.class);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list has one header, so list position N is adapter item N-1; lastIndex at or
                // past getCount() means the last card row is visible. With 20 cards, cards sit at
                // positions 1 to 20 and the check passes from lastIndex 20 on, footers included.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastIndex >= mAdapter.getCount()) {
                    // Loading stops once the loaded count reaches the server total. Otherwise page
                    // mCurrentPage is requested as a load-more, but not while a request is
                    // running.
                    if (mCurCareType == DMCardNewMTDetailPage.CARD_VALID && mTotalCount <= cardInfoList.size()) {
                        DMLog.d(TAG, "没有更多数据了CARD_VALID");
                    } else if (mCurCareType == DMCardNewMTDetailPage.CARD_INVALID
                            && mTotalCount <= cardInvalidList.size()) {
                        DMLog.d(TAG, "没有更多数据了CARD_INVALID");
                    } else if (!isLoading) {
                        loadCardData(mCurCareType, 2, mCurrentPage);
                    }
                } else {
                    // Any other scroll state, or a stop before the end, hides the outer
                    // check-other layout.
                    mOutMoreLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with first visible position 5 and 8 visible rows, lastIndex is 12.
                lastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void setOnListener() {
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);
        // This view and the footer notice below both open the invalid-card page.
        tvOutCheckOther.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigator.forward("app://DMCardMTInvalidPage");
            }
        });
        tvRootNotice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigator.forward("app://DMCardMTInvalidPage");
            }
        });
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    /**
     * Footer loading state: spinner shown, notice not clickable, so a tap cannot navigate
     * mid-load.
     */
    private void showRootLoadingView() {
        mGifView.setVisibility(View.VISIBLE);
        tvRootNotice.setVisibility(View.VISIBLE);
        tvRootTag.setVisibility(View.GONE);
        tvRootNotice.setClickable(false);
        tvRootNotice.setText(getString(R.string.card_bag_loading_data));
    }

    /**
     * Footer done state: spinner hidden, tag and notice shown, and the notice clickable to open
     * the invalid-card page.
     */
    private void showRootCheckOtherView(String tag, String notice) {
        mGifView.setVisibility(View.GONE);
        tvRootNotice.setVisibility(View.VISIBLE);
        tvRootTag.setVisibility(View.VISIBLE);
        tvRootTag.setText(tag);
        tvRootNotice.setClickable(true);
        tvRootNotice.setText(notice);
    }

    private void hideRootView() {
        mGifView.setVisibility(View.GONE);
        tvRootNotice.setVisibility(View.GONE);
        tvRootTag.setVisibility(View.GONE);
    }

    private void showOutMoreLayout(String tag, String mOutNotice) {
        mOutMoreLayout.setVisibility(View.VISIBLE);
        checkOtherTag.setText(tag);
        tvOutCheckOther.setText(mOutNotice);
    }

    private void hideOutMoreLayout() {
        mOutMoreLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so card rows are shifted by one; position 3 reads adapter item
        // 2.
        if (position == 0) {
            return;
        }
        CardInfo card = (CardInfo) mAdapter.getItem(position - 1);
        // Only cards flagged tradeEnable open the trade detail page. onSuccess sets that flag on
        // every card when the response's tradeEnabled is 1.
        if (card != null && card.tradeEnable) {
            navigator.forward("app://CardTradeDetailPage?mCardType=" + card.cardType + "&cardNo=" + card.cardOuterNo
                    + "&mtType=" + card.mtType);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press on the header is consumed without action.
        if (position == 0) {
            return true;

        }
        final CardInfo card = (CardInfo) mAdapter.getItem(position - 1);
        if (card != null) {
            String title = getString(R.string.card_bag_unbind_comfirm_label);
            // Status -1 gets delete wording and any other status gets unbind wording; confirming
            // sends the same unbind request either way.
            if (card.getStatus() == -1) {
                title = getString(R.string.card_bag_delete_comfirm_label);
            }
            confirmDialog(title, getString(R.string.cancel), getString(R.string.common_confirm),
                    card);
        }
        return true;
    }

    private void loadCardData(final int state, final int loadState, final int currentPage) {
        // Page size is fixed at "20", and state selects valid or invalid cards.
        CardBagMTParams params = new CardBagMTParams(currentPage, "20", state);
        Map<String, String> param = ApiClientRequestParams.getClientRequestParam(getContext(),
                "thirdcard/cardlist", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, param, RespCardData.class,
                new RequestListener<RespCardData>() {
                    @Override
                    public void onSuccess(RespCardData data) {
                        // 顯示view
                        if (state == CARD_VALID) {
                            // The header and add-card footer are shown for valid-type loads and
                            // hidden for every other type.
                            headView.setVisibility(View.VISIBLE);
                            // 下载头部图
                            if (!StringUtil.isEmpty(data.accountIcon)) {
                                // The account icon is requested at 34 dp square, converted to
                                // pixels for this screen.
                                int iconSize = AndroidUtil.dp2px(getContext(), 34);
                                headViewIcon.setNormalImageUrl(data.accountIcon, iconSize, iconSize);
                            }

                            String moneyValue = data.amount;
                            String text = String.format(
                                    getContext().getResources().getString(R.string.cardbag_item_money_text), moneyValue);
                            // The formatted text must contain "¥"; a "." after it is optional.
                            // Without a ".", the integer part runs to the end of the text.
                            // For "X¥12.50" the spans are [0,1) label, [1,2) symbol,
                            // [2,4) integer part and [4,7) point plus decimals.
                            int firstIndex = text.indexOf("¥");
                            int pointIndex = text.indexOf(".");
                            if (pointIndex < 0) {
                                pointIndex = text.length();
                            }
                            SpannableString builder = new SpannableString(text);
                            builder.setSpan(new TextAppearanceSpan(getContext(), R.style.cardbag_money_name), 0,
                                    firstIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_head1),
                                    firstIndex, firstIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_int_4),
                                    firstIndex + 1, pointIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new TextAppearanceSpan(getContext(), R.style.coupon_text_money_head1),
                                    pointIndex, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mDigitalMoney.setText(builder);
                            // These URLs are read later by the header and footer click handlers.
                            mDigitalGoDetail = data.tradeUrl;
                            mDigitalGoPay = data.chargeUrl;
                            mBindUrl = data.bindUrl;

                            if (!StringUtil.isEmpty(data.bindDesc)) {
                                mAddMTCardLayout.setText(data.bindDesc);
                            }
                            mAddMTCardLayout.setVisibility(View.VISIBLE);
                        } else {
                            headView.setVisibility(View.GONE);
                            mAddMTCardLayout.setVisibility(View.GONE);
                        }

                        // 允许交易时，所有卡都可跳转交易详情页
                        if (data.tradeEnabled == 1 && data.cardList != null && data.cardList.size() > 0) {
                            Iterator<CardInfo> iterator = data.cardList.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().tradeEnable = true;
                            }
                        }

                        if (data != null) {
                            // The total is updated before the list, so the footer state compares
                            // the new list size with the new total.
                            upadteTotalCount(data, state, loadState);
                            notifyListData(data.cardList, loadState, state, currentPage);
                        }
                        // isLoading is cleared only after the list is updated, so the next idle
                        // scroll can request the following page.
                        isLoading = false;
                        mListView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoading() {
                        isLoading = true;
                    }

                    @Override
                    public void onError(String errCode, String msg) {
                        // A failure shows the error empty view and hides both footers; cards
                        // loaded earlier stay in their lists.
                        showAlertToast(msg, 1000);
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        isLoading = false;
                    }
                });
    }

    /**
     * For the valid type, cardNum is taken from every response. For the invalid type, it is taken
     * only on a first-page load, and is 0 when that response has no card list. The title is set
     * from every response.
     */
    private void upadteTotalCount(RespCardData cardListEntity, int careType, int loadState) {
        if (careType == DMCardNewMTDetailPage.CARD_VALID) {
            mTotalCount = cardListEntity.cardNum;
        } else if (careType == DMCardNewMTDetailPage.CARD_INVALID && loadState == 1) {
            if (cardListEntity.cardList != null) {
                mTotalCount = cardListEntity.cardNum;
            } else {
                mTotalCount = 0;
            }
        }
        // 更新标题
        mCustomActionBar.setTitle(cardListEntity.title);
        DMLog.d(TAG, "卡包类型: " + careType + " 总数: " + mTotalCount);
    }

    /**
     * loadState 1 replaces the type's list and loadState 2 appends to it. Example: a first page of
     * 20 sets mCurrentPage to 2, a next page of 20 makes it 3, and an empty page leaves it at 3.
     */
    private void notifyListData(List<CardInfo> cardList, int loadState, int cardType, int currentPage) {
        if (cardType == DMCardNewMTDetailPage.CARD_INVALID) {
            if (loadState == 1) {
                cardInvalidList.clear();
                if (cardList == null || cardList.size() == 0) {
                    DMLog.d(TAG, "type: " + cardType + " CARD_INVALID下拉加载成功,但数据为空");
                    updateAdapterData(cardInvalidList);
                    // 如果第一次加载就没有任何数据
                    setEmptyViewState(EmptyStatus.EMPTY);
                } else {
                    DMLog.d(TAG, "type: " + cardType + " CARD_INVALID下拉加载成功,有数据");
                    cardInvalidList.addAll(cardList);
                    updateAdapterData(cardInvalidList);
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    mCurrentPage = 2;
                }
            }
            if (loadState == 2) {
                if (cardList == null || cardList.size() == 0) {
                    // For invalid cards, an empty further page with cards already listed hides the
                    // outer layout and recomputes the footer from the loaded count.
                    if (cardInvalidList.size() > 0) {
                        hideOutMoreLayout();
                        updateRootViewState(EmptyStatus.LOAD_SUCCESS);
                    }
                    DMLog.e(TAG, "type: " + cardType + " CARD_INVALID上拉加载成功，但数据为空");
                } else {
                    DMLog.d(TAG, "type: " + cardType + " CARD_INVALID上拉加载成功，有数据");
                    cardInvalidList.addAll(cardList);
                    mCurrentPage++;
                }
                // The adapter is refreshed and the success state set even when nothing was added,
                // so the footer is recomputed.
                updateAdapterData(cardInvalidList);
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
            }
        } else if (cardType == DMCardNewMTDetailPage.CARD_VALID) {
            if (loadState == 1) {
                cardInfoList.clear();
                if (cardList == null || cardList.size() == 0) {
                    DMLog.d(TAG, "type: " + cardType + " CARD_INVALID下拉加载成功,但数据为空");
                    updateAdapterData(cardInfoList);
                    setEmptyViewState(EmptyStatus.EMPTY);
                } else {
                    DMLog.d(TAG, "type: " + cardType + " CARD_INVALID下拉加载成功,有数据");
                    cardInfoList.addAll(cardList);
                    updateAdapterData(cardInfoList);
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    mCurrentPage = 2;
                }
            }

            if (loadState == 2) {
                if (cardList == null || cardList.size() == 0) {
                    DMLog.e(TAG, "type: " + cardType + " CARD_INVALID上拉加载成功，但数据为空");
                } else {
                    DMLog.d(TAG, "type: " + cardType + " CARD_INVALID上拉加载成功，有数据");
                    cardInfoList.addAll(cardList);
                    mCurrentPage++;
                }
                updateAdapterData(cardInfoList);
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
            }
        }
    }

    /**
     * The same list object is passed on every update, and notifyDataSetChanged makes the list
     * redraw from it.
     */
    private void updateAdapterData(List<CardInfo> data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    private void unBindCard(final CardInfo info) {
        // The request carries the card's id and card type.
        CardUnbindParams mRequestParams = new CardUnbindParams(info.getId(), info.cardType);
        Map<String, String> param = ApiClientRequestParams.getClientRequestParam(getContext(),
                "wellet/wmUnbind", mRequestParams);

        RequestManager.getInstance().post(Api.URLS.URL_PAY, param, RespUnbind.class,
                new RequestListener<RespUnbind>() {
                    @Override
                    public void onSuccess(RespUnbind data) {
                        dismissDialog();
                        String tag = getString(R.string.card_bag_unbind_success);
                        if (info.getStatus() == -1) {
                            tag = getString(R.string.card_bag_delete_success);
                        }
                        ToastUtil.showSuccessToast(getContext(), tag, 0);
                        // After a successful unbind, page 1 of the current type is reloaded and a
                        // refresh event is posted, so other modules can reload their card data.
                        loadCardData(mCurCareType, 1, 1);
                        // 刷新首页卡包模块
                        EventBus.getDefault().post(new RefreshModuleEvent(true));
                    }

                    @Override
                    public void onLoading() {
                        // Status 1 shows the unbinding text and any other status the deleting
                        // text. The dialog is dismissed on both success and error.
                        if (info.getStatus() == 1) {
                            showDialog(getString(R.string.card_bag_unbinding));
                        } else {
                            showDialog(getString(R.string.card_bag_deleteing));
                        }
                    }

                    @Override
                    public void onError(String errCode, String msg) {
                        dismissDialog();
                        // Error code 3001 shows a fixed label; every other error shows the server
                        // message.
                        if ("3001".equals(errCode)) {
                            showAlertToast(getString(R.string.card_bag_using_tag_label), 2000);
                        } else {
                            showAlertToast(msg, 2000);
                        }
                    }
                });
    }

    /**
     * The left button only closes the dialog. The right button starts the unbind for the card
     * captured at long press, then closes it.
     */
    private void confirmDialog(String contentA, String tagA, String tagB, final CardInfo info) {
        final CommonDialog commonDialog = new CommonDialog(getContext());
        commonDialog.setContent(contentA);
        commonDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        commonDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        commonDialog.setLeftButton(tagA, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setRightButton(tagB, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                unBindCard(info);
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * Switches between the list and the empty view, then sets the footers through
     * updateRootViewState. LOADING leaves the footers unchanged.
     */
    private void setEmptyViewState(EmptyStatus status) {
        switch (status) {
            case LOADING:
                DMLog.d(TAG, "LOADING");
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                DMLog.d(TAG, "cardInfoList.size:" + ">>>>>>>>>>>>" + cardInfoList.size());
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
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                mListView.setVisibility(View.GONE);
                updateRootViewState(EmptyStatus.LOAD_FAILED);
                break;
            case EMPTY:
                DMLog.d(TAG, "EMPTY");
                mEmptyView.hideProgress();
                // For invalid cards, the empty view shows an image and sub-text without a retry
                // button. For valid cards the list stays visible, so the header and add-card
                // footer remain.
                if (mCurCareType == DMCardNewMTDetailPage.CARD_INVALID) {
                    mListView.setVisibility(View.GONE);
                    mEmptyView.setContentVisible(View.GONE);
                    mEmptyView.setButtonVisible(View.GONE);
                    mEmptyView.setSubContentVisible(View.VISIBLE);
                    mEmptyView.setImage(R.drawable.common_ic_empty_no_vip_card);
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
     * EMPTY shows the outer check-other layout with labels for the current type. LOAD_SUCCESS lets
     * the loaded count choose the footer, and LOAD_FAILED hides both layouts.
     */
    private void updateRootViewState(EmptyStatus rootViewStatus) {
        if (rootViewStatus == EmptyStatus.EMPTY) {
            hideRootView();
            if (mCurCareType == DMCardNewMTDetailPage.CARD_VALID) {
                showOutMoreLayout(getString(R.string.card_bag_check_tag_valid),
                        getString(R.string.card_bag_check_invalid_mt));
            } else if (mCurCareType == DMCardNewMTDetailPage.CARD_INVALID) {
                showOutMoreLayout(getString(R.string.card_bag_check_tag_invalid),
                        getString(R.string.card_bag_check_valid));
            }
        } else if (rootViewStatus == EmptyStatus.LOAD_SUCCESS) {
            if (mCurCareType == DMCardNewMTDetailPage.CARD_VALID) {
                showLoadCompleteViewState(cardInfoList, DMCardNewMTDetailPage.CARD_VALID,
                        getString(R.string.card_bag_check_tag_valid), getString(R.string.card_bag_check_invalid_mt));
            } else if (mCurCareType == DMCardNewMTDetailPage.CARD_INVALID) {
                showLoadCompleteViewState(cardInvalidList, DMCardNewMTDetailPage.CARD_INVALID,
                        getString(R.string.card_bag_check_tag_invalid), getString(R.string.card_bag_check_valid));
            }
        } else if (rootViewStatus == EmptyStatus.LOAD_FAILED) {
            hideRootView();
            hideOutMoreLayout();
        }
    }

    /**
     * Example: with 20 of 35 cards loaded, the loading footer shows; with 35 of 35, the
     * check-other footer shows; with 0 of 0, the outer layout shows instead.
     */
    private void showLoadCompleteViewState(List<CardInfo> cardData, int cardType, String tagA, String tagB) {
        DMLog.d(TAG, "SIZE: " + cardData.size() + " " + mTotalCount + " " + cardType + " tag" + tagA + " " + tagB);
        if (cardData.size() < mTotalCount) {
            // 显示 加载中。。。
            showRootLoadingView();
            hideOutMoreLayout();
        } else {
            if (cardData.size() != 0) {
                // 根布局：显示 "查看其他卡包"
                showRootCheckOtherView(tagA, tagB);
                hideOutMoreLayout();
            } else {
                // 外部布局：显示 "查看其他卡包"，根布局不显示
                showOutMoreLayout(tagA, tagB);
                hideRootView();
            }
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

    @Override
    public void clickMenuTitle() {
        // Both branches push a flow before forwarding. A set password leads to the set-password
        // page with type 2, and an unset one to the pay-code page with type 0.
        if (isPwdSetted) {
            getNavigator().pushFlow();
            getNavigator().forward("app://DMPaySetPasswordPage?type=2");
        } else {
            getNavigator().pushFlow();
            getNavigator().forward("app://DMPayCodePage?type=0");
        }
    }

    /**
     * Success marks the password as set and shows the menu title. Error code 5005 marks it as
     * unset and shows the other title. Any other error leaves the flag and menu title unchanged.
     */
    private void checkPayPwd() {
        VerifyPayPasswordExistParams params = new VerifyPayPasswordExistParams(UserManager.getInstance().getUserInfo().loginId);
        Map<String, String> param = ApiClientRequestParams.getClientRequestParam(getContext(),
                "wellet/aIsExist", params);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, param, BasePo.class,
                new RequestListener<BasePo>() {
                    @Override
                    public void onSuccess(BasePo data) {
                        // 设为修改
                        isPwdSetted = true;
                        mCustomActionBar.setMenuTitle("修改支付密码");
                        mCustomActionBar.setMenuTitleVisible(true);
                    }

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onError(String errCode, String msg) {
                        if ("5005".equals(errCode)) {
                            isPwdSetted = false;
                            mCustomActionBar.setMenuTitle("设置支付密码");
                            mCustomActionBar.setMenuTitleVisible(true);
                        }
                    }
                });
    }

    /**
     * A null url, or null or empty params, returns url unchanged.
     */
    public static String getUrlWithParams(String url, Map<String, Object> params) {
        if (url == null || params == null || params.size() <= 0) {
            return url;
        }

        // An http URL with "#" gets "&" if the part from "#" contains ":" and ":" otherwise. An
        // http URL without "#" uses the usual "?" or "&".
        if (url.startsWith("http")) {
            if (url.contains("#")) {
                if (url.substring(url.indexOf("#")).contains(":")) {
                    url += "&";
                } else {
                    url += ":";
                }
            } else {
                if (url.contains("?")) {
                    url += "&";
                } else {
                    url += "?";
                }
            }
        } else {
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
        }
        // The separator chosen above is followed by all params, which may have any value type, as
        // encoded by UrlEncoder.encodeObjParams.
        return url += UrlEncoder.encodeObjParams(params);
    }

}
