/*
 * Loads and shows a paged product list for a category or a keyword search. It builds a
 * GoodsSearchParam from the chosen category, the store and the filter choices, posts it to one of
 * three search endpoints and asks for 20 wares a page. Menu loads, keyword searches, filter taps,
 * the retry button and pull-to-refresh all go through refreshWareList, which resets pageNum to 1;
 * reaching the bottom of the list goes through loadMoreWareList. Both end in requestWareList,
 * whose callbacks update the filter bar, the empty view, the footer and the paging state. The
 * filter bar, its drop-down and the side drawer all write into one PropertySelection, which each
 * request turns into select options. Alongside this it sends click, page-view and impression
 * statistics, times how long ad rows stay visible, inserts add-to-cart recommendation rows and
 * resizes the list for hosts that slide it with a DMMagicScrollView.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.appframework.view.DMMagicScrollView;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.CategoryParamsHelper;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.dto.SearchResultAd;
import com.wm.priberix.business.dto.WareAddRecResult;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareSearchResult;
import com.wm.priberix.business.dto.WareSearchResultStatistics;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.GoodsSearchParam;
import com.wm.priberix.business.tracking.ProductListEvent;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.business.util.ObjectCloner;
import com.wm.priberix.business.util.RecyclerViewUtils;
import com.wm.priberix.pages.category.GoodsSearchPage;
import com.wm.priberix.pages.category.adapter.SearchResultAdapter;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.views.categorypage.AddRecommendApi;
import com.wm.priberix.views.categorypage.FilterBarHeights;
import com.wm.priberix.views.categorypage.PropertySelection;
import com.wm.priberix.views.categorypage.search.SearchFilterPromotionView;
import com.wm.priberix.views.common.ListFooterView;
import com.wm.priberix.views.common.dialog.SearchCouponDialog;
import com.wm.priberix.views.exposure.ExposureItem;
import com.wm.priberix.views.exposure.RecyclerExposureTracker;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.recyclerview.HeaderFooterAdapter;
import com.wm.priberix.views.recyclerview.WrapLinearLayoutManager;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.CategoryRefreshHeader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryPageMain extends XMLView {
    private static final String TAG = CategoryPageMain.class.getSimpleName();
    /**
     * Sent as searchParam.pageSize on every request; whether more pages exist follows the server's
     * pageInfo, see calcPages.
     */
    private static final int PAGE_SIZE = 20;

    private CommonSmartRefreshLayout refreshLayout;
    private ListFooterView footerView;
    private RelativeLayout rlContainer;
    private RecyclerView rvWareList;
    /**
     * One-based number of the last page requested. loadMoreWareList raises it before sending, the
     * error and null-result paths lower it again, and calcPages overwrites it with the server's
     * pageInfo.pageNum.
     */
    private int pageNum = 1;
    /**
     * True from requestWareList until onError or handleSearchResult runs; loadMoreIfNeeded checks
     * it so that scrolling at the bottom does not start a second page request.
     */
    private boolean isLoading = false;
    /**
     * Set to the current time in milliseconds at the start of each requestWareList, and -1 before
     * the first request.
     */
    public long startTime = -1;

    private Classify2 currentSeletedMenu1;
    private Classify3 currentSeletedMenu2;
    /**
     * Null until a refresh with showFilterBar false returns one. The onLoading of such a refresh
     * clears it, and handleSearchResult stores a copy made with ObjectCloner.deepCopy.
     */
    private Property4BS categoryProperty; // 当前显示的分类三
    private GAEmptyView mEmptyView;
    private SearchResultAdapter mWareListAdapter;
    private CategoryFilterBar vBarLayout;
    private View filterRootLayout;
    private CategoryFilterMenuContentView filterContentLayout;
    private CategoryWareListHeaderView headerView;
    private CategoryFilterMenuContentView.ItemSelectListener mOnCategoryLayoutListener;
    private CategoryFilterDrawerView dialogView;
    /**
     * Holds the filter choices from the bar, its drop-down and the drawer. requestWareList turns
     * them into searchParam.selectOption, and after each refresh setCheckedProperties syncs them
     * with the result's properties.
     */
    private PropertySelection searchProperty;
    private ViewGroup rlBarParent;
    /**
     * The bar item whose drop-down is open or was tapped last. hideFilterContent resets it to
     * null, so code that reads it, such as qSelectChildBuryPoint, must run before the drop-down is
     * hidden.
     */
    private CategoryFilterMenuItemView currentFilterMenuView;
    private CategoryRefreshHeader refreshHeader;
    private HeaderFooterAdapter wrapHeaderFooterAdapter;
    /**
     * Whether the drop-down is open; onMenuItemSelected reads it to toggle the drop-down when the
     * same item is tapped again.
     */
    private boolean isFilterContentLayoutShow;
    /**
     * Read from the pageType XML attribute, default 1. Type 1 allows pull-to-refresh and pads the
     * empty view; type 4 disables refresh, uses the CMS search endpoint and may pin
     * promotionTopSku; type 2 turns off forced reporting for recommendation requests.
     */
    private int pageType;

    public GoodsSearchParam searchParam;
    /**
     * Backing list shared with mWareListAdapter. It holds the ware rows of every loaded page in
     * order, plus recommendation rows (resultType -101) inserted after add-to-cart taps.
     */
    private List<WareDetailSummary> wareListData;
    /**
     * Maps a sku to its index in wareListData and is filled by fillSkuMap as pages arrive. Rows
     * inserted later are not recorded here, so an index can go stale; setSubscribeStatusBySku
     * checks each index before using it.
     */
    private Map<String, Integer> wareSkuMap;

    /**
     * Sent as searchParam.queryType and given to the adapter; set by setStoreIdAndVenderId.
     */
    private int queryType = 0;

    /**
     * Store and vender ids for the request; when either one is empty, requestWareList reloads both
     * from StoreManager.
     */
    private String mStoreId;
    private String mVenderId;

    /**
     * Values reported with every click and page-view event: the page that was on top at
     * construction, the filter and search-source tags of the last request, and paramsMap flattened
     * into a string.
     */
    private BasePage mCountBasePage;
    private String mCountFilter = "";
    private String mCountSearchSource = "";
    private String mActionType = "";
    private int mBusinessCode;
    private String params_json = "";
    /**
     * Last non-null search result. calcPages reads its pageInfo, and the filter bar is rebuilt
     * from it after each refresh.
     */
    private WareSearchResult wareSearchResult;

    /**
     * Copied into searchParam on each request; the four-argument setStoreIdAndVenderId sets them
     * to 1 and 0.
     */
    private int pos, src;
    /**
     * When true, requests go to the POP search endpoint, whatever the pageType.
     */
    private boolean isPopCate = false;
    /**
     * True while a pull-to-refresh runs. The old rows stay on screen until the new first page
     * replaces them and the loading state is skipped; each callback path sets the flag back to
     * false.
     */
    private boolean isPulling;

    /**
     * Times how long ad rows (resultType 4) stay visible, keyed by list position.
     */
    RecyclerExposureTracker impressionRVHelper;
    /**
     * Runs the delayed refresh in startAdImpressionIfCan.
     */
    private Handler handler = new Handler();

    /**
     * Maps each property id to its child property id for the current selection. It is rebuilt at
     * each request, flattened into params_json for statistics, and null until the first request.
     */
    private HashMap<String, String> paramsMap;
    /**
     * Handle of the latest list request; requestWareList cancels it before starting a new one.
     */
    private LoadController mWareListLoadController;
    /**
     * Sku from an add-to-cart tap in search results. On type 4 pages it goes into
     * searchParam.sortTopSku on every request; when needAddToCart is set, the next non-empty
     * result also hands it to the adapter, once only.
     */
    private String promotionTopSku;
    private boolean needAddToCart;

    /**
     * Builds the statistics maps for search impressions and supplies the extra parameters for
     * click events.
     */
    private WareSearchResultStatistics wareSearchResultStatistics;

    public CategoryPageMain(Context context) {
        this(context, null);
    }

    public CategoryPageMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads an int attribute named pageType with no namespace; without attributes, as in the
        // one-argument constructor, the view acts as type 1.
        pageType = attrs != null ? attrs.getAttributeIntValue(null, "pageType", 1) : 1;
        searchParam = new GoodsSearchParam();
        wareListData = new ArrayList<>();
        wareSkuMap = new HashMap<>();
        // Statistics are reported against the navigator's top page at construction time, cast to
        // BasePage.
        mCountBasePage = (BasePage) HomePageGotoManager.getInstance().getNavigator().getTopPage();
        impressionRVHelper = new RecyclerExposureTracker();
        wareSearchResultStatistics = new WareSearchResultStatistics();
        // Runs last because setupWareListView hands the list and the statistics object created
        // above to the adapter.
        initView();
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    /**
     * Sets up the list, the bar, the drop-down, the empty view and refresh, in that order.
     * hasMoreData starts true and stays so until the first result's page info says otherwise.
     */
    private void initView() {
        filterRootLayout.setVisibility(View.GONE);
        searchProperty = new PropertySelection();
        dialogView = new CategoryFilterDrawerView(getContext());
        hasMoreData = true;
        setupWareListView();
        setSortBar();
        setFilterLayout();
        setNoDataLayout();
        initRefreshlayout();
    }

    private void initRefreshlayout() {
        // Only type 1 pages get pull-to-refresh, which reloads page 1 and keeps the current
        // filters. Further pages come from the scroll listener, so the layout's own load-more
        // stays off for both types.
        if (pageType == 1) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    isPulling = true;
                    refreshWareList("category", "", true, "");
                }
            });
            refreshHeader = new CategoryRefreshHeader(getContext());
            refreshLayout.setRefreshHeader(refreshHeader);
        } else if (pageType == 4) {
            refreshLayout.setEnableLoadMore(false);
        }
        // Applies the page type's refresh rule once at start; page types other than 1 and 4 leave
        // the layout's setting unchanged.
        enableListViewRefresh(true);
    }

    /**
     * Called with false while the drop-down is open and with true when it closes, so pulling is
     * off over an open drop-down; type 4 stays off either way.
     */
    private void enableListViewRefresh(boolean enable) {
        if (pageType == 1) {
            refreshLayout.setEnableRefresh(enable);
        } else if (pageType == 4) {
            refreshLayout.setEnableRefresh(false);
        }
    }

    private void jumpPage(final WareDetailSummary wareDetailSummary, int position) {
        String pageName = "";
        // This local string hides the int pageType field, so the route's stPageType is this
        // string.
        String pageType = "";
        // A non-empty search keyword is sent as the page name.
        String keyword = searchParam.keyword;
        if (!TextUtils.isEmpty(keyword)) {
            pageName = keyword;
        }
        //埋点
        this.submitCategoryClickStatistics(wareDetailSummary.sku, "1", String.valueOf(position));
        // 条目点击
        BuryPointApi.onElementClick("", "list_enter_wdtail", "", getExtraParams4StatisticsClick(wareDetailSummary.sku, position));
        // The promotion's unit price, or 0 when the ware has no promotion data.
        long price = wareDetailSummary.promotionWareVO != null ? wareDetailSummary.promotionWareVO.unitProPrice : 0;
        GANavigator.getInstance()
            .forward("app://DMWareDetailPage?@animate=magicmove" + "&sku="
                + wareDetailSummary.sku + "&magicImageUrl=" + UrlEncoder.escape(wareDetailSummary.wareImg)
                + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(wareDetailSummary.cornerMarkImgList, ","))
                + "&title=" + UrlEncoder.escape(wareDetailSummary.wareName) + "&price=" + price + "&stPageName="
                + UrlEncoder.escape(pageName) + "&stPageType=" + pageType + "&pageStoreId=" + wareDetailSummary.storeId + "&pageVenderId="
                + wareDetailSummary.venderId + "&priceDisplay=" + UrlEncoder.escape(wareDetailSummary.priceDisplay));

    }

    /**
     * Builds a ProductListEvent from the current search state and sends a list click; callers pass
     * clickType "1" for opening a ware and "2" for add-to-cart.
     */
    private void submitCategoryClickStatistics(String sku, String clickType, String position) {
        String businessCode = "";
        if (searchParam.storeInfo != null) {
            // Appending to an empty string turns the business code into text; without storeInfo
            // the code is reported empty.
            businessCode = businessCode + searchParam.storeInfo.businessCode;
        }
        // Recomputed here so the reported filter string matches the selection of the last request.
        if (paramsMap != null && paramsMap.size() != 0) {
            params_json = CommonUtils2.mapToString(paramsMap);
        } else {
            params_json = "";
        }
        ProductListEvent productListEvent =
            new ProductListEvent(getContext(), mCountBasePage, searchParam.categoryId, businessCode, searchParam.brandId,
                String.valueOf(pageNum), String.valueOf(searchParam.sortKey), mCountSearchSource, mCountFilter,
                params_json);
        productListEvent.listClick(sku, clickType, position);
    }

    /**
     * 上报PV
     */
    public void submitCategoryPVStatistics() {
        // Called from both onError and handleSearchResult, so each response reports one page view,
        // with the same fields as the click event.
        String businessCode = "";
        if (searchParam.storeInfo != null) {
            businessCode = businessCode + searchParam.storeInfo.businessCode;
        }
        if (paramsMap != null && paramsMap.size() != 0) {
            params_json = CommonUtils2.mapToString(paramsMap);
        } else {
            params_json = "";
        }
        ProductListEvent productListEvent =
            new ProductListEvent(getContext(), mCountBasePage, searchParam.categoryId, businessCode, searchParam.brandId,
                String.valueOf(pageNum), String.valueOf(searchParam.sortKey), mCountSearchSource, mCountFilter,
                params_json);
        productListEvent.listPv();
    }

    /**
     * The picture view of the last tapped ware, stored in onItemClick just before the detail page
     * opens; null before any tap.
     */
    public View getMagicMoveImage() {
        return magicMoveImage;
    }

    /**
     * Type 1 pages get 50dp of bottom padding. The retry button reloads page 1 with the bar hidden
     * until the result arrives.
     */
    private void setNoDataLayout() {
        if (pageType == 1) {
            mEmptyView.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 50));
        }
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 重试
                refreshWareList("", "", false, "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Connects the three bar actions: a menu item opens or toggles its drop-down, the filter
     * button opens the drawer, and a category chip selects a single property.
     */
    private void setSortBar() {
        vBarLayout.setClickListener(new CategoryFilterBar.ClickListener() {
            @Override
            public void onMenuItemSelected(CategoryFilterMenuItemView item) {

                if (currentFilterMenuView != null && !currentFilterMenuView.property.equals(item.property)) {
                    showFilterContent(item);
                } else {
                    // 这是一个优化点，如果当次点击的与上次的不同，则只能展开，不能收缩
                    if (isFilterContentLayoutShow) {
                        hideFilterContent();
                    } else {
                        showFilterContent(item);
                    }
                }
                // Stored even after a hide, because hideFilterContent sets it to null; the next
                // tap on the same item then finds the drop-down closed and opens it again.
                currentFilterMenuView = item;
                qSelectBuryPoint(item);
            }

            @Override
            public void onSortFilter() {
                hideFilterContent();
                // The drawer opens only when it holds items, which handleSearchResult sets from
                // the result's drawer properties; the listener is set again each time it opens.
                if (dialogView.hasItems()) {
                    dialogView.setOpListener(new CategoryFilterDrawerView.OpListener() {
                        @Override public void onReset() {
                            filterResetBuryPoint();
                            // Reset drops every selection, including those made from the bar, and
                            // reloads page 1.
                            searchProperty.clearSelection();
                            refreshWareList("", "", true, "");
                        }

                        @Override public void onConfirm() {
                            // Each cell tap already reloads the list, so confirm only reports the
                            // click.
                            filterConfirmBuryPoint();
                        }

                        @Override public void onCellSelected(Property4BS parent, Property4BS child) {
                            filterChildBuryPoint(parent, child);
                            // A checked child is being unchecked, so it is removed; otherwise it
                            // is set under its parent. The reload records parentId:childId as its
                            // action.
                            if (child.checked) {
                                searchProperty.removeProperty(parent.propertyId, child);
                            } else {
                                searchProperty.setSelectedProperty(parent.propertyId, child);
                            }
                            refreshWareList("", "", true, parent.propertyId + ":" + child.propertyId);
                        }
                    });

                    dialogView.show();
                }
                enterSelectBuryPoint();
            }

            @Override
            public void onPropertySelected(Property4BS parent, Property4BS child) {
                hideFilterContent();
                // Tapping a chip that is already checked does nothing; a new chip replaces every
                // current selection, not only those under this parent.
                if (!child.checked) {
                    searchProperty.clearSelection();
                    searchProperty.setSelectedProperty(parent.propertyId, child);
                    refreshWareList("", "", true, parent.propertyId + ":" + child.propertyId);
                    category3BuryPoint(child);
                }
            }
        });
    }

    private String category_2_id;

    private String category_2_Name;

    private String category_3_id;

    private String category_3_Name;

    /**
     * 获取当前分类信息
     */
    private void getCurrentCategoryInfo() {
        // Fills the four category fields that each tracking method reads, so each of them calls
        // this first. A level-1 menu leaves the second-level fields empty, and the third level
        // comes from the checked child of categoryProperty.
        category_2_id = currentSeletedMenu2 == null ? "" : currentSeletedMenu2.categoryId;
        category_2_Name = currentSeletedMenu2 == null ? "" : currentSeletedMenu2.categoryName;
        if (categoryProperty != null) {
            category_3_id =
                (categoryProperty.getChildSelect() == null ? "" : categoryProperty.getChildSelect().propertyId);
            category_3_Name = (categoryProperty.getChildSelect() == null ? "" : categoryProperty.getChildSelect().propertyName);
        } else {
            category_3_id = "";
            category_3_Name = "";
        }
    }

    /**
     * 点击分类三埋点
     */
    private void category3BuryPoint(Property4BS property4BS) {
        // The element id pairs the second-level id with the tapped property, not the stored third
        // level: ids 12 and 34 give category_12_34.
        getCurrentCategoryInfo();

        HashMap<String, String> params = new HashMap<>();
        params.put("category_2_id", category_2_id);
        params.put("category_3_id", property4BS.propertyId);
        params.put("scene", "1");

        BuryPointApi.onElementClick("", "category_" + category_2_id + "_" + property4BS.propertyId,
            category_2_Name + "_" + property4BS.propertyName, params);
    }

    /**
     * 点击筛选（一级筛选）埋点
     */
    private void qSelectBuryPoint(CategoryFilterMenuItemView item) {
        getCurrentCategoryInfo();

        // With category ids 12 and 34 and filter 5, the element id becomes
        // category_12_34_qselect_5.
        String filterId = item.getProperty();
        String filterName = item.getPropertyName();
        HashMap<String, String> params = new HashMap<>();
        params.put("category_2_id", category_2_id);
        params.put("category_3_id", category_3_id);
        params.put("filter_id", filterId);
        params.put("filter_item_id", "");
        params.put("scene", "2");

        BuryPointApi.onElementClick("", "category_" + category_2_id + "_" + category_3_id + "_qselect_" + filterId,
            category_2_Name + "_" + category_3_Name + "" + filterName, params);
    }

    /**
     * 点击筛选进入筛选弹窗埋点
     */
    private void enterSelectBuryPoint() {
        getCurrentCategoryInfo();

        // Each tracking method sends a fixed scene code: 1 for a chip, 2 for a bar item, 3 for
        // opening the drawer, 5 for a drop-down item, 7 for a drawer cell, 8 for reset and 9 for
        // confirm.
        HashMap<String, String> params = new HashMap<>();
        params.put("category_2_id", category_2_id);
        params.put("category_3_id", category_3_id);
        params.put("scene", "3");

        BuryPointApi.onElementClick("", "category_" + category_2_id + "_" + category_3_id + "_enterselect",
            category_2_Name + "_" + category_3_Name + "", params);
    }

    /**
     * 筛选弹窗-重置按钮埋点
     */
    private void filterResetBuryPoint() {
        getCurrentCategoryInfo();

        HashMap<String, String> params = new HashMap<>();
        params.put("category_2_id", category_2_id);
        params.put("category_3_id", category_3_id);
        params.put("scene", "8");

        BuryPointApi.onElementClick("", "category_" + category_2_id + "_" + category_3_id + "_refresh",
            category_2_Name + "_" + category_3_Name + "", params);
    }

    /**
     * 筛选弹窗-确认按钮埋点
     */
    private void filterConfirmBuryPoint() {
        getCurrentCategoryInfo();

        HashMap<String, String> params = new HashMap<>();
        params.put("category_2_id", category_2_id);
        params.put("category_3_id", category_3_id);
        params.put("scene", "9");

        BuryPointApi.onElementClick("", "category_" + category_2_id + "_" + category_3_id + "_confirm",
            category_2_Name + "_" + category_3_Name + "", params);
    }

    /**
     * 筛选弹窗-子属性埋点
     */
    private void filterChildBuryPoint(Property4BS px, Property4BS py) {
        getCurrentCategoryInfo();

        String status = !py.checked ? "" : "";
        String status_name = !py.checked ? "" : "";

        HashMap<String, String> params = new HashMap<>();
        params.put("category_2_id", category_2_id);
        params.put("category_3_id", category_3_id);
        params.put("scene", "7");
        // The parent filter id and the tapped cell id are sent as filter_id and filter_item_id.
        params.put("filter_id", px.propertyId);
        params.put("filter_item_id", py.propertyId);
        params.put("status", status);

        BuryPointApi.onElementClick("",
            "category_" + category_2_id + "_" + category_3_id + "_select_" + py.propertyId + "" + status + "",
            category_2_Name + "_" + category_3_Name + "" + py.propertyName + "" + status_name + "", params);
    }

    /**
     * 一级属性子分类点击事件统计
     */

    private void qSelectChildBuryPoint(Property4BS property4BS) {
        // Takes the filter id and name from currentFilterMenuView, so it must run while the
        // drop-down's item is still current.
        getCurrentCategoryInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("category_2_id", category_2_id);
        params.put("category_3_id", category_3_id);
        params.put("scene", "5");
        params.put("filter_id", currentFilterMenuView.getProperty());
        params.put("filter_item_id", property4BS.propertyId);

        BuryPointApi.onElementClick("",
            "category_" + category_2_id + "_" + category_3_id + "_qselect_" + currentFilterMenuView.getProperty() + "_"
                + property4BS.propertyId,
            category_2_Name + "_" + category_3_Name + "" + currentFilterMenuView.getPropertyName() + "_"
                + property4BS.propertyName,
            params);
    }

    private void setFilterLayout() {
        // A drop-down pick reports the click, adds the property under the open item's id and
        // reloads, all before hideFilterContent sets currentFilterMenuView to null.
        mOnCategoryLayoutListener = new CategoryFilterMenuContentView.ItemSelectListener() {
            @Override
            public void onItemSelected(Property4BS property4BS, String path) {
                qSelectChildBuryPoint(property4BS);
                searchProperty.setSelectedProperty(currentFilterMenuView.getProperty(), property4BS);
                refreshWareList("", "", true,
                    currentFilterMenuView.getProperty() + ":" + property4BS.propertyId);
                hideFilterContent();
            }
        };
        filterContentLayout.setOnItemSelectListener(mOnCategoryLayoutListener);
    }

    /**
     * Called from the promotion header: a checked item adds its property and an unchecked one
     * removes it, both with a null child. The reload records propertyId:0 as its action.
     */
    private void requestFilterPromotion(Property4BS property4BS) {
        if (property4BS.checked) {
            searchProperty.setSelectedProperty(property4BS.propertyId, null);
        } else {
            searchProperty.removeProperty(property4BS.propertyId, null);
        }
        refreshWareList("category", "2", true, property4BS.propertyId + ":0");
    }

    /**
     * Switches to a second-level category. It clears the drop-down, the promotion header and the
     * search fields, reloads page 1 with the bar hidden so the category row is rebuilt from the
     * result, and finally uploads and clears the old list's ad exposures.
     */
    public void loadNewMenu(Classify3 newMenu, int categoryType, boolean sort) {
        currentSeletedMenu1 = null;
        currentSeletedMenu2 = newMenu;

        resetFilterSortLayout();

        resetSearchParam();

        searchParam.categoryId = currentSeletedMenu2.categoryId;
        // Level 2 here; the Classify2 form below sends level 1.
        searchParam.categoryLevel = 2;
        searchParam.categoryType = categoryType;

        vBarLayout.resetUI();
        hideFilterContent();

        refreshWareList("category", "", false, "");
        stopAdImpressionAndUpload(true);
    }

    public void loadNewMenu(Classify2 newMenu, int categoryType, boolean sort) {
        currentSeletedMenu2 = null;
        currentSeletedMenu1 = newMenu;

        resetFilterSortLayout();

        resetSearchParam();

        searchParam.categoryId = currentSeletedMenu1.categoryId;
        // Level 1 for the top-level menu.
        searchParam.categoryLevel = 1;
        searchParam.categoryType = categoryType;

        vBarLayout.resetUI();
        hideFilterContent();

        refreshWareList("category", "", false, "");
        stopAdImpressionAndUpload(true);
    }

    /**
     * Clears category, brand, sort and every filter selection; keyword and globalSelection are
     * left as they are.
     */
    private void resetSearchParam() {
        searchParam.categoryId = "";
        searchParam.categoryLevel = 0;
        searchParam.brandId = "";
        searchParam.sortRule = 0;
        searchParam.sortKey = 0;
        searchProperty.clearSelection();
        searchParam.selectOption = searchProperty.toSearchOptions();
    }

    /**
     * Empties the drop-down, removes the promotion header and scrolls the bar back to its first
     * item.
     */
    public void resetFilterSortLayout() {
        filterContentLayout.clear();
        filterContentLayout.setVisibility(View.VISIBLE);
        headerView.setPromotion(false, null, null);
        vBarLayout.smoothScrollToStart();
    }

    /**
     * Builds the list. The adapter is wrapped with headerView and footerView, item animations are
     * turned off, and listeners handle cart changes, ad taps, spec picks, scrolling and item taps.
     */
    private void setupWareListView() {
        showRVPaddingBottom(true);
        headerView = new CategoryWareListHeaderView(getContext());
        footerView = new ListFooterView(getContext());
        footerView.setTextContent("没有更多商品了...");
        // The footer starts invisible; updateLoadingStatus shows it while pages load or when no
        // more pages remain.
        footerView.setVisibility(View.INVISIBLE);

        RecyclerViewUtils.disableItemAnimations(rvWareList);
        mWareListAdapter = new SearchResultAdapter(getContext(), wareListData, pageType, queryType, wareSearchResultStatistics);
        // Both values are still null here; handleSearchResult sets them again after each page.
        mWareListAdapter.setCategory(currentSeletedMenu2,
            categoryProperty == null ? null : categoryProperty.getChildSelect());
        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWareList.setLayoutManager(layoutManager);

        wrapHeaderFooterAdapter = new HeaderFooterAdapter(getContext(), mWareListAdapter);
        wrapHeaderFooterAdapter.setHeaderView(headerView);
        wrapHeaderFooterAdapter.setFooterView(footerView);
        rvWareList.setAdapter(wrapHeaderFooterAdapter);

        mWareListAdapter.setActionListener(new SearchResultAdapter.OnItemActionListener() {
            @Override
            public void onCountChanged(int from, WareDetailSummary data, int pos) {
                String fromPage = (pageType == 4 ? "" : "");
                // 1: 加入购物车，2: 修改数量
                if (from == 1) {
                    ThrdStatisticsAPI.onEvent(getContext(), "second_category_add_cart");
                    CartManager.getInstance(getContext())
                        .sendAddToCartSimpleReq(data.storeId, data.sku, "", 1, fromPage,
                            searchParam.categoryType + "", "1");
                    // A negative position is reported to the list-click statistics as 0; the
                    // element click and the recommendation request below get the raw position.
                    int clickPos = pos < 0 ? 0 : pos;
                    submitCategoryClickStatistics(data.sku, "2", String.valueOf(clickPos));
                    // 加入购物车
                    BuryPointApi.onElementClick("", "addcart", "", getExtraParams4StatisticsClick(data.sku, pos));

                    // May insert a recommendation row right after this ware once the request
                    // succeeds.
                    getAddRecWhenClick(pos, data);

                } else if (from == 2) {
                    // Shows the top page's loading dialog while the quantity change is sent, when
                    // that page is a BasePage.
                    if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                        ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                    }
                    CartManager.getInstance(getContext())
                        .sendUpdateCartSimpleReq(data.storeId, data.sku, "", fromPage,
                            searchParam.categoryType + "");
                    BuryPointApi.onElementClick("", "putoff", "", getExtraParams4StatisticsClick(data.sku, pos));
                }
            }

            @Override
            public void onAdClick(SearchResultAd wareDetailSummary, int position) {
                // Taps on ads without a redirect URL are ignored.
                if (!StringUtil.isEmpty(wareDetailSummary.redirectUrl)) {
                    HashMap<String, String> extraParamsClick =
                        getExtraParams4StatisticsClick("", position);
                    extraParamsClick.put("", wareDetailSummary.redirectUrl);
                    BuryPointApi
                        .onElementClick("", "list_enter_activity", "分类页_活动入口", extraParamsClick);

                    GANavigator.getInstance().forward(wareDetailSummary.redirectUrl);
                }
            }

            @Override public void onSpecSelected(WareDetailSummary data, int selectedPos, String selectedSku, int num) {
                if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                    ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                }
                CartManager.getInstance(getContext())
                    .sendAddToCartSimpleReq(data.storeId, selectedSku, "", num, "2",
                        searchParam.categoryType + "", "1");
            }
        });

        rvWareList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any change of scroll state closes the drop-down.
                hideFilterContent();

                // When scrolling stops, the ad exposures so far are uploaded without clearing,
                // tracking restarts for the rows now visible, and the next page is requested if
                // the list is at the bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    stopAdImpressionAndUpload(false);
                    startAdImpressionIfCan();
                    if (isScrollToBottom(rvWareList)) {
                        loadMoreIfNeeded();
                    }
                }

            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Also checked while scrolling, so a fling that reaches the bottom loads without
                // waiting for idle; isLoading keeps the two checks from sending twice.
                if (isScrollToBottom(rvWareList)) {
                    loadMoreIfNeeded();
                }

                if (CategoryPageMain.this.scrollDy != 0) {
                    CategoryPageMain.this.scrollDy = 0;
                    EventBus.getDefault().post(new HomeScrollDyEvent(scrollDy));
                }
            }

            // Stops when the last result said there are no more pages, shows a no-network tip when
            // offline, and otherwise loads only when no request is running.
            private void loadMoreIfNeeded() {
                if (!hasMoreData) {
                    DMLog.d(TAG, "");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    ToastUtil.showNoNetTip(getContext());
                    return;
                }
                if (!isLoading) {
                    loadMoreWareList();
                }
            }
        });

        mWareListAdapter.setItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps outside wareListData, or on rows whose resultType is not 1, are ignored
                // here; ads have their own callback.
                if (position < wareListData.size()) {
                    final WareDetailSummary wareDetailSummary = wareListData.get(position);
                    // resultType 1: 商品条目
                    if (wareDetailSummary != null && wareDetailSummary.resultType == 1) {
                        if (wareDetailSummary.isPreSale() && !StringUtil.isEmpty(wareDetailSummary.preSaleJumpUrl)) {
                            //预售商品链接要走外链
                            BuryPointApi.onElementClick("", "jump", "", getExtraParams4StatisticsClick(wareDetailSummary.sku, position));
                            GANavigator.getInstance().forward(wareDetailSummary.preSaleJumpUrl);
                        } else {
                            // The picture, title and price views are stored for the magicmove
                            // transition that the detail route asks for.
                            magicMoveImage = view.findViewById(R.id.cart_ware_picture_iv);
                            titleView = (TextView) view.findViewById(R.id.cart_ware_name_tv);
                            priceView = (TextView) view.findViewById(R.id.cart_ware_price_tv);
                            jumpPage(wareDetailSummary, position);
                        }
                    }
                }
            }
        });
    }

    /**
     * 50dp of bottom padding when shown, none otherwise.
     */
    public void showRVPaddingBottom(boolean show) {
        int padding = show ? AndroidUtil.dp2px(getContext(), 50) : 0;
        rvWareList.setPadding(0, 0, 0, padding);
    }

    /**
     * Set while a recommendation request runs, so an add-to-cart tap in the meantime sends no
     * second request.
     */
    boolean addRecLoading;
    private LoadController mAddRecLoadController;

    /**
     * After an add-to-cart tap, asks for a recommendation row for that ware and inserts it below,
     * unless a request is running or a recommendation row already sits within three rows.
     */
    private void getAddRecWhenClick(final int pos, final WareDetailSummary data) {

        if (addRecLoading) {
            return;
        }

        final String venderId = data.venderId;
        final String storeId = data.storeId;
        final String sku = data.sku;

        // 前后3个范围内已有加购推荐条目（resultType -101），不再请求
        int start = Math.max(pos - 3, 0), end = Math.min(pos + 3, wareListData.size() - 1);
        // For pos 5 in a 20-row list the check covers rows 2 to 8. The clamps keep it between 0
        // and size - 1, and an empty list skips the loop.
        boolean aroundNotHasAddRec = true;
        for (int i = start; i <= end; i++) {
            if (wareListData.get(i).resultType == -101 && i != pos) {
                aroundNotHasAddRec = false;
                break;
            }
        }
        if (!aroundNotHasAddRec) {
            return;
        }

        // Forced reporting is on for every page type except 2.
        boolean isReportForce = pageType != 2;

        // A request left over from an earlier tap is cancelled before the new one starts.
        if (mAddRecLoadController != null) {
            mAddRecLoadController.cancel();
        }

        List<String> otherSkuList = new ArrayList<>();
        // Sends up to five ware rows on each side as context, excluding the tapped row: for pos 5
        // that is rows 0 to 10 except 5, counting only rows with resultType 1.
        int otherStart = Math.max(pos - 5, 0), otherEnd = Math.min(pos + 5, wareListData.size() - 1);
        for (int i = otherStart; i <= otherEnd; i++) {
            WareDetailSummary aroundSummary = wareListData.get(i);
            if (aroundSummary.resultType == 1 && i != pos) {
                otherSkuList.add(aroundSummary.sku);
            }
        }

        addRecLoading = true;

        mAddRecLoadController = AddRecommendApi
            .addRecommend(venderId, storeId, sku, otherSkuList, isReportForce, new RequestListener() {
                @Override
                public void onLoading() {}

                @Override
                public void onSuccess(Object result) {
                    handleAddRecResult((WareAddRecResult) result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    addRecLoading = false;
                }

                public void handleAddRecResult(WareAddRecResult result) {
                    // Cleared on every outcome, in onError as well, so the next tap can request
                    // again.
                    addRecLoading = false;
                    if (result.hasRecData()) {
                        WareDetailSummary wareDetailSummary = new WareDetailSummary();
                        wareDetailSummary.resultType = -101;
                        wareDetailSummary.wareAddRecResult = result;
                        wareDetailSummary.curPageNum = data.curPageNum;
                        // Inserted at pos + 1 only while that index is no larger than the list
                        // size: in a 20-row list, pos 19 appends at index 20. The row keeps the
                        // tapped ware's page number.
                        if (pos + 1 <= wareListData.size()) {
                            wareListData.add(pos + 1, wareDetailSummary);
                            notifyDatasetChanged();
                        }
                    }

                    // Only type 1 pages report the recommendation's impression.
                    if (pageType == 1) {
                        // 加关推曝光埋点
                        HashMap<String, String> upperParams = new HashMap<>();
                        HashMap<String, String> extraParams = new HashMap<>();
                        result.fillMap4SearchImpression(false, sku, upperParams, extraParams);
                        BuryPointApi.onSearchImpression("", "", "", upperParams, extraParams);
                    }
                }
            });
    }

    private HashMap<String, String> getExtraParams4StatisticsClick(String sku, int pos) {
        return wareSearchResultStatistics.getExtraParams4StatisticsClick(sku, pos);
    }

    public void onFilterMaskClick() {
        hideFilterContent();
    }

    /**
     * Closes any open drop-down first so the old item's arrow resets, then fills the drop-down
     * with the item's child properties and turns refresh off.
     */
    private void showFilterContent(CategoryFilterMenuItemView item) {
        hideFilterContent();
        showFilterLayout();
        item.updateArrowDrawable(false);
        filterContentLayout.setVisibility(View.VISIBLE);
        filterContentLayout.setData(item.property.childProperties);
        isFilterContentLayoutShow = true;
    }

    private void showFilterLayout() {
        filterRootLayout.setVisibility(View.VISIBLE);
        enableListViewRefresh(false);
    }

    /**
     * Closing turns refresh back on according to the page type and clears the current item.
     */
    private void hideFilterContent() {
        filterRootLayout.setVisibility(View.GONE);
        if (currentFilterMenuView != null) {
            currentFilterMenuView.updateArrowDrawable(true);
            currentFilterMenuView = null;
        }
        isFilterContentLayoutShow = false;

        enableListViewRefresh(true);
    }

    private void toTop() {
        rvWareList.scrollToPosition(0);
    }

    /**
     * Posts the full adapter refresh with no delay, so it runs on a later turn of the message
     * queue instead of inside the current call.
     */
    public void notifyDatasetChanged() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                wrapHeaderFooterAdapter.notifyDataSetChanged();
            }
        }, 0);
    }

    private static final int PAGE_INDEX_FIRST = 1;
    /**
     * Whether another page may exist. calcPages sets it from the server's pageInfo, and an empty
     * page sets it to false.
     */
    boolean hasMoreData;

    /**
     * 请求第一页数据
     */
    private void refreshWareList(final String countFilter, final String countSearchSource, boolean showFilterBar, String actionType) {
        // A refresh always starts at page 1. Outside a pull, the list is emptied at once and the
        // removal reported from adapter position 1 on; during a pull the old rows stay until
        // handleSearchResult clears them.
        pageNum = PAGE_INDEX_FIRST;
        if (!isPulling) {
            int size = wareListData.size();
            wareListData.clear();
            wrapHeaderFooterAdapter.notifyItemRangeRemoved(1, size);
            notifyDatasetChanged();
        }
        // With isRefresh true, the callbacks replace the list instead of appending to it.
        requestWareList(true, countFilter, countSearchSource, showFilterBar, actionType);
    }

    /**
     * 加载下一页
     */
    private void loadMoreWareList() {
        // pageNum moves ahead before the request and onError or a null result moves it back: 2
        // becomes 3, and after a failure 2 again.
        pageNum += 1;
        updateLoadingStatus(true);
        if (hasMoreData) {
            requestWareList(false, "page", mCountSearchSource, true, "");
        }
    }

    /**
     * 更新底部加载状态
     */
    private void updateLoadingStatus(boolean isLoading) {
        // 正在加载中显示底部加载中，没有更多时显示加载没有更多
        if (isLoading) {
            footerView.setVisibility(ListFooterView.VISIBLE);
            footerView.showLoading(hasMoreData);
        } else {
            footerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 计算并更新总页数
     *
     * @param noMoreData 没有更多数据时不用计算
     */
    private void calcPages(boolean noMoreData, boolean isLoading) {
        // An empty page ends paging. Otherwise the server's page number replaces the local one,
        // and paging goes on while it is below pageCount: page 2 of 3 continues, page 3 of 3
        // stops. Without pageInfo paging stops.
        if (noMoreData) {
            hasMoreData = false;
        } else {
            if (wareSearchResult != null && wareSearchResult.pageInfo != null) {
                pageNum = wareSearchResult.pageInfo.pageNum;
                hasMoreData = pageNum < wareSearchResult.pageInfo.pageCount;
            } else {
                hasMoreData = false;
            }
        }
        updateLoadingStatus(isLoading);
    }

    /**
     * Records the statistics tags, fills searchParam from the page number, selection, store and
     * host settings, cancels the previous request and posts the new one. A refresh replaces the
     * list and rebuilds the filter bar; a next page only appends.
     */
    private void requestWareList(final boolean isRefresh, final String countFilter, final String countSearchSource,
        final boolean showFilterBar, String actionType) {
        mCountFilter = countFilter;
        mCountSearchSource = countSearchSource;
        mActionType = actionType;

        startTime = System.currentTimeMillis();

        searchParam.pageNum = String.valueOf(pageNum);
        searchParam.pageSize = String.valueOf(PAGE_SIZE);
        searchParam.selectOption = searchProperty.toSearchOptions();
        // Rebuilt from the same select options, one child id per property id; a later option for
        // the same property overwrites an earlier one.
        if (paramsMap != null) {
            paramsMap.clear();
        } else {
            paramsMap = new HashMap<>();
        }
        if (searchParam.selectOption != null && searchParam.selectOption.size() != 0) {
            for (int i = 0; i < searchParam.selectOption.size(); i++) {
                paramsMap.put(searchParam.selectOption.get(i).propertyId, searchParam.selectOption.get(i).childPropertyId);
            }
        }
        isLoading = true;

        // Ids set through setStoreIdAndVenderId take precedence; StoreManager fills them only when
        // one is missing.
        if (StringUtil.isEmpty(mStoreId) || StringUtil.isEmpty(mVenderId)) {
            mStoreId = StoreManager.getInstance().getStoreId();
            mVenderId = StoreManager.getInstance().getVenderId();
        }

        searchParam.queryType = queryType;
        searchParam.storeInfo = CategoryParamsHelper.createParam(mVenderId, mStoreId, mBusinessCode);
        searchParam.from = pageType;
        searchParam.pos = pos;
        searchParam.src = src;
        // 记录请求次序
        DMLog.i("CategoryPageMain", "requestWareList() num:" + searchParam.pageNum);

        //来自搜索结果中，更具加车点击的商品id，悬顶显示
        if (pageType == 4 && !StringUtil.isEmpty(promotionTopSku)) {
            searchParam.sortTopSku = new ArrayList<>();
            searchParam.sortTopSku.add(promotionTopSku);
        } else {
            searchParam.sortTopSku = null;
        }

        if (mWareListLoadController != null) {
            mWareListLoadController.cancel();
        }
        // The POP endpoint wins when isPopCate is set; otherwise type 4 pages use the CMS endpoint
        // and every other type uses the standard search.
        String url = isPopCate ? ApiEndpoints.PopWareSearchUrls.popWareSearchUrl :
            (pageType == 4 ? ApiEndpoints.CmsWareSearchUrls.cmsWareSearchUrl :
                ApiEndpoints.WareSearchUrls.wareSearchUrl);

        mWareListLoadController = RequestManager.getInstance().post(url, searchParam.toJsonString(),
            WareSearchResult.class, new RequestListener() {
                @Override public void onLoading() {
                    // For a refresh, onLoading hides the footer and shows the loading state,
                    // unless a pull is running, and shows or hides the bar as the caller asked.
                    if (isRefresh) {
                        footerView.setVisibility(ListFooterView.GONE);
                        if (!isPulling) {
                            setEmptyViewState(EmptyStatus.LOADING);
                        }
                        if (showFilterBar) {
                            vBarLayout.setVisibility(View.VISIBLE);
                        } else {
                            vBarLayout.setVisibility(View.GONE);
                            // With the bar hidden, categoryProperty is dropped so that
                            // handleSearchResult takes a new one from the result.
                            categoryProperty = null;
                        }
                    }
                }

                @Override public void onError(String errorCode, String errorMessage) {
                    submitCategoryPVStatistics();
                    isLoading = false;
                    // Only a failed next page rolls pageNum back; a refresh stays at 1.
                    if (!isRefresh) {
                        pageNum--;
                    }
                    if (isPulling) {
                        isPulling = false;
                        refreshLayout.finishRefresh();
                    }
                    // The failure view shows only when a refresh leaves no rows; a failed next
                    // page, or a failed pull with old rows still in place, keeps the current list.
                    if (isRefresh && wareListData.isEmpty()) {
                        wareSearchResultStatistics.fillMap4SearchErrorCate(mActionType, searchParam.categoryId);
                        submitSearchImpressionError();
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }
                }

                @Override public void onSuccess(Object result) {
                    handleSearchResult((WareSearchResult) result);
                }

                public void handleSearchResult(WareSearchResult result) {
                    // The page view is reported first, even for a null result.
                    submitCategoryPVStatistics();
                    isLoading = false;
                    if (isPulling) {
                        refreshLayout.finishRefresh();
                    }
                    boolean noData;
                    // A null result is handled like a failure: a next page rolls back, and a
                    // refresh that left the list empty shows the failure view.
                    if (result == null) {
                        if (!isRefresh) {
                            pageNum--;
                        }
                        if (isRefresh && wareListData.isEmpty()) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        }
                        isPulling = false;
                        return;
                    }
                    // 记录数据
                    wareSearchResult = result;
                    // Only refreshes update the hit count, and only when a search page was set.
                    if (isRefresh && goodsSearchPage != null && result.pageInfo != null) {
                        goodsSearchPage.showSearchQuantity(result.pageInfo.total);
                    }
                    wareSearchResultStatistics.fillMap4SearchCate(isRefresh, wareSearchResult, mActionType, searchParam.categoryId);
                    submitSearchImpression();
                    // 筛选
                    if (isRefresh) {
                        // The category property is taken from the result only on refreshes that
                        // hid the bar (menu loads, searches, retry); filter-driven refreshes keep
                        // the one already held.
                        if (!showFilterBar) {
                            categoryProperty = wareSearchResult.getCategoryProperty();
                            if (categoryProperty != null) {
                                categoryProperty = ObjectCloner.deepCopy(categoryProperty);
                            }
                        }
                        searchProperty.setCheckedProperties(wareSearchResult.getPropertyAll());
                        // The bar height depends on which rows the result needs; setFilterBar
                        // applies it before the rows are filled.
                        filterBarHeight = FilterBarHeights.getFilterBarHeight(getContext(), categoryProperty, wareSearchResult);
                        setFilterBar(filterBarHeight, categoryProperty, wareSearchResult);
                        vBarLayout.refreshSortUIByState();
                        boolean hasChecked = wareSearchResult.hasDrawerPropertyChecked();
                        // The drawer gets the result's drawer properties, or null when there are
                        // none; the bar shows the filter button only in the first case.
                        if (wareSearchResult.getPropertyDrawer().size() > 0) {
                            dialogView.setData(wareSearchResult.getPropertyDrawer());
                            vBarLayout.switchFilterShow(true, hasChecked);
                        } else {
                            dialogView.setData(null);
                            vBarLayout.switchFilterShow(false, hasChecked);
                        }

                        // A promoting property shows a header whose check changes go through
                        // requestFilterPromotion; without one the header is removed.
                        Property4BS promotionProperty = result.getPromotingProperty();
                        if (promotionProperty != null) {
                            showFilterCategory(true, promotionProperty,
                                new SearchFilterPromotionView.OnCheckedListener() {
                                    @Override
                                    public void onChecked(Property4BS item) {
                                        requestFilterPromotion(item);
                                    }
                                });
                        } else {
                            showFilterCategory(false, null, null);
                        }
                        if (wareSearchResult.pageInfo != null && dialogView != null) {
                            dialogView.setConfirmText(wareSearchResult.pageInfo.countTitle);
                        }
                    }
                    // The bar is shown after every non-null result, including next pages and empty
                    // results.
                    vBarLayout.setVisibility(View.VISIBLE);
                    noData = (wareSearchResult.wareList == null || wareSearchResult.wareList.size() == 0);
                    if (noData) {
                        if (isRefresh) {
                            // An empty refresh shows the empty view only when no rows remain, so
                            // during a pull the old rows stay visible.
                            if (wareListData.isEmpty()) {
                                setEmptyViewState(EmptyStatus.EMPTY);
                            }
                        }
                        isPulling = false;
                        calcPages(true, false);
                        return;
                    } else {
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    }

                    // Refresh results replace the rows here; during a pull, this is where the old
                    // rows go.
                    if (isRefresh && !wareListData.isEmpty()) {
                        wareListData.clear();
                    }
                    // Both calls run before addAll, so the current size is the index of the first
                    // new row: with 20 rows loaded, the next page's skus map to 20 to 39 and its
                    // ads are tracked at those positions.
                    fillSkuMap(wareSearchResult.wareList);
                    addAdImpressionData(isRefresh, wareListData.size(), wareSearchResult.wareList);
                    startAdImpressionIfCan();
                    wareListData.addAll(wareSearchResult.wareList);
                    if (mWareListAdapter != null) {
                        mWareListAdapter.setItems(wareListData);
                        notifyDatasetChanged();
                        mWareListAdapter.setCategory(currentSeletedMenu2,
                            categoryProperty == null ? null : categoryProperty.getChildSelect());
                        // needAddToCart is consumed once, so only the first non-empty result after
                        // setPromotionTopSku passes the sku to the adapter.
                        if (needAddToCart) {
                            needAddToCart = false;
                            mWareListAdapter.setKeyword(promotionTopSku);
                        }
                    }

                    // 计算页数
                    calcPages(false, true);

                    // calcPages just above leaves the footer visible, loading while pages remain
                    // and showing the no-more text on the last page. It may also replace pageNum
                    // with the server's number, which then decides whether the list jumps to its
                    // top.
                    if (pageNum == PAGE_INDEX_FIRST) {
                        toTop();
                    }
                    isPulling = false;

                    //优惠券弹框
                    if (UserManager.getInstance().isLoggedIn() && wareSearchResult.hasCouponInfo()) {
                        // Shown after each non-empty result, next pages included, when the user is
                        // logged in and the result carries coupon info.
                        new SearchCouponDialog(getContext(), wareSearchResult, 1).show();
                    }
                }
            });
    }

    private void submitSearchImpression() {
        // Sends the impression maps that fillMap4SearchCate has just filled.
        BuryPointApi.onSearchImpression("", "", "", wareSearchResultStatistics.upperParamsImpr, wareSearchResultStatistics.extraParamsImpr);
    }

    private void submitSearchImpressionError() {
        // On failure only the upper map is sent; the extra map is passed as null.
        BuryPointApi.onSearchImpression("", "", "", wareSearchResultStatistics.upperParamsImpr, null);
    }

    /**
     * The map is cleared only when the list is empty, which is the case for a first page or a
     * refresh after clearing.
     */
    private void fillSkuMap(List<WareDetailSummary> wareList) {
        int index = wareListData.size();
        if (index == 0) {
            wareSkuMap.clear();
        }
        for (int i = 0; i < wareList.size(); i++) {
            WareDetailSummary item = wareList.get(i);
            wareSkuMap.put(item.sku, (index + i));
        }
    }

    /**
     * Finds the sku's stored index and updates only when that row is still inside the list, holds
     * the same sku and supports subscription; the checks cover indices that no longer match, as
     * after a recommendation row is inserted above.
     */
    public void setSubscribeStatusBySku(String sku, String status) {
        if (wareSkuMap.containsKey(sku)) {
            int pos = wareSkuMap.get(sku);
            if (pos < wareListData.size()) {
                WareDetailSummary item = wareListData.get(pos);
                if (item.supportSubscribe() && sku.equals(item.sku)) {
                    item.setSubscribeStatus(status);
                    notifyDatasetChanged();
                }
            }
        }
    }

    /**
     * True only when the drawer was showing and has been closed, so the host can consume the back
     * press.
     */
    public boolean backPressed() {
        return dialogView != null && dialogView.hideIfShown();
    }

    public boolean isPulling() {
        return isPulling;
    }

    /**
     * Every state first makes the view visible; only LOAD_SUCCESS then hides it and shows the
     * list. LOAD_FAILED shows the retry button and EMPTY hides it.
     */
    private void setEmptyViewState(EmptyStatus state) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (state) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mEmptyView.hideProgress();
                rvWareList.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                mEmptyView.setSubContent(getContext().getString(R.string.category_empty_null_sub_tip));
                mEmptyView.adjustMainAndSubContent();
                break;
            default:
                break;
        }
    }

    /**
     * The header shows the promotion row only when show is true; the property and listener are
     * passed as given.
     */
    private void showFilterCategory(boolean show, Property4BS fourthProperty,
        SearchFilterPromotionView.OnCheckedListener listener) {
        headerView.setPromotion(show, fourthProperty, listener);
    }

    /**
     * Stores the ids and types for the next request without sending one; pos and src are reset to
     * 1 and 0, which the six-argument form then overrides.
     */
    public void setStoreIdAndVenderId(String storeId, String venderId, int businessCode, int queryType) {
        mStoreId = storeId;
        mVenderId = venderId;
        mBusinessCode = businessCode;
        this.queryType = queryType;
        //赋值上报所需字段
        this.pos = 1;
        this.src = 0;
        // The adapter was created with the queryType held at construction, so it is told the new
        // value here.
        if (mWareListAdapter != null) {
            mWareListAdapter.setSourceType(queryType);
        }
    }

    public void setIsPopCate(boolean isPopCate) {
        this.isPopCate = isPopCate;
    }

    /**
     * 搜索结果点加车，跳转后跳转回此页后悬顶显示列表
     */
    public void setPromotionTopSku(String promotionTopSku, boolean needAddToCart) {
        this.promotionTopSku = promotionTopSku;
        this.needAddToCart = needAddToCart;
    }

    public void setDropAnimTargetView(View targetView) {
        if (mWareListAdapter != null) {
            mWareListAdapter.setDropAnchor(targetView);
        }
    }

    private GANavigator navigator;
    private GoodsSearchPage goodsSearchPage;

    public void setNavigator(GANavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * The page whose bar shows the hit count of each new keyword search.
     */
    public void setGoodsSearchPage(GoodsSearchPage goodsSearchPage) {
        this.goodsSearchPage = goodsSearchPage;
    }

    /**
     * Searches the keyword from its first page, with filters and sort cleared; isGlobalSearch
     * searches the global selection.
     */
    public void onSearchKeywords(String keywords, boolean isGlobalSearch) {
        // Layout and search fields are cleared before the keyword is set, because resetSearchParam
        // does not touch the keyword.
        resetFilterSortLayout();
        resetSearchParam();
        searchParam.keyword = keywords;
        searchParam.globalSelection = isGlobalSearch;
        // Refreshes with the bar hidden, so the category row comes from the search result and the
        // hit count is updated.
        refreshWareList("search", "", false, "");
    }

    private int filterBarHeight;
    public View titleView;
    public View priceView;
    private View magicMoveImage;
    private int scrollDy;

    /**
     * Sets the bar container to the computed height, then shows the category row and the filter
     * row according to the result.
     */
    public void setFilterBar(int filterBarHeight, Property4BS categoryProperty, WareSearchResult wareSearchResult) {
        ViewGroup.LayoutParams layoutParams = rlBarParent.getLayoutParams();
        layoutParams.height = filterBarHeight;
        rlBarParent.setLayoutParams(layoutParams);
        // The result chooses the property to show, given the current one; null hides the category
        // row.
        Property4BS property = wareSearchResult.getCategoryProperty(categoryProperty);
        if (property != null) {
            vBarLayout.showCategory(true);
            vBarLayout.updateCategoryProperty(property);
        } else {
            vBarLayout.showCategory(false);
        }
        // The filter row shows when the result has menu properties or drawer properties; only the
        // menu properties fill the bar.
        if (wareSearchResult.showPropertyMenu() || wareSearchResult.showPropertyDrawer()) {
            vBarLayout.showFilterMenu(true);
            vBarLayout.updateProperties(wareSearchResult.getPropertyMenu());
        } else {
            vBarLayout.showFilterMenu(false);
        }
    }

    private boolean isScrollToBottom(RecyclerView mRecyclerView) {
        return RecyclerViewUtils.isAtBottom(mRecyclerView);
    }

    /**
     * Records the ad rows (resultType 4) of a new page at their positions in the whole list,
     * starting at startPos.
     */
    private void addAdImpressionData(boolean isFirstPage, int startPos, List<WareDetailSummary> wareListData) {
        List<ExposureItem> items = new ArrayList<>();
        for (int i = 0; i < wareListData.size(); i++) {
            WareDetailSummary wareDetailSummary = wareListData.get(i);
            // resultType 4: 广告条目
            if (wareDetailSummary.resultType == 4) {
                items.add(new ExposureItem(startPos + i, wareDetailSummary));
            }
        }
        // A first page uploads and clears the old exposures before it replaces the tracked items;
        // a next page adds to them.
        if (isFirstPage) {
            stopAdImpressionAndUpload(true);
            impressionRVHelper.setItems(items);
        } else {
            impressionRVHelper.addItems(items);
        }
        DMLog.w("rui.zhang", "addAdImpressionData " + items.size());
    }

    public void startAdImpressionIfCan() {
        // The tracker measures the visible rows half a second after the call.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                impressionRVHelper.refresh(rvWareList);
                DMLog.w("rui.zhang", "startAdImpressionIfCan " + impressionRVHelper.getItems().size());
            }
        }, 500);
    }

    /**
     * Ends the exposures running on the list, optionally clearing all tracked data, then sends one
     * impression per item the tracker marked as reported.
     */
    public void stopAdImpressionAndUpload(boolean clearAllData) {
        impressionRVHelper.finishExposure(rvWareList, clearAllData);
        DMLog.w("rui.zhang", "stopAdImpressionAndUpload");
        List<ExposureItem> items = impressionRVHelper.getItems();
        for (ExposureItem exposureItem : items) {
            // Each report carries the position, start time, duration and the ad's show-tracking
            // URL.
            if (exposureItem.reported) {
                WareDetailSummary wareDetailSummary = (WareDetailSummary) exposureItem.data;
                // 条目曝光
                BuryPointApi.onElementImpression("", "list_banner_" + exposureItem.groupPosition + "_1",
                    exposureItem.groupPosition + "_1", exposureItem.startTime + "", exposureItem.duration + "",
                    null, wareDetailSummary.searchAdvertisement.showTrackUrl);
                DMLog.w("rui.zhang",
                    "stopAdImpressionAndUpload: pos : " + exposureItem.groupPosition + ",durationMs : " + exposureItem.duration);
            }
        }
    }

    // The older category pages (CategoryPageV1Old, DMNearByCategoryPage) slide the menu and this
    // list between two states with a DMMagicScrollView; these are the calls they make.
    private DMMagicScrollView dmMagicScrollView;
    /**
     * Holds the last rate passed to updateScrollRate, starting at 1.
     */
    private float scrollRate = 1f;

    public void setDmMagicScrollView(DMMagicScrollView scrollView) {
        this.dmMagicScrollView = scrollView;
    }

    /**
     * Lays the ware list out again, then lets the scroll view record both of its states anew.
     */
    public void layoutWareList() {
        rvWareList.requestLayout();
        if (dmMagicScrollView != null) {
            dmMagicScrollView.requestLayout();
        }
    }

    /**
     * The right state (menu shown): the page has set this view's margin and width; the list takes
     * that width.
     */
    public void setRightLayoutParams() {
        // Passes this view's own layout width with height 0, so only the list width changes;
        // setLeftLayoutParams does the same.
        setWareListSize(getLayoutParams().width, 0);
    }

    /**
     * The left state (no menu): the list takes the full width the page has set on this view.
     */
    public void setLeftLayoutParams() {
        setWareListSize(getLayoutParams().width, 0);
    }

    /**
     * The scroll view's rate: 0 at the left state, 1 at the right one.
     */
    public void updateScrollRate(float rate) {
        this.scrollRate = rate;
    }

    /**
     * Sets the ware list's width (and height, when above 0) once the running layout pass is over.
     */
    public void delaySetSize(final int width, final int height) {
        // Posted so the size is set on a later turn of the message queue instead of during the
        // current call.
        post(new Runnable() {
            @Override
            public void run() {
                setWareListSize(width, height);
            }
        });
    }

    /**
     * Nothing changes when the list has no layout params; a height of 0 or less keeps the current
     * height.
     */
    private void setWareListSize(int width, int height) {
        ViewGroup.LayoutParams params = rvWareList.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        if (height > 0) {
            params.height = height;
        }
        rvWareList.setLayoutParams(params);
    }

    /**
     * Clears the list the same way a non-pull refresh does, but sends no request.
     */
    public void clearWareList() {
        int size = wareListData.size();
        wareListData.clear();
        wrapHeaderFooterAdapter.notifyItemRangeRemoved(1, size);
        notifyDatasetChanged();
    }

    /**
     * True when the list cannot scroll further up, that is, when it is at its top.
     */
    public boolean isListViewScrolledTop() {
        return !rvWareList.canScrollVertically(-1);
    }

    /**
     * As the four-argument form, with the position and source the page reports its list under.
     */
    public void setStoreIdAndVenderId(String storeId, String venderId, int businessCode, int pos, int src, int queryType) {
        // Delegates first, because the four-argument form resets pos and src to 1 and 0.
        setStoreIdAndVenderId(storeId, venderId, businessCode, queryType);
        this.pos = pos;
        this.src = src;
    }
}
