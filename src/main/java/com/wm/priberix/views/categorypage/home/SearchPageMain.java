/*
 * Shows a paged product search result list in a RecyclerView, together with a sort and filter bar,
 * a filter drop-down, a filter drawer, an empty or error view, and floating cart, feedback and
 * back-to-top buttons. Keyword, filter, brand and retry actions all end in refreshWareList, which
 * clears the list and calls requestWareList. That request's callback fills the header, the filter
 * data and the ware list. Scrolling near the end calls loadMoreWareList to fetch the next page.
 * searchParam, searchProperty, pageNum, hasMoreData, isLoading and wareListData are the state
 * these calls share, and the values passed to setStoreIdAndVenderId and setCountParams are read
 * each time a request or tracking event is built. Clicks, page views and ad exposure are reported
 * through BuryPointApi, SearchTracker and RecyclerExposureTracker.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gabridge.page.XMLView;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.constants.CategoryParamsHelper;
import com.wm.priberix.business.dto.BrandFollowVo;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.dto.SearchBrandAd;
import com.wm.priberix.business.dto.SearchResultAd;
import com.wm.priberix.business.dto.SearchableBusiness;
import com.wm.priberix.business.dto.WareAddRecResult;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareRecommendBean;
import com.wm.priberix.business.dto.WareSearchResult;
import com.wm.priberix.business.dto.WareSearchResultStatistics;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.GoodsSearchGroupBuyParam;
import com.wm.priberix.business.http.param.GoodsSearchParam;
import com.wm.priberix.business.tracking.SearchTracker;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.ObjectCloner;
import com.wm.priberix.business.util.RecyclerViewUtils;
import com.wm.priberix.groupbuy.GroupCartManager;
import com.wm.priberix.pages.category.DMWareSearchPage;
import com.wm.priberix.pages.category.adapter.SearchResultAdapter;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.categorypage.AddRecommendApi;
import com.wm.priberix.views.categorypage.FilterBarHeights;
import com.wm.priberix.views.categorypage.PropertySelection;
import com.wm.priberix.views.categorypage.search.GridSpacingItemDecoration;
import com.wm.priberix.views.categorypage.search.SearchFilterPromotionView;
import com.wm.priberix.views.common.ListFooterView;
import com.wm.priberix.views.common.dialog.SearchCouponDialog;
import com.wm.priberix.views.exposure.ExposureItem;
import com.wm.priberix.views.exposure.RecyclerExposureTracker;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.recyclerview.HeaderFooterAdapter;
import com.wm.priberix.views.recyclerview.WrapStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search result view built on XMLView. Its child views are used from initView onward, so they must
 * be available by the end of the superclass constructor.
 */
public class SearchPageMain extends XMLView {
    private static final String TAG = SearchPageMain.class.getSimpleName();
    /**
     * True while an add-recommendation request is pending. getAddRecWhenClick returns at once
     * while it is set, and both the success and error callbacks clear it.
     */
    boolean addRecLoading;
    /**
     * True when barLayout sits in headerBarParent inside the list header, and false when it sits
     * in fixedBarParent. calcFixedBar compares this flag with the scroll position so the bar is
     * moved only when the position actually changes.
     */
    private boolean barInside;
    private CategoryFilterBar barLayout;
    private String brandHouseId;
    /**
     * Category property from the last non-filter refresh, kept as a deep copy. The onLoading
     * callback of a non-filter refresh sets it to null. It feeds the category tracking helpers and
     * the adapter's keyword highlighting.
     */
    private Property4BS categoryProperty;
    private String category_3_Name;
    private String category_3_id;
    /**
     * Menu item whose drop-down is open, or null. hideFilterContent resets its arrow and clears
     * the field.
     */
    private CategoryFilterMenuItemView currentFilterMenuView;
    private CategoryFilterDrawerView dialogView;
    private String feedbackLink;
    /**
     * Filter bar height for the current result, taken from FilterBarHeights. It is applied to
     * fixedBarParent and used as the offset when the drop-down is placed.
     */
    private int filterBarHeight;
    private CategoryFilterMenuContentView filterContentLayout;
    /**
     * Height given to filterTransLayout so the drop-down content starts just below the bar. If the
     * rulers are missing, the last value is reused.
     */
    private int filterMarginTop;
    private View filterRootLayout;
    private View filterTransLayout;
    private ViewGroup fixedBarParent;
    private ListFooterView footerView;
    /**
     * Whether another page can be requested. It starts true, and calcPages recomputes it after
     * every result.
     */
    boolean hasMoreData;
    private ViewGroup headerBarParent;
    private SearchWareListHeaderView headerView;
    /**
     * Two-column (staggered grid) mode when true, single column when false.
     */
    boolean is2N;
    private boolean isFilterContentLayoutShow;
    private View ivEnterSearchFeedbackPage;
    public View ivFloatCart;
    private View ivScrollTop;
    private View ivShadow;
    /**
     * Page number last written to mCurrentPageTv. It starts at 0, so the first visible page always
     * triggers an update.
     */
    private int lastRecordPage;
    /**
     * Controller of the pending add-recommendation request, cancelled before a new one is sent.
     */
    private LoadController mAddRecLoadController;
    private int mBusinessCode;
    TextView mCurrentPageTv;
    private GAEmptyView mEmptyView;
    private CategoryFilterMenuContentView.ItemSelectListener mOnCategoryLayoutListener;
    private OnWareSearchAction mOnWareSearchAction;
    View mPageInfoLayout;
    /**
     * Layout manager state saved by rvSaveInstanceState. It is applied once and then cleared.
     */
    private Parcelable mRecyclerViewState;
    private List<SearchableBusiness> mSearchBusinessInfo;
    private String mStoreId;
    TextView mTotalPageTv;
    private String mVenderId;
    private SearchResultAdapter mWareListAdapter;
    /**
     * Controller of the search request in flight. requestWareList cancels it before posting again,
     * so at most one search request is active.
     */
    private LoadController mWareListLoadController;
    private View magicMoveImage;
    /**
     * When true and selectedBrandId is set, the first refresh result is discarded and a second
     * request filtered by that brand is sent.
     */
    private boolean needSecondRequest;
    /**
     * Selected filter options as propertyId to childPropertyId. It is rebuilt on every request and
     * serialized into the tracking payload.
     */
    private HashMap<String, String> paramsMap;
    private int pos;
    public View priceView;
    private String refSource;
    private RelativeLayout rlContainer;
    private View rlFloatCart;
    private RecyclerView rvWareList;
    private PropertySelection searchProperty;
    private String selectedBrandId;
    private int src;
    private WrapStaggeredGridLayoutManager staggeredGridLayoutManager;
    public View titleView;
    private TextView tvCarNum;
    private View vHeaderRuler;
    private View vOutRuler;
    private WareSearchResult wareSearchResult;
    private HeaderFooterAdapter wrapHeaderFooterAdapter;
    /**
     * Page size; requestWareList sends the same value as the string "20".
     */
    private static final int PAGE_SIZE = 20;
    /**
     * One-based page index. A refresh resets it to 1, load more increments it before the request
     * and a failed load more decrements it again, and calcPages overwrites it with the page number
     * the server returns.
     */
    private int pageNum = 1;
    /**
     * True from the moment a search is posted until either callback runs. It stops
     * loadMoreIfNeeded from firing a second page request.
     */
    private boolean isLoading = false;
    /**
     * Time in milliseconds when the last search request was built, or -1 before any request.
     */
    public long startTime = -1;
    /**
     * Handler on the looper of the constructing thread. It delays the ad exposure refresh.
     */
    private Handler handler = new Handler();
    /**
     * Tracking context for the current request ("page", "brand", "category" or empty).
     * requestWareList stores it from its arguments.
     */
    private String mCountFilter = "";
    private String mCountSearchSource = "";
    private String mCountScene = "";
    private String mActionType = "";
    /**
     * Numeric source values from setCountParams. Until they are set they stay -1.
     */
    private int mCountcurBussiness = -1;
    private int mCountFloor = -1;
    private String mCountType = "";
    private int mCountPosition = -1;
    /**
     * Serialized paramsMap sent with each SearchTracker event. It is empty when no option is
     * selected.
     */
    private String params_json = "";
    /**
     * Query type from the host. It is copied into searchParam and passed to the adapter.
     */
    private int queryType = 0;
    /**
     * Group-buy type. Any value above zero switches to the group-buy endpoint, parameter class,
     * cart manager and detail page.
     */
    private int groupBuyType = 0;
    /**
     * Last applied visibility of each floating button. It lets the show methods skip redundant
     * visibility changes.
     */
    boolean isGoTopBtnShown = false;
    boolean isFeedbackBtnShow = false;
    boolean isCartBtnShow = true;
    /**
     * Request parameters that are reused and changed in place across all searches of this view.
     */
    public GoodsSearchParam searchParam = new GoodsSearchParam();
    /**
     * Backing list shared with SearchResultAdapter, which receives this same list object. It holds
     * wares (resultType 1), ads (resultType 4) and inserted add-recommendation cards (resultType
     * -101).
     */
    private List<WareDetailSummary> wareListData = new ArrayList();
    /**
     * Maps each sku to its index at the time it was appended. Inserted add-recommendation cards
     * can shift later positions, which is why setSubscribeStatusBySku checks the sku at that index
     * again.
     */
    private Map<String, Integer> wareSkuMap = new HashMap();
    private int pageType ;
    /**
     * Page that was on top of the navigator at construction time. SearchTracker events are built
     * with it.
     */
    private BasePage mCountBasePage ;
    /**
     * Tracks how long ad rows stay visible, for the impression events sent in
     * stopAdImpressionAndUpload.
     */
    RecyclerExposureTracker impressionRVHelper;
    /**
     * Statistics built from each search result. They supply click parameters and impression maps,
     * and the adapter shares this same instance.
     */
    private WareSearchResultStatistics wareSearchResultStatistics;
    /**
     * Forces the first scroll callback to invalidate span assignments. After that, only scrolling
     * to the top does so.
     */
    private boolean invalidateSpan;
    /**
     * Column gap and outer border in pixels, converted from 10dp and 8dp in the constructor.
     */
    int gap2n;
    int border2n;

    /**
     * Callbacks to the hosting page. onQuantityChanged receives the result total, or -1 when a
     * refresh starts. onResultReady fires for normal results. onNoResult fires when the server
     * returns recommendation data for an empty search.
     */
    public interface OnWareSearchAction {
        void onNoResult(GoodsSearchParam goodsSearchParam, WareRecommendBean wareRecommendBean, String str, WareSearchResultStatistics wareSearchResultStatistics);

        void onQuantityChanged(int i);

        void onResultReady();
    }

    public SearchPageMain(Context context) {
        this(context, null);
    }

    /**
     * Reads the pageType attribute (default 2) and captures the current top page before initView.
     * initView runs last so the tracker, statistics and spacing values already exist when the list
     * is built.
     */
    public SearchPageMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pageType = attrs.getAttributeIntValue(null, "pageType", 2);
        // The top page is cast to BasePage without a check, so the view must be created while a
        // BasePage is on top.
        mCountBasePage = (BasePage) HomePageGotoManager.getInstance().getNavigator().getTopPage();
        impressionRVHelper = new RecyclerExposureTracker();
        wareSearchResultStatistics = new WareSearchResultStatistics();
        invalidateSpan = true;
        gap2n = AndroidUtil.dp2px(context, 10);
        border2n = AndroidUtil.dp2px(context, 8);
        initView();
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    /**
     * Setup order matters: setupWareListView creates headerView, setSortBar then reads the bar
     * views out of it, and setFilterLayout attaches to filterContentLayout.
     */
    private void initView() {
        filterRootLayout.setVisibility(View.GONE);
        // Dragging across the transparent area below the drop-down closes it. Returning false lets
        // the touch continue to the views underneath.
        filterTransLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hideFilterContent();
                }
                return false;
            }
        });
        searchProperty = new PropertySelection();
        dialogView = new CategoryFilterDrawerView(getContext());
        hasMoreData = true;
        setupWareListView();
        setSortBar();
        setFilterLayout();
        setNoDataLayout();
    }

    private void jumpPage(WareDetailSummary item, int position) {
        String strText;
        String strCategoryName;
        // In both branches the page type stays empty. The page name becomes the keyword when there
        // is one and is empty otherwise.
        if (TextUtils.isEmpty(this.searchParam.keyword)) {
            strText = "";
            strCategoryName = strText;
        } else {
            strCategoryName = this.searchParam.keyword;
            strText = "";
        }
        // Click tracking with code "1" for opening a detail page. The add-to-cart path uses "2".
        submitSearchClickStatistics(item.sku, "1", String.valueOf(position));
        BuryPointApi.onElementClick("", "search_enter_wdtail", "", getExtraParams4StatisticsClick(item.sku, position));
        String marketCategory = strCategoryName;
        long proPrice = item.promotionWareVO != null ? item.promotionWareVO.unitProPrice : 0;
        StringBuilder magicPageUrl = new StringBuilder();
        magicPageUrl.append("app://" + (isGroupBuy() ? "DMWareDetailGroupBuyPage" : "DMWareDetailPage")
                + "?@animate=magicmove" + "&sku=" + item.sku + "&magicImageUrl=" + UrlEncoder.escape(item.wareImg)
                + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(item.cornerMarkImgList, ","))
                + "&title=" + UrlEncoder.escape(item.wareName) + "&price=" + proPrice + "&stPageName=" + UrlEncoder.escape(marketCategory)
                + "&stPageType=" + strText + "&pageStoreId=" + item.storeId + "&pageVenderId=" + item.venderId);
        magicPageUrl.append("&priceDisplay=" + UrlEncoder.escape(item.priceDisplay));
        // Group-buy pages also need the group-buy type to load the right detail.
        if (isGroupBuy()) {
            magicPageUrl.append("&groupBuyType=" + groupBuyType);
        }
        GANavigator.getInstance().forward(magicPageUrl.toString());
    }

    /**
     * Serializes the selected options, then sends a click event through SearchTracker. The event
     * carries the brand, current page, sort key, filter context, keyword and the source values
     * from setCountParams.
     */
    private void submitSearchClickStatistics(String sku, String buryPoint, String serialNumber) {
        if (paramsMap == null || paramsMap.size() == 0) {
            params_json = "";
        } else {
            params_json = CommonUtils2.mapToString(paramsMap);
        }
        new SearchTracker(getContext(), mCountBasePage, this.searchParam.brandId, String.valueOf(this.pageNum), this.searchParam.sortKey + "",
                mCountFilter, this.searchParam.keyword, params_json)
                .setSearchSource(mCountScene, mCountcurBussiness, mCountFloor, mBusinessCode, mCountType, mCountPosition)
                .trackSearchClick(sku, buryPoint, serialNumber);
    }

    /**
     * Sends the search page view event. typeResult is "1" for results, "0" for no data or an empty
     * list, "2" for a request error and "3" for a result with server recommendations.
     */
    private void submitSearchPVStatistics(String typeResult) {
        if (paramsMap == null || paramsMap.size() == 0) {
            params_json = "";
        } else {
            params_json = CommonUtils2.mapToString(paramsMap);
        }
        new SearchTracker(getContext(), mCountBasePage, this.searchParam.brandId, String.valueOf(this.pageNum), this.searchParam.sortKey + "",
                mCountFilter, this.searchParam.keyword, params_json)
                .setSearchSource(mCountScene, mCountcurBussiness, mCountFloor, mBusinessCode, mCountType, mCountPosition)
                .trackSearchView(typeResult);
    }

    public View getMagicMoveImage() {
        return this.magicMoveImage;
    }

    /**
     * The retry button repeats the search as a non-filter refresh, so onLoading hides the bar and
     * drops categoryProperty until the new result arrives.
     */
    private void setNoDataLayout() {
        this.mEmptyView.setVisibility(View.VISIBLE);
        this.mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshWareList("", "", false, "");
            }
        });
    }

    /**
     * Takes the bar, its header parent and the header ruler from headerView, then handles the
     * bar's menu, drawer and property actions.
     */
    private void setSortBar() {
        this.barLayout = this.headerView.barLayout;
        this.headerBarParent = this.headerView.barParent;
        this.vHeaderRuler = this.headerView.vRuler;
        this.barLayout.setClickListener(new CategoryFilterBar.ClickListener() {
            @Override
            public void onMenuItemSelected(CategoryFilterMenuItemView menuView) {
                // Tapping the open menu again, or any menu while none is open, toggles the
                // drop-down; tapping a different menu switches to it. With nothing open,
                // isFilterContentLayoutShow is false, so the drop-down opens.
                if (currentFilterMenuView == null || currentFilterMenuView.property.equals(menuView.property)) {
                    if (isFilterContentLayoutShow) {
                        hideFilterContent();
                    } else {
                        showFilterContent(menuView);
                    }
                } else {
                    showFilterContent(menuView);
                }
                // This is set after showFilterContent because that call runs hideFilterContent,
                // which sets the field to null.
                currentFilterMenuView = menuView;
                qSelectBuryPoint(menuView);
            }

            @Override
            public void onSortFilter() {
                // The drop-down is closed first. The drawer opens only when it has items, and its
                // listener is installed again on each open. The enter-select event is sent either
                // way.
                hideFilterContent();
                if (dialogView.hasItems()) {
                    dialogView.setOpListener(new CategoryFilterDrawerView.OpListener() {
                        @Override
                        public void onReset() {
                            // Reset clears every selection and refreshes as a filter request, so
                            // the bar stays visible.
                            filterResetBuryPoint();
                            searchProperty.clearSelection();
                            refreshWareList("", "", true, "");
                        }

                        @Override
                        public void onConfirm() {
                            // Confirm only sends tracking. Each cell tap has already refreshed the
                            // list.
                            filterConfirmBuryPoint();
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
                            BuryPointApi.onElementClick("", "search_confirm", "", params);
                        }

                        @Override
                        public void onCellSelected(Property4BS item, Property4BS child) {
                            filterChildBuryPoint(item, child);
                            // child.checked is the state before the tap: a checked cell is removed
                            // and an unchecked one is added. The actionType sent is
                            // "propertyId:childId".
                            if (child.checked) {
                                searchProperty.removeProperty(item.propertyId, child);
                            } else {
                                searchProperty.setSelectedProperty(item.propertyId, child);
                            }
                            refreshWareList("", "", true, item.propertyId + ":" + child.propertyId);
                        }
                    });
                    dialogView.show();
                }
                enterSelectBuryPoint();
            }

            @Override
            public void onPropertySelected(Property4BS property4bs, Property4BS child) {
                hideFilterContent();
                // Tapping a property that is already selected does nothing. Otherwise all other
                // selections are cleared first, so this single property becomes the only filter.
                if (!child.checked) {
                    searchProperty.clearSelection();
                    searchProperty.setSelectedProperty(property4bs.propertyId, child);
                    refreshWareList("", "", true, property4bs.propertyId + ":" + child.propertyId);
                    //三级类目埋点
                    category3BuryPoint(child);
                }
            }
        });
    }

    /**
     * Fills category_3_id and category_3_Name from the selected child of categoryProperty, or with
     * empty strings when there is no property or no selection. Each tracking helper calls it
     * first.
     */
    private void getCurrentCategoryInfo() {
        if (categoryProperty != null) {
            category_3_id = categoryProperty.getChildSelect() == null ? "" : categoryProperty.getChildSelect().propertyId;
            category_3_Name = categoryProperty.getChildSelect() == null ? "" : categoryProperty.getChildSelect().propertyName;
        } else {
            category_3_id = "";
            category_3_Name = "";
        }
    }

    /**
     * 选择三级类目
     */
    private void category3BuryPoint(Property4BS child) {
        getCurrentCategoryInfo();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_3_id", child.propertyId);
        params.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        params.put("scene", "1");
        // Sent with scene "1". Each tracking helper in this group uses its own scene code.
        BuryPointApi.onElementClick("", "search_thirdcategory_" + child.propertyId, category_3_Name + "", params);
    }

    /**
     * q选展开
     */
    private void qSelectBuryPoint(CategoryFilterMenuItemView menuView) {
        getCurrentCategoryInfo();
        String filterItemId = menuView.getProperty();
        String filterItemName = menuView.getPropertyName();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_3_id", category_3_id);
        params.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        params.put("filter_id", filterItemId);
        params.put("filter_item_id", "");
        params.put("scene", "2");
        BuryPointApi.onElementClick("", "search_qselect_" + category_3_id + "_qselect_" + filterItemId, category_3_Name + "" + filterItemName, params);
    }

    /**
     * 点击进入完成选购
     */
    private void enterSelectBuryPoint() {
        getCurrentCategoryInfo();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_3_id", category_3_id);
        params.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        params.put("scene", "3");
        BuryPointApi.onElementClick("", "search_" + category_3_id + "_enterselect", category_3_Name + "", params);
    }

    /**
     * q选末级选项
     */
    private void qSelectChildBuryPoint(Property4BS child) {
        getCurrentCategoryInfo();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_3_id", category_3_id);
        params.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        params.put("filter_id", currentFilterMenuView.getProperty());
        params.put("filter_item_id", child.propertyId);
        params.put("scene", "5");
        BuryPointApi.onElementClick("", "search_" + category_3_id + "_qselect_" + currentFilterMenuView.getProperty() + "_" + child.propertyId,
                category_3_Name + "" + currentFilterMenuView.getPropertyName() + "_" + child.propertyName, params);
    }

    /**
     *    完成选购勾选
     */
    private void filterChildBuryPoint(Property4BS item, Property4BS child) {
        getCurrentCategoryInfo();

        String praise = child.checked ? "" : "";
        String tvPraiseValue = child.checked ? "" : "";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_3_id", category_3_id);
        params.put("filter_id", item.propertyId);
        params.put("filter_item_id", child.propertyId);
        params.put("status", praise);
        params.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        params.put("scene", "6");
        BuryPointApi.onElementClick("", "search_" + category_3_id + "_select_" + child.propertyId + "" + praise + "",
                category_3_Name + "" + child.propertyName + "" + tvPraiseValue, params);
    }

    /**
     * 完成选购重置
     */
    private void filterResetBuryPoint() {
        getCurrentCategoryInfo();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_3_id", category_3_id);
        params.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        params.put("scene", "7");
        BuryPointApi.onElementClick("", "search_" + category_3_id + "_refresh", category_3_Name + "", params);
    }

    /**
     * 完成选购确认
     */
    private void filterConfirmBuryPoint() {
        getCurrentCategoryInfo();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_3_id", category_3_id);
        params.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        params.put("scene", "8");
        BuryPointApi.onElementClick("", "search_" + category_3_id + "_confirm", category_3_Name + "", params);
    }

    /**
     * Choosing an option in the drop-down adds it under the open menu's property, refreshes as a
     * filter request with "menuProperty:optionId", and always closes the drop-down.
     */
    private void setFilterLayout() {
        this.mOnCategoryLayoutListener = new CategoryFilterMenuContentView.ItemSelectListener() {
            @Override
            public void onItemSelected(Property4BS item, String propertyName) {
                // With no open menu there is no property to file the option under, so only the
                // drop-down is closed.
                if (currentFilterMenuView != null) {
                    qSelectChildBuryPoint(item);
                    searchProperty.setSelectedProperty(currentFilterMenuView.getProperty(), item);
                    refreshWareList("", "", true, currentFilterMenuView.getProperty() + ":" + item.propertyId);
                }
                hideFilterContent();
            }
        };
        filterContentLayout.setOnItemSelectListener(mOnCategoryLayoutListener);
    }

    /**
     * item.checked comes from the promotion view. A checked item is selected with no child, and an
     * unchecked one is removed. The refresh is tagged "category" with source "2" and actionType
     * "propertyId:0".
     */
    private void requestFilterPromotion(Property4BS item) {
        if (item.checked) {
            searchProperty.setSelectedProperty(item.propertyId, null);
        } else {
            searchProperty.removeProperty(item.propertyId, null);
        }
        refreshWareList("category", "2", true, item.propertyId + ":0");
    }

    /**
     * Applies a brand filter with the default sort (key 0, rule 0) as a non-filter refresh tagged
     * "brand".
     */
    private void requestBrand(String brandId) {
        searchParam.brandId = brandId;
        searchParam.sortKey = 0;
        searchParam.sortRule = 0;
        refreshWareList("brand", "2", false, "");
    }

    /**
     * Hides the promotion filter and scrolls the bar back to its start.
     */
    public void resetFilterSortLayout() {
        headerView.setPromotion(false, null, null);
        headerView.scrollBarToStart();
    }

    /**
     * Wraps the adapter in a header and footer adapter. The header occupies adapter position 0,
     * which is why refreshWareList removes items from position 1.
     */
    private void setupWareListView() {
        //adapter
        headerView = new SearchWareListHeaderView(getContext());
        footerView = new ListFooterView(getContext());
        footerView.setBackgroundColor(Color.TRANSPARENT);
        footerView.setTextContent("没有更多商品了...");
        // The footer stays invisible until load more or calcPages shows it.
        footerView.setVisibility(View.INVISIBLE);
        footerView.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 120));

        RecyclerViewUtils.disableItemAnimations(rvWareList);
        // The adapter receives wareListData and the statistics object themselves. Changes made
        // here show up on the next notify.
        mWareListAdapter = new SearchResultAdapter(getContext(), wareListData, pageType, queryType, wareSearchResultStatistics);
        if (!TextUtils.isEmpty(searchParam.keyword)) {
            mWareListAdapter.setKeywordAndProperty(searchParam.keyword, categoryProperty == null ? null : categoryProperty.getChildSelect());
        }
        wrapHeaderFooterAdapter = new HeaderFooterAdapter(getContext(), mWareListAdapter);
        wrapHeaderFooterAdapter.setHeaderView(headerView);
        wrapHeaderFooterAdapter.setFooterView(footerView);

        rvWareList.setAdapter(wrapHeaderFooterAdapter);
        mWareListAdapter.setActionListener(new SearchResultAdapter.OnItemActionListener() {
            @Override
            public void onCountChanged(int type, WareDetailSummary item, int position) {
                // Type 1 is an increase. A normal page adds one unit (source "5", with the
                // keyword), tracks the click with code "2" and a position clamped to 0, and then
                // asks for add-recommendations. Group-buy pages go through GroupCartManager
                // instead.
                if (type == 1) {
                    if (!isGroupBuy()) {
                        ThrdStatisticsAPI.onEvent(getContext(), "ware_list_add_cart");
                        CartManager.getInstance(getContext()).sendAddToCartSimpleReq(item.storeId, item.sku, "", 1, "5", SearchPageMain.this.searchParam.keyword, "1");
                        int clickPosition = position < 0 ? 0 : position;
                        submitSearchClickStatistics(item.sku, "2", String.valueOf(clickPosition));
                        BuryPointApi.onElementClick("", "addcart", "", getExtraParams4StatisticsClick(item.sku, position));
                        // 频率控制
                        SearchPageMain.this.getAddRecWhenClick(position, item);
                    } else {
                        GroupCartManager.getInstance(getContext()).increaseWareSpec(item.venderId, item.storeId, SearchPageMain.this.groupBuyType, "1", item.sku);
                    }
                } else if (type == 2) {
                    if (!isGroupBuy()) {
                        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                            ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                        }
                        CartManager.getInstance(getContext()).sendUpdateCartSimpleReq(item.storeId, item.sku, "", "5", SearchPageMain.this.searchParam.keyword);
                        BuryPointApi.onElementClick("", "putoff", "", getExtraParams4StatisticsClick(item.sku, position));
                    } else {
                        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                            ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                        }
                        GroupCartManager.getInstance(getContext()).decreaseWareSpec(item.venderId, item.storeId, SearchPageMain.this.groupBuyType, "1", item.sku);
                    }
                }
            }

            @Override
            public void onSpecSelected(WareDetailSummary item, int type, String sku, int groupCount) {
                if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                    ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                }
                CartManager.getInstance(getContext()).sendAddToCartSimpleReq(item.storeId, sku, "", groupCount, "5", SearchPageMain.this.searchParam.keyword, "1");


            }

            @Override
            public void onAdClick(SearchResultAd item, int position) {
                if (!StringUtil.isEmpty(item.redirectUrl)) {

                    String eventId = "";
                    String eventName = "";

                    if (item.showPosition == 1) {
                        eventId = "";
                        eventName = "";
                    } else if (item.showPosition == 2) {
                        eventId = "";
                        eventName = "";
                    } else {
                        eventId = "";
                        eventName = "";
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("first_order_no", "" + position);
                    BuryPointApi.onElementClick("", eventId, eventName, map, item.clickTrackUrl);
                    GANavigator.getInstance().forward(item.redirectUrl);
                }
            }
        });

        rvWareList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any change of scroll state closes the drop-down and re-checks where the bar
                // belongs. When scrolling stops, ad exposure is finished without clearing its
                // cache and then restarted, and paging is checked.
                hideFilterContent();
                calcFixedBar();
                invalidateSpanifNeed();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    stopAdImpressionAndUpload(false);
                    startAdImpressionIfCan();
                    int[] range = RecyclerViewUtils.getVisibleRange(recyclerView);
                    // Loads more once the last visible index comes within 5 of the end. For
                    // example, with 40 entries it loads when the last visible index is 35 or more.
                    if (!(wareListData.size() <= 0 || range[1] < wareListData.size() - 5)) {
                        loadMoreIfNeeded();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                calcFixedBar();
                invalidateSpanifNeed();
                int[] range = RecyclerViewUtils.getVisibleRange(recyclerView);
                // The back-to-top button appears once the first visible position is past 10.
                if (range[0] > 10) {
                    showGoTopButton(true);
                } else {
                    showGoTopButton(false);
                }
                // Passes one less than the last visible position, matching the single header row
                // ahead of the data.
                refreshPageIndex(range[1] - 1);
                if (!(wareListData.size() <= 0 || range[1] < wareListData.size() - 5)) {
                    loadMoreIfNeeded();
                }
            }

            // With no more pages it only logs. Without network it shows a toast. Otherwise it
            // starts loading unless a request is already in flight.
            private void loadMoreIfNeeded() {
                if (!hasMoreData) {
                    DMLog.d(TAG, "");
                } else if (NetworkUtil.isNetworkAvailable(getContext())) {
                    if (!isLoading) {
                        loadMoreWareList();
                    }
                } else {
                    ToastUtil.showNoNetTip(getContext());
                }
            }
        });

        mWareListAdapter.setItemClickListener(new SearchResultAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Positions beyond the data, such as the footer, are ignored. Only entries
                        // with resultType 1 open a page: presale wares with a jump URL follow that
                        // URL, and all others open the detail page.
                        if (position < wareListData.size()) {
                            WareDetailSummary item = wareListData.get(position);
                            if (item != null && item.resultType == 1) {
                                if (item.isPreSale() && !StringUtil.isEmpty(item.preSaleJumpUrl)) {
                                    BuryPointApi.onElementClick("", "jump", "", getExtraParams4StatisticsClick(item.sku, position));
                                    GANavigator.getInstance().forward(item.preSaleJumpUrl);
                                } else {
                                    // Stores the picture, name and price views of the clicked row
                                    // so getMagicMoveImage can supply them for the transition
                                    // animation.
                                    magicMoveImage = v.findViewById(R.id.cart_ware_picture_iv);
                                    titleView = (TextView)v.findViewById(R.id.cart_ware_name_tv);
                                    priceView = (TextView)v.findViewById(R.id.cart_ware_price_tv);
                                    SearchPageMain.this.jumpPage(item, position);
                                }
                            }
                        }
                    }
                });
        //回到顶部按钮点击事件
        ivScrollTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toTop();
            }
        });

        // Runs last because setLayoutManager calls into mWareListAdapter, which must already
        // exist.
        setLayoutManager();
    }

    /**
     * 刷新span
     */
    private void invalidateSpanifNeed() {
        boolean isTop = RecyclerViewUtils.isAtTop(rvWareList);
        if (invalidateSpan || isTop) {
            DMLog.d("test.user", "invalidateSpanifNeed : isTop : " + isTop);
            staggeredGridLayoutManager.invalidateSpanAssignments();
            rvWareList.invalidateItemDecorations();
            invalidateSpan = false;
        }
    }

    /**
     * 切换一列/两列布局
     */
    public void switch2N(boolean is2N) {
        this.is2N = is2N;
        setLayoutManager();
        headerView.setBottomPadding(is2N ? gap2n : 0);
        rlContainer.setBackgroundColor(is2N ? Color.parseColor("") : Color.WHITE);
        ivShadow.setVisibility(is2N ? VISIBLE : GONE);
        stopAdImpressionAndUpload(true);
        startAdImpressionIfCan();
    }

    /**
     * Follows the server's showMode only when no mode is stored locally. showMode "2" means two
     * columns, and the change is handed to the top DMWareSearchPage when that page is on top.
     */
    public void switch2NByNetIfNeed(String showMode) {
        // 本地已有显示模式时不跟随服务端切换
        if (!StringUtil.isEmpty(PriberixPrefs.getSearchMode())) {
            return;
        }
        is2N = "2".equals(showMode);

        if (GANavigator.getInstance().getTopPage() != null
                && GANavigator.getInstance().getTopPage() instanceof DMWareSearchPage) {
            ((DMWareSearchPage) GANavigator.getInstance().getTopPage()).switch2n(is2N);
        }


    }

    /**
     * Creates the layout manager once and afterwards only changes its span count. Gap strategy 0
     * is StaggeredGridLayoutManager.GAP_HANDLING_NONE, and item animations are turned off.
     */
    public void setLayoutManager() {
        int spanCount = is2N ? 2 : 1;
        if (staggeredGridLayoutManager == null) {
            staggeredGridLayoutManager = new WrapStaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            rvWareList.setLayoutManager(staggeredGridLayoutManager);
        } else {
            staggeredGridLayoutManager.setSpanCount(spanCount);
        }
        staggeredGridLayoutManager.setGapStrategy(0);
        rvWareList.setItemAnimator(null);

        // All decorations are removed first and the spacing decoration is added back only in
        // two-column mode, so gaps never stack across switches.
        RecyclerViewUtils.removeAllItemDecorations(rvWareList);
        if (is2N) {
            rvWareList.addItemDecoration(new GridSpacingItemDecoration(getContext(), gap2n, border2n));
        }
        mWareListAdapter.setTwoColumn(is2N);
        notifyDatasetChanged(true);
    }

    /**
     * 获取加推
     */
    private void getAddRecWhenClick(int position, WareDetailSummary item) {
        if (addRecLoading) {
            return;
        }
        final String venderId = item.venderId;
        final String storeId = item.storeId;
        final String sku = item.sku;

        // 前后3个位置内已有加推时不再请求
        boolean needAddRec = true;

        int p1 = Math.max(position - 3, 0);
        // The upper bound is the last index. With an empty list it becomes -1 and neither loop
        // runs.
        int p2 = Math.min(position + 3, wareListData.size() - 1);

        for (int i = p1; i <= p2; i++) {
            WareDetailSummary obj = wareListData.get(i);
            if (obj.resultType == -101 && i != position) {
                needAddRec = false;
                break;
            }
        }
        if (!needAddRec) {
            return;
        }

        // 判断是否搜索页
        final boolean isNormalPage = pageType != 2;
        if (mAddRecLoadController != null) {
            mAddRecLoadController.cancel();
        }
        List<String> skuIds = new ArrayList<>();
        // Collects the skus of nearby wares within 5 rows either side, not counting the clicked
        // one. For position 10 that means rows 5 to 15.
        p1 = Math.max(position - 5, 0);
        p2 = Math.min(position + 5, wareListData.size() - 1);
        for (int i = p1; i <= p2; i++) {
            WareDetailSummary obj = wareListData.get(i);
            if (obj.resultType == 1 && i != position) {
                skuIds.add(obj.sku);
            }
        }
        addRecLoading = true;
        mAddRecLoadController = AddRecommendApi.addRecommend(venderId, storeId, sku, skuIds,
                isNormalPage, new RequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        handleAddRecResult((WareAddRecResult) object);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        addRecLoading = false;
                    }

                    // Inserts the card directly after the clicked row, with the same page number
                    // so the page indicator stays consistent. The impression event is sent whether
                    // or not recommendation data came back.
                    public void handleAddRecResult(WareAddRecResult addRecResult) {
                        addRecLoading = false;
                        if (addRecResult.hasRecData()) {
                            WareDetailSummary wd = new WareDetailSummary();
                            wd.resultType = -101;
                            wd.wareAddRecResult = addRecResult;
                            wd.curPageNum = item.curPageNum;
                            // The list may have been cleared by a refresh while the request was
                            // pending, so the insert index is checked against the current size.
                            if (position + 1 <= wareListData.size()) {
                                wareListData.add(position + 1, wd);
                                notifyDatasetChanged();
                            }
                        }

                        HashMap<String, String> extraParamsImpr = new HashMap<>();
                        HashMap<String, String> upperParamsImpr = new HashMap<>();
                        addRecResult.fillMap4SearchImpression(true, sku, extraParamsImpr, upperParamsImpr);
                        BuryPointApi.onSearchImpression("", "", "", extraParamsImpr, upperParamsImpr);
                    }

                    @Override
                    public void onLoading() {

                    }
                });
    }

    /**
     * Delegates to the statistics object. It looks up the click parameters for the sku and its
     * list index.
     */
    private HashMap<String, String> getExtraParams4StatisticsClick(String skuId, int wareSkuMapIndex) {
        return wareSearchResultStatistics.getExtraParams4StatisticsClick(skuId, wareSkuMapIndex);
    }

    public void onFilterMaskClick() {
        hideFilterContent();
    }

    /**
     * Hiding first resets the previous menu's arrow. Then the drop-down is placed and filled with
     * the tapped menu's child properties.
     */
    private void showFilterContent(CategoryFilterMenuItemView menuView) {
        hideFilterContent();
        showFilterLayout();
        menuView.updateArrowDrawable(false);
        filterContentLayout.setVisibility(View.VISIBLE);
        filterContentLayout.setData((List) menuView.property.childProperties);
        this.isFilterContentLayoutShow = true;
    }

    /**
     * Compares the screen y of the header ruler (y1) and the outer ruler (y2). When the header
     * ruler is above, the bar is pinned and the offset is 0. Otherwise the offset is y1 +
     * filterBarHeight - y2; for example, 600 + 120 - 200 gives 520.
     */
    private void showFilterLayout() {
        if (!(this.vHeaderRuler == null || this.vOutRuler == null)) {
            int[] location = new int[2];
            this.vHeaderRuler.getLocationOnScreen(location);
            int y1 = location[1];
            this.vOutRuler.getLocationOnScreen(location);
            int y2 = location[1];
            if (y1 < y2) {
                this.filterMarginTop = 0;
            } else {
                this.filterMarginTop = (y1 + this.filterBarHeight) - y2;
            }
        }
        ViewGroup.LayoutParams layoutParams = this.filterTransLayout.getLayoutParams();
        layoutParams.height = this.filterMarginTop;
        this.filterTransLayout.setLayoutParams(layoutParams);
        this.filterRootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Can be called when nothing is open. It still hides the root and clears the open-menu state.
     */
    public void hideFilterContent() {
        this.filterRootLayout.setVisibility(View.GONE);
        if (this.currentFilterMenuView != null) {
            this.currentFilterMenuView.updateArrowDrawable(true);
            this.currentFilterMenuView = null;
        }
        this.isFilterContentLayoutShow = false;
    }

    /**
     * When the header ruler has scrolled above the outer ruler, the bar moves to the fixed parent.
     * Otherwise it moves back into the header. The move happens only when barInside disagrees with
     * the position.
     */
    public void calcFixedBar() {
        if (!(this.vHeaderRuler == null || this.vOutRuler == null)) {
            int[] location = new int[2];
            this.vHeaderRuler.getLocationOnScreen(location);
            int hy1 = location[1];
            this.vOutRuler.getLocationOnScreen(location);
            int hy2 = location[1];
            if (hy1 < hy2) {
                if (this.barInside) {
                    switchBarParent(false);
                }
            } else if (!this.barInside) {
                switchBarParent(true);
            }
        }
    }

    /**
     * A View can have only one parent, so the bar is removed from its current parent before it is
     * added to the other. The header parent is left INVISIBLE rather than GONE while the bar is
     * pinned, so it keeps its height and the list content does not shift.
     */
    private void switchBarParent(boolean inside) {
        if (inside) {
            this.barInside = true;
            if (this.barLayout.getParent() != null) {
                ViewGroup parent = (ViewGroup) this.barLayout.getParent();
                parent.removeView(this.barLayout);
                parent.setVisibility(View.GONE);
            }
            this.headerBarParent.addView(this.barLayout);
            this.headerBarParent.setVisibility(View.VISIBLE);
            this.fixedBarParent.setVisibility(View.GONE);//fixed bar
            return;
        }
        this.barInside = false;
        if (this.barLayout.getParent() != null) {
            ViewGroup parent = (ViewGroup) this.barLayout.getParent();
            parent.removeView(this.barLayout);
            parent.setVisibility(View.INVISIBLE);
        }
        this.fixedBarParent.addView(this.barLayout);
        this.fixedBarParent.setVisibility(View.VISIBLE);
        this.headerBarParent.setVisibility(View.INVISIBLE);
    }

    /**
     * Besides scrolling, this forces the bar back into the header and hides the button, because no
     * scroll callback may report the new position.
     */
    private void toTop() {
        this.rvWareList.scrollToPosition(0);
        switchBarParent(true);
        showGoTopButton(false);
    }

    /**
     * 刷新列表数据
     */
    public void notifyDatasetChanged() {
        notifyDatasetChanged(false);
    }

    /**
     * 延迟刷新列表数据
     */
    public void notifyDatasetChanged(boolean reloadUI) {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                wrapHeaderFooterAdapter.notifyDataSetChanged();
            }
        }, 0L);
    }

    /**
     * 恢复RecyclerView的状态
     */
    public void rvRestoreInstanceState() {
        if (mRecyclerViewState != null && staggeredGridLayoutManager != null) {
            staggeredGridLayoutManager.onRestoreInstanceState(mRecyclerViewState);
            mRecyclerViewState = null;
        }
    }
    /**
     * 保存RecyclerView的状态
     */
    public void rvSaveInstanceState() {
        if (staggeredGridLayoutManager != null) {
            mRecyclerViewState = staggeredGridLayoutManager.onSaveInstanceState();
        }
    }

    /**
     * Empty keywords are ignored. Any earlier brand filter is cleared. A brand argument becomes
     * "id-0" for the first request (for example "88-0") and is remembered for an optional second
     * request.
     */
    public void onSearchKeywords(String keywords, String searchSource, String brandId, boolean needSecondRequest) {
        if (!TextUtils.isEmpty(keywords)) {
            this.searchParam.keyword = keywords;
            this.searchParam.s = searchSource;
            searchParam.brandId = null;
            if (!StringUtil.isEmpty(brandId)) {
                this.selectedBrandId = brandId;
                this.needSecondRequest = needSecondRequest;
                searchParam.brandId = this.selectedBrandId + "-" + 0;
            }

            refreshWareList("", "", false, "");
        }
    }

    /**
     * Resets to page 1, clears the list and reports the removal starting after the header row,
     * then reports the quantity as -1 and requests page 1 as a refresh.
     */
    private void refreshWareList(String countFilter, String countSearchSource, boolean isFilter, String actionType) {
        this.pageNum = 1;
        int len = this.wareListData.size();
        this.wareListData.clear();
        // len is read before clear so the removed range matches what the adapter showed.
        this.wrapHeaderFooterAdapter.notifyItemRangeRemoved(1, len);
        notifyDatasetChanged();
        showGoodsSearchQuantity(-1);
        requestWareList(true, countFilter, countSearchSource, isFilter, actionType);
    }

    /**
     * The page index is advanced before the request; onError and a null result move it back.
     */
    private void loadMoreWareList() {
        this.pageNum++;
        updateLoadingStatus(true);
        if (this.hasMoreData) {
            requestWareList(false, "page", this.mCountSearchSource, true, "");
        }
    }

    /**
     * True shows the footer with the loading state for hasMoreData. False makes it invisible.
     */
    private void updateLoadingStatus(boolean isLoading) {
        if (isLoading) {
            this.footerView.setVisibility(View.VISIBLE);
            this.footerView.showLoading(this.hasMoreData);
            return;
        }
        this.footerView.setVisibility(View.INVISIBLE);
    }

    /**
     * result true marks an empty list and stops paging. Otherwise the server page info decides:
     * pageNum 2 of pageCount 3 leaves more pages, while 3 of 3 stops. The server total also goes
     * to the host.
     */
    private void calcPages(boolean result, boolean isLoading) {
        boolean z = false;
        if (result) {
            this.hasMoreData = false;
        } else if (this.wareSearchResult == null) {
            this.hasMoreData = false;
        } else if (this.wareSearchResult.pageInfo == null) {
            this.hasMoreData = false;
        } else {
            this.pageNum = this.wareSearchResult.pageInfo.pageNum;
            if (this.pageNum < this.wareSearchResult.pageInfo.pageCount) {
                z = true;
            }
            this.hasMoreData = z;
            showGoodsSearchQuantity(this.wareSearchResult.pageInfo.total);
        }
        updateLoadingStatus(isLoading);
    }

    /**
     * Group-buy mode is any positive groupBuyType set through setStoreIdAndVenderId.
     */
    private boolean isGroupBuy() {
        return groupBuyType > 0;
    }

    /**
     * Records the tracking context, fills searchParam with the page, size, selected options, store
     * info and show mode, and posts it. Group-buy mode wraps the same parameters and posts to the
     * group-buy search URL. The previous request is cancelled first, so a late response from an
     * older query cannot replace newer results.
     */
    private void requestWareList(final boolean isRefresh, String countFilter, String countSearchSource,
                                 final boolean isFilter, String actionType) {
        this.mCountFilter = countFilter;
        this.mCountSearchSource = countSearchSource;
        this.mActionType = actionType;
        this.startTime = System.currentTimeMillis();
        this.searchParam.pageNum = String.valueOf(this.pageNum);
        this.searchParam.pageSize = "20";
        this.searchParam.selectOption = this.searchProperty.toSearchOptions();
        if (paramsMap != null) {
            paramsMap.clear();
        }else {
            paramsMap = new HashMap<String, String>();
        }
        // The map is keyed by propertyId, so when two options share a property only the last one
        // is kept.
        if(this.searchParam.selectOption != null && this.searchParam.selectOption.size() != 0) {
            for (int i = 0; i < this.searchParam.selectOption.size(); i++) {
                paramsMap.put(this.searchParam.selectOption.get(i).propertyId, this.searchParam.selectOption.get(i).childPropertyId);
            }
        }
        this.isLoading = true;
        // When either id is missing, both are replaced with the current store's values, so they
        // always come from the same source.
        if (StringUtil.isEmpty(mStoreId)|| StringUtil.isEmpty(mVenderId)) {
            mStoreId = StoreManager.getInstance().getStoreId();
            mVenderId = StoreManager.getInstance().getVenderId();
        }

        searchParam.queryType = queryType;
        searchParam.storeInfo = CategoryParamsHelper.createParam(mVenderId, mStoreId, mBusinessCode);
        searchParam.from = pageType;

        searchParam.pos = pos;
        searchParam.src = src;

        searchParam.showMode = PriberixPrefs.getSearchMode();

        DMLog.i("CategoryPageMain", "requestWareList() num:" + this.searchParam.pageNum);
        GoodsSearchParam realParam = null;
        if (isGroupBuy()) {
            realParam = new GoodsSearchGroupBuyParam(searchParam, groupBuyType);
        }
        if (mWareListLoadController != null) {
            mWareListLoadController.cancel();
        }
        mWareListLoadController = RequestManager.getInstance().post(
                !isGroupBuy() ? ApiConfig.WareSearchUrls.wareSearchUrl : ApiConfig.GroupCartUrls.searchUrl,
                !isGroupBuy() ? searchParam.toJsonString() : realParam
                        .toJsonString(), WareSearchResult.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        handleSearchResult((WareSearchResult) object);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        // On error the page view is tracked as "2". A failed load more restores
                        // the page index and hides the footer. A failed refresh that leaves
                        // nothing on screen sends an error impression and shows the retry view.
                        submitSearchPVStatistics("2");
                        isLoading = false;
                        if (!isRefresh) {
                            pageNum--;
                            updateLoadingStatus(false);
                        }
                        if (isRefresh && wareListData.isEmpty()) {
                            wareSearchResultStatistics.fillMap4SearchError(refSource, searchParam.keyword, mActionType);
                            submitSearchImpressionError();
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        }
                    }

                    // Applies only to refreshes: it hides the footer and shows the spinner. A
                    // filter refresh keeps the bar visible. A new search hides the bar and drops
                    // categoryProperty so the next result can supply a new one.
                    @Override
                    public void onLoading() {
                        if (isRefresh) {
                            SearchPageMain.this.footerView.setVisibility(View.GONE);
                            setEmptyViewState(EmptyStatus.LOADING);
                            if (isFilter) {
                                SearchPageMain.this.barLayout.setVisibility(View.VISIBLE);
                            } else {
                                SearchPageMain.this.barLayout.setVisibility(View.GONE);
                                SearchPageMain.this.categoryProperty = null;
                            }
                        }
                    }

                    // A null body is treated like an error but tracked as "0". Otherwise the
                    // result is stored, may switch the column mode, and feeds statistics and
                    // impressions before one of three paths runs: redirect, normal result, or
                    // no-result recommendations.
                    public void handleSearchResult(final WareSearchResult data) {
                        isLoading = false;
                        if (data == null) {
                            submitSearchPVStatistics("0");
                            if (!isRefresh) {
                                pageNum--;
                                updateLoadingStatus(false);
                            }
                            if (isRefresh && wareListData.isEmpty()) {
                                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                            }
                        } else {
                            wareSearchResult = data;
                            switch2NByNetIfNeed(wareSearchResult.showMode);
                            wareSearchResultStatistics.fillMap4Search(isRefresh, is2N, wareSearchResult, refSource, searchParam.keyword, mActionType);
                            submitSearchImpression();
                            //意见反馈链接
                            if (!StringUtil.isEmpty(data.feedbackLink)) {
                                feedbackLink = data.feedbackLink;
                            }
                            if (!StringUtil.isEmpty(data.redirectUrl)) {
                                // A redirect URL takes over navigation and nothing else in the
                                // result is applied.
                                Main.getInstance().goWithClearPush("forward", data.redirectUrl);
                                return;
                            } else if (data.noResultData == null
                                    || data.noResultData.resultObject == null
                                    || data.noResultData.resultObject.size() <= 0) {
                                if (mOnWareSearchAction != null) {
                                    mOnWareSearchAction.onResultReady();
                                }
                                if (isRefresh) {
                                    // The first refresh of a brand search is thrown away and
                                    // replaced by a brand-filtered refresh through requestBrand.
                                    // Both flags are cleared, so this happens only once.
                                    if (!StringUtil.isEmpty(selectedBrandId) && needSecondRequest) {
                                        needSecondRequest = false;
                                        requestBrand(selectedBrandId);
                                        selectedBrandId = null;
                                        return;
                                    }
                                    showFeedbackButton(!StringUtil.isEmpty(feedbackLink));
                                    // The category property is taken only from non-filter results.
                                    // The deep copy means changes to the selection do not alter
                                    // the stored result.
                                    if (!isFilter) {
                                        categoryProperty = wareSearchResult.getCategoryProperty();
                                        if (categoryProperty != null) {
                                            categoryProperty = ObjectCloner.deepCopy(categoryProperty);
                                        }
                                    }
                                    // Syncs local selections with what the server reports as
                                    // checked.
                                    searchProperty.setCheckedProperties(wareSearchResult.getPropertyAll());
                                    filterBarHeight = FilterBarHeights.getFilterBarHeight(getContext(), categoryProperty, wareSearchResult);
                                    headerView.setFilterBar(filterBarHeight, categoryProperty, wareSearchResult);
                                    // The pinned bar's parent gets the same height as the header
                                    // bar, so switching parents does not change the bar's size.
                                    ViewGroup.LayoutParams layoutParams = fixedBarParent.getLayoutParams();
                                    layoutParams.height = filterBarHeight;
                                    fixedBarParent.setLayoutParams(layoutParams);
                                    headerView.refreshSortUI();
                                    boolean hasPropertyChecked = wareSearchResult.hasDrawerPropertyChecked();
                                    // The drawer button is shown only when the result has drawer
                                    // properties. Otherwise the drawer data is cleared.
                                    if (wareSearchResult.getPropertyDrawer().size() > 0) {
                                        dialogView.setData(wareSearchResult.getPropertyDrawer());
                                        headerView.setFilterShow(true, hasPropertyChecked);
                                    } else {
                                        dialogView.setData(null);
                                        headerView.setFilterShow(false, hasPropertyChecked);
                                    }
                                    // 完成选购按钮文案跟随服务端返回
                                    if (wareSearchResult.pageInfo != null && dialogView != null) {
                                        dialogView.setConfirmText(wareSearchResult.pageInfo.countTitle);
                                    }
                                    Property4BS promotionProperty = data.getPromotingProperty();
                                    if (promotionProperty != null) {
                                        showFilterCategory(true, promotionProperty, new SearchFilterPromotionView.OnCheckedListener() {
                                            @Override
                                            public void onChecked(Property4BS item) {
                                                requestFilterPromotion(item);
                                            }
                                        });
                                    } else {
                                        showFilterCategory(false, null, null);
                                    }

                                    headerView.setRecallText(wareSearchResult.recallKeyDesc);
                                    // A brand ad is shown when present, and its brandHouseId is
                                    // kept for updateBrandFollow. Otherwise the header shows the
                                    // store ad.
                                    if (wareSearchResult.brandAdData != null) {
                                        brandHouseId = wareSearchResult.brandAdData.brandHouseId;
                                        headerView.setBrandAd(wareSearchResult.brandAdData);
                                    } else {
                                        headerView.setBrandAd((SearchBrandAd) null);
                                        headerView.setPopStoreAd(wareSearchResult.popVenderAD);
                                    }
                                }
                                // Set for every normal result, including later pages.
                                SearchPageMain.this.barLayout.setVisibility(View.VISIBLE);
                                // 商品结果数为0
                                if (wareSearchResult.wareList == null || wareSearchResult.wareList.size() == 0) {
                                    submitSearchPVStatistics("0");
                                    if (isRefresh && wareListData.isEmpty()) {
                                        setEmptyViewState(EmptyStatus.EMPTY);
                                    }
                                    calcPages(true, false);
                                } else {
                                    // Stamps page numbers, shows the list and tracks "1". The page
                                    // indicator appears only when there is more than one page, and
                                    // a refresh resets it to page 1.
                                    fillWarePageInfo(wareSearchResult);
                                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                                    submitSearchPVStatistics("1");
                                    if (wareSearchResult.pageInfo != null && wareSearchResult.pageInfo.pageCount > 1) {
                                        mPageInfoLayout.setVisibility(View.VISIBLE);
                                        mTotalPageTv.setText(String.valueOf(wareSearchResult.pageInfo.pageCount));
                                        if (isRefresh) {
                                            mCurrentPageTv.setText(String.valueOf(1));
                                        }

                                    } else {
                                        mPageInfoLayout.setVisibility(View.GONE);
                                    }
                                    // Makes sure a refresh result replaces the entries rather than
                                    // being appended, even if entries were added after
                                    // refreshWareList cleared the list.
                                    if (isRefresh && !wareListData.isEmpty()) {
                                        wareListData.clear();
                                    }
                                    // Both calls must run before addAll, because they use the
                                    // current list size as the offset for the new entries.
                                    fillSkuMap(wareSearchResult.wareList);
                                    addAdImpressionData(isRefresh, wareListData.size(), wareSearchResult.wareList);
                                    startAdImpressionIfCan();
                                    wareListData.addAll(wareSearchResult.wareList);
                                    if (mWareListAdapter != null) {
                                        mWareListAdapter.setItems(wareListData);
                                        if (!TextUtils.isEmpty(searchParam.keyword)) {
                                            mWareListAdapter.setKeywordAndProperty(
                                                    searchParam.keyword,
                                                    categoryProperty != null ? (categoryProperty.getChildSelect()) : null);
                                        }
                                        notifyDatasetChanged();
                                    }

                                    // The footer stays visible, showing the state for hasMoreData.
                                    // pageNum now holds the server's page number, so page 1
                                    // scrolls to the top.
                                    calcPages(false, true);
                                    if (pageNum == 1) {
                                        toTop();
                                    }
                                    // Shows the coupon dialog only to logged-in users, and only
                                    // when the result carries coupon info.
                                    if(UserManager.getInstance().isLoggedIn() && wareSearchResult.hasCouponInfo()) {
                                        new SearchCouponDialog(getContext(), wareSearchResult, 2).show();
                                    }
                                }
                            }else {
                                // The server returned recommendations for an empty search. The
                                // empty view is shown and the host receives the parameters with
                                // rebuilt store info, the recommendations and the investigate
                                // link.
                                setEmptyViewState(EmptyStatus.EMPTY);
                                searchParam.storeInfo = CategoryParamsHelper.createParam(mVenderId, mStoreId, mBusinessCode);
                                if (mOnWareSearchAction != null) {
                                    mOnWareSearchAction.onNoResult(searchParam, data.noResultData, data.investigateLink, wareSearchResultStatistics);
                                }
                                // 没有搜索结果
                                if (data.noResultData != null && data.noResultData.resultObject.size() > 0) {
                                    submitSearchPVStatistics("3");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Argument order is upper map first, then extra map.
     */
    private void submitSearchImpression() {
        BuryPointApi.onSearchImpression("", "", "", wareSearchResultStatistics.upperParamsImpr, wareSearchResultStatistics.extraParamsImpr);
    }

    /**
     * Error impressions send only the upper map.
     */
    private void submitSearchImpressionError() {
        BuryPointApi.onSearchImpression("", "", "", wareSearchResultStatistics.upperParamsImpr, null);
    }

    /**
     * Records indices offset by the current size; for example, 20 existing entries plus 20 new
     * ones map to 20 through 39. An empty list means a first page, so old entries are dropped.
     */
    private void fillSkuMap(List<WareDetailSummary> wareList) {
        int originSize = wareListData.size();
        if (originSize == 0) {
            wareSkuMap.clear();
        }
        for (int i = 0; i < wareList.size(); i++) {
            WareDetailSummary ware = wareList.get(i);
            wareSkuMap.put(ware.sku, originSize + i);
        }
    }

    /**
     * Updates the subscribe state only when the index is still in range, the entry at that index
     * still has this sku and the entry supports subscribing.
     */
    public void setSubscribeStatusBySku(String sku, String subscribeStatus) {
        if (wareSkuMap.containsKey(sku)) {
            int index = wareSkuMap.get(sku);
            if (index < wareListData.size()) {
                WareDetailSummary summary = wareListData.get(index);
                if (summary.supportSubscribe() && sku.equals(summary.sku)) {
                    summary.setSubscribeStatus(subscribeStatus);
                    notifyDatasetChanged();
                }
            }
        }
    }

    /**
     * 填充商品页码信息
     */
    private void fillWarePageInfo(WareSearchResult searchResult) {
        int curPageNum = this.pageNum;
        if (searchResult.pageInfo != null) {
            curPageNum = searchResult.pageInfo.pageNum;
        }
        for (WareDetailSummary wareDetailSummary : searchResult.wareList) {
            wareDetailSummary.curPageNum = curPageNum;
        }
    }

    /**
     * Ignores ids that do not match the brand ad currently shown.
     */
    public void updateBrandFollow(String brandId, BrandFollowVo brandFollowVo) {
        if (brandHouseId == null || !brandHouseId.equals(brandId)) {
            return;
        }
        headerView.setBrandFollow(brandId, brandFollowVo);
    }

    /**
     * Returns true when an open drawer was closed, letting the caller consume the back press.
     */
    public boolean backPressed() {
        if (this.dialogView == null) {
            return false;
        }
        return this.dialogView.hideIfShown();
    }

    /**
     * The empty view is made visible first and only LOAD_SUCCESS hides it. LOAD_FAILED shows the
     * retry button wired in setNoDataLayout, and EMPTY hides it.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOAD_SUCCESS:
                mEmptyView.hideProgress();
                rvWareList.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mPageInfoLayout.setVisibility(View.GONE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case LOADING:
                mEmptyView.showProgress();
                mPageInfoLayout.setVisibility(View.GONE);
                break;
            case EMPTY:
                mPageInfoLayout.setVisibility(View.GONE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                mEmptyView.setSubContent(getContext().getString(R.string.search_result_empty));
                mEmptyView.adjustMainAndSubContent();
                break;
        }
    }

    /**
     * Does nothing when no host listener is set.
     */
    private void showGoodsSearchQuantity(int quantity) {
        if (this.mOnWareSearchAction != null) {
            this.mOnWareSearchAction.onQuantityChanged(quantity);
        }
    }

    public void setDropAnimTargetView(View view) {
        if (this.mWareListAdapter != null) {
            this.mWareListAdapter.setDropAnchor(view);
        }
    }

    /**
     * Changes visibility only when the requested state differs from the one last applied.
     */
    private void showGoTopButton(boolean show) {
        if (show == this.isGoTopBtnShown) {
            return;
        }
        this.isGoTopBtnShown = show;
        if (this.isGoTopBtnShown) {
            this.ivScrollTop.setVisibility(View.VISIBLE);
            return;
        }
        this.ivScrollTop.setVisibility(View.GONE);
    }

    public void showCartButton(boolean show) {
        if (show == this.isCartBtnShow) {
            return;
        }
        this.isCartBtnShow = show;
        if (this.isCartBtnShow) {
            this.rlFloatCart.setVisibility(View.VISIBLE);
            return;
        }
        this.rlFloatCart.setVisibility(View.GONE);
    }

    /**
     * Group-buy mode and a missing feedback link always hide the button. Otherwise the usual
     * change check applies.
     */
    public void showFeedbackButton(boolean show) {
        if (isGroupBuy()) {
            ivEnterSearchFeedbackPage.setVisibility(View.GONE);
            return;
        }

        if (StringUtil.isEmpty(feedbackLink)) {
            ivEnterSearchFeedbackPage.setVisibility(View.GONE);
            return;
        }
        if (show == isFeedbackBtnShow) {
            return;
        }

        isFeedbackBtnShow = show;
        if (isFeedbackBtnShow) {
            ivEnterSearchFeedbackPage.setVisibility(View.VISIBLE);
        } else {
            ivEnterSearchFeedbackPage.setVisibility(View.GONE);
        }
    }

    private void showFilterCategory(boolean show, Property4BS item, SearchFilterPromotionView.OnCheckedListener listener) {
        headerView.setPromotion(show, item, listener);
    }

    /**
     * Stored values are read by the next requestWareList. The adapter gets the query type and
     * group-buy type now, when it exists.
     */
    public void setStoreIdAndVenderId(String storeId, String venderId, int businessCode, int queryType, int groupBuyType, int pos, int src) {
        this.mStoreId = storeId;
        this.mVenderId = venderId;
        this.mBusinessCode = businessCode;
        this.queryType = queryType;
        this.groupBuyType = groupBuyType;
        this.pos = pos;
        this.src = src;
        if (mWareListAdapter != null) {
            mWareListAdapter.setSourceType(queryType);
        }
        if (mWareListAdapter != null) {
            mWareListAdapter.setSelectedCount(groupBuyType);
        }
    }

    /**
     * Empty scene and type strings are stored as null rather than empty.
     */
    public void setCountParams(String scene, int count_curBussiness, int count_floor, String count_type, int count_position,
                               String refSource) {
        this.mCountScene = StringUtil.isEmpty(scene)? null : scene;
        this.mCountcurBussiness = count_curBussiness;
        this.mCountFloor = count_floor;
        this.mCountType = StringUtil.isEmpty(count_type)? null : count_type;
        this.mCountPosition = count_position;
        this.refSource = refSource;
    }

    public void setOnWareSearchAction(OnWareSearchAction onWareSearchAction) {
        this.mOnWareSearchAction = onWareSearchAction;
    }

    public void actionCartPage() {
        GANavigator.getInstance().forward("app://DMShopcartPage");
    }

    /**
     * Forwards to the link from the last result that had one.
     */
    public void actionSearchFeedbackPage() {
        GANavigator.getInstance().forward(feedbackLink);
    }

    private boolean isScrollToBottom(RecyclerView recyclerView) {
        return RecyclerViewUtils.isAtBottom(recyclerView);
    }

    /**
     * Updates the indicator when the page of the last visible row changes. When the number of
     * digits changes, for example from 9 to 10, a layout pass is posted so the indicator width
     * fits the new text.
     */
    private void refreshPageIndex(int pos) {
        if (pos >= 0 && pos < wareListData.size()) {
            int currentPage = wareListData.get(pos).curPageNum;
            DMLog.d(TAG,"currentPage : " + currentPage);

            if (currentPage != lastRecordPage) {
                // 翻页更新
                mCurrentPageTv.setText(String.valueOf(currentPage));
                if (String.valueOf(currentPage).length() != String.valueOf(lastRecordPage).length()) {
                    DMLog.d(TAG,"");
                    mPageInfoLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mPageInfoLayout.requestLayout();
                            mPageInfoLayout.invalidate();
                        }
                    });
                }

                lastRecordPage = currentPage;
            }
        }
    }

    /**
     * Hides the badge for counts of zero or less. Counts above 99 show "99+".
     */
    public void setCartNum(int cartNum) {
        tvCarNum.setVisibility(cartNum > 0 ? View.VISIBLE : View.GONE);
        if (cartNum > 0 && cartNum <= 99) {
            tvCarNum.setText(String.valueOf(cartNum));
        } else if (cartNum > 99) {
            tvCarNum.setText("99+");
        }
    }

    /**
     * 追加广告展示埋点
     */
    private void addAdImpressionData(boolean isRefresh, int startPos, List<WareDetailSummary> items) {
        List<ExposureItem> adData = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            WareDetailSummary wareDetailSummary = items.get(i);
            if (wareDetailSummary.resultType == 4) {
                adData.add(new ExposureItem(startPos + i, wareDetailSummary));
            }
        }

        if (isRefresh) {
            // reFresh
            stopAdImpressionAndUpload(true);
            impressionRVHelper.setItems(adData);
        } else {
            // continuous
            impressionRVHelper.addItems(adData);
        }

        DMLog.w("test.user", "addAdImpressionData " + adData.size());
    }

    /**
     * Waits 500 ms before checking visible ad rows so the list has laid out the new items.
     */
    public void startAdImpressionIfCan() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                impressionRVHelper.refresh(rvWareList);
                DMLog.w("test.user", "startAdImpressionIfCan " + impressionRVHelper.getItems().size());
            }
        }, 500);
    }

    /**
     * Finishes exposure timing, then sends an impression for each tracked item marked reported.
     * Each event carries its start time, duration, one-based position and show tracking URL.
     */
    public void stopAdImpressionAndUpload(boolean cacheClear) {
        impressionRVHelper.finishExposure(rvWareList, cacheClear);
        DMLog.w("test.user", "stopAdImpressionAndUpload");

        WareDetailSummary wareDetailSummary;
        for (ExposureItem exposureItem : impressionRVHelper.getItems()) {
            if (exposureItem.reported) {
                wareDetailSummary = (WareDetailSummary) exposureItem.data;
                String eventId="";
                String eventName ="";

                if (wareDetailSummary.searchAdvertisement.showPosition == 1) {
                    eventId = "";
                    eventName = "";
                } else if (wareDetailSummary.searchAdvertisement.showPosition == 2) {
                    eventId = "";
                    eventName = "";
                } else {
                    eventId = "";
                    eventName = "";
                }

                Map<String, String> map = new HashMap<>();
                // The position is reported one-based here.
                map.put("first_order_no", "" + (exposureItem.groupPosition + 1));
                BuryPointApi.onElementImpression("", eventId, eventName,
                        "" + exposureItem.startTime, "" + exposureItem.duration, map, wareDetailSummary.searchAdvertisement.showTrackUrl);

                DMLog.w("test.user", "stopAdImpressionAndUpload: pos : " + exposureItem.groupPosition + ",durationMs : " + exposureItem.duration);
            }
        }
    }
}
