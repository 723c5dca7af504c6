/*
 * Shows the user's card wallet as a paged list with two views: valid cards (type 1) and invalid
 * cards (type -1), held in mCurCareType. onPageInit builds the views, shows a loading state and,
 * when there is network, starts a pay-password existence check. onPageDidShown and pull-to-refresh
 * request page 1 of the current type. upadteTotalCount and notifyListData take a list response
 * with its type, refresh type and page, and update mTotalCount, the per-type list and
 * mCurrentPage. setEmptyViewState then decides which of the list, empty view, top summary, list
 * footer and out-of-list switch link are visible. Tapping a card opens a confirm dialog, and
 * unBindCard posts an unbind request for that card.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.appframework.view.GifView;
import com.priberix.appframework.view.PullToRefreshView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.dto.cardbag.CardInfo;
import com.wm.priberix.dto.cardbag.RespCardData;
import com.wm.priberix.business.dto.cardbag.RespUnbind;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.param.ApiClientRequestParams;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.http.param.cardpackage.CardBagParams;
import com.wm.priberix.activity.my.cardbag.CardUnbindParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.business.util.ParamUtils;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.web.CommonWebViewPage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.dialog.ConfirmDialog;
import com.wm.priberix.views.common.holder.HolderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardPackagePage extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.PullToRefreshViewListener, CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {
    static final String TAG = CardPackagePage.class.getSimpleName();
    /**
     * Type codes sent in list requests and stored in mCurCareType. onClick flips between exactly
     * these two values.
     */
    public final static int CARD_INVALID = -1;
    public final static int CARD_VALID = 1;
    private CustomActionBar mCustomActionBar;
    private GifView mGifView;
    /**
     * Top summary block showing the amount and count of valid cards. It is filled by
     * updateTopBaseInfo and shown by showTopBaseView.
     */
    private RelativeLayout viewBaseInfo;
    private TextView tvTotalMoney;
    private TextView tvCardCount;
    private JazzyListView mListView;
    PullToRefreshView mPullFreshView;
    private TextView actionUserHelp;
    /**
     * Footer inflated in initListView. It holds tvRootNotice, tvRootTag and mGifView, and shows
     * either the loading animation or a link to the other card type.
     */
    private View LoadMoreLayout;
    /**
     * Shown outside the list when the current type has no cards. tvOutCheckOther in it switches
     * type through onClick.
     */
    LinearLayout mOutMoreLayout;
    private TextView checkOtherTag;
    private TextView tvRootNotice;
    private TextView tvRootTag;
    private EmptyView mEmptyView;
    private TextView tvOutCheckOther;
    HolderAdapter mAdapter;
    /**
     * Valid and invalid cards are kept in separate lists, so switching type never mixes them. The
     * adapter shows whichever list was set last.
     */
    List<CardInfo> cardInfoList;
    List<CardInfo> cardInvalidList;
    private Context mContext;
    protected EmptyStatus status = EmptyStatus.LOADING;
    int lastIndex = 0;
    boolean isLoading = false;
    /**
     * Expected number of cards for the current type. showLoadCompleteViewState compares the loaded
     * list size with it to decide whether more pages remain. onClick resets it to 0.
     */
    int mTotalCount = 0;
    // 1有效的卡 -1无效的卡
    int mCurCareType = 1;

    /**
     * Next page number to request. It becomes 2 after a non-empty refresh, goes up by one after
     * each non-empty load-more page, and is reset to 1 on a type switch.
     */
    int mCurrentPage = 1;

    private int mLoadState = 1;
    private boolean isLoding = false;
    boolean isExistPayPassword = true;

    /**
     * Only keeps the context. Views and lists are set up later, in onPageInit.
     */
    public CardPackagePage(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // Runs before each showing, so the action bar's top padding is applied again every time
        // the page comes forward.
        setActionBarPaddingTop(mCustomActionBar);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // The order matters. setEmptyViewState(LOADING) reads cardInfoList, so initBase must
        // create the lists first. setOnListener uses tvRootNotice, which only exists after
        // initView has inflated the footer.
        initBase();
        initView();
        setOnListener();
        // Offline, the failure view is shown and the pay-password check is skipped. onPageDidShown
        // still sends the list request.
        if (!CommonUtils.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
            // 置空view状态的时候,显示加载
            setEmptyViewState(EmptyStatus.LOADING);
            checkPayPasswordExist();
        }
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Every time the page is shown, page 1 of the current type is reloaded as a refresh
        // (refreshType 1). Returning to the page therefore replaces the list.
        loadCardData(mCurCareType, 1, 1);
    }

    private void initBase() {
        cardInfoList = new ArrayList<CardInfo>();
        cardInvalidList = new ArrayList<CardInfo>();
    }

    private void initView() {
        mPullFreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));
        initListView();
        // The retry button on the empty view gets a listener bound to this page.
        mEmptyView.setRefreshButtonClickLinstener(new RetryClickListener(this));
    }

    /**
     * 初始化ListView数据
     */
    private void initListView() {
        // Inflated without a parent because the ListView becomes its parent as a footer.
        LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.card_package_item_bottom, null);
        tvRootNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
        tvRootTag = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_notice);
        mGifView = (GifView) LoadMoreLayout.findViewById(R.id.card_progress);
        // 添加View在ListView底部
        mListView.addFooterView(LoadMoreLayout);
        // Footer contents stay hidden until the first load result sets its state.
        hideRootView();
        mAdapter = new HolderAdapter(getContext());
        // The adapter builds every row from CardPackageViewHolder, with CardInfo items set through
        // updateAdapterData.
        mAdapter.setHolderType(CardPackageViewHolder.class);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new ScrollListener(this));
    }

    /**
     * 设置按钮监听
     */
    private void setOnListener() {
        mPullFreshView.setPullToRefreshViewListener(this);
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);
        // The out-of-list link and the footer notice both go to onClick, which switches card type.
        tvOutCheckOther.setOnClickListener(this);
        tvRootNotice.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 底部ListView状态
     */
    private void showRootLoadingView() {
        mGifView.setVisibility(View.VISIBLE);
        // 播放GIF动画
        mGifView.playLoop();
        tvRootNotice.setVisibility(View.VISIBLE);
        tvRootTag.setVisibility(View.GONE);
        // While more pages are expected, the notice is not clickable, so a tap cannot switch type
        // in the middle of paging.
        tvRootNotice.setClickable(false);
        tvRootNotice.setText(getString(R.string.card_bag_loading_data));
    }

    /**
     * Used when every card of the current type is loaded. The footer becomes a clickable link that
     * names the other type.
     */
    private void showRootCheckOtherView(String tag, String notice) {
        mGifView.setVisibility(View.GONE);
        mGifView.stop();

        tvRootNotice.setVisibility(View.VISIBLE);
        tvRootTag.setVisibility(View.VISIBLE);
        tvRootTag.setText(tag);
        tvRootNotice.setClickable(true);
        tvRootNotice.setText(notice);
    }

    private void hideRootView() {
        mGifView.setVisibility(View.GONE);
        mGifView.stop();
        tvRootNotice.setVisibility(View.GONE);
        tvRootTag.setVisibility(View.GONE);
    }

    /**
     * Sets the label and link text of the out-of-list switch and makes it visible.
     */
    private void showOutMoreLayout(String checkTag, String checkOther) {
        mOutMoreLayout.setVisibility(View.VISIBLE);
        checkOtherTag.setText(checkTag);
        tvOutCheckOther.setText(checkOther);
    }

    private void hideOutMoreLayout() {
        mOutMoreLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        LogUtil.info(TAG, "onRefresh");
        // Pull-to-refresh asks for page 1 of the current type with refreshType 1, so
        // notifyListData replaces the list instead of appending.
        loadCardData(mCurCareType, 1, 1);
    }

    @Override
    public void onPullBegin() {
        LogUtil.info(TAG, "onPullBegin");
    }

    @Override
    public void onPullEnd() {
        LogUtil.info(TAG, "onPullEnd");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids switch the card type. The count and page are reset, the type flips (for
            // example from 1 to -1), loading is shown and page 1 is requested. The other type's
            // list is only replaced when its refresh arrives.
            case R.id.package_loading_data:
            case R.id.package_check_other:
                mTotalCount = 0;
                mCurrentPage = 1;
                if (mCurCareType == CARD_VALID) {
                    mCurCareType = CARD_INVALID;
                } else if (mCurCareType == CARD_INVALID) {
                    mCurCareType = CARD_VALID;
                }
                setEmptyViewState(EmptyStatus.LOADING);
                LogUtil.info(TAG, "LOADING");
                loadCardData(mCurCareType, 1, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The null check means a tap does nothing when the adapter returns no card for that
        // position.
        CardInfo mCardInfo = (CardInfo) mAdapter.getItemAt(position);
        if (mCardInfo != null) {
            String unBindTitle = getString(R.string.card_bag_unbind_comfirm_label);

            // A card with status -1 gets delete wording instead of unbind wording. Either way the
            // same confirm dialog opens for the same card.
            unBindTitle = (mCardInfo.getStatus() == -1)
                    ? getString(R.string.card_bag_delete_comfirm_label) : unBindTitle;
            confirmDialog(unBindTitle, getString(R.string.cancel), getString(R.string.common_confirm), mCardInfo);
        }
    }

    void actionUserHelp() {
        // Opens the help page in CommonWebViewPage, titled with the help string.
        CommonWebViewPage.actionPageIn(navigator, "http://help.shop.example/me_cards_help.html", getString(R.string.more_smartgo_help), 11);
    }

    /**
     * 加载用户数据
     * @param type -1无效卡 1有效卡
     */
    final void loadCardData(int type, int refreshType, int pageNum) {
        // The request carries the card type, the page number and a page size of 20, which
        // ParamUtils formats.
        CardBagParams params = new CardBagParams(type, pageNum, ParamUtils.formatPageSize("20"));
        Map<String, String> urlParams = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/wmCardListWithSummary", params);
        // The callback is built with this request's type, refreshType and pageNum rather than the
        // fields. This matters because onClick can change mCurCareType while the request is still
        // pending.
        HttpManager.getInstance().post(Api.ApiConfig.apiUrl, urlParams, RespCardData.class, new LoadCardCallback(this, type, refreshType, pageNum));
    }

    /**
     * For valid cards the total comes straight from cardNum. For invalid cards it is estimated
     * on a refresh, as page count times the size of the page just received; for example, 3
     * pages with 20 cards on the first gives 60. A load-more page shorter than the first page is
     * the last one, and it makes the total exact.
     */
    final void upadteTotalCount(RespCardData response, int type, int refreshType) {
        if (type == CARD_VALID) {
            // For valid cards the server's cardNum is the total. The top summary is refreshed from
            // the same response.
            mTotalCount = response.cardNum;
            // 更新有效卡的基础信息
            updateTopBaseInfo(response.amount, response.cardNum);
        } else if (type == CARD_INVALID && refreshType == 1) {
            if (response.cardList != null) {
                mTotalCount = response.totalPageNum * response.cardList.size();
            } else {
                mTotalCount = 0;
            }
        } else if (type == CARD_INVALID && response.totalPageNum > 0) {
            // The page size is recovered from the refresh estimate. For example, an estimate of 60
            // over 3 pages gives 20.
            int pageSize = mTotalCount / response.totalPageNum;
            int size = response.cardList != null ? response.cardList.size() : 0;
            if (size < pageSize) {
                // For example, with 3 pages of 20 and a last page of 7 cards, the total becomes
                // 2*20+7 = 47. A full-size page leaves the estimate unchanged.
                mTotalCount = (response.totalPageNum - 1) * pageSize + size;
            }
        }
        LogUtil.info(TAG, "卡包类型: " + type + " 总数: " + mTotalCount);
    }

    /**
     * loadBehavior 1 replaces the list for the given type and loadBehavior 2 appends to it.
     * pageNum is not read here.
     */
    final void notifyListData(List<CardInfo> data,
            int loadBehavior, int type, int pageNum) {
        switch (type) {
        case CARD_VALID:
            if (loadBehavior == 1) {
                // On a refresh the list is cleared first, so an empty response empties the adapter
                // and shows the EMPTY state. In that case mCurrentPage is left as it was.
                cardInfoList.clear();
                if (data != null && data.size() != 0) {
                    cardInfoList.addAll(data);
                    LogUtil.info(TAG, "type: " + type + " CARD_INVALID" + "下拉加载成功,有数据");
                    updateAdapterData(cardInfoList);
                    // 设置initview状态
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    // After page 1 has loaded, the next load-more should ask for page 2.
                    mCurrentPage = 2;
                } else {
                    LogUtil.info(TAG, "type: " + type + " CARD_INVALID" + "下拉加载成功,但数据为空");
                    updateAdapterData(cardInfoList);
                    setEmptyViewState(EmptyStatus.EMPTY);
                }
            }
            if (loadBehavior == 2) {
                // An empty load-more page does not advance mCurrentPage. The state is still set to
                // LOAD_SUCCESS so the footer is evaluated again.
                if (data != null && data.size() != 0) {
                    LogUtil.info(TAG, "type: " + type + " CARD_INVALID" + "上拉加载成功，有数据");
                    cardInfoList.addAll(data);
                    mCurrentPage++;
                } else {
                    LogUtil.warn(TAG, "type: " + type + " CARD_INVALID" + "上拉加载成功，但数据为空");
                }
                updateAdapterData(cardInfoList);
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
            }
            break;
        case CARD_INVALID:
            // Same refresh and append rules as the valid case, applied to cardInvalidList.
            if (loadBehavior == 1) {
                cardInvalidList.clear();
                if (data != null && data.size() != 0) {
                    cardInvalidList.addAll(data);
                    LogUtil.info(TAG, "type: " + type + " CARD_INVALID" + "下拉加载成功,有数据");
                    updateAdapterData(cardInvalidList);
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    mCurrentPage = 2;
                } else {
                    LogUtil.info(TAG, "type: " + type + " CARD_INVALID" + "下拉加载成功,但数据为空");
                    updateAdapterData(cardInvalidList);
                    setEmptyViewState(EmptyStatus.EMPTY);
                }
            }
            if (loadBehavior == 2) {
                if (data != null && data.size() != 0) {
                    LogUtil.info(TAG, "type: " + type + " CARD_INVALID" + "上拉加载成功，有数据");
                    cardInvalidList.addAll(data);
                    mCurrentPage++;
                } else {
                    LogUtil.warn(TAG, "type: " + type + " CARD_INVALID" + "上拉加载成功，但数据为空");
                }
                updateAdapterData(cardInvalidList);
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
            }
            break;
        default:
            break;
        }
    }

    private void updateAdapterData(List<CardInfo> data) {
        // The adapter is given the live per-type list and then told to redraw.
        mAdapter.setItems(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 顶部基础信息
     */
    private void updateTopBaseInfo(String total, int cardCount) {
        if (tvTotalMoney != null) {
            // The amount is formatted with the white integer and head text styles, then colored
            // white.
            tvTotalMoney.setText(CommonUtils.formatMoney(total, getContext(), new int[] { R.style.coupon_text_money_int_white, R.style.coupon_text_money_head_white }));
            tvTotalMoney.setTextColor(getColor(R.color.white));
        }
        if (tvCardCount != null) {
            tvCardCount.setText(getContext().getResources().getString(R.string.card_bag_valid_count, String.valueOf(cardCount)));
        }
    }

    private void checkPayPasswordExist() {
        // Needs a logged-in user, because it reads the loginId from UserManager's user info.
        VerifyPayPasswordExistParams params = new VerifyPayPasswordExistParams(UserManager.getInstance().getUserInfo().loginId);
        Map<String, String> urlParams = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist", params);
        HttpManager.getInstance().post(Api.ApiConfig.apiUrl, urlParams, BasePo.class, new PayPasswordCallback(this));
    }

    final void unBindCard(CardInfo info) {
        // The unbind request is keyed by the card's id. Its callback receives both the page and
        // the card.
        CardUnbindParams params = new CardUnbindParams(info.getId());
        Map<String, String> urlParams = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/wmUnbind", params);
        HttpManager.getInstance().post(Api.ApiConfig.apiUrl, urlParams, RespUnbind.class, new UnbindCallback(this, info));
    }

    private void confirmDialog(String title, String negativeButtonText, String positiveButtonText, CardInfo info) {
        // The context is cast to BaseActivity, so the page must be created with a BaseActivity
        // context or this cast throws.
        ConfirmDialog dialog = new ConfirmDialog((BaseActivity) getContext());
        dialog.setTitle(title);
        dialog.setTitleColor(getContext().getResources().getColor(R.color.color_red_ff5000));
        dialog.setButtonColor(getContext().getResources().getColor(R.color.color_red_ff5000));
        dialog.setNegativeButton(negativeButtonText, new CancelClickListener(this, dialog));
        // The confirm listener gets the card and the dialog. The cancel listener only gets the
        // dialog.
        dialog.setPositiveButton(positiveButtonText, new ConfirmClickListener(this, info, dialog));
        dialog.show();
    }

    /**
     * 更新管理图标状态
     */
    final void updateMenu(boolean isShow) {
        // Shows or hides the action-bar menu title. clickMenuTitle handles taps on it.
        mCustomActionBar.setMenuVisible(isShow);
    }

    /**
     * 设置EmptyView的状态
     */
    final void setEmptyViewState(EmptyStatus status) {
        // The parameter shadows the status field, and this method does not change that field.
        switch (status) {
        case LOADING:
            LogUtil.info(TAG, "LOADING");
            mPullFreshView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);

            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showLoading();

            LogUtil.info(TAG, "cardInfoList.size:>>>>>>>>>>>>" + cardInfoList.size());
            // 是否显示基础信息
            if (cardInfoList.size() == 0) {
                viewBaseInfo.setVisibility(View.GONE);
            } else {
                viewBaseInfo.setVisibility(View.VISIBLE);
            }
            break;
        case LOAD_SUCCESS:
            LogUtil.info(TAG, "LOAD_SUCCESS");
            mPullFreshView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // 显示基础信息
            showTopBaseView();
            updateRootViewState(EmptyStatus.LOAD_SUCCESS);
            break;
        case LOAD_FAILED:
            LogUtil.info(TAG, "LOAD_FAILED");
            // The empty view is reset before configuration so settings from the EMPTY state do not
            // carry over.
            mEmptyView.reset();
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setSubContentVisible(View.GONE);
            mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
            mEmptyView.setImage(R.drawable.network_error_icon);

            mEmptyView.setPbText(getString(R.string.collection_load_error_label));

            mPullFreshView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            // After a failure the summary is hidden only for the valid type.
            if (mCurCareType == CARD_VALID) {
                viewBaseInfo.setVisibility(View.GONE);
            }
            updateRootViewState(EmptyStatus.LOAD_FAILED);
            break;
        case EMPTY:
            LogUtil.info(TAG, "EMPTY");
            mPullFreshView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);

            // The empty view is reset, its main content and button are hidden, and only the empty
            // image and the type-specific sub text are shown.
            mEmptyView.reset();
            mEmptyView.setContentVisible(View.GONE);
            mEmptyView.setSubContentVisible(View.VISIBLE);
            mEmptyView.setButtonVisible(View.GONE);
            mEmptyView.setImage(R.drawable.card_data_empty);
            mEmptyView.setVisibility(View.VISIBLE);

            if (mCurCareType == CARD_VALID) {
                viewBaseInfo.setVisibility(View.GONE);
                mEmptyView.setSubContent(getString(R.string.card_bag_valid_empty));
            } else if (mCurCareType == CARD_INVALID) {
                mEmptyView.setSubContent(getString(R.string.card_bag_invalid_empty));
            }
            updateRootViewState(EmptyStatus.EMPTY);
            break;
        default:
            break;
        }
    }

    /**
     * 更新ListView底部VIEW状态
     */
    private void updateRootViewState(EmptyStatus status) {
        // When there is no data, the footer is hidden and the out-of-list link offers the other
        // type. For example, the valid view links to the invalid cards.
        if (status == EmptyStatus.EMPTY) {
            hideRootView();
            if (mCurCareType == CARD_VALID) {
                showOutMoreLayout(getString(R.string.card_bag_check_tag_valid), getString(R.string.card_bag_check_invalid));
            } else if (mCurCareType == CARD_INVALID) {
                showOutMoreLayout(getString(R.string.card_bag_check_tag_invalid), getString(R.string.card_bag_check_valid));
            }
        } else if (status == EmptyStatus.LOAD_SUCCESS) {
            // On success, the footer is chosen by comparing the current type's list with
            // mTotalCount.
            if (mCurCareType == CARD_VALID) {
                showLoadCompleteViewState(cardInfoList, 1, getString(R.string.card_bag_check_tag_valid), getString(R.string.card_bag_check_invalid));
            } else if (mCurCareType == CARD_INVALID) {
                showLoadCompleteViewState(cardInvalidList, 1, getString(R.string.card_bag_check_tag_invalid), getString(R.string.card_bag_check_valid));
            }
        } else if (status == EmptyStatus.LOAD_FAILED) {
            // 加载失败 Footer隐藏
            hideRootView();
            hideOutMoreLayout();
        }
    }

    private void showLoadCompleteViewState(List<CardInfo> list, int visibleLastIndex, String tag, String notice) {
        LogUtil.info(TAG, "SIZE: " + list.size() + " " + mTotalCount + " " + visibleLastIndex + " tag" + tag + " " + notice);
        // For example, with 40 of 47 cards loaded the loading footer is shown. At 47 of 47 the
        // footer shows the switch link. With 0 cards the out-of-list link is shown instead.
        if (list.size() < mTotalCount) {
            showRootLoadingView();
            hideOutMoreLayout();
        } else if (list.size() != 0) {
            showRootCheckOtherView(tag, notice);
            hideOutMoreLayout();
        } else {
            // 数据为空 加载完成
            showOutMoreLayout(tag, notice);
            hideRootView();
        }
    }

    /**
     * 显示基础信息
     */
    private void showTopBaseView() {
        // The animation is loaded and started on every successful load, so the summary animates
        // each time.
        Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_translate_alpha_animtion_1);
        viewBaseInfo.setVisibility(View.VISIBLE);
        viewBaseInfo.startAnimation(mAnimation);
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
        // The navigator's pushFlow call comes before the forward to the pay-code page route.
        getNavigator().pushFlow();
        getNavigator().forward("app://PayCodePage?mTitle=支付密码设置&type=1101");
    }

}
