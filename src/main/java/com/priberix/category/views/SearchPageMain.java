/*
 * Runs a paged product search inside an XML-loaded view and shows the results in a RecyclerView,
 * wrapped with one header (filter and sort bar, brand and promotion areas) and one footer.
 * Searches start from onSearchKeywords, filter and category callbacks, the retry button, or
 * scrolling near the end of the list. These all go through refreshWareList (first page) or
 * loadMoreWareList (next page) into requestWareList, whose success callback rebuilds the header on
 * a first page, appends wares to wareListData and updates paging through calcPages. wareListData
 * is the one list the adapter reads, and pageNum, hasMoreData and isLoading decide when another
 * page is fetched. searchParam and searchProperty carry keyword, store and filter state into every
 * request. While scrolling, the filter bar is moved between the header and a fixed parent, and ad
 * impressions are started and flushed as the list settles.
 */
package com.priberix.category.views;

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

import com.priberix.category.R;
import com.priberix.category.adapter.WareListAdapter;
import com.priberix.category.adapter.WrapHeaderFooterAdapter;
import com.priberix.category.base.CategoryApi;
import com.priberix.category.bean.SearchProperty;
import com.priberix.category.bean.WareSearchResultStatistics;
import com.wm.priberix.business.dto.Property4BS;
import com.wm.priberix.business.dto.SearchResultAd;
import com.wm.priberix.business.dto.WareAddRecResult;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareRecommendBean;
import com.wm.priberix.business.dto.WareSearchResult;
import com.wm.priberix.business.http.param.GoodsSearchGroupBuyParam;
import com.wm.priberix.business.http.param.GoodsSearchParam;
import com.priberix.category.decoration.StaggeredDividerItemDecoration;
import com.wm.priberix.pages.category.DMWareSearchPage;
import com.wm.priberix.views.categorypage.home.CategoryFilterMenuContentView;
import com.wm.priberix.views.categorypage.home.CategoryFilterMenuItemView;
import com.priberix.category.utils.CategoryAndSearchManager;
import com.priberix.category.utils.CollectionUtil;
import com.priberix.category.utils.SearchNetUtil;
import com.priberix.category.utils.SearchUIHelper;
import com.wm.priberix.views.recyclerview.WrapStaggeredGridLayoutManager;
import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.databury.impression.ImpressionListItemWrap;
import com.priberix.framework.databury.impression.ImpressionRVHelper;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.GroupCartManagerRunService;
import com.priberix.framework.module.MainRunService;
import com.priberix.framework.module.StoreBusinessRunService;
import com.priberix.framework.module.UserManagerRunService;
import com.wm.priberix.business.dto.SearchableBusiness;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.SharedUtils;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.RecyclerViewUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gabridge.page.XMLView;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPageMain extends XMLView {
    private static final String TAG = SearchPageMain.class.getSimpleName();
    /**
     * Sent as pageSize on every request; whether more pages exist is decided from the server's
     * pageCount, not from this number.
     */
    private static final int PAGE_SIZE = 20;//每页商品数
    /**
     * Read from the pageType attribute, default 2; sent as searchParam.from, handed to the
     * adapter, and pageType != 2 marks the add-recommendation request as normal.
     */
    private int pageType;
    /**
     * Layout state kept between rvSaveInstanceState and rvRestoreInstanceState; nulled after a
     * restore so it is applied only once.
     */
    private Parcelable mRecyclerViewState;
    /**
     * Label of the action that started the latest request, passed into the search statistics.
     */
    private String mActionType = "";
    private int queryType = 0;
    /**
     * Any value above zero switches to group-buy mode (see isGroupBuy), which changes the search
     * endpoint, cart calls, detail route and feedback button.
     */
    private int groupBuyType = 0;
    /**
     * Copied into searchParam.pos on every request; set through setStoreIdAndVenderId.
     */
    private int pos;
    private int src;
    /**
     * Backing list shared with the adapter; holds wares from every loaded page plus inserted
     * recommendation rows whose resultType is -101.
     */
    private List<WareDetailSummary> wareListData;
    /**
     * Maps sku to its index in wareListData when its page was appended; later insertions do not
     * shift these indices, so readers must recheck the sku at that index.
     */
    private Map<String, Integer> wareSkuMap;
    private List<SearchableBusiness> mSearchBusinessInfo;
    private GAEmptyView mEmptyView;
    private CategoryFilterMenuContentView filterContentLayout;
    /**
     * Kept so that a new search cancels the previous in-flight search before it is issued.
     */
    private LoadController mWareListLoadController;
    /**
     * Kept so that a new add-recommendation request cancels the previous one.
     */
    private LoadController mAddRecLoadController;
    //商品列表
    private RecyclerView rvWareList;
    private RelativeLayout rlContainer;
    private WareListAdapter mWareListAdapter;
    private WrapHeaderFooterAdapter wrapHeaderFooterAdapter;
    private SearchWareListHeaderView headerView;
    private CategoryFilterDrawerView dialogView;
    private ListFooterView footerView;
    private View ivScrollTop;//回顶部
    private View ivEnterSearchFeedbackPage;
    private TextView tvCarNum;
    //跳转动画视图
    private View magicMoveImage;
    public View titleView;
    public View priceView;
    //商品列表状态
    boolean is2N;
    //广告曝光
    ImpressionRVHelper impressionRVHelper;
    /**
     * One statistics object shared with the adapter and the empty-result callback; refilled on
     * each search response and used for click extras.
     */
    private WareSearchResultStatistics wareSearchResultStatistics;
    private View filterTransLayout;
    private View filterRootLayout;
    private CategoryFilterMenuItemView currentFilterMenuView;
    /**
     * True only between showFilterContent and hideFilterContent; decides whether tapping the same
     * menu opens or closes it.
     */
    private boolean isFilterContentLayoutShow;
    private CategoryFilterMenuContentView.ItemSelectListener mOnCategoryLayoutListener;
    /**
     * The single bar view, re-parented between headerBarParent and fixedBarParent by
     * switchBarParent.
     */
    private CategoryFilterBar barLayout;
    private ViewGroup headerBarParent;
    private ViewGroup fixedBarParent;
    /**
     * Height computed from the first-page response and applied to fixedBarParent, so both bar
     * slots get the same height; also offsets the quick-filter menu.
     */
    private int filterBarHeight;
    /**
     * Marker in the header, compared on screen against vOutRuler to tell whether the header's bar
     * slot has scrolled above the fixed position.
     */
    private View vHeaderRuler;
    private View vOutRuler;
    /**
     * Height of the transparent spacer above the quick-filter menu; keeps its previous value when
     * either ruler is null.
     */
    private int filterMarginTop;
    /**
     * True while barLayout sits in headerBarParent; starts false, so the first calcFixedBar call
     * always re-parents the bar.
     */
    private boolean barInside;
    public View ivFloatCart;
    private View rlFloatCart;
    //品牌入口变量
    private String selectedBrandId;
    /**
     * Set by onSearchKeywords; when true, the first successful first-page response triggers one
     * more request filtered by selectedBrandId.
     */
    private boolean needSecondRequest;
    /**
     * Last page number shown in the page indicator; starts at 0, so the first real page always
     * updates the text.
     */
    private int lastRecordPage;
    //埋点
    private String category_3_id;//三级类目id
    /**
     * Filled by getCurrentCategoryInfo right before each event report; an empty string when no
     * category child is selected.
     */
    private String category_3_Name;//三级类目name
    private String refSource;
    /**
     * 商品列表是否还有更多数据
     */
    boolean hasMoreData;
    /**
     * 是否正在请求数据
     */
    private boolean isLoading = false;

    /**
     * 搜索请求开始时间
     */
    public long startTime = -1;
    /**
     * 商品列表数据
     */
    private WareSearchResult wareSearchResult;

    /**
     * One-based. refreshWareList resets it to 1, loadMoreWareList increments it, a failed later
     * page decrements it, and calcPages overwrites it with the server's page number.
     */
    private int pageNum = 1;//页码
    //回到顶部按钮状态
    boolean isGoTopBtnShown = false;
    //反馈按钮状态
    boolean isFeedbackBtnShow = false;
    //购物车按钮状态
    boolean isCartBtnShow = true;
    /**
     * 品牌馆Id
     */
    private String brandHouseId;

    //品类属性
    private Property4BS categoryProperty;
    private SearchProperty searchProperty;//属性列表
    /**
     * Public and mutated in place by each request; the keyword and brand persist across pages
     * until the next keyword search changes them.
     */
    public GoodsSearchParam searchParam = new GoodsSearchParam();
    private OnWareSearchAction mOnWareSearchAction;
    private WrapStaggeredGridLayoutManager staggeredGridLayoutManager;
    private View ivShadow;
    /**
     * Starts true so that the first scroll event forces span reassignment and decoration refresh.
     */
    private boolean invalidateSpan;// 是否需要重新分配span
    int gap2n;// 2n显示 上下item的间距
    int border2n;// 2n显示 左右item的间距

    /**
     * Page indicator showing "current / total"; visible only when the result has more than one
     * page.
     */
    View mPageInfoLayout;
    TextView mCurrentPageTv;
    TextView mTotalPageTv;
    private String feedbackLink;

    /**
     * Delegates with null attributes, so pageType falls back to 2.
     */
    public SearchPageMain(Context context) {
        this(context, null);
    }

    public SearchPageMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A null namespace reads the plain attribute named pageType; without attributes, or when
        // the attribute is absent, the value is 2.
        pageType = attrs == null ? 2 : attrs.getAttributeIntValue(null, "pageType", 2);
        // Collections, the impression helper and the statistics object must exist before initView,
        // because setupWareListView hands them to the adapter.
        wareListData = new ArrayList<>();
        wareSkuMap = new HashMap<>();
        impressionRVHelper = new ImpressionRVHelper();
        wareSearchResultStatistics = new WareSearchResultStatistics();
        invalidateSpan = true;
        // Vertical gap of 10dp and side border of 8dp, used by the 2N divider decoration and the
        // header's bottom padding.
        gap2n = AndroidUtil.dp2px(context, 10);
        border2n = AndroidUtil.dp2px(context, 8);
        initView();
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    private void initView() {
        filterRootLayout.setVisibility(GONE);
        // Only ACTION_MOVE closes the quick-filter menu; the listener returns false so the touch
        // is not consumed.
        filterTransLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        hideFilterContent();
                        break;
                    default:
                        break;
                }
                return false;
            }


        });
        // Created before the bar and menu listeners are installed, since every selection callback
        // writes into it.
        searchProperty = new SearchProperty();
        dialogView = new CategoryFilterDrawerView(getContext());
        hasMoreData = true;
        // setupWareListView must run before setSortBar, because setSortBar reads barLayout and its
        // rulers from the headerView created there.
        setupWareListView();
        setSortBar();
        setFilterLayout();
        setNoDataLayout();
    }

    private void jumpPage(WareDetailSummary wareDetailSummary, int position) {
        String keyword = "";
        String stPageType;
        if (TextUtils.isEmpty(searchParam.keyword)) {
            stPageType = "2";
        } else {
            keyword = searchParam.keyword;
            stPageType = "5";
        }
        BuryPointApi.onElementClick("", "search_enter_wdtail", "搜索结果页_商详入口", getExtraParams4StatisticsClick(wareDetailSummary.sku, position));
        // Price is the promotion unit price when a promotion object exists, otherwise 0.
        long proPrice = 0L;
        if (wareDetailSummary.promotionWareVO != null) {
            proPrice = wareDetailSummary.promotionWareVO.unitProPrice;
        }
        StringBuilder builder = new StringBuilder();
        // Image URL, corner-mark list, title and keyword are escaped; sku, store, vender ids and
        // priceDisplay are appended as they are.
        builder.append(new StringBuilder().append("app://").append(isGroupBuy() ? "DMWareDetailGroupBuyPage" : "DMWareDetailPage")
                .append("?@animate=magicmove&sku=").append(wareDetailSummary.sku).append("&magicImageUrl=").append(UrlEncoder.escape(wareDetailSummary.wareImg))
                .append("&magicTagUrls=").append(UrlEncoder.escape(StringUtil.list2String(wareDetailSummary.cornerMarkImgList, ",")))
                .append("&title=").append(UrlEncoder.escape(wareDetailSummary.wareName))
                .append("&price=").append(proPrice).append("&stPageName=").append(UrlEncoder.escape(keyword)).append("&stPageType=").append(stPageType)
                .append("&pageStoreId=").append(wareDetailSummary.storeId).append("&pageVenderId=").append(wareDetailSummary.venderId)
                .append("&priceDisplay=").append(wareDetailSummary.priceDisplay).toString());
        if (isGroupBuy()) {
            builder.append("&groupBuyType=" + groupBuyType);
        }
        GANavigator.getInstance().forward(builder.toString());
    }

    /**
     * Returns the image view captured on the last item click; null before any click.
     */
    public View getMagicMoveImage() {
        return magicMoveImage;
    }

    private void setNoDataLayout() {
        mEmptyView.setVisibility(VISIBLE);
        // Retry re-runs the current search with toTop false, so onLoading hides the bar and drops
        // the category tree until the response rebuilds them.
        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                refreshWareList(false, "搜索");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 设置排序栏
     */
    private void setSortBar() {
        // Takes the bar, its header slot and the header ruler from headerView; the fixed slot and
        // outer ruler are separate fields.
        barLayout = headerView.barLayout;
        headerBarParent = headerView.barParent;
        vHeaderRuler = headerView.vRuler;
        barLayout.setClickListener(new CategoryFilterBar.ClickListener() {
            @Override
            public void onFilterMenu(CategoryFilterMenuItemView view) {
                // A different menu always opens; tapping the same menu, or any menu when none is
                // recorded, toggles open or closed.
                if (currentFilterMenuView != null && !currentFilterMenuView.property.equals(view.property)) {
                    showFilterContent(view);
                } else {
                    if (isFilterContentLayoutShow) {
                        hideFilterContent();
                    } else {
                        showFilterContent(view);
                    }
                }
                // Both show and hide clear currentFilterMenuView, so it is assigned after them; it
                // then holds the last tapped menu even if that menu was just closed.
                currentFilterMenuView = view;
                qSelectBuryPoint(view);
            }

            @Override
            public void onFilterClick() {
                // The drawer opens only when it has data, and its listener is reattached on each
                // open; the entry event is reported either way.
                hideFilterContent();
                if (dialogView.hasData()) {
                    dialogView.setOpListener(new CategoryFilterDrawerView.OpListener() {
                        @Override
                        public void onOpReset() {
                            filterResetBuryPoint();
                            // Clears every selection and refreshes with toTop true, which keeps
                            // the bar and the current category tree.
                            searchProperty.reset();
                            refreshWareList(true, "重置");
                        }

                        @Override
                        public void onOpConfirm() {
                            // Confirm only reports events; the list was already refreshed on each
                            // toggle in onFilterClick.
                            filterConfirmBuryPoint();
                            HashMap<String, String> extra = new HashMap<>();
                            extra.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
                            BuryPointApi.onElementClick("", "search_confirm", "搜索页_确认", extra);
                        }

                        @Override
                        public void onFilterClick(Property4BS parent, Property4BS clickedProperty) {
                            filterChildBuryPoint(parent, clickedProperty);
                            // checked is the state before this click, so the click toggles it;
                            // actionType becomes "parentId:childId", for example "p1:c7".
                            if (clickedProperty.checked) {
                                searchProperty.removeProperty(parent.propertyId, clickedProperty);
                            } else {
                                searchProperty.addProperty(parent.propertyId, clickedProperty);
                            }
                            refreshWareList(true, parent.propertyId + ":" + clickedProperty.propertyId);
                        }
                    });
                    dialogView.show();
                }
                enterSelectBuryPoint();
            }

            @Override
            public void onCategoryClick(Property4BS parent, Property4BS clickedProperty) {
                hideFilterContent();
                // Replaces all selections with the one clicked category; clicking an already
                // checked category only closes the menu.
                if (!clickedProperty.checked) {
                    searchProperty.reset();
                    searchProperty.addProperty(parent.propertyId, clickedProperty);
                    refreshWareList(true, parent.propertyId + ":" + clickedProperty.propertyId);
                    category3BuryPoint(clickedProperty);
                }
            }
        });
    }

    /**
     * Refreshes the category_3 fields from the selected child of categoryProperty, or empty
     * strings, so event ids read like "search__enterselect" when nothing is selected.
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
     * 三级类目tab按钮埋点
     */
    private void category3BuryPoint(Property4BS clickedProperty) {

        // The event key and the category_3_id value use the clicked id, while the label uses the
        // name of the category selected before this click takes effect.
        getCurrentCategoryInfo();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("category_3_id", clickedProperty.propertyId);
        hashMap.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        hashMap.put("scene", "1");
        BuryPointApi.onElementClick("", "search_thirdcategory_" + clickedProperty.propertyId, "搜索结果页_" + category_3_Name, hashMap);
    }

    /**
     * qselect按钮埋点
     *
     * @param view
     */
    private void qSelectBuryPoint(CategoryFilterMenuItemView view) {
        // Scene "2"; filter_item_id is empty because only the menu itself was tapped.
        getCurrentCategoryInfo();
        String propertyId = view.getProperty();
        String propertyName = view.getPropertyName();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("category_3_id", category_3_id);
        hashMap.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        hashMap.put("filter_id", propertyId);
        hashMap.put("filter_item_id", "");
        hashMap.put("scene", "2");
        BuryPointApi.onElementClick("", "search_qselect_" + category_3_id + "_qselect_" + propertyId, "搜索页_" + category_3_Name + "_快速筛选_" + propertyName, hashMap);
    }

    /**
     * 筛选入口
     */
    private void enterSelectBuryPoint() {
        getCurrentCategoryInfo();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("category_3_id", category_3_id);
        hashMap.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        hashMap.put("scene", "3");
        BuryPointApi.onElementClick("", "search_" + category_3_id + "_enterselect", "搜索页_" + category_3_Name + "_筛选入口", hashMap);
    }

    /**
     * qselect子按钮埋点
     *
     * @param clickedProperty
     */
    private void qSelectChildBuryPoint(Property4BS clickedProperty) {
        // Dereferences currentFilterMenuView, so it must be called while that field is set; the
        // only caller checks it first.
        getCurrentCategoryInfo();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("category_3_id", category_3_id);
        hashMap.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        hashMap.put("filter_id", currentFilterMenuView.getProperty());
        hashMap.put("filter_item_id", clickedProperty.propertyId);
        hashMap.put("scene", "5");
        BuryPointApi.onElementClick("", "search_" + category_3_id + "_qselect_" + currentFilterMenuView.getProperty() + "_" + clickedProperty.propertyId
                , "搜索页_" + category_3_Name + "_快速筛选_" + currentFilterMenuView.getPropertyName() + "_" + clickedProperty.propertyName, hashMap);
    }

    /**
     * filter子按钮埋点
     *
     * @param parent
     * @param clickedProperty
     */
    private void filterChildBuryPoint(Property4BS parent, Property4BS clickedProperty) {
        getCurrentCategoryInfo();
        String isChecked;
        String isCheckedZh;
        // checked still holds the state before the toggle, so status "1" means this click selects
        // the item and "0" means it clears it.
        if (!clickedProperty.checked) {
            isChecked = "1";
            isCheckedZh = "选中";
        } else {
            isChecked = "0";
            isCheckedZh = "未选";
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("category_3_id", category_3_id);
        hashMap.put("filter_id", parent.propertyId);
        hashMap.put("filter_item_id", clickedProperty.propertyId);
        hashMap.put("status", isChecked);
        hashMap.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        hashMap.put("scene", "6");
        BuryPointApi.onElementClick("", "search_" + category_3_id + "_select_" + clickedProperty.propertyId + "_是否选中（" + isChecked + "）",
                "搜索页_" + category_3_Name + "_筛选枚举_" + clickedProperty.propertyName + "_是否选中（" + isCheckedZh + "）", hashMap);
    }

    /**
     * 筛选重置埋点
     */
    private void filterResetBuryPoint() {
        getCurrentCategoryInfo();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("category_3_id", category_3_id);
        hashMap.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        hashMap.put("scene", "7");
        BuryPointApi.onElementClick("", "search_" + category_3_id + "_refresh", "搜索页_" + category_3_Name + "_重置", hashMap);
    }

    /**
     * 筛选确认埋点
     */
    private void filterConfirmBuryPoint() {
        getCurrentCategoryInfo();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("category_3_id", category_3_id);
        hashMap.put("keyword", TextUtils.isEmpty(searchParam.keyword) ? "" : searchParam.keyword);
        hashMap.put("scene", "8");
        BuryPointApi.onElementClick("", "search_" + category_3_id + "_confirm", "搜索页_" + category_3_Name + "_确认", hashMap);
    }

    /**
     * 筛选栏液晶菜单视图设置
     */
    private void setFilterLayout() {
        // Records and applies the choice before hideFilterContent, because hiding clears
        // currentFilterMenuView, which supplies the property id.
        mOnCategoryLayoutListener = new CategoryFilterMenuContentView.ItemSelectListener() {
            @Override
            public void onItemSelected(Property4BS item, String categorySource) {
                if (currentFilterMenuView != null) {
                    qSelectChildBuryPoint(item);
                    searchProperty.addProperty(currentFilterMenuView.getProperty(), item);
                    refreshWareList(true, currentFilterMenuView.getProperty() + ":" + item.propertyId);
                }
                hideFilterContent();
            }
        };
        filterContentLayout.setOnItemSelectListener(mOnCategoryLayoutListener);
    }

    private void requestFilterPromotion(Property4BS property) {
        // Adds or removes the promotion property id with a null child according to its checked
        // flag, then refreshes with actionType "<id>:0".
        if (property.checked) {
            searchProperty.addProperty(property.propertyId, null);
        } else {
            searchProperty.removeProperty(property.propertyId, null);
        }
        refreshWareList(true, property.propertyId + ":0");
    }

    private void requestBrand(String brandId) {
        // Resets sorting to 0/0 and refreshes with toTop false, so the bar is hidden and the
        // category tree is rebuilt from the brand-filtered response.
        searchParam.brandId = brandId;
        searchParam.sortKey = 0;
        searchParam.sortRule = 0;
        refreshWareList(false, "搜索");
    }

    public void resetFilterSortLayout() {
        headerView.showFilterPro(false, null, null);
        headerView.smoothScrollToStart();
    }

    private void setupWareListView() {
        headerView = new SearchWareListHeaderView(getContext());
        footerView = new ListFooterView(getContext());
        footerView.setBackgroundColor(Color.TRANSPARENT);
        // Footer text shown once loading ends; the footer stays invisible until
        // updateLoadingStatus shows it, and the 120dp bottom padding keeps the last rows clear of
        // overlays.
        footerView.setTextContent("没有更多商品了...");
        footerView.setVisibility(INVISIBLE);
        footerView.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 120));
        RecyclerViewUtils.closeDefaultAnimator(rvWareList);

        // The adapter receives wareListData itself, so appends and clears in this class change
        // what it shows once notified.
        mWareListAdapter = new WareListAdapter(getContext(), wareListData, pageType, queryType, wareSearchResultStatistics);
        if (!TextUtils.isEmpty(searchParam.keyword)) {
            mWareListAdapter.setSearchKeyword(searchParam.keyword, categoryProperty == null ? null : categoryProperty.getChildSelect());
        }
        wrapHeaderFooterAdapter = new WrapHeaderFooterAdapter(getContext(), mWareListAdapter);
        wrapHeaderFooterAdapter.addHeader(headerView);
        wrapHeaderFooterAdapter.addFooter(footerView);
        rvWareList.setAdapter(wrapHeaderFooterAdapter);

        mWareListAdapter.setWareAction(new WareListAdapter.WareAction() {
            @Override
            public void onCartAction(int action, final WareDetailSummary item, final int pos) {
                // Action 1 adds one unit; in normal mode it also reports the click and asks for a
                // recommendation row under the item. Action 2 reduces and shows the top page's
                // loading dialog when that page is a BasePage.
                if (action == 1) {
                    if (!SearchPageMain.this.isGroupBuy()) {
                        ThrdStatisticsAPI.onEvent(getContext(), "ware_list_add_cart");
                        CartManagerRunService.getInstance().sendAddToCartSimpleReq(item.storeId, item.sku, "", 1, "5", searchParam.keyword, "1");
                        BuryPointApi.onElementClick("", "addcart", "加购", getExtraParams4StatisticsClick(item.sku, pos));
                        getAddRecWhenClick(pos, item);
                    } else {
                        GroupCartManagerRunService.getInstance().cartSearchAdd(item.venderId, item.storeId, groupBuyType, "1", item.sku);
                    }

                } else if (action == 2) {
                    if (!SearchPageMain.this.isGroupBuy()) {
                        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                            ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                        }
                        CartManagerRunService.getInstance().sendUpdateCartSimpleReq(item.storeId, item.sku, "", "5", searchParam.keyword);
                        BuryPointApi.onElementClick("", "putoff", "减购", getExtraParams4StatisticsClick(item.sku, pos));
                    } else {
                        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                            ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                        }
                        GroupCartManagerRunService.getInstance().cartSearchReduce(item.venderId, item.storeId, groupBuyType, "1", item.sku);
                    }
                }
            }

            @Override
            public void onAdClick(final SearchResultAd searchAdvertisement, final int pos) {
                if (!StringUtil.isEmpty(searchAdvertisement.redirectUrl)) {
                    String adtypeId = "";
                    String adTypeName = "";
                    if (searchAdvertisement.showPosition == 1) {
                        adtypeId = "search_enter_activity_1";
                        adTypeName = "搜索结果页_活动入口_上";
                    } else if (searchAdvertisement.showPosition == 2) {
                        adtypeId = "search_enter_activity_2";
                        adTypeName = "搜索结果页_活动入口_中";
                    } else {
                        adtypeId = "search_enter_activity_3";
                        adTypeName = "搜索结果页_活动入口_下";
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("first_order_no", "" + pos);
                    BuryPointApi.onElementClick("", adtypeId, adTypeName, hashMap, searchAdvertisement.clickTrackUrl);
                    GANavigator.getInstance().forward(searchAdvertisement.redirectUrl);
                }
            }

            @Override
            public void onSpecConfirmClick(WareDetailSummary item, int pos, String selectSku, int number) {
                if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                    ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                }
                CartManagerRunService.getInstance().sendAddToCartSimpleReq(item.storeId, selectSku, "", number, "5", searchParam.keyword, "1");
            }
        });

        rvWareList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step: settles the bar's parent and spans, then shows the
                // top button once the first visible position passes 10.
                calcFixedBar();
                invalidateSpanifNeed();
                int[] aPosition = RecyclerViewUtils.findVisibleRange(recyclerView);
                if (aPosition[0] > 10) {
                    showGoTopButton(true);
                } else {
                    showGoTopButton(false);
                }
                //检测第几页
                refreshPageIndex(aPosition[1] - 1);
                // Prefetches when the last visible position is within five of the list size; with
                // 20 wares, position 15 or later triggers it.
                if (wareListData.size() > 0 && aPosition[1] >= wareListData.size() - 5) {
                    loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change closes the quick-filter menu; on idle, impressions are
                // flushed without counting unseen ads and restarted, and the prefetch check runs
                // again.
                hideFilterContent();
                calcFixedBar();
                invalidateSpanifNeed();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    stopAdImpressionAndUpload(false);
                    startAdImpressionIfCan();
                    int[] aPosition = RecyclerViewUtils.findVisibleRange(recyclerView);
                    if (wareListData.size() > 0 && aPosition[1] >= wareListData.size() - 5) {
                        loadMore();
                    }
                }
            }

            // Stops when there are no more pages, shows a no-network toast when offline, and skips
            // while a request is in flight, so one page is fetched at a time.
            private void loadMore() {
                if (!hasMoreData) {
                    DMLog.d(TAG, "没有更多了");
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

        mWareListAdapter.setOnItemClickListener(new WareListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Only rows with resultType 1 open; pre-sale items with a jump URL go to that URL,
                // and all others go to the detail page.
                if (index < wareListData.size()) {
                    WareDetailSummary item = wareListData.get(index);
                    if (item == null || item.resultType != 1) {
                        return;
                    }
                    if (item.isPreSale() && !StringUtil.isEmpty(item.preSaleJumpUrl)) {
                        BuryPointApi.onElementClick("", "jump", "预约商品跳转", getExtraParams4StatisticsClick(item.sku, index));
                        GANavigator.getInstance().forward(item.preSaleJumpUrl);
                    } else {
                        //magicMove使用,必须赋值
                        magicMoveImage = view.findViewById(R.id.cart_ware_picture_iv);
                        titleView = (TextView) view.findViewById(R.id.cart_ware_name_tv);
                        priceView = (TextView) view.findViewById(R.id.cart_ware_price_tv);
                        jumpPage(item, index);
                    }
                }
            }
        });

        ivScrollTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toTop();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Must follow adapter creation, since setLayoutManager calls mWareListAdapter.setIs2N and
        // a full notify.
        setLayoutManager();
    }

    /**
     * Reassigns spans and refreshes decorations when the one-time flag is set, and on every call
     * while the list is at the top; the flag is cleared after use.
     */
    private void invalidateSpanifNeed() {
        boolean isTop = RecyclerViewUtils.isScrollToTop(rvWareList);
        if (invalidateSpan || isTop) {
            DMLog.d("search.debug", "invalidateSpanifNeed : isTop : " + isTop);
            staggeredGridLayoutManager.invalidateSpanAssignments();
            rvWareList.invalidateItemDecorations();
            invalidateSpan = false;
        }
    }

    /**
     * Reapplies the layout manager for the new mode, then restyles the header padding, background
     * and shadow. Impressions are flushed while counting unseen ads and restarted, because a
     * different set of ads becomes visible.
     */
    public void switch2N(boolean is2N) {
        this.is2N = is2N;
        setLayoutManager();
        headerView.showPaddingBottom(is2N ? gap2n : 0);
        rlContainer.setBackgroundColor(is2N ? Color.parseColor("#f5f5f5") : Color.WHITE);
        ivShadow.setVisibility(is2N ? VISIBLE : GONE);
        stopAdImpressionAndUpload(true);
        startAdImpressionIfCan();
    }

    public void switch2NByNetIfNeed(String showMode) {
        // A stored search mode wins; only without it does the server's showMode decide, and the
        // top DMWareSearchPage is told about that choice. Only the is2N field is set here.
        String searchModeFromNative = SharedUtils.getSearchMode();
        if (!StringUtil.isEmpty(searchModeFromNative)) {
            this.is2N = "2".equals(searchModeFromNative);
        } else {
            this.is2N = "2".equals(showMode);
            if (GANavigator.getInstance().getTopPage() != null && GANavigator.getInstance().getTopPage() instanceof DMWareSearchPage) {
                ((DMWareSearchPage) GANavigator.getInstance().getTopPage()).switch2n(is2N);
            }
        }
    }

    /**
     * Span count is 1, or 2 in 2N mode. The manager is created once and reused, decorations are
     * removed before the 2N divider is added so they never stack, and the adapter is fully
     * refreshed.
     */
    public void setLayoutManager() {
        int spanCount = 1;
        if (is2N) {
            spanCount = 2;
        }
        if (staggeredGridLayoutManager == null) {
            staggeredGridLayoutManager = new WrapStaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            rvWareList.setLayoutManager(staggeredGridLayoutManager);
        } else {
            staggeredGridLayoutManager.setSpanCount(spanCount);
        }
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rvWareList.setItemAnimator(null);
        RecyclerViewUtils.removeAllItemDecoration(rvWareList);
        if (is2N) {
            rvWareList.addItemDecoration(new StaggeredDividerItemDecoration(getContext(), gap2n, border2n));
        }
        mWareListAdapter.setIs2N(is2N);
        notifyDatasetChanged(true);
    }

    /**
     * Blocks a second recommendation request while one is pending; cleared on success and on
     * error.
     */
    boolean addRecLoading;

    private void getAddRecWhenClick(final int index, final WareDetailSummary item) {
        if (addRecLoading) {
            return;
        }
        final String venderId = item.venderId;
        final String storeId = item.storeId;
        final String skuId = item.sku;
        boolean canRequest = true;
        // Skips the request when another recommendation row sits within three rows either side of
        // the clicked one; for index 2 in a 10-row list, rows 0 to 5 are checked.
        for (int i = Math.max(index - 3, 0), end = Math.min(index + 3, wareListData.size() - 1); i <= end; i++) {
            if (wareListData.get(i).resultType == -101) {
                if (i != index) {
                    canRequest = false;
                    break;
                }
            }
        }
        if (!canRequest) {
            return;
        }
        // The request is flagged normal for every pageType except 2.
        boolean isNormal = pageType != 2;
        if (mAddRecLoadController != null) {
            mAddRecLoadController.cancel();
        }

        List<String> skuIds = new ArrayList<>();
        // Sends, as context, the skus of ware rows within five either side of the click, excluding
        // the clicked sku.
        for (int start = Math.max(index - 5, 0), end = Math.min(index + 5, wareListData.size() - 1); start <= end; start++) {
            WareDetailSummary wareDetailSummary = wareListData.get(start);
            if (wareDetailSummary.resultType == 1) {
                if (start != index) {
                    skuIds.add(wareDetailSummary.sku);
                }
            }
        }
        addRecLoading = true;
        mAddRecLoadController = SearchNetUtil.getAddRecommend(venderId, storeId, skuId, skuIds, isNormal, new RequestListener<WareAddRecResult>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(WareAddRecResult response) {
                addRecLoading = false;
                // Only a response with recommendation data inserts a row, typed -101 and tagged
                // with the clicked item's page number, right after the clicked row.
                if (response.hasRecData()) {
                    final WareDetailSummary wareDetailSummary = new WareDetailSummary();
                    wareDetailSummary.resultType = -101;
                    wareDetailSummary.wareAddRecResult = response;
                    wareDetailSummary.curPageNum = item.curPageNum;
                    // The list may have been cleared by a refresh while the request ran; then
                    // index + 1 exceeds the size and nothing is inserted.
                    if (index + 1 <= wareListData.size()) {
                        wareListData.add(index + 1, wareDetailSummary);
                        notifyDatasetChanged();
                    }
                }

                // The impression is reported for every successful response, including one with no
                // recommendation data.
                HashMap<String, String> upperParamsImpr = new HashMap<>();
                HashMap<String, String> extraParamsImpr = new HashMap<>();
                response.fillMap4SearchImpression(true, skuId, upperParamsImpr, extraParamsImpr);
                BuryPointApi.onSearchImpression("", "", "", upperParamsImpr, extraParamsImpr);
            }

            @Override
            public void onError(String errorno, String errormsg) {
                addRecLoading = false;
            }
        });
    }

    /**
     * Delegates to the shared statistics object, which builds the click extras for a sku at a list
     * index.
     */
    private HashMap<String, String> getExtraParams4StatisticsClick(String sku, int index) {
        return wareSearchResultStatistics.getExtraParams4StatisticsClick(sku, index);
    }

    /**
     * 隐藏属性展示
     */
    public void onFilterMaskClick() {
        hideFilterContent();
    }

    /**
     * 显示筛选栏液晶菜单
     *
     * @param property
     */
    private void showFilterContent(CategoryFilterMenuItemView property) {
        // Hiding first resets the arrow of any previously open menu; the tapped menu then gets its
        // arrow flipped and its child properties as menu data.
        hideFilterContent();
        showFilterLayout();
        property.updateArrowDrawable(false);
        filterContentLayout.setVisibility(VISIBLE);
        filterContentLayout.setData(property.property.childProperties);
        isFilterContentLayoutShow = true;
    }

    /**
     * 显示液晶菜单和背景
     */
    private void showFilterLayout() {
        // When the header ruler is above the outer ruler (bar pinned), the spacer height is 0;
        // otherwise it is the distance to the bottom of the bar in the header. With yHeader 400,
        // filterBarHeight 120 and yOut 200 the spacer is 320 pixels.
        if (vHeaderRuler != null && vOutRuler != null) {
            int[] aLocationHeader = new int[2];
            vHeaderRuler.getLocationOnScreen(aLocationHeader);
            int yHeader = aLocationHeader[1];

            int[] aLocationOut = new int[2];
            vOutRuler.getLocationOnScreen(aLocationOut);
            int yOut = aLocationOut[1];

            if (yHeader < yOut) {
                filterMarginTop = 0;
            } else {
                filterMarginTop = yHeader + filterBarHeight - yOut;
            }
        }
        ViewGroup.LayoutParams layoutParams = filterTransLayout.getLayoutParams();
        layoutParams.height = filterMarginTop;
        filterTransLayout.setLayoutParams(layoutParams);
        filterRootLayout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏液晶菜单
     */
    public void hideFilterContent() {
        // Also clears currentFilterMenuView, so callers that need it must read it before calling.
        filterRootLayout.setVisibility(GONE);
        if (currentFilterMenuView != null) {
            currentFilterMenuView.updateArrowDrawable(true);
            currentFilterMenuView = null;
        }
        isFilterContentLayoutShow = false;
    }

    /**
     * 计算筛选栏位置
     */
    public void calcFixedBar() {
        // Moves the bar into the fixed slot once the header ruler scrolls above the outer ruler,
        // and back into the header otherwise; barInside prevents re-parenting on every scroll
        // step.
        if (vHeaderRuler != null && vOutRuler != null) {
            int[] aLocationHeader = new int[2];
            vHeaderRuler.getLocationOnScreen(aLocationHeader);
            int yHeaderRuler = aLocationHeader[1];

            int[] aLocationOut = new int[2];
            vOutRuler.getLocationOnScreen(aLocationOut);
            int yOutRuler = aLocationOut[1];

            if (yHeaderRuler < yOutRuler) {
                if (barInside) {
                    switchBarParent(false);
                }
            } else {
                if (!barInside) {
                    switchBarParent(true);
                }
            }
        }
    }

    private void switchBarParent(boolean inside) {//筛选栏只在一个父布局中显示
        // A view can have only one parent, so the bar is removed before addView. The fixed slot is
        // hidden with GONE, while the header slot is made INVISIBLE so that it keeps its space and
        // the rows below do not shift.
        if (inside) {
            barInside = true;
            if (barLayout.getParent() != null) {
                ViewGroup innerParent = (ViewGroup) barLayout.getParent();
                innerParent.removeView(barLayout);
                innerParent.setVisibility(GONE);
            }
            headerBarParent.addView(barLayout);
            headerBarParent.setVisibility(VISIBLE);
            fixedBarParent.setVisibility(GONE);
        } else {
            barInside = false;
            if (barLayout.getParent() != null) {
                ViewGroup innerParent = (ViewGroup) barLayout.getParent();
                innerParent.removeView(barLayout);
                innerParent.setVisibility(INVISIBLE);
            }
            fixedBarParent.addView(barLayout);
            fixedBarParent.setVisibility(VISIBLE);
            headerBarParent.setVisibility(INVISIBLE);
        }
    }

    private void toTop() {
        // Scrolling to 0 puts the header on screen, so the bar is returned to it directly instead
        // of waiting for calcFixedBar.
        rvWareList.scrollToPosition(0);
        switchBarParent(true);
        showGoTopButton(false);
    }

    public void notifyDatasetChanged() {
        notifyDatasetChanged(false);
    }

    public void notifyDatasetChanged(boolean noAnim) {
        long delay = 0L;
        // Posts the full refresh to the view's queue so it runs after the current callback,
        // instead of changing adapter data while RecyclerView is in a layout or scroll pass.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                wrapHeaderFooterAdapter.notifyDataSetChanged();
            }
        }, delay);
    }

    /**
     * Restores only when a saved state and a layout manager both exist, then drops the state.
     */
    public void rvRestoreInstanceState() {
        // 恢复原来位置
        if (mRecyclerViewState != null && staggeredGridLayoutManager != null) {
            staggeredGridLayoutManager.onRestoreInstanceState(mRecyclerViewState);
            mRecyclerViewState = null;
        }
    }

    public void rvSaveInstanceState() {
        if (staggeredGridLayoutManager != null) {
            mRecyclerViewState = staggeredGridLayoutManager.onSaveInstanceState();
        }
    }

    public void onSearchKeywords(String keywords, String s, String brandHouseId, boolean isSearchPage) {
        // Empty keywords are ignored. A brand house id becomes "<id>-0" for the first request, and
        // when isSearchPage is true a second request follows with the plain id; for "88", first
        // "88-0", then "88".
        if (!TextUtils.isEmpty(keywords)) {
            searchParam.keyword = keywords;
            searchParam.s = s;
            searchParam.brandId = null;//重置品牌筛选
            if (!StringUtil.isEmpty(brandHouseId)) {
                selectedBrandId = brandHouseId;
                needSecondRequest = isSearchPage;
                searchParam.brandId = this.selectedBrandId + "-0";
            }
            refreshWareList(false, "搜索");
        }
    }

    private void refreshWareList(boolean toTop, String actionType) {
        // Clears the list and reports -1 as the count before requesting page 1. This method's
        // toTop is passed on as animFilterClick, while requestWareList's own toTop is always true
        // here.
        pageNum = 1;
        int preWareListLength = wareListData.size();
        wareListData.clear();
        // The range starts at 1, after the one header that setupWareListView wraps around the
        // list. The full notify that follows rebinds whatever the range notice leaves stale.
        wrapHeaderFooterAdapter.notifyItemRangeRemoved(1, preWareListLength);
        notifyDatasetChanged();
        showGoodsSearchQuantity(-1);
        requestWareList(true, toTop, actionType);
    }

    /**
     * 翻页获取商品列表
     */
    private void loadMoreWareList() {
        // The page number is incremented before the request and rolled back if the request fails
        // or returns null.
        pageNum++;
        updateLoadingStatus(true);
        if (hasMoreData)
            requestWareList(false, true, "翻页");
    }

    /**
     * Showing passes hasMoreData to the footer's switchLoading; hiding makes the footer invisible
     * without removing its space.
     */
    private void updateLoadingStatus(boolean show) {
        if (show) {
            footerView.setVisibility(VISIBLE);
            footerView.switchLoading(hasMoreData);
        } else {
            footerView.setVisibility(INVISIBLE);
        }
    }

    private void calcPages(boolean error, boolean loadingState) {
        // On error or without pageInfo no more pages are requested. Otherwise the server page
        // wins: page 2 of 3 keeps loading, and page 3 of 3 stops.
        if (error) {
            hasMoreData = false;
        } else if (wareSearchResult != null && wareSearchResult.pageInfo != null) {
            pageNum = wareSearchResult.pageInfo.pageNum;
            hasMoreData = pageNum < wareSearchResult.pageInfo.pageCount;
            showGoodsSearchQuantity(wareSearchResult.pageInfo.total);
        } else {
            hasMoreData = false;
        }
        updateLoadingStatus(loadingState);
    }

    /**
     * Group-buy mode is any positive groupBuyType, as set through setStoreIdAndVenderId.
     */
    private boolean isGroupBuy() {
        return groupBuyType > 0;
    }

    /**
     * 请求数据
     *
     * @param toTop
     * @param animFilterClick
     * @param actionType
     */
    private void requestWareList(final boolean toTop, final boolean animFilterClick, final String actionType) {
        // toTop means a first-page request that rebuilds the header, animFilterClick keeps the bar
        // and the category tree, and actionType labels the request in statistics.
        mActionType = actionType;
        startTime = System.currentTimeMillis();
        searchParam.pageNum = String.valueOf(pageNum);
        searchParam.pageSize = String.valueOf(PAGE_SIZE);
        // Selections are converted again on every request, so later pages keep the filters of the
        // first page.
        searchParam.selectOption = searchProperty.convertSelectOption();
        isLoading = true;

        // If either id is empty, both are taken from the currently selected store.
        if (StringUtil.isEmpty(mStoreId) || StringUtil.isEmpty(mVenderId)) {
            mStoreId = StoreBusinessRunService.getInstance().getSelectStoreId();
            mVenderId = StoreBusinessRunService.getInstance().getSelectVenderId();
        }
        searchParam.queryType = queryType;

        searchParam.storeInfo = CategoryAndSearchManager.getRequestSearchParam(mVenderId, mStoreId, mBusinessCode);

        searchParam.from = pageType;
        searchParam.pos = pos;
        searchParam.src = src;

        searchParam.showMode = SharedUtils.getSearchMode();

        DMLog.i("CategoryPageMain", "requestWareList() num:" + searchParam.pageNum);
        GoodsSearchGroupBuyParam searchGroupBuyParam = null;
        if (isGroupBuy()) {
            // In group-buy mode the parameters are wrapped with groupBuyType and sent to the
            // group-buy search endpoint.
            searchGroupBuyParam = new GoodsSearchGroupBuyParam(searchParam, groupBuyType);
        }

        if (mWareListLoadController != null) {
            mWareListLoadController.cancel();
        }
        mWareListLoadController = RequestManager.getInstance().post(
                isGroupBuy() ? CategoryApi.GroupBuyCart.URL_SEARCH :
                        CategoryApi.NewGoodsSearch.URL, isGroupBuy() ? searchGroupBuyParam.toJsonString() : searchParam.toJsonString(), WareSearchResult.class,
                new RequestListener<WareSearchResult>() {
                    @Override
                    public void onLoading() {
                        // Only first-page requests change the screen while loading; a request not
                        // started by a filter hides the bar and drops the category tree so the
                        // response replaces it.
                        if (toTop) {
                            footerView.setVisibility(GONE);
                            setEmptyViewState(EmptyStatus.LOADING);
                            if (animFilterClick) {
                                barLayout.setVisibility(VISIBLE);
                            } else {
                                barLayout.setVisibility(GONE);
                                categoryProperty = null;
                            }
                        }
                    }

                    @Override
                    public void onSuccess(WareSearchResult response) {
                        isLoading = false;
                        // A null response counts as failure: a first page with an empty list shows
                        // the failed view, and a later page rolls back pageNum and hides the
                        // footer.
                        if (response == null) {
                            if (toTop && wareListData.isEmpty()) {
                                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                            }
                            if (!toTop) {
                                pageNum--;
                                updateLoadingStatus(false);
                            }
                            return;
                        }
                        wareSearchResult = response;
                        switch2NByNetIfNeed(wareSearchResult.showMode);//需要在fillMap操作之前
                        // 缓存接口返回的feedbackLink
                        if (!StringUtil.isEmpty(wareSearchResult.feedbackLink)) {
                            // A response without a link keeps the one cached earlier.
                            feedbackLink = wareSearchResult.feedbackLink;
                        }
                        // A redirect URL leaves this page; the list and paging state are not
                        // touched.
                        if (!StringUtil.isEmpty(wareSearchResult.redirectUrl)) {
                            MainRunService.getInstance().goWithClearPush("forward", wareSearchResult.redirectUrl);
                            return;
                        }
                        // Statistics are filled and the search impression is sent before either
                        // branch below, so every non-redirect response reports.
                        wareSearchResultStatistics.fillMap4Search(toTop, is2N, wareSearchResult, refSource, searchParam.keyword, mActionType);
                        submitSearchImpression();
                        /*返回空页面，进行空页面渲染*/
                        if (wareSearchResult.noResultData != null && wareSearchResult.noResultData.resultObject != null && wareSearchResult.noResultData.resultObject.size() > 0) {
                            // The empty-result branch hands the request, the recommendation data
                            // and the statistics to the host and appends nothing to the list.
                            setEmptyViewState(EmptyStatus.EMPTY);
                            searchParam.storeInfo = CategoryAndSearchManager.getRequestSearchParam(mVenderId, mStoreId, mBusinessCode);
                            if (mOnWareSearchAction != null) {
                                mOnWareSearchAction.doWareEmptyAction(searchParam, wareSearchResult.noResultData, wareSearchResult.investigateLink, wareSearchResultStatistics);
                            }
                        } else {
                            if (mOnWareSearchAction != null) {
                                mOnWareSearchAction.doWareNotEmptyAction();
                            }
                            if (toTop) {
                                // The brand-filtered first response only triggers the second
                                // request and returns before the header or the list is updated.
                                if (!StringUtil.isEmpty(selectedBrandId) && needSecondRequest) {
                                    needSecondRequest = false;
                                    requestBrand(selectedBrandId);
                                    // Clearing selectedBrandId here does not touch the second
                                    // request or its paging: searchParam.brandId keeps the brand
                                    // until the next keyword search resets it.
                                    selectedBrandId = null;//重置selectedBrandId
                                    return;
                                }
                                // 根据字段控制搜索反馈图标是否展示
                                showFeedbackButton(!StringUtil.isEmpty(feedbackLink));
                                // Filter-started refreshes keep the category tree from the earlier
                                // search, so the category tabs stay the same while filtering.
                                if (!animFilterClick) {
                                    categoryProperty = wareSearchResult.getCategoryProperty();
                                    if (categoryProperty != null) {
                                        categoryProperty = CollectionUtil.deepCopy(categoryProperty);
                                    }
                                }
                                // Selections are reset from the server's full property list, so
                                // local state matches what the server applied.
                                searchProperty.reset(wareSearchResult.getPropertyAll());
                                filterBarHeight = SearchUIHelper.getFilterBarHeight(getContext(), categoryProperty, wareSearchResult);
                                headerView.setFilterBar(filterBarHeight, categoryProperty, wareSearchResult);

                                // The fixed slot gets the same height as the header slot, so the
                                // bar does not change size when it moves between them.
                                ViewGroup.LayoutParams lp = fixedBarParent.getLayoutParams();
                                lp.height = filterBarHeight;
                                fixedBarParent.setLayoutParams(lp);
                                headerView.refreshSortUIByState();

                                //筛选条
                                boolean filterChecked = wareSearchResult.hasDrawerPropertyChecked();
                                // The drawer entry shows only when the drawer has properties;
                                // filterChecked lets the header mark active drawer filters.
                                if (wareSearchResult.getPropertyDrawer().size() > 0) {
                                    dialogView.setData(wareSearchResult.getPropertyDrawer());
                                    headerView.switchFilterShow(true, filterChecked);
                                } else {
                                    dialogView.setData(null);
                                    headerView.switchFilterShow(false, filterChecked);
                                }

                                //筛选页底部确定按钮
                                if (wareSearchResult.pageInfo != null) {
                                    if (dialogView != null) {
                                        dialogView.updateConfirm(wareSearchResult.pageInfo.countTitle);
                                    }
                                }

                                // A promotion property shows its toggle, whose change refreshes
                                // the list through requestFilterPromotion.
                                Property4BS promotingProperty = response.getPromotingProperty();
                                if (promotingProperty != null) {
                                    showFilterCategory(true, promotingProperty, new SearchFilterPromotionView.OnCheckedListener() {
                                        @Override
                                        public void onChecked(Property4BS property) {
                                            requestFilterPromotion(property);
                                        }
                                    });
                                } else {
                                    showFilterCategory(false, null, null);
                                }
                                headerView.updateRecallTip(wareSearchResult.recallKeyDesc);
                                if (wareSearchResult.brandAdData != null) {
                                    // Remembered so that updateBrandFollow only applies to the
                                    // brand now shown; when no brand ad exists, the store ad slot
                                    // is filled instead.
                                    brandHouseId = wareSearchResult.brandAdData.brandHouseId;
                                    headerView.updateBrandAd(wareSearchResult.brandAdData);
                                } else {
                                    headerView.updateBrandAd(null);
                                    headerView.updatePopstoreAd(wareSearchResult.popVenderAD);
                                }
                            }
                            barLayout.setVisibility(VISIBLE);

                            //无商品
                            if (wareSearchResult.wareList == null
                                    || wareSearchResult.wareList.size() == 0) {
                                if (toTop && wareListData.isEmpty()) {
                                    setEmptyViewState(EmptyStatus.EMPTY);
                                }
                                calcPages(true, false);
                                return;
                            }

                            fillWarePageInfo(wareSearchResult);
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);

                            // The total comes from pageCount; the current page is reset to "1" on
                            // a first page, and refreshPageIndex updates it while scrolling.
                            if (wareSearchResult.pageInfo != null && wareSearchResult.pageInfo.pageCount > 1) {
                                mPageInfoLayout.setVisibility(View.VISIBLE);
                                mTotalPageTv.setText(String.valueOf(wareSearchResult.pageInfo.pageCount));
                                if (toTop) {
                                    mCurrentPageTv.setText("1");
                                }
                            } else {
                                mPageInfoLayout.setVisibility(View.GONE);
                            }
                            // A first-page response replaces whatever the list holds.
                            if (toTop && !wareListData.isEmpty()) {
                                wareListData.clear();
                            }
                            // Both calls use the list size before the append as their offset, so
                            // they must run before addAll; after 20 rows, new items start at index
                            // 20.
                            fillSkuMap(wareSearchResult.wareList);
                            addAdImpressionData(toTop, wareListData.size(), wareSearchResult.wareList);
                            startAdImpressionIfCan();
                            wareListData.addAll(wareSearchResult.wareList);

                            if (mWareListAdapter != null) {
                                mWareListAdapter.setData(wareListData);
                                if (!TextUtils.isEmpty(searchParam.keyword)) {
                                    mWareListAdapter.setSearchKeyword(searchParam.keyword, categoryProperty == null ? null : categoryProperty.getChildSelect());
                                }
                                notifyDatasetChanged();
                            }
                            // Leaves the footer visible, then scrolls to the top when the server
                            // reports page 1.
                            calcPages(false, true);
                            if (pageNum == 1) {
                                toTop();
                            }
                            //领券弹窗
                            if (UserManagerRunService.getInstance().isLogin()) {
                                if (wareSearchResult.hasCouponInfo()) {
                                    SearchCouponDialog couponDialog = new SearchCouponDialog(getContext(), wareSearchResult, 2);
                                    couponDialog.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errorno, String errormsg) {
                        // A failed later page rolls back pageNum and hides the footer; hasMoreData
                        // stays as it was, so scrolling again retries the same page.
                        isLoading = false;
                        if (!toTop) {
                            pageNum--;
                            updateLoadingStatus(false);
                        }
                        // Only a first page with an empty list reports the error and shows the
                        // failed view with its retry button.
                        if (toTop && wareListData.isEmpty()) {
                            wareSearchResultStatistics.fillMap4SearchError(refSource, searchParam.keyword, mActionType);
                            submitSearchImpressionError();
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        }
                    }
                });
    }

    private void submitSearchImpression() {
        BuryPointApi.onSearchImpression("", "", "", wareSearchResultStatistics.upperParamsImpr, wareSearchResultStatistics.extraParamsImpr);
    }

    private void submitSearchImpressionError() {
        // Sends the same upper parameters as a normal impression but no extra parameters.
        BuryPointApi.onSearchImpression("", "", "", wareSearchResultStatistics.upperParamsImpr, null);
    }

    private void fillSkuMap(List<WareDetailSummary> wareList) {
        // An empty list means a new search, so old entries are dropped; each new sku maps to
        // offset plus its position, and a repeated sku keeps the latest index.
        int size = wareListData.size();
        if (size == 0) {
            wareSkuMap.clear();
        }
        for (int i = 0; i < wareList.size(); i++) {
            WareDetailSummary wareDetailSummary = wareList.get(i);
            wareSkuMap.put(wareDetailSummary.sku, size + i);
        }
    }

    public void setSubscribeStatusBySku(String sku, String subscribeStatus) {
        // The stored index may point at a shifted row after a recommendation insert, so the sku at
        // that index must match before the status is set.
        if (wareSkuMap.containsKey(sku)) {
            int index = wareSkuMap.get(sku);
            if (index < wareListData.size()) {
                WareDetailSummary wareDetailSummary = wareListData.get(index);
                if (wareDetailSummary.supportSubscribe() && sku.equals(wareDetailSummary.sku)) {
                    wareDetailSummary.setSubscribeStatus(subscribeStatus);
                    notifyDatasetChanged();
                }
            }
        }
    }

    private void fillWarePageInfo(WareSearchResult wareSearchResult) {
        // Uses the server's page number when pageInfo exists, otherwise the local pageNum, and
        // stamps it on every ware for the page indicator.
        int pageNum = this.pageNum;
        if (wareSearchResult.pageInfo != null) {
            pageNum = wareSearchResult.pageInfo.pageNum;
        }
        for (WareDetailSummary wareDetailSummary : wareSearchResult.wareList) {
            wareDetailSummary.curPageNum = pageNum;
        }
    }

    public void updateBrandFollow(String brandHouseId, String isSubscribe, boolean isSuccess, String num) {
        // Ignores updates for any brand other than the one in the current brand ad, including when
        // none is shown.
        if (this.brandHouseId == null || !this.brandHouseId.equals(brandHouseId)) {
            return;
        }
        headerView.updateBrandFollow(brandHouseId, isSubscribe, isSuccess, num);
    }

    public boolean backPressed() {
        // True only when the drawer exists and consumed the back press itself.
        return dialogView != null && dialogView.backPressed();
    }

    private void setEmptyViewState(EmptyStatus status) {
        // The empty view is made visible first and then hidden again only for LOAD_SUCCESS;
        // LOADING shows a progress indicator over the current content.
        mEmptyView.setVisibility(VISIBLE);
        switch (status) {
            case LOAD_SUCCESS:
                mEmptyView.hideProgress();
                rvWareList.setVisibility(VISIBLE);
                mEmptyView.setVisibility(GONE);
                break;
            case LOADING:
                mEmptyView.showProgress();
                mPageInfoLayout.setVisibility(GONE);
                break;
            case EMPTY:
                mPageInfoLayout.setVisibility(GONE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.common_ic_empty_not_find_relatived_ware);
                mEmptyView.setButtonVisible(GONE);
                mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                mEmptyView.setSubContent(getContext().getString(R.string.search_result_empty));
                mEmptyView.adjustMainAndSubContent();
                break;
            case LOAD_FAILED:
                mPageInfoLayout.setVisibility(GONE);
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(GONE);
                // Shows the retry button whose click handler was installed in setNoDataLayout.
                mEmptyView.setButtonVisible(VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;

        }
    }

    /**
     * 获取商品列表时，回调服务端返回的商品数
     */
    private void showGoodsSearchQuantity(int quantity) {
        // The host receives -1 when a refresh starts and the server total once a page with
        // pageInfo arrives.
        if (mOnWareSearchAction != null) {
            mOnWareSearchAction.doSearchCount(quantity);
        }
    }

    public void setDropAnimTargetView(View targetView) {
        if (mWareListAdapter != null) {
            mWareListAdapter.setDropAnimTargetView(targetView);
        }
    }

    private void showGoTopButton(boolean isShow) {
        // Cached flags skip repeated visibility changes on every scroll step; the go-top button
        // starts hidden and the cart button starts shown.
        if (isShow == isGoTopBtnShown) {
            return;
        }
        isGoTopBtnShown = isShow;
        if (isGoTopBtnShown) {
            ivScrollTop.setVisibility(VISIBLE);
        } else {
            ivScrollTop.setVisibility(GONE);
        }
    }

    public void showCartButton(boolean isShow) {
        if (isShow == isCartBtnShow) {
            return;
        }
        isCartBtnShow = isShow;
        if (isCartBtnShow) {
            rlFloatCart.setVisibility(VISIBLE);
        } else {
            rlFloatCart.setVisibility(GONE);
        }
    }

    public void showFeedbackButton(boolean isShow) {
        // Group-buy mode and a missing link hide the button without changing isFeedbackBtnShow;
        // otherwise the cached flag skips repeated changes.
        if (isGroupBuy()) {
            ivEnterSearchFeedbackPage.setVisibility(GONE);
            return;
        }
        if (StringUtil.isEmpty(feedbackLink)) {
            ivEnterSearchFeedbackPage.setVisibility(GONE);
            return;
        }
        if (isShow == isFeedbackBtnShow) {
            return;
        }
        isFeedbackBtnShow = isShow;
        if (isFeedbackBtnShow) {
            ivEnterSearchFeedbackPage.setVisibility(VISIBLE);
        } else {
            ivEnterSearchFeedbackPage.setVisibility(GONE);
        }
    }

    private void showFilterCategory(boolean visible, Property4BS property, SearchFilterPromotionView.OnCheckedListener listener) {
        headerView.showFilterPro(visible, property, listener);
    }

    /**
     * Empty store or vender ids are replaced from the selected store in requestWareList; the
     * business code is passed as given.
     */
    private String mStoreId;
    private String mVenderId;
    private int mBusinessCode;

    /**
     * Stored values are read by the next requestWareList; the adapter gets queryType and
     * groupBuyType at once.
     */
    public void setStoreIdAndVenderId(String storeId, String venderId, int businessCode, int queryType, int groudBuyType, int pos, int src) {
        this.mStoreId = storeId;
        this.mVenderId = venderId;
        this.mBusinessCode = businessCode;
        this.queryType = queryType;
        this.groupBuyType = groudBuyType;
        this.pos = pos;
        this.src = src;
        if (mWareListAdapter != null) {
            mWareListAdapter.setQueryType(queryType);
        }
        if (mWareListAdapter != null) {
            mWareListAdapter.setGroupBuyType(groupBuyType);
        }
    }

    /**
     * refSource is passed into the search statistics on each response and each error.
     */
    public void setCountParams(String refSource) {
        this.refSource = refSource;
    }

    public void setOnWareSearchAction(OnWareSearchAction onWareSearchAction) {
        mOnWareSearchAction = onWareSearchAction;
    }

    /**
     * Host callbacks: a count (-1 while a refresh starts), the empty-result hand-off, and a notice
     * sent before a non-empty result is applied.
     */
    public interface OnWareSearchAction {
        void doSearchCount(int count);

        void doWareEmptyAction(GoodsSearchParam requestParam, WareRecommendBean wareSearchResultEmptyRecommend, String investigateLink, WareSearchResultStatistics wareSearchResultStatistics);

        void doWareNotEmptyAction();
    }

    public void actionCartPage() {
        GANavigator.getInstance().forward("app://DMShopcartPage");
    }

    public void actionSearchFeedbackPage() {
        // Opens the feedback link cached from the latest response that carried one.
        GANavigator.getInstance().forward(feedbackLink);
    }

    private boolean isScrollToBottom(RecyclerView recyclerView) {
        return RecyclerViewUtils.isScrollToBottom(recyclerView);
    }

    private void refreshPageIndex(int lastPos) {
        // Positions outside the list are ignored. The text changes only when the page changes, and
        // a change in digit count, such as 9 to 10, also posts a relayout of the indicator.
        if (lastPos < 0 || lastPos >= wareListData.size()) {
            return;
        }
        int currentPage = wareListData.get(lastPos).curPageNum;
        DMLog.d(TAG, "currentPage : " + currentPage);
        if (currentPage != lastRecordPage) {
            mCurrentPageTv.setText(String.valueOf(currentPage));
            if (String.valueOf(currentPage).length() != String.valueOf(lastRecordPage).length()) {
                DMLog.d(TAG, "进退位");
                mPageInfoLayout.post(new Runnable() {
                    @Override
                    public void run() {//进退位时候layout不准确，刷新下
                        mPageInfoLayout.requestLayout();
                        mPageInfoLayout.invalidate();
                    }
                });
            }
            lastRecordPage = currentPage;
        }
    }

    //设置购物车数量
    public void setCartNum(int cartNum) {
        // Counts of 0 or less hide the badge and leave its text; 1 to 99 show the number, and
        // above 99 show "99+".
        tvCarNum.setVisibility(cartNum > 0 ? VISIBLE : GONE);
        if (cartNum > 0 && cartNum <= 99) {
            tvCarNum.setText(String.valueOf(cartNum));
        } else if (cartNum > 99) {
            tvCarNum.setText("99+");
        }
    }

    //广告曝光埋点
    private void addAdImpressionData(boolean toTop, int preSkuCount, List<WareDetailSummary> wareSummaries) {
        // Rows with resultType 4 are tracked as ads at offset plus index. A first page flushes the
        // old tracking and starts a new list, while later pages append to it.
        List<ImpressionListItemWrap> impressionListItemWraps = new ArrayList<>();
        for (int i = 0; i < wareSummaries.size(); i++) {
            WareDetailSummary wareDetailSummary = wareSummaries.get(i);
            if (wareDetailSummary.resultType == 4) {
                impressionListItemWraps.add(new ImpressionListItemWrap(preSkuCount + i, wareDetailSummary));
            }
        }
        if (toTop) {
            stopAdImpressionAndUpload(true);
            impressionRVHelper.initImpressionList(impressionListItemWraps);
        } else {
            impressionRVHelper.addImpressionList(impressionListItemWraps);
        }
        DMLog.w("search.debug", "addAdImpressionData " + impressionListItemWraps.size());
    }

    /**
     * Created when the view is constructed and used only to delay starting impressions.
     */
    private Handler handler = new Handler();

    public void startAdImpressionIfCan() {
        // Starts tracking 500 ms later rather than in the current pass, so it checks the list
        // after this frame's changes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                impressionRVHelper.startImpressionIfCan(rvWareList, true);
                DMLog.w("search.debug", "startAdImpressionIfCan " + impressionRVHelper.getImpressionListItemWrapList().size());
            }
        }, 500L);
    }

    public void stopAdImpressionAndUpload(boolean calcUnImpressed) {
        // Stops tracking, then reports each ad whose impression has ended, with its start time,
        // duration, slot id and one-based position.
        impressionRVHelper.stopImpressionIfCan(rvWareList, calcUnImpressed, true);
        DMLog.w("search.debug", "stopAdImpressionAndUpload");
        List<ImpressionListItemWrap> impressionListItemWraps = impressionRVHelper.getImpressionListItemWrapList();
        // An exception ends the loop without rethrowing, so any entries not yet reported in that
        // pass are skipped.
        try {
            for (ImpressionListItemWrap impressionListItemWrap : impressionListItemWraps) {
                if (impressionListItemWrap.endImpression) {
                    WareDetailSummary wareDetailSummary = (WareDetailSummary) impressionListItemWrap.object;
                    String adtypeId = "";
                    String adTypeName = "";
                    if (wareDetailSummary.searchAdvertisement.showPosition == 1) {
                        adtypeId = "search_enter_activity_1";
                        adTypeName = "搜索结果页_活动入口_上";
                    } else if (wareDetailSummary.searchAdvertisement.showPosition == 2) {
                        adtypeId = "search_enter_activity_2";
                        adTypeName = "搜索结果页_活动入口_中";
                    } else {
                        adtypeId = "search_enter_activity_3";
                        adTypeName = "搜索结果页_活动入口_下";
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("first_order_no", "" + (impressionListItemWrap.posInList + 1));
                    BuryPointApi.onElementImpression("", adtypeId, adTypeName, "" + impressionListItemWrap.startTimeMs, "" + impressionListItemWrap.duration, hashMap, wareDetailSummary.searchAdvertisement.showTrackUrl);
                    DMLog.w("search.debug", "stopAdImpressionAndUpload: pos : " + impressionListItemWrap.posInList + ",durationMs : " + impressionListItemWrap.duration);
                }
            }
        } catch (Exception ignore) {
            ignore.getStackTrace();
        }
    }
}
