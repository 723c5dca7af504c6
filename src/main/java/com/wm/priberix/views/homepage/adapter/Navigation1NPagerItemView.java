/*
 * Shows one pager page of home-feed content as a list, fetched from one of three request paths
 * chosen by config.dataFrom, with optional label tabs in a header. setData stores the config,
 * picks a one- or two-column grid by type and calls loadData, which sends the request; each
 * request's result handler fills the shared navigationPo, labels and selectedLabelId, then passes
 * the list to the adapter. onLabelChanged saves the current label's data and scroll position in
 * poCache and restores or loads the newly chosen label. A scroll listener loads further pages, and
 * EventBus events switch labels, lock scrolling or force a reload. The constructor registers with
 * EventBus, and release() unregisters.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.views.EmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.AdditionalPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.NavigationCmsFirstReq;
import com.wm.priberix.business.dto.homepage.NavigationCmsPositionReq;
import com.wm.priberix.business.dto.homepage.NavigationFavoritePo;
import com.wm.priberix.business.dto.homepage.NavigationLabel;
import com.wm.priberix.business.dto.homepage.NavigationPo;
import com.wm.priberix.business.dto.homepage.NavigationRecipePositionReq;
import com.wm.priberix.business.dto.homepage.PromotionListPo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.NavigationFloatLabelChangeEvent;
import com.wm.priberix.business.event.NavigationFloorScrollEvent;
import com.wm.priberix.business.event.NavigationLabelChangeEvent;
import com.wm.priberix.business.event.NavigationLabelGone;
import com.wm.priberix.business.event.NavigationRecycleRefreshEvent;
import com.wm.priberix.business.http.api.ApiPaths;
import com.wm.priberix.business.user.UserManager;
import com.priberix.framework.utils.PriceUtil;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.CommonListLoadMoreView;
import com.wm.priberix.views.homepage.NavigationLabelCache;
import com.wm.priberix.views.homepage.IndexConfigCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every load method returns early while loading is true, so at most one request is pending per
 * page. navigationPo always holds the data of the currently selected label only; data for other
 * labels lives in poCache.
 */
public class Navigation1NPagerItemView extends FrameLayout {

    private RecyclerView recyclerView;
    private NavigationListHeaderView headerView;
    private NavigationListFooterView footerView;
    private CommonListLoadMoreView loadMoreView;
    private NavigationAdapter adapter;
    /**
     * Config from the last setData call; loadData does nothing while it is null, and the tracking
     * methods read its remark, so they need setData to have run first.
     */
    private IndexConfigPo config;
    /**
     * Data of the selected label, built up over pages. It is set to null on clearData and on a
     * label switch, so the next loadData starts again from the first page.
     */
    private NavigationPo navigationPo;

    /**
     * Starts at -1 so the first setData always reloads. It is also the pager index used as the key
     * in IndexConfigCache and matched against NavigationFloatLabelChangeEvent.tabPosition.
     */
    private int position = -1;
    private long positionId;
    private String venderId;
    private String storeId;
    private int type;
    /**
     * A value of 0 means nothing has been loaded yet, which makes setData reload.
     */
    private int dataFrom = 0;

    /**
     * Set in each request's onLoading and by the scroll listener, and cleared in every result and
     * error handler.
     */
    private boolean loading = false;
    private GridLayoutManager layoutManager;
    /**
     * Set by NavigationRecycleRefreshEvent so setData skips its unchanged-data shortcut once;
     * setData clears it before reloading.
     */
    private boolean forceRefresh;
    /**
     * Page number sent by the last loadNextPage; that request's result handler reads it to decide
     * how cmsPageNum moves on.
     */
    int cmsPage = 1;
    /**
     * First completely visible item, recorded on each scroll state change. It is saved into the
     * cache on a label switch and checked before jumping back to the top.
     */
    private int firstVisiblePosition;
    /**
     * True while a NavigationFloorScrollEvent has disabled scrolling of this list; restoring a
     * cached scroll position is skipped then.
     */
    private boolean floorScrollLocked;
    private View listBackground;

    private RelativeLayout posterContainer;
    private EmptyView emptyView;
    /**
     * -1 means no label is chosen: requests then omit the tab id, and the first response selects
     * its first label.
     */
    private long selectedLabelId = -1;
    private List<NavigationLabel> labels;

    /**
     * userId and businessCode are read once here for the recipe requests; userId stays null when
     * there is no user info at that point.
     */
    public Navigation1NPagerItemView(Context context) {
        super(context);
        EventBus.getDefault().register(this);
        if (UserManager.getInstance().getUserInfo() != null) {
            this.userId = UserManager.getInstance().getUserInfo().id;
        }
        this.businessCode = StoreManager.getInstance().getBusinessCode();

        initView();
    }

    /**
     * Inflates the layout, wires the adapter with its header, footer and listeners, and attaches
     * the scroll listener; setData must run afterwards to pick a layout manager and load data.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.item_view_navigation_1n_pager, this);
        recyclerView = (RecyclerView) findViewById(R.id.item_view_elec_poster_recycler_view);
        headerView = (NavigationListHeaderView) findViewById(R.id.item_header);
        posterContainer = (RelativeLayout) findViewById(R.id.item_view_elec_poster_view);

        emptyView = (EmptyView) findViewById(R.id.mEmptyView);

        listBackground = findViewById(R.id.navigation_list_bg);

        adapter = new NavigationAdapter(getContext());
        // An empty placeholder header; the two-column span lookup in setData gives position 0 the
        // full row.
        adapter.addHeaderView(new View(getContext()));

        loadMoreView = new CommonListLoadMoreView(getContext());
        loadMoreView.setVisibility(GONE);
        footerView = new NavigationListFooterView(getContext());
        // The footer switches between a load-more state and a bottom state as the request handlers
        // report progress.
        adapter.addFooterView(footerView);

        // When the adapter reports no items, the empty view is shown with the RECIPE_EMPTY message
        // and its search button.
        adapter.setOnEmptyListener(new NavigationAdapter.OnEmptyListener() {

            @Override
            public void onEmpty() {
                emptyView.setVisibility(View.VISIBLE);
                setEmptyViewState(EmptyStatus.RECIPE_EMPTY);
            }
        });

        // The adapter's refresh, load-more and item-click callbacks only send analytics: element
        // types 3 and 2 for the first two, and a cook click for items, all tagged with the current
        // label.
        adapter.setOnRefreshListener(new NavigationAdapter.OnRefreshListener() {
            @Override
            public void onRefresh() {
                trackElementClick(selectedLabelId, 3);
            }
        });

        adapter.setOnLoadMoreListener(new NavigationAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                trackElementClick(selectedLabelId, 2);
            }
        });

        adapter.setOnItemClickListener(new NavigationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String page, String subType, String pathName, int recipeOrder) {
                trackCookClick(selectedLabelId, subType, pathName, recipeOrder, page);
            }
        });

        recyclerView.setAdapter(adapter);
        // Nested scrolling stays off until a NavigationFloorScrollEvent with floorCanScrolling
        // turns it on.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(scrollListener);
        // With false, the poster container is shown and the empty view hidden until data arrives.
        updateLayoutParams(false);
    }

    /**
     * Reloads only when forced, when nothing is loaded yet, when dataFrom differs from the new
     * config, or when the position changed; otherwise the current list is just redrawn. For
     * example, a second call with the same config and position after a successful load only calls
     * notifyDataSetChanged.
     */
    public void setData(IndexConfigPo config, final int finalposition) {
        DMLog.d("++++++", "item setData  position = " + finalposition);

        if (forceRefresh || dataFrom == 0 || navigationPo == null ||
                dataFrom != config.dataFrom || this.position != finalposition) {
        } else {
            //数据未变化时只刷新列表
            if (adapter.getItemCount() > 1) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // Cleared before reloading, so one refresh event causes exactly one reload.
        forceRefresh = false;
        // Old label caches and data are dropped before the new config's fields are copied in.
        clearData();
        dataFrom = config.dataFrom;
        this.config = config;
        this.position = finalposition;
        positionId = config.positionId;
        venderId = config.venderId;
        storeId = config.storeId;
        type = config.type;
        // layoutType is sent with the recipe requests: 1 for type 78, 2 for type 79, and it keeps
        // its last value for any other type.
        if (type == 78) {//满屏一列
            layoutType = 1;
            listBackground.setVisibility(VISIBLE);
            layoutManager = new GridLayoutManager(getContext(), 1);
            recyclerView.setLayoutManager(layoutManager);
        } else if (type == 79) {
            //满屏两列
            listBackground.setVisibility(GONE);
            layoutType = 2;
            layoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            // setData can run many times on the same view, and each addItemDecoration call would
            // stack another spacing, so the decoration is added only once.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(AndroidUtil.dp2px(getContext(), 6)));
            }
            // Position 0 and the slot right after the last data item take the whole row; all
            // others take one of the two columns. recipeRange falls back to the subConfigList size
            // when there is no recipe list: with 10 configs and no recipes, positions 0 and 11
            // span 2 columns and positions 1 to 10 span 1.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    final int numRange = (navigationPo != null && navigationPo.subConfigList != null ? navigationPo.subConfigList.size() : 0);
                    final int recipeRange = (navigationPo != null && navigationPo.recipeList != null ? navigationPo.recipeList.size() : numRange);
                    if (position == 0 || position == recipeRange + 1) {
                        return layoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
        loadData();
    }

    /**
     * Resets to a fresh start: the per-label cache, the current data and the labels are dropped,
     * and selectedLabelId is set back to -1. NavigationLabelCache is cleared only when labels had been
     * set.
     */
    private void clearData() {
        if (poCache != null) {
            poCache.clear();
        }
        if (navigationPo != null) {
            navigationPo = null;
        }
        if (labels != null) {
            labels.clear();
            NavigationLabelCache.getInstance().clear();
        }
        selectedLabelId = -1;
    }

    /**
     * Data per label id, created lazily in onLabelChanged. Saved entries keep their scroll
     * position in mCurrentItem and are dropped by clearData.
     */
    private Map<Long, NavigationPo> poCache;

    /**
     * Dispatches on config.dataFrom: 1 goes to the CMS paths (first page when nothing is loaded
     * and no label is chosen, otherwise loadNextPage), 2 and 3 go to loadRecipeByTab, 28 goes to
     * loadRecipeTabs, and any other value loads nothing.
     */
    private void loadData() {
        if (config != null) {
            switch (config.dataFrom) {
                case 1:
                    if (navigationPo == null && this.selectedLabelId == -1) {
                        requestFirstPage();
                    } else {
                        loadNextPage();
                    }
                    break;
                case 2:
                case 3:
                    loadRecipeByTab();
                    break;
                case 28:
                    loadRecipeTabs();
                    break;
            }
        }
    }

    /**
     * Does nothing unless there are at least two labels. It then draws the tabs with the current
     * selection, marks this position as expanded, posts a NavigationLabelChangeEvent so other
     * listeners can mirror the tabs, and sends header clicks to onLabelChanged. tabType 1 is used
     * for CMS labels and 2 for recipe tabs.
     */
    private void showHeader(int tabType) {
        if (labels != null && labels.size() > 1) {
            headerView.setData(labels, tabType, selectedLabelId, false);
            DMLog.d("-------", "initHeaderView mlabels=" + labels.size() + " mCmsSelcetLabelId = " + selectedLabelId);
            IndexConfigCache.getInstance().setExpanded(position, true);
            EventBus.getDefault().post(new NavigationLabelChangeEvent(position, labels, selectedLabelId, tabType, false));
            headerView.setOnHeaderItemListener(new NavigationListHeaderView.HeaderItemListener() {
                @Override
                public void onItemClick(long labelId, int tabType) {
                    onLabelChanged(labelId, tabType);
                }
            });
        }
    }

    /**
     * Once data exists, picking the already selected label is ignored. Otherwise the current data
     * is saved with its scroll position under the old label id, and the new label's cached data is
     * shown or loaded. For example, moving from label 5 to 7 saves label 5 with
     * firstVisiblePosition; going back to 5 restores its list and scrolls to that item 50 ms
     * later.
     */
    private void onLabelChanged(long labelId, int tabType) {
        if (navigationPo != null) {
            if (selectedLabelId == labelId) {
                return;
            }
        }
        DMLog.d("-------", "changeLabelsAndData11 mlabels=" + labels.size() + " mCmsSelcetLabelId = " + selectedLabelId);
        if (poCache == null) {
            poCache = new HashMap<>();
        }
        // The current data is saved under the previous selectedLabelId, which is -1 if no label
        // had been selected.
        if (navigationPo != null) {
            navigationPo.mCurrentItem = firstVisiblePosition;
            poCache.put(selectedLabelId, navigationPo);
        }
        navigationPo = null;
        selectedLabelId = labelId;
        if (poCache.containsKey(labelId)) {
            navigationPo = poCache.get(labelId);
        }
        // Without a cached entry, loadData runs with the new selectedLabelId; for dataFrom 1 that
        // goes to loadNextPage, which starts at page 1 because navigationPo is now null.
        if (navigationPo == null) {
            loadData();
        } else {
            // A cached entry with neither configs nor recipes counts as missing and is loaded
            // again.
            if ((navigationPo.subConfigList != null && navigationPo.subConfigList.size() != 0)
                    || (navigationPo.recipeList != null && navigationPo.recipeList.size() != 0)) {
                emptyView.setVisibility(View.GONE);
                // The recipe list is shown only for tabType 2 with recipes present; otherwise the
                // config list is shown.
                if (tabType == 2 && navigationPo.recipeList != null) {
                    adapter.setRecipeList(navigationPo.recipeList, config.dataFrom);
                } else {
                    adapter.setConfigList(navigationPo.subConfigList, type, config.dataFrom);
                }
                if (!floorScrollLocked) {
                    final int currentItem = navigationPo.mCurrentItem;
                    // The scroll back is posted after a 50 ms delay rather than run at once, after
                    // the adapter has been given the restored list.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(currentItem);
                        }
                    }, 50);
                }
                // The footer reflects the cached entry's hasMore, since no request runs on this
                // path.
                if (navigationPo.hasMore) {
                    footerView.showLoadMore();
                } else {
                    footerView.showBottom();
                }
            } else {
                loadData();
            }
        }

        DMLog.d("-------", "changeLabelsAndData22 mlabels=" + labels.size() + " mCmsSelcetLabelId = " + selectedLabelId);
        // The header is redrawn with the new selection, which posts another label-change event,
        // and the switch is tracked as element type 1.
        showHeader(tabType);
        trackElementClick(labelId, 1);
    }

    /**
     * Called by EventBus on the main thread for every BaseEvent this page receives after
     * registering in the constructor.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof NavigationFloorScrollEvent) {
            NavigationFloorScrollEvent scrollEvent = (NavigationFloorScrollEvent) event;
            // When the outer floor allows scrolling, nested scrolling is enabled and the lock
            // lifted. Otherwise both are turned off, and the list jumps to the top if it holds
            // more than one item and is not already there.
            if (scrollEvent.floorCanScrolling) {
                DMLog.d("-----", "child can scrolling");
                recyclerView.setNestedScrollingEnabled(true);
                floorScrollLocked = false;
            } else {
                recyclerView.setNestedScrollingEnabled(false);
                floorScrollLocked = true;
                if (adapter.getItemCount() > 1
                        && firstVisiblePosition != 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
        } else if (event instanceof NavigationFloatLabelChangeEvent) {
            NavigationFloatLabelChangeEvent scrollEvent = (NavigationFloatLabelChangeEvent) event;
            // Only the page whose position matches the event's tabPosition reacts, so a label
            // chosen elsewhere drives this page; the event's dateform is used as the tabType.
            if (position == scrollEvent.tabPosition) {
                DMLog.d("-------", "psi " + positionId + " mCmsSelcetLabelId = " + selectedLabelId + "event =" + scrollEvent.mCmsSelcetLabelId);
                onLabelChanged(scrollEvent.mCmsSelcetLabelId, scrollEvent.dateform);
            }
        } else if (event instanceof CartUpdateEvent || event instanceof CartErrorEvent) {
            // Cart events only redraw the current items; nothing is reloaded.
            adapter.notifyDataSetChanged();
        } else if (event instanceof NavigationRecycleRefreshEvent) {
            // Forces a full reload with the stored config and position: setData then clears caches
            // and labels and requests data again.
            forceRefresh = true;
            setData(config, position);
        }
    }

    /**
     * Paging window for the two recipe request paths: 20 items from offset 0 when nothing is
     * loaded, otherwise the values from the last response.
     */
    private int offset = 0;
    private int limit = 20;
    private int businessCode;
    private String userId;
    private int layoutType;

    /**
     * Posts CMS_FIRST with vender, store, type and positionId. The response replaces navigationPo,
     * and cmsPageNum is set to 2 so the next loadNextPage asks for page 2.
     */
    private void requestFirstPage() {
        if (loading) {
            return;
        }
        NavigationCmsFirstReq req = new NavigationCmsFirstReq(venderId, storeId, type, positionId);
        RequestManager.getInstance().post(ApiPaths.Navigation.CMS_FIRST, req.toJsonString(), NavigationPo.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                onPageLoaded((NavigationPo) data);
            }

            @Override
            public void onLoading() {
                loading = true;
                footerView.showLoadMore();
            }

            void onPageLoaded(NavigationPo po) {
                // Every result first clears loading and resets the footer before the response is
                // applied.
                loading = false;
                footerView.showLoadMore();
                if (po != null) {
                    navigationPo = po;
                    navigationPo.cmsPageNum = 2;
                    if (labels != null) {
                        labels.clear();
                    }
                    if (navigationPo.labels != null
                            && navigationPo.labels.size() > 0) {
                        labels = navigationPo.labels;
                        // The first label becomes selected; tabs are drawn only when there are at
                        // least two labels.
                        selectedLabelId = labels.get(0).labelId;
                        if (navigationPo.labels.size() > 1) {
                            showHeader(1);
                        }
                    } else {
                        // With no labels, the tabs are removed and this position is marked as not
                        // expanded.
                        headerView.clearTabs();
                        IndexConfigCache.getInstance().setExpanded(position, false);
                    }
                    footerView.showBottom();
                    adapter.setConfigList(navigationPo.subConfigList, type, config.dataFrom);
                }

                // The empty state depends only on subConfigList, so it also shows when the
                // response was null and nothing had been loaded before.
                if ((navigationPo == null || navigationPo.subConfigList == null ||
                        navigationPo.subConfigList.size() == 0)) {
                    emptyView.setVisibility(View.VISIBLE);
                    setEmptyViewState(EmptyStatus.EMPTY);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
                onLoadError();
            }

        });
    }

    /**
     * spSort comes from the label whose id matches selectedLabelId, and stays false if none
     * matches. The page number comes from cmsPageNum, or is 1 when nothing is loaded. Without
     * labels and with nothing loaded, only the first page is requested. New configs are appended
     * to the existing list.
     */
    public void loadNextPage() {
        if (loading) {
            return;
        }
        boolean spSort = false;
        if (labels != null && labels.size() > 0){
            for (NavigationLabel label : labels) {
                if (label != null && label.labelId == selectedLabelId) {
                    spSort = label.spSort;
                }
            }
        }else if (navigationPo == null){
            requestFirstPage();
            return;
        }
        if (navigationPo != null) {
            cmsPage = navigationPo.cmsPageNum;
        } else {
            cmsPage = 1;
        }
        NavigationCmsPositionReq req = new NavigationCmsPositionReq(venderId, storeId, type, cmsPage, selectedLabelId, spSort);
        RequestManager.getInstance().post(ApiPaths.Navigation.CMS_POSITION, req.toJsonString(), NavigationPo.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                onPageLoaded((NavigationPo) data);
            }

            @Override
            public void onLoading() {
                loading = true;
                footerView.showLoadMore();
            }

            void onPageLoaded(NavigationPo po) {
                loading = false;
                footerView.showLoadMore();
                if (po != null) {
                    // When nothing is loaded yet, the response itself becomes the data.
                    if (navigationPo == null) {
                        navigationPo = po;
                    } else {
                        if (po.subConfigList != null) {
                            navigationPo.subConfigList.addAll(po.subConfigList);
                        }
                    }
                    // Page 1 moves cmsPageNum to 2; any other page adds one, so after requesting
                    // page 3 the next request asks for page 4.
                    if (cmsPage == 1) {
                        navigationPo.cmsPageNum = 2;
                    } else {
                        navigationPo.cmsPageNum += 1;
                    }
                    // The view's label list is attached to the data, so an entry cached in poCache
                    // carries the same labels.
                    navigationPo.labels = labels;
                    // hasMore from the latest response decides whether the scroll listener asks
                    // for another page.
                    navigationPo.hasMore = po.hasMore;
                    footerView.showBottom();
                    adapter.setConfigList(navigationPo.subConfigList, type, config.dataFrom);
                }

                // When there is still nothing to show, the adapter is cleared as well as the empty
                // view shown.
                if (navigationPo == null || navigationPo.subConfigList == null ||
                        navigationPo.subConfigList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setEmptyViewState(EmptyStatus.EMPTY);
                    adapter.clear();
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
                onLoadError();
            }

        });
    }

    /**
     * The first request sends limit 20 and offset 0, and a tab id only once a label is selected.
     * Later ones reuse limit and offset from the last response and send the selected label id.
     */
    private void loadRecipeByTab() {
        if (loading) {
            return;
        }
        String tabId = selectedLabelId == -1 ? null : String.valueOf(selectedLabelId);
        if (navigationPo != null) {
            limit = navigationPo.limit;
            offset = navigationPo.offset;
            tabId = String.valueOf(selectedLabelId);
        } else {
            limit = 20;
            offset = 0;
        }

        // Posts to FAVORITE_WARE; the response carries wares in wareList, which are turned into
        // configs for display.
        NavigationRecipePositionReq req = new NavigationRecipePositionReq(venderId, storeId, userId, businessCode, limit, offset, tabId, layoutType);
        RequestManager.getInstance().post(ApiPaths.Navigation.FAVORITE_WARE, req.toJsonString(), NavigationPo.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                onPageLoaded((NavigationPo) data);
            }

            @Override
            public void onLoading() {
                loading = true;
                footerView.showLoadMore();
            }

            void onPageLoaded(NavigationPo po) {
                loading = false;
                footerView.showLoadMore();
                if (po != null) {
                    // On the first response with no label chosen, the response's tabs replace the
                    // labels, the first tabId is selected, and tabs are drawn when there are at
                    // least two.
                    if (navigationPo == null) {
                        navigationPo = po;
                        if (selectedLabelId == -1) {
                            if (labels != null) {
                                labels.clear();
                            }
                            if (navigationPo.tabs != null
                                    && navigationPo.tabs.size() > 0) {
                                labels = navigationPo.tabs;
                                selectedLabelId = labels.get(0).tabId;
                                if (labels.size() > 1) {
                                    showHeader(2);
                                }
                            } else {
                                headerView.clearTabs();
                                IndexConfigCache.getInstance().setExpanded(position, false);
                            }
                        }

                        // Wares are converted into navigationPo.subConfigList before being handed
                        // to the adapter.
                        if (po.wareList != null) {
                            fillSubConfigs(navigationPo);
                            adapter.setConfigList(navigationPo.subConfigList, type, config.dataFrom);
                        }
                    } else {
                        // Later responses update the paging fields, append their wares, and
                        // rebuild the config list from the whole ware list, not just the new page.
                        navigationPo.hasMore = po.hasMore;
                        navigationPo.limit = po.limit;
                        navigationPo.offset = po.offset;

                        if (po.wareList != null && po.wareList.size() > 0) {
                            navigationPo.wareList.addAll(po.wareList);
                            fillSubConfigs(navigationPo);
                            adapter.setConfigList(navigationPo.subConfigList, type, config.dataFrom);
                        }
                    }
                }

                // Emptiness is judged by the accumulated ware list, not by the converted configs.
                if (navigationPo == null || navigationPo.wareList == null || navigationPo.wareList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setEmptyViewState(EmptyStatus.EMPTY);
                    adapter.clear();
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                // Once the server reports no more items, the footer shows its bottom state and the
                // list is redrawn.
                if (navigationPo != null && !navigationPo.hasMore) {
                    footerView.showBottom();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
                onLoadError();
            }

        });
    }

    /**
     * Builds one IndexConfigPo per non-null ware and stores the whole list on
     * navigationPo.subConfigList. Null wares are skipped, so a ware list of 3 with one null entry
     * gives 2 configs.
     */
    private void fillSubConfigs(NavigationPo po) {
        List<IndexConfigPo> configPos = new ArrayList<>();
        for (int i = 0; i < po.wareList.size(); i++) {
            NavigationFavoritePo favoritePo = po.wareList.get(i);
            if (favoritePo != null) {
                IndexConfigPo configPo = new IndexConfigPo();
                configPo.displayType = favoritePo.displayType;
                configPo.resource = favoritePo.resource;
                configPo.type = type;
                // displayType "1" takes the first URL of imgUrlList, "2" takes imgUrl, and any
                // other value leaves spImgUrl unset.
                if (configPo.displayType.equals("1")) {
                    if (favoritePo.imgUrlList != null && favoritePo.imgUrlList.size() > 0) {
                        configPo.spImgUrl = favoritePo.imgUrlList.get(0);
                    }
                } else if (configPo.displayType.equals("2")) {
                    configPo.spImgUrl = favoritePo.imgUrl;
                }

                AdditionalPo additionalPo = new AdditionalPo();
                additionalPo.name = favoritePo.name;
                // Prices arrive as numeric strings and pass through PriceUtil.formatPrice. A value
                // that does not parse is caught and leaves the field unset, and an original price
                // of 0 or less also leaves price unset.
                if (!TextUtils.isEmpty(favoritePo.promotionPrice)) {
                    try {
                        additionalPo.promotionPrice = PriceUtil.formatPrice(Long.valueOf(favoritePo.promotionPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(favoritePo.originalPrice)) {
                    try {
                        if (Long.valueOf(favoritePo.originalPrice) > 0) {
                            additionalPo.price = PriceUtil.formatPrice(Long.valueOf(favoritePo.originalPrice));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                additionalPo.sku = favoritePo.skuId;
                additionalPo.cornerSign = favoritePo.cornerList;
                List<String> promotionTags = favoritePo.promotionTags;
                List<PromotionListPo> promotionPos = new ArrayList<>();
                if (promotionTags != null && promotionTags.size() > 0) {
                    // Each promotion tag string becomes a PromotionListPo carrying only its
                    // subTypeName; with no tags the list is empty, not null.
                    for (String tag : promotionTags) {
                        PromotionListPo promotionListPo = new PromotionListPo();
                        promotionListPo.subTypeName = tag;
                        promotionPos.add(promotionListPo);
                    }
                }

                additionalPo.promotionList = promotionPos;
                configPo.additional = additionalPo;

                configPos.add(configPo);
            }
        }
        navigationPo.subConfigList = configPos;
    }

    /**
     * Posts to RECIPE_LIST and reads tabList and recipeList. It sends the tag id whenever a label
     * is selected, even when nothing is loaded yet; the paging window follows the same rules as in
     * loadRecipeByTab.
     */
    private void loadRecipeTabs() {
        if (loading) {
            return;
        }
        if (navigationPo != null) {
            limit = navigationPo.limit;
            offset = navigationPo.offset;
        } else {
            limit = 20;
            offset = 0;
        }
        String tagId;
        if (selectedLabelId == -1) {
            tagId = null;
        } else {
            tagId = String.valueOf(selectedLabelId);
        }
        NavigationRecipePositionReq req = new NavigationRecipePositionReq(venderId, storeId, userId, businessCode, limit, offset, tagId, layoutType);
        RequestManager.getInstance().post(ApiPaths.Navigation.RECIPE_LIST, req.toJsonString(), NavigationPo.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                onPageLoaded((NavigationPo) data);
            }

            @Override
            public void onLoading() {
                loading = true;
                footerView.showLoadMore();
            }

            void onPageLoaded(NavigationPo po) {
                loading = false;
                footerView.showLoadMore();
                if (po != null) {
                    if (navigationPo == null) {
                        navigationPo = po;
                        // As in loadRecipeByTab, the first response supplies the tabs only when no
                        // label was chosen, selecting its first tabId.
                        if (selectedLabelId == -1) {
                            if (labels != null) {
                                labels.clear();
                            }
                            if (navigationPo.tabList != null
                                    && navigationPo.tabList.size() > 0) {
                                labels = navigationPo.tabList;
                                selectedLabelId = labels.get(0).tabId;
                                if (navigationPo.tabList.size() > 1) {
                                    showHeader(2);
                                }
                            } else {
                                headerView.clearTabs();
                                IndexConfigCache.getInstance().setExpanded(position, false);
                            }
                        }
                        // Recipes go straight to the adapter without any conversion.
                        if (navigationPo.recipeList != null) {
                            adapter.setRecipeList(navigationPo.recipeList, config.dataFrom);
                        }
                    } else {
                        navigationPo.hasMore = po.hasMore;
                        navigationPo.limit = po.limit;
                        navigationPo.offset = po.offset;

                        // Later pages are appended to the recipe list, and the whole list is
                        // handed to the adapter again.
                        if (po.recipeList != null && po.recipeList.size() > 0) {
                            navigationPo.recipeList.addAll(po.recipeList);
                            adapter.setRecipeList(navigationPo.recipeList, config.dataFrom);
                        }
                    }
                }

                // Emptiness is judged by the accumulated recipe list.
                if (navigationPo == null || navigationPo.recipeList == null || navigationPo.recipeList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setEmptyViewState(EmptyStatus.EMPTY);
                    adapter.clear();
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                if (navigationPo != null && !navigationPo.hasMore) {
                    footerView.showBottom();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
                onLoadError();
            }

        });
    }

    /**
     * An inner class so it can call the view's getContext. Every item gets a bottom gap of spacing
     * and a left gap of spacing minus 2 dp, except odd adapter positions, which get no left gap.
     * With spacing 6 dp, position 2 gets 4 dp left and 6 dp bottom, and position 3 gets 0 left.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int offset = AndroidUtil.dp2px(getContext(), 2);
            outRect.left = spacing - offset;
            outRect.bottom = spacing;
            int pos = parent.getChildLayoutPosition(view);
            //第二列没有左边距
            if (pos % 2 != 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * Delegates to the adapter; the scroll listener also does this whenever the user starts
     * dragging.
     */
    public void resetAdapter() {
        adapter.reset();
    }

    /**
     * On each scroll state change, records the first completely visible item and checks whether
     * the last item is completely visible. If it is, more pages exist and no request is pending,
     * the next page is loaded. The cast works because GridLayoutManager extends
     * LinearLayoutManager.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        boolean scrollingUp = false;
        boolean scrollingDown = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int itemCount = layoutManager.getItemCount();
            if (lastItemPosition == itemCount - 1) {
                DMLog.d("-----", "recycle到底");
                if (navigationPo != null) {
                    if (navigationPo.hasMore) {
                        if (loading) {
                            return;
                        } else {
                            loadData();
                            // loading is set right here, so further state changes return early
                            // until a result or error handler clears it.
                            loading = true;
                        }
                    }
                }
            }
            // A drag posts NavigationLabelGone and resets the adapter.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                EventBus.getDefault().post(new NavigationLabelGone());
                adapter.reset();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                scrollingUp = true;
                scrollingDown = false;
            } else if (dy < 0) {
                scrollingUp = false;
                scrollingDown = true;
            } else {
                scrollingUp = false;
                scrollingDown = false;
            }
        }
    };

    /**
     * Clears loading. If nothing has been loaded, it shows the LOAD_FAILED state, whose button
     * retries loadData, and clears the adapter; data that was already loaded stays on screen after
     * a failed page. The tabs are removed only when there are no labels.
     */
    private void onLoadError() {
        loading = false;
        footerView.showLoadMore();
        if (navigationPo == null) {
            emptyView.setVisibility(View.VISIBLE);
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            adapter.clear();
        }
        if (navigationPo != null && !navigationPo.hasMore) {
            footerView.showBottom();
        }
        if (labels == null || labels.size() == 0) {
            headerView.clearTabs();
            IndexConfigCache.getInstance().setExpanded(position, false);
        }
    }

    /**
     * Casts the list's layout params to RelativeLayout's, so the list must sit in a
     * RelativeLayout. hasData true hides the poster container and shows the empty view; false does
     * the reverse.
     */
    private void updateLayoutParams(boolean hasData) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(layoutParams);
        posterContainer.setVisibility(hasData ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * Always shows the empty view and hides its sub-content, then sets message, image, button text
     * and button action per state. EMPTY and RECIPE_EMPTY differ only in their message, and both
     * buttons open the search page; LOAD_FAILED's button calls loadData to retry.
     */
    private void setEmptyViewState(EmptyStatus status) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.getSubContentView().setVisibility(View.GONE);
        switch (status) {
            case EMPTY:
                emptyView.setContent("哎呀，没有找到商品哦~");
                emptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                emptyView.setPbText("搜索商品");
                emptyView.setRefreshButtonClickLinstener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Main.getInstance().getGANavigator().forward("app://DMSearchHistoryPage?isGlobal");
                    }
                });
                break;
            case RECIPE_EMPTY:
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
            case LOAD_FAILED:
                emptyView.setContent(getResources().getString(R.string.network_error_retry));
                emptyView.setImage(R.drawable.framework_empty_network_error);
                emptyView.setPbText("刷新");
                emptyView.setRefreshButtonClickLinstener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                break;
        }
    }

    /**
     * Returns an empty string when labels are not set. tabName wins over name when both are present, a later matching label
     * overrides an earlier one, and the result is an empty string when no label matches.
     */
    private String getLabelNameById(long id) {
        String labelName = "";
        if (labels == null) {
            return labelName;
        }
        for (NavigationLabel label : labels) {
            if (label != null) {
                if (label.labelId == id) {
                    if (!TextUtils.isEmpty(label.name)) {
                        labelName = label.name;
                    }
                    if (!TextUtils.isEmpty(label.tabName)) {
                        labelName = label.tabName;
                    }
                }
            }
        }
        return labelName;
    }

    /**
     * Element type 1 is a tab switch, 2 the similar action (which also sets a target page), and 3
     * the unlike action; any other type sends an empty id and name. For example, positionId 12,
     * label 5 and type 2 give elementId "home_guess_12_5_similar". Every event carries module
     * "recommend".
     */
    private void trackElementClick(long labelId, int type) {
        String elementId = "";
        String elementName = "";
        String page = "";
        String labelName = getLabelNameById(labelId);
        if (type == 1) {
            elementName = "首页_猜你喜欢_" + config.remark + "_" + labelName;
            elementId = "home_guess_" + positionId + "_" + labelId;
        } else if (type == 2) {
            elementId = "home_guess_" + positionId + "_" + labelId + "_similar";
            elementName = "首页_猜你喜欢_" + config.remark + "_" + labelName + "_找相似";
            page = "app://DMSeeSimilarityPage?";
        } else if (type == 3) {
            elementId = "home_guess_" + positionId + "_" + labelId + "_unlike";
            elementName = "首页_猜你喜欢_" + config.remark + "_" + labelName + "_不喜欢";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "recommend");
        BuryPointApi.onElementClick(page, elementId, elementName, params);
    }

    /**
     * elementId joins positionId, label id and sub-type: positionId 12, label 5 and sub-type "2"
     * give "home_guess_12_5_2". The recipe order is sent as a string in first_order_no, and the
     * event goes to the page passed in by the adapter.
     */
    private void trackCookClick(long labelId, String targetSubType, String recipeTitle, int recipeOrder, String originPage) {
        String elementId = "home_guess_" + positionId + "_" + labelId + "_" + targetSubType;
        String labelName = getLabelNameById(labelId);
        String elementName = "首页_猜你喜欢_" + config.remark + "_" + labelName + "_" + recipeTitle;
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "recommend");
        params.put("target_type", "cook");
        params.put("target_sub_type", targetSubType);
        params.put("first_order_no", recipeOrder + "");
        BuryPointApi.onElementClick(originPage, elementId, elementName, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    /** Called when the adapter discards this page; it leaves EventBus. */
    public void release() {
        EventBus.getDefault().unregister(this);
    }
}
