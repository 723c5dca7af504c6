/*
 * Shows the product list for one chosen category or search keyword, with a sort bar and a brand or
 * sub-category filter bar stacked above the list. loadNewMenu clears the filters and most search
 * fields, fills searchParam for the new category, then calls refreshWareList, which empties the
 * list and requests page 1. requestWareList sends searchParam as JSON through HttpManager.
 * calcPages turns the returned page info into totalPages, and loadMoreWareList walks pageNum up to
 * that limit. wareListData is the same list the adapter draws, so it is always cleared or filled
 * in place and followed by notifyDataSetChanged. initView, run from onXMLViewLoaded, uses view
 * fields this class never assigns, so they must already be set by then.
 */
package com.wm.priberix.views.categorypage.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.appframework.navigator.UrlEncoder;
import com.priberix.appframework.view.GifView;
import com.priberix.appframework.view.XMLView;
import com.wm.priberix.R;
import com.wm.priberix.business.common.DeliveryAreaChecker;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareSearchResult;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.RequestController;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.business.http.param.GoodsSearchParam;
import com.wm.priberix.business.statistics.SearchStatistics;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.pages.category.DMWareSearchPage;
import com.wm.priberix.pages.category.adapter.WareListAdapter;
import com.wm.priberix.pages.category.waredetail.WareDetailMiniPage;
import com.wm.priberix.pages.presale.GlobalSelectDetailPage;
import com.wm.priberix.views.common.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class CategoryPageMainNew extends XMLView {
    /**
     * 分类页
     */
    public static final int PAGETYPE_MAIN = 1;
    
    private static final String TAG = CategoryPageMainNew.class.getSimpleName();

    // 商品列表请求
    private RequestController mWareListLoadController;

    /**
     * Assigned in setFilterLayout. Its top margin is set to the sort bar height, and it is slid
     * out and back in by the two top animations.
     */
    FrameLayout filterLayout;

    /**
     * Image in the list header. Its height is used as a spacer equal to the sort bar plus filter
     * height, so the first items are not hidden under those bars.
     */
    private ImageView ivBanner;

    View ivScrollTop;

    CategorySortBar mTopCategorySortBar;

    /**
     * At most one of these is visible at a time, chosen by the selected sort tab in
     * setLayoutVisibility.
     */
    AutoFilterLayout filterBrand, filterCategory;

    private RelativeLayout mViewStubGrayLayout;

    private EmptyView mEmptyView;

    ListView rwWareList;

    public View priceView;

    public View titleView;

    View magicMoveImage;

    private GifView loadingGifView;

    /**
     * The two loadNewMenu overloads keep exactly one of currentSeletedMenu1 and
     * currentSeletedMenu2 non-null, depending on which menu level was loaded last.
     */
    Classify3 currentSeletedMenu2;

    Classify2 currentSeletedMenu1;

    WareSearchResult wareSearchResult;

    WareListAdapter mWareListAdapter;

    private ViewStub mPullPushViewStub;

    /**
     * Created once in the constructor and handed to the adapter, so it is cleared in place, never
     * replaced.
     */
    List<WareDetailSummary> wareListData;

    /**
     * True while the sort and filter block is shown. When it is false, measureFilterSortHeight
     * returns 0 and the block can be slid back in.
     */
    boolean showBlock = true;

    /**
     * 1-based page index. calcPages overwrites it with the page number the server reports.
     */
    private int pageNum = 1;

    boolean isLoading = false;

    int visibleItemCount;

    int visibleLastIndex = 0;

    /**
     * Starts at Integer.MAX_VALUE, so loadMoreWareList will still request a page before any page
     * info has arrived.
     */
    private int totalPages = Integer.MAX_VALUE;

    private Animation translateTopIn;

    private Animation translateTopOut;

    float lastListTouchY;

    /**
     * Stays -1 until the first request. After that it holds the start time of the latest request,
     * in milliseconds.
     */
    public long startTime = -1;

    private DMWareSearchPage wareSearchPage;

    /**
     * Request parameters shared by all loads and statistics. Created in the constructor and sent
     * as JSON on every request.
     */
    public GoodsSearchParam searchParam;

    private Navigator navigator;

    OnMainViewActionClickListener mOnMainViewActionClickListener;

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        initView();
    }

    public CategoryPageMainNew(Context context) {
        this(context, null);
    }

    public CategoryPageMainNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both objects are created here, before onXMLViewLoaded, because initView hands
        // wareListData to the adapter.
        searchParam = new GoodsSearchParam();
        wareListData = new ArrayList<WareDetailSummary>();
    }

    private void initView() {
        translateTopIn = AnimationUtils.loadAnimation(getContext(), R.anim.translate_top_in);
        translateTopOut = AnimationUtils.loadAnimation(getContext(), R.anim.translate_top_out);
        // The in and out animations get different listener objects.
        translateTopIn.setAnimationListener(new TopInAnimationListener(this));

        translateTopOut.setAnimationListener(new ConfirmAddressCallback(this));
        setupWareListView();
        setSortBar();
        setFilterLayout();
        setNoDataLayout();
        
        // The stub is inflated at once. Later setVisibility calls on a ViewStub are forwarded to
        // the view it inflated, which is how setViewStubVisible shows and hides it.
        mPullPushViewStub =  (ViewStub)findViewById(R.id.mPullPushViewStub);
        mPullPushViewStub.inflate();
        mPullPushViewStub.setVisibility(View.GONE);
        mViewStubGrayLayout = (RelativeLayout) findViewById(R.id.stub_view);
        mViewStubGrayLayout.setOnClickListener(new OpenLinkDialogClickListener(this));

    }

    /**
     * Picks the detail screen for a tapped item. stPageType is "2" for category browsing and "5"
     * when searchParam has a keyword. Inside the delivery area, a presale item opens the
     * global-selection page and any other item opens the detail URL. Outside the area, a mini
     * detail page is shown instead.
     */
    final void jumpPage(WareDetailSummary summary) {
        String stPageType;
        String stPageName;
        if (TextUtils.isEmpty(searchParam.keyword)) {
            stPageName = "";
            stPageType = "2";// 品类
        } else {
            stPageName = searchParam.keyword;
            stPageType = "5";// 搜索
        }

        if (DeliveryAreaChecker.getInstance(getContext()).isInDeliveryArea()) {
            if (summary.tagPreSell) {
                GlobalSelectDetailPage.actionToGobalSelDetailPage(navigator, summary.sku, summary.wareId, stPageName,
                        stPageType);
            } else {
                // The price is 0 when there is no promotion. For example, a summary with a null
                // promotionWare adds "&price=0" to the URL.
                long price = summary.promotionWare != null ? summary.promotionWare.promotionPrice : 0; // 商品的促销价
                // The image URL, name and page name are escaped because they can hold URL-reserved
                // characters. The sku and price are appended as they are.
                navigator.forward("app://DMWareDetailPage" + "?@animate=magicmove" + "&sku=" + summary.sku
                        + "&magicImageUrl=" + UrlEncoder.escape(summary.wareImg) + "&title="
                                + UrlEncoder.escape(summary.wareName) + "&price=" + price + "&stPageName=" + UrlEncoder.escape(stPageName)
                        + "&stPageType=" + stPageType);
            }

        } else {
            WareDetailMiniPage page = new WareDetailMiniPage(getContext());
            page.setStPageName(stPageName);
            page.setStPageType(stPageType);
            page.show(summary.storeId, summary.sku);
        }

    }

    /**
     * The reported position is pos - 1, clamped at 0. For example, pos 3 sends "2", and pos 0
     * sends "0" rather than "-1". With no keyword, the category id is sent; with a keyword, the
     * keyword is sent in its place.
     */
    final void submitSearchClickStatistics(WareDetailSummary summary, int pos, String title) {
        int count = pos - 1;
        String keyword = "";
        String categoryID = "";
        String pageType = "";
        if (TextUtils.isEmpty(searchParam.keyword)) {
            categoryID = searchParam.categoryId;
            // categoryType 2 maps to page type "3". Any other category type maps to "2".
            pageType = searchParam.categoryType == 2 ? "3" : "2"; // 2品类 3附属分类
        } else {
            keyword = searchParam.keyword;
            categoryID = keyword;
            pageType = "1"; // 搜索
        }
        // The last argument is 2 for a global-selection listing and 1 otherwise.
        SearchStatistics.submitClick(getContext(), categoryID, String.valueOf(count < 0 ? 0 : count),
                summary.wareId, summary.sku, pageType, title, searchParam.globalSelection ? 2 : 1);
    }

    /**
     * Sends a page view only for keyword searches, tagged with the current pageNum.
     */
    final void submitSearchPVStatistics(int result, String title) {
        if (!TextUtils.isEmpty(searchParam.keyword)) {
            SearchStatistics.submitPageView(getContext(), searchParam, result, pageNum, title,
                    searchParam.globalSelection ? 2 : 1);
        }
    }

    public View getMagicMoveImage() {
        return magicMoveImage;
    }

    private void setNoDataLayout() {
        mEmptyView.setVisibility(VISIBLE);
        mEmptyView.showProgress(R.raw.common_loading_white);
        mEmptyView.setRefreshButtonClickLinstener(new ScanSwitchListener(this));
    }

    private void setSortBar() {
        mTopCategorySortBar.setPageType(PAGETYPE_MAIN);
        mTopCategorySortBar.setClickListener(new SortBarClickListener(this));
    }

    private void setFilterLayout() {
        filterLayout = (FrameLayout) findViewById(R.id.filterLayout);
        filterBrand.setExpandListener(new FilterBrandExpandListener(this));
        filterBrand.setOnItemSelectListener(new FilterBrandItemSelectListener(this));
        filterCategory.setExpandListener(new FilterCategoryExpandListener(this));
        filterCategory.setOnItemSelectListener(new FilterCategoryItemSelectListener(this));
    }

    /**
     * Visibility must be set before measuring, because the height of filterLayout depends on which
     * filter bar is showing.
     */
    public void layoutWareList() {
        setLayoutVisibility();
        int listOffset = measureFilterSortHeight();
        setListOffset(listOffset);
    }

    /**
     * 设置界面view的显示和隐藏
     */
    private void setLayoutVisibility() {
        // Tab 0 shows the category filter, tab 1 the brand filter, and tabs 2 and 3 show neither.
        // Any other index leaves both bars as they are.
        switch (mTopCategorySortBar.getSelectedTabIndex()) {
            case 0:
                filterBrand.setVisibility(GONE);
                filterCategory.setVisibility(VISIBLE);
                break;
            case 1:
                if (filterCategory != null) {
                    filterCategory.setVisibility(GONE);
                }
                filterBrand.setVisibility(VISIBLE);
                break;
            case 2:
            case 3:
                filterCategory.setVisibility(GONE);
                filterBrand.setVisibility(GONE);
                break;
        }
    }

    /**
     * Sets the header banner's height to offset. Nothing happens if the banner has no layout
     * params yet.
     */
    public void setListOffset(int offset) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivBanner.getLayoutParams();
        if (params != null) {
            params.height = offset;
            ivBanner.requestLayout();
        }
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec, so each bar reports its natural height. For
     * example, a 48px sort bar and a 40px filter give filterLayout a 48px top margin and return
     * 88. When the block is hidden, the result is 0.
     */
    public int measureFilterSortHeight() {
        int offset = 0;
        if (showBlock) {
            mTopCategorySortBar.measure(0, 0);
            int sortHeight = mTopCategorySortBar.getMeasuredHeight();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterLayout.getLayoutParams();
            params.topMargin = sortHeight;
            filterLayout.requestLayout();

            filterLayout.measure(0, 0);
            offset = sortHeight + filterLayout.getMeasuredHeight();
        }
        return offset;
    }

    public void loadNewMenu(Classify3 category2, int categoryType, boolean globalSelection) {
        currentSeletedMenu1 = null;
        currentSeletedMenu2 = category2;
        resetFilterSortLayout();
        resetSearchParam();

        // resetSearchParam leaves keyword, categoryType and globalSelection alone. The last two
        // are therefore set again here.
        searchParam.categoryId = currentSeletedMenu2.categoryId;
        searchParam.categoryLevel = 2;
        searchParam.categoryType = categoryType;
        searchParam.globalSelection = globalSelection;

        // 设置排序栏
        if (searchParam.categoryType == 2) {
            mTopCategorySortBar.setSelectedCategory(category2.categoryName);
            mTopCategorySortBar.hideBrandBar(true);
        } else {
            mTopCategorySortBar.setSelectedCategory(getContext().getResources().getString(
                    R.string.category_category));
            mTopCategorySortBar.hideBrandBar(false);
        }
        mTopCategorySortBar.selectSortBar(0);
        // 设置筛选栏
        filterCategory.setCategoryList(currentSeletedMenu2.childCategoryList); // 下级分类
        // An empty sort string starts a fresh page-1 load.
        refreshWareList("");
    }

    /**
     * Same flow as the Classify3 overload, but at category level 1. The filter is filled with
     * setCategoryListGlobalClassic, and the brand bar is hidden only when categoryType is 2.
     */
    public void loadNewMenu(Classify2 category1, int categoryType, boolean globalSelection) {
        currentSeletedMenu2 = null;
        currentSeletedMenu1 = category1;
        resetFilterSortLayout();
        resetSearchParam();

        // 设置搜索参数
        searchParam.categoryId = currentSeletedMenu1.categoryId;
        searchParam.categoryLevel = 1;
        searchParam.categoryType = categoryType;
        searchParam.globalSelection = globalSelection;

        // 设置排序栏
        mTopCategorySortBar.setSelectedCategory(category1.categoryName);
        boolean isGlobal = searchParam.categoryType == 2;
        mTopCategorySortBar.hideBrandBar(isGlobal);
        mTopCategorySortBar.selectSortBar(0);

        // 设置筛选栏
        filterCategory.setCategoryListGlobalClassic(currentSeletedMenu1.childCategoryList); // 栏目分类
        refreshWareList("");
    }

    private void resetSearchParam() {
        searchParam.categoryId = "";
        searchParam.categoryLevel = 0;
        searchParam.brandId = "";
        searchParam.sortRule = 0;
        searchParam.sortKey = 0;
    }

    /**
     * Returns the bars to the tab-0 layout: brand filter hidden, category filter shown, block
     * marked as shown. The banner spacer is collapsed to 0 and made invisible until layoutWareList
     * sizes it again.
     */
    private void resetFilterSortLayout() {
        // 设置筛选栏
        filterBrand.clearSelection();
        filterBrand.collapse();
        filterBrand.setVisibility(View.GONE);

        filterCategory.clearSelection();
        filterCategory.collapse();
        filterCategory.setVisibility(View.VISIBLE);

        showBlock = true;
        setListOffset(0);
        ivBanner.setImageResource(0);
        ivBanner.setVisibility(View.INVISIBLE);
    }

    private void setupWareListView() {

        // The header is added before setAdapter, which older ListView versions require.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.categorypage_ware_list_header, null);
        ivBanner = (ImageView) headerView.findViewById(R.id.iv_banner);
        rwWareList.addHeaderView(headerView);

        // 设置底部加载更多
        View Footer = LayoutInflater.from(getContext()).inflate(R.layout.auto_loading_footer, null);
        loadingGifView = (GifView) Footer.findViewById(R.id.loading_gif);
        loadingGifView.loadSrc(getResources().openRawResource(R.raw.common_loading_small));
        rwWareList.addFooterView(Footer);
        // The footer stays invisible until updateLoadingStatus first shows it.
        Footer.setVisibility(INVISIBLE);

        mWareListAdapter = new WareListAdapter(getContext(), wareListData);
        rwWareList.setAdapter(mWareListAdapter);
        mWareListAdapter.setItemListener(new WareListItemListener(this));

        rwWareList.setOnScrollListener(new WareListScrollListener(this));
        rwWareList.setOnItemClickListener(new PrebuyListClickListener(this));
        rwWareList.setOnTouchListener(new ManualInputClickListener(this));
        ivScrollTop.setOnClickListener(new FlashlightClickListener(this));
    }

    /**
     * The block is hidden only if it is showing, the list holds more entries than the visible
     * rows, and the first visible row is past position 0. For example, rows 1 to 5 visible with 20
     * adapter items hides it. Rows 0 to 5 visible keeps it.
     */
    public void hideFilterBarLayout(boolean needHide) {
        if (needHide) {
            int lastVis = rwWareList.getLastVisiblePosition();
            int firstVis = rwWareList.getFirstVisiblePosition();
            if (showBlock && lastVis - firstVis + 1 < mWareListAdapter.getCount() && firstVis > 0) {
                showBlock = false;
                filterLayout.startAnimation(translateTopOut);// 动画隐藏
            }
        } else {
            if (!showBlock) {
                showBlock = true;
                filterLayout.startAnimation(translateTopIn);
            }
        }
    }

    public void notifyDatasetChanged() {
        mWareListAdapter.notifyDataSetChanged();
    }

    /**
     * 清空商品列表
     */
    public void clearWareList() {
        wareListData.clear();
        notifyDatasetChanged();
    }

    /**
     * 刷新商品列表
     */
    final void refreshWareList(String sort) {
        // Page 1 is reset and the list emptied before the request, so old results are not mixed
        // with the new query. Any in-flight page request is cancelled first.
        pageNum = 1;
        wareListData.clear();
        mWareListAdapter.notifyDataSetChanged();
        if (mWareListLoadController != null) {
            mWareListLoadController.cancel();
        }
        requestWareList(true, sort);
    }

    /**
     * pageNum is incremented before the check and restored if it goes past the end. With
     * totalPages 3, pageNum goes 3 to 4, the footer shows with no spinner, no request is sent, and
     * pageNum returns to 3.
     */
    final void loadMoreWareList() {
        ++pageNum;
        updateLoadingStatus();
        if (pageNum <= totalPages) {
            requestWareList(false, "page");
        } else {
            pageNum = totalPages;
        }
    }

    /**
     * 更新动画
     */
    private void updateLoadingStatus() {
        // The footer is looked up by id on every call. The spinner is hidden once pageNum reaches
        // totalPages, so only an empty footer remains on the last page.
        View footerView = rwWareList.findViewById(R.id.loading_footer);
        footerView.setVisibility(VISIBLE);
        if (pageNum >= totalPages) {
            loadingGifView.setVisibility(View.GONE);
        } else {
            loadingGifView.setVisibility(View.VISIBLE);
            loadingGifView.playLoop();
        }
    }

    /**
     * 计算商品加载页数，主要用于加载更多
     */
    final void calcPages() {
        if (wareSearchResult != null && wareSearchResult.pageInfo != null) {
            int count = wareSearchResult.pageInfo.total;
            int perPage = wareSearchResult.pageInfo.pageSize;
            pageNum = wareSearchResult.pageInfo.pageNum;
            totalPages = count / perPage;
            // 余数不为零则再加1页
            int lastIndex = 0;
            if (count % perPage != 0) {
                lastIndex = 1;
            }
            totalPages += lastIndex;

            // 显示商品数目
            showGoodsSearchQuantity(count);

            updateLoadingStatus();
        }
    }

    /**
     * 请求商品列表
     */
    private void requestWareList(boolean isFirst, String from) {
        startTime = System.currentTimeMillis();
        // Every request asks for 15 items per page, using the current pageNum.
        searchParam.pageNum = String.valueOf(pageNum);
        searchParam.pageSize = "15";
        isLoading = true;
        Logger.info(TAG, "requestWareList() num:" + searchParam.pageNum);
        // The returned controller is kept so refreshWareList can cancel the request. isFirst and
        // from are passed on to the response callback.
        mWareListLoadController = HttpManager.getInstance().request(ApiConstants.WareSearchApi.URL,
                searchParam.toJsonString(), WareSearchResult.class, new ResumeScanTask(this, isFirst, from));
    }

    /**
     * 更新界面显示状态
     */
    final void setEmptyViewState(EmptyStatus status) {
        // The empty view is always made visible first. LOAD_SUCCESS then hides it again and shows
        // the list.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
        case LOADING:
            mEmptyView.showProgress(R.raw.common_loading_white);
            break;
        case LOAD_SUCCESS:
            rwWareList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            break;
        case LOAD_FAILED:
            rwWareList.setVisibility(View.INVISIBLE);
            mEmptyView.hideProgress();
            mEmptyView.setImage(R.drawable.network_error_icon);
            mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
            mEmptyView.getSubContentView().setVisibility(GONE);
            mEmptyView.setButtonVisible(VISIBLE);
            mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
            break;
        case EMPTY:
            rwWareList.setVisibility(View.INVISIBLE);
            mEmptyView.hideProgress();
            mEmptyView.setImage(R.drawable.empty_view_null);
            mEmptyView.hideProgress();
            mEmptyView.setButtonVisible(GONE);
            mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
            mEmptyView.setSubContent("");
            break;
        }
    }

    public void setWareSearchPage(DMWareSearchPage searchPage) {
        wareSearchPage = searchPage;
    }

    /**
     * Does nothing unless setWareSearchPage has supplied a page.
     */
    private void showGoodsSearchQuantity(int count) {
        if (wareSearchPage != null) {
            wareSearchPage.showSearchQuantity(count);
        }
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Only VISIBLE and GONE are acted on. INVISIBLE or any other value is ignored.
     */
    public void setViewStubVisible(int type){
        if(type == View.VISIBLE){
            mPullPushViewStub.setVisibility(View.VISIBLE);
        }else if(type == View.GONE){
            mPullPushViewStub.setVisibility(View.GONE);
        }
    }
    
    public void setOnMainViewActionClickListener(OnMainViewActionClickListener onMainViewActionClickListener) {
        mOnMainViewActionClickListener = onMainViewActionClickListener;
    }
    
    public interface OnMainViewActionClickListener {
        void onPrimaryAction();
        
        void onSecondaryAction();
    }
}
