/*
 * Card bag screen that, each time it is forwarded to or returned to, asks the server whether a
 * payment password exists and reloads the card package. The password answer sets isPwdSetted and
 * the action bar menu title, and clickMenuTitle uses that flag to pick the set-password or
 * pay-code route. loadCardData passes card data to mSVCCacdView and, when head icons are present,
 * to mCarouselView. setEmptyViewState swaps between the empty view and the content for loading,
 * success and failure. Forward entries show the loading state; returns reload quietly.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cardbag.RespCardPackageData;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.scan.DMScanPage;
import com.wm.priberix.pages.mine.card.carousel.CardBagCarouselView;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class DMCardBagPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {

    private static final String TAG = DMCardBagPage.class.getSimpleName();

    private CustomActionBar mCustomActionBar;
    private CardBagCarouselView mCarouselView;
    private CardBagTabItemView mSVCCacdView;
    private GAEmptyView mEmptyView;
    private LinearLayout mContentLayout;
    private LinearLayout mAddCardLayout;
    /**
     * Starts false and becomes true only when the password check succeeds. It goes back to false
     * only on error code "5005"; any other error keeps the previous value.
     */
    private boolean isPwdSetted;
    /**
     * Written on every state change, but only read by the switch inside setEmptyViewState.
     */
    private EmptyStatus currentEmptyStatus;

    public static void actionPageIn(GANavigator navigator) {
        navigator.forward("app://" + TAG);
    }

    public DMCardBagPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Both listeners are attached before initViews so that taps on back or the menu title
        // reach this page.
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);
        initViews();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // The password check runs when the page is forwarded to and when returning to it.
        // The menu title stays hidden until this check answers.
        checkPayPwd();
        loadCardData(true);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // The menu title stays hidden until checkPayPwd gets either a success or error code
        // "5005". Any other error leaves it hidden on the first visit.
        mCustomActionBar.setMenuTitleVisible(false);
        // The tab item view is created in code and appended to mContentLayout, so it appears and
        // disappears with that layout's visibility.
        mSVCCacdView = new CardBagTabItemView(getContext());
        mContentLayout.addView(mSVCCacdView);

        // Retrying from the empty view always reloads with the loading state, as a first entry
        // does.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadCardData(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * showLoading only decides whether onLoading switches to the LOADING state. Errors and null
     * responses switch to LOAD_FAILED whether or not it is set.
     */
    private void loadCardData(final boolean showLoading) {
        // With no network, no request is sent and the page goes straight to the failed state.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }

        // The card package request carries an empty ApiParam as its JSON body.
        ApiParam params = new ApiParam();
        RequestManager.getInstance().post(ApiEndpoints.MemberCardUrls.cardPackageUrl, params.toJsonString(),
                RespCardPackageData.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        onCardDataLoaded((RespCardPackageData) data);
                    }

                    @Override
                    public void onLoading() {
                        if (showLoading) {
                            setEmptyViewState(EmptyStatus.LOADING);
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        // The server message is shown as a toast, and the content is hidden behind
                        // the failed empty view.
                        dismissLoadingDialog();
                        showAlertToast(errMsg);
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }

                    // A null response counts as a failure. A non-null one shows the content, hands
                    // packCardInfoList and addRule to the tab view, and then decides on the
                    // carousel.
                    public void onCardDataLoaded(RespCardPackageData respData) {
                        dismissLoadingDialog();

                        if (null != respData) {
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);

                            mSVCCacdView.setCards(respData.packCardInfoList, respData.addRule);

                            // For example, if headIcon is null or has size 0, the carousel is set
                            // to GONE. If it has 3 entries, the carousel is shown and given all 3.
                            if (null != respData.headIcon && respData.headIcon.size() > 0) {
                                mCarouselView.setVisibility(View.VISIBLE);
                                mCarouselView.setCarouselData(respData.headIcon);
                            } else {
                                mCarouselView.setVisibility(View.GONE);
                            }
                        } else {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        }
                    }
                });
    }

    /**
     * 获取页面自定义的ActionBar
     *
     * @return ActionBar view
     */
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
        // Both branches call pushFlow before forwarding. With a password set, the set-password
        // page opens with type=1; without one, the pay-code page opens with type=0.
        if (isPwdSetted) {
            getNavigator().pushFlow();
            getNavigator().forward("app://DMPaySetPasswordPage?type=1");
        } else {
            getNavigator().pushFlow();
            getNavigator().forward("app://DMPayCodePage?type=0");
        }
    }

    /**
     * In LOADING, mContentLayout is hidden but mAddCardLayout is left as it was; only LOAD_SUCCESS
     * shows it again. LOAD_FAILED hides both layouts and fills the empty view with the network
     * error image and text. Any other status changes nothing.
     */
    private void setEmptyViewState(EmptyStatus stutus) {
        currentEmptyStatus = stutus;
        switch (currentEmptyStatus) {
            case LOADING:
                mContentLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mAddCardLayout.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                mAddCardLayout.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageDidBackwardToMe() {
        // Returning to the page reloads without the loading state, so the current cards stay
        // visible until the new response replaces them.
        super.onPageDidBackwardToMe();
        checkPayPwd();
        loadCardData(false);
    }

    /**
     * Opens the scan page through the home page navigator rather than this page's own navigator,
     * passing 2.
     */
    public void onClickAddCard() {
        DMScanPage.actionPageIn(HomePageGotoManager.getInstance().getNavigator(), 2);
    }

    private void checkPayPwd() {
        // The check is skipped when there is no user info, and the menu title then keeps whatever
        // state it had.
        if (null != UserManager.getInstance() && null != UserManager.getInstance().getUserInfo()) {
            VerifyPayPasswordExistParams reqParam = new VerifyPayPasswordExistParams(UserManager.getInstance().getUserInfo().loginId);
            // The login id is wrapped into client request params for the "wellet/aIsExist" method
            // and posted to the pay URL, with the reply parsed as BasePo.
            Map<String, String> reqParams =
                    ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist", reqParam);
            RequestManager.getInstance().post(Api.URLS.URL_PAY, reqParams, BasePo.class, new RequestListener() {
                @Override
                public void onSuccess(Object data) {
                    onPwdCheckSuccess((BasePo) data);
                }

                // The password check shows no progress indicator.
                @Override
                public void onLoading() {

                }

                @Override
                public void onError(String errCode, String errMsg) {
                    // Only error code "5005" is treated as "no password": the title becomes the
                    // set-payment-password text.
                    if ("5005".equals(errCode)) {
                        isPwdSetted = false;
                        mCustomActionBar.setMenuTitle("设置支付密码");
                        mCustomActionBar.setMenuTitleVisible(true);
                    }
                }

                // Any successful reply counts as "password exists": the title becomes the
                // change-payment-password text.
                public void onPwdCheckSuccess(BasePo result) {
                    isPwdSetted = true;
                    mCustomActionBar.setMenuTitle("修改支付密码");
                    mCustomActionBar.setMenuTitleVisible(true);
                }
            });
        }
    }
}
