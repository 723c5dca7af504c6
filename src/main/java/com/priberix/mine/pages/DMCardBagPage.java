/*
 * Shows the user's card package, and on every forward or backward arrival it checks with the
 * server whether a pay password exists and reloads the card data. checkPayPwd sets isPwdSetted and
 * reveals the action-bar menu title, and clickMenuTitle then uses that flag to choose the set or
 * change password flow. loadCardData passes the response to the tab item view and the carousel.
 * setEmptyViewState switches between the loading, content and network-error views. Arriving by
 * forward shows the loading state while fetching, while arriving by backward refreshes without it,
 * so the current cards stay visible.
 */
package com.priberix.mine.pages;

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
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.pages.home.scan.DMScanPage;
import com.wm.priberix.business.http.param.VerifyPayPasswordExistParams;
import com.wm.priberix.business.dto.cardbag.RespCardPackageData;
import com.wm.priberix.pages.mine.card.CardBagTabItemView;
import com.wm.priberix.pages.mine.card.carousel.CardBagCarouselView;
import com.priberix.mine.view.user.UserManager;
import com.priberix.ui.widget.GAEmptyView;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class DMCardBagPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuTitleListener{
	
	private static final String TAG = DMCardBagPage.class.getSimpleName();
		
	private CustomActionBar mCustomActionBar;
	
	private CardBagTabItemView mSVCCacdView;
	
	private LinearLayout mAddCardLayout;
	
	private CardBagCarouselView mCarouselView;
	
	private LinearLayout mContentLayout;
	
	private GAEmptyView mEmptyView;
	
	private EmptyStatus currentEmptyStatus;
	
	/**
	 * Defaults to false; only checkPayPwd's callbacks change it, and clickMenuTitle reads it.
	 */
	private boolean isPwdSetted;

	public DMCardBagPage(Context context) {
		super(context);
	}
	
	public static void actionPageIn(GANavigator navigator) {
		StringBuilder sb = new StringBuilder();
		sb.append("app://");
		sb.append(TAG);
		navigator.forward(sb.toString());
	}
	
	@Override
	public void onPageInit() {
		super.onPageInit();
		mCustomActionBar.setBackListener(this);
		mCustomActionBar.setMenuTitleListener(this);
		initViews();
	}
	
	@Override
	public void onPageDidForwardToMe() {
		super.onPageDidForwardToMe();
		checkPayPwd();
		loadCardData(true);
	}
	
	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initViews() {
		// Stays hidden until checkPayPwd gets an answer, so clickMenuTitle can only fire after a
		// response has set isPwdSetted.
		mCustomActionBar.setMenuTitleVisible(false);
		mSVCCacdView = new CardBagTabItemView(getContext());
		mContentLayout.addView(mSVCCacdView);

		mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying from the error screen always shows the loading state again.
				loadCardData(true);
			}
		});
	}
	
	private void loadCardData(final boolean needLoading) {
		// Without a network no request is sent and the error screen shows at once.
		if (NetworkUtil.isNetworkAvailable(getContext())) {
			ApiParam apiParam = new ApiParam();
			RequestManager.getInstance().post(ApiData.CardInfo.URL_CARD_PACKAGE, apiParam.toJsonString(), 
					RespCardPackageData.class, new RequestListener<RespCardPackageData>() {

				@Override
				public void onSuccess(RespCardPackageData data) {
					dismissLoadingDialog();
					// A null body counts as a failure, the same as an error callback.
					if(data != null){
						setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
						mSVCCacdView.setCards(data.packCardInfoList, data.addRule);
						// The carousel is shown only when at least one head icon came back; a null
						// or empty list hides it.
						if(data.headIcon != null && data.headIcon.size() > 0){
							mCarouselView.setVisibility(View.VISIBLE);
							mCarouselView.setCarouselData(data.headIcon);
						}else{
							mCarouselView.setVisibility(View.GONE);
						}
					}else{
						setEmptyViewState(EmptyStatus.LOAD_FAILED);
					}
				}

				@Override
				public void onError(String resultCode, String errorMsg) {
					dismissLoadingDialog();
					showAlertToast(errorMsg);
					setEmptyViewState(EmptyStatus.LOAD_FAILED);
				}

				@Override
				public void onLoading() {
					// On a backward refresh needLoading is false, so the old content stays on
					// screen instead of switching to the loading state.
					if(needLoading){
						setEmptyViewState(EmptyStatus.LOADING);
					}
				}
			});
		}else{
			setEmptyViewState(EmptyStatus.LOAD_FAILED);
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
		// The flag reflects the latest check response: true leads to the password page with
		// type=1, false to the pay code page with type=0, and pushFlow runs first in both cases.
		if (isPwdSetted) {
			getNavigator().pushFlow();
			getNavigator().forward("app://DMPaySetPasswordPage?type=1");
		}else{
			getNavigator().pushFlow();
			getNavigator().forward("app://DMPayCodePage?type=0");
		}
		
	}

	/** 设置控件状态 */
	private void setEmptyViewState(EmptyStatus status) {
		// Recorded before the switch, so it also holds statuses that the switch ignores.
		currentEmptyStatus = status;
		switch (status) {
		// Only the content is hidden here; the add-card layout keeps whatever visibility it had
		// last.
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
			mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
			mEmptyView.setPbText(getString(R.string.collection_load_error_label));
			mAddCardLayout.setVisibility(View.GONE);
			mContentLayout.setVisibility(View.GONE);
			break;
		// Any other status, such as EMPTY, changes no view.
		default:
			break;
		}
	}


	@Override
	public void onPageDidBackwardToMe() {
		super.onPageDidBackwardToMe();
		checkPayPwd();
		// false keeps the current cards visible while refreshing after returning from another
		// page.
		loadCardData(false);
	}
	
	public void onClickAddCard(){
		// Uses the shared GANavigator instance rather than this page's getNavigator().
		DMScanPage.actionPageIn(GANavigator.getInstance(), 2);
	}

	private void checkPayPwd(){
		// With no user manager or no user info, no check is sent and the menu title keeps its
		// current state.
		if ((UserManager.getInstance() != null) && (UserManager.getInstance().getUserInfo() != null)){
			String userId = UserManager.getInstance().getUserInfo().loginId;
			VerifyPayPasswordExistParams verifyPayPasswordExistParams = new VerifyPayPasswordExistParams(userId);
			Map<String, String> maps = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aIsExist", verifyPayPasswordExistParams);
			RequestManager.getInstance().post(Api.URLS.URL_PAY, maps, BasePo.class, new RequestListener<BasePo>() {

				@Override
				public void onSuccess(BasePo info) {
					// Any success response is taken to mean a pay password exists.
					isPwdSetted = true;
					mCustomActionBar.setMenuTitle("修改支付密码");
					mCustomActionBar.setMenuTitleVisible(true);
				}
				@Override
				public void onError(String code, String msg) {
					// Only result code 5005 marks the password as not set; other errors leave
					// isPwdSetted and the menu title unchanged.
					if ("5005".equals(code)) {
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
}
