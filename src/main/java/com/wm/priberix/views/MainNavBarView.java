/*
 * Bottom navigation bar for the main pages. It builds a row of tab views from one of three
 * sources: a store's bottom menu, a per-mode copy cached in GAStorage, or built-in online and
 * offline defaults. It keeps the selected tab in step with navigation. Tab clicks and selectTab
 * forward tab URLs through GANavigator. onPageChanged, matchesTabUrl and containsUrl compare page
 * URLs, with their query stripped, against the tab URLs to sync the selection and show or hide the
 * bar. Store changes arrive as StoreBusinessEvent over EventBus and rebuild the tabs; the badge
 * counts and pendingHomeJump survive each rebuild.
 */
package com.wm.priberix.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.ImageUtils;
import com.google.gson.Gson;
import com.wm.priberix.R;
import com.wm.priberix.business.dot.BuryDotManager;
import com.wm.priberix.business.dto.MainNavInfo;
import com.wm.priberix.business.dto.MainNavTabInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.tracking.BottomTabTracker;
import com.wm.priberix.business.stat.StatReporter;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.pages.home.DMOfflineHomePage;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.home.view.HomeSceneChangeView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.cart.CartDropAnimation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-主导航控件
 */
public class MainNavBarView extends FrameLayout implements MainNavBarTabView.OnTabClickListener {

    private static final String logTag = MainNavBarView.class.getSimpleName();

    /**
     * Row holding the tab views. After applyNavInfo its first child is the focus guard, so child
     * indexes there run one ahead of tabViews.
     */
    @BindView(R.id.container)
    LinearLayout mContainer;
    /**
     * Background strip whose image or colour comes from navInfo, or white for default tabs;
     * getCoverViewHeight reads its height.
     */
    @BindView(R.id.nav_bottom_cover_view)
    View mCoverView;
    @BindView(R.id.nav_divider_view)
    View mDividerView;
    /**
     * Shown only while the store switch is on and the selected tab has type 1.
     */
    @BindView(R.id.nav_home_scene_change)
    HomeSceneChangeView mSceneChangeView;

    /**
     * Menu last applied by applyNavInfo and the value written to the cache. It is null until the
     * first apply and after resetNavBar, and a null here forces the next applyNavInfo to rebuild.
     */
    private MainNavInfo navInfo; // 导航数据
    /**
     * May be null after resetCurrentTab or navToHome; a null makes the next applyNavInfo rebuild
     * and lets selectTab skip its early return.
     */
    private MainNavBarTabView currentTab; // 当前选择的Tab
    /**
     * Holds display order and excludes the focus guard; findTabByType returns the first tab with a
     * given type.
     */
    private List<MainNavBarTabView> tabViews = new ArrayList<MainNavBarTabView>();  // Tab列表
    /**
     * Snapshot taken by handleStoreNavChange before a rebuild and read only by containsUrl, so
     * URLs of the tabs just replaced still count as tab URLs.
     */
    private List<MainNavBarTabView> previousTabViews = new ArrayList<MainNavBarTabView>();  // 之前的Tab列表
    /**
     * True from onAnimationStart to onAnimationEnd of a slide in or out.
     */
    private boolean animating = false;
    /**
     * State last requested through setVisibility(boolean, boolean), not the View's own visibility;
     * it flips when a slide begins, before the slide ends.
     */
    private boolean visibleFlag = false;
    /**
     * The three counts keep the last value given to their setters, so that each rebuild can hand
     * them to the freshly made tab views.
     */
    private int cartCount;
    private int mineCount;
    private int middleCount;
    private boolean hasBgImage = false;
    /**
     * Set by resetCurrentTab and by handleStoreNavChange; cleared only in selectTab when it
     * forwards to the tab URL.
     */
    private boolean pendingHomeJump; // 是否等待跳转到首页
    /**
     * Time in ms of the last lone tap on the already selected tab; onTabClick sets it to 0 when
     * the selection moves to another tab.
     */
    private long lastTabClickTime;

    /**
     * All setup, including the EventBus registration, happens here, before the view is attached.
     */
    public MainNavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initViews has already registered once, and EventBus throws on registering a subscriber
        // twice; the check lets a detached and re-attached bar register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops store events from rebuilding tabs of a bar that is off
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void initViews(Context context) {
        // The layout must be inflated before ButterKnife binds, or the bound fields stay null.
        View.inflate(context, R.layout.view_nav_bar, this);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Slight translucency; updateSceneChangeView applies the same value again.
        setAlpha(0.98F);

        // 位置切换View
        mSceneChangeView.setPullEnabled(true);
        // A pull and a plain click do the same thing: report a home tab click and go through
        // refreshHome.
        mSceneChangeView.setPullListener(new HomeSceneChangeView.PullListener() {
            @Override
            public void onPulled() {
                new BottomTabTracker(getContext(), null).trackBottomTabClick("首页", StoreManager.getInstance().isOnline());
                refreshHome();
            }
        });
        mSceneChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomTabTracker(getContext(), null).trackBottomTabClick("首页", StoreManager.getInstance().isOnline());
                refreshHome();
            }
        });

        // loadNavInfo fills tabViews, which updateTabLayoutParams then sizes.
        loadNavInfo(context);
        updateTabLayoutParams();
        // 默认隐藏
        setVisibility(false, false);

        if (BuryDotManager.getInstance().isMineDotVisible()) {
            // -1 is passed while BuryDotManager reports the mine dot as visible, and 0 otherwise;
            // MainNavBarTabView.setCount decides how each value shows.
            setMineCount(-1);
        } else {
            setMineCount(0);
        }
    }

    public void refreshHome() {
        // A call within 1000 ms of lastTabClickTime is dropped and pushes the window forward.
        // Example: a tap on the selected tab at t=5000 followed by a pull at t=5400 gives 400 <
        // 1000, so nothing is refreshed. When tabs switch, lastTabClickTime becomes 0 and the next
        // call always passes.
        if (System.currentTimeMillis() - lastTabClickTime < 1000) {
            lastTabClickTime = System.currentTimeMillis();
            return;
        } else {
            resetCurrentTab();
            StoreManager.getInstance().refreshStores();
        }
    }

    /**
     * Switches between the online and the offline mode (the same toggle as a pull on the scene
     * view, without its double-tap guard); the home tab of the new mode is selected again.
     */
    public void switchBusinessMode() {
        // Runs without the 1000 ms check of refreshHome and leaves lastTabClickTime untouched.
        resetCurrentTab();
        StoreManager.getInstance().refreshStores();
    }

    /**
     * Rebuilds the tabs from the current store's bottom menu, or the defaults of the current mode
     * without one.
     */
    public void refreshNavBar() {
        StoreInfo storeInfo = StoreManager.getInstance().currentStore;
        // Without a store, the defaults of the current mode are built and nothing is opened; with
        // a store, its menu is applied without a forced jump.
        if (storeInfo == null) {
            resetNavBar(false);
        } else {
            handleStoreNavChange(storeInfo.bottomMenu, false);
        }
    }

    public boolean isShopCartSelected() {
        // Type 4 is the type that addOnlineDefaultTabs gives the cart tab and that setCartCount
        // looks up.
        return currentTab != null && currentTab.getCurrentType() == 4;
    }

    public void resetCurrentTab() {
        // 重置当前Tab, 下次选择首页Tab时，重新选择Tab
        pendingHomeJump = true;
        // Nulling the tab, together with the flag, makes the next selectTab(1) forward even if the
        // home tab looks selected.
        currentTab = null;
    }

    private void updateSceneChangeView() {
        // When the store switch is off, the scene view is always hidden, whatever tab is selected.
        if (StoreManager.getInstance().isStoreSwitchOn()) {
            // 当前在首页则显示
            if (currentTab != null && currentTab.getCurrentType() == 1) {
                mSceneChangeView.setVisibility(VISIBLE);
            } else {
                mSceneChangeView.setVisibility(GONE);
            }

            mSceneChangeView.setStoreSceneInfo(StoreManager.getInstance().getSwitchInfo());
            // The slide-in plays on every call while a home reopen is still pending, not only
            // once.
            if (pendingHomeJump) {
                // 执行动画
                animateSceneChangeIn();
            }

            setAlpha(0.98F);
        } else {
            mSceneChangeView.setVisibility(GONE);
        }
    }

    private void loadNavInfo(Context context) {
        // 尝试读取存储的导航数据
        MainNavInfo navInfo = null;
        // Each mode has its own cache key, so switching modes never applies the other mode's menu.
        if (StoreManager.getInstance().isOnline()) {
            navInfo = GAStorage.getInstance().get("OnlineNavBarInfo", MainNavInfo.class);
        } else {
            navInfo = GAStorage.getInstance().get("OfflineNavBarInfo", MainNavInfo.class);
        }
        // Only a cached menu with at least one entry is used; otherwise the default tabs are
        // built, which carry no focus guard.
        if (navInfo != null && navInfo.menuList != null && navInfo.menuList.size() > 0) {
            // 使用之前存储的数据
            applyNavInfo(navInfo, false);
        } else {
            if (StoreManager.getInstance().isOnline()) {
                // 默认导航数据
                addOnlineDefaultTabs(context);
            } else {
                addOfflineDefaultTabs(context);
            }
        }
    }

    /**
     * Synchronized on the bar itself. It rebuilds the tabs only when the menu changed or nothing
     * is selected, and keeps the selected tab by matching tab types.
     */
    private synchronized void applyNavInfo(final MainNavInfo newNavInfo, boolean isJumpToFirstPage) {
        // Empty or missing input leaves the present tabs, navInfo and cache as they are.
        if (newNavInfo == null || newNavInfo.menuList == null || newNavInfo.menuList.isEmpty()) {
            return;
        }

        // The tabs are rebuilt when nothing is selected, when there is no previous menu, or when
        // listEquals finds the entries differ.
        if (currentTab == null || navInfo == null || !newNavInfo.listEquals(navInfo.menuList)) {
            tabViews.clear();
            mContainer.removeAllViews();
            // 聚焦焦点保护View
            addFocusGuard();

            boolean isFindCurrentTab = false;
            for (MainNavTabInfo info : newNavInfo.menuList) {
                MainNavBarTabView view = new MainNavBarTabView(getContext(), this);
                // 设置选中，非选中的颜色
                view.setData(info, newNavInfo.titleUnselectedColor, newNavInfo.titleSelectedColor);
                tabViews.add(view);
                mContainer.addView(view);
                // The old selection carries over by type. Example: selected type 4, with the new
                // list holding type 4, gives the new type 4 view the selection; without one,
                // currentTab keeps pointing at the removed view until selectTab below replaces it.
                if (currentTab != null && currentTab.getCurrentType() == view.getCurrentType()) {
                    view.setSelectState(true);
                    isFindCurrentTab = true;
                    currentTab = view;
                } else {
                    view.setSelectState(false);
                }
            }
            updateTabLayoutParams();

            DMLog.d(logTag, "isFindCurrentTab=" + isFindCurrentTab + ", mustJumpToHome=" + isJumpToFirstPage);
            // Example: current type 2, absent from the new list, gives selectTab(1). With
            // currentTab null, only isJumpToFirstPage leads to selectTab(1).
            if ((currentTab != null && isFindCurrentTab == false) || isJumpToFirstPage == true) {
                selectTab(1);
            } else {
                // 只刷新位置切换控件
                updateSceneChangeView();
            }
        } else {
            // Same entries as before, so the tab views stay; only the scene view is refreshed.
            updateSceneChangeView();
        }

        // Stored after the rebuild, so the next call compares against this menu.
        navInfo = newNavInfo;

        // 缓存当前的数据
        try {
            // Posted to run later on the UI thread. It serializes whatever navInfo holds at run
            // time, and picks the key by the mode at that moment.
            post(new Runnable() {
                @Override
                public void run() {
                    if (StoreManager.getInstance().isOnline()) {
                        GAStorage.getInstance().set("OnlineNavBarInfo", new Gson().toJson(navInfo));
                    } else {
                        GAStorage.getInstance().set("OfflineNavBarInfo", new Gson().toJson(navInfo));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cover 以及 分割线
        applyCoverAndDivider();

        // Cart Count
        setCartCount(cartCount);
        // Middle Count
        setMiddleCount(middleCount);
        // Mine Count
        setMineCount(mineCount);
    }

    private void updateTabLayoutParams() {
        // One or two tabs each get these layout values; with three to five tabs only the first
        // does, and any other count gets none.
        if (tabViews.size() == 1) {
            tabViews.get(0).setLayoutParams(40 + 40, 9);
        } else if (tabViews.size() == 2) {
            tabViews.get(0).setLayoutParams(40 + 40, 9);
            tabViews.get(1).setLayoutParams(40 + 40, 9);
        } else if (tabViews.size() == 3) {
            tabViews.get(0).setLayoutParams(40 + 40, 9);
        } else if (tabViews.size() == 4) {
            tabViews.get(0).setLayoutParams(40 + 40, 9);
        } else if (tabViews.size() == 5) {
            tabViews.get(0).setLayoutParams(40 + 40, 9);
        }
    }

    /**
     * Online defaults are types 1, 2, 4 and 5 in that order. Nothing is cleared here; callers
     * empty tabViews and the container first when needed.
     */
    private void addOnlineDefaultTabs(Context context) {
        // 首页Tab
        MainNavBarTabView tabView = new MainNavBarTabView(context, this);
        tabView.setTabInfo(1, "首页", "app://home?@animate=null&@jump=true");
        tabViews.add(tabView);
        mContainer.addView(tabView);

        //分类Tab
        tabView = new MainNavBarTabView(context, this);
        tabView.setTabInfo(2,
                "分类", "app://category?@animate=null&@jump=true&selectedBusinessCode=0");
        tabViews.add(tabView);
        mContainer.addView(tabView);

        //购物车Tab
        tabView = new MainNavBarTabView(context, this);
        tabView.setTabInfo(4, "购物车", "app://shopcart?@animate=null&@jump=true");
        tabViews.add(tabView);
        mContainer.addView(tabView);

        // 我的Tab
        tabView = new MainNavBarTabView(context, this);
        tabView.setTabInfo(5, "我的", "app://mine?@animate=null&@jump=true");
        tabViews.add(tabView);
        mContainer.addView(tabView);

        // Cover 以及 分割线
        resetCoverAndTabs();

        // Cart Count
        setCartCount(cartCount);
        // Middle Count
        setMiddleCount(middleCount);
        // Mine Count
        setMineCount(mineCount);
    }

    /**
     * Offline defaults hold only types 1 and 5. With no type 4 tab, setCartCount is skipped, but
     * cartCount is kept for a later online rebuild.
     */
    private void addOfflineDefaultTabs(Context context) {
        // 首页Tab
        MainNavBarTabView tabView = new MainNavBarTabView(context, this);
        tabView.setTabInfo(1, "首页", "app://DMOfflineHomePage?@animate=null&@jump=true");
        tabViews.add(tabView);
        mContainer.addView(tabView);

        // 我的Tab
        tabView = new MainNavBarTabView(context, this);
        tabView.setTabInfo(5, "我的", "app://mine?@animate=null&@jump=true");
        tabViews.add(tabView);
        mContainer.addView(tabView);

        // Cover 以及 分割线
        resetCoverAndTabs();

        // Middle Count
        setMiddleCount(middleCount);
        // Mine Count
        setMineCount(mineCount);
    }

    private void resetNavBar(boolean isJumpToFirstPage) {
        // 清除缓存
        tabViews.clear();
        mContainer.removeAllViews();
        // Clearing navInfo makes the next applyNavInfo rebuild, even for a menu equal to the one
        // shown before.
        navInfo = null;

        if (StoreManager.getInstance().isOnline()) {
            // Dropping the cached menu of this mode makes loadNavInfo fall back to the defaults
            // next time.
            GAStorage.getInstance().remove("OnlineNavBarInfo");
            addOnlineDefaultTabs(getContext());
        } else {
            GAStorage.getInstance().remove("OfflineNavBarInfo");
            addOfflineDefaultTabs(getContext());
        }
        updateTabLayoutParams();

        if (isJumpToFirstPage) {
            // Without a current tab, selectTab skips its early return and forwards to the type 1
            // tab.
            currentTab = null;
            selectTab(1);
        } else {
            updateSceneChangeView();
        }
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, so the tab views
     * can be touched here.
     */
    public void onEventMainThread(StoreBusinessEvent event) {
        if (StoreBusinessEvent.isStoreChange(event)) {
            // 应用首页导航
            StoreInfo storeInfo = StoreManager.getInstance().currentStore;
            if (storeInfo == null) {
                // 重置为默认数据
                BasePage currentTop = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                // && binds tighter than ||, so this is (HomePage and offline) or
                // (DMOfflineHomePage and online). The online home page shown while in offline mode
                // gives true.
                boolean isJumpToFirstPage = (currentTop instanceof HomePage) && !StoreManager.getInstance().isOnline()
                        || (currentTop instanceof DMOfflineHomePage) && StoreManager.getInstance().isOnline();

                resetNavBar(isJumpToFirstPage);
            } else {
                MainNavInfo bottomMenu = storeInfo.bottomMenu;
                // changeScene from the event serves as the jump flag only if the store menu is
                // empty and the defaults are used.
                handleStoreNavChange(bottomMenu, event.changeScene);
            }
        }
    }

    private void handleStoreNavChange(MainNavInfo bottomMenu, boolean isJumpToFirstPage) {
        // An empty list is not copied, so the last non-empty tabs stay available to containsUrl.
        if (tabViews.size() > 0) {
            previousTabViews.clear();
            previousTabViews.addAll(tabViews);
        }

        if (bottomMenu != null && bottomMenu.menuList != null && bottomMenu.menuList.size() > 0) {
            DMLog.i(logTag, "icons.size:" + bottomMenu.menuList.size());
            // 当前首页与门店模式不一致时，跳转到首页
            BasePage currentTop = (BasePage) Main.getInstance().getGANavigator().getTopPage();
            // A mode mismatch of the top page only sets pendingHomeJump; nothing here clears it.
            if (currentTop instanceof HomePage && !StoreManager.getInstance().isOnline()) {
                pendingHomeJump = true;
            } else if (currentTop instanceof DMOfflineHomePage && StoreManager.getInstance().isOnline()) {
                pendingHomeJump = true;
            }
            // In this branch the caller's isJumpToFirstPage is not used; the jump follows
            // pendingHomeJump, which resetCurrentTab may also have set.
            applyNavInfo(bottomMenu, pendingHomeJump);
        } else {
            DMLog.i(logTag, "icons.size is 0, use default data!!");
            // 使用默认数据源
            BasePage currentTop = (BasePage) Main.getInstance().getGANavigator().getTopPage();
            // The same mismatch test as in onEventMainThread, or-ed with the caller's flag.
            isJumpToFirstPage = ((currentTop instanceof HomePage) && !StoreManager.getInstance().isOnline())
                    || ((currentTop instanceof DMOfflineHomePage) && StoreManager.getInstance().isOnline())
                    || isJumpToFirstPage;

            resetNavBar(isJumpToFirstPage);
        }

        // After any rebuild, the bar slides in if the top page is a main page.
        showIfOnMainPage();
    }

    /**
     * 检查当前是否在主页面，在的话就显示导航控件
     */
    private void showIfOnMainPage() {
        // The top page is checked as a BasePage, since only that type carries the URL that
        // Main.isMainPage tests.
        Page top = (Page) Main.getInstance().getGANavigator().getTopPage();
        if (top instanceof BasePage) {
            BasePage page = (BasePage) top;
            if (Main.getInstance().isMainPage(page.getPageUrl())) {
                setVisibility(true, true);
            }
        }
    }

    /**
     * True from the moment a background image load is requested, whether or not the load succeeds.
     */
    public boolean hasBgImage() {
        return hasBgImage;
    }

    private void applyCoverAndDivider() {
        // 当传来的icon info 中showBgImg字段为true, 且 BgImgUrl不为空 即显示背景图；
        //  否则显示bgColor颜色 ;
        if (navInfo.showBgImg && !TextUtils.isEmpty(navInfo.bgImgUrl)) {
            // 设置背景图
            ImageUtils.loadBitmap(getContext(), navInfo.bgImgUrl, new OnImageStateListener() {

                @Override
                public void onSuccess(Object bmp) {
                    // The loader hands over an Object, which is cast to Bitmap; a null or recycled
                    // bitmap leaves the background unchanged.
                    setCoverBitmap((Bitmap) bmp);

                }

                private void setCoverBitmap(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        mCoverView.setBackground(new BitmapDrawable(bitmap));
                    }
                }

                @Override
                public void onError() {

                }
            });
            hasBgImage = true;
        } else {
            // 设置背景色
            if (TextUtils.isEmpty(navInfo.bgColor)) {
                // No colour given means white; a given colour is parsed with R.color.color_white
                // passed along.
                mCoverView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                mCoverView.setBackgroundColor(ColorUtil.parseColorOrResource(getContext(), navInfo.bgColor, R.color.color_white));
            }
            hasBgImage = false;
        }

        // 判断要不要显示分隔线
        if (navInfo.showSplitLine) {
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mDividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Used for the default tabs: visible divider, white cover, no image, and every tab reset.
     */
    private void resetCoverAndTabs() {
        // 分割线显示
        mDividerView.setVisibility(View.VISIBLE);
        mCoverView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        hasBgImage = false;

        for (int i = 0; i < tabViews.size(); i++) {
            MainNavBarTabView view = tabViews.get(i);
            view.resetToDefault();
        }
    }

    public void navToHome() {
        // 跳转首页
        Page top = (Page) Main.getInstance().getGANavigator().getTopPage();
        // If the top page is the home page of the other mode, the current tab is dropped so that
        // selectTab(1) forwards instead of returning early.
        if ((top instanceof HomePage) && !StoreManager.getInstance().isOnline()) {
            currentTab = null;
        } else if ((top instanceof DMOfflineHomePage) && StoreManager.getInstance().isOnline()) {
            currentTab = null;
        }

        // 如果当前门店数据不为空，点击首页时只刷新为门店底部导航
        StoreInfo currentStore = StoreManager.getInstance().currentStore;
        // With a store menu at hand, the tabs are synced to it first without a forced jump, and
        // then type 1 is selected.
        if (currentStore != null && currentStore.bottomMenu != null) {
            applyNavInfo(currentStore.bottomMenu, false);
            DMLog.d(logTag, "navToHome updateData");
        }
        selectTab(1);
    }

    private void selectTab(int tabType) {
        // Returns early only if the requested type is already selected and shouldForwardNav
        // reports the matching home page on top. Short-circuit keeps shouldForwardNav from running
        // with currentTab null.
        if (currentTab != null && currentTab.getCurrentType() == tabType && shouldForwardNav() == false) {
            updateSceneChangeView();
            return;
        }

        MainNavBarTabView viewFound = findTabByType(tabType);
        // When no tab has the type, the first tab takes its place.
        if (viewFound == null) {
            DMLog.d(logTag, "Can not found any matched tab!!! Jump to first tab!!!");
            // 至少应该有一个Tab
            viewFound = getTabAt(0);
        }

        // Reached only when tabViews is empty.
        if (viewFound == null) {
            DMLog.d(logTag, "Can not found any matched tab!!!");
            return;
        } else {
            DMLog.d(logTag, "set current tab to " + viewFound.getCurrentType());
        }

        currentTab = viewFound;

        refreshTabSelectState();
        updateSceneChangeView();

        if (currentTab.getCurrentNavUrl() != null) {
            DMLog.d(logTag, "forward to " + currentTab.getCurrentNavUrl());

            if (pendingHomeJump) {
                pendingHomeJump = false;
                String newUrl = currentTab.getCurrentNavUrl();
                if (newUrl.contains("app://home")) {
                    newUrl = "app://home?@animate=popright&@jump=true";
                } else if (newUrl.contains("app://DMOfflineHomePage")) {
                    newUrl = "app://DMOfflineHomePage?@animate=popright&@jump=true";
                }

                GANavigator.getInstance().forward(newUrl);
            } else if (shouldForwardNav()) {
                GANavigator.getInstance().forward(currentTab.getCurrentNavUrl());
            }
        }
    }

    /**
     * Needs currentTab non-null, and its nav URL non-null when its type is 1. Returns false only
     * for a type 1 tab whose URL names the home page currently on top.
     */
    private boolean shouldForwardNav() {
        // 如果当前Page已经为首页，则不进行跳转
        Page top = (Page) Main.getInstance().getGANavigator().getTopPage();
        boolean alreadyInOnlineHome = (top instanceof HomePage) && currentTab.getCurrentType() == 1
                && currentTab.getCurrentNavUrl().contains("app://home");
        boolean alreadyInOfflineHome = (top instanceof DMOfflineHomePage) && currentTab.getCurrentType() == 1
                && currentTab.getCurrentNavUrl().contains("app://DMOfflineHomePage");
        if (alreadyInOnlineHome || alreadyInOfflineHome) {
            return false;
        }

        return true;
    }

    public int getMinePageTabCenterX() {
        MainNavBarTabView mineTabView = findTabByType(5);
        // -1 tells the caller there is no type 5 tab to measure.
        if (mineTabView != null) {
            return mineTabView.getTabCenterX();
        } else {
            return -1;
        }
    }

    public void setMinePageSpecialIcon(String imgUrl, String title) {
        MainNavBarTabView mineTabView = findTabByType(5);
        if (mineTabView != null) {
            // An empty image URL clears the icon, and an empty title clears the special text.
            if (!TextUtils.isEmpty(imgUrl)) {
                mineTabView.setSpecialIcon(imgUrl);
            } else {
                mineTabView.clearSelectedIcon();
            }
            if (!TextUtils.isEmpty(title)) {
                mineTabView.setSpecialText(title);
            } else {
                mineTabView.clearSpecialText();
            }
        }
    }

    @Override
    public void onSelectedTabClick(MainNavBarTabView tabView) {
        // Only a type 5 tab reacts to a click while selected, and only in online mode.
        if (tabView.getCurrentType() == 5) {
            if (StoreManager.getInstance().isOnline()) {
                tabView.handleSelectedClick();
            }
        }
    }

    @Override
    public void onTabClick(MainNavBarTabView tabView) {
        // A tap on another tab selects it at once and forwards to its URL; failures from the
        // navigator are caught and printed.
        if (currentTab != tabView) {
            // 重置点击时间
            lastTabClickTime = 0;

            currentTab = tabView;
            refreshTabSelectState();
            updateSceneChangeView();

            if (!TextUtils.isEmpty(currentTab.getCurrentNavUrl())) {
                try {
                    GANavigator.getInstance().forward(currentTab.getCurrentNavUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 埋点
            StatReporter.sendBusinessEvent(getContext(), tabView.mLaberTV.getText().toString(), StoreManager.getInstance().currentBusiness);
        } else {
            // 判断点击时间间隔, 回滚顶部
            if (System.currentTimeMillis() - lastTabClickTime < 1000L) {
                if (tabView.getCurrentType() == 1) {
                    Page currentPage = (Page) Main.getInstance().getGANavigator().getTopPage();
                    currentPage.onRollup();
                }
            } else {
                lastTabClickTime = System.currentTimeMillis();
            }
        }
    }

    public int getCoverViewHeight() {
        int height = mCoverView.getHeight();
        // Before layout the height is 0, so 48 dp converted to px is returned instead.
        if (height <= 0) {
            height = AndroidUtil.dp2px(getContext(), 48);
        }

        return height;
    }

    public View getCoverView() {
        return mCoverView;
    }

    private void refreshTabSelectState() {
        // Exactly one tab ends up selected, or none when currentTab is not in tabViews.
        for (int i = 0; i < tabViews.size(); i++) {
            MainNavBarTabView view = tabViews.get(i);
            if (currentTab == view) {
                view.setSelectState(true);
            } else {
                view.setSelectState(false);
            }
        }
    }

    public boolean matchesTabUrl(String url) {
        // 非主导航页面直接返回true
        boolean matched = true;
        if (url.startsWith("app://home") || url.startsWith("app://category")
                || url.startsWith("app://shopcart") || url.startsWith("app://mine")
                || url.startsWith("app://DMMemberLifePage") || url.startsWith("app://DMOfflineHomePage")) {
            // Tab URLs are compared in unescaped form.
            String decodeUrl = UrlEncoder.unescape(url);
            matched = false;
            for (int i = 0; i < tabViews.size(); i++) {
                MainNavBarTabView view = tabViews.get(i);
                if (isSameUrl(decodeUrl, view.getCurrentNavUrl())) {
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                navToHome();
            }
        }

        return matched;
    }

    /**
     * A page matching a tab shows the bar and moves the selection without forwarding; any other
     * page hides it, both with a slide.
     */
    public void onPageChanged(String url) {
        String decodeUrl = UrlEncoder.unescape(url);
        for (int i = 0; i < tabViews.size(); i++) {
            MainNavBarTabView view = tabViews.get(i);
            if (isSameUrl(decodeUrl, view.getCurrentNavUrl())) {
                DMLog.d(logTag, "onPageChangeTo url:" + decodeUrl);
                setVisibility(true, true);
                if (currentTab != view) {
                    currentTab = view;
                    refreshTabSelectState();
                }
                updateSceneChangeView();
                return;
            }
        }

        // 不是Tab页面则隐藏
        setVisibility(false, true);
    }

    /**
     * Matches the tab URLs in use first and then those from before the last store change; the bar
     * itself is left unchanged.
     */
    public boolean containsUrl(String url) {
        String decodeUrl = UrlEncoder.unescape(url);
        DMLog.d(logTag, "decodeUrl:" + decodeUrl);

        // 首先匹配当前的url
        for (int i = 0; i < tabViews.size(); i++) {
            MainNavBarTabView view = tabViews.get(i);
            if (isSameUrl(decodeUrl, view.getCurrentNavUrl())) {
                return true;
            }
        }

        for (int i = 0; i < previousTabViews.size(); i++) {
            MainNavBarTabView view = previousTabViews.get(i);
            if (isSameUrl(decodeUrl, view.getCurrentNavUrl())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Overloads View.setVisibility(int); INVISIBLE keeps the bar's layout space. Example: at start
     * visibleFlag is false, so setVisibility(false, false) from initViews takes the unchanged
     * branch and sets INVISIBLE.
     */
    public void setVisibility(boolean is_show, boolean can_Animate) {
        if (is_show == visibleFlag) {
            // 状态不变更
            if (!animating) {
                // 不是动画中，设置状态为最终状态
                int newVisibilty = is_show ? View.VISIBLE : View.INVISIBLE;
                setVisibility(newVisibilty);
            }
            return;
        } else {
            visibleFlag = is_show;
        }

        if (is_show) {
            setVisibility(View.VISIBLE);
            if (can_Animate) {
                // Slides in from one bar height below its place to 0 over 400 ms. The listener is
                // attached right after startAnimation, before the first frame runs.
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, getHeight(),
                        0.0f);
                animation.setDuration(400);
                startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        setVisibility(View.VISIBLE);
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                    }
                });
            } else {
                setVisibility(View.VISIBLE);
            }
        } else {
            // The cart drop animation is dismissed before the bar hides, with the same animate
            // flag and the bar height.
            CartDropAnimation.dismiss(can_Animate, getHeight());

            if (can_Animate) {
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                        getHeight());
                animation.setDuration(400);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        setVisibility(View.VISIBLE);
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The bar turns INVISIBLE only when the slide ends; until then animating
                        // stays true.
                        setVisibility(View.INVISIBLE);
                        animating = false;
                    }
                });
                startAnimation(animation);
            } else {
                setVisibility(View.INVISIBLE);
            }
        }
    }

    private MainNavBarTabView findTabByType(int type) {
        // 遍历 所有的Tab,找不到则返回null
        for (MainNavBarTabView view : tabViews) {
            if (view.getCurrentType() == type) {
                return view;
            }
        }
        return null;
    }

    private MainNavBarTabView getTabAt(int index) {
        MainNavBarTabView tabView = null;

        if (tabViews != null && tabViews.size() > 0) {
            // Guards only against an empty list; a valid index must still be below
            // tabViews.size().
            tabView = tabViews.get(index);
        }

        return tabView;
    }

    public View getShopcartIcon() {
        // Null when no type 4 tab is present, as in offline mode.
        return findTabByType(4);
    }

    public boolean hasCartTab() {
        return findTabByType(4) != null;
    }

    public void setCartCount(int count) {
        // The count is stored even without a matching tab, so a later rebuild can show it.
        this.cartCount = count;
        MainNavBarTabView tabView = findTabByType(4);
        if (tabView != null) {
            tabView.setCount(count);
        }
    }

    public void setMineCount(int count) {
        this.mineCount = count;
        MainNavBarTabView tabView = findTabByType(5);
        if (tabView != null) {
            tabView.setCount(count);
        }
    }

    public void setMiddleCount(int count) {
        this.middleCount = count;
        MainNavBarTabView tabView = findTabByType(3);
        if (tabView != null) {
            tabView.setCount(count);
        }
    }

    public boolean isNavVisible() {
        return this.visibleFlag;
    }

    /**
     * Whether the bar is shown (the state last asked of setVisibility(boolean, boolean)).
     */
    public boolean isShowing() {
        return isNavVisible();
    }

    public boolean isAnimating() {
        return this.animating;
    }

    /**
     * Whether the bar is shown (the state last asked of setVisibility(boolean, boolean)); pages
     * show their own back button and cart count only without it.
     */
    public boolean isBarVisible() {
        return isNavVisible();
    }

    /**
     * Whether the bar is shown (the state last asked of setVisibility(boolean, boolean)).
     */
    public boolean isVisible() {
        return isNavVisible();
    }

    /**
     * While the bar shows, its cart tab carries the cart count, so a page's own action bar leaves
     * it out.
     */
    public boolean isCartCountBlocked() {
        return isNavVisible();
    }

    /**
     * Takes a back press while the bar is still sliding in or out, so the page under it stays until
     * the slide has ended. Returns true when the press was taken.
     */
    public boolean handleBackPressed() {
        return animating;
    }

    /**
     * Before a jump that changes the store (e.g. from an offline floor to the online home): the
     * current tab is cleared, so the tabs of the new store select and open their home tab again.
     */
    public void prepareNavigation() {
        resetCurrentTab();
    }

    public String getNavBarMemberLifeUrl() {
        // Reads the cached menu of the current mode, not navInfo, and returns the first entry
        // whose resource contains the member life URL, or an empty string.
        MainNavInfo navInfo = null;
        if (StoreManager.getInstance().isOnline()) {
            navInfo = GAStorage.getInstance().get("OnlineNavBarInfo", MainNavInfo.class);
        } else {
            navInfo = GAStorage.getInstance().get("OfflineNavBarInfo", MainNavInfo.class);
        }

        if (navInfo != null && navInfo.menuList != null && navInfo.menuList.size() != 0) {
            for (MainNavTabInfo tabInfo : navInfo.menuList) {
                if (!TextUtils.isEmpty(tabInfo.resource) && tabInfo.resource.contains("app://DMMemberLifePage")) {
                    return tabInfo.resource;
                }
            }
        }


        return "";
    }

    private boolean isSameUrl(String url, String anotherUrl) {
        boolean equal = false;

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(anotherUrl)) {
            int paramStartIdx = url.indexOf("?");
            if (paramStartIdx > 0) {
                url = url.substring(0, paramStartIdx);
            }

            int paramStartIdx2 = anotherUrl.indexOf("?");
            if (paramStartIdx2 > 0) {
                anotherUrl = anotherUrl.substring(0, paramStartIdx2);
            }

            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(anotherUrl)) {
                equal = TextUtils.equals(url, anotherUrl);
            }
        }

        return equal;
    }

    // 添加焦点保护控件
    private void addFocusGuard() {
        // A 1 x 1 px transparent view that can take focus, also in touch mode.
        View guardView = new View(getContext());
        guardView.setBackgroundColor(Color.TRANSPARENT);
        guardView.setFocusable(true);
        guardView.setFocusableInTouchMode(true);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, 1);
        mContainer.addView(guardView, lp);
    }

    private void animateSceneChangeIn() {
        int width = mSceneChangeView.getWidth();
        // Starts one view width to the left and slides to its place in 300 ms. Before layout the
        // width is 0, so nothing visibly moves.
        mSceneChangeView.setTranslationX(-width);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mSceneChangeView, "translationX", -width, 0);
        animator.setDuration(300);
        animator.start();
    }
}
