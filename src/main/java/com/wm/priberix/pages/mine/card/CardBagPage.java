/*
 * Shows card package data. At init it registers with EventBus, adds a CardBagTabItemView to the
 * content layout and requests the card package list, which CardHttpCallback receives.
 * setEmptyViewState switches between the content layout and an EmptyView for the loading, success
 * and failure states. Without a network, the request is skipped and the failure state is shown. A
 * RefreshEvent with needRefresh runs loadCardData again. The menu title opens the add-card rule
 * page using respCardPackageData.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.dto.cardbag.RespCardPackageData;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.RefreshEvent;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiParam;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.mine.card.carousel.CardBagCarouselView;
import com.wm.priberix.pages.web.IntroduceWebViewPage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.EmptyView;

import de.greenrobot.event.EventBus;

public class CardBagPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {

    public static void actionPageIn(Navigator navigator) {
        navigator.forward("app://" + TAG);
    }

    public CardBagPage(Context context) {
        super(context);
    }

    /**
     * Route name used by actionPageIn.
     */
    private static final String TAG = CardBagPage.class.getSimpleName();
    CustomActionBar mCustomActionBar;
    CardBagCarouselView mCarouselView;
    CardBagTabItemView mSVCCacdView;

    private LinearLayout mContentLayout;
    private EmptyView mEmptyView;
    RespCardPackageData respCardPackageData;

    String ruleAddStr = "";

    @Override
    public void onPageInit() {
        super.onPageInit();
        // initViews runs before loadCardData, so the tab view is already in the content layout and
        // the retry listener is set before any result or failure arrives.
        mCustomActionBar.setBackListener(this);
        EventBus.getDefault().register(this);
        initViews();
        loadCardData();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Matches the register in onPageInit. Without it, EventBus would keep a reference to the
        // destroyed page and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        ruleAddStr = PriberixApplication.getContext().getResources().getString(R.string.vip_rule_add);
        mCustomActionBar.setMenuTitle("");
        mSVCCacdView = new CardBagTabItemView(getContext());
        mContentLayout.addView(mSVCCacdView);
        mEmptyView.setRefreshButtonClickLinstener(new RefreshClickListener(this));
    }

    /**
     * 获取卡包列表数据
     */
    final void loadCardData() {
        // When offline, the page goes straight to LOAD_FAILED and sends no request.
        if (!DensityUtil.isNetworkAvailable(PriberixApplication.getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }

        ApiParam param = new ApiParam();
        // The body is an ApiParam with no fields set, serialized to JSON. CardHttpCallback handles
        // the typed RespCardPackageData response.
        HttpManager.getApiClient().sendRequest(ApiUrls.CardPackage.URL, param.toJsonString(), RespCardPackageData.class, new CardHttpCallback(this));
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
        // Records an analytics event before opening the rule introduction.
        ThrdStatisticsAPI.onEvent(getContext(), "add_card_rule");
        IntroduceWebViewPage.actionToVipIntroduction(respCardPackageData.addRule);
    }

    private EmptyStatus currentEmptyStatus;

    /**
     * 设置界面状态
     */
    final void setEmptyViewState(EmptyStatus status) {
        // LOADING and LOAD_SUCCESS only toggle visibility and the progress indicator. LOAD_FAILED
        // also fills the empty view with the network-error text, image and label and hides its
        // sub-content. Any other status only updates currentEmptyStatus.
        currentEmptyStatus = status;
        switch (status) {
            case LOADING:
                mContentLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mContentLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.network_error_icon);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                mContentLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted BaseEvent. Only a RefreshEvent with
     * needRefresh reloads the data; all other events are ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof RefreshEvent) {
            RefreshEvent refreshEvent = (RefreshEvent) event;
            if (refreshEvent.needRefresh) {
                loadCardData();
            }
        }
    }
}
