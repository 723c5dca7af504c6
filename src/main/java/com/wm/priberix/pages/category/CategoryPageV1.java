/*
 * Category screen hosted in the main frame at index 1, made of a left category menu, a main ware
 * list, a row of store tabs and a search box in a fixed header. onPageInit registers the page on
 * the default EventBus and wires the menu, main list, store tabs and empty view to each other, and
 * onPageDestroy unregisters it. Each time the page is brought forward it either reloads the menu
 * or runs a silent category request, whose result fills storesParamList, the tabs and the menu.
 * Cart, browse and search-word events that arrive while the page is hidden are recorded in flags
 * and applied in onPageDidShown.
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

import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.cid.CidUtils;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.constants.StoreInfoFactory;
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
import com.wm.priberix.business.event.WareBrowserEvent;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CategoryStoresParam;
import com.wm.priberix.business.http.param.NewCategoryParam;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.LogUtils;
import com.wm.priberix.business.util.ToastUtils;
import com.wm.priberix.pages.home.storeaddr.manager.SearchBusinessManager;
import com.wm.priberix.pages.home.storeaddr.manager.StoreAddressManager;
import com.wm.priberix.pages.home.view.HomeBusinessTabView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.main.MainBasePage;
import com.wm.priberix.views.categorypage.home.CategoryPageMainV1;
import com.wm.priberix.views.categorypage.home.CategoryPageMenu;
import com.wm.priberix.views.categorypage.home.CategoryStoreTabsView;
import com.wm.priberix.views.common.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryPageV1 extends MainBasePage {
    public static final int MAIN_INDEX = 1;
    /**
     * Header height in dp; converted to pixels in initView and applied to the fixed header from
     * KitKat on.
     */
    public static final int HEADER_HEIGHT = 50;
    private static final String TAG = CategoryPageV1.class.getSimpleName();
    private ViewGroup rlFixHeader;
    private ViewGroup llContent;
    private CategoryPageMenu categoryPageMenu;
    private CategoryPageMainV1 categoryPageMain;
    private EmptyView mPageEmpty;

    private CategoryStoreTabsView storeTabsView;
    /**
     * mStoreid, mVenderid and mBusinessCode hold what the menu last reported through
     * onStoreChanged.
     */
    private String mStoreid;
    private String mVenderid;
    private int mBusinessCode;
    /**
     * Set when a cart or browse event arrives while the page is hidden; onPageDidShown refreshes
     * the main list once and clears it.
     */
    private boolean notifidatesetchanged;
    /**
     * Index into storesParamList of the selected store tab; written by the tab listener and read
     * by getCurrentStore and updateTabsUI.
     */
    private int currentTabIndex;
    private int touchSlop;
    private int flingVelocity;
    /**
     * True while the empty view shows loading, failure or empty content; reset to false at the
     * start of every setEmptyViewState call.
     */
    private boolean bNoScroll;
    private int storeTabHeight;
    private int headerHeight;

    /**
     * Stores from the last usable category response, in response order, one per tab.
     */
    private List<CategoryStoresParam> storesParamList;

    // 刷新变量
    private boolean mIsNeedRefresh;

    private String firstCategoryId;
    private String secondCategoryId;
    private int selectedBusinessCode;

    // 页面是否在前台
    private boolean isPageFront = false;

    /**
     * True when fewer than two stores came back, or after a visible category request fails.
     */
    private boolean mIsSingleBusiness;
    private boolean mNeedGuideShow;

    // 搜索框
    private RelativeLayout mNavSearchView;
    private TextView mSearchTips;
    private ImageView mSearchVoice;
    private boolean mNeedDealSearchWordEvent;//是否需要处理searchwordevent事件，等上次搜索词接口拉取完毕后选需要


    public CategoryPageV1(Context context) {
        super(context);
    }

    /**
     * 返回当前page在mainframelayout中的index，如果不需要使用mainframelayout则返回-1
     */
    @Override
    public int getMainPageIndex() {
        return MAIN_INDEX;
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    /**
     * 在整个框架中显示当前page的回调，可以在这里实现pv统计，统计前面所有page的统计页面标题和页面编号
     */
    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        isPageFront = true;
        // Search box visibility depends on the current store, so it is only updated once an
        // address has been resolved.
        if(StoreAddressManager.getInstance().addressInfo!=null){
            updateHomeNavBarView();
        }
        // A search-word event that arrived while hidden takes precedence; otherwise the search
        // view is refreshed only if search-word data is already loaded.
        if (mNeedDealSearchWordEvent) {
            mNeedDealSearchWordEvent = false;
            updateSearchView();
        } else if (SearchBusinessManager.getInstance().searchWordData != null) {
            updateSearchView();
        }
        // Applies a list refresh that a cart or browse event deferred while the page was hidden.
        if (notifidatesetchanged) {
            notifidatesetchanged = false;
            categoryPageMain.notifyDatasetChanged();
        }

        categoryPageMenu.requestFocus();
    }

    /**
     * 当前整个框架显示到当前page的回调，相当与viewdidapper，可以在这里实现加载服务器数据事件，统计新页面标题和会话事件
     */
    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();

        // mIsNeedRefresh starts true in initView and is set again by store changes, so the first
        // visit and store switches reload the menu; only a bound category response clears it.
        if (mIsNeedRefresh){
            categoryPageMenu.refreshMenuData();
            updateTabsUI();
        }else{
            // 跳转 不需要刷新数据 但要统计pv
            httpRequestNewCategory(true);
        }
    }

    /**
     * 当前整个框架从当前page离开后的回调，类似于viewdidddisapper
     */
    @Override
    public void onPageDidHidden() {
        // Marks the page as background so later cart, browse and search-word events are deferred
        // until it shows again.
        super.onPageDidHidden();
        categoryPageMain.hideGuideViewIfNeed();
        isPageFront = false;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(StoreBusinessEvent event) {
        LogUtils.info("CategoryPage", "store changed");
        // A store change sets the flag; an event without a store change keeps a pending refresh.
        boolean isStoreChange = StoreBusinessEvent.isStoreChange(event);
        mIsNeedRefresh = mIsNeedRefresh || isStoreChange;
        // Only a visible page reloads at once; a hidden page keeps the flag for
        // onPageDidForwardToMe.
        if (isStoreChange && isPageFront) {
            categoryPageMenu.refreshMenuData();
            updateTabsUI();
        }

        // Event types 0 and 1 both update the search box visibility; other types leave it
        // unchanged.
        if (event.type == 0) {
            updateHomeNavBarView();
        } else if (event.type == 1) {
            updateHomeNavBarView();
        }
    }

    private void updateHomeNavBarView(){
        StoreInfo info = StoreAddressManager.getInstance().storeInfo;
        // 搜索框
        mNavSearchView.setVisibility(info.isShowSearchBox ? View.VISIBLE : View.GONE);
    }

    /**
     * While hidden, the event only sets mNeedDealSearchWordEvent, which onPageDidShown consumes.
     */
    public void onEventMainThread(SearchWordEvent event) {
        if (isPageFront) {
            mNeedDealSearchWordEvent = false;
            updateSearchView();
        } else {
            mNeedDealSearchWordEvent = true;
        }
    }


    public void updateSearchView() {
        // Re-reports page PV for the selected store tab: if a previous title and id exist, the
        // previous page is reported first, then the title and id switch to the current store
        // (empty title for an empty name) and an enter event is reported.
        CategoryStoresParam storesParam = getCurrentStore();
        if (null != storesParam) {
            if (null != pageTabTitle && null != pageTabId) {
                // 先上报
                onReportPagePV(true);
            }
            pageTabTitle = TextUtils.isEmpty(storesParam.name) ? "" : storesParam.name;
            pageTabId = String.valueOf(storesParam.businessCode);
            // 上报
            onReportPageEnterPV();
        }

        // The search tips and voice button follow the business code from StoreAddressManager, not
        // the selected tab.
        int businessCode = StoreAddressManager.getInstance().getBusinessCode();
        SearchableBusiness business = SearchBusinessManager.getInstance().getSearchableBusiness(businessCode);
        mSearchTips.setText(business.defaultTxtInSearch);

        boolean show = SearchBusinessManager.getInstance().isVoiceSearchEnabled();
        mSearchVoice.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    public void onClickSearchView() {
        ThrdStatisticsAPI.onEvent(getContext(), "ware_list_search");
        // mBusinessCode comes from the menu's onStoreChanged callback and stays 0 until that first
        // fires.
        GANavigator.getInstance().forward("app://DMSearchHistoryPage?"
                + "mDefaultBusiness=" + mBusinessCode
                + "&isMultySearchType=1"
                + "&mCountcurBussiness=" + mBusinessCode
                + "&searchPos=3");
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CartUpdateEvent event) {
        LogUtils.info("CategoryPage", "Cart update event");
        categoryPageMain.notifyDatasetChanged();
        if (isPageFront) {
            categoryPageMain.notifyDatasetChanged();
        } else {
            notifidatesetchanged = true;
        }
        // Closes the loading dialog for the cart action; the success toast appears only for
        // additions and only when the nav bar has no shopping-cart icon.
        dismissLoadingDialog();
        if (CartUpdateEvent.TYPE_ADD == event.type && Main.getInstance().getNavBarView().getShopcartIcon() == null) {
            ToastUtils.show(getContext(), "加入购物车成功", Toast.LENGTH_SHORT);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CartErrorEvent event) {
        LogUtils.info("CategoryPage", "CartErrorEvent, add error");
        categoryPageMain.notifyDatasetChanged();
        if (isPageFront) {
            categoryPageMain.notifyDatasetChanged();
        } else {
            notifidatesetchanged = true;
        }
        dismissLoadingDialog();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WareBrowserEvent event) {
        categoryPageMain.notifyDatasetChanged();
        if (isPageFront) {
            categoryPageMain.notifyDatasetChanged();
        } else {
            notifidatesetchanged = true;
        }
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Paired with the unregister in onPageDestroy; without this registration the
        // onEventMainThread handlers never run.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Starting with a pending refresh makes the first onPageDidForwardToMe reload the menu
        // instead of sending a silent request.
        mIsNeedRefresh = true;
        storeTabHeight = DensityUtil.dip2px(getContext(), 40);
        headerHeight = DensityUtil.dip2px(getContext(), HEADER_HEIGHT);

        // From KitKat the header is pushed below the status bar by the status bar's height, and
        // its height becomes HEADER_HEIGHT dp converted to pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = DensityUtil.getStatusBarHeight(getContext());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlFixHeader.getLayoutParams();
            params.topMargin = statusHeight;
            params.height = headerHeight;
            rlFixHeader.setLayoutParams(params);
        }

        storesParamList = new ArrayList<>();

        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
        flingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();

        // Second- and third-level menu selections are passed to the main list with their index and
        // collapse state.
        categoryPageMenu.setMenuChangedListener(new CategoryPageMenu.MenuChangedListener() {
            @Override
            public void onMenuChanged(Classify2 classify2, int groupIndex, boolean isCollapse) {
                categoryPageMain.loadNewMenu(classify2, groupIndex, isCollapse);
            }

            @Override
            public void onMenuChanged(Classify3 classify3, int parentIndex, boolean isCollapse) {
                categoryPageMain.loadNewMenu(classify3, parentIndex, isCollapse);
            }
        });

        // The menu reports its load status to the empty view and asks this page for a non-silent
        // category request, so a failure there shows the error view.
        categoryPageMenu.setCategoryRefreshInterface(new CategoryPageMenu.CategoryRefreshInterface() {
            @Override
            public void onEmptyStatusChanged(EmptyStatus emptyStatus) {
                setEmptyViewState(emptyStatus);
            }

            @Override
            public void onRefresh() {
                httpRequestNewCategory(false);
            }
        });

        mPageEmpty.setClickable(true);
        // The retry button reloads the menu data rather than calling the category request
        // directly.
        mPageEmpty.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                categoryPageMenu.refreshMenuData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Switching tab collapses the open menu group, loads that store's menu, re-reports PV for
        // the new store and re-highlights the tabs; currentTabIndex is set first because
        // updateSearchView and updateTabsUI read it.
        storeTabsView.setCategoryTabChangeInterface(new CategoryTabChangeInterface() {

            @Override
            public void onTabChanged(int index, String storeId, String venderId) {
                currentTabIndex = index;
                categoryPageMenu.collapseLastGroup();
                //请求左侧列表
                categoryPageMenu.setCategoryTabIndex(currentTabIndex, storeId, venderId);
                updateSearchView();
                updateTabsUI();
            }

            @Override
            public void onStoreChanged(String storeId, String venderId, int businessCode) {

            }
        });

        // The menu reports the store it loaded; its ids and business code go to the main list and
        // CidUtils and are kept for the search route.
        categoryPageMenu.setCategoryTabChangeInterface(new CategoryTabChangeInterface() {

            @Override
            public void onTabChanged(int index, String storeId, String venderId) {

            }

            @Override
            public void onStoreChanged(String storeId, String venderId, int businessCode) {
                categoryPageMain.setStoreIdAndVenderId(storeId, venderId, businessCode, 0);
                mStoreid = storeId;
                mVenderid = venderId;
                mBusinessCode = businessCode;
                CidUtils.setBusinessCode(businessCode);
            }
        });

        categoryPageMain.setDropAnimTargetView(null);

    }

    private CategoryStoresParam getCurrentStore() {
        // Returns null when there are no stores or the saved index is past the end, e.g. index 2
        // after a refresh left two stores.
        return storesParamList.size() > 0 && currentTabIndex < storesParamList.size() ? storesParamList.get(currentTabIndex) : null;
    }

    /**
     * Every tab gets the same two colors and only the tab at currentTabIndex is selected; nothing
     * happens while the tabs view has no tab array.
     */
    private void updateTabsUI() {
        int defaultbg = getResources().getColor(R.color.color_text_annotation);
        int selectbg = getResources().getColor(R.color.color_title_important);

        HomeBusinessTabView[] tabViews = storeTabsView.getTabArray();
        if (tabViews != null) {

            for (int i = 0; i < tabViews.length; i++) {
                HomeBusinessTabView tab = tabViews[i];
                tab.setLaberColors(defaultbg, selectbg);
                tab.setSelected(i == currentTabIndex);
            }

        }
    }

    public void setEmptyViewState(EmptyStatus status) {
        // Each state first shows the empty view and allows scrolling. LOAD_SUCCESS then hides it,
        // while LOADING, LOAD_FAILED and EMPTY block scrolling. Failure and empty states also hide
        // the menu, main list and store tabs, but success shows only the menu and list, leaving
        // tab visibility to initNavigatorBar.
        mPageEmpty.setVisibility(View.VISIBLE);
        bNoScroll = false;
        switch (status) {
            case LOADING:
                bNoScroll = true;
                mPageEmpty.setVisibility(View.VISIBLE);
                mPageEmpty.showLoading();
                break;
            case LOAD_SUCCESS:
                categoryPageMenu.setVisibility(View.VISIBLE);
                categoryPageMain.setVisibility(View.VISIBLE);
                mPageEmpty.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                bNoScroll = true;
                mPageEmpty.hideLoading();
                mPageEmpty.setImage(R.drawable.icon_empty_network_error);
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
                mPageEmpty.hideLoading();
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
        // Supplies the views for the shared-element transition, keyed image, title and price.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("image", categoryPageMain.getMagicMoveImage());
        map.put("title", categoryPageMain.titleView);
        map.put("price", categoryPageMain.priceView);
        return map;
    }

    @Override
    public boolean onEnableBackPressed() {
        return !categoryPageMain.backPressed();
    }

    @Override
    public View getActionBarView() {
        return rlFixHeader;

    }

    /**
     * 请求聚合页接口
     */
    private void httpRequestNewCategory(final boolean isSilentRefresh) {
        // isSilentRefresh is true when the page is brought forward with no pending refresh and
        // false when the menu asks for a refresh; it decides whether errors show the failure view
        // and whether the UI is always rebuilt.
        LogUtils.debug(TAG, "httpRequestNewCategory");
        NewCategoryParam param = new NewCategoryParam(StoreInfoFactory.create(), 1);
        HttpRequestManager.getInstance().request(ApiEndpoints.NewCategory.URL, param.toJsonString(),
                NewCategoryBean.class, new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleCategoryBean((NewCategoryBean) result);
                    }

                    @Override
                    public void onLoading() {
                        LogUtils.debug(TAG, "httpRequestNewCategory onLoading, isSilentRefresh : " + isSilentRefresh);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // A visible request shows the failure view; a silent one leaves the screen
                        // as it is and only submits the category PV statistics.
                        if (!isSilentRefresh) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                            mIsSingleBusiness = true;
                        } else {
                            categoryPageMain.submitCategoryPVStatistics();
                        }
                        LogUtils.debug(TAG, "onError, errorCode:" + errorCode + " errorMsg:" + errorMsg);
                    }

                    public void handleCategoryBean(NewCategoryBean newCategoryBean) {
                        // A null bean or an empty category list shows the empty state and leaves
                        // storesParamList unchanged.
                        if (newCategoryBean == null || newCategoryBean.wareCategory == null || newCategoryBean.wareCategory.size() == 0) {
                            setEmptyViewState(EmptyStatus.EMPTY);
                            return;
                        }
                        // 获取有效数据
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        // One store per top-level category, so the tabs follow the order of
                        // wareCategory.
                        List<CategoryStoresParam> tempStoreList = getStoreListFromCategoryBean(newCategoryBean);

                        // Returning here happens after LOAD_SUCCESS was already set, so the old
                        // stores and tabs stay in place.
                        if (tempStoreList == null || tempStoreList.size() == 0) {
                            // TODO 视为加载失败???
                            return;
                        }

                        // The list is refilled in place, so getCurrentStore already sees the new
                        // stores even if the silent check below returns early.
                        storesParamList.clear();
                        storesParamList.addAll(tempStoreList);
                        updateTabsUI();

                        if (isSilentRefresh) {
                            // 静默刷新的
                            boolean needReload = false;
                            // A silent refresh rebinds only if some top-level category requests a
                            // reload and has sub-categories, or the selected business code is
                            // among the new stores.
                            for (Classify1 classify1 : newCategoryBean.wareCategory) {
                                if (classify1.needReload && classify1.categoryList != null
                                        && classify1.categoryList.size() > 0) {
                                    needReload = true;
                                    break;
                                }
                            }

                            boolean isCurrentStoreExist = false;
                            // A selectedBusinessCode of 0 skips the search, so without a reload
                            // request the silent refresh stops below. With stores coded 1 and 2
                            // and a selected code of 2, it goes on to rebind.
                            if (!needReload && 0 != selectedBusinessCode && null != tempStoreList) {
                                for (int i = 0; i < tempStoreList.size(); i++) {
                                    if (tempStoreList.get(i).businessCode == selectedBusinessCode) {
                                        isCurrentStoreExist = true;
                                        break;
                                    }
                                }
                            }

                            if (!needReload && !isCurrentStoreExist) {
                                // 不刷新界面直接返回
                                categoryPageMain.submitCategoryPVStatistics();
                                LogUtils.debug(TAG, "return ! no need to refresh");
                                return;
                            }
                            LogUtils.debug(TAG, "need to refresh silently");
                        }

                        categoryPageMenu.bindNewCategoryMenuData(newCategoryBean);
                        initNavigatorBar(tempStoreList);
                        // Cleared only after binding, so an error or empty response leaves the
                        // next forward visit to reload the menu again.
                        mIsNeedRefresh = false;
                    }
                });
    }

    private void initNavigatorBar(List<CategoryStoresParam> tempStoreList) {
        // Fewer than two stores means a single-business page, e.g. one store hides the tab row
        // entirely.
        if(tempStoreList.size() < 2) {
            mIsSingleBusiness = true;
        } else {
            mIsSingleBusiness = false;
        }

        if(mIsSingleBusiness) {
            storeTabsView.setVisibility(View.GONE);
        } else {
            storeTabsView.setVisibility(View.VISIBLE);
        }

        storeTabsView.bindData(tempStoreList, selectedBusinessCode,
                firstCategoryId, secondCategoryId);

    }

    /**
     * 将NewCategoryBean中的数据转化为CategoryStoresParam数据
     */
    private List<CategoryStoresParam> getStoreListFromCategoryBean(NewCategoryBean newCategoryBean) {
        List<CategoryStoresParam> tempStoreList = new ArrayList<>();

        // 获取有效数据
        for (Classify1 nc : newCategoryBean.wareCategory) {
            // The store object from the response is flagged and added as is, so the flag is also
            // visible through newCategoryBean.
            if (nc.defaultChosed) {
                // 当前选中就需要赋值
                nc.store.defaultChosed = true;
            }
            tempStoreList.add(nc.store);
        }

        return tempStoreList;
    }
}
