/*
 * Shows a paged list of wares grouped by date in an ExpandableListView, fetched from the track
 * endpoint or the cart-history endpoint depending on isFootPrint. It adds a floating date header,
 * pull-to-refresh, load-more at the list end and an edit mode for batch delete or collect. The
 * constructor inflates and binds the views, then runs initView, bindListeners and the first
 * loadData in that order. Responses land in trackList, which the adapter, the selection handlers
 * and the sticky header all read. Each ware's isSelected flag and each group's isAllCheckByDate
 * flag are mirrored by selectedList and the selectAll field. setEmptyState and the edit-mode
 * methods decide what is visible: the empty view, the list, the manage bar, and the host page's
 * menu and cart view.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.dto.collect.ReqCollect;
import com.wm.priberix.dto.collect.ReqSku;
import com.wm.priberix.business.dto.my.FavVO;
import com.wm.priberix.business.dto.my.FootPrintInfo;
import com.wm.priberix.business.dto.my.TrackWareInfo;
import com.wm.priberix.business.tracking.WantedTracker;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.util.http.param.CollectBatchActionParam;
import com.wm.priberix.util.http.DelColllectionParams;
import com.wm.priberix.pages.mine.user.DMFavorPage;
import com.wm.priberix.pages.mine.user.adapter.FootPrintExpandableAdapter;
import com.wm.priberix.pages.mine.user.pricing.PriceUtil2;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.cart.CartManageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//我的足迹，复用购物车历史页面
public class MyFootPrintView extends FrameLayout {

	@BindView(R.id.cart_manage_view)
	CartManageView cartManageView;
	@BindView(R.id.expandalbe_list_view)
	ExpandableListView expandableListView;
	@BindView(R.id.empty_view)
	GAEmptyView mEmptyView;
	@BindView(R.id.pull_to_refresh_view)
	PullToRefreshView pullToRefreshView;
	@BindView(R.id.topGroup)
	FrameLayout topGroup;
	@BindView(R.id.tv_time)
	TextView topIndicator;
	private final Context context;

	/**
	 * Handle of the latest list request, which onDetach cancels. Collect and delete requests are
	 * not stored here.
	 */
	private LoadController loadController;
	/**
	 * End-of-list footer, shown once every reported ware is loaded. The spinner row is
	 * loadingFooter.
	 */
	private FooterView footer;
	/**
	 * Last state passed to setEmptyState. It starts as EMPTY_NO_DATA (2) and decides what the
	 * empty view's button does.
	 */
	private int emptyState = 2;
	/**
	 * True from a list request's onLoading until its success or error. Pull-to-refresh and
	 * load-more start no new request while it is set.
	 */
	private boolean isLoading = false;
	/**
	 * Starts as EDITMODE_OFF. isNormalMode is true only when this equals 1, which is EDITMODE_ON,
	 * so below "normal mode" means the manage bar is up and ware taps do not open details.
	 */
	private int editMode = EDITMODE_OFF; // 编辑模式

	/**
	 * Server's total ware count from pageInfo.total. It is compared with the adapter's child count
	 * to decide whether more pages exist.
	 */
	private int totalCount;
	/**
	 * Next page to request, counting from 1. It is advanced after successful loads and reset to 1
	 * by refresh and pull-to-refresh.
	 */
	private int pageNum = 1;

	private static final int EMPTY_LOADING = 1;
	private static final int EMPTY_NO_DATA = 2;
	private static final int EMPTY_NET_ERROR = 3;
	private static final int EMPTY_SUCCESS = 4;

	/**
	 * Flat list of selected wares, kept in step with each FavVO.isSelected flag. contains checks
	 * stop duplicates, and delete and collect both read it.
	 */
	List<FavVO> selectedList = null;
	private View loadingFooter;
	private FootPrintExpandableAdapter adapter;
	/**
	 * Date groups in display order, each holding its wares in favList. Load-more merges new pages
	 * into it through appendTracks.
	 */
	private List<TrackWareInfo> trackList;

	private TextView loadingTextView;
	private GAImageView loadingImageView;

	/**
	 * Mirrors the manage bar's select-all checkbox. It is passed to showDeleteConfirm, and a
	 * successful delete with it set also leaves edit mode.
	 */
	private boolean selectAll;
	private boolean isFirstLoad = true;
	private boolean isFootPrintPage;

	private DMFavorPage favorPage;

	private StringBuilder deleteSkuBuilder;// 删除需要的skuId

	/**
	 * Height of a group header row, measured in setIndicator from the first header seen at the
	 * top. It stays 0 until then, which makes setIndicator return early.
	 */
	private int groupHeaderHeight;

	/**
	 * Order matters: bind needs the inflated layout, initView creates the adapter that
	 * bindListeners registers on, and the first load runs last as a full load (loadType 1) of page
	 * 1.
	 */
	public MyFootPrintView(Context context , DMFavorPage favorPage, boolean isFootPrint) {
		super(context);
		this.context = context;
		isFootPrintPage = isFootPrint;
		this.favorPage = favorPage;
		trackList = new ArrayList<>();
		selectedList = new ArrayList<>();
		inflate(context, R.layout.my_foot_print_view, this);
		ButterKnife.bind(this,this);
		initView(context);
		bindListeners();
		loadData(true, pageNum, 1);
	}

	/**
	 * 刷新我的收藏页面
	 */
	public void refresh(boolean showProgress){
		// Starting over at page 1 with loadType 1 makes the success path clear trackList instead
		// of appending. With showProgress false the loading empty state is skipped.
		pageNum = 1;
		loadData(showProgress, pageNum, 1);
	}

	/**
	 * loadType 1 replaces the list with page pageNum and loadType 2 appends it. The pageNum
	 * parameter shadows the field, and only the field is advanced on success. Without network, the
	 * spinner, footer spinner and pull header are stopped and no request is made.
	 */
	private void loadData(final boolean isRefresh, int pageNum, final int loadType){
		if(!NetworkUtil.isNetworkAvailable(context)){
			showNoNetTip();
			dismissLoading();
			hideFooterLoading();
			stopRefresh();
			return;
		}

		ApiParam param = new ApiParam();
		param.pageNum = String.valueOf(pageNum);
		// 20 wares per page, so a total of 45 needs pages 1, 2 and 3.
		param.pageSize = 20+"";


		// One view serves both lists. isFootPrintPage picks the endpoint here and again in
		// showDeleteConfirm.
		String url = isFootPrintPage ? ApiConfig.TrackUrls.myTrackUrl : ApiConfig.CartHistoryUrls.cartHistoryUrl;

		loadController = RequestManager.getInstance().post(url ,
				param.toJsonString(),FootPrintInfo.class,new RequestListener() {
					@Override
					public void onSuccess(Object object) {
						handleFootPrintInfo((FootPrintInfo) object);
					}

					@Override
					public void onLoading() {
						// Only a visible full reload swaps the view for the progress state.
						// Load-more keeps the list and uses the footer spinner.
						if(isRefresh && loadType == 1){
							setEmptyState(EMPTY_LOADING);
						}
						isLoading = true;
					}

					@Override
					public void onError(String errorCode, String msg) {
						dismissLoading();
						setEmptyState(EMPTY_NET_ERROR);
						ToastUtil.showAlertToast(context, msg, 2000);
						isLoading = false;
						stopRefresh();
					}

					public void handleFootPrintInfo(FootPrintInfo footPintInfo) {
						dismissLoading();
						// A null response leaves the list and empty state as they were, but the
						// lines after this block still clear isLoading and the pull header.
						if(footPintInfo != null){
							if(footPintInfo.pageInfo != null){
								totalCount = footPintInfo.pageInfo.total;
							}
							//加载更多
							if(loadType == 2){
								// An empty page appends nothing, but it still shows success and
								// advances pageNum.
								if(isListNotEmpty(footPintInfo.favList)){
									appendTracks(footPintInfo.favList);
									//加载更多后 要刷新数据
									adapter.setData(trackList , isNormalMode());
								}
								setEmptyState(EMPTY_SUCCESS);
								expandAllGroups();
								MyFootPrintView.this.pageNum ++;
							}else if(loadType == 1){
								//第一次加载
								if(trackList.size() != 0){
									// Cleared before adding, so a refresh never keeps groups from
									// an earlier load.
									trackList.clear();
								}
								if(isListNotEmpty(footPintInfo.favList)){
									trackList.addAll(footPintInfo.favList);
									adapter.setData(trackList, isNormalMode());
									setEmptyState(EMPTY_SUCCESS);
									expandAllGroups();
								}else{
									setEmptyState(EMPTY_NO_DATA);
									// With no data the adapter is emptied and set on the list
									// again, so no old rows remain behind the empty view.
									adapter.setData(null, isNormalMode());
									expandableListView.setAdapter(adapter);
								}
								// pageNum moves past 1 only when the first page had groups, so a
								// later load-more asks for page 2.
								if(isListNotEmpty(footPintInfo.favList)){
									MyFootPrintView.this.pageNum ++;
								}
							}
						}
						// These run after both branches, so a later pull or load-more is not
						// blocked.
						isLoading = false;
						isFirstLoad = false;
						stopRefresh();
					}
				});
	}

	private void showNoNetTip(){
		ToastUtil.showNoNetTip(getContext());
	}

	/**
	 * Merges a new page into trackList. If the last held group and the first new group share a
	 * date (ignoring case) and both hold wares, the new wares join the held group and that group
	 * is removed from newList. So held [A(3), B(2)] plus new [B(4), C(1)] gives [A(3), B(6),
	 * C(1)]. When trackList is empty nothing is added.
	 */
	private void appendTracks(List<TrackWareInfo> newList){
		if(isListNotEmpty(trackList) && isListNotEmpty(newList)){
			//合并相同日期
			TrackWareInfo lastTrack = trackList.get(trackList.size() - 1);
			TrackWareInfo firstTrack = newList.get(0);
			if(lastTrack != null && firstTrack != null){
				if(!TextUtils.isEmpty(lastTrack.date) &&
						lastTrack.date.equalsIgnoreCase(firstTrack.date)){
					if(!lastTrack.favList.isEmpty() && !firstTrack.favList.isEmpty()){
						lastTrack.favList.addAll(firstTrack.favList);
						newList.remove(0);
					}
				}
			}

			trackList.addAll(newList);
		}
	}


	/**
	 * Tells the pull view that loading ended so its header retracts. The callback does no extra
	 * work.
	 */
	private void stopRefresh(){
		pullToRefreshView.notifyDataLoaded(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * initFooter runs before setAdapter because it adds footer views, and older Android versions
	 * allow addFooterView only before an adapter is set.
	 */
	private void initView(Context context){
		initFooter();
		pullToRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg));
		adapter = new FootPrintExpandableAdapter(context , isFootPrintPage);
		expandableListView.setAdapter(adapter);
	}

	private void bindListeners(){
		// A pull while a request is running is ignored, not queued.
		pullToRefreshView.setPullToRefreshViewListener(new PullToRefreshView.PullToRefreshViewListener() {
			@Override
			public void onRefresh() {
				if (!isLoading) {
					isFirstLoad = true;
					pageNum = 1;
					loadData(true, pageNum, 1);
				}
			}

			@Override
			public void onPullBegin() {

			}

			@Override
			public void onPullEnd() {

			}
		});
		expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only when scrolling stops with the last row visible. Footer views count as
				// rows in getCount.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					FrameLayout.LayoutParams layoutParams = (LayoutParams) expandableListView.getLayoutParams();
					// With editMode off the list runs flush to the bottom and may load another
					// page. With it on, 55dp is kept free at the bottom and the end footer is
					// hidden.
					if(!isNormalMode()){
						if(layoutParams != null){
							layoutParams.bottomMargin = AndroidUtil.dp2px(getContext() , 0);
						}
						loadMoreOrShowFooter();
					}else{
						if(layoutParams != null){
							layoutParams.bottomMargin = AndroidUtil.dp2px(getContext() , 55);
						}
						footer.setRootVisibility(GONE);
					}
				}
				// Called on every state change so a new bottom margin takes effect.
				expandableListView.requestLayout();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Updates the floating date header on each scroll callback.
				setIndicator(view);
			}
		});

		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// Consuming the group click stops headers from collapsing; expandAllGroups keeps
				// every group open.
				return true;
			}
		});

		cartManageView.setOnManageStateChangeListener(new CartManageView.ManageStateListener() {
			@Override
			public void onSelectAllChanged(boolean selectAllChecked) {
				// Select-all goes through setGroupChecked for every group, which also fills or
				// empties selectedList. On uncheck, clearSelection then empties the selection.
				selectAll = selectAllChecked;
				for (TrackWareInfo favoriteWare : trackList) {
					setGroupChecked(selectAllChecked, favoriteWare);
				}
				if(!selectAllChecked){
					clearSelection();
				}
				updateDeleteText();
				adapter.setData(trackList , isNormalMode());
			}

			@Override
			public void onDeleteClick() {
				// The confirm dialog opens only when at least one ware is selected.
				if(selectedList.size() == 0){
					favorPage.showAlertToast("没有选择商品", 2000);
					return;
				}

				showDeleteConfirm("被删除后就查看不了咯，确定删除么?", "再想想",
						"是的", selectAll);
			}

			@Override
			public void onCollectClick() {
				if(selectedList.size() == 0){
					favorPage.showAlertToast("没有选择商品", 2000);
					return;
				}
				collectSelected();
			}
		});

		adapter.setListener(new FootPrintExpandableAdapter.FootPrintListener() {

			@Override
			public void onGroupToggle(boolean isSelected, int groupPosition) {

				// After one group is checked or unchecked, select-all turns on only if the change
				// was a check and every group, this one included, is fully checked. A null group
				// counts as unchecked.
				if (isListNotEmpty(trackList)) {
					TrackWareInfo favoriteWare = trackList.get(groupPosition);
					setGroupChecked(isSelected,favoriteWare);
					// 更新选中状态
					boolean isAllCheck = true;
					for (int i = 0; i < trackList.size(); i++) {
						TrackWareInfo trackWareInfo = trackList.get(i);
						if (trackWareInfo == null) {
							isAllCheck = false;
							break;
						} else {
							if (!trackWareInfo.isAllCheckByDate) {
								isAllCheck = false;
							}
						}
					}
					if (isSelected && isAllCheck) {
						cartManageView.setSelectallChecked(true);
						selectAll = true;
					} else {
						cartManageView.setSelectallChecked(false);
						selectAll = false;
					}
					updateDeleteText();
					adapter.setData(trackList , isNormalMode());
				}
			}

			@Override
			public void onWareClick(FavVO vo) {
				// Details open only with editMode off. Wares with wareStatus 2 or 5 show a toast
				// instead.
				if(!isNormalMode()){
					if(vo != null && (vo.wareStatus == 2 || vo.wareStatus == 5)){
						ToastUtil.showAlertToast(context, context.getString(R.string.collection_pro_down_online), 2000);
					}else{
						if(vo != null){
							//埋点
							new WantedTracker(getContext(),favorPage).trackWantedClick("1",isFootPrintPage?"4":"5",
									vo.sku);

							HashMap<String, String> booth1_clickArgs = new HashMap<>();
							booth1_clickArgs.put("page_tab_id", "3");
							booth1_clickArgs.put("page_tab_title", "我的足迹");
							booth1_clickArgs.put("sku_id", vo.sku);
							BuryPointApi.onElementClick(null, "enter_detail", "商详入口", booth1_clickArgs);

							// Builds the detail route with image, corner tags and title escaped
							// for the query. Tag image URLs are joined with commas before
							// escaping, and stPageType differs between the two list kinds.
							StringBuilder url = new StringBuilder();
                            url.append("app://DMWareDetailPage?")
                                    .append("@animate=magicmove&")
                                    .append("sku=").append(vo.sku).append("&")
                                    .append("magicImageUrl=").append(UrlEncoder.escape(vo.imageUrl)).append("&")
                                    .append("magicTagUrls=").append(UrlEncoder.escape(StringUtil.list2String(vo.cornerMarkImgList,","))).append("&")
                                    .append("title=").append(UrlEncoder.escape(vo.wareName)).append("&")
                                    .append("price=").append(PriceUtil2.getFavPrice(vo)).append("&")
                                    .append("stPageType=").append(isFootPrintPage?"17":"18").append("&")
                                    .append("pageVenderId=").append(vo.venderId).append("&")
                                    .append("pageStoreId=").append(vo.storeId).append("&")
                                    .append("priceDisplay=").append(vo.priceDisplay);
							GANavigator.getInstance().forward(url.toString());
						}
					}
				}
			}

			@Override
			public void onChildToggle(boolean isSelected, int groupPosition, int childPosition) {
				if (isListNotEmpty(trackList)) {
					TrackWareInfo favoriteWare = trackList.get(groupPosition);
					if (favoriteWare != null) {
						List<FavVO> wareItems = favoriteWare.favList;
						if (isListNotEmpty(wareItems)) {
							FavVO favoriteVO = wareItems.get(childPosition);
							if (favoriteVO != null) {
								favoriteVO.isSelected = isSelected;
								if (!isSelected) {
									unselectItem(favoriteWare, favoriteVO);
								} else {
									selectItem(favoriteWare, wareItems, favoriteVO);
								}
							}
						}
					}
					updateDeleteText();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onTagImageClick(String storeID, String sku, int addCarCount, FavVO favoriteVO, TagsImageView imageView) {

				// Remembered so refreshCartCount can later read this ware's cart count and write
				// it back to selectedFavVo.
				currentItemId = storeID;
				currentSkuId = sku;
				selectedFavVo = favoriteVO;

				//埋点
				new WantedTracker(getContext(),favorPage).trackWantedClick("2",isFootPrintPage?"4":"5",
						favoriteVO.sku);

				if (!NetworkUtil.isNetworkAvailable(context)) {
					showNoNetTip();
				}
				// A positive addCarCount sends an add-to-cart request for one unit and plays the
				// drop animation toward the page's target view. Zero or less sends an update
				// request instead.
				if (addCarCount > 0) {

					HashMap<String, String> booth1_clickArgs = new HashMap<>();
					booth1_clickArgs.put("page_tab_id", "3");
					booth1_clickArgs.put("page_tab_title", "我的足迹");
					booth1_clickArgs.put("sku_id", String.valueOf(sku));
					BuryPointApi.onElementClick(null, "addcart", "加购", booth1_clickArgs);
					BuryPointApi.onElementClick(null, "shopcart", "购物车", booth1_clickArgs);

					CartManager.getInstance(getContext()).sendAddToCartSimpleReq(currentItemId, currentSkuId, "", 1,isFootPrintPage?"17" : "18","","1");
					DropBoxAnimation.animate(imageView, favorPage.getDropAnimTargetView());
				} else {
					CartManager.getInstance(getContext()).sendUpdateCartSimpleReq(currentItemId, currentSkuId, "",isFootPrintPage?"17":"18","");

					HashMap<String, String> booth1_clickArgs = new HashMap<>();
					booth1_clickArgs.put("page_tab_id", "3");
					booth1_clickArgs.put("page_tab_title", "我的足迹");
					booth1_clickArgs.put("sku_id", String.valueOf(sku));
					BuryPointApi.onElementClick(null, "putoff", "减购", booth1_clickArgs);
				}
			}
		});

		//点击重新加载的时候 重新调用接口
		mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button retries only after a network error. From the no-data state it opens
				// the home route.
				if(emptyState == EMPTY_NET_ERROR ){
					isFirstLoad = true;
					refresh(true);
				}else{
					GANavigator.getInstance().forward("app://home?@animate=null&@jump=true");
				}
			}
		});

	}

	/**
	 * Once a ware is unchecked, neither its group nor the whole list can count as fully selected.
	 */
	private void unselectItem(TrackWareInfo favoriteWare, FavVO favoriteVO) {

		favoriteWare.isAllCheckByDate = false;
		selectAll = false;
		cartManageView.setSelectallChecked(false);
		if (selectedList.contains(favoriteVO))
			selectedList.remove(favoriteVO);
	}

	/**
	 * Adds the ware once, then marks its group fully checked if every ware in it is selected.
	 * Select-all is then set if every other group is already full. Example: with two of three
	 * groups full, checking the last open ware of the third turns select-all on. If the group is
	 * not yet full, the flags stay unchanged.
	 */
	private void selectItem(TrackWareInfo favoriteWare, List<FavVO> favoriteVOs, FavVO favoriteVO) {
		if (!selectedList.contains(favoriteVO)) {
			selectedList.add(favoriteVO);
		}
		boolean isAllItemSelected = true;
		for (FavVO childInfo : favoriteVOs) {
			if (!childInfo.isSelected) {
				isAllItemSelected = false;
				break;
			}
		}
		if (isAllItemSelected) {
			favoriteWare.isAllCheckByDate = true;
			boolean isAllTrackSelect = true;
			for (TrackWareInfo trackInfo : trackList) {
				if (!favoriteWare.equals(trackInfo)) {
					if (!trackInfo.isAllCheckByDate) {
						isAllTrackSelect = false;
						break;
					}
				}
			}
			selectAll = isAllTrackSelect;
			cartManageView.setSelectallChecked(selectAll);
		}
	}

	/**
	 * Keeps a floating copy of the current group's date pinned at the top, and pushes it up as the
	 * next group's header arrives.
	 */
	private void setIndicator(AbsListView view){
		ExpandableListView listView = (ExpandableListView) view;
		// The row under the list's top edge decides which group is current.
		int pos = listView.pointToPosition(0, 0);
		if (pos == AbsListView.INVALID_POSITION) {
			return;
		}
		long posChild = listView.getExpandableListPosition(pos);
		//  get child position by group
		int childPos = ExpandableListView.getPackedPositionChild(posChild);
		//  get (groups') position by item
		int groupPos = ExpandableListView.getPackedPositionGroup(posChild);
		//  check if   have item
		if (childPos == -1) {//  group's view
			// When a real header row is at the top it is measured, and the floating copy is hidden
			// so the two don't overlap. Over a ware row the copy is shown.
			View groupView = listView.getChildAt(pos - listView.getFirstVisiblePosition());
			groupHeaderHeight = groupView.getHeight();
			topGroup.setVisibility(View.GONE);
		} else {//  childview
			topGroup.setVisibility(View.VISIBLE);
		}
		// Until a header has been measured there is no height to offset by.
		if (groupHeaderHeight == 0) {
			return;
		}

		if (groupPos == -1) {
			return;
		}
		// The text changes only when the top row moves into another group.
		if (groupPos != currentGroupPosition) {
			//  indicate
			String title =trackList.get(groupPos).date;
			DMLog.e("myfootprintview",title);
			topIndicator.setText(title);
			currentGroupPosition = groupPos;
		}
		if (currentGroupPosition == -1) {
			return;
		}
		int topIndicatorHeight = groupHeaderHeight;
		// The row just below the floating header shows whether the next group has reached it.
		int next_pos = listView.pointToPosition(0, groupHeaderHeight);

		if (next_pos == -1) {
			return;
		}
		int top = topIndicatorHeight;
		int nextGroupPos = ExpandableListView.getPackedPositionGroup(listView.getExpandableListPosition(next_pos));
		if (nextGroupPos != currentGroupPosition) {
			//  new fixed item view with translate animation on it.
			View nextGroupView = listView.getChildAt(next_pos - listView.getFirstVisiblePosition());
			// If that row belongs to the next group, its top edge becomes the offset. Otherwise
			// top stays at the full header height and the margin below comes out as 0.
			top = nextGroupView.getTop();
		}

		// top of next group edge is near current indicator's top or out it.
		//  translate the MARGIN of it.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topGroup.getLayoutParams();
		// Example: a header height of 40 and a next-header top of 25 give topMargin -15, sliding
		// the floating header 15 px up. At a top of 0 it is fully out of view.
		lp.topMargin = -(groupHeaderHeight - top);
		topGroup.setLayoutParams(lp);
	}

	/**
	 * Group whose date the floating header shows; -1 until the first one is set.
	 */
	private int currentGroupPosition = -1;

	/**
	 * Shows the end footer once the adapter holds at least totalCount wares, for example 45 of 45.
	 * Otherwise it fetches page pageNum as a load-more, unless a request is running.
	 */
	private void loadMoreOrShowFooter(){
		if (trackList != null && adapter.getTotalChildCount() >= totalCount) {
			footer.setRootVisibility(VISIBLE);
			hideFooterLoading();
		} else {
			if (!isLoading)
			{
				showFooterLoading();
				loadData(true, pageNum, 2);
			}
		}
	}


	/**
	 * Selected items go into one ReqCollect per store id, in the order each store first appears.
	 * An empty selection posts an empty list.
	 */
	public void collectSelected() {
		List<ReqCollect> remoteList = new ArrayList<>();
		if (isListNotEmpty(selectedList)) {
			for (FavVO favoriteVO : selectedList) {
				if (favoriteVO != null) {
					ReqCollect collectItem = null;
					for (ReqCollect collect : remoteList) {
						// Comparing through String.valueOf lets null store ids group together
						// instead of throwing.
						if (String.valueOf(collect.erpStoreId).equals(String.valueOf(favoriteVO.storeId))) {
							collectItem = collect;
							break;
						}
					}
					if (collectItem == null) {
						collectItem = new ReqCollect();
						collectItem.erpStoreId = favoriteVO.storeId;
						collectItem.skus = new ArrayList<>();
						remoteList.add(collectItem);
					}
					ReqSku reqSku = new ReqSku();
					reqSku.sku = favoriteVO.sku;
					reqSku.wareName = favoriteVO.wareName;
					collectItem.skus.add(reqSku);
				}
			}
		}
		RequestManager.getInstance().post(
				ApiConfig.CollectBatchUrls.collectBatchUrl,
				new CollectBatchActionParam(remoteList).toJsonString(), BasePo.class,
				new RequestListener() {

					@Override
					public void onSuccess(Object object) {
						handleCollectSuccess((BasePo) object);
					}

					@Override
					public void onLoading() {
						showLoading();
					}

					@Override
					public void onError(String errorCode, String msg) {
						dismissLoading();
						// A failed collect is also counted as a statistics event.
						ThrdStatisticsAPI.onEvent(context, "bookmark_fail");
						favorPage.showAlertToast(msg);
					}

					public void handleCollectSuccess(BasePo basePo) {
						dismissLoading();
						favorPage.showSuccessToast(context.getString(R.string.cart_collect_success));
					}
				});
	}

	/**
	 * Sets a group's flag and every non-null ware in it to the same value, adding each ware to
	 * selectedList or removing it. A null group is ignored.
	 */
	private void setGroupChecked(boolean isSelected, TrackWareInfo favoriteWare){
		if(favoriteWare == null || favoriteWare == null){
			return;
		}

		favoriteWare.isAllCheckByDate = isSelected;
		// 点击分组选择全部
		List<FavVO> favoriteVOs =favoriteWare.favList;
		if (isListNotEmpty(favoriteVOs)) {
			for (FavVO favoriteVO : favoriteVOs) {
				if (favoriteVO != null) {
					favoriteVO.isSelected = isSelected;
					if (isSelected) {
						if (!selectedList.contains(favoriteVO)) {
							selectedList.add(favoriteVO);
						}
					} else {
						if (selectedList.contains(favoriteVO)) {
							selectedList.remove(favoriteVO);
						}
					}
				}
			}
		}
	}

	private boolean isListNotEmpty(List list){
		return list !=null && !list.isEmpty();
	}

	/**
	 * Both buttons dismiss the dialog. Only the right one deletes, against the endpoint for this
	 * list kind.
	 */
	private void showDeleteConfirm(String content, String leftText, String rightText, final boolean isSelectAll) {
		final CommonDialog dialog = new CommonDialog(getContext());
		dialog.setContent(content);
		dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
		dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
		dialog.setLeftButton(leftText, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setRightButton(rightText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String url ;
				if(isFootPrintPage){
					url = ApiConfig.TrackUrls.delMyTrackUrl;
				}else {
					url = ApiConfig.CartHistoryUrls.delCartHistoryUrl;
				}
				deleteSelected(url);
			}
		});

		dialog.show();

	}

	private void deleteSelected(String url){
		// Appends a comma after every sku, so skus 11 and 12 give "11,12,". Null entries are
		// skipped.
		deleteSkuBuilder = new StringBuilder();
		for (FavVO favoriteVO : selectedList) {
			if (favoriteVO != null) {
				deleteSkuBuilder.append(favoriteVO.sku + ",");
			}
		}
		DelColllectionParams delCollectionParams = new DelColllectionParams(deleteSkuBuilder.toString());
		RequestManager.getInstance().post(url, delCollectionParams.toJsonString(),
				BasePo.class, new RequestListener() {
					@Override
					public void onSuccess(Object object) {
						handleDeleteSuccess((BasePo) object);
					}

					@Override
					public void onLoading() {
						showLoading();
					}

					@Override
					public void onError(String errorCode, String msg) {
						favorPage.showAlertToast(msg, 2000);
						dismissLoading();
						deleteSkuBuilder = null;
					}

					public void handleDeleteSuccess(BasePo basePo) {
						dismissLoading();
						onDeleteSuccess();
					}
				});
	}

	private void showLoading(){
		favorPage.showLoadingDialog();
	}

	/**
	 * After a delete the list reloads from page 1 without the loading screen, once the selection
	 * is cleared. If everything was selected, resetEditMode also leaves edit mode. Nothing happens
	 * when trackList is already empty.
	 */
	private void onDeleteSuccess() {

		if(isListNotEmpty(trackList)){
			cartManageView.setSelectallChecked(false);
			cartManageView.setDeleteViewText(context.getString(R.string.collection_del_text_label_2));
			if (selectAll == true) {
				resetEditMode();
			}
			selectAll = false;
			clearSelection();
			refresh(false);
		}
	}

	/**
	 * Puts the selection count into the delete label, or shows the plain label when nothing is
	 * selected.
	 */
	private void updateDeleteText(){
		if (selectedList.size() > 0) {
			cartManageView.setDeleteViewText(context.getString(R.string.collection_del_text_label, String.valueOf(selectedList.size())));
		} else {
			cartManageView.setDeleteViewText(context.getString(R.string.collection_del_text_label_2));
		}
	}

	/**
	 * Gives the same label as updateDeleteText for both empty and non-empty selections.
	 */
	private void refreshDeleteText(){

		if (selectedList.size() != 0) {
			updateDeleteText();
		} else {
			cartManageView.setDeleteViewText(context.getString(R.string.collection_del_text_label_2));
		}
	}

	/**
	 * Two footers are added. FooterView marks the end of the list and starts hidden, and
	 * loadingFooter holds the spinner, whose text row is hidden here.
	 */
	private void initFooter(){
		loadingFooter = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_root_bottom, expandableListView, false);
		loadingImageView = (GAImageView) loadingFooter.findViewById(R.id.collection_progress);

		loadingImageView.setLocalImageUrl(R.raw.common_loading_gray);
		loadingTextView = (TextView) loadingFooter.findViewById(R.id.package_loading_data);
		loadingTextView.setVisibility(View.GONE);

		footer = new FooterView(context);

		footer.setRootVisibility(GONE);
		expandableListView.addFooterView(footer);
		expandableListView.addFooterView(loadingFooter);
	}

	/**
	 * emptyState is recorded after the switch because the retry button reads it. The page menu and
	 * cart view are touched only while tab 2 is showing.
	 */
	private void setEmptyState(int state) {
		// EMPTY_LOADING hides the list and manage bar behind the progress view. NO_DATA and
		// NET_ERROR show the empty view with list-kind or network text. SUCCESS hides it and shows
		// the manage bar only while editMode is on. A state outside 1 to 4 changes nothing on
		// screen but is still recorded.
		if (mEmptyView != null) {
			switch (state) {
				case EMPTY_LOADING:
					mEmptyView.setVisibility(VISIBLE);
					mEmptyView.showProgress();
					cartManageView.setVisibility(GONE);
					pullToRefreshView.setVisibility(GONE);
					break;
				case EMPTY_NO_DATA:
					pullToRefreshView.setVisibility(GONE);
					mEmptyView.hideProgress();
					mEmptyView.setVisibility(VISIBLE);
					mEmptyView.setButtonVisible(VISIBLE);
					mEmptyView.setContentVisible(GONE);
					mEmptyView.setSubContentVisible(VISIBLE);
					mEmptyView.setSubContent(isFootPrintPage ? context.getString(R.string.foot_print_empty_content) : context.getString(R.string.add_cart_empty_content));
					mEmptyView.setImage(isFootPrintPage?R.drawable.icon_empty_no_foot_print:R.drawable.icon_empty_shop_cart);
					mEmptyView.setPbText(isFootPrintPage ? context.getString(R.string.foot_print_empty_title) : context.getString(R.string.add_cart_empty_title));
					cartManageView.setVisibility(GONE);
					hideFooterLoading();
					if(favorPage.isShowCurrentTab(2)){
						setMenuTitleText(false);
						favorPage.setCartViewVisibility(GONE);
					}
					break;
				case EMPTY_NET_ERROR:
					pullToRefreshView.setVisibility(GONE);
					mEmptyView.hideProgress();
					mEmptyView.setVisibility(VISIBLE);
					mEmptyView.setSubContentVisible(GONE);
					mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
					mEmptyView.setImage(R.drawable.framework_empty_network_error);
					mEmptyView.setPbText(context.getString(R.string.collection_load_error_label));
					cartManageView.setVisibility(GONE);
					hideFooterLoading();
					if(favorPage.isShowCurrentTab(2)){
						setMenuTitleText(false);
						favorPage.setCartViewVisibility(GONE);
					}
					break;
				case EMPTY_SUCCESS:
					mEmptyView.hideProgress();
					mEmptyView.setVisibility(GONE);
					cartManageView.setVisibility(isNormalMode() ? VISIBLE : GONE);
					if(favorPage.isShowCurrentTab(2)){
						setMenuTitleText(true);
						// The host's cart view is shown only with editMode off, the reverse of the
						// manage bar.
						favorPage.setCartViewVisibility(isNormalMode() ? GONE : VISIBLE);
					}
					hideFooterLoading();
					pullToRefreshView.setVisibility(VISIBLE);
					break;
			}
			emptyState = state;
		}
	}

	/**
	 * Runs again after each data change, because group clicks are consumed and never expand a
	 * group.
	 */
	private void expandAllGroups() {
		for (int i = 0; i < adapter.getGroupCount(); i++)
			expandableListView.expandGroup(i);
	}

	/**
	 * The spinner and the end footer never show together; each one's show path hides the other.
	 */
	private void showFooterLoading() {
		loadingFooter.setVisibility(View.VISIBLE);
		loadingFooter
				.setBackgroundResource(R.color.colorTranslucent);
		loadingImageView.setVisibility(VISIBLE);
		footer.setRootVisibility(GONE);
	}

	/**
	 * Hides only the spinner image. loadingFooter itself stays in the list with a transparent
	 * background.
	 */
	private void hideFooterLoading() {
		loadingFooter.setBackgroundColor(getContext().getResources().getColor(
				android.R.color.transparent));

		loadingImageView.setVisibility(GONE);
	}

	private void setMenuTitleText(boolean useManage) {
		favorPage.setMenuTitleText(useManage);
	}

	private static final int EDITMODE_ON = 1; // 编辑模式
	private static final int EDITMODE_OFF = 2; // 普通模式

	/**
	 * Turning edit on hides the host cart view, shows the manage bar and disables pull-to-refresh;
	 * turning it off restores them. Either way the selection is cleared.
	 */
	public void toggleEditMode() {

		if (editMode == EDITMODE_ON) {
			editMode = EDITMODE_OFF;
			setMenuTitle(R.string.collection_rightmenu_label);
			favorPage.setCartViewVisibility(VISIBLE);
			setEditVisible(false);
			pullToRefreshView.setPullEnable(true);
		} else if (editMode == EDITMODE_OFF) {
			editMode = EDITMODE_ON;
			setMenuTitle(R.string.collection_top_right_label_1);
			favorPage.setCartViewVisibility(GONE);
			setEditVisible(true);
			pullToRefreshView.setPullEnable(false);
		}

		clearSelection();
	}

	/**
	 * With a loaded list, editMode is forced on and then toggled, so the full exit path runs and
	 * the mode ends off. Otherwise only the host's cart view and menu are reset.
	 */
	public void resetEditMode() {
		cartManageView.setSelectallChecked(false);
		if (emptyState == EMPTY_SUCCESS) {
			editMode = EDITMODE_ON;
			favorPage.setMenuTitleText(true);
			toggleEditMode();
		} else {
			favorPage.setCartViewVisibility(GONE);
			favorPage.setMenuTitleText(false);
		}
	}

	private void setMenuTitle(int k) {
		favorPage.setMenuTitleText(k);
	}

	public boolean isNormalMode(){
		return editMode == 1;
	}

	/**
	 * Clears every group and ware flag in both directions so a mode switch never carries old
	 * checks, then rebinds the adapter with the current mode.
	 */
	private void setEditVisible(boolean isEditVisible) {

		if(trackList==null)
		{
			return;
		}

		if(!isEditVisible){
			cartManageView.setVisibility(GONE);
			clearSelection();
		}else{
			cartManageView.setVisibility(VISIBLE);
		}
		refreshDeleteText();
		if(isListNotEmpty(trackList)){
			for(TrackWareInfo group:trackList){
				if(group != null){
					group.isAllCheckByDate = false;
					List<FavVO> favoriteVOs = group.favList;
					if(isListNotEmpty(favoriteVOs)){
						for(FavVO favoriteVO : favoriteVOs){
							if(favoriteVO != null){
								favoriteVO.isSelected = false;
							}
						}
					}
				}
			}
		}
		adapter.setData(trackList , isNormalMode());
	}

	/**
	 * Resets selectedList, the pending sku string and select-all. Ware flags are left to callers
	 * such as setEditVisible.
	 */
	private void clearSelection() {
		if (selectedList != null)
			selectedList.clear();
		if (null != deleteSkuBuilder)
			deleteSkuBuilder = null;
		selectAll = false;
		cartManageView.setSelectallChecked(false);
	}

	/**
	 * Store id, sku and ware from the last tag image click, read by refreshCartCount and
	 * updateCartCount.
	 */
	private String currentItemId;
	private String currentSkuId;
	private FavVO selectedFavVo;

	/**
	 * Writes the new count to the remembered ware and rebinds the adapter. Nothing happens before
	 * any tag click, because selectedFavVo is still null.
	 */
	private void updateCartCount(int carCount) {
		if (trackList != null && selectedFavVo != null && currentSkuId == selectedFavVo.sku) {
				selectedFavVo.addCarCount = carCount;
			adapter.setData(trackList , isNormalMode());
		}
	}

	/**
	 * Reads the current count for the remembered store and sku from CartManager and passes it on.
	 */
	public void refreshCartCount(){
		updateCartCount(CartManager.getInstance(getContext()).getWareCount(currentItemId, String.valueOf(currentSkuId)));
	}

	/**
	 * Cancels only the list request held in loadController and closes the loading dialog.
	 */
	public void onDetach(){
		dismissLoading();
		if(loadController != null){
			loadController.cancel();
		}
	}

	private void dismissLoading(){
		favorPage.dismissLoadingDialog();
	}

	/**
	 * Sends two element-click events to record the page view.
	 */
	public void trackPageView(){
		BuryPointApi.onElementClick(null, "wishlist_tab_history" , "我的足迹");
		BuryPointApi.onElementClick(null, "favor_tab_trace" , "我的收藏页_tab_足迹");
	}

}
