/*
 * Lists the current user's bank cards for one pay way and switches the screen between loading,
 * empty, failed and list states. Each time the page is shown, onPageDidShown calls
 * sendGetCardListReq. Only the first call shows a spinner and a failure view; later calls refresh
 * quietly and report errors as a toast. Tapping a row opens DMUnionPayQRUnbindCardPage with that
 * card's fields, and the first menu button opens the bind-card page. The view fields must be
 * non-null by the time onPageInit runs.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.graphics.Color;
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
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.qrforunionpay.GetCardListResponse;
import com.wm.priberix.business.dto.pay.qrforunionpay.UnionPayQRCardInfo;
import com.wm.priberix.business.http.param.pay.QueryCardListParam;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.pay.DMUnionPayQRBindCardPage;

import java.util.List;
import java.util.Map;

/**
 * 银行卡列表页面
 */

public class DMUnionPayQRCardListPage extends BasePage implements CustomActionBar.BackListener,
        CustomActionBar.MenuListener {

    /**
     * Sent both as the payWay query value in forwardToMe and in the card-list request, so it must
     * be set before the page is first shown.
     */
    public int payWay;
    /**
     * True only until the first onPageDidShown, which picks the loading-style request once.
     */
    private boolean isFirstLoading = true;
    private ListView mBankCardView;
    /**
     * Stays null until the first non-empty response, then is reused for every later refresh.
     */
    private UnionPayQRCardListAdapter mCardBankListAdapter;
    private CustomActionBar mCustomActionBar;
    /**
     * 空白页
     */
    private GAEmptyView mEmptyView;
    private LinearLayout mPageView;

    public DMUnionPayQRCardListPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    public static void forwardToMe(int payWay){
        GANavigator.getInstance().forward("app://" +
                DMUnionPayQRCardListPage.class.getSimpleName() + "?payWay=" +
                payWay);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuListener(this);
        mBankCardView.setSelector(android.R.color.transparent);
        mBankCardView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The enter and exit calls bracket the handler, so the exit must stay after every
                // path through it.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                UnionPayQRCardInfo cardInfo = (UnionPayQRCardInfo) mCardBankListAdapter.getItem(position);
                if (cardInfo != null) {
                    // Arguments are mapped in order: signNum to signSerialNo, bankIcon to the logo
                    // URL, bankCardTitle to the name, bankCardContent to the type name, then
                    // suffix and background color.
                    DMUnionPayQRUnbindCardPage.forwardToMe(GANavigator.getInstance(),
                            cardInfo.signNum, cardInfo.bankIcon, cardInfo.bankCardTitle,
                            cardInfo.bankCardContent, cardInfo.cardSuffix,
                            cardInfo.backgroundColor);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // The first show uses the spinner and failure view. A later show, such as returning from
        // the unbind page, refreshes without covering the list.
        if (isFirstLoading) {
            isFirstLoading = false;
            sendGetCardListReq(true);
        } else {
            sendGetCardListReq(false);
        }
    }

    @Override
    public void clickMenuOne() {
        DMUnionPayQRBindCardPage.forwardToMe();
    }

    @Override
    public void clickMenuTwo() {

    }

    @Override
    public void back() {
        backward();
    }


    /**
     * showLoading decides how loading and errors appear; the response itself is handled the same
     * way either way. It needs UserManager to hold a non-null user info.
     */
    private void sendGetCardListReq(final boolean showLoading) {
        QueryCardListParam param = new QueryCardListParam(payWay, UserManager.getInstance().getUserInfo().id);
        // Wraps the pay way and user id as the "unionpayQr/queryCardList" operation, posted to the
        // pay URL.
        Map<String,String> params = ApiClientRequestParams.getClientRequestParam(getContext(),"unionpayQr/queryCardList",param);
        RequestManager.getInstance().post(Api.URLS.URL_PAY, params,
                GetCardListResponse.class, new RequestListener() {

                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((GetCardListResponse) data);
                    }

                    @Override
                    public void onLoading() {
                        // Quiet refreshes skip the spinner so the existing list stays visible
                        // while loading.
                        if (showLoading) {
                            setEmptyViewState(EmptyStatus.LOADING);
                        }
                    }

                    // A null response counts as failure, and a null or empty list shows the
                    // no-card state. Otherwise the list is installed or replaced and marked
                    // successful.
                    public void handleResponse(GetCardListResponse response) {
                        if (response == null) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                            return;
                        }
                        List<UnionPayQRCardInfo> cardList =
                                response.unionPayQRCardInfoList;
                        if (cardList == null || cardList.size() == 0) {
                            setEmptyViewState(EmptyStatus.EMPTY);
                        } else {
                            // The adapter is attached once. Later responses only swap its data,
                            // which keeps the ListView bound to the same adapter.
                            if (mCardBankListAdapter == null) {
                                mCardBankListAdapter = new
                                        UnionPayQRCardListAdapter(getContext(),
                                        cardList);
                                mBankCardView.setAdapter(mCardBankListAdapter);
                            } else {
                                mCardBankListAdapter.setCardList(cardList);
                            }
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Example: a first load that fails shows the network-error view with no
                        // list. A failed refresh leaves the last list on screen and only toasts
                        // errorMessage.
                        if (showLoading) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        } else {
                            showAlertToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * LOADING only shows the spinner and leaves the list's visibility and background unchanged.
     * Success uses a dark page with the list. Failure and empty use a light page, with the action
     * bar's bottom line and a status image and text. Any other status changes nothing.
     */
    private void setEmptyViewState(EmptyStatus status) {
        switch (status) {
            //加载中
            case LOADING:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                break;
            //加载成功
            case LOAD_SUCCESS:
                mPageView.setBackgroundColor(Color.parseColor("#262524"));
                mCustomActionBar.hideBottomLine();
                mBankCardView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            //加载失败
            case LOAD_FAILED:
                mPageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mCustomActionBar.showBottomLine();
                mEmptyView.hideProgress();
                mBankCardView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                break;
            //没有数据
            case EMPTY:
                mPageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mCustomActionBar.showBottomLine();
                mEmptyView.hideProgress();
                mBankCardView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setImage(R.drawable.icon_empty_no_card_bank);
                mEmptyView.setContent("当前无可用银行卡");
                break;
        }
    }

}
