/*
 * Shows a row of horizontally scrolling tabs above a pager of tab pages, with the tab list fetched
 * from a CMS endpoint keyed by the current vendor and store. A successful fetch feeds the pager
 * adapter and rebuilds the tab strip. Each selection change, by swipe or by tapping a tab, then
 * restyles the tabs, scrolls the chosen one toward the screen centre, reports page views, swaps
 * the decorative header image or colour and sets the root background. Scroll events from the home
 * feed slide the nav bar and header image up or down together, and store-change and login events
 * mark the tabs for a refetch the next time the page is shown. mCurrentPagerPosition is the shared
 * index across all of this, with -1 meaning no tab has been bound yet.
 */
package com.wm.priberix.pages.focus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.module.event.LoginActionEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.focus.FocusTabInfo;
import com.wm.priberix.business.dto.focus.FocusTabPo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.HomeScrollDyEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.util.ColorUtil;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.common.CommonBusinessTabView;
import com.wm.priberix.pages.focus.adapter.FocusTabPagerAdapter;
import com.wm.priberix.pages.focus.view.FocusNavBarView;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.home.view.HomePageViewPager;
import com.wm.priberix.pages.main.MainBasePage;
import com.wm.priberix.views.common.dialog.RecipeFirstDialog;
import com.wm.priberix.views.recyclerview.SimpleAnimatorListener;

import de.greenrobot.event.EventBus;

public class DMFocusPage extends MainBasePage implements View.OnClickListener {

    public static final String TAG = DMFocusPage.class.getSimpleName();

    private HorizontalScrollView mHorizontalScrollView;

    private LinearLayout mBusinessContainerView;

    private HomePageViewPager mViewPager;

    private FocusTabPagerAdapter mPagerAdpater;
    private GAImageView mDecorateImageView;

    private FocusNavBarView mNavBarView;
    private FrameLayout mRootView;
    private GAEmptyView mEmptyView;
    private View mNavBarStatusView;
    /**
     * Last tab response that had at least one tab; null after a failed or empty load, and every
     * tab index is checked against its tabs list.
     */
    private FocusTabPo mFocusTabPo;
    /**
     * Tab at mCurrentPagerPosition; its colours style every tab view and its resourceType picks
     * the root background.
     */
    private FocusTabInfo mSelectTabInfo;
    /**
     * True until the first fetch finishes, and set again by the retry button; while true, each
     * show triggers a fetch and loading shows the spinner.
     */
    private boolean isFastLoadPage = true;
    /**
     * Index of the active pager page; -1 until tabs are first bound, and every start, stop and
     * pause call on the adapter is skipped while it is -1.
     */
    private int mCurrentPagerPosition = -1;

    /**
     * Set while the show/hide animation runs so a second request cannot start an overlapping one.
     */
    private boolean mNavBarAniming;
    /**
     * Changes only when an animation starts (show) or ends (hide), so it reflects the final state,
     * not the in-flight one.
     */
    private boolean mNavBarShow = true;
    /**
     * Set by a store change or a login so the next onPageDidShown refetches the tabs.
     */
    private boolean needRefreshTab;
    private int mNavBarHeight;
    /**
     * Last scroll offset reported for the active page; zero means the page is at its top and the
     * nav bar should show.
     */
    private int mScroolDy;
    private int mScreenWidth;

    /**
     * Minimum height of the header image: status bar height plus 160dp.
     */
    private int mDecorateImageHeight;
    /**
     * Distance (112dp) the header image moves up while the nav bar is hidden.
     */
    private int mDecorateImageOffset;
    /**
     * Vertical offset that aligns a header image taller than mDecorateImageHeight by its bottom
     * edge; zero otherwise.
     */
    private int mDecorateImageDy;

    /**
     * Held so the one-time tip dialog can be dismissed when the page is hidden.
     */
    private RecipeFirstDialog dialog;

    public DMFocusPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mNavBarView;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // Registration here is matched by unregister in onPageDestroy; both onEventMainThread
        // handlers depend on it.
        EventBus.getDefault().register(this);

        setChildViewHeight();

        mScreenWidth = AndroidUtil.getScreenWidth(getContext());
        // 44dp nav bar height; the nav bar animation slides its top margin between zero and minus
        // this value.
        mNavBarHeight = AndroidUtil.dp2px(getContext(), 44);

        mPagerAdpater = new FocusTabPagerAdapter(getContext(), this);
        mViewPager.setAdapter(mPagerAdpater);
        mViewPager.setOffscreenPageLimit(1);
        // Handles selection changes from both swipes and tab taps, since onClick only calls
        // setCurrentItem.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Before the first tab binding, selections made by setCurrentItem in
                // updateBusinessView must not stop or start adapter items here.
                if (mCurrentPagerPosition == -1) {
                    return;
                }
                if (mCurrentPagerPosition >= 0) {
                    // The old page is stopped before the index moves, so exactly one page is
                    // running after the switch.
                    mPagerAdpater.stopItem(mCurrentPagerPosition);
                    mCurrentPagerPosition = position;
                    mPagerAdpater.startItem(mCurrentPagerPosition);
                    if (mFocusTabPo != null) {
                        mSelectTabInfo = mFocusTabPo.tabs.get(mCurrentPagerPosition);
                    }
                }

                setCurrentTabSelected();
                setCurrentTabInScreenPositionDelayed(100);
                setDecorateImageView(mCurrentPagerPosition);
                setRootViewBackgroundColor();

                // Each page keeps its own scroll offset, so the nav bar is shown or hidden to
                // match the new page: shown only when it sits at offset zero.
                mScroolDy = mPagerAdpater.getItemScrollDy(mCurrentPagerPosition);
                animatorNavBarView(mScroolDy == 0);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageDidShown();
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        if (mCurrentPagerPosition != -1) {
            // The active page is paused before the show; onPageDidShown then either restarts it or
            // reloads all tabs.
            mPagerAdpater.pauseItem(mCurrentPagerPosition);
        }
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        //update Avatar
        mNavBarView.refreshAvatar();
        // A first load or a pending refresh refetches the tabs; otherwise the page that was paused
        // or stopped is resumed.
        if (isFastLoadPage || needRefreshTab) {
            needRefreshTab = false;
            loadTabData();
        } else {
            if (mCurrentPagerPosition != -1) {
                mPagerAdpater.startItem(mCurrentPagerPosition);
            }
        }
        //只提示一次
        if (!PriberixPrefs.isShowRecipeTips()) {
            PriberixPrefs.setShowRecipeTips(true);
            dialog = new RecipeFirstDialog(getContext());
            // Sized from the nav bar height, so mNavBarHeight must already be set in onPageInit.
            dialog.setImageHeight(mNavBarHeight);
            dialog.show();
        }
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        if (mCurrentPagerPosition != -1) {
            // Pairs with startItem in onPageDidShown so the active page does not keep running
            // while the page is hidden.
            mPagerAdpater.stopItem(mCurrentPagerPosition);
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The spacer view is sized to the status bar height on KitKat and later and to zero before it,
     * and the same value is added to the header image's minimum height.
     */
    private void setChildViewHeight() {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mNavBarStatusView.getLayoutParams();
        lp.height = statusBarHeight;
        mNavBarStatusView.setLayoutParams(lp);

        mDecorateImageHeight = statusBarHeight + AndroidUtil.dp2px(getContext(), 160);
        mDecorateImageOffset = AndroidUtil.dp2px(getContext(), 112);
    }

    private void loadTabData() {
        // The vendor and store ids form the path, so a store change gives a different tab set on
        // the next load.
        String url = Api.URLS.URL_CMS + "/web/json/tabs/" + StoreManager.getInstance().getVenderId() + "/" + StoreManager.getInstance().getStoreId();
        RequestManager.getInstance().get(url, FocusTabPo.class, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                FocusTabPo po = (FocusTabPo) object;
                onTabDataLoaded(po);
            }

            @Override
            public void onLoading() {
                // Later reloads keep the current tabs on screen instead of covering them with the
                // spinner.
                if (isFastLoadPage) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                isFastLoadPage = false;
                // Clearing the data makes setDecorateImageView and updateBusinessView do nothing
                // until a later load succeeds.
                mFocusTabPo = null;
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }

            private void onTabDataLoaded(FocusTabPo po) {
                isFastLoadPage = false;
                // The nav bar icons are updated even when the response has no tabs.
                mNavBarView.setData(po.leftIcon, po.rightIcon);

                if (po.tabs != null && po.tabs.size() > 0) {
                    mFocusTabPo = po;
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    updateBusinessView();
                } else {
                    // An empty tab list clears the tab strip and the adapter before showing the
                    // empty state, so no stale tab stays clickable.
                    mBusinessContainerView.removeAllViews();
                    mPagerAdpater.setTabs(null);
                    setEmptyViewState(EmptyStatus.EMPTY);
                    mFocusTabPo = null;
                }
            }
        });
    }

    private void updateBusinessView() {
        if (mFocusTabPo != null) {
            mPagerAdpater.setTabs(mFocusTabPo.tabs);

            // The index is kept across reloads if it still fits; a shrinking list, for example
            // from 5 tabs to 3 with index 4 selected, falls back to 0.
            if (mCurrentPagerPosition == -1 || mCurrentPagerPosition >= mFocusTabPo.tabs.size()) {
                mCurrentPagerPosition = 0;
            }
            mViewPager.setCurrentItem(mCurrentPagerPosition);
            // Started explicitly because onPageSelected returns early while the index is -1.
            mPagerAdpater.startItem(mCurrentPagerPosition);
            mSelectTabInfo = mFocusTabPo.tabs.get(mCurrentPagerPosition);

            updateTabView();
            setCurrentTabSelected();
            // The longer 500ms delay leaves time for the freshly rebuilt tab views to be laid out
            // before their positions are read.
            setCurrentTabInScreenPositionDelayed(500);
            setDecorateImageView(mCurrentPagerPosition);
            setRootViewBackgroundColor();
        }
    }

    private void updateTabView() {
        if (mFocusTabPo != null) {
            mBusinessContainerView.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < mFocusTabPo.tabs.size(); i++) {
                View view = mPagerAdpater.createTabView(i);
                // Each tab view's id equals its index, which onClick passes straight to the pager.
                view.setId(i);
                view.setOnClickListener(this);
                mBusinessContainerView.addView(view, params);
            }
        }
    }

    /**
     * Runs after a delay because it reads the tab's layout position. Centring example: a tab at
     * left 900 and width 200 on a 1080-wide screen gives 900 + 100 - 540 = 460; negative results
     * near the start clamp to 0.
     */
    private void setCurrentTabInScreenPositionDelayed(long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentPagerPosition >= 0 && mCurrentPagerPosition < mBusinessContainerView.getChildCount()) {
                    View view = mBusinessContainerView.getChildAt(mCurrentPagerPosition);
                    int left = view.getLeft() + view.getWidth() / 2 - AndroidUtil.getScreenWidth(getContext()) / 2;
                    mHorizontalScrollView.smoothScrollTo(Math.max(left, 0), 0);
                    //上报上个tab的PV
                    if (pageTabTitle != null && pageTabId != null) {
                        onReportPagePV(true);
                    }
                    //重新设置上报数据
                    pageTabTitle = mSelectTabInfo == null ? "" : mSelectTabInfo.name;
                    pageTabId = String.valueOf(mCurrentPagerPosition + 1);
                    onReportPageEnterPV();
                }
            }
        }, delayMillis);
    }

    private void setCurrentTabSelected() {
        for (int i = 0; i < mBusinessContainerView.getChildCount(); i++) {
            View view = mBusinessContainerView.getChildAt(i);
            if (view instanceof CommonBusinessTabView) {
                CommonBusinessTabView tabView = (CommonBusinessTabView) view;
                // All tabs take the selected tab's colour pair; only the selected flag differs
                // between them.
                tabView.setColor(mSelectTabInfo.otherColor, mSelectTabInfo.tabColor);
                tabView.setSelected(i == mCurrentPagerPosition);
            }
        }
    }

    private void setRootViewBackgroundColor() {
        // A tab with resourceType 3 gets the grey background; any other type, or no selected tab,
        // gets white.
        if (mSelectTabInfo != null && mSelectTabInfo.resourceType == 3) {
            mRootView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));//灰色
        } else {
            mRootView.setBackgroundColor(getResources().getColor(R.color.white));//白色
        }
    }

    private void setDecorateImageView(int position) {
        if (mFocusTabPo != null && position >= 0 && position < mFocusTabPo.tabs.size()) {
            FocusTabInfo info = mFocusTabPo.tabs.get(position);
            // A value containing "http" is loaded as an image; anything else is treated as a
            // colour, falling back to the main orange resource.
            if (!TextUtils.isEmpty(info.background) && info.background.contains("http")) {
                int backgroundHeight;
                // A missing width or height falls back to a 375:180 ratio; otherwise the tab's own
                // dimensions are passed to scaleByRatio with the screen width.
                if (info.backgroundWidth == 0 || info.backgroundHeight == 0) {
                    //backgroundWidth或backgroundHeight缺失, 则按375:180的比例计算高度
                    backgroundHeight = ScreenDimens.getInstance().scaleByRatio(375, 180, mScreenWidth);
                } else {
                    backgroundHeight = ScreenDimens.getInstance().scaleByRatio(
                            info.backgroundWidth, info.backgroundHeight, mScreenWidth);
                }

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDecorateImageView.getLayoutParams();
                lp.width = mScreenWidth;
                lp.height = Math.max(backgroundHeight, mDecorateImageHeight);
                mDecorateImageView.setLayoutParams(lp);

                // Worked case: with a minimum of 500px and an image 600px tall, the view is 600px
                // high and dy is -100, which raises it so its bottom sits at 500px; an image 400px
                // tall gives height 500 and dy 0.
                mDecorateImageDy = backgroundHeight < mDecorateImageHeight ? 0 : mDecorateImageHeight - backgroundHeight;
                // Keeps the hidden-nav-bar shift when the tab changes while the bar is collapsed.
                int scrollOffset = mNavBarShow ? 0 : mDecorateImageOffset;
                mDecorateImageView.setY(mDecorateImageDy - scrollOffset);

                // Clears any colour left from a colour-only tab before the image loads.
                mDecorateImageView.setBackground(null);
                mDecorateImageView.setNormalImageUrl(
                        info.background, mScreenWidth, backgroundHeight, R.drawable.framework_icon_default);
            } else {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDecorateImageView.getLayoutParams();
                lp.width = mScreenWidth;
                lp.height = mDecorateImageHeight;
                mDecorateImageView.setLayoutParams(lp);

                mDecorateImageDy = 0;
                int scrollOffset = mNavBarShow ? 0 : mDecorateImageOffset;
                mDecorateImageView.setY(mDecorateImageDy - scrollOffset);

                int color = ColorUtil.parseColorOrResource(getContext(), info.background, R.color.color_main_orange);
                mDecorateImageView.setBackgroundColor(color);
                // Removes the previous tab's bitmap so only the colour shows.
                mDecorateImageView.setImageBitmap(null);

            }
        }
    }

    @Override
    public void onClick(View v) {
        mViewPager.setCurrentItem(v.getId(), true);
    }

    @Override
    public void onRollup() {
        super.onRollup();
        // Reloads the page the pager currently shows, not mCurrentPagerPosition.
        mPagerAdpater.reloadItem(mViewPager.getCurrentItem());
    }

    public void onEventMainThread(BaseEvent event) {
        if (event instanceof StoreBusinessEvent) {
            StoreBusinessEvent e = (StoreBusinessEvent) event;
            // Any store event recomputes the flag, so an event without a store change clears a
            // refresh that an earlier one had requested.
            needRefreshTab = StoreBusinessEvent.isStoreChange(e);
            // Only an actual store change resets to the first tab and refetches the tabs.
            if (needRefreshTab) {
                mCurrentPagerPosition = 0;
            }
        } else if (event instanceof HomeScrollDyEvent) {
            HomeScrollDyEvent e = (HomeScrollDyEvent) event;
            int scrollDy = e.scrollDy;
            // Only the visible page reacts to home scroll offsets. A zero offset always asks to
            // show the bar; any other change asks to hide it, and animatorNavBarView drops
            // repeats.
            if (isPageFront) {
                if (scrollDy == 0 || scrollDy != mScroolDy) {
                    mScroolDy = scrollDy;
                    animatorNavBarView(mScroolDy == 0);
                }
            }
        }
    }

    public void onEventMainThread(LoginActionEvent event) {
        // The refetch waits until the page is next shown.
        needRefreshTab = true;
    }

    public ValueAnimator getNavBarViewAnimator(final boolean show) {
        // Show animates the nav bar top margin from -mNavBarHeight to 0 and hide from 0 to
        // -mNavBarHeight; at density 3 that is -132px to 0.
        ValueAnimator animator = ValueAnimator.ofInt(show ? -mNavBarHeight : 0, show ? 0 : -mNavBarHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animatorValue) {
                int value = (Integer) animatorValue.getAnimatedValue();
                setNavBarViewMarginTop(value);
            }
        });
        return animator;
    }

    public ValueAnimator getDecorateImageViewAnimator(final boolean show) {
        ValueAnimator animator = ValueAnimator.ofInt(show ? -mDecorateImageOffset : 0, show ? 0 : -mDecorateImageOffset);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animatorValue) {
                int value = (Integer) animatorValue.getAnimatedValue();
                // The value is added to mDecorateImageDy, so a bottom-aligned tall image keeps its
                // alignment while it slides.
                mDecorateImageView.setY(mDecorateImageDy + value);
            }
        });
        return animator;
    }

    private void animatorNavBarView(final boolean show) {
        // Skips the call if an animation is running or the bar is already in the requested state.
        if (mNavBarAniming || mNavBarShow == show) {
            return;
        }

        DMLog.d(TAG, "animatorNavBarView...");

        AnimatorSet set = new AnimatorSet();
        ValueAnimator navBarViewAnimator = getNavBarViewAnimator(show);
        ValueAnimator decorateImageAnimator = getDecorateImageViewAnimator(show);
        set.playTogether(navBarViewAnimator, decorateImageAnimator);
        set.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mNavBarAniming = true;
                // Children are made visible at the start of a show but hidden only at the end of a
                // hide, so they stay on screen for the whole slide.
                if (show) {
                    setNavBarChildViewVisible(true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mNavBarAniming = false;
                if (!show) {
                    setNavBarChildViewVisible(false);
                }
                // Puts the image at its exact resting position after the animation, using
                // mNavBarShow as updated by setNavBarChildViewVisible.
                mDecorateImageView.setY(mNavBarShow ? mDecorateImageDy : mDecorateImageDy - mDecorateImageOffset);
            }
        });
        set.setDuration(200);
        set.start();
    }

    private void setNavBarViewMarginTop(int marginTop) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mNavBarView.getLayoutParams();
        lp.topMargin = marginTop;
        mNavBarView.setLayoutParams(lp);
    }

    private void setNavBarChildViewVisible(boolean visibility) {
        // The stored flag decides the resting offset of the header image.
        mNavBarShow = visibility;
        int count = mNavBarView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mNavBarView.getChildAt(i);
            // The child whose id is 3000 keeps its visibility whichever way the bar moves.
            if (view.getId() != 3000) {
                view.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void setEmptyViewState(EmptyStatus status) {
        // The view is made visible first; only LOAD_SUCCESS hides it again.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                setEmptyViewLayoutParams();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                // Retry sets the first-load flag again so the loading state shows and the result
                // replaces the error view.
                mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isFastLoadPage = true;
                        loadTabData();
                    }
                });
                break;
            case EMPTY:
                setEmptyViewLayoutParams();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent("咦~门店正在升级维护");
                mEmptyView.setSubContent("");
                break;
        }
    }

    private void setEmptyViewLayoutParams() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mEmptyView.getLayoutParams();
        // The top margin is the nav bar's on-screen y position, so the empty view begins level
        // with the nav bar.
        lp.topMargin = AndroidUtil.getLocationOnScreen(mNavBarView)[1];
        mEmptyView.setLayoutParams(lp);
    }
}
