/*
 * Shows the signed-in user's saved items as a paged list of 15 rows per request, with
 * pull-to-refresh, load-more when the footer scrolls into view, an edit mode for multi-select
 * delete, and per-row add or reduce cart buttons. The page lifecycle sets the call order:
 * onPageInit registers for EventBus, onPageWillForwardToMe builds the list, adapter, footer and
 * listeners, onPageDidForwardToMe requests page one, and onPageDestroy unregisters.
 * mCollectionInfos is the same list instance the adapter renders, so every load changes it in
 * place and then calls notifyDataSetChanged. The selection in mDelMap is kept across reloads and
 * paging by fromNetUpdateLocalData. Cart and delete results arrive asynchronously through request
 * listeners or EventBus events handled on the main thread.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.CollectionInfo;
import com.wm.priberix.business.dto.my.CollectionInfos;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.CollectionUpdateEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CollectionParams;
import com.wm.priberix.util.http.DelColllectionParams;
import com.wm.priberix.pages.mine.user.adapter.CollectionAdapter;
import com.wm.priberix.pages.shopcart.CartManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class DMCollectionsPage extends BasePage implements View.OnClickListener,
        CustomActionBar.BackListener, CustomActionBar.MenuTitleListener,
        PullToRefreshView.PullToRefreshViewListener, CollectionAdapter.CartChangeListener {

	private static final String TAG = DMCollectionsPage.class.getSimpleName();

	/**
	 * Set from the tapped row just before gotoDetail and handed back by magicMoveSet, so the
	 * detail page can run its magicmove transition from these views.
	 */
	public View magicView, titleView, priceView;
	private View LoadMoreLayout;
	private TextView mDeleteTextView, tvloadNotice;
	private LinearLayout mBottomLayout;
	private PullToRefreshView mCPullRefreshView;
	private JazzyListView mCollectionListView;
	private CustomActionBar mActionBar;
	private GAEmptyView mEmptyView;
	private GAImageView mGitView;
	/**
	 * Rebuilt on every getSkulistStr call and reset to null when edit mode clears checked rows.
	 */
	private StringBuilder mdelBuilder;
	private CollectionAdapter mCollectionAdapter;
	/**
	 * Passed to the CollectionAdapter constructor, so it must be cleared and refilled, never
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private List<CollectionInfo> mCollectionInfos = null;
	/**
	 * Used as a set of selected skus, with each sku as both key and value; created lazily by the
	 * first selection.
	 */
	private Map<Long, Long> mDelMap = null;
	/**
	 * Next page to request on load-more: set to 2 after a non-empty first page and incremented
	 * after each appended page.
	 */
	private int mCurrentPage = 1;
	/**
	 * Server total from pageInfo; load-more stops and the footer hides once the list size reaches
	 * it.
	 */
	private int mTotalCount = 0;
	/**
	 * lastIndex is the position of the last visible row. With the footer added after the adapter
	 * rows, lastIndex equals getCount() exactly when the footer is on screen.
	 */
	private int lastIndex = 0, visibleCount = 0;
	/**
	 * True from a list request's onLoading until its success or error, so a scroll cannot start a
	 * second load-more.
	 */
	private boolean isLoading = false;

	/**
	 * Remembers which row started the cart request, so the CartUpdateEvent handler can refresh
	 * that row's count when the result arrives.
	 */
	private String mCurrentStoreId;
	private long mCurrentAddSku;
	private int mCurrentAddPos;

	// 菜单状态 编辑（1） 完成（2）
	private int menuState = 2;
	/**
	 * Last state passed to updateEmptyViewState; 3 (load error) turns the empty view's button into
	 * a retry, and any other state sends it to the category page.
	 */
	private int mEmptyState = 2;

	public DMCollectionsPage(Context context) {
		super(context);
	}

	@Override
	public View getActionBarView() {
		return mActionBar;
	}
	
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.collection_del_text:
			String skuListStr = getSkulistStr();
			if (StringUtil.isEmpty(skuListStr)) {
				showAlertToast("没有选择商品", 2000);
			}else{
				confirmDelDialog("确定要删除吗?", "取消", "确定", skuListStr);
			}
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void back() {
		DMLog.d(TAG, "back");
		navigator.backward();
	}

	@Override
	public void clickMenuTitle() {
		if (menuState == 1) {
			menuState = 2;
			mActionBar.setMenuTitle(getString(R.string.collection_rightmenu_label));
			updateShownState(false);
		}else if (menuState == 2) {
			menuState = 1;
			mActionBar.setMenuTitle(getString(R.string.collection_top_right_label_1));
			updateShownState(true);
		}
	}

	/**
	 * Only the right button deletes. The dialog is dismissed first, then the request starts.
	 */
	private void confirmDelDialog(String promptText, String leftText, String rightText, final String skuList) {
		final CommonDialog dialog = new CommonDialog(getContext());
        dialog.setContent(promptText);
        dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
        dialog.setLeftButton(leftText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setRightButton(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                deleteCollections(skuList);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
	}

	@Override
	public void chooseState(boolean state, long sku) {
		DMLog.d(TAG, "chooseState: " + state + " sku: " + sku);
		if (state) {
			pushDelSku(sku);
		}else{
			pullDelSku(sku);
		}
	}

	@Override
	public void addShipingCar(int position, String storeId, long sku, int oprationType) {
		DMLog.d(TAG, "addShipingCar: " + sku + " addNumber: " + oprationType);
		this.mCurrentStoreId = storeId;
		this.mCurrentAddSku = sku;
		this.mCurrentAddPos = position;
		showLoadingDialog();
		if (oprationType > 0) {
			DMLog.d(TAG, "购物车加");
			CartManager.getInstance(getContext()).sendAddToCartSimpleReq(storeId, String.valueOf(sku), "", 1, "11", "","1");
		}else{
			DMLog.d(TAG, "购物车减");
			CartManager.getInstance(getContext()).sendUpdateCartSimpleReq(storeId, String.valueOf(sku), "", "11", "");
		}
	}

	@Override
	public Map<String, Object> magicMoveSet() {
		Map<String, Object> growMap = new HashMap<String, Object>();
		growMap.put("image", magicView);
		growMap.put("title", titleView);
		growMap.put("price", priceView);
		return growMap;
	}

	public void gotoWareDetail(CollectionInfo info, int pos){
		gotoDetail(info);
	}

	/**
	 * Wares with status 2 or 5 show a toast instead of opening. Other wares open the detail page,
	 * with text fields URL-escaped and the numeric ids and price passed as they are.
	 */
	private void gotoDetail(CollectionInfo info) {
		if (null != info) {
			int wareStatus = info.getWareStatus();
			if (wareStatus == 2 || wareStatus == 5) {
				showAlertToast(getString(R.string.collection_pro_down_online), 2000);
			}else{
				navigator.forward("app://DMWareDetailPage?@animate=magicmove"
						+ "&sku=" + info.sku
						+ "&magicImageUrl=" + UrlEncoder.escape(info.imageUrl)
						+ "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(info.cornerMarkImgList, ","))
						+ "&title=" + UrlEncoder.escape(info.wareName)
						+ "&price=" + getPromotionPrice(info)
						+ "&stPageType=" + "11"
						+ "&pageVenderId=" + info.venderId
						+ "&pageStoreId=" + info.storeId
						+ "&priceDisplay=" + UrlEncoder.escape(info.priceDisplay)
				);
			}
		}
	}

	/**
	 * Uses the promotion unit price when a promotion object is present, otherwise the ware's base
	 * price.
	 */
	private long getPromotionPrice(CollectionInfo info) {
		return info.prmoPromotionWareVO == null ? info.price : info.prmoPromotionWareVO.unitProPrice;
	}

	/**
	 * Always dismisses the loading dialog, but only refreshes the row when this page is on top,
	 * because the stored sku and position come from this page's own last cart request. The new
	 * count is read back from CartManager, not from the event.
	 */
	public void onEventMainThread(final CartUpdateEvent event) {
		dismissLoadingDialog();
		//当在收藏界面下时
		if (GANavigator.getInstance().getTopPage() instanceof DMCollectionsPage) {
			if (event != null) {
				if (event.type == CartUpdateEvent.TYPE_ADD) {
					ToastUtil.showSuccessToast(getContext(), getString(R.string.common_add_car_sucess), 2000);
				}else if (event.type == CartUpdateEvent.TYPE_UPDATE) {
					ToastUtil.showSuccessToast(getContext(), getString(R.string.common_update_car_sucess), 2000);
				}
			}
			DMLog.d(TAG, "添加商品的sku为: " + mCurrentAddSku + " 位置: " + mCurrentAddPos);
			int addCarCount = CartManager.getInstance(getContext()).getWareCount(mCurrentStoreId, String.valueOf(mCurrentAddSku));
			DMLog.d(TAG, "当前购物车中的数量: " + addCarCount);
			updateAddCarCount(mCurrentAddSku, mCurrentAddPos, addCarCount);
		}
	}

	/**
	 * A failed cart request only needs the loading dialog from addShipingCar closed; row counts
	 * are unchanged.
	 */
	public void onEventMainThread(CartErrorEvent event) {
		dismissLoadingDialog();
	}

	/**
	 * A collection change reported elsewhere clears the selection and reloads page one.
	 */
	public void onEventMainThread(final CollectionUpdateEvent event) {
		if (event != null) {
			localDelDataUpdate(event.sku);
		}
	}

	/**
	 * Checks both the position range and that the sku still sits at that position, so a list
	 * reloaded during the request does not get the count written onto another row.
	 */
	private void updateAddCarCount(long sku, int pos, int addCarCount){
		if (mCollectionInfos != null && mCollectionInfos.size() - 1 >= pos) {
			if (mCurrentAddSku == mCollectionInfos.get(pos).sku) {
				DMLog.d(TAG, "找到该商品");
				mCollectionInfos.get(pos).addCarCount = addCarCount;
				mCollectionAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		DMLog.d(TAG, "onPageInit");
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPageWillForwardToMe() {
		super.onPageWillForwardToMe();
		initBaseView();
		initListRootView();
		updateEmptyViewState(1);
		setOnListener();
		
		//处理空页面逻辑
		mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				DMLog.d(TAG, "mEmptyState: " + mEmptyState);
				if ( mEmptyState == 3) {
					loadCollectionData(true, 1, 1);
				}else{
					DMLog.d(TAG, "前往分类tab页");
					navigator.forward("app://category?selectedBusinessCode=0");
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		// When scrolling stops with the footer visible, requests mCurrentPage as an append, unless
		// every item is already loaded or a request is running.
		mCollectionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (lastIndex == mCollectionAdapter.getCount()) {
						DMLog.d(TAG, "滑动到底部了: " + mCollectionInfos.size() + "    " + mTotalCount);
						if (mCollectionInfos.size() >= mTotalCount) {
							DMLog.d(TAG, "没有更多收藏了");
							return;
						}
						if (!isLoading) {
							loadCollectionData(true, mCurrentPage, 2);
						}
						
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleCount = visibleItemCount;
			    lastIndex = firstVisibleItem + visibleItemCount-1;
			}
		});
		
		
	}

	@Override
	public void onPageDidForwardToMe() {
		super.onPageDidForwardToMe();
		//首先加载第一页数据
		loadCollectionData(true, mCurrentPage, 1);
	}
	
	@Override
	public void onPageDidShown() {
		super.onPageDidShown();
	}

	private void setOnListener() {
		mActionBar.setBackListener(this);
		mActionBar.setMenuTitleListener(this);
		mDeleteTextView.setOnClickListener(this);
		mCollectionAdapter.setCartListener((CollectionAdapter.CartChangeListener) this);
		mCPullRefreshView.setPullToRefreshViewListener(this);
		mCollectionAdapter.setItemClickListener(new CollectionAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {
				CollectionInfo info = (CollectionInfo) mCollectionAdapter.getItem(pos);
				if(info != null){
					if(info.isShown){
						return;
					}
					titleView = view.findViewById(R.id.collect_product_name);
				    priceView = view.findViewById(R.id.collect_product_price);
				    magicView = view.findViewById(R.id.collection_image);
				    gotoDetail((CollectionInfo) mCollectionAdapter.getItem(pos));
				}
			}
		});
	}

	/**
	 * The menu title stays hidden until data arrives, because only state 4 shows it again.
	 */
	private void initBaseView() {
		mActionBar.showActionMenuTitle(false);
		mCollectionInfos = new ArrayList<CollectionInfo>();
		mCPullRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));
		mCollectionAdapter = new CollectionAdapter(getContext(), mCollectionInfos);
	}

	private void initListRootView() {
		// The footer shows a loading text and animation while more pages remain; it is added
		// before the adapter is set.
		LoadMoreLayout = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_root_bottom, null);
		tvloadNotice = (TextView) LoadMoreLayout.findViewById(R.id.package_loading_data);
		mGitView = (GAImageView) LoadMoreLayout.findViewById(R.id.collection_progress);
		mGitView.setLocalImageUrl(R.raw.common_loading_gray);
		mCollectionListView.addFooterView(LoadMoreLayout);
		mCollectionListView.setAdapter(mCollectionAdapter);
	}

	/**
	 * Shown only when the list holds fewer items than mTotalCount.
	 */
	private void showRootView(){
		LoadMoreLayout.setBackgroundResource(R.color.colorTranslucent);
		tvloadNotice.setVisibility(View.VISIBLE);
		mGitView.setVisibility(View.VISIBLE);;

	}

	/**
	 * Collapses the footer's text and spinner once everything is loaded or the list is empty or in
	 * error.
	 */
	private void hideRootView(){
		LoadMoreLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
		tvloadNotice.setVisibility(View.GONE);
		mGitView.setVisibility(View.GONE);
	}

	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		// Ends the event registration made in onPageInit, so the destroyed page gets no more cart
		// or collection events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPageWillBeHidden() {
		super.onPageWillBeHidden();
	}
	
	@Override
	public void onPageWillBeShown() {
		super.onPageWillBeShown();
	}

	@Override
	public void onPageDidBackwardToMe() {
		super.onPageDidBackwardToMe();
		DMLog.d(TAG, "onPageDidBackwardToMe");
	}

	@Override
	public void onPageDidBackwardFromMe() {
		super.onPageDidBackwardFromMe();
		DMLog.d(TAG, "onPageDidBackwardFromMe");
	}

	@Override
	public void onPageDidHidden() {
		super.onPageDidHidden();
	}
	
	@Override
	public Map<String, String> getPageParams() {
		DMLog.d(TAG, "getPageParams");
		return super.getPageParams();
	}

	@Override
	public void onPullBegin() {}

	@Override
	public void onPullEnd() {}

	@Override
	public void onRefresh() {
		//重新拉去第一页刷新收藏数据
		loadCollectionData(false, 1, 1);
	}

	/**
	 *
	 * @param isNeedShowProgress : 拉到了的逻辑不需要显示loading界面
	 * @param number : 第几页的逻辑
	 * @param loadType : 1：下拉刷新 2 ： 上拉加载更多
	 */
	
	private void loadCollectionData(final boolean isNeedShowProgress, final int number, final int loadType){
		CollectionParams mCollectionParams = new CollectionParams(-1);
		mCollectionParams.pageNum = String.valueOf(number);
		mCollectionParams.pageSize = "15";
		RequestManager.getInstance().post(ApiEndpoints.FavoriteUrls.myFavUrl,
        		mCollectionParams.toJsonString(), CollectionInfos.class, new RequestListener() {

			@Override
			public void onSuccess(Object object) {
				handleCollectionInfos((CollectionInfos)object);
			}

			@Override
			public void onLoading() {
				// The full-screen spinner appears only for a first-page load that is not a
				// pull-to-refresh or a reload after a delete.
				if (isNeedShowProgress && loadType == 1) {
					updateEmptyViewState(1);
				}
				isLoading = true;
			}

			// Worked case with total 40: page one gives 15 rows, mCurrentPage 2 and a visible
			// footer. Page two gives 30 rows and mCurrentPage 3. Page three gives 40 rows, which
			// hides the footer and stops further load-more.
			public void handleCollectionInfos(CollectionInfos result){
				DMLog.d(TAG, "onSuccess: " + result);
				if (result != null) {
					if (result.pageInfo != null) {
						// Without pageInfo the previous total is kept.
						mTotalCount = result.pageInfo.total;
					}
					DMLog.d(TAG, "商品总数: " + mTotalCount);
					if (loadType == 1) {
						// Cleared in place and refilled, because the adapter holds this same list.
						if (mCollectionInfos.size() != 0) {
							mCollectionInfos.clear();
						}
						//做一次数据转化
						mCollectionInfos.addAll(fromNetUpdateLocalData(result.favList));
						mCollectionAdapter.notifyDataSetChanged();
						if (mCollectionInfos.size() != 0) {
							mCollectionListView.setSelection(0);
							updateEmptyViewState(4);
						}else{
							updateEmptyViewState(2);
						}
						// An empty first page leaves mCurrentPage unchanged.
						if (result.favList != null && result.favList.size() > 0) {
							mCurrentPage = 2;
						}
					}else if (loadType == 2) {
						mCollectionInfos.addAll(fromNetUpdateLocalData(result.favList));
						DMLog.d(TAG, "上拉加载:" + mCollectionInfos.size());
						mCollectionAdapter.notifyDataSetChanged();
						updateEmptyViewState(4);
						mCurrentPage++;
					}
				}
				
				// Runs for null results too, so both the load-more gate and the pull header are
				// always released.
				isLoading = false;
				mCPullRefreshView.notifyDataLoaded(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				DMLog.d(TAG, "onError");
				updateEmptyViewState(3);
				showSuccessToast(errorMsg, 2000);
				isLoading = false;
				mCPullRefreshView.notifyDataLoaded(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
	}

	/**
	 * State 1 is loading, 2 is empty, 3 is error and 4 is content. Nothing changes, and
	 * mEmptyState is not recorded, while mEmptyView is null.
	 */
	private void updateEmptyViewState(int state){
		if (mEmptyView != null) {
			if (state == 1) {
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.showProgress();
				mBottomLayout.setVisibility(View.GONE);
				mCollectionListView.setVisibility(View.GONE);
			}else if (state == 2) {
				mEmptyView.hideProgress();
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setButtonVisible(View.VISIBLE);
				mEmptyView.setContentVisible(View.GONE);
				mEmptyView.setSubContentVisible(View.VISIBLE);
				mEmptyView.setSubContent(getString(R.string.collection_empty_content));
				mEmptyView.setImage(R.drawable.icon_empty_no_collection);
				mEmptyView.setPbText(getString(R.string.collection_empty_goto_product));
				mBottomLayout.setVisibility(View.GONE);
				mCollectionListView.setVisibility(View.GONE);
				mActionBar.showActionMenuTitle(false);
				hideRootView();
			}else if (state == 3) {
				mEmptyView.hideProgress();
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setSubContentVisible(View.GONE);
				mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
				mEmptyView.setImage(R.drawable.framework_empty_network_error);
				mEmptyView.setPbText(getString(R.string.collection_load_error_label));
				mBottomLayout.setVisibility(View.GONE);
				mCollectionListView.setVisibility(View.GONE);
				mActionBar.showActionMenuTitle(false);
				hideRootView();
			}else if (state == 4) {
				mEmptyView.hideProgress();
				mEmptyView.setVisibility(View.GONE);
				mActionBar.showActionMenuTitle(true);
				// The delete bar follows edit mode, so it reappears after a reload made while
				// editing.
				if (menuState == 1) {
					mBottomLayout.setVisibility(View.VISIBLE);
				}else{
					mBottomLayout.setVisibility(View.GONE);
				}
				if (mCollectionInfos.size() < mTotalCount) {
					showRootView();
				}else{
					hideRootView();
				}
				mCollectionListView.setVisibility(View.VISIBLE);
			}
			mEmptyState = state;
		}
	}

	/**
	 * skuList is the comma-joined string from getSkulistStr. On success the selection is cleared
	 * and page one reloaded; on error the selection is kept so the user can retry.
	 */
	private void deleteCollections(String skuList){
		DelColllectionParams mGet = new DelColllectionParams(skuList);
        RequestManager.getInstance().post(ApiEndpoints.DeleteCollectsUrls.deleteCollectsUrl,
        		mGet.toJsonString(), BasePo.class, new RequestListener() {

			@Override
			public void onSuccess(Object object) {
				handleDeleteResult((BasePo)object);
			}

			@Override
			public void onLoading() {
				showLoadingDialog();
			}

			public void handleDeleteResult(BasePo result){
				DMLog.d(TAG, "BasePO>>>>: " + result);
				dismissLoadingDialog();
				localDelDataUpdate(0);
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				showSuccessToast(errorMsg, 2000);
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * Leaving edit mode empties mDelMap but leaves the rows' checked flags set; entering edit mode
	 * unchecks them and resets the delete label.
	 */
	private void updateShownState(boolean isShown) {
		if (mCollectionInfos == null) {
			DMLog.e(TAG, "list is null");
			return;
		}
		
		if (!isShown && mDelMap != null) {
			mDelMap.clear();
		}
		for(CollectionInfo info : mCollectionInfos){
			info.setIsShown(isShown);
			//进入编辑状态时清除已经选中的东西
			if (isShown && info.isChecked()) {
				info.setIsChecked(false);
				mdelBuilder = null;
				mDeleteTextView.setText(getContext().getString(R.string.collection_del_text_label_2));
			}
		}
		mCollectionAdapter.notifyDataSetChanged();
		mBottomLayout.setVisibility(isShown ? View.VISIBLE : View.GONE);
	}

	/**
	 * Adding a sku already selected changes nothing, so the count in the delete label stays
	 * correct.
	 */
	private void pushDelSku(long sku){
		if (mDelMap == null) {
			mDelMap = new HashMap<Long, Long>();
		}
		mDelMap.put(sku, sku);
		updateSingleWareChooseState(sku, true);
	}

	/**
	 * Removes the sku if present, then updates the row and the label.
	 */
	private void pullDelSku( long sku){
		if (mDelMap != null) {
			mDelMap.remove(sku);
		}
		updateSingleWareChooseState(sku, false);
	}

	/**
	 * Sets each incoming row's checkbox visibility from the edit mode and its cart count from
	 * CartManager. Its checked flag comes from mDelMap, so a selection survives paging and
	 * refresh. A null input gives an empty list so addAll is safe; otherwise the same list comes
	 * back, changed in place.
	 */
	private List<CollectionInfo> fromNetUpdateLocalData( List<CollectionInfo> infos){
		if (infos == null) {
			return new ArrayList<CollectionInfo>();
		}
		for (CollectionInfo info : infos) {
			info.setIsShown(menuState == 1 ? true : false);
			//与当前购物车进行交互
			info.addCarCount = CartManager.getInstance(getContext()).getWareCount(info.storeId, String.valueOf(info.sku));
			if (mDelMap != null && mDelMap.size() > 0) {
				//将本地删除的数据进行统一
				boolean hasChecked = false;
				for (Map.Entry<Long, Long> entry : mDelMap.entrySet()) {
		            long sku = entry.getValue();
		            if (info.sku == sku) {
						info.setIsChecked(true);
						hasChecked = true;
					}
				}
				if (!hasChecked) {
					info.setIsChecked(false);
				}
			}else{
				info.setIsChecked(false);
			}
		}
		return infos;
	}

	/**
	 * For a selection of 101 and 205 it builds "101,205," and trims the last comma to "101,205";
	 * the order follows HashMap iteration. It returns null if nothing was ever selected and an
	 * empty string if the selection was emptied.
	 */
	private String getSkulistStr(){
		if (mDelMap != null) {
			mdelBuilder = new StringBuilder();
			long sku = 0;
			for (Map.Entry<Long, Long> entry : mDelMap.entrySet()) {
				sku = entry.getValue();
				mdelBuilder.append(sku + ",");
			}
			String delListStr = mdelBuilder.toString();
			DMLog.d(TAG, "delete sku ids： " + delListStr);
			return delListStr.endsWith(",") ? delListStr.substring(0, delListStr.length() - 1) : delListStr;
		}
		return null;
	}

	/**
	 * Marks only the first row with a matching sku, then sets the delete label to show the
	 * selection size, or the plain label when the selection is empty.
	 */
	private void updateSingleWareChooseState(long sku, boolean state){
		DMLog.d(TAG, "SKU: " + sku + "   " + state);
		if (mCollectionInfos != null) {
			for (CollectionInfo info : mCollectionInfos) {
				if (info.getSku() == sku) {
					DMLog.d(TAG, "____:" + sku + "___" + state);
					info.setIsChecked(state);
					break;
				}
			}
			mCollectionAdapter.notifyDataSetChanged();
			if (mDelMap.size() != 0) {
				mDeleteTextView.setText(getContext().getString(R.string.collection_del_text_label, String.valueOf(mDelMap.size())));
			} else {
				mDeleteTextView.setText(getContext().getString(R.string.collection_del_text_label_2));
			}
		}
	}

	/**
	 * After a delete or a collection event, the selection is cleared and paging restarts from page
	 * one, without the full-screen spinner.
	 */
	private void localDelDataUpdate(long sku){
		if (mCollectionInfos != null) {
			//此时是删除完之后的逻辑 选中的Map集合不需要
			if (mDelMap != null) {
				mDelMap.clear();
			}
			DMLog.d(TAG, "收藏数据没有加载完成，重新拉去第一页的数据");
			mCurrentPage = 1;
			loadCollectionData(false, mCurrentPage, 1);
			mDeleteTextView.setText(getString(R.string.collection_del_text_label_2));
		}
	}

}
