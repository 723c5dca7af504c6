/*
 * Shows a paged list of invalid cards fetched from the pay endpoint. Tapping a card opens its
 * trade detail when trading is enabled, and a long press unbinds the card after a confirmation
 * dialog. Every load goes through loadCardData: arriving on the page and the empty view's refresh
 * button load page 1, the scroll listener loads further pages when the list stops on its footer,
 * and a successful unbind reloads page 1. The shared fields mCurrentPage, totalPageNum and
 * isLoading control paging, and setEmptyViewState uses them to pick between the list, the footer
 * and the empty view. onPageInit creates the list and adapter that the load callbacks write into.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.wm.priberix.business.http.param.cardpackage.CardGlobalParams;
import com.priberix.mine.request.card.CardUnbindParams;
import com.wm.priberix.dto.cardbag.CardInfo;
import com.wm.priberix.dto.cardbag.RespCardData;
import com.wm.priberix.business.dto.cardbag.RespUnbind;
import com.wm.priberix.pages.mine.card.CardPackageViewHolder;
import com.priberix.mine.view.card.HolderViewAdapter;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DMCardInvalidPage extends BasePage
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CustomActionBar.BackListener {
	private static final String TAG = DMCardInvalidPage.class.getSimpleName();
	private CustomActionBar mCustomActionBar;
	private JazzyListView mListView;
	private GAEmptyView mEmptyView;
	private GAImageView mGifView;
	private TextView tvRootNotice;
	private TextView tvRootTag;
	private List<CardInfo> cardInvalidList;
	private HolderViewAdapter mAdapter;
	/**
	 * Index of the last visible row, updated by onScroll. Because the footer comes after the
	 * adapter's rows, a value equal to the adapter count means the footer is on screen: with 20
	 * cards the footer sits at index 20.
	 */
	private int lastIndex = 0;
	private boolean isLoading = false;
	/**
	 * Next page to request. It becomes 2 after a non-empty first load and grows by one after each
	 * non-empty extra page.
	 */
	private int mCurrentPage = 1;
	private View LoadMoreLayout;
	/**
	 * Page count reported by the server on each successful load. Once mCurrentPage exceeds it, no
	 * more pages are requested.
	 */
	private int totalPageNum;
	/**
	 * Sent as the first value of every list request's parameters.
	 */
	public static final int CARD_INVALID = -1;
	
	/**
	 * Sent with every list request and never changed here.
	 */
	private int cardType = 1;

	public DMCardInvalidPage(Context context) {
		super(context);
	}

	@Override
	public void onPageDidForwardToMe() {
		super.onPageDidForwardToMe();
		// Each arrival on the page reloads from page 1, which replaces the current list.
		loadCardData(1, 1);
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		cardInvalidList = new ArrayList<CardInfo>();
		initView();

		mCustomActionBar.setBackListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retry restarts from the first page as an initial load.
				loadCardData(1, 1);
			}
		});

		// 无网络
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			setEmptyViewState(EmptyStatus.LOAD_FAILED);
		} else {
			setEmptyViewState(EmptyStatus.LOADING);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Footer inflated without a parent. It holds the progress image, the loading text and the
		// end-of-list tag, all hidden until a load succeeds.
		LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_card_package_item_bottom, null);

		tvRootNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
		tvRootTag = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_notice);
		mGifView = (GAImageView) LoadMoreLayout.findViewById(R.id.card_progress);

		// The footer is added before setAdapter, which older ListView versions require.
		mListView.addFooterView(LoadMoreLayout);
		hideListRootView();

		mAdapter = new HolderViewAdapter(getContext());
		mAdapter.setHolderViews(CardPackageViewHolder.class);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only once scrolling has stopped and the footer row is visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastIndex == mAdapter.getCount()) {

					// Example: with totalPageNum 3 and all three pages loaded, mCurrentPage is 4,
					// so nothing is requested.
					if (mCurrentPage > totalPageNum) {
						DMLog.d(TAG, "没有更多数据了CARD_INVALID");
						return;
					}

					// Prevents a second request for the same page while one is still pending.
					if (!isLoading) {
						loadCardData(2, mCurrentPage);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastIndex = firstVisibleItem + visibleItemCount - 1;

			}
		});
	}

	private void hideListRootView() {
		mGifView.setVisibility(View.GONE);
		tvRootNotice.setVisibility(View.GONE);
		tvRootTag.setVisibility(View.GONE);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CardInfo mCardInfo = (CardInfo) mAdapter.getItem(position);

		if (mCardInfo != null && mCardInfo.tradeEnable) {
			StringBuilder params = new StringBuilder();
			params.append("app://CardTradeDetailPage?");
			params.append("mCardType=").append(mCardInfo.cardType).append("&");
			params.append("cardNo=").append(mCardInfo.cardOuterNo).append("&");
			params.append("mtType=").append(mCardInfo.mtType);
			navigator.forward(params.toString());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		CardInfo mCardInfo = (CardInfo) mAdapter.getItem(position);

		if (mCardInfo != null) {
			confirmDialog(getString(R.string.card_bag_delete_comfirm_label), getString(R.string.cancel),
					getString(R.string.common_confirm), mCardInfo);
		}
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	// loadMode: 1 = initial load, 2 = load more
	private void loadCardData(final int loadMode, final int pageNum) {
		// Page size comes from the string "20". The paging only works if the page number passed in
		// matches mCurrentPage.
		CardGlobalParams mReqCardDataParams = new CardGlobalParams(CARD_INVALID, pageNum,
				StringUtil.getIntValue("20"), cardType);

		Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "dpscard/list",
				mReqCardDataParams);

		RequestManager.getInstance().post(Api.URLS.URL_PAY, params, RespCardData.class,
				new RequestListener<RespCardData>() {

					@Override
					public void onLoading() {
						isLoading = true;
					}

					@Override
					public void onSuccess(RespCardData mRespCardData) {

						if (mRespCardData != null) {
							// The response-level trade flag is copied onto every card in this
							// page.
							if (mRespCardData.tradeEnabled == 1 && mRespCardData.cardList != null
									&& mRespCardData.cardList.size() > 0) {
								for (CardInfo mCardInfo : mRespCardData.cardList) {
									mCardInfo.tradeEnable = true;
								}
							}

							// Refreshed on every success so that the footer and the scroll check
							// use the latest page count.
							totalPageNum = mRespCardData.totalPageNum;
							if (loadMode == 1) {
								// An initial load discards the earlier rows before adding the new
								// page.
								cardInvalidList.clear();
								if (mRespCardData.cardList == null || mRespCardData.cardList.size() == 0) {
									mAdapter.setData(cardInvalidList);
									mAdapter.notifyDataSetChanged();
									setEmptyViewState(EmptyStatus.EMPTY);
								} else {
									cardInvalidList.addAll(mRespCardData.cardList);
									mAdapter.setData(cardInvalidList);
									mAdapter.notifyDataSetChanged();
									setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
									// Page 1 is loaded, so page 2 is requested next. An empty
									// first page leaves mCurrentPage as it was.
									mCurrentPage = 2;
								}
							} else if (loadMode == 2) {
								// An empty page leaves mCurrentPage as it is, so the next idle
								// scroll to the footer requests the same page number again.
								if (mRespCardData.cardList != null && mRespCardData.cardList.size() != 0) {
									cardInvalidList.addAll(mRespCardData.cardList);
									mCurrentPage++;
								}
								mAdapter.setData(cardInvalidList);
								mAdapter.notifyDataSetChanged();
								// Reapplied after each extra page so the footer switches between
								// the loading text and the end tag.
								setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
							}
						} else {
							// A null body is shown the same way as a request error.
							setEmptyViewState(EmptyStatus.LOAD_FAILED);
						}
						// Cleared only after the response is handled, so the scroll listener
						// cannot start another load before then.
						isLoading = false;
					}

					@Override
					public void onError(String code, String msg) {
						// Shows the server's message for one second before switching to the retry
						// screen.
						showAlertToast(msg, 1000);
						setEmptyViewState(EmptyStatus.LOAD_FAILED);
						isLoading = false;
					}
				});
	}

	private void unBindCard(CardInfo pCardInfo) {
		// The card is identified by its id and its type.
		CardUnbindParams mCardUnbindParams = new CardUnbindParams(pCardInfo.getId(), pCardInfo.cardType);

		Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/wmUnbind",
				mCardUnbindParams);

		RequestManager.getInstance().post(Api.URLS.URL_PAY, params, RespUnbind.class, new RequestListener<RespUnbind>() {

			@Override
			public void onLoading() {
				showDialog(getString(R.string.card_bag_deleteing));
			}

			@Override
			public void onSuccess(RespUnbind mRespUnbind) {
				dismissDialog();
				ToastUtil.showSuccessToast(getContext(), getString(R.string.card_bag_delete_success),
						Toast.LENGTH_SHORT);
				// Reloads from page 1 so the unbound card drops out of the list and paging starts
				// again.
				loadCardData(1, 1);
			}

			@Override
			public void onError(String code, String msg) {
				dismissDialog();
				// Error code "3001" gets its own localized message. Every other code shows the
				// server's text.
				if ("3001".equals(code)) {
					showAlertToast(getString(R.string.card_bag_using_tag_label), 2000);
				} else {
					showAlertToast(msg, 2000);
				}
			}
		});
	}

	private void confirmDialog(String message, String left, String right, final CardInfo pCardInfo) {
		final CommonDialog commonDialog = new CommonDialog(getContext());
		commonDialog.setContent(message);
		commonDialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
		commonDialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
		commonDialog.setLeftButton(left, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commonDialog.dismiss();
			}
		});
		commonDialog.setRightButton(right, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The captured CardInfo from the long-pressed row is unbound, then the dialog
				// closes. The cancel button only closes it.
				unBindCard(pCardInfo);
				commonDialog.dismiss();
			}
		});
		commonDialog.show();
	}

	/**
	 * 设置状态
	 *
	 * @param status
	 */
	private void setEmptyViewState(EmptyStatus status) {
		switch (status) {
			case LOADING:
				DMLog.d(TAG, "LOADING");
				mListView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.showProgress();
				break;
			case LOAD_SUCCESS:
				DMLog.d(TAG, "LOAD_SUCCESS");
				mListView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				// Example: after page 1 of 3, mCurrentPage is 2, which is not above 3, so the
				// footer shows the loading text.
				if (mCurrentPage <= totalPageNum) {
					mGifView.setVisibility(View.VISIBLE);
					tvRootNotice.setVisibility(View.VISIBLE);
					tvRootTag.setVisibility(View.GONE);
					tvRootNotice.setClickable(false);
					tvRootNotice.setText(getString(R.string.card_bag_loading_data));
				} else {
					// The end-of-list tag appears only when at least one card is loaded. Otherwise
					// the whole footer stays hidden.
					if (cardInvalidList.size() != 0) {
						mGifView.setVisibility(View.GONE);
						tvRootNotice.setVisibility(View.GONE);
						tvRootTag.setVisibility(View.VISIBLE);
						tvRootTag.setText(R.string.card_bag_check_tag_invalid);
					} else {
						hideListRootView();
					}
				}
				break;
			case LOAD_FAILED:
				DMLog.d(TAG, "LOAD_FAILED");
				// The failure screen hides both the list and the footer, and shows a network-error
				// image with retry text in the empty view.
				mEmptyView.hideProgress();
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setSubContentVisible(View.GONE);
				mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
				mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
				mEmptyView.setPbText(getString(R.string.collection_load_error_label));
				mListView.setVisibility(View.GONE);
				hideListRootView();
				break;
			// No invalid cards: the empty view hides its main content and button and shows the
			// subcontent message instead.
			case EMPTY:
				DMLog.d(TAG, "EMPTY");
				mEmptyView.hideProgress();
				mListView.setVisibility(View.GONE);
				mEmptyView.setContentVisible(View.GONE);
				mEmptyView.setButtonVisible(View.GONE);
				mEmptyView.setSubContentVisible(View.VISIBLE);
				mEmptyView.setImage(R.drawable.common_ic_empty_no_vip_card);
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setSubContent("没有失效的卡");
				hideListRootView();
				break;
			default:
				break;
		}
	}
}
