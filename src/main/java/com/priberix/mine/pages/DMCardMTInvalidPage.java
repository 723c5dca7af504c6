/*
 * Shows a paged list of cards requested with status CARD_INVALID, 20 per request. Users can pull
 * up to load more, tap a card to open its trade detail, and long-press to unbind it. onPageInit
 * builds the list, its footer and listeners. onPageDidForwardToMe runs a full refresh. The scroll
 * listener asks for the next page when the footer row comes into view. Request callbacks share
 * cardInvalidList, mCurrentPage, totalPageNum and isLoading, and they drive setEmptyViewState and
 * updateRootViewState. A successful unbind triggers a fresh refresh from page 1.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.wm.priberix.business.http.param.cardpackage.CardBagMTParams;
import com.priberix.mine.request.card.CardUnbindParams;
import com.wm.priberix.dto.cardbag.CardInfo;
import com.wm.priberix.dto.cardbag.RespCardData;
import com.wm.priberix.business.dto.cardbag.RespUnbind;
import com.wm.priberix.pages.mine.card.CardMTViewHolder;
import com.priberix.mine.view.card.HolderViewAdapter;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * MT失效卡页
 */
public class DMCardMTInvalidPage extends BasePage
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CustomActionBar.BackListener {
	private static final String TAG = DMCardMTInvalidPage.class.getSimpleName();

	/** 卡已失效状态 **/
	public final static int CARD_INVALID = -1;
	protected EmptyStatus status = EmptyStatus.LOADING;
	private JazzyListView mListView;
	private CustomActionBar mCustomActionBar;
	private GAEmptyView mEmptyView;
	/**
	 * Index of the last visible row, kept by onScroll. The footer row sits at position
	 * mAdapter.getCount(), so equality means the footer is on screen.
	 */
	private int lastIndex = 0;
	private HolderViewAdapter mAdapter;
	/**
	 * True from onLoading until onSuccess or onError finishes, so an idle scroll cannot start a
	 * second page request while one is in flight.
	 */
	private boolean isLoading = false;
	/**
	 * Next page to request. A refresh that returns cards sets it to 2, and each non-empty
	 * load-more adds 1.
	 */
	private int mCurrentPage = 1;
	/**
	 * The one list handed to the adapter: cleared on refresh, appended on load-more.
	 */
	private List<CardInfo> cardInvalidList;
	private View LoadMoreLayout;
	private TextView tvRootNotice;
	private TextView tvRootTag;
	/**
	 * Page count from the latest response; paging stops once mCurrentPage passes it.
	 */
	private int totalPageNum;
	private GAImageView mGifView;

	public DMCardMTInvalidPage(Context context) {
		super(context);
	}

	/**
	 * 加载失效卡页
	 */
	@Override
	public void onPageDidForwardToMe() {
		// Every forward to this page reloads from page 1 and replaces whatever was listed.
		super.onPageDidForwardToMe();
		loadCardData(1, 1);
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		// The list must exist before any request callback clears it or appends to it.
		cardInvalidList = new ArrayList<CardInfo>();
		initView();
		mCustomActionBar.setBackListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// The retry button on the failure view runs the same full refresh as entering the page.
		mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				loadCardData(1, 1);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// Sets only the initial look; no request is sent here. Offline shows the failure view
		// straight away.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			setEmptyViewState(EmptyStatus.LOAD_FAILED);
		} else {
			setEmptyViewState(EmptyStatus.LOADING);
		}
	}

	/**
	 * 初始化ListView
	 */
	private void initView() {
		// The footer holds a progress image and two texts, and the show/hide methods below switch
		// between them.
		LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_card_package_item_bottom, null);
		tvRootNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
		tvRootTag = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_notice);
		mGifView = (GAImageView) LoadMoreLayout.findViewById(R.id.card_progress);
		mListView.addFooterView(LoadMoreLayout);
		// The footer stays hidden until the first load result decides its state.
		hideRootView();
		mAdapter = new HolderViewAdapter(getContext());
		mAdapter.setHolderViews(CardMTViewHolder.class);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				/**
				 * 数据加载完成后一直都会调用滑到onScrollStateChanged函数，所以这里加上页码的判断
				 */
				// 上次末行索引值==数据集的大小
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastIndex == mAdapter.getCount()) {
					// mCurrentPage is the next page to request, so paging stops once it passes
					// totalPageNum.
					if (mCurrentPage > totalPageNum) {
						DMLog.d(TAG, "没有更多数据了CARD_INVALID");
					} else if (!isLoading) {
						// loadState 2 appends the page to the list instead of replacing it.
						loadCardData(2, mCurrentPage);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: firstVisibleItem 12 with 9 visible rows gives 20, which matches a
				// 20-card adapter whose footer is row 20.
				lastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	/**
	 * 显示底部列表滑动数据加载中文案
	 */
	private void showRootLoadingView() {
		// Shown while more pages remain. The notice is made non-clickable so the footer is passive
		// text.
		mGifView.setVisibility(View.VISIBLE);
		tvRootNotice.setVisibility(View.VISIBLE);
		tvRootTag.setVisibility(View.GONE);
		tvRootNotice.setClickable(false);
		tvRootNotice.setText(getString(R.string.card_bag_loading_data));
	}

	/**
	 * 显示底部查看其它文案
	 */
	private void showRootCheckOtherView(String tag) {
		// Shown when all pages are loaded and at least one card exists.
		mGifView.setVisibility(View.GONE);
		tvRootNotice.setVisibility(View.GONE);
		tvRootTag.setVisibility(View.VISIBLE);
		tvRootTag.setText(tag);
	}

	/**
	 * 隐藏底部加载更多
	 */
	private void hideRootView() {
		mGifView.setVisibility(View.GONE);
		tvRootNotice.setVisibility(View.GONE);
		tvRootTag.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		CardInfo item = (CardInfo) mAdapter.getItem(position);
		// tradeEnable is set in loadCardData only when the response's tradeEnabled equals 1. Cards
		// without it ignore taps.
		if (item != null && item.tradeEnable) {
			navigator.forward("app://CardTradeDetailPage?mCardType=" + item.cardType + "&cardNo=" + item.cardOuterNo + "&mtType=" + item.mtType);
		}
		NBSActionInstrumentation.onItemClickExit();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		CardInfo item = (CardInfo) mAdapter.getItem(position);
		if (item != null) {
			confirmDialog(getString(R.string.card_bag_delete_comfirm_label), getString(R.string.cancel),
					getString(R.string.common_confirm), item);
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	/**
	 * 加载失效卡数据
	 */
	private void loadCardData(final int loadState, int pageNum) {
		// Page size is the string "20". The status CARD_INVALID selects invalid cards.
		CardBagMTParams params = new CardBagMTParams(pageNum, "20", CARD_INVALID);
		Map<String, String> clientRequestParam = ApiClientRequestParams.getClientRequestParam(getContext(),
				"thirdcard/cardlist", params);
		RequestManager.getInstance().post(Api.URLS.URL_PAY, clientRequestParam, RespCardData.class,
				new RequestListener<RespCardData>() {

					@Override
					public void onLoading() {
						isLoading = true;
					}

					@Override
					public void onSuccess(RespCardData data) {
						if (data != null) {
							// The flag is per response, so every card on this page gets
							// tradeEnable, or none does.
							if (data.tradeEnabled == 1) {
								if (data.cardList != null && data.cardList.size() > 0) {
									Iterator<CardInfo> itr = data.cardList.iterator();
									while (itr.hasNext()) {
										CardInfo ci = itr.next();
										ci.tradeEnable = true;
									}
								}
							}
							// Stored before the branches below, because updateRootViewState
							// compares it with mCurrentPage.
							totalPageNum = data.totalPageNum;
							// 刷新失效卡数据
							if (loadState == 1) {
								cardInvalidList.clear();
								if (data.cardList == null || data.cardList.size() == 0) {
									mAdapter.setData(cardInvalidList);
									mAdapter.notifyDataSetChanged();
									setEmptyViewState(EmptyStatus.EMPTY);
								} else {
									cardInvalidList.addAll(data.cardList);
									mAdapter.setData(cardInvalidList);
									mAdapter.notifyDataSetChanged();
									setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
									mCurrentPage = 2;
								}
							}
							// 上拉加载更多数据
							else if (loadState == 2) {
								// An empty page leaves mCurrentPage unchanged. Example: with
								// totalPageNum 3, loading page 3 with cards makes mCurrentPage 4,
								// so the footer switches to the "check other" text and scrolling
								// stops requesting.
								if (data.cardList == null || data.cardList.size() == 0) {
									// 上拉加载更多无数据
									if (cardInvalidList.size() > 0) {
										updateRootViewState(EmptyStatus.LOAD_SUCCESS);
									}
								} else {
									cardInvalidList.addAll(data.cardList);
									mCurrentPage++;
								}
								mAdapter.setData(cardInvalidList);
								mAdapter.notifyDataSetChanged();
								setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
							}
						} else {
							// A null body shows the failure view and hides the list, even if
							// earlier pages were shown.
							setEmptyViewState(EmptyStatus.LOAD_FAILED);
						}
						// Reset only after the list and views are updated, so the next scroll sees
						// the final mCurrentPage.
						isLoading = false;
					}

					@Override
					public void onError(String errorCode, String errorMessage) {
						showAlertToast(errorMessage, 1000);
						setEmptyViewState(EmptyStatus.LOAD_FAILED);
						isLoading = false;
					}
				});
	}

	/**
	 * 删除卡
	 */
	private void unBindCard(CardInfo cardInfo) {
		// The card is identified by its id and card type.
		CardUnbindParams params = new CardUnbindParams(cardInfo.getId(), cardInfo.cardType);
		Map<String, String> clientRequestParam = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/wmUnbind",
				params);
		RequestManager.getInstance().post(Api.URLS.URL_PAY, clientRequestParam, RespUnbind.class,
				new RequestListener<RespUnbind>() {
					@Override
					public void onLoading() {
						// A progress dialog stays up until onSuccess or onError dismisses it.
						showDialog(getString(R.string.card_bag_deleteing));
					}

					@Override
					public void onSuccess(RespUnbind unbind) {
						dismissDialog();
						ToastUtil.showSuccessToast(getContext(), getString(R.string.card_bag_delete_success), 0);
						// Reloading page 1 drops the removed card and restarts paging from the
						// start.
						loadCardData(1, 1);
					}

					@Override
					public void onError(String errorCode, String errorMessage) {
						dismissDialog();
						// Error code 3001 gets a fixed resource message instead of the server's
						// text.
						if ("3001".equals(errorCode)) {
							showAlertToast(getString(R.string.card_bag_using_tag_label), 2000);
						} else {
							showAlertToast(errorMessage, 2000);
						}
					}
				});
	}

	/**
	 * 长按失效卡，确认对话框
	 */
	private void confirmDialog(String content, String cancel, String confirm, final CardInfo cardInfo) {
		// Declared final so both button listeners can dismiss this same dialog.
		final CommonDialog dialog = new CommonDialog(getContext());
		dialog.setContent(content);
		dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
		dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
		dialog.setLeftButton(cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		dialog.setRightButton(confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The dialog closes right after the request starts, whatever the result.
				unBindCard(cardInfo); // 删除卡
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		dialog.show();
	}

	/**
	 * 设置EmptyView的状态 LOADING,加载中;LOAD_SUCCESS,加载成功;LOAD_FAILED,加载失败;EMPTY,空数据。
	 **/
	private void setEmptyViewState(EmptyStatus status) {
		// Each state shows either the list or the empty view, and then syncs the footer.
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
				updateRootViewState(EmptyStatus.LOAD_SUCCESS);
				break;
			case LOAD_FAILED:
				DMLog.d(TAG, "LOAD_FAILED");
				mEmptyView.hideProgress();
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setSubContentVisible(View.GONE);// 隐藏副标题
				mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
				mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
				mEmptyView.setPbText(getString(R.string.collection_load_error_label));
				mListView.setVisibility(View.GONE);
				updateRootViewState(EmptyStatus.LOAD_FAILED);
				break;
			// The button is hidden here, so the empty state offers no retry, unlike LOAD_FAILED.
			case EMPTY:
				DMLog.d(TAG, "EMPTY");
				mEmptyView.hideProgress();
				mListView.setVisibility(View.GONE);
				mEmptyView.setContentVisible(View.GONE);
				mEmptyView.setButtonVisible(View.GONE);// 隐藏按钮
				mEmptyView.setSubContentVisible(View.VISIBLE);// 显示副标题
				mEmptyView.setImage(R.drawable.common_ic_empty_no_vip_card);
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setSubContent(getString(R.string.card_bag_invalid_empty));
				updateRootViewState(EmptyStatus.EMPTY);
				break;
			default:
				break;
		}
	}

	/**
	 * 更新列表底部加载状态
	 *
	 * @param status
	 *            加载状态，加载中，加载成功;
	 */
	private void updateRootViewState(EmptyStatus status) {
		// EMPTY and LOAD_FAILED hide the footer. LOAD_SUCCESS shows the loading text while
		// mCurrentPage <= totalPageNum, or else the "check other" text if any card is listed.
		if (status == EmptyStatus.EMPTY) {
			hideRootView();
		} else if (status == EmptyStatus.LOAD_SUCCESS) {
			// Example: after a refresh with totalPageNum 1, mCurrentPage is 2, so no loading text
			// is shown.
			if (mCurrentPage <= totalPageNum) {
				showRootLoadingView();
			} else {
				if (cardInvalidList.size() != 0) {
					showRootCheckOtherView(getString(R.string.card_bag_check_tag_invalid));
				} else {
					hideRootView();
				}
			}
		} else if (status == EmptyStatus.LOAD_FAILED) {
			hideRootView();
		}
	}

	@Override
	public View getActionBarView() {
		// The page frame takes its action bar from here.
		return mCustomActionBar;
	}

	@Override
	public void back() {
		// The action bar's back button leaves the page through backward().
		backward();
	}

}
