/*
 * Shows one tab page of the home pager: it fetches paged content for the bound IndexConfigPo,
 * keeps it in navigationData and feeds it to NavigationListAdapter. The config's dataFrom picks
 * the source: CMS labels and positions, favorites, or a recipe list. setData binds a config and
 * then either loads at once or defers through needsRefresh until onResume; onShow, onHide and
 * onResume track visibility. Switching labels caches each label's NavigationPo and scroll state in
 * dataCache, and EventBus events keep a floating label bar and the outer floor scroll in sync with
 * this page. The scroll listener requests the next page near the end, while adapter callbacks
 * drive item removal, recommendation-card insertion after add-to-cart, and click tracking.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.DecimalUtil;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.AdditionalPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.NavigationCmsFirstReq;
import com.wm.priberix.business.dto.homepage.NavigationCmsPositionReq;
import com.wm.priberix.business.dto.homepage.NavigationFavoritePo;
import com.wm.priberix.business.dto.homepage.NavigationLabel;
import com.wm.priberix.business.dto.homepage.NavigationPo;
import com.wm.priberix.business.dto.homepage.NavigationRecCardReq;
import com.wm.priberix.business.dto.homepage.NavigationRecipePositionReq;
import com.wm.priberix.business.dto.homepage.PromotionListPo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.HomeScrollNavigationTabHeightEvent;
import com.wm.priberix.business.event.NavigationFloatLabelChangeEvent;
import com.wm.priberix.business.event.NavigationFloorScrollEvent;
import com.wm.priberix.business.event.NavigationLabelChangeEvent;
import com.wm.priberix.business.event.NavigationLabelGone;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.dealpicture.widget.nestedrecyclerview.ChildRecyclerView;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.homepage.IndexConfigCache;
import com.wm.priberix.views.homepage.NavigationLabelCache;
import com.wm.priberix.views.homepage.adapter.spacing.SpacingProvider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class NavigationPagerItemView extends FrameLayout {
	/**
	 * Set when setData runs while the page is hidden; onResume then loads and clears it, but only
	 * if the current store id equals storeId.
	 */
	private boolean needsRefresh;
	private ChildRecyclerView recycleView;
	private NavigationListAdapter adapter;
	private GridLayoutManager gridLayoutManager;
	private StaggeredGridLayoutManager staggeredLayoutManager;
	private NavigationPo navigationData;
	private IndexConfigPo indexConfig;
	private NavigationListHeaderView headerView;
	private RelativeLayout posterView;
	private GAEmptyView emptyView;
	/**
	 * 0 means no config is bound yet and forces a reset in setData; loadData reads 1 as CMS, 2 or
	 * 3 as favorites and 28 as recipes.
	 */
	private int dataFrom = 0;
	private long positionId;
	private String venderId;
	private String storeId;
	/**
	 * 78 selects a one-column grid with side insets, and 79 a two-column staggered grid whose
	 * scroll state is saved and restored.
	 */
	private int viewType;
	/**
	 * Set to 1 for viewType 78 and 2 for viewType 79, and sent with the favorites and recipe
	 * requests.
	 */
	private int requestType;
	/**
	 * -1 until setData runs; float-label events are applied only when their tabPosition equals
	 * this value.
	 */
	private int tabPosition = -1;
	/**
	 * For favorites and recipes these come from the last response's limit and offset; onLoading
	 * treats pageOffset 0 as a first page and shows the loading state.
	 */
	private int pageLimit = 20;
	private int pageOffset = 0;
	/**
	 * Every page loader returns early while this is true; onLoading sets it, and success or error
	 * clears it.
	 */
	private boolean isLoading = false;
	private String userId;
	private int businessCode;
	/**
	 * Holds CMS labels, favorites tabs or recipe tabList, depending on the source; selectedLabelId
	 * is filled from labelId or tabId accordingly.
	 */
	private List<NavigationLabel> labels;
	/**
	 * Created lazily by changeLabel; maps a label id to the NavigationPo last shown for it,
	 * including its saved scroll position and layout state.
	 */
	private Map<Long, NavigationPo> dataCache;
	/**
	 * When true, setData resets and reloads even if the same config and position are already
	 * bound.
	 */
	private boolean reloadOnSet;
	/**
	 * -1 means no label is chosen; loaders then take the first label or tab from the response.
	 */
	private long selectedLabelId = -1;
	private int defaultSpacing = 8;
	private View bgView;
	/**
	 * Saved by the scroll listener when scrolling goes idle on a visible viewType 79 page; it is
	 * restored on show or resume and stored per label in changeLabel.
	 */
	private Parcelable recyclerViewState;
	/**
	 * Updated on each scroll-state change; changeLabel stores it in the outgoing label's cached
	 * data.
	 */
	private int firstVisiblePosition;
	/**
	 * Set when the outer floor reports it cannot scroll, so onResume scrolls this list back to the
	 * top; cleared when the floor can scroll again.
	 */
	private boolean scrollToTopPending;
	/**
	 * True while NavigationFloorScrollEvent reports floorCanScrolling; it decides whether a label
	 * switch restores the cached scroll state or jumps to the top.
	 */
	private boolean isChildScrolling = false;
	private boolean isVisibleToUser;
	/**
	 * Value of lastAddCartPosition before loadRecCards overwrote it, put back when the card
	 * request fails or returns nothing.
	 */
	private Integer savedLastAddCartPosition;

	@Nullable
	public ChildRecyclerView getRecycleView() {
		return recycleView;
	}

	public NavigationPagerItemView(Context context) {
		super(context);
		// Registers at once so onEventMainThread receives floor, label and cart events;
		// unregisterBus and registerBus let the owner toggle this later.
		EventBus.getDefault().register(this);

		// userId stays null when no user info exists, and null is then sent in the favorites,
		// recipe and card requests.
		if (UserManager.getInstance().getUserInfo() != null) {
			userId = UserManager.getInstance().getUserInfo().id;
		}

		businessCode = StoreManager.getInstance().getBusinessOrDefault().businessCode;
		initViews();
	}

	private void initViews() {
		// Inflates into this FrameLayout and then wires the adapter callbacks: dislike removes an
		// item, similar and recipe clicks are tracked, and add-to-cart may insert a recommendation
		// card.
		View.inflate(getContext(), R.layout.item_view_navigation_pager, this);
		recycleView = (ChildRecyclerView) findViewById(R.id.item_view_elec_poster_recycler_view);
		headerView = (NavigationListHeaderView) findViewById(R.id.item_header);
		posterView = (RelativeLayout) findViewById(R.id.item_view_elec_poster_view);
		emptyView = (GAEmptyView) findViewById(R.id.mEmptyView);
		bgView = findViewById(R.id.navigation_list_bg);

		adapter = new NavigationListAdapter(getContext());
		adapter.setDontLikeListener(position -> NavigationPagerItemView.this.removeItem(position));
		adapter.setSimilarListener(() -> NavigationPagerItemView.this.onSeeSimilarClick());
		adapter.setRecipeListener((page, subType, pageSuffix, order) -> NavigationPagerItemView.this.onCookItemClick(page, subType, pageSuffix, order));
		adapter.setAddCartListener((type, position) -> NavigationPagerItemView.this.maybeAddRecCards(type, position));
		recycleView.setAdapter(adapter);
		// The staggered manager is created here but attached only when setData sees viewType 79.
		initStaggeredLayoutManager();
		recycleView.addOnScrollListener(scrollListener);
		recycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// Starts in the content state, with the poster visible and the empty view hidden.
		setEmptyLayout(false);
	}

	private void removeItem(int position) {
		// Tracks the unlike action as event 3 for the current label before the model changes.
		trackLabelExpose(selectedLabelId, 3);
		// Recipes live in recipeList; every other source renders from subConfigList.
		if (dataFrom == 28) {
			if (navigationData.recipeList != null && navigationData.recipeList.size() > position) {
				navigationData.recipeList.remove(position);
				adapter.removeItem(navigationData.recipeList, position, dataFrom);

				if (navigationData.recipeList.size() == 0) {
					emptyView.setVisibility(VISIBLE);
					setEmptyViewState(EmptyStatus.RECIPE_EMPTY);
				}
			}
		} else {
			// For favorites, wareList and subConfigList are removed at the same index so the two
			// lists stay in step; CMS data has only subConfigList.
			if (navigationData.wareList != null && navigationData.wareList.size() > position) {
				navigationData.wareList.remove(position);
				navigationData.subConfigList.remove(position);
			} else if (navigationData.subConfigList != null && navigationData.subConfigList.size() > position) {
				navigationData.subConfigList.remove(position);
			}
			adapter.removeItem(navigationData.subConfigList, position, dataFrom);

			// When the last item is removed, the page switches to the RECIPE_EMPTY state, which
			// offers a search button.
			if (navigationData.subConfigList.size() == 0) {
				emptyView.setVisibility(VISIBLE);
				setEmptyViewState(EmptyStatus.RECIPE_EMPTY);
			}
		}
	}

	private void onSeeSimilarClick() {
		trackLabelExpose(selectedLabelId, 2);
	}

	private void onCookItemClick(String page, String subType, String pageSuffix, int order) {
		trackCookItemClick(selectedLabelId, subType, pageSuffix, order, page);
	}

	private void initStaggeredLayoutManager() {
		// Two spans, laid out vertically.
		staggeredLayoutManager = new MyNavigationStaggeredGridLayoutManger(2, StaggeredGridLayoutManager.VERTICAL);
	}

	public void setData(IndexConfigPo config, int position) {
		DMLog.d("++++++", "item setData  position = " + position);
		// Rebinding is skipped only when data is loaded and both the source and the tab position
		// are unchanged. For example, a second call with dataFrom 2 at position 3 after a
		// successful load returns here, while moving the same config to position 4 resets and
		// reloads.
		if (reloadOnSet || dataFrom == 0 ||
				navigationData == null || dataFrom != config.dataFrom ||
				tabPosition != position ) {
			resetData();
		} else {
			// same data already bound
			return;
		}
		dataFrom = config.dataFrom;
		indexConfig = config;
		tabPosition = position;
		positionId = config.positionId;
		venderId = config.venderId;
		storeId = config.storeId;
		viewType = config.type;

		if (viewType == 78) {
			requestType = 1;
			bgView.setVisibility(VISIBLE);
			// The null check keeps repeated binds from adding a second layout manager and a second
			// copy of the inset decoration.
			if (gridLayoutManager == null) {
				gridLayoutManager = new GridLayoutManager(getContext(), 1);
				recycleView.setLayoutManager(gridLayoutManager);
				recycleView.addItemDecoration(itemDecoration);
			}
		} else if (viewType == 79) {
			bgView.setVisibility(VISIBLE);
			bgView.setBackgroundColor(Color.parseColor("#f5f5f5"));
			requestType = 2;
			recycleView.setLayoutManager(staggeredLayoutManager);
			// Turning off the item animator and adding the spacing decoration only when none
			// exists keeps rebinds from stacking decorations on the staggered grid.
			recycleView.setItemAnimator(null);
			if (recycleView.getItemDecorationCount() == 0) {
				recycleView.addItemDecoration(new SpacingProvider(getContext(), staggeredLayoutManager));
			}
		}

		// A hidden page only marks itself for refresh; onResume does the actual load.
		if (isVisibleToUser) {
			loadData();
		} else {
			needsRefresh = true;
		}
	}

	private void resetData() {
		// Clearing labels also clears the shared NavigationLabelCache singleton. Resetting
		// selectedLabelId to -1 makes the next load pick the first label from the response.
		if (dataCache != null) {
			dataCache.clear();
		}

		if (navigationData != null) {
			navigationData = null;
		}

		if (labels != null) {
			labels.clear();
			NavigationLabelCache.getInstance().clear();
		}

		selectedLabelId = -1;
	}


	private void loadData() {
		if (indexConfig != null) {
			// For CMS, the labels request runs only when nothing is loaded and no label is chosen;
			// after a label switch navigationData is null but selectedLabelId is set, so the
			// position page for that label is requested. Any dataFrom outside 1, 2, 3 and 28 loads
			// nothing.
			switch (indexConfig.dataFrom) {
				case 1:
					if (navigationData == null && selectedLabelId == -1) {
						loadCmsFirstPage();
					} else {
						loadCmsPositionPage();
					}
					break;
				case 2:
				case 3:
					loadWarePositionPage();
					break;
				case 28:
					loadRecipeListPage();
					break;
			}
		}
	}

	public void onShow() {
		isVisibleToUser = true;

		// Restores the saved staggered scroll state, if any, when the page becomes visible.
		if (viewType == 79 && recyclerViewState != null && staggeredLayoutManager != null) {
			recycleView.performClick();
			staggeredLayoutManager.onRestoreInstanceState(recyclerViewState);
		}
	}

	public void onResume() {
		if (needsRefresh) {
			// The deferred load runs only for the store the config was bound with; if the store
			// differs, needsRefresh stays set.
			String currentSid = StoreManager.getInstance().currentStore.storeId;
			if (currentSid != null && currentSid.equals(storeId)) {
				loadData();
				needsRefresh = false;
			}
		}

		if (!isVisibleToUser) {
			if (viewType == 79 && recyclerViewState != null && staggeredLayoutManager != null) {
				staggeredLayoutManager.onRestoreInstanceState(recyclerViewState);
			}
			isVisibleToUser = true;
		}

		// scrollToTopPending is not cleared here, so each resume repeats the delayed scroll to the
		// top for as long as it stays true.
		if (scrollToTopPending && adapter.getItemCount() > 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					recycleView.scrollToPosition(0);
				}
			}, 200);
		}
	}

	public void onHide() {
		// Clears any pressed item visuals in the adapter.
		isVisibleToUser = false;
		adapter.resetPressedViews();
	}

	private void showLabelHeader(int dataFrom, boolean fromUser) {
		DMLog.d("-------", "initHeaderView mlabels=" + labels.size() + " mCmsSelcetLabelId = " + selectedLabelId);
		// Marks this tab expanded in IndexConfigCache before checking the labels, so the flag is
		// set even when the header is then skipped for fewer than two labels.
		IndexConfigCache.getInstance().setExpanded(tabPosition, true);
		if (labels == null || labels.size() <= 1) {
			return;
		}

		// The load handlers pass fromUser true and changeLabel passes false; only the true case
		// while the child list is scrolling also posts the tab-height event.
		if (fromUser && isChildScrolling) {
			EventBus.getDefault().post(new HomeScrollNavigationTabHeightEvent());
		}

		EventBus.getDefault().post(new NavigationLabelChangeEvent(tabPosition, labels, selectedLabelId, dataFrom, fromUser));
		headerView.setData(labels, dataFrom, selectedLabelId, false);

		// The listener is replaced on every call, and a header tap routes into changeLabel with
		// the header's dataFrom.
		headerView.setOnHeaderItemListener(new NavigationListHeaderView.HeaderItemListener() {
			@Override
			public void onItemClick(long selectedItemId, int dataFrom) {
				changeLabel(selectedItemId, dataFrom);
			}
		});
	}

	private void changeLabel(long labelId, int dataFrom) {
		// Selecting the label already shown with loaded data is a no-op.
		if (this.navigationData != null && selectedLabelId == labelId) return;

		DMLog.d("-------", "changeLabelsAndData11 mlabels=" + labels.size() + " mCmsSelcetLabelId = " + selectedLabelId);
		if (dataCache == null) {
			dataCache = new HashMap<>();
		}

		// Stores the outgoing label's data with its scroll position. Example: switching from label
		// 5 to 7 caches label 5's list, and switching back to 5 rebinds it from dataCache without
		// a request.
		if (navigationData != null) {
			// remember where the current label was scrolled to
			navigationData.mCurrentItem = firstVisiblePosition;
			navigationData.mRecyclerViewState = recyclerViewState;
			dataCache.put(selectedLabelId, navigationData);
		}

		adapter.clear();
		navigationData = null;
		selectedLabelId = labelId;
		if (dataCache.containsKey(labelId)) {
			navigationData = dataCache.get(labelId);
		}

		// No cached data, or cached data with empty lists, triggers a fresh load; otherwise the
		// cached list is rebound and the footer shows whether more pages remain.
		if (navigationData == null) {
			loadData();
		} else if ((navigationData.subConfigList != null && navigationData.subConfigList.size() != 0) ||
				(navigationData.recipeList != null && navigationData.recipeList.size() != 0)) {
			emptyView.setVisibility(GONE);
			if (navigationData.hasMore) {
				adapter.hideFooter();
			} else {
				adapter.showFooterNoMore();
			}
			if (indexConfig.dataFrom == 28) {
				adapter.setRecipeData(navigationData.recipeList, indexConfig.dataFrom);
			} else {
				adapter.setIndexData(navigationData.subConfigList, viewType, indexConfig.dataFrom);
			}

			// The 50 ms post lets the adapter rebind before the layout is touched. While the floor
			// lets the child scroll, the cached position is restored; otherwise the list jumps to
			// the top.
			if (viewType == 79 && staggeredLayoutManager != null) {
				if (isChildScrolling) {
					if (navigationData.mRecyclerViewState != null) {
						final Parcelable savedState = navigationData.mRecyclerViewState;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								staggeredLayoutManager.onRestoreInstanceState(savedState);
							}
						}, 50);
					}
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							recycleView.scrollToPosition(0);
						}
					}, 50);

				}

			}
		} else {
			loadData();
		}
		DMLog.d("-------", "changeLabelsAndData22 mlabels=" + labels.size() + " mCmsSelcetLabelId = " + selectedLabelId);
		// Re-posts the label state so the floating bar follows the change, then tracks the
		// exposure as event 1.
		showLabelHeader(dataFrom, false);
		trackLabelExpose(labelId, 1);
	}

	public void onEventMainThread(BaseEvent event) {
		// A floor event with floorCanScrolling false means the outer page has taken over
		// scrolling, so this list is reset to the top now if visible, or on the next resume.
		if (event instanceof NavigationFloorScrollEvent) {
			if (((NavigationFloorScrollEvent) event).floorCanScrolling) {
				DMLog.d("-----", "child can scrolling");
				scrollToTopPending = false;
				isChildScrolling = true;
			} else {
				scrollToTopPending = true;
				isChildScrolling = false;

				if (isVisibleToUser && adapter.getItemCount() > 0) {
					recycleView.scrollToPosition(0);
				}
			}
		} else if (isVisibleToUser && event instanceof NavigationFloatLabelChangeEvent) {
			NavigationFloatLabelChangeEvent eventL = (NavigationFloatLabelChangeEvent) event;

			// A float-label event carries a tab position, and only the page at that position
			// switches labels.
			if (tabPosition == eventL.tabPosition) {
				DMLog.d("-------", "psi " + positionId + " mCmsSelcetLabelId = " + selectedLabelId + "event =" + eventL.mCmsSelcetLabelId);
				changeLabel(eventL.mCmsSelcetLabelId, eventL.dateform);
			}
		} else if (isVisibleToUser && event instanceof CartUpdateEvent ||
				event instanceof CartErrorEvent) {
			// Cart updates and errors refresh all grid items, and only for viewType 78.
			if (viewType == 78) {
				adapter.refreshAll();
			}
		}
	}

	private void loadCmsFirstPage() {
		if (isLoading) return;

		NavigationCmsFirstReq req = new NavigationCmsFirstReq(venderId, storeId, viewType, positionId);
		// Requests the first CMS page together with the label list for this position.
		RequestManager.getInstance().post(ApiEndpoints.HomeRecommendUrls.labelsUrl, req.toJsonString(), NavigationPo.class,
				new RequestListener<NavigationPo>() {
					@Override
					public void onSuccess(NavigationPo navigationPo) {
						handleSuccess(navigationPo);
					}

					@Override
					public void onLoading() {
						isLoading = true;
						adapter.showFooterLoading();
						setEmptyViewState(EmptyStatus.LOADING);
					}

					public void handleSuccess(NavigationPo navigationPo) {
						isLoading = false;
						adapter.hideFooter();

						if (navigationPo != null) {
							navigationData = navigationPo;
							// This response is page 1, so the next position request asks for page
							// 2.
							navigationData.cmsPageNum = 2;

							if (labels != null) {
								labels.clear();
							}

							if (navigationData.labels != null && navigationData.labels.size() > 0) {
								labels = navigationData.labels;
								// The first label becomes selected; a header appears only when
								// there are at least two labels, otherwise the tabs are cleared
								// and the tab is marked not expanded.
								selectedLabelId = labels.get(0).labelId;

								if (navigationData.labels.size() > 1) {
									showLabelHeader(1, true);
								} else {
									headerView.clearTabs();
									IndexConfigCache.getInstance().setExpanded(tabPosition, false);
								}
							} else {
								headerView.clearTabs();
								IndexConfigCache.getInstance().setExpanded(tabPosition, false);
							}

							if (!navigationData.hasMore) {
								adapter.showFooterNoMore();
							}
							adapter.setIndexData(navigationData.subConfigList, viewType, indexConfig.dataFrom);
						}

						// Empty or missing subConfigList after the first page shows the EMPTY
						// state with a search button.
						if (navigationData == null || navigationData.subConfigList == null || navigationData.subConfigList.size() == 0) {
							emptyView.setVisibility(VISIBLE);
							setEmptyViewState(EmptyStatus.EMPTY);
						} else {
							emptyView.setVisibility(GONE);
						}
					}

					@Override
					public void onError(String errorCode, String errorMessage) {
						onLoadError();
					}
				});
	}

	/**
	 * Shared between request building and the callbacks, which read it again once the response
	 * arrives to tell a first page from a later one.
	 */
	int pageNum = 1;

	public void loadCmsPositionPage() {
		if (isLoading) return;

		boolean reSort = false;

		// reSort comes from the selected label's spSort. Without labels and with nothing loaded the
		// labels page is requested instead.
		if (labels != null && labels.size() > 0) {
			for (NavigationLabel label : labels) {
				if (label != null && label.labelId == selectedLabelId) {
					reSort = label.spSort;
				}
			}
		} else if (navigationData == null) {
			loadCmsFirstPage();
			return;
		}

		if (navigationData != null) {
			// Example: after the first page cmsPageNum is 2, so page 2 is requested and success
			// raises it to 3. After a label switch navigationData is null, so page 1 is requested
			// and its response sets cmsPageNum to 2.
			pageNum = navigationData.cmsPageNum;
		} else {
			pageNum = 1;
		}

		NavigationCmsPositionReq req = new NavigationCmsPositionReq(venderId, storeId, viewType, pageNum, selectedLabelId, reSort);
		RequestManager.getInstance().post(ApiEndpoints.HomeRecommendUrls.labelPositionUrl, req.toJsonString(), NavigationPo.class,
				new RequestListener<NavigationPo>() {
					@Override
					public void onSuccess(NavigationPo navigationPo) {
						handleSuccess(navigationPo);
					}

					@Override
					public void onLoading() {
						isLoading = true;
						adapter.showFooterLoading();

						// Only the first page shows the full-screen loading state; later pages
						// show just the footer spinner.
						if (pageNum == 1) {
							setEmptyViewState(EmptyStatus.LOADING);
						}
					}

					public void handleSuccess(NavigationPo navigationPo) {
						isLoading = false;
						adapter.hideFooter();

						if (navigationPo != null) {
							// With nothing loaded, the response replaces the data; otherwise its
							// items are appended and labels are kept from the current list, since
							// a position response is not read for labels.
							if (navigationData == null) {
								navigationData = navigationPo;
								adapter.setIndexData(navigationData.subConfigList, viewType, indexConfig.dataFrom);
							} else {
								navigationData.labels = labels;
								navigationData.hasMore = navigationPo.hasMore;

								if (navigationPo.subConfigList != null && navigationPo.subConfigList.size() > 0) {
									navigationData.subConfigList.addAll(navigationPo.subConfigList);
									adapter.setIndexData(navigationData.subConfigList, viewType, indexConfig.dataFrom);
								}
							}

							if (pageNum == 1) {
								navigationData.cmsPageNum = 2;
							} else {
								navigationData.cmsPageNum++;
							}

							if (!navigationData.hasMore) {
								adapter.showFooterNoMore();
							}
						}

						// An empty result also clears the adapter so no stale rows remain behind
						// the empty view.
						if (navigationData == null || navigationData.subConfigList == null || navigationData.subConfigList.size() == 0) {
							emptyView.setVisibility(VISIBLE);
							setEmptyViewState(EmptyStatus.EMPTY);
							adapter.clear();
						} else {
							emptyView.setVisibility(GONE);
						}
					}

					@Override
					public void onError(String errorCode, String errorMessage) {
						onLoadError();
					}
				});
	}


	/**
	 * Favorite
	 */
	private void loadWarePositionPage() {
		if (isLoading) return;

		// Favorites page by limit and offset taken from the last response. The first request uses
		// limit 20 and offset 0; the label is sent once one is chosen.
		String labelIdInfo = selectedLabelId == -1 ? null : String.valueOf(selectedLabelId);
		// A loaded page continues from the limit and offset the server returned last time.
		if (navigationData != null) {
			pageLimit = navigationData.limit;
			pageOffset = navigationData.offset;
			labelIdInfo = String.valueOf(selectedLabelId);
		} else {
			pageLimit = 20;
			pageOffset = 0;
		}

		NavigationRecipePositionReq req = new NavigationRecipePositionReq(venderId, storeId, userId, businessCode, pageLimit, pageOffset, labelIdInfo, requestType);
		RequestManager.getInstance().post(ApiEndpoints.HomeRecommendUrls.favoriteUrl, req.toJsonString(), NavigationPo.class,
				new RequestListener<NavigationPo>() {
					@Override
					public void onSuccess(NavigationPo navigationPo) {
						handleSuccess(navigationPo);
					}

					@Override
					public void onLoading() {
						isLoading = true;
						adapter.showFooterLoading();

						if (pageOffset == 0) {
							setEmptyViewState(EmptyStatus.LOADING);
						}
					}

					public void handleSuccess(NavigationPo navigationPo) {
						isLoading = false;
						adapter.hideFooter();

						if (navigationPo != null) {
							if (navigationData == null) {
								navigationData = navigationPo;

								// Tabs are read only on the first response while no label is
								// chosen, and header dataFrom 2 is used for favorites.
								if (selectedLabelId == -1) {
									if (labels != null) {
										labels.clear();
									}

									if (navigationData.tabs != null && navigationData.tabs.size() > 0) {
										labels = navigationData.tabs;
										selectedLabelId = labels.get(0).tabId;

										if (labels.size() > 1) {
											showLabelHeader(2, true);
										} else {
											headerView.clearTabs();
											IndexConfigCache.getInstance().setExpanded(tabPosition, false);
										}
									} else {
										headerView.clearTabs();
										IndexConfigCache.getInstance().setExpanded(tabPosition, false);
									}
								}

								// wareList is the source of truth for favorites; subConfigList is
								// rebuilt from it for the adapter.
								if (navigationPo.wareList != null) {
									setSubConfigList(navigationData);

									if (!navigationData.hasMore) {
										adapter.showFooterNoMore();
									}
									adapter.setIndexData(navigationData.subConfigList, viewType, indexConfig.dataFrom);
								}
							} else {
								// Later pages copy limit and offset from the response so the next
								// request continues where the server stopped, then append the new
								// wares and rebuild the whole converted list.
								navigationData.hasMore = navigationPo.hasMore;
								navigationData.limit = navigationPo.limit;
								navigationData.offset = navigationPo.offset;

								if (navigationPo.wareList != null && navigationPo.wareList.size() > 0) {
									navigationData.wareList.addAll(navigationPo.wareList);
									setSubConfigList(navigationData);

									if (!navigationData.hasMore) {
										adapter.showFooterNoMore();
									}
									adapter.setIndexData(navigationData.subConfigList, viewType, indexConfig.dataFrom);
								}
							}
						}

						// Emptiness is judged on wareList, not subConfigList.
						if (navigationData == null || navigationData.wareList == null || navigationData.wareList.size() == 0) {
							emptyView.setVisibility(VISIBLE);
							setEmptyViewState(EmptyStatus.EMPTY);
							adapter.clear();
						} else {
							emptyView.setVisibility(GONE);
						}

						if (navigationData != null && !navigationData.hasMore) {
							adapter.showFooterNoMore();
						}
					}

					@Override
					public void onError(String errorCode, String errorMessage) {
						onLoadError();
					}
				});
	}

	private void setSubConfigList(NavigationPo navigationPo) {
		// Rebuilds the whole list; because convertFavorite reads the current
		// navigationData.offset, every rebuilt item carries the offset of the latest response.
		navigationData.subConfigList = convertToConfigList(navigationPo);
	}

	private List<IndexConfigPo> convertToConfigList(NavigationPo navigationData) {
		// Null wares are skipped, so the result can be shorter than wareList.
		List<IndexConfigPo> configList = new ArrayList<>();
		for (int i = 0; i < navigationData.wareList.size(); i++) {
			NavigationFavoritePo favoritePo = navigationData.wareList.get(i);
			if (favoritePo != null) {
				configList.add(convertFavorite(favoritePo));
			}
		}
		return configList;
	}

	private List<IndexConfigPo> convertFavoritesList(List<NavigationFavoritePo> wareList) {
		// Converts the nested ware list of card-type favorites with the same per-item conversion.
		List<IndexConfigPo> configList = new ArrayList<>();
		for (int i = 0; i < wareList.size(); i++) {
			NavigationFavoritePo favoritePo = wareList.get(i);
			if (favoritePo != null) {
				configList.add(convertFavorite(favoritePo));
			}
		}
		return configList;
	}

	private IndexConfigPo convertFavorite(NavigationFavoritePo favoritePo) {
		// Common fields are copied first. displayType then picks the extra content: "1" takes the
		// first of imgUrlList, "2" takes imgUrl, "3", "4" and "7" take card text and a converted
		// nested ware list, and "5" takes card text and recipe info; other types keep only the
		// common fields.
		IndexConfigPo configPo = new IndexConfigPo();
		configPo.displayType = favoritePo.displayType;
		configPo.resource = favoritePo.resource;
		configPo.type = viewType;
		configPo.offset = navigationData.offset;
		configPo.timeStamp = favoritePo.shipmentTime;
		if (configPo.displayType.equals("1")) {
			List<String> urls = favoritePo.imgUrlList;
			if (urls != null && urls.size() > 0) {
				configPo.spImgUrl = favoritePo.imgUrlList.get(0);
			}
		} else if (configPo.displayType.equals("2")) {
			configPo.spImgUrl = favoritePo.imgUrl;
		} else if (configPo.displayType.equals("3")
				|| configPo.displayType.equals("4")
				|| configPo.displayType.equals("7")) {
			configPo.cardTitle = favoritePo.cardTitle;
			configPo.cardDesc = favoritePo.cardDesc;
			configPo.rankType = favoritePo.rankType;
			if (favoritePo.wareList != null && favoritePo.wareList.size() > 0) {
				configPo.wareList = convertFavoritesList(favoritePo.wareList);
			}
		} else if (configPo.displayType.equals("5")) {
			configPo.cardTitle = favoritePo.cardTitle;
			configPo.cardDesc = favoritePo.cardDesc;
			configPo.recipeInfo = favoritePo.recipeInfo;
		}

		configPo.additional = buildAdditional(favoritePo);
		return configPo;
	}

	private AdditionalPo buildAdditional(NavigationFavoritePo favoritePo) {
		// Price strings are parsed as long and passed through DecimalUtil.fen2yuan; a string that
		// does not parse is caught and leaves that price unset.
		AdditionalPo additionalInfo  = new AdditionalPo();
		additionalInfo.name = favoritePo.name;

		if (!TextUtils.isEmpty(favoritePo.promotionPrice)) {
			try {
				additionalInfo.promotionPrice = DecimalUtil.fen2yuan(Long.valueOf(favoritePo.promotionPrice));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(favoritePo.originalPrice)) {
			try {
				// An original price of 0 or less leaves price unset, so for example "0" shows no
				// original price.
				if (Long.valueOf(favoritePo.originalPrice) > 0) {
					additionalInfo.price = DecimalUtil.fen2yuan(Long.valueOf(favoritePo.originalPrice));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		additionalInfo.sku = favoritePo.skuId;
		additionalInfo.cornerSign = favoritePo.cornerList;

		List<String> promotionTags = favoritePo.promotionTags;
		// promotionList is always set, as an empty list when there are no tags; each tag becomes
		// one PromotionListPo carrying only subTypeName.
		List<PromotionListPo> promotionList = new ArrayList<>();
		if (promotionTags != null && promotionTags.size() > 0) {
			for (String tag : promotionTags) {
				PromotionListPo promotionListPo = new PromotionListPo();
				promotionListPo.subTypeName = tag;
				promotionList.add(promotionListPo);
			}
		}
		additionalInfo.promotionList = promotionList;

		List<String> recipeTags = favoritePo.recipeTags;
		if (recipeTags != null && recipeTags.size() > 0) {
			// Only the first recipe tag is kept.
			additionalInfo.recipeTags = recipeTags.get(0);
		}
		additionalInfo.wareAd = favoritePo.wareAd;
		additionalInfo.rankTag = favoritePo.rankTag;
		additionalInfo.recTag = favoritePo.recTag;

		return additionalInfo;
	}
	/**
	 * RecipeList
	 */
	private void loadRecipeListPage() {
		if (isLoading) return;

		// Same paging as favorites: limit and offset come from the last response, or 20 and 0 on a
		// first load.
		if (navigationData != null) {
			pageLimit = navigationData.limit;
			pageOffset = navigationData.offset;
		} else {
			pageLimit = 20;
			pageOffset = 0;
		}

		String labelIdInfo = selectedLabelId == -1? null : String.valueOf(selectedLabelId);
		NavigationRecipePositionReq req = new NavigationRecipePositionReq(venderId, storeId, userId, businessCode, pageLimit, pageOffset, labelIdInfo, requestType);
		RequestManager.getInstance().post(ApiEndpoints.HomeRecommendUrls.recipeUrl, req.toJsonString(), NavigationPo.class,
				new RequestListener<NavigationPo>() {
					@Override
					public void onSuccess(NavigationPo navigationPo) {
						handleSuccess(navigationPo);
					}

					@Override
					public void onLoading() {
						isLoading = true;
						adapter.showFooterLoading();

						if (pageOffset == 0) {
							setEmptyViewState(EmptyStatus.LOADING);
						}
					}

					public void handleSuccess(NavigationPo navigationPo) {
						isLoading = false;
						adapter.hideFooter();

						if (navigationPo != null) {
							if (navigationData == null) {
								navigationData = navigationPo;

								if (selectedLabelId == -1) {
									if (labels != null) {
										labels.clear();
									}

									// Recipe tabs come from tabList rather than tabs, and the
									// first tabId becomes selected.
									if (navigationData.tabList != null && navigationData.tabList.size() > 0) {
										labels = navigationData.tabList;
										selectedLabelId = labels.get(0).tabId;

										if (navigationData.tabList.size() > 1) {
											showLabelHeader(2, true);
										} else {
											headerView.clearTabs();
											IndexConfigCache.getInstance().setExpanded(tabPosition, false);
										}
									} else {
										headerView.clearTabs();
										IndexConfigCache.getInstance().setExpanded(tabPosition, false);
									}
								}

								if (navigationData.recipeList != null) {
									adapter.setRecipeData(navigationData.recipeList, indexConfig.dataFrom);
								}
							} else {
								navigationData.hasMore = navigationPo.hasMore;
								navigationData.limit = navigationPo.limit;
								navigationData.offset = navigationPo.offset;

								if (navigationPo.recipeList != null && navigationPo.recipeList.size() > 0) {
									navigationData.recipeList.addAll(navigationPo.recipeList);
									adapter.setRecipeData(navigationData.recipeList, indexConfig.dataFrom);
								}
							}
						}
						// An empty recipe list shows the EMPTY state and clears the adapter.
						if (navigationData == null || navigationData.recipeList == null || navigationData.recipeList.size() == 0) {
							emptyView.setVisibility(VISIBLE);
							setEmptyViewState(EmptyStatus.EMPTY);
							adapter.clear();
						} else {
							emptyView.setVisibility(GONE);

						}
						if (navigationData != null && !navigationData.hasMore) {
							adapter.showFooterNoMore();
						}
					}

					@Override
					public void onError(String errorCode, String errorMessage) {
						onLoadError();
					}
				});
	}

	/**
	 * add recCards;
	 */
	private void maybeAddRecCards(int dataFrom, int position) {
		// Only favorites sources 2 and 3 get cards. A request is made when no card has been
		// inserted yet, or when position is more than 4 past lastAddCartPosition. Example: with
		// lastAddCartPosition 7, an add at 11 gives 4 and is skipped, while an add at 12 requests
		// a card.
		if (navigationData == null) return;

		if (dataFrom == 2 || dataFrom == 3) {
			if (navigationData.lastAddCartPosition == null ||
					position - navigationData.lastAddCartPosition > 4) {
				if (navigationData.subConfigList.size() > position + 1) {//防止后无商品
					loadRecCards(position);
				}
			}
		}

	}

	private void loadRecCards(int position) {
		List<String> skuList = new ArrayList<>();

		// Collects up to 4 SKUs on each side of the clicked item as context. Example: position 2
		// in a list of 10 gives preLen 2 (indices 0 and 1) and nextLen 4 (indices 3 to 6).
		int preLen = position >= 4 ? 4:position;
		int nextLen = (navigationData.subConfigList.size()-1-position) < 4?(navigationData.subConfigList.size()-1-position):4;
		for (int i = 0; i < preLen; i++) {
			if (navigationData.subConfigList.get(position - preLen + i).additional != null &&
					!TextUtils.isEmpty(navigationData.subConfigList.get(position - preLen + i).additional.sku)) {
				skuList.add(navigationData.subConfigList.get(position - preLen + i).additional.sku);
			}
		}

		for (int i = 0; i < nextLen; i++) {
			if (navigationData.subConfigList.get(position + 1 + i).additional != null &&
					!TextUtils.isEmpty(navigationData.subConfigList.get(position + 1 + i).additional.sku)) {
				skuList.add(navigationData.subConfigList.get(position + 1 + i).additional.sku);
			}
		}

		//backup
		savedLastAddCartPosition = navigationData.lastAddCartPosition;
		// The marker is moved before the request is sent, so a second add nearby is held back
		// while the card is still loading.
		navigationData.lastAddCartPosition = position + 2;
		NavigationRecCardReq req = new NavigationRecCardReq(venderId, storeId, userId, navigationData.subConfigList.get(position).additional.sku);
		req.skuList = skuList;
		RequestManager.getInstance().post(ApiEndpoints.HomeRecommendUrls.addRecUrl, req.toJsonString(), NavigationFavoritePo.class,
				new RequestListener<NavigationFavoritePo>() {
					@Override
					public void onSuccess(NavigationFavoritePo navigationPo) {
						handleSuccess(navigationPo);
					}

					@Override
					public void onLoading() {
						isLoading = true;
					}

					public void handleSuccess(NavigationFavoritePo navigationPo) {
						isLoading = false;

						if (navigationPo != null) {
							// The card takes the clicked item's offset and is inserted two rows
							// below it in both subConfigList and wareList, keeping the two lists
							// in step for removeItem.
							IndexConfigPo indexConfigPo = convertFavorite(navigationPo);
							indexConfigPo.offset = navigationData.subConfigList.get(position).offset;
							navigationData.subConfigList.add(position + 2, indexConfigPo);
							navigationData.wareList.add(position + 2, navigationPo);
							adapter.insertIndexItem(navigationData.subConfigList, position + 2);
						} else {
							//restore
							navigationData.lastAddCartPosition = savedLastAddCartPosition;
						}
					}

					@Override
					public void onError(String errorCode, String errorMessage) {
						isLoading = false;
						navigationData.lastAddCartPosition = savedLastAddCartPosition;
					}
				});

	}

	private void onLoadError() {
		// Existing items stay on screen after a failed later page; the full-screen LOAD_FAILED
		// state appears only when nothing is loaded yet.
		isLoading = false;

		adapter.hideFooter();
		if (navigationData == null ) {
			emptyView.setVisibility(VISIBLE);
			setEmptyViewState(EmptyStatus.LOAD_FAILED);
			adapter.clear();
		}

		if (navigationData != null && !navigationData.hasMore) {
			adapter.showFooterNoMore();
		}

		// Without labels, the header tabs are cleared and the tab is marked not expanded, as the
		// success paths do.
		if (labels == null || labels.size() == 0) {
			headerView.clearTabs();
			IndexConfigCache.getInstance().setExpanded(tabPosition, false);
		}
	}

	private void setEmptyLayout(boolean isEmpty) {
		RelativeLayout.LayoutParams lp =
				(RelativeLayout.LayoutParams) recycleView.getLayoutParams();
		lp.height = isEmpty ? LayoutParams.MATCH_PARENT
				: ViewGroup.LayoutParams.MATCH_PARENT;
		recycleView.setLayoutParams(lp);

		// false shows the poster and hides the empty view; true does the opposite.
		posterView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}


	private int findMaxPosition(int[] arr) {
		// Returns the largest of the per-span last positions and needs at least one element.
		// Example: [7, 9] gives 9.
		int data = arr[0];
		for (int i : arr) {
			if (i > data) {
				data = i;
			}
		}

		return data;
	}

	private void setEmptyViewState(EmptyStatus status) {
		// Every state makes the empty view visible and hides its sub content; callers hide it
		// again themselves once content exists.
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setSubContentVisible(View.GONE);

		switch (status) {
			case LOADING:
				emptyView.showProgress();
				break;

			case EMPTY:
				emptyView.hideProgress();
				emptyView.setContent("哎呀，没有找到商品哦~");
				emptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
				emptyView.setPbText("搜索商品");
				// The EMPTY and RECIPE_EMPTY buttons open the search page through the GA
				// navigator.
				emptyView.setRefreshButtonClickLinstener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Main.getInstance().getGANavigator().forward("app://DMSearchHistoryPage?isGlobal");

					}
				});
				break;
			case LOAD_FAILED:
				emptyView.hideProgress();
				emptyView.setContent(getResources().getString(R.string.network_error_retry));
				emptyView.setImage(R.drawable.framework_empty_network_error);
				emptyView.setPbText("刷新");
				// The retry button reruns loadData for the current source and label.
				emptyView.setRefreshButtonClickLinstener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
				break;

			case RECIPE_EMPTY:
				emptyView.hideProgress();
				emptyView.setContent("都不喜欢？搜索自己想要的商品试试");
				emptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
				emptyView.setPbText("搜索商品");
				emptyView.setRefreshButtonClickLinstener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Main.getInstance().getGANavigator().forward("app://DMSearchHistoryPage?isGlobal");
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Goes false on the first non-zero scroll, which posts NavigationLabelGone once; a later drag
	 * or settle sets it back to true for the next scroll.
	 */
	private boolean labelVisible = true;
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		boolean isScrollingDown = false;
		boolean isScrollingUp = false;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (dy > 0) {
				isScrollingDown = true;
				isScrollingUp = false;
			}
			else if (dy < 0) {
				isScrollingDown = false;
				isScrollingUp = true;
			}
			else {
				isScrollingDown = false;
				isScrollingUp = false;
			}

			// Pressed-item visuals are also reset when the label is hidden.
			if (labelVisible && dy != 0) {
				labelVisible = false;
				EventBus.getDefault().post(new NavigationLabelGone());
				adapter.resetPressedViews();
			}
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// At idle, the staggered layout state is saved so onShow, onResume and changeLabel can
			// restore it.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				if (isVisibleToUser) {
					adapter.resetPressedViews();
					if (viewType == 79
							&& staggeredLayoutManager != null
					) {
						recyclerViewState = staggeredLayoutManager.onSaveInstanceState();
					}
				}
			}
			//update visible pos
			int lastVisibleItemPosition;
			int totalCounts;
			// GridLayoutManager extends LinearLayoutManager, so the viewType 78 grid takes this
			// branch; the staggered manager takes the other.
			if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
				firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
				totalCounts = layoutManager.getItemCount();
			} else {
				StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
				int positions[] = new int[layoutManager.getSpanCount()];
				int[] lastPositions = layoutManager.findLastVisibleItemPositions(positions);
				lastVisibleItemPosition = findMaxPosition(lastPositions);

				int[] firstPositions = layoutManager.findFirstVisibleItemPositions(positions);
				// For the staggered grid, firstVisiblePosition is the first visible item of the
				// first span.
				firstVisiblePosition = firstPositions[0];

				totalCounts = layoutManager.getItemCount();
			}

			// Loads the next page once the last visible item is within 3 of the end. Example: with
			// 20 items totals is 17, so position 17 or higher triggers the load.
			int totals = totalCounts - 3;

			// near the end: load the next page
			if (lastVisibleItemPosition >= totals) {
				DMLog.d("-----", "recycle到底");

				if (navigationData != null && navigationData.hasMore) {
					// Returning here also skips the labelVisible reset below.
					if (isLoading)
						return;

					loadData();
					// Set right after loadData so further scroll-state changes do not start
					// another request before onLoading runs.
					isLoading = true;
				}
			}

			if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
				labelVisible = true;
			}
		}
	};

	private void trackLabelExpose(long id, int event) {
		String pageSuffix = "";
		String pageEventId = "";
		String exParams = "";
		String labelName = "";

		// The label name comes from name, and tabName overrides it when both are present.
		if (labels != null) {
			for (NavigationLabel temlabel : labels) {
				if (temlabel != null && temlabel.labelId == id) {
					if (!TextUtils.isEmpty(temlabel.name)) {
						labelName = temlabel.name;
					}

					if (!TextUtils.isEmpty(temlabel.tabName)) {
						labelName = temlabel.tabName;
					}
				}
			}
		}

		// Event 1 is label exposure, 2 is see-similar (which also sets the similar page as suffix)
		// and 3 is unlike; any other value sends empty ids and params.
		if (event == 1) {
			exParams = "首页_猜你喜欢_" + indexConfig.remark + "_" + labelName;
			pageEventId = "home_guess_" + positionId + "_" + id;
		} else if (event == 2) {//点击找相似
			pageEventId = "home_guess_" + positionId + "_" + id + "_similar";
			exParams = "首页_猜你喜欢_" + indexConfig.remark + "_" + labelName + "_找相似";
			pageSuffix = "app://DMSeeSimilarityPage?";
		} else if (event == 3) {
			pageEventId = "home_guess_" + positionId + "_" + id + "_unlike";
			exParams = "首页_猜你喜欢_" + indexConfig.remark + "_" + labelName + "_不喜欢";
		}

		HashMap<String, String> filterMap = new HashMap<>();
		filterMap.put("module", "recommend");
		BuryPointApi.onElementClick(pageSuffix, pageEventId, exParams, filterMap);
	}

	private void trackCookItemClick(long id, String subType, String pageSuffix, int order, String page) {
		// Event id and params combine positionId, label id and the recipe subType, and the filter
		// map also records the target type, sub type and order.
		String pageEventId = "home_guess_" + positionId + "_" + id + "_" + subType;
		String labelName = "";
		if (labels != null) {
			for (NavigationLabel temlabel : labels) {
				if (temlabel != null && temlabel.labelId == id) {
					if (!TextUtils.isEmpty(temlabel.name)) {
						labelName = temlabel.name;
					}

					if (!TextUtils.isEmpty(temlabel.tabName)) {
						labelName = temlabel.tabName;
					}
				}
			}
		}
		String exParams = "首页_猜你喜欢_" + indexConfig.remark + "_" + labelName + "_" + pageSuffix;

		HashMap<String, String> filterMap = new HashMap<>();
		filterMap.put("module", "recommend");
		filterMap.put("target_type", "cook");
		filterMap.put("target_sub_type", subType);
		filterMap.put("first_order_no", order + "");
		BuryPointApi.onElementClick(page, pageEventId, exParams, filterMap);
	}

	public void unregisterBus() {
		// Both methods check isRegistered first, so repeated calls neither register twice nor
		// unregister an absent subscriber.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public void registerBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Adds 10 dp horizontal insets to every item; setData attaches it only to the viewType 78
	 * grid.
	 */
	RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			if (view != null) {
				outRect.left = AndroidUtil.dp2px(getContext(), 10);
				outRect.right = AndroidUtil.dp2px(getContext(), 10);
			}
		}
	};
}
