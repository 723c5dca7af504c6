/*
 * Lists the user's bound bank cards for one pay way and links each card to DMCardBankDetailPage.
 * forwardToMe opens the page with payWay in its URL, and each time the page is shown
 * sendRequestForBankCard fetches the list, with only the first showing displaying the loading
 * state. The response is kept in mBankCardBean so the menu button can open its bind-card URL.
 * setEmptyViewState switches between the list, loading, error and no-card views, and also changes
 * the page background and the action-bar bottom line.
 */
package com.priberix.mine.pages;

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
import com.priberix.mine.R;
import com.wm.priberix.business.http.param.pay.CashierBankCardParam;
import com.wm.priberix.business.dto.BankCardBean;
import com.wm.priberix.business.dto.BankCardInfo;
import com.wm.priberix.pages.mine.card.BankCardListAdapter;
import com.priberix.mine.view.user.UserManager;
import com.priberix.ui.widget.GAEmptyView;

import java.util.Map;

/**
 * 银行卡的页面
 */
public class DMCardBankListPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuListener {

	private CustomActionBar mCustomActionBar;

	private LinearLayout mPageView;

	private ListView mBankCardView;

	private BankCardListAdapter mCardBankListAdapter;

	private GAEmptyView mEmptyView;

	private BankCardBean mBankCardBean;
	
	/**
	 * Cleared on the first showing before the request starts, so even if that first load fails,
	 * later showings refresh silently.
	 */
	private boolean isFirstLoading = true;
	
	/**
	 * Matches the payWay query name built by forwardToMe and is sent with the list request.
	 */
	public int payWay;

	public DMCardBankListPage(Context context) {
		super(context);
	}

	@Override
	public View getActionBarView() {
		return mCustomActionBar;
	}
	
	public static void forwardToMe(int payWay) {
        GANavigator.getInstance().forward("app://" + DMCardBankListPage.class.getSimpleName() + "?payWay=" + payWay);
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		mCustomActionBar.setBackListener(this);

		mCustomActionBar.setMenuListener(this);
		
		// A transparent selector removes the default pressed highlight on rows.
		mBankCardView.setSelector(android.R.color.transparent);
		mBankCardView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each card field becomes a query value named after a DMCardBankDetailPage field.
				// Text values are escaped so characters like '#', '&' or '?' survive in the URL.
				BankCardInfo cardInfo = (BankCardInfo) mCardBankListAdapter.getItem(position);
				getNavigator().forward("app://" + DMCardBankDetailPage.class.getSimpleName() + 
						"?bankCardId=" + cardInfo.cardId + "&bankCardLogoUrl=" + UrlEncoder.escape(cardInfo.bankIcon) + 
						"&bankCardName=" + UrlEncoder.escape(cardInfo.bankCardTitle) + "&bankCardTypeName=" + UrlEncoder.escape(cardInfo.bankCardContent)
						+ "&bankCardSuffix=" + cardInfo.suffix + "&backgroundColor=" + UrlEncoder.escape(cardInfo.backgroundColor) + "&payWay=" + cardInfo.payWay);
			}
		});
	}
	
	@Override
	public void onPageDidShown() {
		super.onPageDidShown();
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
		// Does nothing until a response with a non-blank bindBankCardUrl has arrived; that URL is
		// then forwarded as it is.
		if (mBankCardBean != null && !TextUtils.isEmpty(mBankCardBean.bindBankCardUrl)) {
			getNavigator().forward(mBankCardBean.bindBankCardUrl);
		}
	}

	@Override
	public void clickMenuTwo() {
	}

	private void sendRequestForBankCard(final boolean isShowLoading) {
		String id = UserManager.getInstance().getUserInfo().id;
		// Two-argument form carrying only the user id and pay way, with no card id, because the
		// whole list is requested.
		CashierBankCardParam cardParam = new CashierBankCardParam(id, payWay);
		Map<String, String> urlMaps = ApiClientRequestParams.getClientRequestParam(getContext(), "bankCardPay/bankCardList", cardParam);
		RequestManager.getInstance().post(Api.URLS.URL_PAY, urlMaps, BankCardBean.class,
				new RequestListener<BankCardBean>() {

			@Override
			public void onLoading() {
				if(isShowLoading){
					setEmptyViewState(EmptyStatus.LOADING);
				}
			}

			@Override
			public void onSuccess(BankCardBean bankCardBean) {
				// A null body shows the error screen even during a silent refresh.
				if (bankCardBean == null) {
					setEmptyViewState(EmptyStatus.LOAD_FAILED);
					return;
				}

				// Stored only after a non-null response, so clickMenuOne keeps using the last good
				// bindBankCardUrl.
				mBankCardBean = bankCardBean;
				if (bankCardBean.bankCardDetailList != null && bankCardBean.bankCardDetailList.size() != 0) {
					// The adapter is created and attached once, and later responses replace its
					// cards through setBankCards.
					if (mCardBankListAdapter == null) {
						mCardBankListAdapter = new BankCardListAdapter(getContext(), bankCardBean.bankCardDetailList);
						mBankCardView.setAdapter(mCardBankListAdapter);
					} else {
						mCardBankListAdapter.setBankCards(bankCardBean.bankCardDetailList);
					}
					setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
				} else {
					// A null or empty card list shows the no-card view rather than the error view.
					setEmptyViewState(EmptyStatus.EMPTY);
				}
			}

			@Override
			public void onError(String resultCode, String errorMsg) {
				// When the loading state is shown, an error replaces it with the error screen; on
				// a silent refresh only a toast appears and the current list stays.
				if(isShowLoading){
					setEmptyViewState(EmptyStatus.LOAD_FAILED);
				}else{
					showAlertToast(errorMsg);
				}
			}
		});
	}

	private void setEmptyViewState(EmptyStatus status) {
		// Unlike DMCardBagPage, no status is stored here.
		switch (status) {
		case LOADING:
			// Neither hides the list nor changes the background; it only shows the empty view with
			// its progress.
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.showProgress();
			break;
		case LOAD_SUCCESS:
			// The list gets the dark background with no action-bar bottom line, while the error
			// and empty states use the light background and show the line.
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
			mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
			mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
			break;
		// Same as LOAD_FAILED except for the no-card image and text.
		case EMPTY:
			mPageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			mCustomActionBar.showBottomLine();
			mEmptyView.hideProgress();
			mBankCardView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setImage(R.drawable.common_ic_empty_no_card_bank);
			mEmptyView.setContent(getContext().getString(R.string.empty_no_card));
			break;
		default:
			break;
		}
	}
}
