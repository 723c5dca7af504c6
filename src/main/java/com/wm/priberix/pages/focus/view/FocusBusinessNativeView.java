/*
 * Shows one focus tab as a pull-to-refresh list of home-page floors. It pages data from the tab's
 * resource URL and moves to a second, open-ended paging URL once a page holds a noLimit config.
 * setData and onDidShown decide whether to reset and reload. loadData sends the requests, and
 * their callbacks bind or append rows in HomePageListAdapter and update the footers and empty
 * view. EventBus events carry cart changes, the active video controller and upvote refreshes for
 * video-advert floors. The scroll listener saves the position that is restored on show, loads more
 * near the end, drives autoplay and posts the estimated scroll offset.
 */
package com.wm.priberix.pages.focus.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.priberix.appframework.base.ThreadUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.MemberAllCountPo;
import com.wm.priberix.business.dto.MemberSingleCountPo;
import com.wm.priberix.business.dto.UpvoteCountPo;
import com.wm.priberix.business.dto.focus.FocusTabInfo;
import com.wm.priberix.business.dto.homepage.HomePagePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.event.HomeVideoAdvertFloorEvent;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.business.http.ApiClient;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.MemberAllCountParam;
import com.wm.priberix.business.http.param.MemberCountParam;
import com.wm.priberix.business.util.DensityUtils;
import com.wm.priberix.business.util.ListViewUtils;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.business.util.PageTrackManager;
import com.priberix.framework.utils.ViewUtil;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.home.HomePageListAdapter;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.CommonListBottomView;
import com.wm.priberix.views.CommonListLoadMoreView;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.homepage.HomePageListItemBannerMoreFloor;
import com.wm.priberix.views.homepage.HomePageListItemVideoAdvertFloor;
import com.wm.priberix.views.media.base.NCVideoPlayerHomeFloorController;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.CommonRefreshHeader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FocusBusinessNativeView extends FocusBusinessBaseView {

	private static final String TAG = FocusBusinessNativeView.class.getSimpleName();

	@Bind(R.id.mPullToRefreshView)
	CommonSmartRefreshLayout mPullToRefreshView;
	@Bind(R.id.mListView)
	ListView mListView;
	@Bind(R.id.mEmptyView)
	EmptyView mEmptyView;

	private CommonListLoadMoreView loadMoreView;
	private CommonListBottomView bottomView;
	private HomePageListAdapter adapter;
	/**
	 * Last info passed to setData. loadData reads its resource, so setData must run before any
	 * load.
	 */
	private FocusTabInfo tabInfo;
	/**
	 * 分页当前页号
	 */
	private int currentPage = 1;
	/**
	 * 无限制分页的资源的当前页号
	 */
	private int pageNum = 1;
	/**
	 * Set from each page response. A noLimit config forces it to true, and the scroll listener
	 * only loads more while it is true.
	 */
	private boolean hasMore = false;
	/**
	 * True from onLoading until the success or error handler runs; loadData ignores calls while it
	 * is set.
	 */
	private boolean loading;
	/**
	 * 有无限制可能异步的资源
	 */
	private String noLimitResource;

	/**
	 * 数据变化需要刷新标示
	 */
	private boolean needRefresh;
	/**
	 * 本tab停留期间数据变化标示
	 */
	private boolean dataChanged;
	/**
	 * 隐藏期间收到购物车事件、显示时需刷新列表的标示
	 */
	private boolean needNotify;
	/**
	 * 视频广告查询点赞Key
	 */
	private String pendingCountKey;
	/**
	 * Holds what isVideoPlaying returned when the view was hidden; onDidShown reads it once,
	 * clears it and resumes the video.
	 */
	private boolean resumeVideoOnShow;
	/**
	 * Saved with the row's top offset whenever scrolling stops, and restored in onDidShown when it
	 * is above 0.
	 */
	private int firstVisiblePosition = 0;
	private int firstVisibleOffset = 0;
	/**
	 * Row heights keyed by adapter position, recorded as each row becomes the first visible one.
	 * Rows never seen at the top add nothing to the offset estimate.
	 */
	private SparseIntArray itemHeights = new SparseIntArray();
	/**
	 * Taken from HomeVideoAdvertFloorEvent while shown; dropped after scrolling stops with no
	 * video floor visible.
	 */
	private NCVideoPlayerHomeFloorController videoController;

	public FocusBusinessNativeView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		View.inflate(context, R.layout.focus_business_native_view, this);
		// Binding must come after inflation, because the ids are looked up in the views just
		// inflated; every use of the fields below depends on it.
		ButterKnife.bind(this, this);

		EventBus.getDefault().register(this);

		CommonRefreshHeader header = new CommonRefreshHeader(getContext());
		header.setLottieAnimationStyle(true);
		mPullToRefreshView.setRefreshHeader(header);
		mPullToRefreshView.setDragRate(1.2f);
		// Load-more stays off in the refresh layout because the scroll listener pages the data.
		mPullToRefreshView.setEnableLoadMore(false);
		mPullToRefreshView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Refresh stays disabled during the request; the success and error handlers both
				// turn it back on.
				mPullToRefreshView.setEnableRefresh(false);
				loadData(true);
			}
		});

		ViewCompat.setNestedScrollingEnabled(mListView, true);
		// Bottom padding equal to the navigation bar's cover height lets the last rows scroll
		// clear of it.
		mListView.setPadding(0, 0, 0, Main.getInstance().getNavBarView().getCoverViewHeight());
		mListView.setOnScrollListener(scrollListener);
		loadMoreView = new CommonListLoadMoreView(getContext());
		bottomView = new CommonListBottomView(getContext());
		adapter = new HomePageListAdapter(getContext());
		mListView.setAdapter(adapter);
	}

	/**
	 * Cart events refresh the list at once when shown, or set needNotify for onDidShown. Video and
	 * refresh events are handled only while shown: a praise refresh fetches one key's count now,
	 * and any other refresh parks the key in pendingCountKey for a full count on the next show.
	 */
	public void onEventMainThread(BaseEvent event) {
		if (event instanceof CartUpdateEvent || event instanceof CartErrorEvent) {
			if (shown) {
				adapter.notifyDataSetChanged();
			} else {
				needNotify = true;
			}
		} else if (shown && event instanceof HomeVideoAdvertFloorEvent) {
			videoController = ((HomeVideoAdvertFloorEvent) event).controller;
		} else if (shown && event instanceof RefreshHomeAdapterEvent) {
			RefreshHomeAdapterEvent vEvent = (RefreshHomeAdapterEvent) event;
			if (vEvent.isRefrshPraise) {
				requestUpvoteCount(vEvent.key);
			} else {
				pendingCountKey = vEvent.key;
			}
		}
	}

	/**
	 * Writes the fetched count into sub-configs matching the key under floors of type 52, 53, 54
	 * or 72. The notify waits until 1000 ms have passed since the time stored in PriberixPrefs:
	 * 300 ms after it, the notify is posted 700 ms later.
	 */
	private void requestUpvoteCount(final String key) {
		MemberCountParam param = new MemberCountParam(key);
		ApiClient.getInstance().request(ApiEndpoints.MemberUrls.praiseUrl, param.toJsonString(), UpvoteCountPo.class, new HttpCallback() {

			@Override
			public void onSuccess(Object response) {
				handleUpvoteCount((UpvoteCountPo) response);
			}

			@Override
			public void onLoading() {}

			public void handleUpvoteCount(UpvoteCountPo po) {
				if (po != null && !TextUtils.isEmpty(po.praiseCount)) {
					List<IndexConfigPo> configPos = adapter.getConfigList();
					if (configPos != null && configPos.size() > 0) {
						for (IndexConfigPo configPo : configPos) {
							if (configPo.type == 52 || configPo.type == 53
									|| configPo.type == 54
									|| configPo.type == 72) {
								for (IndexConfigPo subConfigPo : configPo.subConfigList) {
									if (key.equals(subConfigPo.key)) {
										subConfigPo.upvoteCount = po.praiseCount;
										subConfigPo.curUserUpvoteCount = po.curUserPraiseCount;
										if (System.currentTimeMillis() - PriberixPrefs.getTimeMillis() > 1000) {
											adapter.notifyDataSetChanged();
										} else {
											long delay = 1000 - (System.currentTimeMillis() - PriberixPrefs.getTimeMillis());
											ThreadUtils.postOnUIThread(new Runnable() {

												@Override
												public void run() {
													adapter.notifyDataSetChanged();
												}
											}, delay);
										}
										// Leaves only the inner loop, so the key is still looked
										// up in later floors and each match notifies again.
										break;
									}
								}
							}
						}
					}
				}
			};

			@Override
			public void onError(int errorCode, String msg) {
				ToastUtil.show(getContext(), msg, 0);
			}
		});
	}

	/**
	 * Copies praise, view, comment and current-user praise counts for every entry that matches a
	 * video-floor sub-config, then notifies once. The key is cleared on success and on error, so a
	 * failed request is not repeated on the next show.
	 */
	private void requestMemberCounts(final String key) {
		MemberAllCountParam param = new MemberAllCountParam(key);
		ApiClient.getInstance().request(ApiEndpoints.MemberUrls.allUrl, param.toJsonString(), MemberAllCountPo.class, new HttpCallback() {

			@Override
			public void onSuccess(Object response) {
				handleMemberCounts((MemberAllCountPo) response);
			}

			@Override
			public void onLoading() {}

			public void handleMemberCounts(MemberAllCountPo po) {
				pendingCountKey = null;
				if (po != null && po.index.size() != 0) {
					List<IndexConfigPo> configPos = adapter.getConfigList();
					if (configPos != null && configPos.size() > 0) {
						for (IndexConfigPo configPo : configPos) {
							if (configPo.type == 52 || configPo.type == 53
									|| configPo.type == 54
									|| configPo.type == 72) {
								for (IndexConfigPo subConfigPo : configPo.subConfigList) {
									for (MemberSingleCountPo singleCountPo : po.index) {
										if (singleCountPo.key.equals(subConfigPo.key)) {
											subConfigPo.upvoteCount = singleCountPo.value.praiseCount;
											subConfigPo.visitorCount = singleCountPo.value.pv;
											subConfigPo.discussCount = singleCountPo.value.ratingCount;
											subConfigPo.curUserUpvoteCount = singleCountPo.value.curUserPraiseCount;
										}
									}
								}
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			};

			@Override
			public void onError(int errorCode, String msg) {
				pendingCountKey = null;
			}
		});
	}

	/**
	 * Info not equal to the current one marks the list for reset; equal info only marks the data
	 * as changed. While shown it reloads at once, otherwise onDidShown acts on these flags.
	 */
	@Override
	public void setData(FocusTabInfo info) {
		if (!info.equals(tabInfo)) {
			needRefresh = true;
		} else {
			dataChanged = true;
		}
		tabInfo = info;
		if (shown) {
			if (needRefresh) {
				resetList();
			}
			loadData(true);
		}
	}

	/**
	 * Also clears the saved position and offset so a later show does not restore a stale scroll;
	 * with no tabInfo or adapter only the flag is cleared.
	 */
	public void resetList() {
		needRefresh = false;
		if (tabInfo != null && adapter != null) {
			adapter.clearItems();
			firstVisiblePosition = 0;
			firstVisibleOffset = 0;
			scrollDy = 0;
		}
	}

	/**
	 * A pending reset reloads from scratch, and changed data or an empty adapter reloads in place.
	 * Otherwise the cached list is shown again with its position restored, floors paused and
	 * deferred cart changes applied.
	 */
	@Override
	public void onDidShown() {
		super.onDidShown();
		LogUtil.debug(TAG, "FocusBusinessNativeView onDidShown");
		ViewUtil.requestDisallowAutoScroll(mListView);
		if (!TextUtils.isEmpty(pendingCountKey)) {
			requestMemberCounts(pendingCountKey);
		}
		if (resumeVideoOnShow) {
			resumeVideoOnShow = false;
			resumeVideo();
		}
		if (needRefresh) {
			resetList();
			loadData(true);
		} else if (dataChanged) {
			loadData(true);
		} else if (adapter.getCount() == 0) {
			loadData(true);
		} else {
			setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
			mPullToRefreshView.finishRefresh(0);
			// Position 0 is never restored, so an offset inside the first row is lost.
			if (firstVisiblePosition > 0) {
				// Below Lollipop only the row comes back, without its pixel offset.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mListView.setSelectionFromTop(firstVisiblePosition, firstVisibleOffset);
				} else {
					mListView.setSelection(firstVisiblePosition);
				}
			}
			View topView = mListView.getChildAt(0);
			if (topView instanceof HomePageListItemBannerMoreFloor) {
				((HomePageListItemBannerMoreFloor) topView).pause();
			}
			adapter.pauseFloors();
			if (needNotify) {
				needNotify = false;
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Stops the top banner and every floor, and records through isVideoPlaying whether video
	 * should resume on the next show.
	 */
	@Override
	public void onDidHidden() {
		super.onDidHidden();
		LogUtil.debug(TAG, "FocusBusinessNativeView onDidHidden");
		mPullToRefreshView.finishRefresh(0);
		View topView = mListView.getChildAt(0);
		if (topView instanceof HomePageListItemBannerMoreFloor) {
			((HomePageListItemBannerMoreFloor) topView).stop();
		}
		adapter.stopFloors();
		resumeVideoOnShow = isVideoPlaying();
	}

	public void resumeVideo() {
		if (videoController != null) {
			videoController.resumePlay();
		}
	}

	/**
	 * Returns whatever pausePlay reports, so calling it also pauses the controller; false with no
	 * controller.
	 */
	public boolean isVideoPlaying() {
		return videoController == null ? false : videoController.pausePlay();
	}

	@Override
	public void scrollToTop() {
		ListViewUtils.scrollToTop(mListView, adapter);
	}

	/**
	 * A refresh sets both counters to 1 and drops the noLimit resource, so it always requests the
	 * tab resource. Load-more advances currentPage until a noLimit config appears, then advances
	 * pageNum on that resource. If page 3 holds one, pageNum becomes 1 and the next call asks for
	 * pageNum=2.
	 */
	private void loadData(boolean isRefresh) {
		// Returns without a request when the resource is empty; tabInfo itself must not be null.
		if (TextUtils.isEmpty(tabInfo.resource)) {
			return;
		}
		if (loading) {
			return;
		}
		String requestUrl = null;
		if (isRefresh) {
			currentPage = 1;
			pageNum = 1;// 下拉刷新检查无限制资源
			noLimitResource = null;
			requestUrl = buildPageUrl(tabInfo.resource);
		} else {
			if (TextUtils.isEmpty(noLimitResource)) {
				currentPage++;
				requestUrl = buildPageUrl(tabInfo.resource);
			} else {
				pageNum++;
				requestUrl = buildNoLimitUrl(noLimitResource);
			}
		}
		LogUtil.error(TAG, "requestUrl:" + requestUrl);
		ApiClient.getInstance().get(requestUrl, HomePagePo.class, new HttpCallback() {

			@Override
			public void onSuccess(Object response) {
				handleHomePage((HomePagePo) response);
			}

			@Override
			public void onLoading() {
				loading = true;
				if (adapter.getCount() == 0) {
					setEmptyViewState(EmptyStatus.LOADING);
				}
				// Later pages show the loading footer, removed first so it is never added twice;
				// page 1 removes the end footer instead.
				if (currentPage != 1) {
					removeLoadMoreFooter();
					mListView.addFooterView(loadMoreView);
				} else {
					removeBottomFooter();
				}
			}

			public void handleHomePage(HomePagePo po) {
				mPullToRefreshView.finishRefresh(0);
				mPullToRefreshView.setEnableRefresh(true);
				loading = false;
				dataChanged = false;
				removeLoadMoreFooter();
				// Both counters at 1 means a refresh, whose result replaces the list; any other
				// result is appended.
				if (currentPage == 1 && pageNum == 1) {
					mEmptyView.setVisibility(View.GONE);
					if (po.indexConfig == null) {
						adapter.clearItems();
						setEmptyViewState(EmptyStatus.EMPTY);
					} else {
						setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
						bindHomeData(po);
					}
				} else {
					appendHomeData(po);
				}
			};

			// A failed refresh shows the error screen only when no rows are cached. A failed
			// load-more rolls back the counter loadData advanced, so the same page is asked for
			// again next time.
			@Override
			public void onError(int errorCode, String msg) {
				mPullToRefreshView.finishRefresh(0);
				mPullToRefreshView.setEnableRefresh(true);
				loading = false;
				removeLoadMoreFooter();
				if (currentPage == 1 && pageNum == 1) {
					if (adapter.getCount() == 0) {
						setEmptyViewState(EmptyStatus.LOAD_FAILED);
					} else {
						ToastUtil.show(getContext(), msg, 0);
					}
				} else {
					if (TextUtils.isEmpty(noLimitResource)) {
						currentPage--;
					} else {
						pageNum--;
					}
					ToastUtil.show(getContext(), msg, 0);
				}
			}
		});
	}

	/**
	 * 'a/b' with page 2 gives 'a/b?currentPage=2', and 'a/b?' gives the same.
	 */
	private String buildPageUrl(@NonNull String resource) {
		String url = null;
		if (resource.endsWith("?")) {
			url = resource + "currentPage=" + currentPage;
		} else {
			url = resource + "?currentPage=" + currentPage;
		}
		return url;
	}

	/**
	 * A resource not ending in '?' is taken to already have a query: 'x?c=1' with pageNum 2 gives
	 * 'x?c=1&pageNum=2'.
	 */
	public String buildNoLimitUrl(@NonNull String resource) {
		String url = null;
		if (resource.endsWith("?")) {
			url = resource + "pageNum=" + pageNum;
		} else {
			url = resource + "&pageNum=" + pageNum;
		}
		return url;
	}

	/**
	 * The server's page number and hasMore are applied first, so a noLimit config can then force
	 * hasMore to true. The end footer is added only when no more pages remain.
	 */
	private void bindHomeData(HomePagePo po) {
		if (po != null && po.indexConfig != null && !po.indexConfig.isEmpty()) {
			currentPage = po.currentPage;
			hasMore = po.hasMore;
			updateNoLimitResource(po.indexConfig);
			adapter.replaceData(StoreManager.getInstance().getBusinessOrDefault(), po.indexConfig);
			if (!hasMore) {
				removeBottomFooter();
				mListView.addFooterView(bottomView);
			}
		} else {
			adapter.clearItems();
			setEmptyViewState(EmptyStatus.EMPTY);
		}
	}

	/**
	 * An empty or null page ends paging and shows the end footer.
	 */
	private void appendHomeData(HomePagePo po) {
		if (po != null && po.indexConfig != null && !po.indexConfig.isEmpty()) {
			currentPage = po.currentPage;
			hasMore = po.hasMore;
			updateNoLimitResource(po.indexConfig);
			adapter.addConfigs(po.indexConfig);
			if (!hasMore) {
				mListView.addFooterView(bottomView);
			}
		} else {
			hasMore = false;
			mListView.addFooterView(bottomView);
		}
	}

	/**
	 * The last noLimit config in the list wins, and each one resets pageNum to 1.
	 */
	private void updateNoLimitResource(List<IndexConfigPo> indexConfigPos) {
		for (IndexConfigPo configPo : indexConfigPos) {
			if (configPo.noLimit) {
				noLimitResource = configPo.resource;
				pageNum = 1;
				hasMore = true;
			}
		}
	}

	/**
	 * Each state first hides the list and shows the empty view, and only LOAD_SUCCESS reverses
	 * that. LOAD_FAILED and EMPTY also clear the rows, and the retry button starts a refresh.
	 */
	private void setEmptyViewState(EmptyStatus status) {
		mPullToRefreshView.setVisibility(View.INVISIBLE);
		mEmptyView.setVisibility(View.VISIBLE);
		switch (status) {
			case LOADING:
				mEmptyView.showLoading();
				break;
			case LOAD_FAILED:
				adapter.clearItems();
				removeBottomFooter();
				mEmptyView.hideLoading();
				mEmptyView.setImage(R.drawable.icon_empty_network_error);
				mEmptyView.getSubContentView().setVisibility(View.GONE);
				mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
				mEmptyView.setButtonVisible(View.VISIBLE);
				mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
				mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadData(true);
					}
				});
				break;
			case EMPTY:
				adapter.clearItems();
				mEmptyView.hideLoading();
				mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
				mEmptyView.hideLoading();
				mEmptyView.setButtonVisible(View.GONE);
				mEmptyView.setContent("咦~门店正在升级维护");
				mEmptyView.setSubContent("");
				break;
			case LOAD_SUCCESS:
				mEmptyView.setVisibility(View.GONE);
				mEmptyView.invalidate();
				mPullToRefreshView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Every scroll state other than idle calls adapter.onHide.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (shown) {
				PageTrackManager.getInstance().onScrollStateChanged(scrollState);
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					LogUtil.info(TAG, "SCROLL_STATE_IDLE");
					firstVisiblePosition = view.getFirstVisiblePosition();
					if (view.getChildAt(0) != null) {
						firstVisibleOffset = view.getChildAt(0).getTop();
					}
					adapter.onShow();
					// Loads more once the list is within 5 rows of its end, as
					// ListViewUtils.isNearEnd measures it.
					if (hasMore && !loading && ListViewUtils.isNearEnd(mListView, 5)) {
						loadData(false);
					}
					if (DensityUtils.canAutoPlayVideo(getContext())) {
						int firstVisibleItem = view.getFirstVisiblePosition();
						// Last position 7 and first position 4 give 4 visible children.
						int visibleChildCount = view.getLastVisiblePosition() - firstVisibleItem + 1;
						// Autoplay is arranged only when the second visible child is a video
						// floor. That one plays and any other visible video floor pauses.
						if (view.getChildAt(1) instanceof HomePageListItemVideoAdvertFloor) {
							for (int i = 0; i < visibleChildCount; i++) {
								View visiblChild = view.getChildAt(i);
								if (visiblChild instanceof HomePageListItemVideoAdvertFloor) {
									if (i == 1) {
										((HomePageListItemVideoAdvertFloor) visiblChild).floorController.resumePlay();
									} else {
										((HomePageListItemVideoAdvertFloor) visiblChild).floorController.pausePlay();
									}
								}
							}
						}
						// 滑动结束的时候判断是否有未断开的控制器，断开视频广告组件
						if (videoController != null) {
							boolean hasVideoFloor = false;
							for (int i = 0; i < visibleChildCount; i++) {
								if (view.getChildAt(i) instanceof HomePageListItemVideoAdvertFloor) {
									hasVideoFloor = true;
									break;
								}
							}
							// A controller whose floor has scrolled out of view is paused and
							// dropped.
							if (!hasVideoFloor) {
								videoController.pausePlay();
								videoController = null;
							}
						}
						VideoCacheManager.getInstance().releaseAllPlayers();
					}
				} else {
					adapter.onHide();
				}
			}
		}

		// Estimates the offset as the hidden part of the top row plus the recorded heights of rows
		// above it. With rows 0 and 1 at 300 and 200 and row 2's top at -50, the offset is 550.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (shown) {
				View c = view.getChildAt(0);
				if (c != null) {
					itemHeights.put(view.getFirstVisiblePosition(), c.getHeight());
					int scrollY = -c.getTop();
					for (int i = 0; i < view.getFirstVisiblePosition(); ++i) {
						if (itemHeights.get(i) != 0) {
							scrollY += itemHeights.get(i);
						}
					}
					// Posts only when the value changed and is below screenHeight.
					if (scrollY < screenHeight && scrollDy != scrollY) {
						scrollDy = scrollY;
						EventBus.getDefault().post(new HomeScrollDyEvent(scrollDy));
					}
				}
			}
		}
	};

	/**
	 * Any footer at all allows the call, and removing a view that is not a footer is harmless.
	 * Exceptions are printed rather than thrown.
	 */
	private void removeBottomFooter() {
		try {
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(bottomView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Guards the same way as removeBottomFooter, for the loading footer.
	 */
	private void removeLoadMoreFooter() {
		try {
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(loadMoreView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
