/*
 * Shows a two-pane category browser: a CategoryPageMenu beside a CategoryPageMain ware list, both
 * inside a DMMagicScrollView whose scroll rate (1 with the menu shown, 0 with the list at full
 * width) drives the list's width, the navigation bar's tab alpha and search width, and a vertical
 * offset of the whole page. Category data comes from httpRequestNewCategory; its response binds
 * the menu and builds the store tabs, while EventBus cart, browse and store events refresh the
 * ware list now or mark it for refresh on the next forward navigation. Vertical swipes and the
 * single-store case run 500 ms translate animations that slide the page up or down, coordinated
 * through four flags set together by setTranslateState and a one-second throttle shared by both
 * directions. Time spent in the menu state and the full-width list state is reported to
 * ThrdStatisticsAPI whenever the state flips or the page is hidden.
 */
package com.wm.priberix.pages.category;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priberix.appframework.view.DMMagicScrollView;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.CategoryParamsHelper;
import com.priberix.framework.constants.EmptyStatus;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.prefs.UserPrefs;
import com.wm.priberix.dto.Classify1;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.dto.NewCategoryBean;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.event.WareBrowserEvent;
import com.wm.priberix.business.http.ApiClient;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CategoryStoresParam;
import com.wm.priberix.business.http.param.NewCategoryParam;
import com.wm.priberix.business.util.AnimUtil;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.DensityUtils;
import com.wm.priberix.business.util.LogUtil;
import com.priberix.framework.databury.BuryPointManager;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.main.MainBasePage;
import com.wm.priberix.views.categorypage.home.CategoryPageMain;
import com.wm.priberix.views.categorypage.home.CategoryPageMenu;
import com.wm.priberix.views.categorypage.home.CategoryPageNavigationBar;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.guide.GuidePage;
import com.wm.priberix.views.common.guide.GuidePageCategoryDragLeft;
import com.wm.priberix.views.common.guide.GuidePageCategoryDragRight;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CategoryPageV1Old extends MainBasePage implements CategoryPageNavigationBar.NavigationActionListener {

    /**
     * Value returned by getMainPageIndex to identify this page among the main pages.
     */
    public static final int MAIN_INDEX = 1;
    /**
     * Distance in dp the page slides up; converted with dp2px both for the animations and for the
     * rate-driven offset in setUpDownTranslate.
     */
    public static final float HORIZENTAL_TRANSLATE_DP = 40;
    private static final String TAG = CategoryPageV1Old.class.getSimpleName();
    // 防止上下平移动画重复过快触发
    private long lastClickTime;

    /**
     * True between onPageDidShown and onPageDidHidden; decides whether events refresh the list at
     * once or defer through notifidatesetchanged, and gates the guide pages.
     */
    private boolean isPageFront = false;

    private DMMagicScrollView magicScrollView;

    private CategoryPageNavigationBar navigationBar;
    private CategoryPageMain categoryPageMain;
    private CategoryPageMenu categoryPageMenu;
    /**
     * variables for contracting categoryMainView and categoryMenuView
     */
    private int screenWidth = 0;
    /**
     * Width of the ware list while the menu is shown, set in onPageInit as screenWidth -
     * categoryMenuWidth, e.g. 1080 - 270 = 810 px.
     */
    private int wareListViewWidthInitValue = 0;
    private int categoryMenuWidth = 0;
    private EmptyView mPageEmpty;
    /**
     * Set by the first LOAD_SUCCESS; from then on setEmptyViewState keeps the empty view hidden
     * and onPageDidForwardToMe switches to silent refreshes.
     */
    private boolean mFirstInitCategoryData;
    private GuidePage mDragLeftGuidePage;
    private GuidePage mDragRightGuidePage;
    /**
     * Stays true until showGuidePage first runs in the full-width list state; until then,
     * returning to the menu state does not mark guide 2 as shown.
     */
    private boolean mIsMagicScrollInit = true;

    /**
     * True while the menu pane is visible (scroll rate 1); picks which duration clock is submitted
     * when the page is hidden.
     */
    private boolean mIsCategoryVisible;

    /**
     * Set when the store list has fewer than two entries or the first normal load fails; while
     * true, swipes and scroll-rate changes no longer move the page vertically.
     */
    private boolean mIsSingleBusiness;

    /**
     * Together with the three pulling/translated flags below, written only through
     * setTranslateState; dispatchTouchEvent allows a swipe only when the flags describe an idle
     * page.
     */
    private boolean mIsUpTranslated;

    private AnimatorSet mUpAnimatorSet;
    private AnimatorSet mDownAnimatorSet;

    private boolean mIsVerticalPulling;
    private boolean mISHorizentalPulling;
    private boolean mISLeftTranslated;

    private LinearLayout mContentLayout;

    /**
     * Set by a store change event and consumed by the next onPageDidForwardToMe, which then clears
     * the list and reloads the menu.
     */
    private boolean mIsNeedRefresh;
    public CategoryPageV1Old(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public int getMainPageIndex() {
        return MAIN_INDEX;
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        isPageFront = true;
        if (mDragLeftGuidePage != null) {
            mDragLeftGuidePage.setVisibility(View.VISIBLE);
        }
        if (mDragRightGuidePage != null) {
            mDragRightGuidePage.setVisibility(View.VISIBLE);
        }
        // 重新开始计算可见和不可见的时长
        mCategoryVisibleBeginTime = System.currentTimeMillis();
        mCategoryInvisibleBeginTime = System.currentTimeMillis();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        isPageFront = false;
        if (mDragLeftGuidePage != null) {
            mDragLeftGuidePage.setVisibility(View.GONE);
        }
        if (mDragRightGuidePage != null) {
            mDragRightGuidePage.setVisibility(View.GONE);
        }
        // 离开页面的时候，将在某一列表的时间提交
        if (mIsCategoryVisible) {
            submitCategoryVisibleDuration();
        } else {
            submitCategoryInvisibleDuration();
        }
        BuryPointManager.getInstance().checkIsNeedReport(BuryPointManager.TYPE_TO_BACKGROUND);
    }

    private String mStoreid;
    private String mVenderid;
    private int mBusinessCode;

    private String firstCategoryId;
    private String secondCategoryId;
    private int selectedBusinessCode;

    @SuppressWarnings("unused")
    public void onEventMainThread(StoreBusinessEvent event) {
        LogUtil.info("CategoryPage", "store changed");
        // OR-ing keeps a pending refresh when a later event reports no store change.
        mIsNeedRefresh = mIsNeedRefresh || StoreBusinessEvent.isStoreChange(event);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CartUpdateEvent event) {
        LogUtil.info("CategoryPage", "Cart update event");
        // 购物车中的数量改变，需要刷新
        categoryPageMain.notifyDatasetChanged();

        // When the page is in front the list redraws now; otherwise notifidatesetchanged defers it
        // to onPageDidForwardToMe.
        if (isPageFront) {
            categoryPageMain.notifyDatasetChanged();
        } else {
            // 分类页当前不可见，那么快回来时自动刷新
            notifidatesetchanged = true;
        }
        dismissLoadingDialog();
        // The success toast appears only for add events and only when the navigation bar returns
        // no shopcart icon.
        if (event.type == CartUpdateEvent.TYPE_ADD && Main.getInstance().getNavBarView().getShopcartIcon() == null) {
            ToastUtil.showToast(getContext(), "加入购物车成功",  Toast.LENGTH_SHORT);
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CartErrorEvent event) {
        LogUtil.info("CategoryPage", "CartErrorEvent, add error");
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

    /**
     * Deferred-refresh flag set by the event handlers while the page is hidden; cleared and acted
     * on in onPageDidForwardToMe.
     */
    boolean notifidatesetchanged;

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registration here is undone in onPageDestroy, so the onEventMainThread handlers receive
        // events only between these two calls.
        EventBus.getDefault().register(this);
        screenWidth = DensityUtils.getScreenWidth(getContext());
        // measure Dimension
        categoryMenuWidth = (int) getContext().getResources().getDimension(R.dimen.category_menu_width);
        // From KitKat on, top padding equal to the status bar height keeps the content below the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mContentLayout.setPadding(0, DensityUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        wareListViewWidthInitValue = screenWidth - categoryMenuWidth;

        // Offset and scroll length both equal the menu width, so a full scroll moves the list
        // exactly over the menu; scrollToFinalState starts the page in the menu state, matching
        // mIsCategoryVisible = true below.
        magicScrollView.setOffsetX(categoryMenuWidth);
        magicScrollView.setScrollLength(categoryMenuWidth);
        magicScrollView.scrollToFinalState();
        mIsCategoryVisible = true;
        mCategoryVisibleBeginTime = System.currentTimeMillis();
        magicScrollView.setMagicScrollHandler(new DMMagicScrollView.DMMagicScrollHandler() {

            @Override
            public void setupRightState(DMMagicScrollView magicScrollView) {
                // adjust scroll view state coincidence
                navigationBar.setRightLayoutParams();
                // Menu state: the list sits right of the menu with the reduced width computed
                // above.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) categoryPageMain
                        .getLayoutParams();
                params.leftMargin = categoryMenuWidth;
                params.width = wareListViewWidthInitValue;
                categoryPageMain.requestLayout();
                categoryPageMain.setRightLayoutParams();
            }

            @Override
            public void setupLeftState(DMMagicScrollView magicScrollView) {
                navigationBar.setLeftLayoutParams();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) categoryPageMain
                        .getLayoutParams();
                // Full-width state: the list starts at the left edge and spans the whole screen.
                params.leftMargin = 0;
                params.width = screenWidth;
                categoryPageMain.requestLayout();
                categoryPageMain.setLeftLayoutParams();
            }

            @Override
            public void onUpdateScrollRate(float rate) {
                // based on the rate value,update the sub-view state.
                categoryPageMain.updateScrollRate(rate);
                // setUpDownTranslate runs first so it sees the current translated flags; the
                // following call then marks a horizontal pull in progress, which blocks vertical
                // swipes mid-drag.
                setUpDownTranslate(rate);
                setTranslateState(false, true, mIsUpTranslated, mISLeftTranslated);
                navigationBar.setCategoryTabAlpha(rate);
                navigationBar.setSearchBarWidthRate(rate);
                // Rate 0 is the full-width list. The first arrival flips mIsCategoryVisible, shows
                // the drag-right guide and submits the menu-state duration; the last call ends the
                // horizontal pull and marks the page left-translated, which blocks a downward
                // swipe.
                if (Float.compare(rate, 0) == 0) {
                    // 将WareListView的宽度设置为全屏
                    categoryPageMain.delaySetSize(screenWidth, 0);
                    if (mIsCategoryVisible) {
                        mIsCategoryVisible = false;
                        // 刚进入二级列表，展示指导页
                        showGuidePage();
                        submitCategoryVisibleDuration();
                    }
                    setTranslateState(false, false, mIsUpTranslated, true);
                }
                // Rate 1 mirrors the case above: the list returns to its reduced width, the
                // list-state duration is submitted and left-translated is cleared so a downward
                // swipe is allowed again.
                if (Float.compare(rate, 1) == 0) {
                    categoryPageMain.delaySetSize(wareListViewWidthInitValue, 0);
                    if (!mIsCategoryVisible) {
                        mIsCategoryVisible = true;
                        showGuidePage();
                        submitCategoryInvisibleDuration();
                    }
                    setTranslateState(false, false, mIsUpTranslated, false);
                }
            }
        });

        navigationBar.setActionListener(this);
        categoryPageMain.setNavigator(navigator);
        // Group and child selections in the menu both load the chosen level into the ware list.
        categoryPageMenu
                .setMenuChangedListener(new CategoryPageMenu.MenuChangedListener() {

                    @Override
                    public void onGroupSelected(Classify2 menu, int categoryLevel,
                                              boolean isbyTitleClick) {
                        categoryPageMain.loadNewMenu(menu, categoryLevel,
                                isbyTitleClick);
                    }

                    @Override
                    public void onChildSelected(Classify3 menu, int categoryLevel,
                                              boolean isByTitleClick) {
                        categoryPageMain.loadNewMenu(menu, categoryLevel, isByTitleClick);
                    }
                });
        categoryPageMenu
                .setCategoryRefreshInterface(new CategoryPageMenu.CategoryRefreshInterface() {

                    @Override
                    public void onRetry() {
                        // Retry uses a non-silent request so a failure shows the network error
                        // view again.
                        httpRequestNewCategory(false);
                    }

                    @Override
                    public void onStatusChanged(EmptyStatus emptyState) {
                        setEmptyViewState(emptyState);
                    }
                });
        // Clickable so the empty view consumes touches instead of letting them reach the panes
        // beneath it.
        mPageEmpty.setClickable(true);
        mPageEmpty.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPageMenu.refreshMenuData();
            }
        });
        categoryPageMain.setDmMagicScrollView(magicScrollView);
        categoryPageMain.layoutWareList();
        // Category tab changes are forwarded to the menu with their codes; the store-based
        // overload does nothing here.
        navigationBar.setCategoryTabChangeInterface(new CategoryTabChangeListener() {
            @Override
            public void onTabChanged(int type, String categoryCode1, String categoryCode2) {
                categoryPageMenu.setCategoryTabIndex(type, categoryCode1, categoryCode2);
            }

            @Override
            public void onTabChanged(String storeId, String venderId, int businessCode) {
            }
        });
        categoryPageMenu.setCategoryTabChangeInterface(new SearchEventListener() {
            @Override
            public void onKeywordSearch(int type, String categoryCode1, String categoryCode2) {
            }

            // After a store is chosen, the list gets its store, vender and business code, the
            // business code is persisted, and the search hint comes from that business's text or a
            // default; an unknown business leaves the hint unchanged.
            @Override
            public void onSearchFinished(String storeId, String venderId, int businessCode) {
                categoryPageMain.setStoreIdAndVenderId(storeId, venderId, businessCode, 1, 3, 0);
                mStoreid = storeId;
                mVenderid = venderId;
                mBusinessCode = businessCode;
                PriberixPrefs.setCategoryLastSelectBusinessCode(mBusinessCode);
                BusinessInfo businessInfo = StoreManager.getInstance().findBusiness(mBusinessCode, null);
                if (businessInfo != null) {
                    if (!TextUtils.isEmpty(businessInfo.textInSearchBox)) {
                        navigationBar.setEtSearchHint(businessInfo.textInSearchBox);
                    } else {
                        navigationBar.setEtSearchHint("搜索商品");
                    }
                }
            }
        });
    }

    /**
     * Before the first successful load this shows loading, error or empty content; after it the
     * empty view is hidden whatever status arrives.
     */
    public void setEmptyViewState(EmptyStatus emptyState) {
        if (mFirstInitCategoryData) {
            mPageEmpty.setVisibility(GONE);
        } else {
            mPageEmpty.setVisibility(VISIBLE);
            switch (emptyState) {
                case LOADING:
                    mPageEmpty.showLoading();
                    break;
                case LOAD_SUCCESS:
                    // The flag is set before showGuidePage so the posted check in that method
                    // passes.
                    mFirstInitCategoryData = true;
                    categoryPageMenu.setVisibility(VISIBLE);
                    categoryPageMain.setVisibility(VISIBLE);
                    showGuidePage();
                    mPageEmpty.setVisibility(GONE);
                    break;
                case LOAD_FAILED:
                    mPageEmpty.hideLoading();
                    mPageEmpty.setImage(R.drawable.icon_empty_network_error);
                    mPageEmpty.setContent(getResources().getString(R.string.network_error_retry));
                    mPageEmpty.getSubContentView().setVisibility(GONE);
                    mPageEmpty.setButtonVisible(VISIBLE);
                    mPageEmpty.setPbText(getResources().getString(R.string.net_work_try));
                    break;
                case EMPTY:
                    mPageEmpty.hideLoading();
                    mPageEmpty.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                    mPageEmpty.setButtonVisible(GONE);
                    mPageEmpty.setSubContent("");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Posted so it runs after the current layout pass, and only when the page is in front and
     * loaded. Guide 1 (drag left) appears in the menu state, guide 2 (drag right) in the list
     * state. Example: first load in menu state shows guide 1; scrolling to rate 0 marks guide 1
     * shown and shows guide 2; scrolling back marks guide 2 shown and removes it, and guide 1 is
     * not shown again.
     */
    private void showGuidePage() {
        // 显示指导页操作延时一下
        post(new Runnable() {
            @Override
            public void run() {
                if (isPageFront && mFirstInitCategoryData) {
                    if (mIsCategoryVisible) {
                        // 显示
                        if (!mIsMagicScrollInit) {
                            UserPrefs.getInstance(getContext()).setGuideShown(2, true);
                        }

                        if (mDragRightGuidePage != null) {
                            mDragRightGuidePage.remove();
                        }
                        if (!UserPrefs.getInstance(getContext()).isGuideShown(1)) {
                            if (mDragLeftGuidePage == null) {
                                mDragLeftGuidePage = new GuidePageCategoryDragLeft(getContext());
                            }
                            mDragLeftGuidePage.show();
                        }

                    } else {
                        // 隐藏

                        mIsMagicScrollInit = false;
                        UserPrefs.getInstance(getContext()).setGuideShown(1, true);

                        if (mDragLeftGuidePage != null) {
                            mDragLeftGuidePage.remove();
                        }

                        if (!UserPrefs.getInstance(getContext()).isGuideShown(2)) {
                            if (mDragRightGuidePage == null) {
                                mDragRightGuidePage = new GuidePageCategoryDragRight(getContext());
                            }
                            mDragRightGuidePage.show();
                        }

                    }
                }

            }
        });
    }

    /**
     * Maps fixed keys to categoryPageMain's image, title and price views for the magic-move
     * transition between pages.
     */
    @Override
    public Map<String, Object> magicMoveSet() {
        // create Hashmap,and key represents target View.
        HashMap<String, Object> animatorsetsBuilder = new HashMap<String, Object>();
        animatorsetsBuilder.put("image", categoryPageMain.getMagicMoveImage());
        animatorsetsBuilder.put("title", categoryPageMain.titleView);
        animatorsetsBuilder.put("price", categoryPageMain.priceView);
        return animatorsetsBuilder;
    }

    /**
     * Three cases: no data yet loads the menu; a pending store change clears the list and reloads;
     * otherwise a silent request checks whether anything changed. A deferred list refresh is
     * applied in every case.
     */
    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        if (!mFirstInitCategoryData) {
            categoryPageMenu.refreshMenuData();
        } else {
            if (mIsNeedRefresh) {
                categoryPageMain.clearWareList();
                categoryPageMenu.refreshMenuData();
                mIsNeedRefresh = false;
            } else {
                // 静默切换时候要判断是否需要加载数据
                httpRequestNewCategory(true);
            }
        }
        if (notifidatesetchanged) {
            notifidatesetchanged = false;
            categoryPageMain.notifyDatasetChanged();
        }
    }

    @Override
    public void onPageDidBackwardToMe() {
        super.onPageDidBackwardToMe();
        this.requestFocus();
    }

    /**
     * Toggles the panes: from the full-width list (rate 0) it returns to the menu, otherwise it
     * expands the list.
     */
    @Override
    public void onBackClicked() {
        // 打点
        ThrdStatisticsAPI.onEvent(getContext(), "ware_list_view_switch");
        if (magicScrollView.getScrollRate() == 0) {
            ThrdStatisticsAPI.onEvent(getContext(), "third_category_back");
            magicScrollView.scrollToFinalState();
        } else {
            magicScrollView.scrollToInitState();
        }

    }

    @Override
    public void onSearchClicked() {
        // 打点
        ThrdStatisticsAPI.onEvent(getContext(), "ware_list_search");
        navigator.pushFlow();
        // The current business code is passed both as the default business and as the business to
        // count in the search page.
        navigator.forward("app://DMSearchHistoryPage?mDefaultBusiness=" + mBusinessCode + "&isMultySearchType=1&mCountcurBussiness=" + mBusinessCode + "&searchPos=3");
    }

    /**
     * While the list is not in the menu state, back restores the menu and returns false for this
     * press; only at rate 1 does back proceed.
     */
    @Override
    public boolean onEnableBackPressed() {
        if (magicScrollView.getScrollRate() != 1) {
            magicScrollView.scrollToFinalState();
            return false;
        }
        return true;
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

    private long mCategoryVisibleBeginTime;

    private long mCategoryInvisibleBeginTime;

    /**
     * Elapsed milliseconds are cast to int for the event value, e.g. 5 s in the menu state reports
     * 5000; the list-state clock restarts at the same moment.
     */
    private void submitCategoryVisibleDuration() {
        long category = System.currentTimeMillis() - mCategoryVisibleBeginTime;
        ThrdStatisticsAPI.onEvent(getContext(), "second_category", null, (int) category);
        // 更新不可见时间
        mCategoryInvisibleBeginTime = System.currentTimeMillis();
    }

    /**
     * Counterpart of the method above for the full-width list state; restarts the menu-state
     * clock.
     */
    private void submitCategoryInvisibleDuration() {
        long category = System.currentTimeMillis() - mCategoryInvisibleBeginTime;
        ThrdStatisticsAPI.onEvent(getContext(), "third_category", null, (int) category);
        // 更新可见时间
        mCategoryVisibleBeginTime = System.currentTimeMillis();
    }

    /**
     * A silent request keeps the current data unless the response signals a reload, and its
     * failure only records a PV statistic; a normal request rebinds unconditionally and shows the
     * error view on failure.
     */
    private void httpRequestNewCategory(final boolean isSilentRefresh) {
        LogUtil.debug(TAG, "httpRequestNewCategory");
        NewCategoryParam param = new NewCategoryParam(CategoryParamsHelper.buildCurrentParam(),1);

        ApiClient.getInstance().request(ApiEndpoints.NewCategoryUrls.newCategoryListUrl, param.toJsonString(), NewCategoryBean.class, new HttpCallback() {

            @Override
            public void onSuccess(Object result) {
                handleNewCategoryResponse((NewCategoryBean) result);
            }

            @Override
            public void onLoading() {
                LogUtil.debug(TAG, "httpRequestNewCategory onLoading, isSilentRefresh : " + isSilentRefresh);
            }

            public void handleNewCategoryResponse(NewCategoryBean category) {
                // LOAD_SUCCESS is set even when the body is null, so the empty view hides for any
                // successful response.
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);

                // 正常情况下分类列表接口返回会进到下面的条件
                if (category != null && category.wareCategory != null) {

                    // 得到Store列表
                    List<CategoryStoresParam> storeList = getStoreListFromCategoryBean(category);
                    // 没有获取到Store列表，什么都不做
                    if (storeList == null || storeList.size() == 0) {
                        return;
                    }

                    // 构造好Store数据后若是静默切换则需要进行再次的判断
                    if (isSilentRefresh) {
                        boolean needReloadFlag = false;
                        boolean selectedBusinessCodeMatched = false;

                        // needReload通知刷新
                        for (Classify1 level1Category : category.wareCategory) {
                            if (level1Category.needReload && level1Category.categoryList != null
                                    && level1Category.categoryList.size() > 0) {
                                needReloadFlag = true;
                                break;
                            }
                        }

                        // 若没有needReload的情况则判断selectedBusinessCode是否匹配
                        if (!needReloadFlag && selectedBusinessCode != 0) {
                            for (int i = 0; i < storeList.size(); i++) {
                                if (storeList.get(i).businessCode == selectedBusinessCode) {
                                    selectedBusinessCodeMatched = true;
                                    break;
                                }
                            }
                        }

                        // needReload和selectedBusinessCodeMatched都为false，return
                        if (!needReloadFlag && !selectedBusinessCodeMatched) {
                            // 不刷新时统计一次PV
                            categoryPageMain.submitCategoryPVStatistics();
                            LogUtil.debug(TAG, "return ! no need to refresh");
                            return;
                        }

                        LogUtil.debug(TAG, "need to refresh silently");
                    }

                    // 给CategoryPageMenu绑定数据
                    categoryPageMenu.bindNewCategoryMenuData(category);
                    // 初始化导航栏
                    initNavigatorBar(storeList);
                }

            }

            // Failures of silent refreshes leave the displayed data untouched.
            @Override
            public void onError(int errorCode, String errorMsg) {
                // 只有正常刷新的操作失败的时候才需要进行后续操作
                if (!isSilentRefresh) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    // A first normal load that fails with nothing shown switches to the
                    // single-business layout and slides the page up once.
                    if (!mFirstInitCategoryData && !mIsSingleBusiness) {
                        mIsSingleBusiness = true;
                        upTranslate();
                    }
                } else {
                    // 静默刷新失败时只统计PV
                    categoryPageMain.submitCategoryPVStatistics();
                }

                LogUtil.debug(TAG, "onError, errorCode:" + errorCode + " errorMsg:" + errorMsg);
            }
        });
    }

    /**
     * Only for multi-store pages not yet slid up; the offset is -(1 - rate) times 40 dp, so if 40
     * dp converts to P pixels, rate 1 gives 0 and rate 0.25 gives -0.75P. Reaching rate 0 marks
     * the page up-translated, which stops further rate-driven offsets until downTranslate clears
     * it.
     */
    private void setUpDownTranslate(float rate) {
        if (!mIsSingleBusiness) {
            if (!mIsUpTranslated) {
                if (mIsVerticalPulling) {
                    // 正在上下滑动时取消向下的动画
                    if (mDownAnimatorSet != null && mDownAnimatorSet.isRunning()) {
                        mDownAnimatorSet.cancel();
                    }
                }
                setTranslateState(false, true, false, false);
                if (Float.compare(rate, 0) == 0) {
                    setTranslateState(false, false, true, true);
                }
                if (Float.compare(rate, 1) == 0) {
                    setTranslateState(false, false, false, false);
                }
                setRootViewTranslationY(-1 * (1 - rate) * DensityUtil.dp2px(getContext(), HORIZENTAL_TRANSLATE_DP));
            }
        }
    }

    private void setRootViewTranslationY(float translation) {
        setTranslationY(translation);
    }

    /**
     * Tabs are hidden when the page is up-translated and shown while a vertical animation runs; if
     * both flags are false the visibility is left as it was.
     */
    private void setTranslateState(boolean isVerticalPulling, boolean isHorizentalPulling, boolean isUpTranslated, boolean isLeftTransition) {
        mIsUpTranslated = isUpTranslated;
        if (isUpTranslated) {
            navigationBar.setCategoryTabVisibility(INVISIBLE);
        }
        mIsVerticalPulling = isVerticalPulling;
        if (isVerticalPulling) {
            navigationBar.setCategoryTabVisibility(VISIBLE);
        }
        mISHorizentalPulling = isHorizentalPulling;
        mISLeftTranslated = isLeftTransition;
    }

    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * Compares the down and up points with a 50 px threshold; vertical movement is checked first,
     * so a diagonal swipe over 50 px vertically counts as vertical. An upward swipe slides the
     * page up only from the idle, not-translated state, a downward one only when already
     * translated; the event is always passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = ev.getX();
            y1 = ev.getY();

        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            x2 = ev.getX();
            y2 = ev.getY();
            if (y1 - y2 > 50) {
                if (!mIsSingleBusiness && !mIsVerticalPulling && !mISHorizentalPulling && !mIsUpTranslated && !mISLeftTranslated) {
                    LogUtil.debug(TAG, "向上滑");
                    upTranslate();
                }

            } else if (y2 - y1 > 50) {
                if (!mIsSingleBusiness && !mIsVerticalPulling && !mISHorizentalPulling && mIsUpTranslated && !mISLeftTranslated) {
                    LogUtil.debug(TAG, "向下滑");
                    downTranslate();
                }
            } else if (x1 - x2 > 50) {
                LogUtil.debug(TAG, "向左滑");
            } else if (x2 - x1 > 50) {
                LogUtil.debug(TAG, "向右滑");
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fewer than two stores switches to the single-business layout and slides up once; two or more
     * after a single-business state slides back down. The tabs are rebuilt in either case.
     */
    private void initNavigatorBar(List<CategoryStoresParam> storeList) {
        if (storeList.size() < 2) {
            if (!mIsSingleBusiness) {
                mIsSingleBusiness = true;
                upTranslate();
            }
        } else {
            if (mIsSingleBusiness) {
                mIsSingleBusiness = false;
                downTranslate();
            }
        }
        navigationBar.initTab(storeList, selectedBusinessCode, firstCategoryId, secondCategoryId);
    }

    /**
     * Calls within 1000 ms of the last up or down animation are dropped, since both methods share
     * lastClickTime. While running, the flags report a vertical pull (tabs visible); at the end
     * the page is marked up-translated and pinned at -40 dp.
     */
    private void upTranslate() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime >= 1000) {
            lastClickTime = currentTimeMillis;
            mUpAnimatorSet = AnimUtil.createTranslateAnimator(this, 0, 102, DensityUtil.dp2px(getContext(), HORIZENTAL_TRANSLATE_DP), new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                    setTranslateState(true, false, false, false);

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    setTranslateState(false, false, true, false);
                    setRootViewTranslationY(-1 * DensityUtil.dp2px(getContext(), HORIZENTAL_TRANSLATE_DP));
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });

            mUpAnimatorSet.setDuration(500);
            mUpAnimatorSet.start();
        }

    }

    /**
     * Same throttle as upTranslate; at the end all flags are cleared and the page returns to
     * offset 0.
     */
    private void downTranslate() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime >= 1000) {
            lastClickTime = currentTimeMillis;
            mDownAnimatorSet = AnimUtil.createTranslateAnimator(this, 0, 103, DensityUtil.dp2px(getContext(), HORIZENTAL_TRANSLATE_DP), new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                    setTranslateState(true, false, false, false);

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 向下后，需要处理状态
                    setTranslateState(false, false, false, false);
                    setRootViewTranslationY(0);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });
            mDownAnimatorSet.setDuration(500);
            mDownAnimatorSet.start();
        }

    }

    /**
     * Builds one store entry per level-1 category, in response order, copying the defaultChosed
     * and showTrack flags onto that store; flags are only set to true, never cleared, and the
     * store objects themselves are modified. The caller has already checked that wareCategory is
     * non-null.
     */
    private List<CategoryStoresParam> getStoreListFromCategoryBean(NewCategoryBean category) {
        List<CategoryStoresParam> storeList = new ArrayList<CategoryStoresParam>();
        for (Classify1 level1Category : category.wareCategory) {
            if (level1Category.defaultChosed) {
                level1Category.store.defaultChosed = true;
            }
            if (level1Category.showTrack) {
                level1Category.store.showTrack = true;
            }
            storeList.add(level1Category.store);
        }

        return storeList;
    }

}
