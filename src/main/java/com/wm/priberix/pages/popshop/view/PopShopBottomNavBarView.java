/*
 * Builds a bottom tab bar for a pop shop page and swaps the page view shown in a host FrameLayout
 * when a tab is selected. setData creates one tab view per menu entry, picks the starting tab and
 * shows its page. onTabClick then switches tabs, opens a popup of custom links for type 7 tabs, or
 * ignores repeat clicks on the selected tab. Page views are created once per tab type and kept in
 * viewCache, so switching back reuses the same view. Each page switch posts a
 * PopShopHomeSwitchNavTabEvent, and tab clicks also report analytics.
 */
package com.wm.priberix.pages.popshop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.ImageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.MainNavInfo;
import com.wm.priberix.business.dto.MainNavTabCustomInfo;
import com.wm.priberix.business.dto.MainNavTabInfo;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.PopShopHomeSwitchNavTabEvent;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.pages.home.view.HomeSceneChangeView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.popshop.PopShopDataManager;
import com.wm.priberix.views.MainNavBarTabView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopShopBottomNavBarView extends FrameLayout implements MainNavBarTabView.OnTabClickListener {
    public static final String TAG = PopShopBottomNavBarView.class.getSimpleName();
    /**
     * Host for the page views, set by setData; showPageForType needs it set.
     */
    private FrameLayout contentContainer;

    @BindView(R.id.container)
    LinearLayout mContainer;

    @BindView(R.id.nav_bottom_cover_view)
    View mCoverView;

    @BindView(R.id.nav_divider_view)
    View mDividerView;

    @BindView(R.id.nav_home_scene_change)
    HomeSceneChangeView mSceneChangeView;
    private PopShopBaseView currentView;
    private List<MainNavTabCustomInfo> customItems;
    private MainNavInfo navInfo;
    private PopupWindow popupWindow;
    private int popupHeight;
    private MainNavBarTabView selectedTab;
    private List<MainNavBarTabView> tabs;
    /**
     * Page views keyed by tab type as a string, one per type, kept for the life of this bar.
     */
    private Map<String, PopShopBaseView> viewCache;
    /**
     * Time in ms of the last recorded click on the already selected tab; reset to 0 on switching
     * tabs.
     */
    private long lastTabClickTime = 0;

    public PopShopBottomNavBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.tabs = new ArrayList();
        this.viewCache = new HashMap();
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_nav_bar, this);
        ButterKnife.bind(this);
        setAlpha(0.98f);
        this.mSceneChangeView.setVisibility(View.GONE);
    }

    public void setData(MainNavInfo mainNavInfo, int i, FrameLayout frameLayout) {
        // Missing or empty menus leave the tabs and the shown page unchanged.
        if (mainNavInfo == null || mainNavInfo.menuList == null || mainNavInfo.menuList.isEmpty()) {
            return;
        }
        this.contentContainer = frameLayout;
        // Tabs are rebuilt only for the first data or a changed menu list, so equal menus keep the
        // existing tab views. The focus anchor is added first, so it sits before the tabs in
        // mContainer.
        if (this.navInfo == null || !mainNavInfo.listEquals(this.navInfo.menuList)) {
            this.tabs.clear();
            this.mContainer.removeAllViews();
            addFocusAnchor();
            for (MainNavTabInfo mainNavTabInfo : mainNavInfo.menuList) {
                MainNavBarTabView mainNavBarTabView = new MainNavBarTabView(getContext(), this);
                mainNavBarTabView.setData(mainNavTabInfo, mainNavInfo.titleUnselectedColor, mainNavInfo.titleSelectedColor);
                this.tabs.add(mainNavBarTabView);
                this.mContainer.addView(mainNavBarTabView);
            }
        }
        this.navInfo = mainNavInfo;
        this.contentContainer = frameLayout;
        // i is a 1-based tab index: with three tabs, i = 2 selects tabs.get(1), while i = 0, a
        // negative value or i = 4 falls back to the first tab.
        if (this.tabs.size() == 1) {
            this.selectedTab = this.tabs.get(0);
            updateTabSelectState();
            showPageForType(this.selectedTab.getCurrentType());
        } else if (i > 0 && i <= this.tabs.size()) {
            this.selectedTab = this.tabs.get(i - 1);
            updateTabSelectState();
            showPageForType(this.selectedTab.getCurrentType());
        } else {
            this.selectedTab = this.tabs.get(0);
            updateTabSelectState();
            showPageForType(this.selectedTab.getCurrentType());
        }
        updateContainerHeight();
        updateCoverAndDivider();
    }

    public void activateCurrentView() {
        PopShopBaseView popShopBaseView = this.currentView;
        if (popShopBaseView != null) {
            popShopBaseView.activate();
        }
    }

    public void deactivateCurrentView() {
        PopShopBaseView popShopBaseView = this.currentView;
        if (popShopBaseView != null) {
            popShopBaseView.deactivate();
        }
    }

    public PopShopBaseView getCurrentView() {
        return this.currentView;
    }

    public int getTabsSize() {
        return this.tabs.size();
    }

    /**
     * A new window is built on each menu tab click, so its content matches the customItems just
     * read from that tab. A transparent background with outside touch enabled lets a touch outside
     * close it.
     */
    private void createPopupWindow() {
        this.popupWindow = new PopupWindow(getContext());
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setFocusable(true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        buildPopupContent();
    }

    /**
     * Lays out one 143 x 48 dp row per custom item, the first with a 5 dp top margin, and a 1 px,
     * 130 dp wide divider between rows, so n items get n - 1 dividers.
     */
    private void buildPopupContent() {
        List<MainNavTabCustomInfo> list = this.customItems;
        if (list == null || list.size() <= 0) {
            return;
        }
        int size = this.customItems.size();
        int iDp2px = AndroidUtil.dp2px(getContext(), 143);
        int iDp2px2 = AndroidUtil.dp2px(getContext(), 48);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(getResources().getDrawable(R.drawable.pop_shop_popup_window_bottom_bg));
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iDp2px, iDp2px2);
            layoutParams.topMargin = i == 0 ? AndroidUtil.dp2px(getContext(), 5) : 0;
            TextView textView = new TextView(getContext());
            textView.setTextColor(getResources().getColor(R.color.color_222222));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            textView.setGravity(Gravity.CENTER);
            textView.setText(this.customItems.get(i).name);
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    BuryPointApi.onElementClick(PopShopBottomNavBarView.this.customItems.get(position).resource, PopShopBottomNavBarView.this.customItems.get(position).name, PopShopBottomNavBarView.this.customItems.get(position).name);
                    Main.getInstance().getGANavigator().forward(PopShopBottomNavBarView.this.customItems.get(position).resource);
                    PopShopBottomNavBarView.this.popupWindow.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            linearLayout.addView(textView, layoutParams);
            if (i != size - 1) {
                View view = new View(getContext());
                view.setBackgroundColor(Color.parseColor("#cccccc"));
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(AndroidUtil.dp2px(getContext(), 130), 1);
                dividerParams.leftMargin = AndroidUtil.dp2px(getContext(), 7);
                linearLayout.addView(view, dividerParams);
            }
        }
        this.popupWindow.setContentView(linearLayout);
        this.popupWindow.setWidth(iDp2px);
        // Rows plus dividers plus 25 dp: with three items, rows of 96 px and 25 dp as 50 px, this
        // is 3 * 96 + 2 + 50 = 340 px. onTabClick uses it to place the window.
        this.popupHeight = (size * iDp2px2) + size + (-1) + AndroidUtil.dp2px(getContext(), 25);
        this.popupWindow.setHeight(this.popupHeight);
    }

    @Override
    public void onTabClick(MainNavBarTabView mainNavBarTabView) {
        // Type 7 tabs hold custom menu items instead of a page. One item opens its resource
        // directly and returns without the click report. Several items open the popup, and an
        // empty or missing list only sends the report.
        if (mainNavBarTabView.getCurrentType() == 7) {
            this.customItems = mainNavBarTabView.getCurrentCustomItem();
            List<MainNavTabCustomInfo> list = this.customItems;
            if (list != null && list.size() > 0) {
                if (this.customItems.size() == 1) {
                    if (!TextUtils.isEmpty(this.customItems.get(0).resource)) {
                        Main.getInstance().getGANavigator().forward(this.customItems.get(0).resource);
                    }
                    return;
                }
                createPopupWindow();
                if (this.popupWindow.isShowing()) {
                    this.popupWindow.dismiss();
                } else {
                    // The x offset aligns the popup's right edge with the tab's right edge. The
                    // negative y offset lifts it by its own height plus 45 dp, so it appears above
                    // the bar instead of below the anchor.
                    this.popupWindow.showAsDropDown(mainNavBarTabView, mainNavBarTabView.getWidth() - this.popupWindow.getWidth(), -(this.popupHeight + AndroidUtil.dp2px(getContext(), 45)));
                }
            }
            BuryPointApi.onElementClick("", "popstore_cus_menu", "POP店铺_联系客服");
            return;
        }
        // A repeat click on the selected tab never reloads its page. Within 1000 ms of the last
        // recorded click it is ignored without updating the time, so a later click is measured
        // from the first one; otherwise only the time is recorded.
        if (this.selectedTab == mainNavBarTabView) {
            if (System.currentTimeMillis() - this.lastTabClickTime < 1000) {
                if (mainNavBarTabView.getCurrentType() == 1) {
                    DMLog.d(TAG, "fast click home tab");
                    return;
                }
                return;
            }
            this.lastTabClickTime = System.currentTimeMillis();
            return;
        }
        // Switching resets the repeat-click timer, then updates the highlight, swaps the page and
        // reports exposure, in that order.
        this.lastTabClickTime = 0L;
        this.selectedTab = mainNavBarTabView;
        updateTabSelectState();
        showPageForType(mainNavBarTabView.getCurrentType());
        reportTabExposure(mainNavBarTabView.getCurrentType());
    }

    /**
     * Does nothing; repeat clicks on the selected tab are handled in onTabClick.
     */
    @Override
    public void onSelectedTabClick(MainNavBarTabView mainNavBarTabView) {
    }

    /**
     * Height 0 hides the bar when there is at most one tab; -2 is WRAP_CONTENT. The parent must
     * supply FrameLayout layout params, or the cast fails.
     */
    private void updateContainerHeight() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.height = this.tabs.size() <= 1 ? 0 : -2;
        setLayoutParams(layoutParams);
    }

    private void updateCoverAndDivider() {
        // A background image takes precedence over bgColor; a failed load or a null or recycled
        // bitmap leaves the cover's current background. Without an image, an empty bgColor gives
        // white, and any other value goes to ColorUtil with the white resource as fallback
        // argument.
        if (this.navInfo.showBgImg && !TextUtils.isEmpty(this.navInfo.bgImgUrl)) {
            ImageUtils.loadBitmap(getContext(), this.navInfo.bgImgUrl, new OnImageStateListener() {
                @Override
                public void onSuccess(Object obj) {
                    setCoverBitmap((Bitmap) obj);
                }

                public void setCoverBitmap(Bitmap bitmap) {
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    PopShopBottomNavBarView.this.mCoverView.setBackground(new BitmapDrawable(bitmap));
                }

                @Override
                public void onError() {
                }
            });
        } else if (TextUtils.isEmpty(this.navInfo.bgColor)) {
            this.mCoverView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            this.mCoverView.setBackgroundColor(ColorUtil.parseColorOrResource(getContext(), this.navInfo.bgColor, R.color.color_white));
        }
        if (this.navInfo.showSplitLine) {
            this.mDividerView.setVisibility(View.VISIBLE);
        } else {
            this.mDividerView.setVisibility(View.GONE);
        }
    }

    /**
     * A 1 x 1 px transparent view that can take focus, also in touch mode, placed ahead of the
     * tabs.
     */
    private void addFocusAnchor() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        this.mContainer.addView(view, new LinearLayout.LayoutParams(1, 1));
    }

    private void updateTabSelectState() {
        for (int i = 0; i < this.tabs.size(); i++) {
            MainNavBarTabView mainNavBarTabView = this.tabs.get(i);
            if (this.selectedTab == mainNavBarTabView) {
                mainNavBarTabView.setSelectState(true);
            } else {
                mainNavBarTabView.setSelectState(false);
            }
        }
    }

    /**
     * Replaces the container's content with the view for type i. The old first child is
     * deactivated before removal, and the new view fills the container (-1 is MATCH_PARENT) and is
     * activated last. The event is posted on every call.
     */
    private void showPageForType(int i) {
        PopShopBaseView popShopBaseView;
        String string = String.valueOf(i);
        if (this.viewCache.containsKey(string)) {
            popShopBaseView = this.viewCache.get(string);
        } else {
            popShopBaseView = createPageView(i);
            this.viewCache.put(string, popShopBaseView);
        }
        if (popShopBaseView != null) {
            this.currentView = popShopBaseView;
            if (this.contentContainer.getChildCount() > 0) {
                View childAt = this.contentContainer.getChildAt(0);
                if (childAt instanceof PopShopBaseView) {
                    ((PopShopBaseView) childAt).deactivate();
                }
                this.contentContainer.removeAllViews();
            }
            this.contentContainer.addView(popShopBaseView, new FrameLayout.LayoutParams(-1, -1));
            this.contentContainer.postInvalidate();
            popShopBaseView.activate();
        }
        EventBus.getDefault().post(new PopShopHomeSwitchNavTabEvent(this.currentView));
    }

    /**
     * Types 1 and 2 get the home and category pages; any other type gets a PopShopOtherView, one
     * per type, since the cache is keyed by type.
     */
    private PopShopBaseView createPageView(int i) {
        if (i == 1) {
            return new PopShopHomeView(getContext());
        }
        if (i == 2) {
            return new PopShopCategoryView(getContext());
        }
        return new PopShopOtherView(getContext());
    }

    private void reportTabExposure(int i) {
        // If the top page already has a tab title and id, a PV is reported for them before they
        // are overwritten with the new tab's values and an enter PV is reported.
        BasePage basePage = (BasePage) GANavigator.getInstance().getTopPage();
        if (basePage.pageTabTitle != null && basePage.pageTabId != null) {
            basePage.onReportPagePV(true);
        }
        if (i == 1) {
            // The home tab is named after the current business; without one, title and id are
            // empty strings.
            BusinessInfo businessInfo = PopShopDataManager.getInstance().getBusinessInfo();
            basePage.pageTabTitle = businessInfo == null ? "" : businessInfo.name;
            basePage.pageTabId = businessInfo == null ? "" : String.valueOf(businessInfo.businessCode);
        } else if (i == 2) {
            basePage.pageTabTitle = "分类";
            basePage.pageTabId = "bottom_category";
        } else {
            basePage.pageTabTitle = "其他";
            basePage.pageTabId = "other";
        }
        basePage.onReportPageEnterPV();
        String string = i == 1 ? getContext().getString(R.string.pop_shop_bury_home) : i == 2 ? getContext().getString(R.string.pop_shop_bury_category) : getContext().getString(R.string.pop_shop_bury_other);
        StoreInfo storeInfo = PopShopDataManager.getInstance().getStoreInfo();
        if (storeInfo != null) {
            String tabUrl = "";
            // The click url comes from the last business type whose showType equals the tab type,
            // and stays empty with no match. Nothing is reported without store info.
            if (storeInfo.businessTypes != null && storeInfo.businessTypes.size() > 0) {
                for (int index = 0; index < storeInfo.businessTypes.size(); index++) {
                    if (storeInfo.businessTypes.get(index).showType == i) {
                        tabUrl = storeInfo.businessTypes.get(index).url;
                    }
                }
            }
            HashMap map = new HashMap();
            map.put("element_vender_id", storeInfo == null ? "" : storeInfo.venderId);
            map.put("element_store_id", storeInfo == null ? "" : storeInfo.storeId);
            BuryPointApi.onElementClick(tabUrl, "popstore_bottomtab_" + i, string, map);
        }
    }
}
