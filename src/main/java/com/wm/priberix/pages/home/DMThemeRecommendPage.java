/*
 * Shows a set of scene themes as swipeable pages with a scrolling tab strip, opening on the theme
 * whose id matches themeId. On the page's first show, loadData posts a request. Its listener
 * drives setEmptyViewState through the loading, failed, empty or success states, and on success
 * handleData picks the starting index, fills the pager adapter and builds the tabs.
 * mSelectedPagerPosition is shared by handleData, the page-change listener and setTabLayout. While
 * the page is in front, event bus messages refresh the cart badge and restyle the action bar by an
 * alpha value.
 */
package com.wm.priberix.pages.home;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.ui.widget.GAEmptyView;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.ThemeRecommendInfo;
import com.wm.priberix.business.dto.ThemeRecommendInfoPo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.ChangeAlphaEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.home.ThemeRecommendParam;
import com.wm.priberix.pages.home.adapter.ThemeRecommendPagerAdapter;
import com.wm.priberix.pages.home.view.ThemeRecommendTabView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场景-主题详情页
 */
public class DMThemeRecommendPage extends BasePage {
    
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RelativeLayout mCustomActionBar;
    private FrameLayout mCustomActionBarContainer;
    private ThemeRecommendPagerAdapter mPagerAdapter;
    /**
     * Index of the selected theme page. It stays 0 until handleData finds a matching id or the
     * user swipes.
     */
    private int mSelectedPagerPosition;
    private GAEmptyView mEmptyView;
    /**
     * Makes onPageDidShown request data only on the first show; later loads come from the retry
     * button.
     */
    private boolean isFirstLoad = true;
    
    private View mHeaderView;
    private ImageView mBackImage;
    private ImageView mTitleImage;
    private ImageView mShopcartImage;
    private View mShopcartView;
    private TextView mShopcartCount;
    /**
     * True between onPageDidShown and onPageDidHidden. onEventMainThread ignores all events while
     * it is false.
     */
    private boolean isPageFront;
    
    public int businessType;
    /**
     * Compared against each theme's id in handleData to choose the starting tab.
     */
    public String themeId;
    
    public static final String TAG = DMThemeRecommendPage.class.getSimpleName();
    
    public DMThemeRecommendPage(Context context) {
        super(context);
    }
    
    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }
    
    @Override
    public void onPageInit() {
        super.onPageInit();

        setActionBarHeight();
        EventBus.getDefault().register(this);
        // Hands the cart icon view to Main as its target animation view; onPageDestroy resets it
        // to null.
        Main.getInstance().setTargetAnimView(mShopcartView);
        mPagerAdapter = new ThemeRecommendPagerAdapter(getContext(), pageStoreId, pageVenderId, businessType);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps two pages on each side of the current one alive instead of ViewPager's default of
        // one.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                mSelectedPagerPosition = position;
                setCurrentTabSelected();
                // Each newly selected page is refreshed through the adapter after its tab is
                // marked selected.
                mPagerAdapter.refreshPage(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            
            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The retry button, shown in the failed state, re-runs the same request.
                loadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
    
    public static void actionToThemeRecommendPage(String storeId, String venderId, int businessType, String
            themeName, String themeId) {
        // Each string value goes through Uri.encode so that characters like & or = cannot split
        // the query; for example, a theme name "A&B" becomes A%26B. businessType is an int and is
        // appended as it is.
        HomePageGotoManager.getInstance()
                .getNavigator().forward("app://DMThemeRecommendPage?" +
                "pageStoreId=" + Uri.encode(storeId) + "&pageVenderId=" + Uri.encode(venderId) + "&businessType=" + businessType + "&themeName=" + Uri.encode(themeName) + "&themeId=" + Uri.encode(themeId));
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        isPageFront = true;
        if (isFirstLoad) {
            isFirstLoad = false;
            loadData();
        }
        // Runs on every show, which picks up cart changes whose events were ignored while the page
        // was hidden.
        updateCartCount();
    }
    
    private void setActionBarHeight() {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCustomActionBarContainer.getLayoutParams();
        // The container and the header both span 100 dp plus the status bar height. The bar itself
        // is pushed down by the status bar height so its controls sit below the status bar. Before
        // KitKat the added height is 0.
        layoutParams.height = AndroidUtil.dp2px(getContext(), 100) + statusBarHeight;
        mCustomActionBarContainer.setLayoutParams(layoutParams);
        
        FrameLayout.LayoutParams headerLayoutParams = (FrameLayout.LayoutParams) mHeaderView.getLayoutParams();
        headerLayoutParams.height = AndroidUtil.dp2px(getContext(), 100) + statusBarHeight;
        mHeaderView.setLayoutParams(headerLayoutParams);
        
        FrameLayout.LayoutParams customActionBarParams = (FrameLayout.LayoutParams) mCustomActionBar.getLayoutParams();
        customActionBarParams.topMargin = statusBarHeight;
        mCustomActionBar.setLayoutParams(customActionBarParams);
        
        setStatusBarDarkFont(false);
    }
    
    private void setTabLayout() {
        // The page is selected before setupWithViewPager so the tab strip starts on the same item.
        mViewPager.setCurrentItem(mSelectedPagerPosition);
        mTabLayout.setupWithViewPager(mViewPager);
        mPagerAdapter.refreshPage(mSelectedPagerPosition);
        // Custom tab views are set after setupWithViewPager, because that call fills the tab list
        // from the adapter.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mPagerAdapter.createTabView(i));
            }
        }
        // Posted so the custom views have been measured before their widths are read.
        mTabLayout.post(new Runnable() {
            
            @Override
            public void run() {
                int totalWidth = 0;
                // Adds each earlier tab's width plus 24 dp, then half of the selected tab's width
                // plus 24 dp, which gives the selected tab's center. Subtracting half the screen
                // width centers that tab, and the result is clamped at 0. Example: 300 px tabs, 24
                // dp equal to 72 px, index 3 and a 1080 px screen give 3 × 372 + 186 = 1302, so x
                // = 762.
                for (int i = 0; i <= mSelectedPagerPosition; i++) {
                    TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                    if (tabAt != null && tabAt.getCustomView() != null) {
                        totalWidth += i == mSelectedPagerPosition ? (tabAt.getCustomView().getMeasuredWidth()
                                + AndroidUtil.dp2px(getContext(), 24)) / 2
                                : tabAt.getCustomView().getMeasuredWidth() + AndroidUtil.dp2px(getContext(), 24);
                    }
                }
                int x = totalWidth - (AndroidUtil.getScreenWidth(getContext()) / 2);
                x = x < 0 ? 0 : x;
                mTabLayout.smoothScrollTo(x, 0);
            }
        });
    }
    
    private void setCurrentTabSelected() {
        // Guards against an index outside the tab list, such as before any tabs exist.
        if (mSelectedPagerPosition >= 0 && mSelectedPagerPosition < mTabLayout.getTabCount()) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(mSelectedPagerPosition);
            if (tabAt != null && tabAt.getCustomView() != null) {
                tabAt.getCustomView().setSelected(true);
            }
        }
    }
    
    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        isPageFront = false;
    }
    
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
        Main.getInstance().setTargetAnimView(null);
    }
    
    private void loadData() {
        ThemeRecommendParam param = new ThemeRecommendParam(pageStoreId, pageVenderId,
                businessType, 0);
        // Each listener callback ends in setEmptyViewState, so the empty view follows the
        // request's latest outcome.
        RequestManager.getInstance().post(
                ApiConfig.ThemeBuyUrls.detailBannerThemeListUrl,
                param.toJsonString(), ThemeRecommendInfoPo.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((ThemeRecommendInfoPo) result);
                    }
                    
                    @Override
                    public void onLoading() {
                        setEmptyViewState(EmptyStatus.LOADING);
                    }
                    
                    private void handleResponse(ThemeRecommendInfoPo result) {
                        // A null result, a null list and an empty list all count as empty, so
                        // handleData only receives a non-empty list.
                        if (result == null || result.themes == null || result.themes.isEmpty()) {
                            setEmptyViewState(EmptyStatus.EMPTY);
                        } else {
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                            handleData(result.themes);
                        }
                    }
                    
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }
                });
    }
    
    private void handleData(List<ThemeRecommendInfo> infos) {
        // Takes the first theme whose id equals themeId. With no match the index keeps its
        // previous value, which is 0 on a first load.
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).id.equals(themeId)) {
                mSelectedPagerPosition = i;
                break;
            }
        }
        mPagerAdapter.setInfos(infos);
        setTabLayout();
    }
    
    /**
     * Receives every BaseEvent subclass posted on the bus, but only cart additions and alpha
     * changes are acted on.
     */
    public void onEventMainThread(BaseEvent event) {
        if (isPageFront) {
            if (event instanceof CartUpdateEvent) {
                if (((CartUpdateEvent) event).type == CartUpdateEvent.TYPE_ADD) {
                    updateCartCount();
                }
            } else if (event instanceof ChangeAlphaEvent) {
                float alpha = ((ChangeAlphaEvent) event).alpha;
                changeActionBarStyle(alpha);
            }
        }
    }
    
    private void changeActionBarStyle(float alpha) {
        // Icons, tab colors and status bar font switch only at exactly 0 (white icons) or exactly
        // 1 (black icons and dark status bar font). Values in between change only the header's
        // alpha.
        if (alpha == 0) {
            mBackImage
                    .setImageResource(R.drawable.actionbar_white_back_v4);
            mTitleImage
                    .setImageResource(R.drawable.actionbar_theme_recommend_white_title);
            mShopcartImage
                    .setImageResource(R.drawable.actionbar_white_shopcart_v4);
            changeTabLayoutTabColor(Color.WHITE);
            setStatusBarDarkFont(false);
        } else if (alpha == 1) {
            mBackImage
                    .setImageResource(R.drawable.actionbar_black_back_v4);
            mTitleImage
                    .setImageResource(R.drawable.actionbar_theme_recommend_black_title);
            mShopcartImage
                    .setImageResource(R.drawable.actionbar_black_shopcart_v4);
            changeTabLayoutTabColor(Color.BLACK);
            setStatusBarDarkFont(true);
        }
        mHeaderView.setAlpha(alpha);
    }

    private void changeTabLayoutTabColor(int color) {
        // Recolors the name text of every tab, skipping tabs that have no custom view.
        for (int i = 0, len = mTabLayout.getTabCount(); i < len; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                ((ThemeRecommendTabView) tab.getCustomView()).setTabNameColor(color);
            }
        }
    }
    
    public void onClickBack() {
        backward();
    }
    
    public void onClickShopcart() {
        getNavigator().forward("app://DMShopcartPage");
    }
    
    @Override
    public Map<String, Object> magicMoveSet() {
        // Supplies views from HomePageGotoManager under the keys image, title and price for the
        // framework's shared-element move.
        Map<String, Object> shareElementMagicViews = new HashMap<>();
        shareElementMagicViews.put("image", HomePageGotoManager.getInstance().getMiddleView());
        shareElementMagicViews.put("title", HomePageGotoManager.getInstance().getTopView());
        shareElementMagicViews.put("price", HomePageGotoManager.getInstance().getBottomView());
        return shareElementMagicViews;
    }

    private void updateCartCount() {
        int count = CartManager.getInstance(getContext()).getWareCount();
        // The badge is hidden at 0, shows counts from 1 to 99 as they are, and shows 99+
        // otherwise; for example, 150 gives 99+.
        if (count == 0) {
            mShopcartCount.setVisibility(GONE);
        } else {
            mShopcartCount.setVisibility(View.VISIBLE);
            if (count > 0 && count < 100) {
                mShopcartCount.setText(String.format("%1$s", count));
            } else {
                mShopcartCount.setText(String.format("%1$s+", "99"));
            }
        }
    }
    
    private void setEmptyViewState(EmptyStatus status) {
        // Made visible first so the loading state shows it; only LOAD_SUCCESS hides it again.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.GONE);
                mTabLayout.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                break;
            // The failed and empty states both hide the tabs and pager and reset the bar icons to
            // their black variants. Failure also shows a retry button wired to loadData, while the
            // empty state hides the button.
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mTabLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mBackImage.setImageResource(R.drawable.actionbar_black_back_v4);
                mTitleImage.setImageResource(R.drawable.actionbar_theme_recommend_black_title);
                mShopcartImage.setImageResource(R.drawable.actionbar_black_shopcart_v4);
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mTabLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mBackImage.setImageResource(R.drawable.actionbar_black_back_v4);
                mTitleImage.setImageResource(R.drawable.actionbar_theme_recommend_black_title);
                mShopcartImage.setImageResource(R.drawable.actionbar_black_shopcart_v4);
                mEmptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                mEmptyView.setContent("咦~没有找到相关场景主题");
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(GONE);
                break;
            default:
                break;
        }
    }
}
