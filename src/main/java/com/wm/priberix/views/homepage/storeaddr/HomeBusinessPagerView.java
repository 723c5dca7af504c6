/*
 * Shows one store business's home feed as a nested, pull-to-refreshable list. Floors are paged
 * from the business url with a currentPage parameter. Once those run out, recommendation pages
 * come from the resource of the first type-49 floor and are appended as cloned floors. A scroll
 * listener estimates scroll distance from cached row heights, posts it on EventBus, toggles the
 * back-to-top button, starts and stops banners and videos, and drives a navigation-floor state
 * machine whose flags keep most of its notices from repeating. While the page is hidden, outside
 * events are recorded in needClearData, needReload, needReloadEmpty and pendingNotify, and
 * onDidShown carries them out; page-1 results reach the adapter only after the refresh animation
 * finishes.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.business.exposure.ExposureTracker;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.homepage.HomePagePo;
import com.wm.priberix.business.dto.homepage.HomePageRecommendPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.BusinessPagerRefreshEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.HomeEnterActionEvent;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.event.HomeScrollNavigationTabHeightEvent;
import com.wm.priberix.business.event.HomeVideoAdvertFloorEvent;
import com.wm.priberix.business.event.NavigationFloatTabMoveEvent;
import com.wm.priberix.business.event.NavigationFloatTabMoveStatusEvent;
import com.wm.priberix.business.event.NavigationFloorEvent;
import com.wm.priberix.business.event.NavigationFloorScrollEvent;
import com.wm.priberix.business.event.RefreshEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.dealpicture.widget.nestedrecyclerview.ParentRecyclerView;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.pages.home.newview.HomePageAdapter;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.PullToRefreshLottieView;
import com.wm.priberix.views.homepage.HomePageListItemBannerMoreFloor;
import com.wm.priberix.views.homepage.HomePageListItemNavigationFloor;
import com.wm.priberix.views.homepage.HomePageListItemVideoAdvertFloor;
import com.wm.priberix.views.homepage.IndexConfigCache;
import com.wm.priberix.views.media.base.NCVideoPlayerHomeFloorController;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class HomeBusinessPagerView extends HomeBusinessBaseView {

    private static final String TAG3 = HomeBusinessPagerView.class.getSimpleName();

    @BindView(R.id.mBusinessPullToRefreshView)
    PullToRefreshLottieView mBusinessPullToRefreshView;
    @BindView(R.id.homeParentRecyclerView)
    ParentRecyclerView parentRecyclerView;
    @BindView(R.id.mEmptyView)
    GAEmptyView mEmptyView;
    @BindView(R.id.navigation_to_top)
    ImageView mScrollToTop;

    /**
     * Set when the user pulls to refresh and consumed by the first StoreBusinessEvent of type 4
     * that follows, which then reloads page 1; other type-4 events leave the list alone.
     */
    private boolean pullRefreshing;
    /**
     * True from the floor request's onLoading callback until its success or error handler runs;
     * loadPage returns early while it is set, so only one floor request is in flight at a time.
     */
    private boolean loading;
    private BusinessInfo businessInfo;
    private HomePageAdapter adapter;
    private HomePagePo homePage;
    /**
     * First visible adapter position, captured each time scrolling goes idle; onDidShown restores
     * navigation state from it and scrollToSavedPosition scrolls back to it.
     */
    private int savedPosition = 0;
    private int savedOffset = 0;
    /**
     * How far the navigation floor's top has moved above the list top, in pixels; written by
     * updateFloorNavigation and reset to 0 whenever that floor is not the first visible item.
     */
    private int scrollOffset;
    /**
     * The visible range from the previous onScrolled call, compared with the new range to decide
     * which banner to start or stop.
     */
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    /**
     * Heights of rows that have been the first visible item, keyed by adapter position; rows never
     * seen in that slot are missing and count as zero in the scroll estimate.
     */
    private SparseIntArray itemHeights = new SparseIntArray();
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Paging state of the floor feed, copied from the latest non-empty floor response; hasMore
     * decides whether the next near-end idle asks for more floors or switches to recommendations.
     */
    private int currentPage = 1;
    private boolean hasMore = false;
    /**
     * The first type-49 floor found in the floor responses; its resource is the recommend url, and
     * each recommend page is appended as a clone of it. loadPage(1) resets it to null.
     */
    private IndexConfigPo recommendConfig;
    private boolean loadingRecommend;
    /**
     * Cursor returned by the previous recommend response; once set, it is sent with every
     * following recommend request.
     */
    private String recommendOffset;
    private boolean recommendHasMore = true;
    private int recommendPage = 0;
    /**
     * Scroll distance beyond which the back-to-top button shows, computed in init.
     */
    private int scrollToTopThreshold;
    private Map<Integer, Long> positionTimestamps;

    /**
     * Deferred work for when the page is hidden. needClearData asks for a wipe and a reload from
     * page 1, needReload asks for a reload only, needReloadEmpty asks for the cached homePage to
     * be rendered again, and pendingNotify asks for one adapter refresh. onDidShown checks them in
     * that order.
     */
    private boolean needClearData;
    private boolean needReload;
    private boolean needReloadEmpty;
    private boolean pendingNotify;

    private ExposureTracker exposureTracker;
    private NCVideoPlayerHomeFloorController floorVideoController;
    /**
     * Remembers whether a floor video was reported as playing when the page was hidden, so
     * onDidShown can resume it.
     */
    private boolean videoWasPlaying;
    /**
     * Adapter index of the first floor of type 78 or 79, the navigation floor, or -1 when there is
     * none; it gates every branch of updateFloorNavigation.
     */
    private int navigationFloorIndex = -1;

    /**
     * True when the current store has at most one business type; it selects the smaller set of
     * navigation offsets (45 or 10 dp instead of 95 or 60 dp).
     */
    private boolean singleBusinessType = true;

    /**
     * Whether the navigation floor has scrolled past its offset so that the inner list takes over
     * scrolling. It changes only together with a NavigationFloorScrollEvent, except in setData,
     * which clears it without posting one.
     */
    private boolean floatListScrollable = false;
    /**
     * Arms the one-time NavigationFloorEvent("1", …) sent when the navigation floor becomes the
     * first visible item; cleared after sending and re-armed when the list moves away from that
     * floor.
     */
    private boolean sendNavigationFloorEvent = true;
    private boolean navigationFloorReset = true;
    /**
     * Mirrors the last NavigationFloatTabMoveStatusEvent sent, so the event is posted only when
     * the visibility really flips.
     */
    private boolean tabMoveStatusVisible = true;

    public HomeBusinessPagerView(Context context) {
        super(context);
        init(context);
    }

    public HomeBusinessPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns the adapter's navigation floor view, which may be null.
     */
    @Nullable
    public HomePageListItemNavigationFloor getFloor() {
        return adapter.getNavigationFloor();
    }


    /**
     * Inflates the layout and binds the views before anything touches them. Registering on
     * EventBus makes onEventMainThread receive events on the main thread. The scroll listener is
     * installed here once for the life of the view.
     */
    private void init(Context context) {
        inflate(context, R.layout.home_business_pager_view, this);
        ButterKnife.bind(this, this);
        EventBus.getDefault().register(this);

        parentRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mBusinessPullToRefreshView
                .setPullToRefreshViewListener(new PullToRefreshLottieView.RefreshListener() {
                    @Override

                    public void onRefresh() {
                        // The flag must be set before the business reload so that the
                        // StoreBusinessEvent answering it triggers loadPage(1).
                        pullRefreshing = true;
                        loadStoreBusiness();
                        EventBus.getDefault().post(new RefreshEvent(true));
                        forwardToConfigUrl();
                    }

                    @Override
                    public void onPullReset() {
                        // Restores the loading animation assets each time a pull is released
                        // without refreshing.
                        setLoadingAnimation();
                    }

                    @Override
                    public void onPullStart() {
                    }
                });
        // Bottom padding equals the height of the navigation bar's cover view, so the last rows
        // can scroll clear of it.
        parentRecyclerView.setPadding(0, 0, 0, Main.getInstance().getNavBarView().getCoverViewHeight());

        adapter = new HomePageAdapter(getContext());
        parentRecyclerView.setAdapter(adapter);
        parentRecyclerView.setupNestedScroll();
        parentRecyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int visibleItemCount = layoutManager.findLastVisibleItemPosition() - firstVisibleItemPosition + 1;
                    // Hidden pages stop here, so neither the height cache nor the stored visible
                    // range changes while the page is off screen.
                    if (!shown) {
                        return;
                    }

                    // Estimates the total scroll distance as the first row's hidden part plus the
                    // cached heights of all rows above it. Example: cached heights 300 and 500 for
                    // positions 0 and 1, and row 2 first visible with top -40, give 40 + 300 + 500
                    // = 840.
                    View item = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    if (item != null) {
                        itemHeights.put(firstVisibleItemPosition, item.getHeight());
                        int scrollY = -item.getTop();
                        for (int i = 0; i < firstVisibleItemPosition; i++) {
                            if (itemHeights.get(i) != 0) {
                                scrollY += itemHeights.get(i);
                            }
                        }
                        // HomeScrollDyEvent is posted only while the estimate is within one screen
                        // height and has changed since the last post. Further down the list no
                        // scroll events are sent, but the back-to-top check below still runs.
                        if (scrollY < screenHeight) {
                            if (lastScrollY == scrollY) {
                                return;
                            }
                            lastScrollY = scrollY;
                            EventBus.getDefault().post(new HomeScrollDyEvent(scrollY));
                        }
                        if (scrollY > scrollToTopThreshold) {
                            setScrollToTopVisible(true);
                        } else {
                            setScrollToTopVisible(false);
                        }
                    }
                    // Updates the navigation state right away. While nested scrolling is active, a
                    // second pass 500 ms later with the same captured position only records
                    // scrollOffset.
                    updateFloorNavigation(firstVisibleItemPosition, false);
                    if (parentRecyclerView.isNestedScrollActive()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateFloorNavigation(firstVisibleItemPosition, true);
                            }
                        }, 500);
                    }
                    // Compares the old visible range with the new one. If the first position
                    // advanced, the banner at the old first position is started. Otherwise, if the
                    // last position grew, the banner at the new last position is stopped.
                    // Otherwise, if the first position fell, the banner at the new first position
                    // is stopped; otherwise, if the last position shrank, the banner at the old
                    // last position is started.
                    if (firstVisiblePosition < firstVisibleItemPosition) {
                        startBannerFloor(firstVisiblePosition);
                    } else {
                        int lastPotion = firstVisibleItemPosition + visibleItemCount - 1;
                        if (lastVisiblePosition < lastPotion) {
                            stopBannerFloor(lastPotion);
                        } else {
                            if (firstVisiblePosition > firstVisibleItemPosition) {  //向下滑
                                stopBannerFloor(firstVisibleItemPosition);
                            } else {
                                if (lastVisiblePosition > lastPotion) {
                                    startBannerFloor(lastVisiblePosition);
                                }
                            }
                        }
                    }
                    // Stores the range as the baseline for the next onScrolled comparison.
                    firstVisiblePosition = firstVisibleItemPosition;
                    lastVisiblePosition = firstVisibleItemPosition + visibleItemCount - 1;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                DMLog.i(TAG3, "scrollState=" + newState + ",mIsForeground=" + shown);
                if (!shown) {
                    return;
                }
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Position saving, preloading, video handling and exposure tracking all happen
                    // only when scrolling comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        DMLog.i(TAG3, "SCROLL_STATE_IDLE");
                        savedPosition = layoutManager.findFirstVisibleItemPosition();
                        View firstVisibleChild = layoutManager.findViewByPosition(savedPosition);
                        if (firstVisibleChild != null) {
                            savedOffset = firstVisibleChild.getTop();
                        }
                        // Starts the next load once the last visible row is within 10 of the end.
                        // Example: with 30 items, an idle stop showing row 20 triggers it (20 >=
                        // 30 - 10). Floors are paged first; recommendation pages follow only after
                        // hasMore turns false.
                        if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 10) {
                            if (hasMore) {
                                loadPage(currentPage + 1);
                            } else if (recommendHasMore) {
                                if (!loadingRecommend) {
                                    loadRecommendPage(recommendPage + 1);
                                }
                            }
                        }
                        // Video play and pause decisions are made only on Wi-Fi.
                        if (NetworkUtil.isWifiConnected(getContext())) {
                            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                            int last = layoutManager.findLastCompletelyVisibleItemPosition();
                            int len = last - first + 1;
                            // Runs only when the second attached child is a video floor: that
                            // child plays and every other video floor among the first len children
                            // pauses. len counts completely visible rows, while getChildAt indexes
                            // attached child views.
                            if (parentRecyclerView.getChildAt(1) instanceof HomePageListItemVideoAdvertFloor) {
                                for (int i = 0; i < len; i++) {
                                    View child = parentRecyclerView.getChildAt(i);
                                    if (child instanceof HomePageListItemVideoAdvertFloor) {
                                        if (i == 1) {
                                            ((HomePageListItemVideoAdvertFloor) child).floorController.play();
                                        } else {
                                            ((HomePageListItemVideoAdvertFloor) child).floorController.pause();
                                        }
                                    }
                                }
                            }
                            // Drops the controller reported by HomeVideoAdvertFloorEvent once no
                            // video floor remains among the first len attached children, pausing
                            // it first.
                            if (floorVideoController != null) {
                                boolean hasPlayer = false;
                                for (int i = 0; i < len; i++) {
                                    View child = parentRecyclerView.getChildAt(i);
                                    if (child instanceof HomePageListItemVideoAdvertFloor) {
                                        hasPlayer = true;
                                        break;
                                    }
                                }
                                if (!hasPlayer) {
                                    floorVideoController.pause();
                                    floorVideoController = null;
                                }
                            }
                            VideoCacheManager.getInstance().releaseAllPlayers();
                        }
                        if (adapter.getItems() != null) {
                            exposureTracker.trackExposure(adapter.getItems());
                        }
                    }
                }
            }
        });
        positionTimestamps = new HashMap<>();
        exposureTracker = ExposureTracker.getInstance();
        mScrollToTop.setOnClickListener(this::onBackTopClick);
        // Two screen heights less 150 dp each. Example: a 2000 px screen at 3x density (150 dp =
        // 450 px) gives 2 × 1550 = 3100 px.
        scrollToTopThreshold = 2 * (AndroidUtil.getScreenHeight(getContext()) - AndroidUtil.dp2px(getContext(), 150));
    }

    /**
     * Starts an animated scroll to the top but resets the saved position and lastScrollY at once,
     * without waiting for the animation. It then hides the button and posts the same "2" event
     * that updateFloorNavigation sends when the list leaves the navigation floor.
     */
    private void onBackTopClick(View view) {
        BuryPointApi.onElementClick("", "home_backtop", "回到顶部");
        parentRecyclerView.smoothScrollToPosition(0);
        savedPosition = 0;
        savedOffset = 0;
        lastScrollY = 0;
        setScrollToTopVisible(false);
        EventBus.getDefault().post(new NavigationFloorEvent("2"));
    }

    public void onEventMainThread(BaseEvent event) {
        if (event instanceof StoreBusinessEvent) {
            // Needs a current business, because loadPage reads businessInfo.url. Clearing
            // pullRefreshing first stops later type-4 events from reloading again.
            if (((StoreBusinessEvent) event).type == 4 && businessInfo != null) {
                if (pullRefreshing) {
                    pullRefreshing = false;
                    loadPage(1);
                }
            }
        } else if (event instanceof CartUpdateEvent || event instanceof CartErrorEvent) {
            String pageType = null;
            String pageName = null;
            if (event instanceof CartUpdateEvent) {
                pageType = ((CartUpdateEvent) event).pageType;
                pageName = ((CartUpdateEvent) event).pageName;
            }
            if (event instanceof CartErrorEvent) {
                pageType = ((CartErrorEvent) event).pageType;
                pageName = ((CartErrorEvent) event).pageName;
            }
            // A visible page redraws every row unless the event carries pageType "1" together with
            // pageName "2". A hidden page only sets pendingNotify, which onDidShown applies when
            // it keeps the existing items.
            if (shown) {
                if (TextUtils.isEmpty(pageType) || TextUtils.isEmpty(pageName)
                        || !pageType.equals("1") || !pageName.equals("2")) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                pendingNotify = true;
            }
        } else if (shown && event instanceof HomeVideoAdvertFloorEvent) {
            // This handler and the two after it act only while the page is shown. The stored
            // controller is the one paused by onDidHidden's check and dropped on idle scroll.
            floorVideoController = ((HomeVideoAdvertFloorEvent) event).controller;
        } else if (shown && event instanceof BusinessPagerRefreshEvent) {
            // Only records the request. The wipe happens on the next onDidShown or setData that
            // sees the flag.
            needClearData = true;
            DMLog.d(TAG3, "BusinessPagerRefreshEvent");
        } else if (shown && event instanceof HomeScrollNavigationTabHeightEvent) {
            scrollToSavedPosition();
        }
    }

    /**
     * Returns the navigation floor to its pinned offset after the tab height changes, and only
     * while the inner list owns scrolling. The targets match updateFloorNavigation's thresholds.
     * Example: a single business type, expanded, at 3x density gives a target of 45 dp = 135 px;
     * with scrollOffset 150 the saved row is placed at 135 - 150 = -15, that is 15 px above the
     * list top.
     */
    private void scrollToSavedPosition() {
        if (!floatListScrollable) {
            return;
        }
        if (IndexConfigCache.getInstance().isCurrentExpanded()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // With several business types the list is moved by the difference between the
                    // target and the recorded offset; with one type it jumps to savedPosition. Any
                    // exception from the cast or the scroll is printed and ignored.
                    if (!singleBusinessType) {
                        parentRecyclerView.scrollBy(0, AndroidUtil.dp2px(getContext(), 95) - scrollOffset);
                    } else {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parentRecyclerView.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(savedPosition, AndroidUtil.dp2px(getContext(), 45) - scrollOffset);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    if (!singleBusinessType) {
                        parentRecyclerView.scrollBy(0, AndroidUtil.dp2px(getContext(), 60) - scrollOffset);
                    } else {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parentRecyclerView.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(savedPosition, AndroidUtil.dp2px(getContext(), 10) - scrollOffset);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A different business (by equals) schedules a wipe; the same business schedules a reload and
     * a re-render. Work starts now only if the page is shown; otherwise onDidShown performs it.
     * The business-type count and the navigation flags are refreshed on every call.
     */
    @Override
    public void setData(BusinessInfo businessInfo) {
        // businessInfo must not be null here; a view whose business was dropped by recycle
        // compares against null, which equals answers false, so it takes the wipe path.
        if (!businessInfo.equals(this.businessInfo)) {
            needClearData = true;
        } else {
            needReload = true;
            needReloadEmpty = true;
        }
        this.businessInfo = businessInfo;
        if (shown) {
            if (needClearData) {
                clearData();
            }
            loadPage(1);
        }
        setLoadingAnimation();
        DMLog.i(TAG3, "NeedClearData:" + needClearData + "===mIsForeground:" + shown);
        // A null businessTypes list counts as several types.
        List<BusinessInfo> businessInfos = StoreManager.getInstance().currentStore.businessTypes;
        if (businessInfos != null && businessInfos.size() <= 1) {
            singleBusinessType = true;
        } else {
            singleBusinessType = false;
        }

        //切换之后重置一下
        floatListScrollable = false;
        resetNavigationFlags();
    }

    /**
     * Called before the view goes back to the adapter's pool: its video stops and its business,
     * page and list are dropped, so the next setData loads the new business from page 1.
     */
    public void recycle() {
        if (floorVideoController != null) {
            floorVideoController.pause();
            floorVideoController = null;
        }
        videoWasPlaying = false;
        // With businessInfo null, clearData skips its wipe until setData supplies a new business.
        businessInfo = null;
        homePage = null;
        if (adapter != null) {
            adapter.clearItems();
        }
        savedPosition = 0;
        savedOffset = 0;
        lastScrollY = 0;
    }

    private void setLoadingAnimation() {
        mBusinessPullToRefreshView.setLottieAnimationView("lottie/loading/line_orange.zip", "lottie/loading/orange.zip");
    }

    /**
     * Clears the flag at once but empties the adapter only after the refresh animation finishes,
     * and only when a business is set. The scroll bookkeeping is reset inside the same callback,
     * so it matches the emptied list.
     */
    public void clearData() {
        DMLog.i(TAG3, "clearData");
        needClearData = false;
        if (businessInfo != null) {
            mBusinessPullToRefreshView.finishRefresh(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.clearItems();
                        savedPosition = 0;
                        savedOffset = 0;
                        lastScrollY = 0;
                    }
                }
            });
        }
    }

    /**
     * Reconciles the page each time it is shown. Pending work is handled first, in the order
     * wipe-and-reload, reload, then re-render of the cached page. If none is pending, an empty
     * adapter loads page 1; otherwise the existing rows are kept and their navigation, empty-view
     * and refresh state restored.
     */
    @Override
    public void onDidShown() {
        super.onDidShown();
        DMLog.d(TAG3, "HomeBusinessPagerView onDidShown");
        ViewUtil.requestDisallowAutoScroll(parentRecyclerView);
        // The second argument marks this post as a page switch rather than a scroll, so receivers
        // can adopt this page's saved scroll distance.
        EventBus.getDefault().post(new HomeScrollDyEvent(lastScrollY, true));
        resetNavigationFlags();
        if (videoWasPlaying) {
            videoWasPlaying = false;
            resumeVideo();
        }
        if (needClearData) {
            clearData();
            loadPage(1);
        } else if (needReload) {
            loadPage(1);
        } else if (needReloadEmpty) {
            // Re-renders the cached response without a request; a null homePage shows the empty
            // state.
            handleHomePage(homePage);
        } else {
            if (adapter.getItemCount() == 0) {
                loadPage(1);
            } else {
                // Recomputes the navigation index from the adapter's items and restores the
                // navigation state for savedPosition. A deferred cart refresh is applied only on
                // this path.
                findNavigationFloorIndex(adapter.getItems());
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                mBusinessPullToRefreshView.finishRefresh();
                onFloorSelected(savedPosition);
                adapter.pauseFloors();
                if (pendingNotify) {
                    pendingNotify = false;
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Exposure is tracked only after at least one floor response has arrived.
        if (homePage != null) {
            exposureTracker.trackExposure(adapter.getItems(), parentRecyclerView);
        }
    }

    @Override
    public void onDidHidden() {
        super.onDidHidden();
        DMLog.d(TAG3, "HomeBusinessPagerView onDidHidden");
        adapter.resumeFloors();
        // isVideoPlaying also pauses the controller, so hiding both stops the video and records
        // the result.
        videoWasPlaying = isVideoPlaying();
        exposureTracker.pauseTracking();
    }

    public void resumeVideo() {
        if (floorVideoController != null) {
            floorVideoController.play();
        }
    }

    /**
     * Returns what pause() reports, so calling it also pauses the current controller; with no
     * controller it returns false.
     */
    public boolean isVideoPlaying() {
        return floorVideoController != null && floorVideoController.pause();
    }

    @Override
    protected void loadStoreBusiness() {
        // Offline, the pull animation ends at once; the base reload is still called.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            mBusinessPullToRefreshView.finishRefresh();
        }
        super.loadStoreBusiness();
    }

    @Override
    public void scrollToTop() {
        ThrdStatisticsAPI.onEvent(getContext(), "home_top");
    }

    /**
     * Cached visibility of the back-to-top button, so setScrollToTopVisible touches the view only
     * on a change.
     */
    boolean scrollToTopShown = false;

    /**
     * Requests one floor page. Page 1 first resets all recommend paging state, even when the
     * request is then skipped because the url is empty or a load is in flight.
     */
    private void loadPage(int page) {
        if (page == 1) {
            recommendConfig = null;
            recommendHasMore = true;
            recommendPage = 0;
            recommendOffset = null;
        }
        if (TextUtils.isEmpty(businessInfo.url) || loading) {
            return;
        }
        String requestUrl = businessInfo.url;
        // The page is appended as a query parameter. Example: "list?" becomes "list?currentPage=2"
        // and "list" becomes "list?currentPage=2".
        if (requestUrl.endsWith("?")) {
            requestUrl += "currentPage=" + page;
        } else {
            requestUrl += "?currentPage=" + page;
        }
        DMLog.e(TAG3, "requestUrl:" + requestUrl);

        RequestManager.getInstance().get(requestUrl, HomePagePo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleResult((HomePagePo) o);
            }

            @Override
            public void onLoading() {
                loading = true;
                // The full-screen progress appears only when there is nothing to show; otherwise
                // the current rows stay visible.
                if (adapter.getItemCount() == 0) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }

            }

            // Handles both first and appended pages. It stores the response as homePage, switches
            // the load-more footer on po.hasMore, and finds the navigation index within this
            // response's floors. The adapter header is shown only when no navigation floor was
            // found.
            public void handleResult(HomePagePo po) {
                loading = false;
                needReload = false;
                homePage = po;
                if (!po.hasMore) {
                    adapter.setLoadMoreEnabled(false);
                } else {
                    adapter.setLoadMoreEnabled(true);
                }

                if (homePage.indexConfig != null){
                    findNavigationFloorIndex(homePage.indexConfig);
                }

                if (navigationFloorIndex != -1) {
                    adapter.setHeaderEnabled(false);
                } else {
                    adapter.setHeaderEnabled(true);
                }
                if (page == 1) {
                    mEmptyView.setVisibility(View.GONE);
                    // The adapter is replaced only once the refresh animation ends. A response
                    // without a floor list shows the empty state; otherwise the floors are
                    // rendered and HomeEnterActionEvent is posted.
                    mBusinessPullToRefreshView.finishRefresh(new Runnable() {
                        @Override
                        public void run() {
                            if (po.indexConfig == null) {
                                adapter.clearItems();
                                setEmptyViewState(EmptyStatus.EMPTY);
                            } else {
                                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                                handleHomePage(po);
                                EventBus.getDefault().post(new HomeEnterActionEvent());
                            }
                        }
                    });
                } else {
                    // Later pages are appended at once, with no animation to wait for.
                    appendHomePage(po);
                }

                // 延迟 500ms 统计曝光
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItems() != null) {
                            exposureTracker.trackExposure(adapter.getItems(), parentRecyclerView);
                        }
                    }
                }, 500);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                loading = false;
                // A failed first page shows the network-error screen only when nothing is on
                // display; otherwise the old rows stay and a toast shows. A failed later page
                // leaves currentPage and hasMore unchanged, so the next near-end idle asks for the
                // same page again.
                if (page == 1) {
                    mBusinessPullToRefreshView.finishRefresh(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter.getItemCount() == 0) {
                                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                            } else {
                                ToastUtil.showAlertToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                            }
                        }
                    });
                } else {
                    ToastUtil.showAlertToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Requests the next recommendation page. It needs a type-49 config and no recommend request in
     * flight. An empty resource ends recommend paging for good and hides the load-more footer.
     */
    private void loadRecommendPage(int page) {
        if (recommendConfig == null) {
            return;
        }
        if (loadingRecommend) {
            return;
        }
        String requestUrl = recommendConfig.resource;
        if (TextUtils.isEmpty(requestUrl)) {
            recommendHasMore = false;
            adapter.setLoadMoreEnabled(false);
            return;
        }
        if (!requestUrl.endsWith("?")) {
            requestUrl += "?";
        }
        // The first request sends only the page number; later ones also send the offset returned
        // by the previous response.
        if (TextUtils.isEmpty(recommendOffset)) {
            requestUrl += "currentPage=" + page;
        } else {
            // Example: offset "abc" on page 2 appends offset=abc&currentPage=2 after the "?".
            requestUrl += "offset=" + recommendOffset + "&currentPage=" + page;
        }
        DMLog.e(TAG3, "recommendUrl:" + requestUrl);

        RequestManager.getInstance().get(requestUrl, HomePageRecommendPo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleRecommendResult((HomePageRecommendPo) o);
            }

            @Override
            public void onLoading() {
                // Set when the request starts. Success clears it 500 ms after appending, error
                // clears it at once.
                loadingRecommend = true;
            }

            public void handleRecommendResult(HomePageRecommendPo po) {
                handleRecommendPage(po);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                loadingRecommend = false;
                // When the first recommend page fails, the adapter's last item is removed and
                // recommend paging stops. A later page only shows a toast and stays eligible for a
                // retry on the next idle.
                if (recommendPage == 0) {
                    int index = adapter.getItems().size();

                    adapter.getItems().remove(index - 1);
                    adapter.notifyDataSetChanged();
                    recommendHasMore = false;
                    loadingRecommend = false;
                } else {
                    ToastUtil.showAlertToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
                }
            }
        });

    }


    /**
     * Renders a first page and clears needReloadEmpty. A null response, or one with a null or
     * empty floor list, empties the adapter and shows the empty state. Otherwise the paging state
     * and recommend config are taken over and the floors set. The navigation index is recomputed
     * from the adapter's items 500 ms later.
     */
    private void handleHomePage(HomePagePo homePage) {
        needReloadEmpty = false;
        if (homePage == null || homePage.indexConfig == null || homePage.indexConfig.isEmpty()) {
            adapter.clearItems();
            setEmptyViewState(EmptyStatus.EMPTY);
        } else {
            currentPage = homePage.currentPage;
            hasMore = homePage.hasMore;
            findRecommendConfig(homePage);
            setAdapterDataAndRefreshView(homePage.indexConfig);
            ThreadUtils.postOnUIThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            findNavigationFloorIndex(adapter.getItems());
                        }
                    }, 500
            );
        }
    }

    /**
     * Appends a later page. An empty one only turns off the load-more footer and keeps hasMore,
     * while a non-empty one updates paging and the recommend config before appending.
     */
    private void appendHomePage(HomePagePo homePage) {
        if (homePage == null || homePage.indexConfig == null || homePage.indexConfig.isEmpty()) {
            adapter.setLoadMoreEnabled(false);
        } else {
            currentPage = homePage.currentPage;
            hasMore = homePage.hasMore;
            findRecommendConfig(homePage);
            appendFloors(homePage.indexConfig);
            ThreadUtils.postOnUIThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            findNavigationFloorIndex(adapter.getItems());
                        }
                    }, 500
            );
        }
    }

    /**
     * Stores the index of the first floor whose type is 78 or 79, or -1 when none matches.
     */
    private void findNavigationFloorIndex(List<IndexConfigPo> indexConfig) {
        boolean find = false;
        for (int i = 0; i < indexConfig.size(); i++) {
            IndexConfigPo po = indexConfig.get(i);
            if (po.type == 78 || po.type == 79) {
                this.navigationFloorIndex = i;
                find = true;
                break;
            }
        }
        if (!find) {
            navigationFloorIndex = -1;
        }
    }

    /**
     * Takes the first type-49 floor. When a page has none, the config from an earlier page is
     * kept.
     */
    private void findRecommendConfig(HomePagePo homePage) {
        for (IndexConfigPo po : homePage.indexConfig) {
            if (po.type == 49) {
                recommendConfig = po;
                break;
            }
        }
    }

    /**
     * An empty first recommend page removes the adapter's last item, the same as a failed one, and
     * an empty later page only ends paging. Each non-empty page becomes one new adapter item: a
     * clone of the recommend config with groupFeature cleared and the page's data as its
     * sub-configs. A null clone adds nothing.
     */
    private void handleRecommendPage(HomePageRecommendPo po) {
        if (po == null || po.data == null || po.data.isEmpty()) {
            if (recommendPage == 0) {
                int index = adapter.getItems().size();

                adapter.getItems().remove(index - 1);
                adapter.notifyDataSetChanged();
            }
            recommendHasMore = false;
            loadingRecommend = false;
        } else {
            recommendPage = po.currentPage;
            recommendHasMore = po.hasMore;
            recommendOffset = po.offset;
            if (recommendConfig != null) {
                IndexConfigPo config = recommendConfig.clone();
                if (config != null) {
                    config.groupFeature = null;
                    config.subConfigList = po.data;
                    adapter.addItem(config);
                }
            }
            // Keeping loadingRecommend set for 500 ms after the append blocks another recommend
            // request while the new rows settle.
            ThreadUtils.postOnUIThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadingRecommend = false;
                        }
                    }, 500
            );
        }
    }

    /**
     * Starts by hiding the list and showing the empty view; only LOAD_SUCCESS reverses that.
     * LOAD_FAILED and EMPTY also clear the adapter.
     */
    private void setEmptyViewState(EmptyStatus status) {
        DMLog.d(TAG3, "EmptyStatus==" + status);
        mBusinessPullToRefreshView.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mEmptyView.setVisibility(View.GONE);
                mEmptyView.invalidate();
                mBusinessPullToRefreshView.setVisibility(View.VISIBLE);
                break;
            case LOAD_FAILED:
                adapter.clearItems();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                // Retry: with offline store data, the store business is requested again behind the
                // home page's loading dialog, and both outcomes only close the dialog. Otherwise
                // page 1 is reloaded.
                mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (StoreAddrLocator.getInstance().usingOfflineData) {
                            showLoadingDialog3();
                            StoreManager.getInstance().pending = true;
                            StoreAddrLocator.getInstance().firstRequest = true;
                            StoreAddrLocator.getInstance().requestStoreBusiness(false, new BusinessLocation(), new StoreAddrLocator.BusinessCallback() {
                                @Override
                                public void onBusinessResult(StoreBusinessResp businessResp) {
                                    dismissLoadingDialog3();
                                }

                                @Override
                                public void onBusinessError(String errorCode, String errorMsg) {
                                    dismissLoadingDialog3();
                                }
                            });
                        } else {
                            loadPage(1);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            // The button here pushes a new navigation flow and opens the address selection page.
            case EMPTY:
                adapter.clearItems();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setContent("咦~门店正在升级维护");
                mEmptyView.setSubContent("");
                mEmptyView.setPbText("换个地址，逛逛其他门店");
                mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Main.getInstance().getGANavigator().pushFlow();
                        Main.getInstance().getGANavigator().forward("app://DMSelectAddressPage?@animate=pushtop&mEnterType=0");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
        }
    }

    /**
     * Shows the dialog only when the top page is the home page; otherwise nothing happens.
     * dismissLoadingDialog3 follows the same rule.
     */
    private void showLoadingDialog3() {
        Page page = (Page) Main.getInstance().getGANavigator().getTopPage();
        if (page instanceof HomePage) {
            ((HomePage) page).showLoadingDialog(false);
        }
    }

    private void dismissLoadingDialog3() {
        Page page = (Page) Main.getInstance().getGANavigator().getTopPage();
        if (page instanceof HomePage) {
            ((HomePage) page).dismissLoadingDialog();
        }
    }

    /**
     * Replaces the adapter's contents with the floors for the current business.
     */
    private void setAdapterDataAndRefreshView(List<IndexConfigPo> indexConfig) {
        adapter.setData(businessInfo, indexConfig);
        DMLog.e(TAG3, "setAdapterDataAndRefreshView");
    }

    private void appendFloors(List<IndexConfigPo> indexConfig) {
        adapter.appendItems(indexConfig);
    }

    /**
     * Restores navigation state for a given position as if scrolling had reached it.
     */
    private void onFloorSelected(int position) {
        updateFloorNavigation(position, false);

    }

    /**
     * Does nothing without a navigation floor. When that floor is first visible, its top offset is
     * measured against a threshold picked from the business-type count and expansion state.
     * Crossing the threshold hides the moving tab once and hands scrolling to the inner list once;
     * going back reverses both. Example: one business type, collapsed, 3x density: the threshold
     * is 10 dp = 30 px, and a top of -45 gives 45 >= 30, so NavigationFloorScrollEvent(true) is
     * posted.
     */
    private void updateFloorNavigation(int position, boolean fromSelection) {
        if (navigationFloorIndex != -1) {
            int scrollOffsetY = 0;
            if (position == navigationFloorIndex) {//吸顶楼层
                setScrollToTopVisible(true);
                View firstVisibleChild = parentRecyclerView.getChildAt(0);

                int offset;
                if (singleBusinessType) {
                    if (IndexConfigCache.getInstance().isCurrentExpanded()) {
                        offset = AndroidUtil.dp2px(getContext(), 45);
                    } else {
                        offset = AndroidUtil.dp2px(getContext(), 10);
                    }
                } else {
                    if (IndexConfigCache.getInstance().isCurrentExpanded()) {
                        offset = AndroidUtil.dp2px(getContext(), 95);
                    } else {
                        offset = AndroidUtil.dp2px(getContext(), 60);
                    }
                }

                // Child 0 is the first attached view, taken here as the navigation floor. When it
                // is missing, nothing is posted and scrollOffset becomes 0.
                if (firstVisibleChild != null) {
                    scrollOffsetY = -firstVisibleChild.getTop();
                    DMLog.d("-----", "此楼层距顶端y = " + scrollOffsetY);
                    // The delayed pass from onScrolled only records the offset and leaves every
                    // flag and event untouched.
                    if (fromSelection) {
                        scrollOffset = scrollOffsetY;
                        return;
                    } else {
                        if (sendNavigationFloorEvent) {
                            if (!singleBusinessType) {
                                EventBus.getDefault().post(new NavigationFloorEvent("1", "2"));
                            } else {
                                EventBus.getDefault().post(new NavigationFloorEvent("1", "1"));
                            }
                            sendNavigationFloorEvent = false;
                            navigationFloorReset = true;
                        }
                        // Posted on every pass, unlike the flagged events around it, so the
                        // floating tab can follow each pixel of movement.
                        EventBus.getDefault().post(new NavigationFloatTabMoveEvent(scrollOffsetY, offset, singleBusinessType));
                        if (scrollOffsetY >= offset) {
                            if (tabMoveStatusVisible) {
                                tabMoveStatusVisible = false;
                                EventBus.getDefault().post(new NavigationFloatTabMoveStatusEvent(false));
                            }
                            if (!floatListScrollable) {
                                DMLog.i("----touch----", "小列表可以滑");
                                floatListScrollable = true;
                                EventBus.getDefault().post(new NavigationFloorScrollEvent(true));
                            }
                        } else {
                            if (!tabMoveStatusVisible) {
                                tabMoveStatusVisible = true;
                                EventBus.getDefault().post(new NavigationFloatTabMoveStatusEvent(true));
                            }
                            if (floatListScrollable) {
                                floatListScrollable = false;
                                EventBus.getDefault().post(new NavigationFloorScrollEvent(false));
                                DMLog.i("----touch----", "大列表可以滑");
                            }
                        }
                    }
                }
            } else {
                // Leaving the navigation floor posts "2" once and re-arms the "1" notice, then
                // returns the list to outer scrolling and shows the moving tab again.
                if (navigationFloorReset) {
                    navigationFloorReset = false;
                    sendNavigationFloorEvent = true;
                    EventBus.getDefault().post(new NavigationFloorEvent("2"));

                }
                if (floatListScrollable) {
                    floatListScrollable = false;
                    EventBus.getDefault().post(new NavigationFloorScrollEvent(false));
                    DMLog.i("----touch----", "大列表可以滑");
                }
                if (!tabMoveStatusVisible) {
                    tabMoveStatusVisible = true;
                    EventBus.getDefault().post(new NavigationFloatTabMoveStatusEvent(true));
                }
            }
            scrollOffset = scrollOffsetY;
        }


    }

    /**
     * Re-arms the once-only notices so the next navigation pass announces this page's state again;
     * it runs after setData and each time the page is shown.
     */
    private void resetNavigationFlags() {
        sendNavigationFloorEvent = true;
        navigationFloorReset = true;
        tabMoveStatusVisible = true;
    }

    private void setScrollToTopVisible(boolean visible) {
        if (visible == scrollToTopShown) {
            return;
        }
        scrollToTopShown = visible;
        if (visible) {
            mScrollToTop.setVisibility(View.VISIBLE);
        } else {
            mScrollToTop.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes the banner in the attached child at that index; any other child type is ignored.
     * stopBannerFloor follows the same rule to pause playback.
     */
    private void startBannerFloor(int position) {
        if (parentRecyclerView.getChildAt(position) instanceof HomePageListItemBannerMoreFloor) {
            ((HomePageListItemBannerMoreFloor) parentRecyclerView.getChildAt(position)).resumePlayback();
        }
    }

    private void stopBannerFloor(int newarrfirstVisibleItemPosition) {
        if (parentRecyclerView.getChildAt(newarrfirstVisibleItemPosition) instanceof HomePageListItemBannerMoreFloor) {
            ((HomePageListItemBannerMoreFloor) parentRecyclerView.getChildAt(newarrfirstVisibleItemPosition)).pausePlayback();
        }
    }
}
