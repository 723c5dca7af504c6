/*
 * Shows a category's product list: a ListView with a filter and sort header, a dropdown filter
 * panel, a filter drawer, pull-to-refresh and scroll paging. Choosing a menu, changing a filter,
 * tapping retry or pulling the list all call refreshWareList, which resets pageNum to 1 and calls
 * requestWareList. Scrolling near the end calls loadMoreWareList instead. requestWareList fills
 * the shared searchParam from searchProperty, the store ids and the page state. Its callback
 * rebuilds the header filters on a refresh, appends wares, updates mTotalCount and totalPages, and
 * sets the empty-view state. Most user actions also send tracking events built from the current
 * category fields.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.gabridge.page.XMLView;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.business.constants.StoreInfoFactory;
import com.wm.priberix.business.databury.DataBuryTracker;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareSearchResult;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.RequestController;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.GoodsSearchParam;
import com.wm.priberix.business.prefs.CidUtils;
import com.wm.priberix.business.stat.StatUtils;
import com.wm.priberix.business.stat.report.CategoryStatReporter;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.ClickUtil;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.GuideViewHelper;
import com.wm.priberix.business.util.LogUtils;
import com.wm.priberix.business.util.PropertyCopyUtil;
import com.wm.priberix.business.util.ScrollStateManager;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.pages.category.CategoryAdapterListener;
import com.wm.priberix.pages.category.adapter.CategoryWareListAdapter;
import com.wm.priberix.pages.guide.SearchDeliveryGuideView;
import com.wm.priberix.pages.home.storeaddr.manager.StoreAddressManager;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.categorypage.FilterBarHeights;
import com.wm.priberix.views.categorypage.SearchPropertyManager;
import com.wm.priberix.views.categorypage.search.SearchFilterPromotionView;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.dialog.CouponDialog;
import com.wm.priberix.views.homepage.HomePageManager;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.CategoryRefreshHeader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the list state shared between the request callback and the scroll listener: wareListData,
 * pageNum, totalPages, mTotalCount, isLoading and isPulling.
 */
public class CategoryPageMainV1 extends XMLView {
    private static final String TAG = CategoryPageMainV1.class.getSimpleName();
    // 挂载的view Parent
    private ViewGroup fixedBarParent;
    /**
     * Holds the sort bar when it sits inside the list header; switchBarParent moves barLayout
     * between this and fixedBarParent.
     */
    private ViewGroup headerBarParent;

    private View filterRootLayout;
    private View filterTransLayout;
    private CategoryFilterMenuContentView filterContentLayout;
    private CategoryFilterBar barLayout;
    private View vOutRuler;
    private View vHeaderRuler;
    private ListView rwWareList;
    private EmptyView mEmptyView;
    private CategoryWareListAdapter mWareListAdapter;
    private TextView mNomoreItems;
    private CategoryFilterMenuItemView currentFilterMenuView;
    private NetImageView loadingGifView;
    private CategoryWareListHeaderView wareListHeaderView;
    private boolean isPulling;
    private CommonSmartRefreshLayout refreshLayout;
    private CategoryRefreshHeader refreshHeader;
    private SearchPropertyManager searchProperty;//记录过滤条件(筛选后返回的过滤条件)
    /**
     * A single instance reused by every request; resetSearchParam and requestWareList overwrite
     * its fields in place rather than creating a new one.
     */
    public GoodsSearchParam searchParam;//搜索参数
    private CategoryFilterDrawerView dialogView;
    private RelativeLayout rlContainer;
    private static final int PAGE_SIZE = 20;
    /**
     * Read from the XML attribute "pageType" and defaults to 1. Value 1 enables pull-to-refresh;
     * value 4 disables it and switches requests to the promotion search endpoint.
     */
    private int pageType;
    private WareSearchResult wareSearchResult;
    private List<WareDetailSummary> wareListData;
    /**
     * The 1-based page that the next request asks for. refreshWareList sets it to 1,
     * loadMoreWareList increments it, and calcPages overwrites it with the page number the server
     * reports.
     */
    private int pageNum = 1;
    /**
     * Set to true when a request starts and to false in both callbacks, so the scroll listener
     * cannot start a second page load while one is in flight.
     */
    private boolean isLoading = false;
    /**
     * The server's total count from pageInfo.total, compared with wareListData.size() to decide
     * whether more pages remain.
     */
    private int mTotalCount = 0;
    private boolean isFilterContentLayoutShow;
    private int visibleItemCount;
    /**
     * The adapter position of the last visible row, counting the header view at position 0 and the
     * footer after the wares.
     */
    private int visibleLastIndex = 0;
    /**
     * Starts at Integer.MAX_VALUE so that loadMoreWareList is not limited before the first
     * calcPages sets a real page count.
     */
    private int totalPages = Integer.MAX_VALUE;
    /**
     * Set to the current time at the start of every request.
     */
    public long startTime = -1L;
    private int queryType = 0;

    /**
     * Set to true when the bar is moved into the list header and to false when it is moved into
     * the fixed parent.
     */
    private boolean barInside;
    private int filterMarginTop;
    private int filterBarHeight;

    private Handler handler = new Handler();

    /**
     * Menu1 and Menu2 are set by the two loadNewMenu overloads; each overload clears the other
     * one, so at most one of them is non-null.
     */
    private Classify2 currentSeletedMenu1;
    private Classify3 currentSeletedMenu2;
    /**
     * Cleared in onLoading when a refresh hides the bar, then filled from the result on a refresh
     * with showBar false. It drives the category-3 tracking fields and the adapter's category.
     */
    private Property4BS categoryProperty;

    // 埋点需要的类目信息
    private String category_2_id;
    /**
     * These fields are refilled by getCurrentCategoryInfo before each tracking event, so they
     * always reflect the selection at the moment of the event.
     */
    private String category_2_Name ;
    private String category_3_id;
    private String category_3_Name;

    /**
     * Kept as a field so that filterContentLayout receives the same listener instance that
     * setFilterLayout creates.
     */
    private CategoryFilterMenuContentView.FilterContentItemListener mOnCategoryLayoutListener;

    private SearchDeliveryGuideView mGuideView;
    private boolean isGuideShow;

    /**
     * The last header offset that was posted, so a HomeScrollDyEvent is only sent when the offset
     * changes.
     */
    private int scrollDy;  // 滑动的距离

    /**
     * These two values are stored by each requestWareList call and passed to the stat reporters.
     * Click and PV events therefore describe the filter and source of the latest request.
     */
    private String mCountFilter = "";
    private String mCountSearchSource = "";
    private BasePage mCountBasePage;

    /**
     * Maps propertyId to childPropertyId for the selected options of the latest request. It is
     * serialised to JSON for the stat reports, or sent as "" when empty.
     */
    private HashMap<String,String> paramsMap;
    private String params_json = "";

    /**
     * setStoreIdAndVenderId sets src to 0 and pos to 1; requestWareList copies both into
     * searchParam on every request.
     */
    private int src;//埋点需要

    private int pos;

    public CategoryPageMainV1(Context context) {
        this(context,null);
    }

    public CategoryPageMainV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read with a null namespace. When no AttributeSet is given (the
        // one-argument constructor), pageType is 1.
        this.pageType = attrs != null ? attrs.getAttributeIntValue(null,"pageType",1) : 1;
        searchParam = new GoodsSearchParam();
        wareListData = new ArrayList<>();
        // Captures the page on top of the navigator at construction time and uses it for every
        // stat report. The cast expects that page to be a BasePage.
        mCountBasePage = (BasePage) HomePageManager.getInstance().getNavigator().getTopPage();
        initView();
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    /**
     * setupWareListView must run before setSortBar, because setSortBar takes barLayout,
     * headerBarParent and vHeaderRuler from the wareListHeaderView that setupWareListView creates.
     */
    private void initView() {
        // The filter panel starts hidden; showFilterLayout makes it visible when a filter menu is
        // tapped.
        filterRootLayout.setVisibility(GONE);
        // 在过滤列表外部滑动时关闭过滤列表
        filterTransLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag on the transparent area outside the filter list closes the panel.
                // Returning false lets the touch continue to the views below.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hideFilterContent();
                }
                return false;
            }
        });
        searchProperty = new SearchPropertyManager();
        dialogView = new CategoryFilterDrawerView(getContext());
        setupWareListView();
        setSortBar();
        setFilterLayout();
        setNoDataLayout();
        initRefreshlayout();
    }

    private void initRefreshlayout() {
        // For pageType 1, pulling runs a refresh with showBar true. Load-more is disabled because
        // paging is driven by the ListView scroll listener, not by the refresh layout.
        if (pageType == 1) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // isPulling is set before the refresh starts so that refreshWareList keeps the
                    // old wares on screen and onLoading does not switch the empty view to LOADING.
                    isPulling = true;
                    refreshWareList("category", "", true);
                }
            });
            refreshHeader = new CategoryRefreshHeader(getContext());
            refreshLayout.setRefreshHeader(refreshHeader);
        } else if (pageType == 4) {
            refreshLayout.setEnableLoadMore(false);
        }
        // Applies the initial refresh setting: enabled for pageType 1, disabled for pageType 4,
        // and unchanged for any other value.
        enableListViewRefresh(true);
    }

    private void enableListViewRefresh(boolean isEnable) {
        // Called with false while the filter panel is open and with true when it closes, so a
        // downward drag over an open panel cannot start a refresh.
        if (pageType == 1) {
            refreshLayout.setEnableRefresh(isEnable);
        } else if (pageType == 4) {
            refreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * 跳转到wareDetailPage
     */
    private void jumpPage(WareDetailSummary wareDetailSummary, int position) {
        // With no keyword the target page is marked as type "2" with an empty name. With a keyword
        // it is type "5" and the escaped keyword is used as the name.
        String stPageName;
        String stPageType;
        if (TextUtils.isEmpty(searchParam.keyword)) {
            stPageName = "";
            stPageType = "2";
        } else {
            stPageName = UrlEncoder.escape(searchParam.keyword);
            stPageType = "5";
        }
        // Reports a ware click (type "1") before navigating, using the adapter position as the
        // position value.
        submitCategoryClickStatistics(
                wareDetailSummary.sku,
                "1",
                String.valueOf(position));

        // The price passed to the detail page is the promotion unit price, or 0 when the ware has
        // no promotionWareVO.
        long mUnitProPrice = wareDetailSummary.promotionWareVO != null ? wareDetailSummary.promotionWareVO.unitProPrice : 0;
        // Text values (image URL, corner-mark list joined with commas, title, priceDisplay) are
        // escaped. The sku, ids and price are appended as they are.
        String stUrl = "app://DMWareDetailPage?@animate=magicmove"
                + "&sku=" + wareDetailSummary.sku
                + "&magicImageUrl=" + UrlEncoder.escape(wareDetailSummary.wareImg)
                + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.join(wareDetailSummary.cornerMarkImgList, ","))
                + "&title=" + UrlEncoder.escape(wareDetailSummary.wareName)
                + "&price=" + mUnitProPrice
                + "&stPageName=" + stPageName
                + "&stPageType=" + stPageType
                + "&pageStoreId=" + wareDetailSummary.storeId
                + "&pageVenderId=" + wareDetailSummary.venderId
                + "&priceDisplay=" + UrlEncoder.escape(wareDetailSummary.priceDisplay);

        GANavigator.getInstance().forward(stUrl);
    }



    /**
     * 商品点击统计
     * @param skuId
     * @param type 点击类型：1、商品点击；2、加车点击
     * */
    private void submitCategoryClickStatistics(String skuId, String type, String position) {
        // Rebuilds params_json from the options of the latest request: "" when none were selected,
        // otherwise the JSON form of paramsMap.
        if (paramsMap == null || paramsMap.size() == 0) {
            params_json = "";
        } else {
            params_json = ClickUtil.mapToJson(paramsMap);
        }
        // The business code is sent as a string, or as "" when storeInfo is null. pageNum is the
        // page loaded most recently, so a click after paging reports the later page number.
        new CategoryStatReporter(getContext(), mCountBasePage,
                searchParam.categoryId,
                (searchParam.storeInfo != null) ? ""+ searchParam.storeInfo.businessCode : "",
                searchParam.brandId,
                String.valueOf(pageNum),
                String.valueOf(searchParam.sortKey),
                mCountSearchSource,
                mCountFilter,
                params_json).
                reportClick(skuId, type, position);
    }

    /**
     * 二级类目PV统计
     * */
    public void submitCategoryPVStatistics() {
        // Called from both onError and handleSearchResult, so every request that completes,
        // whether it succeeds or fails, reports one PV with the current search state.
        if (paramsMap == null || paramsMap.size() == 0) {
            params_json = "";
        } else {
            params_json = ClickUtil.mapToJson(paramsMap);
        }
        new CategoryStatReporter(getContext(), mCountBasePage,
                searchParam.categoryId,
                (searchParam.storeInfo != null) ? ""+ searchParam.storeInfo.businessCode : "",
                searchParam.brandId,
                String.valueOf(pageNum),
                String.valueOf(searchParam.sortKey),
                mCountSearchSource,
                mCountFilter,
                params_json).
                reportPv();
    }

    private View magicMoveImage;
    public View priceView;
    public View titleView;
    /**
     * Returns the picture view of the last ware clicked with resultType 1. onItemClick stores it
     * just before jumpPage, for the "magicmove" transition named in the detail URL.
     */
    public View getMagicMoveImage() {
        return magicMoveImage;
    }
    private void setNoDataLayout() {
        // The retry button refreshes with showBar false. As a result, onLoading hides the bar and
        // clears categoryProperty, and a successful result reloads it.
        mEmptyView.setVisibility(VISIBLE);
        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                refreshWareList("", "", false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setSortBar() {
        // These header parts exist only after setupWareListView has created wareListHeaderView.
        barLayout = wareListHeaderView.barLayout;
        headerBarParent = wareListHeaderView.barParent;
        vHeaderRuler = wareListHeaderView.vRuler;
        barLayout.setClickListener(new CategoryFilterBar.CategoryFilterBarListener() {
            @Override
            public void onItemSelected(CategoryFilterMenuItemView view) {
                // Tapping a different menu opens its content. Tapping the same menu, or tapping
                // when no menu is stored, toggles the panel: close if it is shown, otherwise open.
                if (currentFilterMenuView != null && !currentFilterMenuView.menuData.equals(view.menuData)) {
                    showFilterContent(view);
                    hideGuideViewIfNeed();
                } else {
                    if (isFilterContentLayoutShow) {
                        hideFilterContent();
                    } else {
                        showFilterContent(view);
                        hideGuideViewIfNeed();
                    }
                }
                // This assignment must follow showFilterContent or hideFilterContent, because both
                // call hideFilterContent, which sets currentFilterMenuView to null. The tapped
                // view stays stored even after it closes the panel.
                currentFilterMenuView = view;
                qSelectBuryPoint(currentFilterMenuView);
            }

            @Override
            public void onMoreClick() {
                // The drawer opens only when the last refresh supplied drawer properties through
                // dialogView.setData. The entry tap is tracked either way.
                hideFilterContent();
                hideGuideViewIfNeed();
                if (dialogView.hasData()) {
                    // A new listener replaces the previous one each time the drawer is opened.
                    dialogView.setOpListener(new CategoryFilterDrawerView.FilterDrawerOpListener() {
                        @Override
                        public void onReset() {
                            // A reset clears every selection, including quick-filter and category
                            // selections, then refreshes with the bar shown.
                            filterResetBuryPoint();
                            searchProperty.clear();
                            refreshWareList("", "", true);
                        }

                        @Override
                        public void onConfirm() {
                            filterConfirmBuryPoint();
                        }

                        @Override
                        public void onChildSelected(Property4BS property, Property4BS childProperty) {
                            // checked holds the state before the tap: a checked child is removed
                            // and an unchecked child is added, and every tap then reloads page 1.
                            filterChildBuryPoint(property, childProperty);
                            if (childProperty.checked) {
                                searchProperty.remove(property.propertyId, childProperty);
                            } else {
                                searchProperty.add(property.propertyId, childProperty);
                            }
                            refreshWareList("", "", true);
                        }
                    });
                    dialogView.show();
                }
                enterSelectBuryPoint();
            }

            @Override
            public void onPropertySelected(Property4BS property, Property4BS childProperty) {
                // Tapping the child that is already checked does nothing. Otherwise all selections
                // are cleared and only this child is kept, so the category property acts as
                // single-choice.
                hideFilterContent();
                if (!childProperty.checked) {
                    searchProperty.clear();
                    searchProperty.add(property.propertyId, childProperty);
                    refreshWareList("", "", true);
                    category3BuryPoint(childProperty);
                }
            }

        });
    }


    /**
     * 获取当前类目信息
     */
    private void getCurrentCategoryInfo(){
        // Only currentSeletedMenu2 supplies the category_2 values. After the Classify2 overload of
        // loadNewMenu, both category_2 fields are "".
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

    /**
     * 二级分类三级目录选择
     */
    private void category3BuryPoint(Property4BS childProperty){
        // Uses the tapped child's id rather than category_3_id, because getCurrentCategoryInfo
        // still holds the previous selection when this runs.
        getCurrentCategoryInfo();
        Map<String, Object> dymParams = new HashMap<>();
        dymParams.put("category_2_id", category_2_id);
        dymParams.put("category_3_id", childProperty.propertyId);
        dymParams.put("scene", "1");
        DataBuryTracker.track("", "category_"+category_2_id+"_"+childProperty.propertyId, "分类页_"+category_2_Name+"_"+childProperty.propertyName,dymParams);
    }

    /**
     * 快速筛选选择
     */
    private void qSelectBuryPoint(CategoryFilterMenuItemView currentFilterMenuView){
        // Records a quick-filter menu tap under scene "2", with an empty filter_item_id because no
        // item has been chosen yet.
        getCurrentCategoryInfo();
        String filterId = currentFilterMenuView.getProperty();
        String filterName = currentFilterMenuView.getPropertyName();
        Map<String, Object> dymParams = new HashMap<>();
        dymParams.put("category_2_id",category_2_id);
        dymParams.put("category_3_id",category_3_id);
        dymParams.put("filter_id",filterId);
        dymParams.put("filter_item_id", "");
        dymParams.put("scene", "2");
        DataBuryTracker.track("", "category_"+category_2_id+"_"+category_3_id+"_qselect_"+filterId, "分类页_"+category_2_Name+"_"+category_3_Name+"_快速筛选_"+ filterName, dymParams);
    }

    /**
     * 点击筛选入口
     */
    private void enterSelectBuryPoint(){
        // Records the drawer entry tap under scene "3"; it runs whether or not the drawer had data
        // to open.
        getCurrentCategoryInfo();
        Map<String, Object> dymParams = new HashMap<>();
        dymParams.put("category_2_id",category_2_id);
        dymParams.put("category_3_id",category_3_id);
        dymParams.put("scene", "3");
        DataBuryTracker.track("", "category_"+category_2_id+"_"+category_3_id+"_enterselect", "分类页_"+category_2_Name+"_"+category_3_Name+"_筛选入口", dymParams);
    }

    /**
     * 点击筛选重置
     */
    private void filterResetBuryPoint(){
        // Records a drawer reset under scene "8", before searchProperty is cleared.
        getCurrentCategoryInfo();
        Map<String, Object> dymParams = new HashMap<>();
        dymParams.put("category_2_id",category_2_id);
        dymParams.put("category_3_id",category_3_id);
        dymParams.put("scene", "8");
        DataBuryTracker.track("", "category_"+category_2_id+"_"+category_3_id+"_refresh", "分类页_"+category_2_Name+"_"+category_3_Name+"_重置", dymParams);
    }

    /**
     * 点击筛选确认
     */
    private void filterConfirmBuryPoint(){
        // Records a drawer confirm under scene "9". Confirm only sends this event, because each
        // child tap has already refreshed the list.
        getCurrentCategoryInfo();
        Map<String, Object> dymParams = new HashMap<>();
        dymParams.put("category_2_id",category_2_id);
        dymParams.put("category_3_id",category_3_id);
        dymParams.put("scene", "9");
        DataBuryTracker.track("", "category_"+category_2_id+"_"+category_3_id+"_confirm", "分类页_"+category_2_Name+"_"+category_3_Name+"_确认", dymParams);
    }

    /**
     * 筛选点击任一属性
     */
    private void filterChildBuryPoint(Property4BS property, Property4BS childProperty){
        // status is "1" when the child was unchecked before the tap, meaning it is being selected,
        // and "0" when it is being deselected. The event id and label include that flag.
        getCurrentCategoryInfo();
        String propertyName = "";
        String isSelected = !childProperty.checked ? "1" : "0";
        propertyName = !childProperty.checked ? "选中" : "未选";
        Map<String, Object> dymParams = new HashMap<>();
        dymParams.put("category_2_id",category_2_id);
        dymParams.put("category_3_id",category_3_id);
        dymParams.put("scene", "7");
        dymParams.put("filter_id",property.propertyId);
        dymParams.put("filter_item_id",childProperty.propertyId);
        dymParams.put("status",isSelected);
        DataBuryTracker.track("", "category_"+category_2_id+"_"+category_3_id+"_select_"+childProperty.propertyId+"_是否选中（"+ isSelected+"）", "分类页_"+category_2_Name+"_"+category_3_Name+"_筛选枚举_"+childProperty.propertyName+"_是否选中（"+propertyName+"）", dymParams);
    }

    /**
     * 快速筛选选中属性
     */
    private void qSelectChildBuryPoint(Property4BS childProperty){
        // Reads currentFilterMenuView, so it must run while the panel's menu view is still stored,
        // before hideFilterContent sets it to null.
        getCurrentCategoryInfo();
        Map<String, Object> dymParams = new HashMap<>();
        dymParams.put("category_2_id",category_2_id);
        dymParams.put("category_3_id",category_3_id);
        dymParams.put("scene", "5");
        dymParams.put("filter_id",currentFilterMenuView.getProperty());
        dymParams.put("filter_item_id",childProperty.propertyId);
        DataBuryTracker.track("", "category_"+category_2_id+"_"+category_3_id+"_qselect_"+currentFilterMenuView.getProperty()+"_"+childProperty.propertyId, "分类页_"+category_2_Name+"_"+category_3_Name+"_快速筛选_"+currentFilterMenuView.getPropertyName()+"_"+ childProperty.propertyName, dymParams);
    }

    private void setFilterLayout() {
        // 过滤条件的监听
        mOnCategoryLayoutListener = new CategoryFilterMenuContentView.FilterContentItemListener() {
            @Override
            public void onItemSelected(Property4BS child, String name) {
                // The order matters: the tracking call and searchProperty.add both read
                // currentFilterMenuView, which hideFilterContent then sets to null. Unlike
                // onPropertySelected, this adds to the existing selections instead of clearing
                // them.
                qSelectChildBuryPoint(child);
                searchProperty.add(currentFilterMenuView.getProperty(), child);
                refreshWareList("", "", true);
                hideFilterContent();
            }
        };

        filterContentLayout.setOnItemSelectListener(mOnCategoryLayoutListener);
    }

    // 点击促销筛选
    private void requestFilterPromotion(Property4BS selectPromotion) {
        // A checked promotion is added with a null child and an unchecked one is removed. The
        // refresh is then tagged with filter "category" and source "2".
        if (selectPromotion.checked) {
            searchProperty.add(selectPromotion.propertyId, null);
        } else {
            searchProperty.remove(selectPromotion.propertyId, null);
        }
        refreshWareList("category", "2", true);
    }

    public void loadNewMenu(Classify3 menu, int categoryType, boolean isNeedReset) {
        // Selects a level-2 menu and reloads from page 1 with showBar false, so the category
        // property is read again from the new result.
        currentSeletedMenu1 = null;
        currentSeletedMenu2 = menu;
        resetFilterSortLayout();
        resetSearchParam();
        // Set after resetSearchParam, because resetSearchParam blanks categoryId and
        // categoryLevel.
        searchParam.categoryId = currentSeletedMenu2.categoryId;
        searchParam.categoryLevel = 2;
        searchParam.categoryType = categoryType;
        barLayout.resetUI();
        hideFilterContent();
        refreshWareList("category", "", false);
        hideGuideViewIfNeed();
    }

    public void loadNewMenu(Classify2 menu, int categoryType, boolean isNeedReset) {
        // Same flow as the Classify3 overload, but with categoryLevel 1 and the Classify2 id.
        currentSeletedMenu2 = null;
        currentSeletedMenu1 = menu;
        resetFilterSortLayout();
        resetSearchParam();
        searchParam.categoryId = currentSeletedMenu1.categoryId;
        searchParam.categoryLevel = 1;
        searchParam.categoryType = categoryType;
        barLayout.resetUI();
        hideFilterContent();
        refreshWareList("category", "", false);
        hideGuideViewIfNeed();
    }

    /**
     * keyword, storeInfo, queryType and the paging fields are not touched here; requestWareList
     * rewrites the store and paging fields on each request.
     */
    private void resetSearchParam() {
        searchParam.categoryId = "";
        searchParam.categoryLevel = 0;
        searchParam.brandId = "";
        searchParam.sortRule = 0;
        searchParam.sortKey = 0;
        searchProperty.clear();  //筛选过滤的内容
        // searchProperty has just been cleared, so selectOption is set from the now-empty
        // selection.
        searchParam.selectOption = searchProperty.getSelectedOptions();//已经筛选选完的内容
    }

    public void resetFilterSortLayout() {
        // Removes the promotion filter and its listener and resets the header before a new
        // category loads; the next refresh result rebuilds them.
        filterContentLayout.reset();
        filterContentLayout.setVisibility(VISIBLE);
        wareListHeaderView.setPromotionListener(null);
        wareListHeaderView.showPromotionFilter(false, null, null);
        wareListHeaderView.reset();
    }

    /**
     * 初始化单品列表
     */
    private void setupWareListView() {
        // The header and footer are added before setAdapter, which ListView requires on older
        // Android releases.
        wareListHeaderView = new CategoryWareListHeaderView(getContext());
        rwWareList.addHeaderView(wareListHeaderView);

        View footer = LayoutInflater.from(getContext()).inflate(R.layout.auto_loading_footer, null);
        loadingGifView = (NetImageView) footer.findViewById(R.id.loading_gif);
        loadingGifView.setImageUrl(true, R.raw.common_loading_gray);

        mNomoreItems = (TextView) footer.findViewById(R.id.noMoreEvaluation);
        mNomoreItems.setText("没有更多商品了...");
        mNomoreItems.setBackgroundColor(Color.parseColor("#ffffff"));
        rwWareList.addFooterView(footer);
        // INVISIBLE keeps the footer's space in the list. updateLoadingStatus later shows the
        // loading_footer view and switches between spinner and no-more text.
        footer.setVisibility(INVISIBLE);

        // The adapter receives the same wareListData list that this class clears and appends to.
        mWareListAdapter = new CategoryWareListAdapter(getContext(), wareListData, pageType, queryType);
        mWareListAdapter.setCategory(currentSeletedMenu2, categoryProperty == null ? null : categoryProperty.getChildSelect());
        rwWareList.setAdapter(mWareListAdapter);
        mWareListAdapter.setActionListener(new CategoryWareListAdapter.WareItemActionListener() {
            @Override
            public void onAction(int type, WareDetailSummary wareInfo, int position) {
                // The cart source is "24" on pageType 4 pages and "2" otherwise.
                String src = "2";
                if (pageType == 4) {
                    src = "24";
                }
                // Type 1 adds one unit to the cart and reports a type "2" click. Type 2 shows the
                // top page's loading dialog and sends a cart update.
                if (type == 1) {
                    StatUtils.track(getContext(), "second_category_add_cart");
                    CartManager.getInstance(getContext()).sendAddToCartSimpleReq(wareInfo.storeId, wareInfo.sku, "", 1, src, searchParam.keyword,"1");
                    // A negative position is reported as 0.
                    int realPosition = position < 0 ? 0 : position;
                    submitCategoryClickStatistics(wareInfo.sku, "2", String.valueOf(realPosition));
                } else if (type == 2) {
                    if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                        ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                    }
                    CartManager.getInstance(getContext()).sendUpdateCartSimpleReq(wareInfo.storeId, wareInfo.sku, "", src, searchParam.keyword);
                }

            }
        });
        mWareListAdapter.setAdapterListener(new CategoryAdapterListener() {
        });

        rwWareList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state closes the filter panel.
                hideFilterContent();
                calcFixedBar();
                ScrollStateManager.getInstance().setScrollState(scrollState);
                // With one header at position 0 and the wares at 1..count, the footer is at
                // count+1. For example, with 20 wares the footer is at 21, and reaching it while
                // idle counts as the bottom.
                int itemsLastIndex = mWareListAdapter.getCount() + 1;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex ) {
                    // 到达底部
                    if (wareListData.size() >= mTotalCount) {
                        // When every ware is loaded, the no-more text is shown. Otherwise the next
                        // page is requested, unless a request is already running.
                        LogUtils.d(TAG, "没有更多了");
                        mNomoreItems.setVisibility(VISIBLE);
                    } else if (!isLoading) {
                        loadMoreWareList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Both values are refreshed on every scroll callback, and onScrollStateChanged
                // reads visibleLastIndex.
                CategoryPageMainV1.this.visibleItemCount = visibleItemCount;
                visibleLastIndex = visibleItemCount + firstVisibleItem - 1;
                // 更新绑定的 ListView 头
                calcFixedBar();

                // Prefetches 10 rows before the footer. For example, with 40 wares the footer is
                // at 41 and loading starts when the last visible index is exactly 31; the idle
                // check above handles reaching the bottom.
                int itemsLastIndex = mWareListAdapter.getCount() + 1 - 10;
                if (visibleLastIndex == itemsLastIndex && wareListData.size() < mTotalCount && !isLoading) {
                    loadMoreWareList();
                }
                // The first row is the header. Its negated top equals the scroll distance, for
                // example top -120 gives 120, and a new event is posted only when this value
                // changes. No events are posted once the header scrolls away.
                if (firstVisibleItem == 0) {
                    View topView = view.getChildAt(0);
                    if (topView != null) {
                        int topViewY = -topView.getTop();
                        if (scrollDy != topViewY) {
                            scrollDy = topViewY;
                            EventBus.getDefault().post(new HomeScrollDyEvent(topViewY));
                        }
                    }
                }
            }
        });

        mWareListAdapter.setClickListener(new CategoryWareListAdapter.WareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only adapter positions within the ware count are handled, and only items with
                // resultType 1 open the detail page.
                if (position < mWareListAdapter.getCount()) {
                    WareDetailSummary wareDetailSummary = (WareDetailSummary) mWareListAdapter.getItem(position);
                    if (wareDetailSummary != null && wareDetailSummary.resultType == 1) {
                        magicMoveImage = view.findViewById(R.id.cart_ware_picture_iv);
                        titleView = view.findViewById(R.id.cart_ware_name_tv);
                        priceView = view.findViewById(R.id.cart_ware_price_tv);
                        jumpPage(wareDetailSummary, position);
                    }
                }
            }
        });
    }

    public void onFilterMaskClick() {
        hideFilterContent();
    }

    /**
     * The parameter shadows the field. The first hideFilterContent restores the previous menu and
     * sets the field to null, then this menu is marked with setExpanded(false) while its content
     * is shown.
     */
    private void showFilterContent(CategoryFilterMenuItemView currentFilterMenuView) {
        hideFilterContent();

        showFilterLayout();

        currentFilterMenuView.setExpanded(false);
        filterContentLayout.setVisibility(VISIBLE);
        // The panel lists the child properties of the tapped menu's data.
        filterContentLayout.setData(currentFilterMenuView.menuData.childProperties);

        isFilterContentLayoutShow = true;
    }

    private void showFilterLayout() {
        // The transparent area above the panel gets height 0.
        filterMarginTop = 0;
        ViewGroup.LayoutParams layoutParams = filterTransLayout.getLayoutParams();
        layoutParams.height = filterMarginTop;
        filterTransLayout.setLayoutParams(layoutParams);
        filterRootLayout.setVisibility(VISIBLE);

        // Pull-to-refresh stays disabled until hideFilterContent enables it again.
        enableListViewRefresh(false);
    }

    private void hideFilterContent() {
        // Resets the stored menu view with setExpanded(true) and sets it to null. This is why
        // callers that need currentFilterMenuView must read it before calling here.
        filterRootLayout.setVisibility(GONE);
        if (currentFilterMenuView != null) {
            currentFilterMenuView.setExpanded(true);
            currentFilterMenuView = null;
        }
        isFilterContentLayoutShow = false;

        enableListViewRefresh(true);
    }

    public void calcFixedBar() {
    }

    /**
     * 切换父控件
     * @param inside
     */
    private void switchBarParent(boolean inside) {
        // topView移入、移出 ListView时，自动切换父控件
        if (inside) {
            // A View can have only one parent, so barLayout is removed from its current parent
            // before being added. The old parent is set to GONE when moving in and to INVISIBLE
            // when moving out.
            barInside = true;
            if (barLayout.getParent() != null) {
                ViewGroup temp = (ViewGroup) barLayout.getParent();
                temp.removeView(barLayout);
                temp.setVisibility(GONE);
            }
            headerBarParent.addView(barLayout);
            headerBarParent.setVisibility(VISIBLE);
            fixedBarParent.setVisibility(GONE);
        } else {
            barInside = false;
            if (barLayout.getParent() != null) {
                ViewGroup temp = (ViewGroup) barLayout.getParent();
                temp.removeView(barLayout);
                temp.setVisibility(INVISIBLE);
            }
            fixedBarParent.addView(barLayout);
            fixedBarParent.setVisibility(VISIBLE);
            headerBarParent.setVisibility(INVISIBLE);
        }
    }

    private void toTop() {
        // Scrolls to the first row and puts the bar in the fixed parent; handleSearchResult calls
        // this after loading page 1.
        rwWareList.setSelection(0);
        switchBarParent(false);
    }

    public void notifyDatasetChanged() {
        mWareListAdapter.notifyDataSetChanged();
    }

    public void clearWareList() {
        // Clears the shared list in place, so the adapter, which holds the same list, shows
        // nothing.
        wareListData.clear();
        notifyDatasetChanged();
    }

    /**
     * 刷新单品列表
     * @param mCountFilter
     * @param mCountSearchSource
     * @param showBar
     */
    private void refreshWareList(String mCountFilter, String mCountSearchSource,boolean showBar) {
        // During a pull the old wares stay on screen; handleSearchResult clears them on success
        // before appending the new page.
        pageNum = 1;
        if (!isPulling) {
            wareListData.clear();
            mWareListAdapter.notifyDataSetChanged();
        }
        if (mWareListLoadController != null) {
            // Cancels any request still in flight so that a late response for old filters cannot
            // be shown after the new one.
            mWareListLoadController.cancel();
        }
        requestWareList(true, mCountFilter, mCountSearchSource, showBar);
    }

    /**
     * 加载更多单品
     */
    private void loadMoreWareList() {
        // The page number is incremented before the check. For example, with totalPages 3 and
        // pageNum 3 it becomes 4, which exceeds 3, so it is set back to 3 and no request is sent.
        pageNum++;
        updateLoadingStatus();
        //请求下一页
        if (pageNum <= totalPages) {
            // The next page is tagged with the filter value "page" and keeps the last search
            // source.
            requestWareList(false, "page", mCountSearchSource, true);
        } else {
            pageNum = totalPages;
        }
    }

    private void updateLoadingStatus() {
        // Shows the footer loading area, then decides between spinner and no-more text.
        rwWareList.findViewById(R.id.loading_footer).setVisibility(VISIBLE);

        //判断是否已全部加载完毕
        if ((pageNum >= totalPages) || (wareListData.size() >= mTotalCount)) {
            // The spinner is hidden once the last page is reached or the list holds mTotalCount
            // wares; otherwise the spinner shows and the no-more text is hidden.
            loadingGifView.setVisibility(GONE);
        } else {
            loadingGifView.setVisibility(VISIBLE);
            mNomoreItems.setVisibility(GONE);
        }
    }

    private void calcPages() {
        // Does nothing when the result or its pageInfo is missing, so totalPages keeps its
        // previous value.
        if (wareSearchResult == null || wareSearchResult.pageInfo == null) {
            return;
        } else {
            int pageSize = wareSearchResult.pageInfo.pageSize;
            // Falls back to 20 when the server reports pageSize 0, which also avoids a division by
            // zero below.
            if (pageSize == 0) {
                pageSize = PAGE_SIZE;
            }
            // The server's page number replaces the local one, and the later toTop check uses it.
            pageNum = wareSearchResult.pageInfo.pageNum;
            // Rounds up. For example, a total of 45 with page size 20 gives 2 plus 1, so 3 pages;
            // a total of 40 gives exactly 2.
            totalPages = mTotalCount / pageSize + (mTotalCount % pageSize == 0 ? 0 : 1);
            updateLoadingStatus();
        }
    }

    private RequestController mWareListLoadController;
    private String promotionTopSku;
    private boolean needAddToCart;

    /**
     * 请求单品列表数据
     */
    private void requestWareList(final boolean isRefresh, String mCountFilter, String mCountSearchSource, final boolean showBar) {
        // Stores the filter and source used by later stat reports, and records the request start
        // time.
        this.mCountFilter = mCountFilter;
        this.mCountSearchSource = mCountSearchSource;

        startTime = System.currentTimeMillis();

        // The page size sent is always PAGE_SIZE (20), whatever size the server reported earlier.
        searchParam.pageNum = String.valueOf(pageNum);
        searchParam.pageSize = String.valueOf(PAGE_SIZE);

        searchParam.selectOption = searchProperty.getSelectedOptions();
        // paramsMap is rebuilt from the current selections on each request. When two options share
        // a propertyId, the later child id replaces the earlier one.
        if (paramsMap != null) {
            paramsMap.clear();
        } else {
            paramsMap = new HashMap<>();
        }
        if(searchParam.selectOption == null || searchParam.selectOption.size() == 0){

        }else{
            for(int i = 0; i < searchParam.selectOption.size(); i ++){
                paramsMap.put(searchParam.selectOption.get(i).propertyId,searchParam.selectOption.get(i).childPropertyId);
            }
        }
        // isLoading is set before the call so that scroll events during the request do not start
        // another page.
        isLoading = true;
        // If either id was never set or is empty, both ids are taken from StoreAddressManager;
        // once set, they are reused by later requests.
        if (StringUtil.isEmpty(mStoreId) || StringUtil.isEmpty(mVenderId)) {
            mStoreId = StoreAddressManager.getInstance().getStoreId();
            mVenderId = StoreAddressManager.getInstance().getVenderId();
        }
        searchParam.queryType = queryType;
        searchParam.storeInfo = StoreInfoFactory.create(mVenderId, mStoreId, mBusinessCode);
        searchParam.from = pageType;
        searchParam.pos = pos;
        searchParam.src = src;
        LogUtils.i("CategoryPageMain", "requestWareList() num:" + searchParam.pageNum);
        // Only pageType 4 with a non-empty promotionTopSku sends a one-element sortTopSku list;
        // every other request clears it.
        if (pageType == 4 && !StringUtil.isEmpty(promotionTopSku)) {
            searchParam.sortTopSku = new ArrayList<String>();
            searchParam.sortTopSku.add(promotionTopSku);
        } else {
            searchParam.sortTopSku = null;
        }
        // pageType 4 uses the promotion search endpoint and every other page type uses the normal
        // search endpoint. The parameter JSON is escaped before sending.
        String url = (pageType == 4) ? ApiEndpoints.PROMOTION_SEARCH.url : ApiEndpoints.SEARCH.url;
        mWareListLoadController = HttpRequestManager.getInstance().request(mStoreId, mVenderId, url, UrlEncoder.escape(searchParam.toJsonString()), WareSearchResult.class, new HttpCallback() {
            @Override
            public void onLoading() {
                // Only a refresh changes the UI here. It hides the footer, shows LOADING unless
                // the user is pulling, and with showBar false hides the bar and clears
                // categoryProperty until the result is applied.
                if (isRefresh) {
                    rwWareList.findViewById(R.id.loading_footer).setVisibility(GONE);
                    if (!isPulling) {
                        setEmptyViewState(EmptyStatus.LOADING);
                    }
                    if (showBar) {
                        barLayout.setVisibility(VISIBLE);
                    } else {
                        barLayout.setVisibility(GONE);
                        categoryProperty = null;
                    }

                    hideGuideViewIfNeed();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A PV is reported even on failure. LOAD_FAILED is shown only for a refresh with
                // no wares on screen, so a failed pull or page load keeps the current list.
                submitCategoryPVStatistics();
                isLoading = false;
                if (isPulling) {
                    isPulling = false;
                    refreshLayout.finishRefresh();
                }
                if (isRefresh) {
                    if (wareListData.isEmpty()) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }
                }
            }

            @Override
            public void onSuccess(Object object) {
                // Casts the result and hands it to handleSearchResult; null is handled there.
                handleSearchResult((WareSearchResult) object);
            }

            public void handleSearchResult(WareSearchResult rlt) {
                // isPulling stays true until each exit path below resets it, after the refresh
                // animation has finished.
                submitCategoryPVStatistics();
                isLoading = false;
                if (isPulling) {
                    refreshLayout.finishRefresh();
                }

                // A null result shows LOAD_FAILED only for a refresh with an empty list, and keeps
                // the previous wareSearchResult.
                if (rlt == null) {
                    if (isRefresh && wareListData.isEmpty()) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }
                    isPulling = false;
                    return;
                }

                wareSearchResult = rlt;
                // The header filters, drawer, promotion filter and guide are rebuilt only on a
                // refresh; page loads only append wares.
                if (isRefresh) {
                    // 单独绑定一级类目
                    if (!showBar) {
                        // The category property is taken from the result only when the bar was
                        // hidden for this load, which means a new menu or a retry; other refreshes
                        // keep the current one.
                        categoryProperty = wareSearchResult.getCategoryProperty();
                        if (categoryProperty != null) {
                            categoryProperty = PropertyCopyUtil.copy(categoryProperty);
                        }
                    }
                    // Passes the result's full property list to searchProperty.
                    searchProperty.setAll(wareSearchResult.getPropertyAll());

                    // 处理高度
                    filterBarHeight = FilterBarHeights.getFilterBarHeight(getContext(), categoryProperty, wareSearchResult);
                    wareListHeaderView.setFilterBar(filterBarHeight, categoryProperty, wareSearchResult);
                    ViewGroup.LayoutParams layoutParams = fixedBarParent.getLayoutParams();
                    layoutParams.height = filterBarHeight;
                    fixedBarParent.setLayoutParams(layoutParams);
                    wareListHeaderView.updateFilterBar();

                    // The drawer entry is shown only when the result has drawer properties, and
                    // its checked state comes from the result.
                    boolean drawerPropertyChecked = wareSearchResult.hasDrawerPropertyChecked();
                    if (wareSearchResult.getPropertyDrawer().size() > 0) {
                        dialogView.setData(wareSearchResult.getPropertyDrawer());
                        wareListHeaderView.showDrawerEntry(true, drawerPropertyChecked);

                    } else {
                        dialogView.setData(null);
                        wareListHeaderView.showDrawerEntry(false, drawerPropertyChecked);
                    }

                    // 处理是否有promotion属性
                    Property4BS selectPromotion = rlt.getPromotingProperty();
                    // A promotion filter is shown only when the result has a promoting property;
                    // choosing it calls requestFilterPromotion.
                    if (selectPromotion != null) {
                        showFilterCategory(true, selectPromotion, new SearchFilterPromotionView.PromotionFilterListener() {
                            @Override
                            public void onPromotionSelected(Property4BS selectPromotion) {
                                requestFilterPromotion(selectPromotion);
                            }
                        });
                    } else {
                        showFilterCategory(false, null, null);
                    }

                    // The drawer title shows the result's count title.
                    if (wareSearchResult.pageInfo != null && dialogView != null) {
                        dialogView.setCountTitle(wareSearchResult.pageInfo.countTitle);
                    }

                    wareListHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first so it runs once, after the header
                            // has been laid out and getDeliveryPoint can return a position for the
                            // guide.
                            wareListHeaderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            Point point = wareListHeaderView.getDeliveryPoint();
                            if (point != null) {
                                showGuideViewIfNeed(point.y, point.x);
                            }
                        }
                    });
                }

                // The bar is shown after every non-null result, which undoes the hide from
                // onLoading.
                barLayout.setVisibility(VISIBLE);
                // An empty page appends nothing. EMPTY is shown only for a refresh when no wares
                // are on screen.
                boolean isEmpty = (wareSearchResult.wareList == null || wareSearchResult.wareList.size() == 0);
                if (isEmpty) {
                    if (isRefresh && wareListData.isEmpty()) {
                        setEmptyViewState(EmptyStatus.EMPTY);
                    }
                    isPulling = false;
                    return;
                }
                CategoryPageMainV1.this.setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                // On a refresh the old wares are dropped here. For a pull this is the first point
                // where the list is cleared.
                if (isRefresh) {
                    if (!wareListData.isEmpty()) {
                        wareListData.clear();
                    }
                }
                wareListData.addAll(wareSearchResult.wareList);
                if (mWareListAdapter != null) {
                    mWareListAdapter.setWareList(wareListData);
                    mWareListAdapter.setCategory(currentSeletedMenu2, categoryProperty == null ? null : categoryProperty.getChildSelect());
                    // needAddToCart is consumed once: the top sku is passed to the adapter after
                    // the first successful load that follows setPromotionTopSku.
                    if (needAddToCart) {
                        needAddToCart = false;
                        mWareListAdapter.setPromotionTopSku(promotionTopSku);
                    }
                }
                if (wareSearchResult.pageInfo != null) {
                    mTotalCount = wareSearchResult.pageInfo.total;
                }
                // When the list holds exactly the server total, the no-more text is shown at once;
                // calcPages then recalculates the page count.
                if (wareListData.size() == mTotalCount) {
                    mNomoreItems.setVisibility(VISIBLE);
                    updateLoadingStatus();
                }
                calcPages();
                // pageNum now holds the server's page number, so only a page-1 result scrolls back
                // to the top.
                if (pageNum == 1) {
                    toTop();
                }
                isPulling = false;
                // The coupon dialog opens for any result with coupons while the user is logged in,
                // including results from later pages.
                if (UserManager.getInstance().isLogin() && wareSearchResult.searchCoupons != null&&
                    wareSearchResult.searchCoupons.coupon != null
                    && !wareSearchResult.searchCoupons.coupon.isEmpty()) {
                    new CouponDialog(getContext(), wareSearchResult.searchCoupons).show();
                }
            }
        });
    }

    // 显示回流逻辑
    private void showGuideViewIfNeed(int y, int x) {
        // The guide is shown only when CidUtils allows it and is not already shown. It is placed
        // 5dp below the given y in a 193dp by 100dp box; for example, y 300px at density 3 gives a
        // top margin of 315px.
        if (!CidUtils.isDeliveryGuideEnabled()) {
            return;
        }
        if (isGuideShow) return;
        mGuideView = new SearchDeliveryGuideView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(getContext(), 193), DensityUtil.dp2px(getContext(), 100));
        layoutParams.topMargin = DensityUtil.dp2px(getContext(), 5) + y;
        rlContainer.addView(mGuideView, layoutParams);
        GuideViewHelper.show(getContext(), mGuideView);
        mGuideView.setGuideListener(new SearchDeliveryGuideView.DeliveryGuideListener() {
            @Override
            public void onClose() {
                hideGuideViewIfNeed();
            }
        });
        isGuideShow = true;
    }

    // 隐藏回流控件
    public void hideGuideViewIfNeed() {
        // Removes the guide and records it as hidden through CidUtils. This runs on every removal,
        // including those caused by filter taps, menu loads and refreshes, not only the close
        // button.
        if (mGuideView != null) {
            isGuideShow = false;
            mGuideView.clearAnimation();
            rlContainer.removeView(mGuideView);
            CidUtils.setDeliveryGuideHidden();
            mGuideView = null;
        }
    }

    public boolean backPressed() {
        // Returns the drawer's dismiss result, so a back press is consumed only when
        // dismissIfShowing reports that it closed the drawer.
        if (dialogView != null) {
            return dialogView.dismissIfShowing();
        } else {
            return false;
        }
    }

    public boolean isPulling() {
        return isPulling;
    }

    private void setEmptyViewState(EmptyStatus status) {
        // The empty view is made visible first. Only LOAD_SUCCESS hides it and shows the list; the
        // other states leave the list's visibility as it was.
        mEmptyView.setVisibility(VISIBLE);
        switch (status){
            case LOADING:
                mEmptyView.showLoading();
                break;
            case LOAD_SUCCESS:{
                mEmptyView.clearState();
                rwWareList.setVisibility(VISIBLE);
                mEmptyView.setVisibility(GONE);
                break;
            }
            case LOAD_FAILED:{
                mEmptyView.clearState();
                mEmptyView.setImage(R.drawable.icon_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(GONE);
                mEmptyView.setButtonVisible(VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            }
            case EMPTY:{
                mEmptyView.clearState();
                mEmptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                mEmptyView.setButtonVisible(GONE);
                mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                mEmptyView.setSubContent(getContext().getString(R.string.category_empty_null_sub_tip));
                break;
            }
        }
    }

    private void showFilterCategory(boolean isShow, Property4BS selectedPromotion, SearchFilterPromotionView.PromotionFilterListener listener) {
        wareListHeaderView.showPromotionFilter(isShow, selectedPromotion, listener);
    }

    private String mStoreId;
    private String mVenderId;
    private int mBusinessCode;
    /**
     * 设置storeId vendorId
     * @param storeId
     * @param vendorId
     */
    public void setStoreIdAndVenderId(String storeId, String vendorId, int businessCode, int queryType) {
        // Sets the store used by the next request and resets pos to 1 and src to 0 for it.
        // queryType is also passed to the adapter.
        mStoreId = storeId;
        mVenderId = vendorId;
        mBusinessCode = businessCode;
        this.queryType = queryType;
        pos = 1;
        src = 0;
        if (mWareListAdapter != null) {
            mWareListAdapter.setQueryType(queryType);
        }
    }

    public void setPromotionTopSku(String sku, boolean needAddToCart) {
        // For pageType 4 the sku is sent as sortTopSku on every request. When needAddToCart is
        // true, the adapter also receives it after the next successful load.
        promotionTopSku = sku;
        this.needAddToCart = needAddToCart;
    }

    public void setDropAnimTargetView(View view) {
        // Passes the view to the adapter when the adapter exists.
        if(mWareListAdapter != null) {
            mWareListAdapter.setDropAnimTargetView(view);
        }
    }


}
