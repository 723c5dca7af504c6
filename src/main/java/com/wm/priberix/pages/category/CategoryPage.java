/*
 * Category tab of the main screen: it requests category data, turns each top-level category's
 * store into a store tab, and links the left menu (categoryPageMenu), the product list
 * (categoryPageMain) and the store tab bar (storeTabsView). Data flows from httpRequestNewCategory
 * into the menu and tab bar; the menu reports the resolved store back through its onSearchFinished
 * callback, which passes it to the list and saves its business code. EventBus events, received
 * between onPageInit and onPageDestroy, refresh the list, search bar and tabs; while the page is
 * hidden most of them only set flags (notifidatesetchanged, mNeedDealSearchWordEvent,
 * mIsNeedRefresh) that onPageDidShown and onPageDidForwardToMe act on later. Ad impressions start
 * when the page shows or resumes and stop with an upload when it hides or pauses.
 */
package com.wm.priberix.pages.category;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.constants.CategoryParamsHelper;
import com.wm.priberix.dto.Classify1;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.dto.NewCategoryBean;
import com.wm.priberix.business.dto.SearchableBusiness;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.SearchWordEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.event.SubscribeEvent;
import com.wm.priberix.business.event.WareBrowserEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CategoryStoresParam;
import com.wm.priberix.business.http.param.NewCategoryParam;
import com.wm.priberix.pages.home.storeaddr.data.SearchBusinessManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.home.view.HomeBusinessTabView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.main.MainBasePage;
import com.wm.priberix.views.categorypage.home.CategoryPageMain;
import com.wm.priberix.views.categorypage.home.CategoryPageMenu;
import com.wm.priberix.views.categorypage.home.CategoryStoreTabsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryPage extends MainBasePage {

    private static final String TAG = CategoryPage.class.getSimpleName();

    /**
     * Returned by getMainPageIndex.
     */
    public static final int MAIN_INDEX = 1;

    /**
     * In dp; initView converts it to pixels for the fixed header height.
     */
    public static final int HEADER_HEIGHT = 50;

    private CategoryPageMenu categoryPageMenu;
    private CategoryPageMain categoryPageMain;
    /**
     * Set true by setEmptyViewState while the loading, failure or empty view covers the content.
     */
    private boolean bNoScroll;
    /**
     * True when fewer than two store tabs exist, or after a non-silent category request fails; it
     * decides whether the store tab bar is shown.
     */
    private boolean mIsSingleBusiness;
    private GAEmptyView mPageEmpty;
    /**
     * These three are filled from the menu's onSearchFinished callback; mBusinessCode is also put
     * into the search page route.
     */
    private String mStoreid;
    private String mVenderid;
    private int mBusinessCode;

    private int storeTabHeight;
    private int headerHeight;

    /**
     * One entry per top-level category, in response order; currentTabIndex indexes into it.
     * Created in initView and refilled in place on each loaded response.
     */
    private List<CategoryStoresParam> storesParamList;
    //  目前tab选中项在列表中的下标位置
    private int currentTabIndex;

    /**
     * True between onPageDidShown and onPageDidHidden; the event handlers use it to choose between
     * updating now and deferring.
     */
    private boolean isPageFront = false;

    /**
     * Set by event handlers while the page is hidden so onPageDidShown refreshes the list once
     * more.
     */
    private boolean notifidatesetchanged;

    private RelativeLayout mNavSearchView;

    private ImageView mSearchVoice;

    private TextView mSearchTips;

    private ViewGroup llContent;

    private ViewGroup rlFixHeader;

    // 门店Tab切换控件
    private CategoryStoreTabsView storeTabsView;
    // 选择新门店后需要刷新数据
    private boolean mIsNeedRefresh;
    /**
     * These three are passed once to the tab bar in initNavigatorBar and then reset to -1 and
     * empty strings.
     */
    private String secondCategoryId;
    private String firstCategoryId;
    private int selectedBusinessCode;

    private int touchSlop;
    private int flingVelocity;
    private boolean mNeedGuideShow;
    /**
     * Set when a search-word event arrives while the page is hidden; onPageDidShown then updates
     * the search bar and clears it.
     */
    private boolean mNeedDealSearchWordEvent;

    public CategoryPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        isPageFront = true;
        // The search box is updated only once a business response is loaded, because
        // updateHomeNavBarView reads the current store's isShowSearchBox.
        if (StoreManager.getInstance().businessResp != null) {
            // 更新搜索框是否显示
            updateHomeNavBarView();
        }

        // 更新搜索提示语
        if (mNeedDealSearchWordEvent) {
            // A pending search-word event is handled first; without one, the bar is still
            // refreshed whenever a search bean exists.
            mNeedDealSearchWordEvent = false;
            updateSearchView();
        } else if (SearchBusinessManager.getInstance().searchBean != null) {
            updateSearchView();
        }

        if (notifidatesetchanged) {
            // The flag is cleared before notifying, so the deferred refresh runs only once per
            // period the page was hidden.
            notifidatesetchanged = false;
            categoryPageMain.notifyDatasetChanged();
        }

        categoryPageMenu.requestFocus();
        categoryPageMain.startAdImpressionIfCan();
    }

    @Override
    public void onResume() {
        super.onResume();
        categoryPageMain.startAdImpressionIfCan();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();

        // mIsNeedRefresh is true at first load and after a store change; then only the menu
        // reloads and the tab highlight is redrawn. Otherwise a silent request runs, which rebinds
        // only when the response asks for it.
        if (mIsNeedRefresh) {
            categoryPageMenu.refreshMenuData();
            updateTabsUI();
        } else {
            httpRequestNewCategory(true);
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        isPageFront = false;
        // 停止广告曝光，上传PV
        categoryPageMain.stopAdImpressionAndUpload(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        categoryPageMain.stopAdImpressionAndUpload(true);
    }

    /**
     * 门店判断，业务数据，更新界面数据
     */
    public void onEventMainThread(StoreBusinessEvent event) {
        DMLog.i(TAG, "store changed");

        // Set on a store change and kept until a full bind clears it, so a later event without a
        // store change leaves a pending refresh in place.
        boolean isStoreChange = StoreBusinessEvent.isStoreChange(event);
        if (isStoreChange) {
            mIsNeedRefresh = true;
        }
        // A visible page reloads at once; a hidden one relies on mIsNeedRefresh being handled in
        // onPageDidForwardToMe.
        if (isStoreChange && isPageFront) {
            categoryPageMenu.refreshMenuData();
            updateTabsUI();
        }
        // Types 0 and 1 both refresh the search box; any other type leaves it unchanged.
        if (event.type == 0) {
            updateHomeNavBarView();
        } else if (event.type == 1) {
            updateHomeNavBarView();
        }
    }

    /**
     * 更新搜索条UI
     */
    private void updateHomeNavBarView() {
        StoreInfo storeInfo = StoreManager.getInstance().currentStore;
        mNavSearchView.setVisibility(storeInfo.isShowSearchBox ? View.VISIBLE : View.GONE);
    }

    /**
     * 搜索提示词刷新回调
     */
    public void onEventMainThread(SearchWordEvent event) {
        // When hidden, the update is deferred to onPageDidShown through the flag.
        if (isPageFront) {
            mNeedDealSearchWordEvent = false;
            updateSearchView();
        } else {
            mNeedDealSearchWordEvent = true;
        }
    }

    /***
     * 更新搜索view
     */
    public void updateSearchView() {
        // 更新上报统计
        CategoryStoresParam currentStore = getCurrentStore();
        // PV switch for the tab: if a previous title and id exist, that page's PV is reported
        // first, then title and id move to the current store and an enter PV is sent. Going from
        // tab A to tab B reports A's PV, then B's entry.
        if (currentStore != null) {
            if (this.pageTabTitle != null && this.pageTabId != null) {
                onReportPagePV(true);
            }
            // A null or empty store name becomes an empty title; the tab id is the business code
            // as text.
            this.pageTabTitle = TextUtils.isEmpty(currentStore.name) ? "" : currentStore.name;
            this.pageTabId = String.valueOf(currentStore.businessCode);
            onReportPageEnterPV();
        }

        // The hint text comes from the business that StoreManager reports, not from the tab
        // selected on this page.
        int currentBusiness = StoreManager.getInstance().getBusinessCode();

        SearchableBusiness findBusiness = SearchBusinessManager.getInstance().findBusiness(currentBusiness);
        mSearchTips.setText(findBusiness.defaultTxtInSearch);

        boolean isVoiceSearch = SearchBusinessManager.getInstance().isVoiceSearchEnabled();
        mSearchVoice.setVisibility(isVoiceSearch ? View.VISIBLE : View.GONE);

    }

    /**
     * 跳转搜索页面
     */
    public void onClickSearchView() {
        ThrdStatisticsAPI.onEvent(getContext(), "ware_list_search");
        // The same mBusinessCode fills both business parameters; with code 5 the route contains
        // mDefaultBusiness=5 and mCountcurBussiness=5 plus the fixed searchPos=3.
        GANavigator.getInstance().forward("app://DMSearchHistoryPage?mDefaultBusiness=" + mBusinessCode + "&isMultySearchType=1&mCountcurBussiness=" + mBusinessCode + "&searchPos=3");
    }

    public void onEventMainThread(CartUpdateEvent cartUpdateEv) {
        DMLog.i(TAG, "Cart update event");
        // The list is refreshed at once even when hidden; the flag makes onPageDidShown refresh it
        // again.
        categoryPageMain.notifyDatasetChanged();
        if (!isPageFront) {
            notifidatesetchanged = true;
        }

        // 只有加入购物车有toast提示
        dismissLoadingDialog();
        // A toast shows only for add events, and only when the navigation bar has no cart icon.
        if (cartUpdateEv.type == CartUpdateEvent.TYPE_ADD) {
            if (Main.getInstance().getNavBarView().getShopcartIcon() == null) {
                ToastUtil.showSuccessToast(getContext(), "加入购物车成功", Toast.LENGTH_SHORT);
            }
        }
    }

    public void onEventMainThread(CartErrorEvent errorevt) {
        DMLog.i(TAG, "CartErrorEvent, add error");
        categoryPageMain.notifyDatasetChanged();
        if (!isPageFront) {
            notifidatesetchanged = true;
        }
        dismissLoadingDialog();
    }

    public void onEventMainThread(SubscribeEvent subscribeEvent) {
        if (!StringUtil.isEmpty(subscribeEvent.skuId)) {
            // Events without a sku id leave the list untouched; unlike the other handlers, this
            // one does not refresh the list at once and relies on the deferred refresh when
            // hidden.
            categoryPageMain.setSubscribeStatusBySku(subscribeEvent.skuId, subscribeEvent.subscribeStatus);
        }

        if (!isPageFront) {
            notifidatesetchanged = true;
        }
    }

    public void onEventMainThread(WareBrowserEvent wareBrowserEvent) {
        categoryPageMain.notifyDatasetChanged();
        if (!isPageFront) {
            notifidatesetchanged = true;
        }
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registration happens here and is paired with unregister in onPageDestroy, so events stop
        // after the page is destroyed.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * release the resource
     */
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 初始化状态，需要刷新页面
        mIsNeedRefresh = true;
        // Tab height is 40 dp converted to pixels.
        storeTabHeight = AndroidUtil.dp2px(getContext(), 40);
        headerHeight = AndroidUtil.dp2px(getContext(), HEADER_HEIGHT);

        // From KitKat on, the fixed header is placed below the status bar by a top margin equal to
        // its height, and its height is set to HEADER_HEIGHT; on a density-3 screen that is 150
        // px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) rlFixHeader.getLayoutParams();
            mLayoutParams.topMargin = statusBarHeight;
            mLayoutParams.height = headerHeight;
            rlFixHeader.setLayoutParams(mLayoutParams);
        }

        // getCurrentStore and the response handler rely on this list, so initView must run before
        // them.
        storesParamList = new ArrayList<>();

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        flingVelocity = configuration.getScaledMinimumFlingVelocity();

        // Group and child picks both go to the list's loadNewMenu with the group type and collapse
        // state.
        categoryPageMenu.setMenuChangedListener(new CategoryPageMenu.MenuChangedListener() {

            @Override
            public void onGroupSelected(Classify2 model, int groupType, boolean collapsed) {
                categoryPageMain.loadNewMenu(model, groupType, collapsed);
            }

            @Override
            public void onChildSelected(Classify3 model, int groupType, boolean collapsed) {
                categoryPageMain.loadNewMenu(model, groupType, collapsed);
            }
        });

        // The menu drives the empty view; its retry sends a non-silent request, so a second
        // failure shows the error page again.
        categoryPageMenu.setCategoryRefreshInterface(new CategoryPageMenu.CategoryRefreshInterface() {
            @Override
            public void onStatusChanged(EmptyStatus status) {
                setEmptyViewState(status);
            }

            @Override
            public void onRetry() {
                httpRequestNewCategory(false);
            }
        });

        mPageEmpty.setClickable(true);
        // The empty view's refresh button reloads through the menu instead of sending a new
        // category request.
        mPageEmpty.setRefreshButtonClickLinstener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                categoryPageMenu.refreshMenuData();
            }
        });

        // The tab bar reports tab changes through onKeywordSearch: it records the index, collapses
        // the open menu group, points the menu at the new store, then updates search/PV and the
        // tab highlight. Its onSearchFinished is not used.
        storeTabsView.setCategoryTabChangeInterface(new SearchEventListener() {

            @Override
            public void onSearchFinished(String storeId, String venderId, int businessCode) {
            }

            @Override
            public void onKeywordSearch(int position, String storeId, String venderId) {
                currentTabIndex = position;
                categoryPageMenu.collapseLastGroup();
                categoryPageMenu.setCategoryTabIndex(position, storeId, venderId);
                updateSearchView();
                updateTabsUI();
            }
        });

        categoryPageMenu.setCategoryTabChangeInterface(new SearchEventListener() {

            @Override
            public void onSearchFinished(String storeId, String venderId, int businessCode) {
                // The list receives the store resolved by the menu, with 0 as the last argument.
                categoryPageMain.setStoreIdAndVenderId(storeId, venderId, businessCode, 0);
                mStoreid = storeId;
                mVenderid = venderId;
                mBusinessCode = businessCode;
                //记录最后一次分类选中的businessCode
                PriberixPrefs.setCategoryLastSelectBusinessCode(businessCode);
            }

            @Override
            public void onKeywordSearch(int position, String storeId, String venderId) {
            }

        });
    }

    /**
     * 获取当前选中的业务
     */
    private CategoryStoresParam getCurrentStore() {
        // Returns null when the list is empty or the index is past its end; with two stores, index
        // 2 gives null.
        if (storesParamList.size() > 0 && currentTabIndex < storesParamList.size()) {
            return storesParamList.get(currentTabIndex);
        }
        return null;
    }

    private void updateTabsUI() {
        // Every tab gets the same two colors, and only the tab at currentTabIndex is selected; a
        // null tab array leaves nothing to do.
        int color_normal = getResources().getColor(R.color.color_text_annotation);
        int color_select = getResources().getColor(R.color.color_title_important);
        HomeBusinessTabView[] categoryTabArray = storeTabsView.getTabArray();
        if (null != categoryTabArray) {
            for (int i = 0; i < categoryTabArray.length; i++) {
                HomeBusinessTabView tabView = categoryTabArray[i];
                tabView.setLaberColors(color_normal, color_select);
                if (i == currentTabIndex) {
                    tabView.setSelected(true);
                } else {
                    tabView.setSelected(false);
                }
            }
        }
    }

    public void setEmptyViewState(EmptyStatus status) {

        // The empty view is shown and bNoScroll cleared before the switch, so a status not listed
        // leaves the empty view visible with scrolling allowed.
        mPageEmpty.setVisibility(View.VISIBLE);
        bNoScroll = false;

        switch (status) {
            case LOADING:
                bNoScroll = true;
                mPageEmpty.setVisibility(View.VISIBLE);
                mPageEmpty.showProgress();
                break;
            case LOAD_SUCCESS:
                // Success does not show the store tab bar; initNavigatorBar decides its visibility
                // from the store count.
                categoryPageMenu.setVisibility(View.VISIBLE);
                categoryPageMain.setVisibility(View.VISIBLE);
                mPageEmpty.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                bNoScroll = true;
                mPageEmpty.hideProgress();
                mPageEmpty.setImage(R.drawable.framework_empty_network_error);
                mPageEmpty.setContent(getResources().getString(R.string.network_error_retry));
                mPageEmpty.getSubContentView().setVisibility(View.GONE);
                mPageEmpty.setButtonVisible(View.VISIBLE);
                mPageEmpty.setPbText(getResources().getString(R.string.net_work_try));
                categoryPageMenu.setVisibility(View.GONE);
                categoryPageMain.setVisibility(View.GONE);
                storeTabsView.setVisibility(View.GONE);
                break;
            case EMPTY:
                bNoScroll = true;
                mPageEmpty.hideProgress();
                mPageEmpty.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                mPageEmpty.setButtonVisible(View.GONE);
                mPageEmpty.setSubContent("");
                categoryPageMenu.setVisibility(View.GONE);
                categoryPageMain.setVisibility(View.GONE);
                storeTabsView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        // The keys image, title and price map to the list's views for the transition.
        Map<String, Object> map = new HashMap<>();
        map.put("image", categoryPageMain.getMagicMoveImage());
        map.put("title", categoryPageMain.titleView);
        map.put("price", categoryPageMain.priceView);
        return map;
    }

    @Override
    public boolean onEnableBackPressed() {
        // Back is allowed only when the list does not handle the press itself.
        return !categoryPageMain.backPressed();
    }

    @Override
    public int getMainPageIndex() {
        return MAIN_INDEX;
    }

    @Override
    public View getActionBarView() {
        return rlFixHeader;
    }

    /**
     * 请求全新的左侧分类数据
     *
     * @param isSilentRefresh 是否静默刷新（静默刷新则不显示刷新失败的界面）
     */
    private void httpRequestNewCategory(final boolean isSilentRefresh) {
        DMLog.d(TAG, "httpRequestNewCategory");
        NewCategoryParam param = new NewCategoryParam(CategoryParamsHelper.buildCurrentParam(), 1);
        RequestManager.getInstance().post(ApiEndpoints.NewCategoryUrls.newCategoryListUrl, param.toJsonString(),
                NewCategoryBean.class, new RequestListener() {

                    @Override
                    public void onLoading() {
                        DMLog.d(TAG, "httpRequestNewCategory onLoading, isSilentRefresh : " + isSilentRefresh);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        NewCategoryBean categoryBean = (NewCategoryBean) result;
                        handleCategoryResult(categoryBean);
                    }

                    private void handleCategoryResult(final NewCategoryBean bean) {
                        // A null bean or an empty category list shows the empty state and leaves
                        // the tabs and menu as they were.
                        if (bean == null || bean.wareCategory == null || bean.wareCategory.size() == 0) {
                            setEmptyViewState(EmptyStatus.EMPTY);
                            return;
                        }
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        // 获取门店信息列表
                        List<CategoryStoresParam> storeList = getStoreListFromCategoryBean(bean);
                        if (storeList == null || storeList.size() == 0) {
                            return;
                        }
                        // The list object is kept and only its contents replaced, so
                        // getCurrentStore reads the new stores.
                        storesParamList.clear();
                        storesParamList.addAll(storeList);
                        updateTabsUI();
                        // A silent refresh rebinds only when some category has needReload with a
                        // non-empty categoryList, or when a nonzero selectedBusinessCode matches a
                        // store. Otherwise it submits category PV statistics and stops, after the
                        // store list and tab highlight have already been updated but before the
                        // menu, tab bar and mIsNeedRefresh change.
                        if (isSilentRefresh) {
                            boolean needRefresh = false;
                            for (Classify1 category1Model : bean.wareCategory) {
                                if (category1Model.needReload && category1Model.categoryList != null && category1Model.categoryList.size() > 0) {
                                    needRefresh = true;
                                    break;
                                }
                            }
                            if (needRefresh || (selectedBusinessCode != 0 && containsTargetStore(storeList))) {
                                DMLog.d(TAG, "need to refresh silently");
                            } else {
                                // 无需刷新，提交分类PV统计
                                categoryPageMain.submitCategoryPVStatistics();
                                DMLog.d(TAG, "return ! no need to refresh");
                                return;
                            }
                        }

                        // The menu is bound first, then the tab bar consumes the pending
                        // selection; only after both is the refresh flag cleared.
                        categoryPageMenu.bindNewCategoryMenuData(bean);

                        initNavigatorBar(storeList);

                        mIsNeedRefresh = false;
                    }

                    private boolean containsTargetStore(List<CategoryStoresParam> targetList) {
                        // Linear scan that matches on businessCode against selectedBusinessCode.
                        for (int i = 0; i < targetList.size(); i++) {
                            CategoryStoresParam storeParamModel = targetList.get(i);
                            if (storeParamModel.businessCode == selectedBusinessCode) {
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // A non-silent failure shows the error page and treats the page as
                        // single-business; a silent failure keeps the current content and submits
                        // category PV statistics.
                        if (!isSilentRefresh) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                            mIsSingleBusiness = true;
                        } else {
                            categoryPageMain.submitCategoryPVStatistics();
                        }
                        DMLog.d(TAG, "onError, errorCode:" + errorCode + " errorMsg:" + errorMsg);
                    }
                });
    }

    private void initNavigatorBar(List<CategoryStoresParam> storeList) {
        // One store hides the tab bar; two or more show it.
        if (storeList.size() < 2) {
            mIsSingleBusiness = true;
        } else {
            mIsSingleBusiness = false;
        }
        if (mIsSingleBusiness) {
            storeTabsView.setVisibility(View.GONE);
        } else {
            storeTabsView.setVisibility(View.VISIBLE);
        }
        storeTabsView.setStores(storeList, selectedBusinessCode, firstCategoryId, secondCategoryId);
        // Resetting after use means later rebinds do not apply the same preselection again.
        selectedBusinessCode = -1;
        firstCategoryId = "";
        secondCategoryId = "";
    }

    private List<CategoryStoresParam> getStoreListFromCategoryBean(NewCategoryBean bean) {
        // Yields one store per top-level category, in order; a category's defaultChosed is copied
        // onto its store only when true and is never cleared here.
        List<CategoryStoresParam> result = new ArrayList<CategoryStoresParam>();
        for (Classify1 category1Model : bean.wareCategory) {
            if (category1Model.defaultChosed) {
                category1Model.store.defaultChosed = true;
            }
            result.add(category1Model.store);
        }
        return result;
    }
}
