/*
 * Shows a shop's category browser: it asks the server for the category tree of the store and
 * vendor on the navigator's top page, hands the first category group to the menu, and lets menu
 * selections drive the main product list. An empty-state view covers both lists while loading,
 * when nothing is returned, or on failure. It listens on the EventBus for cart, subscribe and
 * browse events to redraw the list, and for scroll events to collapse or expand the nav bar and
 * decorative header together. The fields expanded, animating and decorateOffsetY are shared by
 * updateDecorateImage and the animators, so the header's Y matches the current collapse state.
 * Construction registers on the bus, measures sizes, wires listeners and starts the first request.
 */
package com.wm.priberix.pages.popshop.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.CategoryParamsHelper;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.dto.NewCategoryBean;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.event.PopShopCloseEvent;
import com.wm.priberix.business.event.SubscribeEvent;
import com.wm.priberix.business.event.WareBrowserEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.NewCategoryParam;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.category.SearchEventListener;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.popshop.PopShopDataManager;
import com.wm.priberix.views.categorypage.home.CategoryPageMain;
import com.wm.priberix.views.categorypage.home.CategoryPageMenu;
import com.wm.priberix.views.recyclerview.SimpleAnimatorListener;

import de.greenrobot.event.EventBus;

public class PopShopCategoryView extends PopShopBaseView {

    public static final String TAG = PopShopCategoryView.class.getSimpleName();

    private RelativeLayout decorateContainer;
    private GAImageView decorateImageView;
    private View navBarStatusView;
    private PopShopStoreView navBarStoreView;
    private PopShopSearchView navBarSearchView;

    private CategoryPageMenu categoryMenu;
    private CategoryPageMain categoryMain;
    private GAEmptyView emptyView;

    private int screenWidth;
    /**
     * Header Y when expanded: 0 if the image is no taller than expandedHeight, otherwise negative
     * so the image's bottom edge lands at expandedHeight.
     */
    private int decorateOffsetY;
    /**
     * Extra upward shift of the header while collapsed, 128 dp in pixels.
     */
    private int decorateCollapseHeight;
    /**
     * Status bar height plus 220 dp; the header container is never shorter than this.
     */
    private int expandedHeight;
    /**
     * Last scroll value acted on, used to drop repeated non-zero values.
     */
    private int lastScrollDy;
    /**
     * Distance, 60 dp in pixels, that the store view's top margin travels; its children's alpha
     * fades over the same range.
     */
    private int navBarMarginRange;
    /**
     * True from animation start to end; requests arriving in between are ignored.
     */
    private boolean animating;

    private String storeId;
    private String venderId;
    /**
     * Sent with every category request and replaced when the menu reports a tab change.
     */
    private int selectedCategoryId;

    /**
     * Passed both to the request and to categoryMain on tab change.
     */
    private int storeType = 1;

    /**
     * Flips at the start of an expand but only at the end of a collapse.
     */
    private boolean expanded = true;

    public PopShopCategoryView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Registered here on construction; onAttachedToWindow registers again only if a close
        // event removed it.
        EventBus.getDefault().register(this);
        inflate(getContext(), R.layout.pop_shop_category_view, this);
        decorateContainer = (RelativeLayout) findViewById(R.id.decorate_container);
        decorateImageView = (GAImageView) findViewById(R.id.decorate_imageView);
        navBarStatusView = findViewById(R.id.nav_bar_status_view);
        navBarSearchView = (PopShopSearchView) findViewById(R.id.nav_bar_search_view);
        navBarStoreView = (PopShopStoreView) findViewById(R.id.nav_bar_store_view);
        categoryMenu = (CategoryPageMenu) findViewById(R.id.categoryPageMenu);
        categoryMain = (CategoryPageMain) findViewById(R.id.categoryPageMain);
        emptyView = (GAEmptyView) findViewById(R.id.mPageEmpty);
        // initSizes reads layout params of the views found above, and setListeners comes last
        // because it fires the first request, whose callbacks use emptyView and both lists.
        initSizes();
        setListeners();
    }

    /**
     * Re-reads the data manager's business info each time the panel becomes active, so header size
     * and image follow its current values.
     */
    @Override public void activate() {
        super.activate();
        updateDecorateImage();
        navBarStoreView.refreshStore();
        navBarSearchView.refresh();
        if (categoryMain != null) {
            categoryMain.notifyDatasetChanged();
        }
    }

    @Override public void deactivate() {
        super.deactivate();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void loadCategoryData() {
        // Store and vendor ids are read from the top page on every call, so a retry uses whatever
        // page is on top at that time.
        BasePage topPage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
        storeId = topPage.pageStoreId;
        venderId = topPage.pageVenderId;
        NewCategoryParam param =
            new NewCategoryParam(CategoryParamsHelper.createParam(venderId, storeId, selectedCategoryId), 1,
                storeType);
        String url = ApiConfig.PopWareSearchUrls.popCategoryListUrl;
        RequestManager.getInstance()
            .post(url, param.toJsonString(), NewCategoryBean.class, new RequestListener() {
                @Override
                public void onLoading() {
                    setEmptyViewState(EmptyStatus.LOADING);
                }

                public void bindCategories(NewCategoryBean jdCategory) {
                    // Only the first wareCategory entry is used. A null bean, an empty
                    // wareCategory, or a first entry with a null or empty categoryList all end in
                    // EMPTY.
                    if (jdCategory != null && jdCategory.wareCategory != null && jdCategory.wareCategory.size() != 0) {
                        if (jdCategory.wareCategory.get(0).categoryList == null
                            || jdCategory.wareCategory.get(0).categoryList.size() == 0) {
                            setEmptyViewState(EmptyStatus.EMPTY);
                        } else {
                            categoryMenu.bindPopCategoryMenuData(jdCategory.wareCategory.get(0), storeId, venderId,
                                selectedCategoryId);
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        }
                    } else {
                        setEmptyViewState(EmptyStatus.EMPTY);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    NewCategoryBean jdCategory = (NewCategoryBean) data;
                    bindCategories(jdCategory);
                }

                @Override public void onError(String errorCode, String errorMessage) {
                    // The error code and message are not shown; the failed state offers the retry
                    // button instead.
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
            });
    }

    private void setListeners() {
        // Set before loadCategoryData at the end of this method, so the first request carries this
        // value.
        selectedCategoryId = 99;
        categoryMenu.setMenuChangedListener(new CategoryPageMenu.MenuChangedListener() {
            @Override
            public void onGroupSelected(Classify2 cate2, int clickedPosition, boolean isNeedSyncClassify3) {
                // Group and child selections both go to the same loadNewMenu call, with the
                // clicked position and sync flag passed through.
                categoryMain.loadNewMenu(cate2, clickedPosition, isNeedSyncClassify3);
            }

            @Override
            public void onChildSelected(Classify3 cate3, int clickedPosition, boolean isNeedSyncClassify3) {
                categoryMain.loadNewMenu(cate3, clickedPosition, isNeedSyncClassify3);
            }
        });

        categoryMenu.setCategoryRefreshInterface(new CategoryPageMenu.CategoryRefreshInterface() {
            @Override public void onStatusChanged(EmptyStatus emptyStatu) {
                setEmptyViewState(emptyStatu);
            }

            @Override public void onRetry() {
                // The menu's retry path reloads the whole category list from the server.
                loadCategoryData();
            }
        });
        emptyView.setClickable(true);
        emptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The refresh button goes through the menu rather than calling loadCategoryData
                // here.
                categoryMenu.refreshMenuData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        categoryMenu.setCategoryTabChangeInterface(new SearchEventListener() {
            @Override public void onSearchFinished(String storeID, String venderId, int secondTypeId) {
                // Also records the new id so later reloads request the same category.
                categoryMain.setStoreIdAndVenderId(storeID, venderId, secondTypeId, storeType);
                categoryMain.setIsPopCate(true);
                selectedCategoryId = secondTypeId;
            }

            @Override public void onKeywordSearch(int currentBrandId, String seaKey, String cateTitle) {

            }
        });

        // Items dropped into the cart animate toward the target view supplied by Main.
        categoryMain.setDropAnimTargetView(Main.getInstance().getTargetAnimView());

        loadCategoryData();
    }

    /**
     * Runs on the main thread; dismisses the top page's loading dialog and redraws the list so
     * quantities update. The success toast appears only for an add when the nav bar has no cart
     * icon.
     */
    public void onEventMainThread(CartUpdateEvent event) {
        BasePage topPage = (BasePage) GANavigator.getInstance().getTopPage();
        topPage.dismissLoadingDialog();
        categoryMain.notifyDatasetChanged();
        if (event.type == CartUpdateEvent.TYPE_ADD) {
            if (Main.getInstance().getNavBarView().getShopcartIcon() == null) {
                ToastUtil.showSuccessToast(getContext(), "加入购物车成功", Toast.LENGTH_SHORT);
            }
        }
    }

    public void onEventMainThread(CartErrorEvent event) {
        BasePage topPage = (BasePage) GANavigator.getInstance().getTopPage();
        topPage.dismissLoadingDialog();
        categoryMain.notifyDatasetChanged();
    }

    public void onEventMainThread(SubscribeEvent event) {
        // Events without a sku id are ignored.
        if (!StringUtil.isEmpty(event.skuId)) {
            categoryMain.setSubscribeStatusBySku(event.skuId, event.subscribeStatus);
        }
    }

    public void onEventMainThread(WareBrowserEvent event) {
        // Redraws the list after a browse event.
        categoryMain.notifyDatasetChanged();
    }

    /// Nav Bar ///

    private void initSizes() {
        int statusBarHeight = 0;
        // Below KitKat the height stays 0, so the status spacer collapses and expandedHeight is
        // just 220 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
        }
        LinearLayout.LayoutParams statusbarParams = (LinearLayout.LayoutParams) navBarStatusView.getLayoutParams();
        statusbarParams.height = statusBarHeight;
        navBarStatusView.setLayoutParams(statusbarParams);
        // Example: a 72 px status bar on a density-3 screen gives 72 + 660 = 732.
        expandedHeight = statusBarHeight + AndroidUtil.dp2px(getContext(), 220);
        decorateCollapseHeight = AndroidUtil.dp2px(getContext(), 128);
        screenWidth = AndroidUtil.getScreenWidth(getContext());

        navBarMarginRange = AndroidUtil.dp2px(getContext(), 60);
    }

    private void updateDecorateImage() {
        // With no business info, the header keeps whatever layout and image it had.
        BusinessInfo businessInfo = PopShopDataManager.getInstance().getBusinessInfo();
        if (businessInfo != null) {
            // Only a value containing "http" is treated as an image URL; any other value is read
            // as a color in the else branch.
            if (!TextUtils.isEmpty(businessInfo.decorateImage) && businessInfo.decorateImage.contains("http")) {

                final int DEFAULT_WIDTH = 375;
                final int DEFAULT_HEIGHT = 237;
                int podDecorationWidth = DEFAULT_WIDTH;
                int podDecorationHeight = DEFAULT_HEIGHT;
                // Both dimensions must be non-zero to replace the 375 by 237 default ratio.
                if (businessInfo.decorateImageWidth != 0 && businessInfo.decorateImageHeight != 0) {
                    podDecorationWidth = businessInfo.decorateImageWidth;
                    podDecorationHeight = businessInfo.decorateImageHeight;
                }
                int imageWidth = screenWidth;
                // The helper derives the display height from the width and height ratio and
                // screenWidth.
                int imageHeight =
                    ScreenDimens.getInstance().scaleByRatio(podDecorationWidth, podDecorationHeight, screenWidth);

                FrameLayout.LayoutParams decorateContainerParams =
                    (FrameLayout.LayoutParams) decorateContainer.getLayoutParams();
                decorateContainerParams.width = screenWidth;
                decorateContainerParams.height = imageHeight;
                if (decorateContainerParams.height < expandedHeight) {
                    decorateContainerParams.height = expandedHeight;
                }

                decorateContainer.setLayoutParams(decorateContainerParams);
                decorateOffsetY = 0;
                // Example: expandedHeight 732 and imageHeight 900 give an offset of -168, so the
                // 900 px container ends at 732.
                if (imageHeight < expandedHeight) {
                    decorateOffsetY = 0;
                } else {
                    decorateOffsetY = expandedHeight - imageHeight;
                }
                int offset =
                    (expanded ? 0 : decorateCollapseHeight);
                decorateContainer.setY(decorateOffsetY - offset);

                // Clears any color set by the else branch on an earlier call, so it does not show
                // behind the image.
                decorateImageView.setBackground(null);
                decorateImageView.setNormalImageUrl(businessInfo.decorateImage, imageWidth, imageHeight);
            } else {
                // Without an image URL the container is exactly expandedHeight tall and starts at
                // Y 0.
                FrameLayout.LayoutParams decorateContainerParams =
                    (FrameLayout.LayoutParams) decorateContainer.getLayoutParams();
                decorateContainerParams.width = screenWidth;
                decorateContainerParams.height = expandedHeight;
                decorateContainer.setLayoutParams(decorateContainerParams);
                decorateOffsetY = 0;
                decorateContainer.setY(decorateOffsetY - (expanded ? 0 : decorateCollapseHeight));
                //使用默认颜色
                int bgColor =
                    ColorUtil.parseColorOrResource(getContext(), businessInfo.decorateImage, R.color.color_main_orange);
                decorateImageView.setBackgroundColor(bgColor);
                // Drops any bitmap left from an earlier call that had an image URL.
                decorateImageView.setImageBitmap(null);
            }
        }
    }

    /**
     * This subscriber receives every BaseEvent. A closed shop page's view (no longer in the
     * window) leaves the bus; a covered page's view stays on it. Else only HomeScrollDyEvent is
     * acted on.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof PopShopCloseEvent && !isAttachedToWindow()) {
            EventBus.getDefault().unregister(this);
            return;
        }
        if (event instanceof HomeScrollDyEvent) {
            HomeScrollDyEvent dyEvent = (HomeScrollDyEvent) event;
            int scrollDy = dyEvent.scrollDy;
            // An inactive panel returns before lastScrollDy is updated, so the next value after
            // activation is compared with the last one seen while active.
            if (!active) {
                return; // dont update if inactive
            }
            // Zero always passes, so an expand can be asked for again; a repeated non-zero value
            // is skipped. Example: 0 expands, 15 collapses, 15 is skipped, 0 expands. A 0 that
            // arrives mid-animation is dropped by animateNavBar, but the next 0 still passes here.
            if (scrollDy == 0 || scrollDy != lastScrollDy) {
                lastScrollDy = scrollDy;
                animateNavBar(lastScrollDy == 0);
            }
        }
    }

    private void animateNavBar(final boolean expand) {
        // No new animation while one runs or when the bar is already in the requested state.
        if (animating) return;
        if (expanded == expand) return;

        DMLog.d(TAG, "animatorNavBarView...");

        AnimatorSet animSet = new AnimatorSet();
        // Both animators share the 200 ms duration set below.
        animSet.playTogether(createNavBarAnimator(expand), createDecorateAnimator(expand));
        animSet.addListener(new SimpleAnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                animating = true;
                // On expand the state flips and the store view is shown at the start, so it is
                // visible while it slides in.
                if (expand) {
                    expanded = true;
                    navBarStoreView.setVisibility(View.VISIBLE);
                }
            }

            @Override public void onAnimationEnd(Animator animation) {
                animating = false;
                // On collapse the store view is hidden only after it has slid out.
                if (!expand) {
                    expanded = false;
                    navBarStoreView.setVisibility(View.GONE);
                }
                // Snaps the header to the exact resting Y for the final state in case
                // decorateOffsetY changed during the animation.
                decorateContainer.setY(expanded ? decorateOffsetY : decorateOffsetY - decorateCollapseHeight);
            }

        });
        animSet.setDuration(200);
        animSet.start();
    }

    public ValueAnimator createNavBarAnimator(final boolean expand) {
        // Expand runs the margin from -navBarMarginRange to 0; collapse runs the reverse.
        ValueAnimator animator =
            ValueAnimator.ofInt(expand ? -navBarMarginRange : 0, expand ? 0 : -navBarMarginRange);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setNavBarViewMarginTop(value);
                // Example: a 180 px range and a value of -90 give 0.5, so the children's alpha
                // becomes 0.5; at 0 they are fully opaque.
                float alpha = Math.abs(value) / (1.0f * navBarMarginRange);
                setNavBarChildViewAlpha(1.0f - alpha);
            }
        });
        return animator;
    }

    public ValueAnimator createDecorateAnimator(final boolean expand) {
        ValueAnimator animator =
            ValueAnimator.ofInt(expand ? -decorateCollapseHeight : 0, expand ? 0 : -decorateCollapseHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                decorateContainer.setY(decorateOffsetY + offset);
            }
        });
        return animator;
    }

    private void setNavBarViewMarginTop(int marginTop) {
        LinearLayout.LayoutParams storeParams = (LinearLayout.LayoutParams) navBarStoreView.getLayoutParams();
        // A negative top margin slides the store view up behind the bar.
        storeParams.topMargin = marginTop;
        navBarStoreView.setLayoutParams(storeParams);
    }

    private void setNavBarChildViewAlpha(float alpha) {
        // Alpha is set on each child rather than on the store view, leaving its own visibility to
        // the animation listener.
        int childCount = navBarStoreView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = navBarStoreView.getChildAt(i);
            child.setAlpha(alpha);
        }
    }

    public void setEmptyViewState(EmptyStatus emptyStatu) {
        // The empty view is made visible for every state, and LOAD_SUCCESS then hides it. LOADING
        // does not change the lists' visibility.
        emptyView.setVisibility(VISIBLE);
        switch (emptyStatu) {
            case LOADING:
                emptyView.setVisibility(VISIBLE);
                emptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                categoryMenu.setVisibility(VISIBLE);
                categoryMain.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                break;
            case LOAD_FAILED:
                emptyView.hideProgress();
                emptyView.setImage(R.drawable.framework_empty_network_error);
                emptyView.setContent(getResources().getString(R.string.network_error_retry));
                // Hides the sub-content line for the failure state, and the button's label becomes
                // the retry text.
                emptyView.getSubContentView().setVisibility(View.GONE);
                emptyView.setButtonVisible(VISIBLE);
                emptyView.setPbText(getResources().getString(R.string.net_work_try));
                categoryMenu.setVisibility(GONE);
                categoryMain.setVisibility(GONE);
                break;
            case EMPTY:
                emptyView.hideProgress();
                emptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                emptyView.setButtonVisible(View.GONE);
                // EMPTY clears the sub-content and hides the button, but leaves the content text
                // as it was.
                emptyView.setSubContent("");
                categoryMenu.setVisibility(GONE);
                categoryMain.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public boolean handleBackPressed() {
        // Returns categoryMain's result, so the caller knows whether back was handled inside the
        // list.
        return categoryMain.backPressed();
    }

    public void showRecyclerPaddingBottom(boolean show) {
        // Passes the flag straight to categoryMain's recycler padding.
        categoryMain.showRVPaddingBottom(show);
    }
}
