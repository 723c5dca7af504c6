/*
 * Shows a category's product list and keeps it in step with a paged search service. A category
 * change (loadNewMenu) or a filter action ends in refreshWareList, which resets paging and calls
 * requestWareList. requestWareList posts the search parameters, and its listener fills
 * wareListData, paging state, the filter bar, the drawer and the empty view. Scrolling to the
 * bottom calls loadMoreWareList, which asks for the next page through the same path. The flags
 * pageNum, hasMoreData, isLoading and isPulling are shared by the scroll listener, pull-to-refresh
 * and the request callbacks. Ad rows are tracked for impressions and reported when tracking stops,
 * and user actions are logged through BuryPointApi.
 */
package com.priberix.category.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.category.R;
import com.priberix.category.adapter.WareListAdapter;
import com.priberix.category.adapter.WrapHeaderFooterAdapter;
import com.priberix.category.base.CategoryApi;
import com.priberix.category.bean.SearchProperty;
import com.priberix.category.bean.WareSearchResultStatistics;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.dto.SearchResultAd;
import com.wm.priberix.business.dto.WareAddRecResult;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareSearchResult;
import com.wm.priberix.business.http.param.GoodsSearchParam;
import com.wm.priberix.views.categorypage.home.CategoryFilterMenuContentView;
import com.wm.priberix.views.categorypage.home.CategoryFilterMenuItemView;
import com.wm.priberix.views.refreshlayout.header.CategoryRefreshHeader;
import com.priberix.category.utils.CategoryAndSearchManager;
import com.priberix.category.utils.CollectionUtil;
import com.priberix.category.utils.SearchNetUtil;
import com.priberix.category.utils.SearchUIHelper;
import com.wm.priberix.views.recyclerview.WrapLinearLayoutManager;
import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.databury.impression.ImpressionListItemWrap;
import com.priberix.framework.databury.impression.ImpressionRVHelper;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.StoreBusinessRunService;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.RecyclerViewUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.refreshlayout.CommonSmartRefreshLayout;
import com.priberix.gabridge.page.XMLView;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An XMLView whose "pageType" XML attribute, defaulting to 1, controls several behaviours. A value
 * of 1 turns on pull-to-refresh, the empty-view bottom padding and recommendation impression
 * logging; a value of 2 turns off scanRecompose for add-on recommendations.
 */
public class CategoryPageMain extends XMLView {


    private static final String TAG = CategoryPageMain.class.getSimpleName();

    /**
     * Sent as a string in every request as pageSize.
     */
    private static final int PAGE_SIZE = 20;


    private RelativeLayout rlContainer;


    /**
     * Read once in the constructor. Every check in this class compares it with 1, except
     * getAddRecWhenClick, which compares it with 2.
     */
    private int pageType;
    private int filterBarHeight;
    private RecyclerView rvWareList;
    private WareListAdapter mWareListAdapter;
    /**
     * 1-based page index. refreshWareList sets it to 1 and loadMoreWareList raises it before the
     * request. A failed load-more lowers it again, and calcPages overwrites it with the page
     * number the server reports.
     */
    private int pageNum = 1;
    /**
     * Set to true when a request is posted and back to false in onSuccess or onError. loadMore
     * will not start a new page while it is true.
     */
    private boolean isLoading = false;
    /**
     * Wall-clock time in milliseconds when the latest request started; stays -1 until the first
     * request.
     */
    public long startTime = -1;

    private ListFooterView footerView;
    private GAEmptyView mEmptyView;
    private CommonSmartRefreshLayout refreshLayout;
    private CategoryRefreshHeader refreshHeader;
    /**
     * Copied into searchParam on each request and passed to the adapter; set through
     * setStoreIdAndVenderId.
     */
    private int queryType = 0;

    private CategoryWareListHeaderView headerView;
    /**
     * When true, requests go to the PopGoodsSearch URL instead of the NewGoodsSearch URL.
     */
    private boolean isPopCate = false;
    /**
     * Bound to the thread that builds the view; used only to delay the start of ad impression
     * tracking.
     */
    private Handler handler = new Handler();
    /**
     * mStoreId and mVenderId are normally set by setStoreIdAndVenderId. If either is empty when a
     * request starts, both are reloaded from StoreBusinessRunService.
     */
    private String mStoreId;
    private String mVenderId;
    private int mBusinessCode;
    private String params_json = "";
    /**
     * Rebuilt on every request as a map from selectOption propertyId to childPropertyId; a
     * repeated propertyId keeps the last value.
     */
    private HashMap<String, String> paramsMap;
    public GoodsSearchParam searchParam;
    private CategoryFilterBar vBarLayout;
    private View filterRootLayout;
    /**
     * src and pos are set to 0 and 1 by setStoreIdAndVenderId and copied into every request.
     */
    private int src;
    private int pos;
    /**
     * After loadNewMenu, at most one of the two selected menus is non-null, depending on which
     * overload ran.
     */
    private Classify2 currentSeletedMenu1;
    private Classify3 currentSeletedMenu2;
    /**
     * The category property of the last refresh that did not set forcePackFilterPro. onLoading
     * clears it for such refreshes, so it is null until their response arrives.
     */
    private Property4BS categoryProperty;
    private WrapHeaderFooterAdapter wrapHeaderFooterAdapter;
    private WareSearchResult wareSearchResult;
    /**
     * True while a pull-to-refresh is running. It keeps the old rows visible and suppresses the
     * loading empty state. It is reset once the request completes.
     */
    private boolean isPulling;

    /**
     * Handle of the latest list request; cancelled before each new request is posted.
     */
    private LoadController mWareListLoadController;
    private CategoryFilterMenuContentView filterContentLayout;
    private boolean isFilterContentLayoutShow;
    private ViewGroup rlBarParent;
    private CategoryFilterDrawerView dialogView;
    /**
     * The quick-filter menu tapped last. hideFilterContent sets it to null, but the bar's click
     * handler assigns it again after every tap.
     */
    private CategoryFilterMenuItemView currentFilterMenuView;

    /**
     * Shared by reference with the adapter. It holds ware rows (resultType 1), ad rows (resultType
     * 4) and add-on recommendation rows (resultType -101) inserted on this side.
     */
    private List<WareDetailSummary> wareListData;
    private SearchProperty searchProperty;
    private View magicMoveImage;
    /**
     * Maps each sku to its index in wareListData at the time its page loaded. A recommendation row
     * inserted later shifts the rows after it, so readers recheck the sku at the stored index.
     */
    private Map<String, Integer> wareSkuMap;
    ImpressionRVHelper impressionRVHelper;
    public View titleView;
    public View priceView;
    /**
     * Builds the parameter maps for search impression and click events from each response.
     */
    private WareSearchResultStatistics wareSearchResultStatistics;
    private int scrollDy;

    //获取当前的类目信息
    private String category_2_id;
    /**
     * These three fields, together with category_2_id, are refreshed by getCurrentCategoryInfo
     * before every logging call and are "" when nothing is selected.
     */
    private String category_2_Name;
    private String category_3_id;
    private String category_3_Name;


    /**
     * A view built in code has no attributes, so pageType becomes 1.
     */
    public CategoryPageMain(Context context) {
        this(context, null);
    }

    public CategoryPageMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Looks the attribute up with no namespace; if it is absent, pageType is 1.
        pageType = attrs == null ? 1 : attrs.getAttributeIntValue(null, "pageType", 1);
        searchParam = new GoodsSearchParam();
        wareListData = new ArrayList<>();
        wareSkuMap = new HashMap<>();
        impressionRVHelper = new ImpressionRVHelper();
        wareSearchResultStatistics = new WareSearchResultStatistics();
        // Runs last because setupWareListView hands wareListData and wareSearchResultStatistics to
        // the adapter, so they must exist first.
        initView();
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    /**
     * Builds the list, then the sort bar, the quick-filter dropdown, the empty view and
     * pull-to-refresh, in that order.
     */
    private void initView() {
        filterRootLayout.setVisibility(GONE);
        searchProperty = new SearchProperty();
        dialogView = new CategoryFilterDrawerView(getContext());
        // Starts as true so that the first page is not treated as the last.
        hasMoreData = true;
        setupWareListView();
        setSortBar();
        setFilterLayout();
        setNoDataLayout();
        initRefreshlayout();
    }

    /**
     * For pageType 1, the refresh layout's own load-more is turned off because the scroll listener
     * handles paging. A pull sets isPulling before the refresh so that the visible rows are kept.
     */
    private void initRefreshlayout() {
        if(pageType == 1) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout layout) {
                    isPulling = true;
                    refreshWareList(true, "下拉");
                }
            });
            refreshHeader = new CategoryRefreshHeader(getContext());
            refreshLayout.setRefreshHeader(refreshHeader);
        }
        // Has no effect unless pageType is 1.
        enableListViewRefresh(true);
    }

    /**
     * Turned off while the quick-filter dropdown is open and back on when it closes, so a pull
     * cannot start under the dropdown.
     */
    private void enableListViewRefresh(boolean enabled) {
        if (pageType == 1) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    // 跳转商详页
    private void jumpPage(WareDetailSummary wareDetailSummary, int pos) {
        String stPageType;
        String stPageName;
        if(TextUtils.isEmpty(searchParam.keyword)) {
            stPageType = "2"; //分类页
            stPageName = "";
        } else {
            stPageType = "5"; //搜索页
            stPageName = searchParam.keyword;
        }

        // The click is logged before navigation, using the statistics maps of the current result.
        BuryPointApi.onElementClick("","list_enter_wdtail","分类页_商详入口", getExtraParams4StatisticsClick(wareDetailSummary.sku, pos));
        long price = 0;
        if(wareDetailSummary.promotionWareVO != null){
            price = wareDetailSummary.promotionWareVO.unitProPrice;
        }
        // Text values are URL-escaped, while sku, price and the store and vender ids are added as
        // they are. onItemClick sets magicMoveImage, titleView and priceView just before calling
        // this method.
        GANavigator.getInstance().forward("app://DMWareDetailPage?"
                + "@animate=magicmove"
                + "&sku=" + wareDetailSummary.sku
                + "&magicImageUrl=" + UrlEncoder.escape(wareDetailSummary.wareImg)
                + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(wareDetailSummary.cornerMarkImgList,","))
                + "&title=" + UrlEncoder.escape(wareDetailSummary.wareName)
                + "&price=" + price
                + "&stPageName=" + UrlEncoder.escape(stPageName)
                + "&stPageType=" + stPageType
                + "&pageStoreId=" + wareDetailSummary.storeId
                + "&pageVenderId=" + wareDetailSummary.venderId
                +"&priceDisplay="+UrlEncoder.escape(wareDetailSummary.priceDisplay)
        );
    }

    /**
     * Returns the picture view of the row clicked last, or null before any row has been clicked.
     */
    public View getMagicMoveImage() {
        return magicMoveImage;
    }

    /**
     * For pageType 1, a 50 dp bottom padding matches the list padding set by
     * showRVPaddingBottom(true). The retry button refreshes without forcePackFilterPro, so the
     * filter bar is rebuilt from the response.
     */
    private void setNoDataLayout() {
        if (pageType == 1) {
            mEmptyView.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 50));
        }
        mEmptyView.setVisibility(VISIBLE);
        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network monitoring agent's enter and exit calls wrap the handler body.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                refreshWareList(false, "切换分类");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /* 排序条显示 */
    private void setSortBar() {
        // Wires the sort bar's three actions: the quick-filter menu tap, the drawer entry and the
        // category chip.
        vBarLayout.setClickListener(new CategoryFilterBar.ClickListener() {
            @Override
            public void onFilterMenu(CategoryFilterMenuItemView menuView) {
                // Tapping a menu other than the current one opens it. Tapping the same menu closes
                // it if it is open, and opens it otherwise. For example, tapping A, then A, then B
                // opens A, closes A, then opens B.
                if (currentFilterMenuView != null && !currentFilterMenuView.property.equals(menuView.property)) {
                    showFilterContent(menuView);
                } else if(isFilterContentLayoutShow) {
                    hideFilterContent();
                } else {
                    showFilterContent(menuView);
                }
                currentFilterMenuView = menuView;
                // Logged on every tap, whether the tap opens or closes the dropdown.
                qSelectBuryPoint(menuView);
            }

            @Override
            public void onFilterClick() {
                // The dropdown is closed before the drawer opens. The drawer opens only when it
                // has data, but the entry event is logged either way.
                hideFilterContent();
                if (dialogView.hasData()) {
                    dialogView.setOpListener(new CategoryFilterDrawerView.OpListener() {
                        @Override
                        public void onOpReset() {
                            // Logs the reset, clears every local selection and refreshes with the
                            // filter bar kept.
                            filterResetBuryPoint();
                            searchProperty.reset();
                            refreshWareList(true,"重置");
                        }

                        @Override
                        public void onOpConfirm() {
                            // Confirm only logs; each item tap has already refreshed the list.
                            filterConfirmBuryPoint();
                        }

                        @Override
                        public void onFilterClick(Property4BS parent, Property4BS checkedChild) {
                            // checkedChild.checked still holds the state before the tap, so a
                            // checked child is removed and an unchecked one is added. The refresh
                            // keeps categoryProperty, and its actionType is "parentId:childId".
                            filterChildBuryPoint(parent,checkedChild);
                            if (checkedChild.checked) {
                                searchProperty.removeProperty(parent.propertyId, checkedChild);
                            } else {
                                searchProperty.addProperty(parent.propertyId, checkedChild);
                            }
                            refreshWareList(true, parent.propertyId + ":"
                                            + checkedChild.propertyId);
                        }
                    });

                    dialogView.show();
                }
                enterSelectBuryPoint();
            }

            @Override
            public void onCategoryClick(Property4BS brand, Property4BS currentselect) {
                hideFilterContent();
                // Tapping the chip that is already checked does nothing. Any other chip clears all
                // filters, keeps only the new category value and refreshes.
                if (!currentselect.checked) {
                    searchProperty.reset();
                    searchProperty.addProperty(brand.propertyId, currentselect);
                    refreshWareList(true, brand.propertyId + ":"
                            + currentselect.propertyId);
                    category3BuryPoint(currentselect);
                }
            }
        });
    }

    /**
     * The second-level id and name come from currentSeletedMenu2, so both are "" after the
     * Classify2 overload of loadNewMenu. The third level is the checked child of categoryProperty,
     * or "" when there is none.
     */
    private void getCurrentCategoryInfo(){
        category_2_id = currentSeletedMenu2 == null ? "" : currentSeletedMenu2.categoryId;
        category_2_Name = currentSeletedMenu2 == null ? "" : currentSeletedMenu2.categoryName;
        if(categoryProperty != null){
            category_3_id = categoryProperty.getChildSelect() == null ? "" : categoryProperty.getChildSelect().propertyId;
            category_3_Name = categoryProperty.getChildSelect() == null ? "" : categoryProperty.getChildSelect().propertyName;
        }else{
            category_3_id = "";
            category_3_Name = "";
        }
    }

    //切换类目
    private void category3BuryPoint(final Property4BS property4BS) {
        // Takes the third-level id and name from the tapped property rather than from
        // categoryProperty.
        getCurrentCategoryInfo();
        HashMap hashMap = new HashMap();
        hashMap.put("category_2_id", category_2_id);
        hashMap.put("category_3_id", property4BS.propertyId);
        // Each logging method sends its own scene code: "1" for a category switch, "2" for opening
        // a quick filter, "3" for entering the drawer, "5" for a quick-filter item, "7" for a
        // drawer item, "8" for reset and "9" for confirm.
        hashMap.put("scene", "1");
        BuryPointApi.onElementClick("","category_" + category_2_id + "_" + property4BS.propertyId,"分类页_" + category_2_Name + "_" + property4BS.propertyName,hashMap);
    }

    //打开快速筛选
    private void qSelectBuryPoint(final CategoryFilterMenuItemView property4BS) {
        getCurrentCategoryInfo();
        String filter_id = property4BS.getProperty();
        String filter_name = property4BS.getPropertyName();
        HashMap hashMap = new HashMap();
        hashMap.put("category_2_id",category_2_id);
        hashMap.put("category_3_id",category_3_id);
        hashMap.put("filter_id",filter_id);
        // Opening a menu has no item yet, so filter_item_id is sent empty.
        hashMap.put("filter_item_id","");
        hashMap.put("scene","2");
        BuryPointApi.onElementClick("","category_" + category_2_id + "_" + category_3_id + "_qselect_" + filter_id, "分类页_"+category_2_Name + "_" + category_3_Name + "_快速筛选_"+filter_name, hashMap);
    }

    //进入筛选
    private void enterSelectBuryPoint() {
        getCurrentCategoryInfo();
        HashMap hashMap = new HashMap();
        hashMap.put("category_2_id",category_2_id);
        hashMap.put("category_3_id",category_3_id);
        hashMap.put("scene","3");
        BuryPointApi.onElementClick("","category_" + category_2_id + "_" + category_3_id + "_enterselect","分类页_"+category_2_Name + "_" + category_3_Name + "_筛选入口",hashMap);
    }

    //筛选重置
    private void filterResetBuryPoint(){
        getCurrentCategoryInfo();
        HashMap hashMap = new HashMap();
        hashMap.put("category_2_id",category_2_id);
        hashMap.put("category_3_id",category_3_id);
        hashMap.put("scene","8");
        BuryPointApi.onElementClick("","category_" + category_2_id + "_" + category_3_id + "_refresh","分类页_"+category_2_Name + "_" + category_3_Name + "_重置",hashMap);
    }

    //筛选确认
    private void filterConfirmBuryPoint(){
        getCurrentCategoryInfo();
        HashMap hashMap = new HashMap();
        hashMap.put("category_2_id",category_2_id);
        hashMap.put("category_3_id",category_3_id);
        hashMap.put("scene","9");
        BuryPointApi.onElementClick("","category_" + category_2_id + "_" + category_3_id + "_confirm","分类页_"+category_2_Name + "_" + category_3_Name + "_确认",hashMap);
    }

    //点击筛选枚举项按钮
    private void filterChildBuryPoint(final Property4BS parent, final Property4BS checkedChild){
        getCurrentCategoryInfo();
        String status = "";
        // Called before searchProperty changes, so an unchecked child is logged as "1" with the
        // selected label and a checked child as "0" with the unselected label. Both describe the
        // state the tap leads to.
        if(!checkedChild.checked){
            status = "1";
        }else{
            status = "0";
        }

        String status_zh = "";
        if(!checkedChild.checked){
            status_zh = "选中";
        }else{
            status_zh = "未选";
        }

        HashMap hashMap = new HashMap();
        hashMap.put("category_2_id",category_2_id);
        hashMap.put("category_3_id",category_3_id);
        hashMap.put("scene","7");
        hashMap.put("filter_id",parent.propertyId);
        hashMap.put("filter_item_id",checkedChild.propertyId);
        hashMap.put("status",status);
        BuryPointApi.onElementClick("","category_" + category_2_id + "_" +category_3_id+"_select_"+checkedChild.propertyId+"_是否选中（"+status+"）","分类页_"+category_2_Name + "_" + category_3_Name + "_筛选枚举_"+checkedChild.propertyName+"_是否选中（"+status_zh+"）",hashMap);
    }

    //快速筛选下属内容
    private void qSelectChildBuryPoint(final Property4BS property){
        // Reads currentFilterMenuView, so it must run while the dropdown's menu is still set;
        // onItemSelected calls it first.
        getCurrentCategoryInfo();
        HashMap hashMap = new HashMap();
        hashMap.put("category_2_id",category_2_id);
        hashMap.put("category_3_id",category_3_id);
        hashMap.put("scene","5");
        hashMap.put("filter_id",currentFilterMenuView.getProperty());
        hashMap.put("filter_item_id",property.propertyId);
        BuryPointApi.onElementClick("","category_" + category_2_id + "_" +category_3_id+"_qselect_"+currentFilterMenuView.getProperty()+"_"+property.propertyId,"分类页_"+category_2_Name + "_" + category_3_Name + "_快速筛选_"+currentFilterMenuView.getPropertyName()+"_"+property.propertyName,hashMap);
    }

    private CategoryFilterMenuContentView.ItemSelectListener mOnCategoryLayoutListener;

    private void setFilterLayout() {
        // The property is added under the open menu's id before hideFilterContent runs, because
        // hiding sets currentFilterMenuView to null. The refresh keeps categoryProperty.
        mOnCategoryLayoutListener = new CategoryFilterMenuContentView.ItemSelectListener() {
            @Override
            public void onItemSelected(final Property4BS property, String categorySource) {
                qSelectChildBuryPoint(property);
                searchProperty.addProperty(currentFilterMenuView.getProperty(), property);
                refreshWareList(true, currentFilterMenuView.getProperty() + ":"
                        + property.propertyId);
                hideFilterContent();
            }
        };
        filterContentLayout.setOnItemSelectListener(mOnCategoryLayoutListener);
    }

    /**
     * Adds or removes the promotion property with a null child, according to its checked flag,
     * then refreshes with actionType "id:0".
     */
    private void requestFilterPromotion(Property4BS property) {
        if (property.checked) {
            searchProperty.addProperty(property.propertyId, null);
        } else {
            searchProperty.removeProperty(property.propertyId, null);
        }
        refreshWareList(true, property.propertyId + ":" + 0);
    }

    /* 分类选中刷新商品列表 */
    public void loadNewMenu(Classify3 classify3, int brandType, boolean needRefreshWare) {
        currentSeletedMenu1 = null;
        currentSeletedMenu2 = classify3;
        resetFilterSortLayout();
        resetSearchParam();
        searchParam.categoryId = currentSeletedMenu2.categoryId;
        // categoryLevel is 2 for a Classify3 selection; the Classify2 overload uses 1.
        searchParam.categoryLevel = 2;
        searchParam.categoryType = brandType;
        vBarLayout.resetUI();
        hideFilterContent();
        refreshWareList(false, "切换分类");
        stopAdImpressionAndUpload(true);
    }

    public void loadNewMenu(Classify2 classify2, int brandType, boolean refresh) {
        currentSeletedMenu2 = null;
        currentSeletedMenu1 = classify2;
        resetFilterSortLayout();
        resetSearchParam();
        // Same sequence as the Classify3 overload, but it clears currentSeletedMenu2 and sends
        // categoryLevel 1.
        searchParam.categoryId = currentSeletedMenu1.categoryId;
        searchParam.categoryLevel = 1;
        searchParam.categoryType = brandType;
        vBarLayout.resetUI();
        hideFilterContent();
        refreshWareList(false, "切换分类");
        stopAdImpressionAndUpload(true);
    }

    /**
     * Clears the category, brand and sort fields and all filter selections. keyword, queryType and
     * the store fields are left unchanged.
     */
    private void resetSearchParam() {
        searchParam.categoryId = "";
        searchParam.categoryLevel = 0;
        searchParam.brandId = "";
        searchParam.sortRule = 0;
        searchParam.sortKey = 0;

        // 筛选
        searchProperty.reset();
        // selectOption is recomputed from the emptied searchProperty so that the next request
        // carries no filters.
        searchParam.selectOption = searchProperty.convertSelectOption();
    }

    /* 重置分类页筛选状态 */
    public void resetFilterSortLayout() {
        // Empties the dropdown, removes the promotion strip from the list header and scrolls the
        // bar back to its start. Whether the dropdown is shown still depends on filterRootLayout.
        filterContentLayout.clear();
        filterContentLayout.setVisibility(VISIBLE);
        headerView.showFilterPro(false, null, null);
        vBarLayout.smoothScrollToStart();
    }

    private void setupWareListView() {
        // The list starts with a 50 dp bottom padding.
        showRVPaddingBottom(true);
        headerView = new CategoryWareListHeaderView(getContext());

        footerView = new ListFooterView(getContext());
        footerView.setTextContent("没有更多商品了...");
        // Hidden until updateLoadingStatus shows it for a loaded page or a load-more.
        footerView.setVisibility(INVISIBLE);

        RecyclerViewUtils.closeDefaultAnimator(rvWareList);

        //fill listData into mWareListAdapter
        mWareListAdapter = new WareListAdapter(getContext(), wareListData, pageType, queryType,wareSearchResultStatistics);
        // categoryProperty is still null during construction, so the selected child passed here is
        // null.
        mWareListAdapter.setCurrentSeletedMenu2(currentSeletedMenu2, this.categoryProperty == null ? null : categoryProperty.getChildSelect());

        WrapLinearLayoutManager mgr = new WrapLinearLayoutManager(getContext());
        mgr.setOrientation(WrapLinearLayoutManager.VERTICAL);
        rvWareList.setLayoutManager(mgr);

        // The wrapper puts headerView first and footerView last around the adapter's rows;
        // refreshWareList relies on the header being at position 0.
        wrapHeaderFooterAdapter = new WrapHeaderFooterAdapter(getContext(), mWareListAdapter);
        wrapHeaderFooterAdapter.addHeader(headerView);
        wrapHeaderFooterAdapter.addFooter(footerView);
        /*★ 组合了head和foot之后的adapter*/
        rvWareList.setAdapter(wrapHeaderFooterAdapter);

        /*商品加购减购点击之后的响应*/
        mWareListAdapter.setWareAction(new WareListAdapter.WareAction() {
            @Override
            public void onCartAction(int actionType, WareDetailSummary ds, int pos) {
                // actionType 1 adds one unit, logs the add and may insert a recommendation row
                // after the item. actionType 2 shows the top page's loading dialog and sends a
                // decrease.
                if (actionType == 1) {
                    ThrdStatisticsAPI.onEvent(getContext(), "second_category_add_cart");
                    CartManagerRunService.getInstance().sendAddToCartSimpleReq(ds.storeId, ds.sku, "", 1, "2",
                            searchParam.categoryType + "", "1");

                    BuryPointApi.onElementClick("","addcart", "加购", getExtraParams4StatisticsClick(ds.sku,pos));
                    getAddRecWhenClick(pos, ds);
                } else if (actionType == 2) {
                    if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                        ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                    }
                    CartManagerRunService.getInstance().sendUpdateCartSimpleReq(ds.storeId, ds.sku, "", "2",
                            searchParam.categoryType + "");

                    BuryPointApi.onElementClick("","putoff", "减购", getExtraParams4StatisticsClick(ds.sku,pos));
                }
            }

            @Override
            public void onAdClick(SearchResultAd ad, int pos) {
                // Only an ad with a redirectUrl is logged and opened; the URL itself is sent as
                // ad_id.
                if (!StringUtil.isEmpty(ad.redirectUrl)) {
                    HashMap params = getExtraParams4StatisticsClick("", pos);
                    params.put("ad_id", ad.redirectUrl);
                    BuryPointApi.onElementClick("","list_enter_activity", "分类页_活动入口", params);

                    GANavigator.getInstance().forward(ad.redirectUrl);
                }
            }

            @Override
            public void onSpecConfirmClick(WareDetailSummary item, int pos, String sku, int count) {
                if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                    ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                }
                CartManagerRunService.getInstance().sendAddToCartSimpleReq(item.storeId, sku, "", count, "2",
                        searchParam.categoryType + "", "1");
            }
        });

        rvWareList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reaching the bottom during a scroll asks for the next page. When the scroll
                // stops, the check runs again, and isLoading prevents a duplicate request.
                if (isScrollToBottom(rvWareList)) {
                    loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any change of scroll state closes the quick-filter dropdown.
                hideFilterContent();
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // When the list stops, tracking of the old visible set is stopped without the
                    // upload flag, then restarted for the ads now on screen.
                    // stopAdImpressionAndUpload still reports items marked endImpression.
                    stopAdImpressionAndUpload(false);
                    startAdImpressionIfCan();
                    if (isScrollToBottom(rvWareList)) {
                        loadMore();
                    }
                }

            }

            // When more than one check fails, only the first is reported: no more data, then no
            // network, then a request already running.
            private void loadMore() {
                if (!hasMoreData) {
                    DMLog.d(TAG, "没有更多了");
                } else if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    ToastUtil.showNoNetTip(getContext());
                } else if (!isLoading) {
                    loadMoreWareList();
                }
            }
        });
        mWareListAdapter.setOnItemClickListener(new WareListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions at or beyond the end of wareListData are ignored, and only ware rows
                // (resultType 1) open anything. A presale item with a jump URL opens that URL;
                // other items capture their views for the transition and open the detail page.
                if(position < wareListData.size()){
                    WareDetailSummary wareDetailSummary = wareListData.get(position);
                    if (wareDetailSummary != null && wareDetailSummary.resultType == 1) {
                        if (wareDetailSummary.isPreSale() && !StringUtil.isEmpty(wareDetailSummary.preSaleJumpUrl)) {
                            BuryPointApi.onElementClick("","jump", "预约商品跳转", getExtraParams4StatisticsClick(wareDetailSummary.sku, position));
                            GANavigator.getInstance().forward(wareDetailSummary.preSaleJumpUrl);
                        } else {
                            magicMoveImage = view.findViewById(R.id.cart_ware_picture_iv);
                            titleView = view.findViewById(R.id.cart_ware_name_tv);
                            priceView = view.findViewById(R.id.cart_ware_price_tv);
                            jumpPage(wareDetailSummary,position);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets a 50 dp bottom padding when forCart is true, and 0 otherwise.
     */
    public void showRVPaddingBottom(boolean forCart) {
        int dp2px = forCart ? AndroidUtil.dp2px(getContext(), 50) : 0;
        rvWareList.setPadding(0, 0, 0, dp2px);
    }

    /**
     * Allows one recommendation request at a time; clicks made while it is pending are ignored.
     */
    boolean addRecLoading;
    private LoadController mAddRecLoadController;


    /**
     * With pos 2 in a list of 10 rows, the window from index 0 to 5 is checked for an existing
     * recommendation row (-101) other than pos. If one is found, nothing is requested; otherwise
     * the sku of each ware row from index 0 to 7 except pos is sent as forbid.
     */
    private void getAddRecWhenClick(final int pos, final WareDetailSummary item) {
        if (addRecLoading) {
            return;
        }
        final String vSenderId = item.venderId;
        final String storeId = item.storeId;
        final String sku = item.sku;
        boolean canAddRec = true;

        // 前后3个位置内已有加购推荐则不再请求
        int ss = pos - 3;
        ss = ss < 0 ? 0 : ss;
        int ee = pos + 3;
        // An empty list makes ee -1, so the loop is skipped.
        ee = ee > wareListData.size() - 1 ? wareListData.size() - 1 : ee;
        for (int i = ss; i <= ee; i++) {
            if (wareListData.get(i).resultType == -101 && i != pos) {
                canAddRec = false;
                break;
            }
        }
        if (!canAddRec) {
            return;
        }

        // scanRecompose is false only when pageType is 2.
        boolean scanRecompose = pageType != 2;
        if (mAddRecLoadController != null) {
            mAddRecLoadController.cancel();
        }
        List<String> forbid = new ArrayList<>();
        int s = pos - 5;
        s = s < 0 ? 0 : s;
        int e = pos + 5;
        e = e > wareListData.size() - 1 ? wareListData.size() - 1 : e;
        for (int i = s; i <= e; i++) {
            WareDetailSummary wds = wareListData.get(i);
            if (wds.resultType == 1 && i != pos) {
                forbid.add(wds.sku);
            }
        }
        addRecLoading = true;
        mAddRecLoadController = SearchNetUtil.getAddRecommend(vSenderId, storeId, sku, forbid, scanRecompose, new RequestListener<WareAddRecResult>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(WareAddRecResult result) {
                addRecLoading = false;
                if (result.hasRecData()) {
                    WareDetailSummary recItem = new WareDetailSummary();
                    recItem.resultType = -101;
                    recItem.wareAddRecResult = result;
                    // The recommendation row takes the page number of the clicked item.
                    recItem.curPageNum = item.curPageNum;
                    // A refresh may have shrunk the list since the click, so the row is inserted
                    // at pos+1 only when that index still fits. For example, with pos 9 and 10
                    // rows, it is appended at index 10.
                    if (pos + 1 <= wareListData.size()) {
                        wareListData.add(pos + 1, recItem);
                        notifyDatasetChanged();
                    }
                }
                // For pageType 1, the impression is logged against the clicked sku even when the
                // result has no recommendation data.
                if (pageType == 1) {
                    HashMap<String, String> upperParams = new HashMap<String, String>();
                    HashMap<String, String> extraParams = new HashMap<String, String>();
                    result.fillMap4SearchImpression(false, sku, upperParams, extraParams);
                    BuryPointApi.onSearchImpression("", "", "", upperParams, extraParams);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // Clears the flag so that a later click can request again.
                addRecLoading = false;
            }
        });
    }

    /**
     * Delegates to the statistics object, which holds the maps of the latest result.
     */
    private HashMap<String, String> getExtraParams4StatisticsClick(String sku, int position) {
        return wareSearchResultStatistics.getExtraParams4StatisticsClick(sku,position);
    }

    public void onFilterMaskClick() {
        hideFilterContent();
    }

    /**
     * hideFilterContent runs first to restore the previous menu's arrow, then the root is shown
     * and pull-to-refresh is turned off. The content is filled with the tapped menu's child
     * properties.
     */
    private void showFilterContent(CategoryFilterMenuItemView menuView) {
        hideFilterContent();
        showFilterLayout();
        //筛选框
        menuView.updateArrowDrawable(false);
        filterContentLayout.setVisibility(View.VISIBLE);
        filterContentLayout.setData(menuView.property.childProperties);
        isFilterContentLayoutShow = true;
    }


    private void showFilterLayout() {
        filterRootLayout.setVisibility(VISIBLE);
        enableListViewRefresh(false);
    }

    /**
     * Can be called again when nothing is open; it only resets the arrow of a menu that is still
     * set.
     */
    private void hideFilterContent() {
        filterRootLayout.setVisibility(GONE);
        if (currentFilterMenuView != null) {
            currentFilterMenuView.updateArrowDrawable(true);
            currentFilterMenuView = null;
        }
        isFilterContentLayoutShow = false;
        enableListViewRefresh(true);
    }



    /**
     * Runs only when the page just loaded is page 1.
     */
    private void toTop() {
        rvWareList.scrollToPosition(0);
    }

    /**
     * A post with a delay of 0 runs the notify on a later pass of the view's message queue rather
     * than inside the current call, which can be a scroll or layout callback.
     */
    public void notifyDatasetChanged() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                wrapHeaderFooterAdapter.notifyDataSetChanged();
            }
        }, 0);
    }

    /* 加载商品列表 */
    private void refreshWareList(boolean forcePackFilterPro, String actionType) {
        pageNum = 1;
        if(!isPulling) {
            int count = wareListData.size();
            wareListData.clear();
            // The one header added in setupWareListView sits at position 0 and stays, as does the
            // footer, so only the ware rows after the header are reported removed.
            wrapHeaderFooterAdapter.notifyItemRangeRemoved(1, count);
            notifyDatasetChanged();
        }
        requestWareList(true, forcePackFilterPro, actionType);
    }

    // 滑动翻页加载商品列表
    private void loadMoreWareList() {
        // pageNum is raised before the request; onError or a null result lowers it again.
        pageNum++;
        updateLoadingStatus(true);
        if (hasMoreData) {
            requestWareList(false, true, "翻页");
        }
    }

    /**
     * Passes hasMoreData to the footer so it can switch between its loading state and the end text
     * set in setupWareListView.
     */
    private void updateLoadingStatus(boolean isVisible) {
        if (isVisible) {
            footerView.setVisibility(VISIBLE);
            footerView.switchLoading(hasMoreData);
        } else {
            footerView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Set by calcPages after each response. It is false after an empty page, a missing pageInfo or
     * the last page.
     */
    boolean hasMoreData;

    /**
     * For example, pageInfo with pageNum 3 and pageCount 5 gives hasMoreData true, and pageNum 5
     * gives false. pageNum also takes the server's value.
     */
    private void calcPages(boolean calcedByResultFlag, boolean isVisible) {
        if (calcedByResultFlag) {
            hasMoreData = false;
        } else {
            if (wareSearchResult != null && wareSearchResult.pageInfo != null) {
                pageNum = wareSearchResult.pageInfo.pageNum;
                hasMoreData = pageNum < wareSearchResult.pageInfo.pageCount;
            } else {
                hasMoreData = false;
            }
        }
        updateLoadingStatus(isVisible);
    }

    /*** 请求商品列表 ***/
    private String mActionType = "";
    private void requestWareList(final boolean refresh, final boolean forcePackFilterPro, final String actionType) {
        mActionType = actionType;

        startTime = System.currentTimeMillis();
        searchParam.pageNum = pageNum + "";
        searchParam.pageSize = PAGE_SIZE + "";
        // The current filter selections are converted on every request, so each page carries the
        // same filters as the refresh that started the list.
        searchParam.selectOption = searchProperty.convertSelectOption();
        if (paramsMap != null) paramsMap.clear();
        else paramsMap = new HashMap<>();
        //装载paramMap
        if(searchParam.selectOption != null && searchParam.selectOption.size() != 0){
            for(int i=0;i<searchParam.selectOption.size();i++){
                paramsMap.put(searchParam.selectOption.get(i).propertyId,searchParam.selectOption.get(i).childPropertyId);
            }
        }

        isLoading = true;

        // If either id is empty, both are reloaded together so that they belong to the same store.
        if (StringUtil.isEmpty(mStoreId) || StringUtil.isEmpty(mVenderId)) {
            mStoreId = StoreBusinessRunService.getInstance().getSelectStoreId();
            mVenderId = StoreBusinessRunService.getInstance().getSelectVenderId();
        }
        searchParam.queryType = queryType;
        // storeInfo is built from the current vender id, store id and business code.
        searchParam.storeInfo = CategoryAndSearchManager.getRequestSearchParam(mVenderId, mStoreId, mBusinessCode);
        searchParam.from = pageType;
        searchParam.pos = pos;
        searchParam.src = src;

        DMLog.i("CategoryPageMain", "requestWareList() num:" + searchParam.pageNum);
        // The earlier list request is cancelled before the new one is posted.
        if (mWareListLoadController != null) {
            mWareListLoadController.cancel();
        }

        String url;
        if (isPopCate) {
            url = CategoryApi.PopGoodsSearch.URL_CATE_SEARCH;
        } else {
            url = CategoryApi.NewGoodsSearch.URL;
        }
        mWareListLoadController = RequestManager.getInstance().post(url, searchParam.toJsonString(), WareSearchResult.class, new RequestListener<WareSearchResult>() {

            @Override
            public void onSuccess(WareSearchResult result) {
                isLoading = false;
                if(isPulling){
                    refreshLayout.finishRefresh();
                }
                // A null result counts as a failure. A load-more gives back its page number, and a
                // refresh on an empty list shows the failed state.
                if (result == null) {
                    if (!refresh) {
                        pageNum--;
                    }
                    if (refresh && wareListData.isEmpty()) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }
                    isPulling = false;
                    return;
                }
                wareSearchResult = result;
                // The statistics maps must be filled before submitSearchImpression reads them.
                wareSearchResultStatistics.fillMap4SearchCate(refresh, wareSearchResult, mActionType, searchParam.categoryId);

                submitSearchImpression();

                // only need to update filter area when it is a refresh
                if (refresh) {
                    // 快速筛选
                    if(!forcePackFilterPro){
                        categoryProperty = wareSearchResult.getCategoryProperty();
                        if (categoryProperty != null) {
                            categoryProperty = CollectionUtil.deepCopy(categoryProperty);
                        }
                    }

                    // The local selections are replaced by the property state the server reports.
                    searchProperty.reset(wareSearchResult.getPropertyAll());
                    // The bar height depends on the category property and the result, and is
                    // applied in setFilterBar.
                    filterBarHeight = SearchUIHelper.getFilterBarHeight(getContext(), categoryProperty, wareSearchResult);
                    setFilterBar(
                            filterBarHeight,
                            categoryProperty, wareSearchResult);
                    vBarLayout.refreshSortUIByState();
                    boolean drawerPropertyChecked = wareSearchResult.hasDrawerPropertyChecked();
                    // The drawer entry is shown only when the result has drawer properties;
                    // whether any of them is checked is passed on to the bar.
                    if (wareSearchResult.getPropertyDrawer().size() > 0) {
                        dialogView.setData(wareSearchResult.getPropertyDrawer());
                        vBarLayout.switchFilterShow(true, drawerPropertyChecked);
                    } else {
                        dialogView.setData(null);
                        vBarLayout.switchFilterShow(false, drawerPropertyChecked);
                    }
                    // The promotion strip in the list header is shown only when the result has a
                    // promoting property. Its checkbox calls requestFilterPromotion.
                    Property4BS pro = result.getPromotingProperty();
                    if (pro != null) {
                        showFilterCategory(true, pro, new SearchFilterPromotionView.OnCheckedListener() {
                            @Override
                            public void onChecked(Property4BS property4BS) {
                                requestFilterPromotion(property4BS);
                            }
                        });
                    } else {
                        showFilterCategory(false, null, null);
                    }
                    if(wareSearchResult.pageInfo != null && dialogView != null){
                        // The drawer's confirm button shows the result count title.
                        dialogView.updateConfirm(wareSearchResult.pageInfo.countTitle);
                    }
                }
                vBarLayout.setVisibility(VISIBLE);

                // 搜索数据为空
                boolean carryNoDataFlag = wareSearchResult.wareList == null || wareSearchResult.wareList.size() == 0;
                if (carryNoDataFlag) {
                    if (refresh && wareListData.isEmpty()) {
                        setEmptyViewState(EmptyStatus.EMPTY);
                    }
                    isPulling = false;
                    calcPages(true, false);
                    return;
                }
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);

                // Removes the old rows kept during a pull-to-refresh.
                if (refresh && !wareListData.isEmpty()) {
                    wareListData.clear();
                }
                // fillSkuMap and addAdImpressionData run before addAll because both use the
                // current row count as the offset of the new page.
                fillSkuMap(wareSearchResult.wareList);
                addAdImpressionData(refresh, wareListData.size(), wareSearchResult.wareList);
                startAdImpressionIfCan();
                // 填充数据
                wareListData.addAll(wareSearchResult.wareList);
                if (mWareListAdapter != null) {
                    mWareListAdapter.setData(wareListData);
                    notifyDatasetChanged();
                    // Hands the adapter the current second-level selection and the selected child
                    // of the category property.
                    mWareListAdapter.setCurrentSeletedMenu2(currentSeletedMenu2, categoryProperty == null ? null : categoryProperty.getChildSelect());
                }

                calcPages(false, true);
                // Compared after calcPages has taken the server's page number.
                if (pageNum == 1) {
                    toTop();
                }
                isPulling = false;
                // Shown only for a signed-in user when the result carries coupon information.
                if (UserManagerRunService.getInstance().isLogin() && wareSearchResult.hasCouponInfo()) {
                    new SearchCouponDialog(getContext(), wareSearchResult, 1).show();
                }
            }

            @Override
            public void onLoading() {
                // Only a refresh changes the view here. The footer is hidden, and the empty view
                // shows progress unless a pull is running. Without forcePackFilterPro, the bar is
                // hidden and categoryProperty is cleared until the response rebuilds them.
                if (refresh) {
                    footerView.setVisibility(GONE);
                    if (!isPulling) {
                        setEmptyViewState(EmptyStatus.LOADING);
                    }
                    if (forcePackFilterPro) {
                        vBarLayout.setVisibility(VISIBLE);
                    } else {
                        vBarLayout.setVisibility(GONE);
                        categoryProperty = null;
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                isLoading = false;
                // A failed load-more gives back its page number. Error statistics and the failed
                // state apply only to a refresh with no rows on screen.
                if (!refresh) {
                    pageNum--;
                }
                if (isPulling) {
                    isPulling = false;
                    refreshLayout.finishRefresh();
                }
                if (refresh && wareListData.isEmpty()) {
                    wareSearchResultStatistics.fillMap4SearchErrorCate(mActionType, searchParam.categoryId);
                    submitSearchImpressionError();

                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
            }
        });
    }

    /**
     * Sends the maps that fillMap4SearchCate filled for the latest result.
     */
    private void submitSearchImpression() {
        HashMap<String, String> upperParams = wareSearchResultStatistics.upperParamsImpr;
        HashMap<String, String> extraParams = wareSearchResultStatistics.extraParamsImpr;
        BuryPointApi.onSearchImpression("", "", "", upperParams, extraParams);
    }
    /**
     * The error variant sends only the upper map.
     */
    private void submitSearchImpressionError() {
        HashMap<String, String> upperParams = wareSearchResultStatistics.upperParamsImpr;
        BuryPointApi.onSearchImpression("", "", "", upperParams, null);

    }

    /**
     * The offset is the row count before the new page is appended. For example, with 20 rows
     * already loaded, a new page of 20 maps its skus to indexes 20 to 39. An offset of 0 means a
     * fresh list, so the old map is cleared. A repeated sku keeps its later index.
     */
    private void fillSkuMap(List<WareDetailSummary> wareList) {
        int offset = wareListData.size();
        if(offset == 0){
            wareSkuMap.clear();
        }
        for (int i = 0; i < wareList.size(); i++) {
            WareDetailSummary summary = wareList.get(i);
            wareSkuMap.put(summary.sku,offset + i);
        }
    }

    /**
     * The stored index is checked against the list size and the sku at that index, because
     * inserted recommendation rows can shift rows. Only rows that support subscription are
     * updated.
     */
    public void setSubscribeStatusBySku(String sku, String subscribeStatus) {
        if(wareSkuMap.containsKey(sku)){
            int i = wareSkuMap.get(sku);
            if(i < wareListData.size()){
                WareDetailSummary summary = wareListData.get(i);
                if(summary.supportSubscribe() && sku.equals(summary.sku)){
                    summary.setSubscribeStatus(subscribeStatus);
                    notifyDatasetChanged();
                }
            }
        }
    }

    /**
     * Returns true only when the drawer exists and handled the back press itself.
     */
    public boolean backPressed() {
        return dialogView != null && dialogView.backPressed();
    }

    public boolean isPulling() {
        return isPulling;
    }

    /**
     * The empty view is made visible first. LOAD_SUCCESS then hides it and shows the list, while
     * the other states fill in its image and text.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mEmptyView.setVisibility(VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mEmptyView.hideProgress();
                rvWareList.setVisibility(VISIBLE);
                mEmptyView.setVisibility(GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(GONE);
                mEmptyView.setButtonVisible(VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.common_ic_empty_not_find_relatived_ware);
                mEmptyView.setButtonVisible(GONE);
                mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                mEmptyView.setSubContent(getContext().getString(R.string.category_empty_null_sub_tip));
                mEmptyView.adjustMainAndSubContent();
                break;
        }
    }

    private void showFilterCategory(boolean showFilter, Property4BS property4BS, SearchFilterPromotionView.OnCheckedListener listener) {
        headerView.showFilterPro(showFilter, property4BS, listener);
    }

    /**
     * Also sets pos to 1 and src to 0 for later requests, and passes queryType to the adapter if
     * it exists.
     */
    public void setStoreIdAndVenderId(String storeId, String vsdrId, int businessCode, int queryType) {
        mStoreId = storeId;
        mVenderId = vsdrId;
        mBusinessCode = businessCode;
        this.queryType = queryType;
        pos = 1;
        src = 0;
        if (mWareListAdapter != null) {
            mWareListAdapter.setQueryType(queryType);
        }
    }

    public void setIsPopCate(boolean isPopCate) {
        this.isPopCate = isPopCate;
    }

    public void setDropAnimTargetView(View view) {
        if (mWareListAdapter != null) {
            mWareListAdapter.setDropAnimTargetView(view);
        }
    }


    /**
     * The bar container takes the computed height first. The category section shows when the
     * result has a category property for the given one, and the property menu shows when either
     * the menu or the drawer flag is set.
     */
    public void setFilterBar(int filterBarHeight, Property4BS property4BS, WareSearchResult result) {
        ViewGroup.LayoutParams lp = rlBarParent.getLayoutParams();
        lp.height = filterBarHeight;
        rlBarParent.setLayoutParams(lp);
        Property4BS categoryPro = result.getCategoryProperty(property4BS);
        if (categoryPro != null) {
            vBarLayout.showCategory(true);
            vBarLayout.updateCategoryProperty(categoryPro);
        } else {
            vBarLayout.showCategory(false);
        }
        if (result.showPropertyMenu() || result.showPropertyDrawer()) {
            vBarLayout.showFilterMenu(true);
            vBarLayout.updateProperties(result.getPropertyMenu());
        } else {
            vBarLayout.showFilterMenu(false);

        }
    }

    private boolean isScrollToBottom(RecyclerView rv) {
        return RecyclerViewUtils.isScrollToBottom(rv);
    }

    /**
     * Only ad rows (resultType 4) are tracked, each with its index in the full list; for example,
     * offset 20 and an ad at i 3 gives 23. A refresh first reports the old list's impressions and
     * then starts a new list, while a load-more adds to the current one.
     */
    private void addAdImpressionData(boolean isFileshData, int offset, List<WareDetailSummary> list) {
        List<ImpressionListItemWrap> addList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            WareDetailSummary wareDetailSummary = list.get(i);
            // 广告类型
            if(wareDetailSummary.resultType == 4){
                addList.add(new ImpressionListItemWrap(offset + i, wareDetailSummary));
            }
        }
        if(isFileshData){
            stopAdImpressionAndUpload(true);
            impressionRVHelper.initImpressionList(addList);
        } else {
            impressionRVHelper.addImpressionList(addList);
        }
        DMLog.w("alex.sample","addAdImpressionData " + addList.size());
    }

    /**
     * Waits 500 ms before the helper checks which tracked ad rows are on screen.
     */
    public void startAdImpressionIfCan() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                impressionRVHelper.startImpressionIfCan(rvWareList, true);
                DMLog.w("alex.sample","startAdImpressionIfCan " + impressionRVHelper.getImpressionListItemWrapList().size());
            }
        },500);
    }
    /**
     * Each item marked endImpression is logged with its list position, start time, duration and
     * the ad's showTrackUrl. An exception raised by the loop is caught and the remaining items are
     * skipped.
     */
    public void stopAdImpressionAndUpload(boolean toUpload) {
        impressionRVHelper.stopImpressionIfCan(rvWareList, toUpload, true);
        DMLog.w("alex.sample","stopAdImpressionAndUpload");
        List<ImpressionListItemWrap> list = impressionRVHelper.getImpressionListItemWrapList();
        try {
            for (ImpressionListItemWrap item : list) {
                if(item.endImpression){
                    WareDetailSummary data = (WareDetailSummary) item.object;
                    // The element id and name carry the row position, such as "list_banner_23_1"
                    // for an ad at index 23.
                    BuryPointApi.onElementImpression("","list_banner_" + item.posInList + "_1",
                            "分类页_banner_" + item.posInList + "_1",
                            "" + item.startTimeMs,
                            "" + item.duration,
                            null,
                            data.searchAdvertisement.showTrackUrl);
                    DMLog.w("alex.sample","stopAdImpressionAndUpload: pos : " + item.posInList + ",durationMs : " + item.duration);
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }


}
