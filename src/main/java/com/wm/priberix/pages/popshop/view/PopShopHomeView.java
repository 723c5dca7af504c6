/*
 * Builds the pop shop home screen: a header image area, a search bar, a store bar, a horizontal
 * row of business tabs and a pager with one page per business. activate takes the business list
 * from PopShopDataManager once, or again after a login event, and refreshData then fills the
 * adapter, builds the tabs and selects currentIndex. Page swipes and tab clicks both end in
 * onPageSelected, which keeps the active page, tab highlight, tab scroll position, header image
 * and search bar on the same business. HomeScrollDyEvent values collapse or expand the store bar
 * while the header container slides by the same animation.
 */
package com.wm.priberix.pages.popshop.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.event.LoginActionEvent;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.event.PopShopHomeSwitchTopTabEvent;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.view.HomeBusinessTabView;
import com.wm.priberix.pages.home.view.HomePageViewPager;
import com.wm.priberix.pages.popshop.PopShopDataManager;
import com.wm.priberix.pages.popshop.adapter.PopShopBusinessPagerAdapter;
import com.wm.priberix.views.recyclerview.SimpleAnimatorListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class PopShopHomeView extends PopShopBaseView implements View.OnClickListener {


    private static final String TAG = PopShopHomeView.class.getSimpleName();


    private RelativeLayout decorateContainer;
    private GAImageView decorateImage;
    private PopShopSearchView searchView;
    private PopShopStoreView storeView;
    private HorizontalScrollView tabScrollView;
    private LinearLayout tabContainer;
    private HomePageViewPager viewPager;
    private View statusBarView;

    private PopShopBusinessPagerAdapter adapter;

    /**
     * Y of decorateContainer while the nav bar is shown: 0 when the image is shorter than
     * minDecorateHeight, otherwise negative so the container's bottom sits at minDecorateHeight.
     */
    private int decorateTop;
    /**
     * Set once in setupStatusBarHeight; the collapse animation and the final Y snap subtract it
     * from decorateTop.
     */
    private int collapseDistance;
    private int minDecorateHeight;
    /**
     * Last scrollDy taken from HomeScrollDyEvent; a repeated nonzero value is skipped so it does
     * not restart the collapse.
     */
    private int lastScrollDy;
    private int screenWidth;
    /**
     * Stays -1 until refreshData picks the first page; onPageSelected ignores selections while it
     * is -1.
     */
    private int currentIndex = -1;
    /**
     * Range of the store view's top-margin animation, and the divisor for its fade.
     */
    private int navBarSlideDistance;

    /**
     * Written by updateTabScrollHeight; when false the tab row has zero height, so a collapse
     * slides an extra dp48.
     */
    private boolean hasTabs;
    /**
     * Set for the whole AnimatorSet run so animateNavBar cannot start a second one.
     */
    private boolean animating;
    /**
     * True at construction and after every login event, so the next activate rebuilds pages and
     * tabs from the data manager.
     */
    private boolean needReload = true;
    private boolean navBarShown = true;

    private List<BusinessInfo> businessList;
    private BusinessInfo currentBusiness;

    public PopShopHomeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Registration lets the onEventMainThread methods below receive scroll and login events.
        EventBus.getDefault().register(this);
        inflate(getContext(), R.layout.pop_shop_home_view, this);

        decorateContainer = findViewById(R.id.decorate_container);
        decorateImage = findViewById(R.id.decorate_imageView);
        statusBarView = findViewById(R.id.nav_bar_status_view);
        searchView = findViewById(R.id.nav_bar_search_view);
        storeView = findViewById(R.id.nav_bar_store_view);
        tabScrollView = findViewById(R.id.horizontal_scroll_view);
        tabContainer = findViewById(R.id.business_container_view);
        viewPager = findViewById(R.id.pop_shop_view_pager);

        // 设置状态栏上沉浸式沉浸占位View的高度
        setupStatusBarHeight();

        // 屏幕宽度
        screenWidth = AndroidUtil.getScreenWidth(getContext());

        navBarSlideDistance = AndroidUtil.dp2px(getContext(), 60);

        adapter = new PopShopBusinessPagerAdapter(getContext());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Selections that arrive before refreshData has chosen a page are ignored.
                if (currentIndex == -1) {
                    NBSActionInstrumentation.onPageSelectedExit();
                    return;
                }

                if (currentIndex >= 0) {
                    // The old page is deactivated before currentIndex moves, so only one page is
                    // active at a time.
                    adapter.deactivateView(currentIndex);
                    currentIndex = position;
                    adapter.activateView(currentIndex);
                    currentBusiness = businessList.get(currentIndex);
                }
                EventBus.getDefault().post(new PopShopHomeSwitchTopTabEvent(currentIndex));

                updateTabSelection();
                // Short delay so the pager's change settles before the tab is recentred and the
                // page view is reported.
                setCurrentTabInScreenPositionDelayed(100);
                setDecorateImageView(currentIndex);
                searchView.refresh();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    @Override
    public void activate() {
        super.activate();

        List<BusinessInfo> businessTypes = PopShopDataManager.getInstance().getBusinessTypes();
        if (businessTypes != null && businessTypes.size() > 0) {
            // The first call, or the first after a login, rebuilds everything; later calls only
            // reactivate the page that deactivate stopped.
            if (needReload) {
                needReload = false;
                businessList = businessTypes;
                refreshData();
            } else {
                if (currentIndex != -1) adapter.activateView(currentIndex);
            }
        }
        // Store and search bars refresh on every activate, even when no business types are loaded.
        storeView.refreshStore();
        searchView.refresh();
    }

    @Override
    public void deactivate() {
        super.deactivate();

        if (currentIndex != -1) {
            adapter.deactivateView(currentIndex);
        }
    }

    /**
     * 初始化 NavBarContainer 相关
     */
    private void setupStatusBarHeight() {
        // The status bar placeholder collapses to zero height below KitKat.
        int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? AndroidUtil.getStatusBarHeight(getContext()) : 0;

        // The cast requires statusBarView's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        params.height = statusBarHeight;
        statusBarView.setLayoutParams(params);

        // decorateImage view 最小高度为 状态栏高度 + 220dp
        minDecorateHeight = statusBarHeight + AndroidUtil.dp2px(getContext(), 220);
        // nav bar 收起时装饰图的上移距离
        collapseDistance = AndroidUtil.dp2px(getContext(), 44 + 44 + 40);
    }

    private void refreshData() {
        if (businessList == null) return;

        // Pages go into the adapter first so setCurrentItem has a page to select.
        adapter.setBusinesses(businessList);

        // An unset or stale index falls back to 0; for example, index 5 with a new three-item list
        // becomes 0.
        if (currentIndex == -1 || currentIndex >= businessList.size()) currentIndex = 0;
        viewPager.setCurrentItem(currentIndex);
        adapter.activateView(currentIndex);
        currentBusiness = businessList.get(currentIndex);

        // Tabs must exist before updateTabSelection and the delayed recentring, which read
        // tabContainer children by index.
        addTabViews();
        updateTabSelection();
        // The tabs were just added; the runnable reads their getLeft and getWidth, which are only
        // set after layout.
        setCurrentTabInScreenPositionDelayed(500);

        setDecorateImageView(currentIndex);
        // Hides the tab row when there are fewer than two businesses.
        updateTabScrollHeight();
    }

    /**
     * 往 tab 底部标签容器中添加自定义 View
     */
    private void addTabViews() {
        if (businessList == null) return;
        // Old tabs are dropped so a rebuild after login does not duplicate them.
        tabContainer.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < businessList.size(); i++) {
            View tabView = adapter.createTabView(i);
            // The view id is the business index; onClick uses it directly as the pager position
            // and businessList index.
            tabView.setId(i);
            tabView.setOnClickListener(this);
            tabContainer.addView(tabView, params);
        }
    }

    /**
     * 设置当前选中的 tab 尽量居中显示
     */
    private void setCurrentTabInScreenPositionDelayed(long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when the index has no matching tab, but the page-view report below still
                // runs.
                if (currentIndex >= 0 && currentIndex < tabContainer.getChildCount()) {
                    View currentTab = tabContainer.getChildAt(currentIndex);
                    // Tab centre minus half the screen width; a tab at left 600 and width 200 on a
                    // 1080 screen gives 700 - 540 = 160, while a negative result scrolls to 0.
                    int position = currentTab.getLeft() + currentTab.getWidth() / 2;
                    position = position - AndroidUtil.getScreenWidth(getContext()) / 2;
                    if (position > 0) {
                        tabScrollView.smoothScrollTo(position, 0);
                    } else {
                        tabScrollView.smoothScrollTo(0, 0);
                    }
                }

                /**--------------数据上报----------------------*/
                BasePage basePage = (BasePage) GANavigator.getInstance().getTopPage();
                // The cast needs the top page to be a BasePage. If a tab title and id are already
                // set, the previous tab's view is reported before they are overwritten with the
                // new tab and an enter is reported.
                if (basePage.pageTabTitle != null && basePage.pageTabId != null) {
                    basePage.onReportPagePV(true);
                }

                basePage.pageTabTitle = currentBusiness == null ?  "" : currentBusiness.name;
                // Tab id is 1-based, so index 0 reports "1".
                basePage.pageTabId = String.valueOf(currentIndex + 1);
                basePage.onReportPageEnterPV();
            }
        }, delayMillis);
    }

    /**
     * 更新 nav bar view 中的 tab select 状态
     */
    private void updateTabSelection() {
        for (int index = 0; index < tabContainer.getChildCount(); index++) {
            View child = tabContainer.getChildAt(index);
            // Only HomeBusinessTabView children get a selected state, matched by child position.
            if (child instanceof HomeBusinessTabView) {
                boolean select = (index == currentIndex);
                ((HomeBusinessTabView) child).setSelected(select);
            }
        }
    }

    /**
     * 设置装饰图
     */
    private void setDecorateImageView(int currentIndex) {
        // The parameter shadows the field; out-of-range or missing data leaves the header
        // unchanged.
        if (businessList == null || currentIndex < 0 || currentIndex >= businessList.size()) return;

        BusinessInfo businessInfo = businessList.get(currentIndex);
        // A value containing "http" is loaded as an image; any other value, including empty, is
        // parsed as a color with main orange as fallback.
        if (!TextUtils.isEmpty(businessInfo.decorateImage) && businessInfo.decorateImage.contains("http")) {
            int height;

            // Uses the business's own aspect ratio only when both sides are nonzero, otherwise 375
            // by 237.
            if (businessInfo.decorateImageWidth != 0 && businessInfo.decorateImageHeight != 0) {
                height = ScreenDimens.getInstance().scaleByRatio(businessInfo.decorateImageWidth, businessInfo.decorateImageHeight, screenWidth);
            } else {
                height = ScreenDimens.getInstance().scaleByRatio(375, 237, screenWidth);
            }

            // 修改 container 大小
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) decorateContainer.getLayoutParams();
            params.width = screenWidth;
            // The container is never shorter than minDecorateHeight, even when the image is.
            params.height = Math.max(height, minDecorateHeight);
            decorateContainer.setLayoutParams(params);

            // 修改 decorateContainer 的位置

            decorateTop = height < minDecorateHeight ? 0 : (minDecorateHeight - height);
            // Keeps the collapse offset if a business change happens while the nav bar is
            // collapsed.
            int offsetY = navBarShown ? 0 : collapseDistance;
            decorateContainer.setY(decorateTop - offsetY);

            // 加载图片
            decorateImage.setBackground(null);
            // The image is requested at its scaled size, not the possibly taller container size.
            decorateImage.setNormalImageUrl(businessInfo.decorateImage, screenWidth, height);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) decorateContainer.getLayoutParams();
            params.width = screenWidth;
            // Without an image the container takes exactly the minimum height.
            params.height = minDecorateHeight;
            decorateContainer.setLayoutParams(params);

            // 修改 decorateContainer 的位置
            decorateTop = 0;
            int offsetY = navBarShown ? 0 : collapseDistance;
            decorateContainer.setY(decorateTop - offsetY);

            // 设置颜色
            int color = ColorUtil.parseColorOrResource(getContext(), businessInfo.decorateImage, R.color.color_main_orange);
            decorateImage.setBackgroundColor(color);
            // Clears any earlier image so only the color shows.
            decorateImage.setImageBitmap(null);
        }

        // Runs on both branches after the index check, storing the selected business in the shared
        // data manager.
        PopShopDataManager.getInstance().setBusinessInfo(businessInfo);

    }

    /**
     * 修改横向滚动的 HorizontalScrollView 高度
     */
    private void updateTabScrollHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabScrollView.getLayoutParams();
        // A single business gets no tab row; hasTabs then changes the collapse distance.
        if (businessList == null || businessList.isEmpty() || businessList.size() == 1) {
            params.height = 0;
            hasTabs = false;
        } else {
            params.height = ScreenDimens.getInstance().dp48;
            hasTabs = true;
        }

        tabScrollView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // nav bar tab 点击切换页面
        viewPager.setCurrentItem(v.getId(), true);
        trackTabClick(v.getId());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only HomeScrollDyEvent is handled; other BaseEvents are ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof HomeScrollDyEvent) {
            int scrollDy = ((HomeScrollDyEvent) event).scrollDy;

            // lastScrollDy only updates while the view is active.
            if (!active) return;
            // 0 always runs and shows the bar; a nonzero value that differs from the last one
            // hides it. For 0, 30, 30, 45: show, hide, skip, then hide again, which is a no-op.
            if (scrollDy == 0 || scrollDy != lastScrollDy) {
                lastScrollDy = scrollDy;
                animateNavBar(lastScrollDy == 0);
            }
        }
    }

    public void onEventMainThread(LoginActionEvent event) {
        // Only flags a reload; the rebuild waits for the next activate.
        needReload = true;
    }


    /**
     * 展开或收缩 nav bar view
     */
    private void animateNavBar(boolean show) {
        // Ignored while animating or when the bar is already in the requested state.
        if (animating || navBarShown == show) return;
        DMLog.d(TAG, "animatorNavBarView...");

        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators share the 200ms duration set below and run in parallel.
        animatorSet.playTogether(navBarMarginAnimator(show), decorateAnimator(show));
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When showing, the store view becomes visible at the start so it can slide and
                // fade in; when hiding, it stays visible until the end.
                animating = true;
                if (show) {
                    navBarShown = true;
                    storeView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (!show) {
                    navBarShown = false;
                    storeView.setVisibility(GONE);
                }
                // 保证最后 navBarShown 和 Y 值 状态正确
                int slideDistance = collapseDistance + (hasTabs ? 0 : ScreenDimens.getInstance().dp48);
                // The slide distance matches decorateAnimator's, including dp48 when the tab row
                // is hidden, so the final Y is exact.
                decorateContainer.setY(navBarShown ? decorateTop : decorateTop - slideDistance);
            }
        });
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * nav bar view 从第一条数据消失时的 margin top 值动画
     */
    public ValueAnimator navBarMarginAnimator(boolean show) {
        // Showing goes from -navBarSlideDistance to 0, and hiding goes from 0 to
        // -navBarSlideDistance.
        ValueAnimator animator = ValueAnimator.ofInt(show ? -navBarSlideDistance : 0, show ? 0 : -navBarSlideDistance);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (int) animation.getAnimatedValue();
                setNavBarViewMarginTop(margin);

                // Fade follows the margin: at -30dp of a 60dp range, alpha is 1 - 0.5 = 0.5.
                float percent = Math.abs(margin) / (navBarSlideDistance * 1.0f);
                float alpha = 1.0f - percent;
                setNavBarChildViewAlpha(alpha);
            }
        });
        return animator;
    }

    /**
     * 装饰图容器的 Y 值动画
     */
    public ValueAnimator decorateAnimator(boolean show) {
        // With tabs the slide is 128dp; without tabs dp48 is added, because the hidden tab row no
        // longer occupies that space.
        int slideDistance = collapseDistance + (hasTabs ? 0 : ScreenDimens.getInstance().dp48);
        ValueAnimator animator = ValueAnimator.ofInt(show ? -slideDistance : 0, show ? 0 : -slideDistance);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float distance = (int) animation.getAnimatedValue();
                // Offsets from decorateTop, so the header's base position from
                // setDecorateImageView is kept.
                decorateContainer.setY(decorateTop + distance);
            }
        });
        return animator;
    }

    /**
     * 设置 nav bar child view 的 alpha 值
     */
    private void setNavBarChildViewAlpha(float alpha) {
        // Only the store view's children fade; the store view's own alpha is untouched.
        int childCount = storeView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = storeView.getChildAt(i);
            child.setAlpha(alpha);
        }
    }

    /**
     * 设置 store view 顶部间距
     */
    private void setNavBarViewMarginTop(int margin) {
        // The cast requires storeView's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) storeView.getLayoutParams();
        params.topMargin = margin;
        storeView.setLayoutParams(params);
    }


    private void trackTabClick(int index) {
        // The element id joins a fixed prefix with the business code; the title joins a string
        // resource with the business name.
        String elementId =  "popstore_uptab_" + businessList.get(index).businessCode;
        String elementTitle = getContext().getString(R.string.pop_bury_tab) + businessList.get(index).name;
        HashMap<String, String> elementMap = new HashMap<>();
        StoreInfo storeInfo = PopShopDataManager.getInstance().getStoreInfo();

        // Vender and store ids fall back to empty strings when no store info is loaded.
        elementMap.put("element_vender_id", storeInfo == null ? "" : storeInfo.venderId);
        elementMap.put("element_store_id", storeInfo == null ? "" : storeInfo.storeId);
        BuryPointApi.onElementClick(businessList.get(index).url, elementId, elementTitle, elementMap);

    }
}
