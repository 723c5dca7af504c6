/*
 * Bank card list screen for one payWay. It fetches the user's cards each time it is shown, with a
 * loading state only on the first show. The response is kept in mBankCardBean and rendered through
 * BankCardListAdapter. setEmptyViewState switches the page between the list and the empty view,
 * changing the background color and the action bar line for each state. Tapping a card forwards to
 * the detail page with the card's fields in the query string. The first menu item forwards to the
 * bind URL from the last response.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BankCardBean;
import com.wm.priberix.business.dto.BankCardInfo;
import com.wm.priberix.business.http.param.pay.CashierBankCardParam;
import com.wm.priberix.business.user.UserManager;

import java.util.Map;

public class DMCardBankListPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuListener {
    private CustomActionBar mCustomActionBar;
    private ListView mBankCardView;
    private BankCardListAdapter mCardBankListAdapter;
    private LinearLayout mPageView;
    private GAEmptyView mEmptyView;
    private BankCardBean mBankCardBean;
    /**
     * Lets onPageDidShown tell the first display apart from later ones, such as returning from the
     * detail page after an unbind.
     */
    private boolean isFirstLoading = true;
    /**
     * Sent with the list request; forwardToMe supplies it as the payWay query parameter.
     */
    public int payWay;

    public DMCardBankListPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    /**
     * 执行页面跳转
     */
    public static void forwardToMe(int payWay) {
        GANavigator.getInstance().forward("app://" + DMCardBankListPage.class.getSimpleName() + "?payWay=" + payWay);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuListener(this);
        // A transparent selector removes the default highlight when a row is pressed.
        mBankCardView.setSelector(android.R.color.transparent);
        mBankCardView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The row position indexes straight into the adapter's current card list.
                BankCardInfo cardInfo = (BankCardInfo) mCardBankListAdapter.getItem(position);
                // Only the logo URL, title and content go through UrlEncoder.escape; cardId,
                // suffix, backgroundColor and payWay are appended as they are. The names match the
                // detail page's public fields.
                getNavigator().forward("app://" + DMCardBankDetailPage.class.getSimpleName() + "?bankCardId=" + cardInfo.cardId + "&bankCardLogoUrl=" + UrlEncoder.escape(cardInfo.bankIcon) + "&bankCardName=" + UrlEncoder.escape(cardInfo.bankCardTitle) + "&bankCardTypeName=" + UrlEncoder.escape(cardInfo.bankCardContent) + "&bankCardSuffix=" + cardInfo.suffix + "&backgroundColor=" + cardInfo.backgroundColor+"&payWay="+cardInfo.payWay);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // The first show reloads with the loading state; every later show reloads quietly over the
        // existing list.
        if (isFirstLoading) {
            isFirstLoading = false;
            sendRequestForBankCard(true);
        } else {
            sendRequestForBankCard(false);
        }
    }

    @Override
    public void back() {
        backward();
    }

    @Override
    public void clickMenuOne() {
        // Nothing happens until a response has arrived, or when that response carries an empty
        // bindBankCardUrl.
        if (mBankCardBean != null && !TextUtils.isEmpty(mBankCardBean.bindBankCardUrl)) {
            getNavigator().forward(mBankCardBean.bindBankCardUrl);
        }
    }

    @Override
    public void clickMenuTwo() {

    }

    /**
     * 发送请求，获取银行卡列表
     */
    private void sendRequestForBankCard(final boolean isShowLoading) {
        // getUserInfo() is dereferenced without a check, so a logged-in user is required. The
        // request uses the user id and payWay under the "bankCardPay/bankCardList" method.
        String sLoginId = UserManager.getInstance().getUserInfo().id;
        CashierBankCardParam reqParam = new CashierBankCardParam(sLoginId, payWay);
        Map<String, String> reqParams =
                ApiClientRequestParams.getClientRequestParam(getContext(), "bankCardPay/bankCardList", reqParam);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, reqParams, BankCardBean.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                onBankCardsLoaded((BankCardBean) data);
            }

            @Override
            public void onLoading() {
                // Quiet reloads skip the LOADING state, so the list stays on screen during the
                // request.
                if (isShowLoading) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // On the first load an error shows the failed empty view. On a quiet reload the
                // current list stays and only the server message is toasted.
                if (isShowLoading) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                } else {
                    showAlertToast(errMsg);
                }
            }

            public void onBankCardsLoaded(BankCardBean result) {
                // A null body switches to the failed state even during a quiet reload.
                if (result == null) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    return;
                }
                // The response is stored before the list is checked, so its bind URL is available
                // even when no cards are bound.
                mBankCardBean = result;
                if (result.bankCardDetailList != null && result.bankCardDetailList.size() != 0) {
                    // The adapter is created on the first non-empty response and then only
                    // refreshed with setBankCards. A null or empty list shows the no-card state
                    // instead.
                    if (mCardBankListAdapter == null) {
                        mCardBankListAdapter = new BankCardListAdapter(getContext(), result.bankCardDetailList);
                        mBankCardView.setAdapter(mCardBankListAdapter);
                    } else {
                        mCardBankListAdapter.setBankCards(result.bankCardDetailList);
                    }
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                } else {
                    setEmptyViewState(EmptyStatus.EMPTY);
                }
            }
        });
    }

    /**
     * LOAD_SUCCESS uses a dark background and hides the action bar's bottom line. LOAD_FAILED and
     * EMPTY use a light background, show the line, hide the list and pick their own image and
     * text. LOADING only shows progress and leaves the list's visibility as it was. Any other
     * status changes nothing.
     */
    private void setEmptyViewState(EmptyStatus status) {
        switch (status) {
            case LOADING:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                break;

            case LOAD_SUCCESS:
                mPageView.setBackgroundColor(Color.parseColor("#262524"));
                mCustomActionBar.hideBottomLine();
                mBankCardView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;

            case LOAD_FAILED:
                mPageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mCustomActionBar.showBottomLine();
                mEmptyView.hideProgress();
                mBankCardView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                break;
            case EMPTY:
                mPageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mCustomActionBar.showBottomLine();
                mEmptyView.hideProgress();
                mBankCardView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setImage(R.drawable.icon_empty_no_card_bank);
                mEmptyView.setContent(getContext().getString(R.string.empty_no_card));
                break;

            default:
                break;
        }
    }
}
