/*
 * Lays out the home page's top bar: an address view, a search box, the store logo switcher, and up
 * to two right-side icons fed by the current store. Where the search box sits depends on whether
 * StoreManager reports multiple businesses. With one business it sits below the address row; with
 * several it sits between the address view and the right layout. setSelectStoreView animates the
 * address width between the width the address view reports and a 13dp collapsed width, and with a
 * single business it also slides the search box between those two places. StoreBusinessEvent is
 * received only while attached, and each one re-runs the layout.
 */
package com.wm.priberix.pages.home.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.gabridge.page.Page;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.SearchableBusiness;
import com.wm.priberix.business.dto.addrbusiness.StoreEntryInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.tracking.HomeSiteEvent;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.pages.home.storeaddr.data.SearchBusinessManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.my.swipe.ViewWidthWrapper;
import com.wm.priberix.views.recyclerview.SimpleAnimatorListener;

import de.greenrobot.event.EventBus;

public class HomeNavBarView extends RelativeLayout {
    private static final String TAG = HomeNavBarView.class.getSimpleName();
    @BindView(R.id.home_nav_bar_address_view)
    HomeNavBarAddressView mAddressView;
    @BindView(R.id.home_nav_bar_search_view)
    HomeNavBarSearchView mSearchView;
    @BindView(R.id.home_nav_bar_store_view)
    HomeNavBarStoreView mStoreView;
    @BindView(R.id.home_nav_bar_scan_view)
    GAImageView mScanView;
    @BindView(R.id.home_nav_bar_icon_view)
    GAImageView mIconView;

    /**
     * True from the start of a width animation until the address view next reports its width
     * through onWidthChanged; while it is true, animateAddressWidth does nothing.
     */
    private boolean mAnimating;
    /**
     * Expanded address width as last reported by the address view; it is 0 until the first
     * onWidthChanged call.
     */
    private int mExpandedWidth;
    private int mCollapsedWidth;
    /**
     * Exposes the address view's width as an int property named width so ObjectAnimator can
     * animate it.
     */
    private ViewWidthWrapper mAddressWidthWrapper;
    private boolean mSelectStoreView;
    /**
     * Business mode applied by the last updateSearchLayout; onAttachedToWindow compares it with
     * StoreManager's current value.
     */
    private boolean mMultipleBusinesses;
    /**
     * Null until updateSearchBar runs; while it is null, a tap on the search box only sends its
     * tracking event.
     */
    private SearchableBusiness mSearchBusiness;

    /**
     * Entries 0 and 1 of the current store's rightIcon list, set by updateRightIcons; taps do
     * nothing while they are null.
     */
    private StoreEntryInfo mScanEntry;//扫一扫
    private StoreEntryInfo mIconEntry;//资源位

    public HomeNavBarView(Context context) {
        this(context, null);
    }

    public HomeNavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow unregisters, so each attach registers again, and the check keeps a
        // repeated attach from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            // Events posted while detached (the home covered) were missed: catch up on the layout.
            if (mMultipleBusinesses != StoreManager.getInstance().hasMultipleBusinesses()) {
                updateSearchLayout();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void initView() {
        // Registered while attached: EventBus delivers each StoreBusinessEvent to onEventMainThread
        // on the main thread.

        inflate(getContext(), R.layout.view_home_nav_bar, this);
        ButterKnife.bind(this, this);

        mAddressWidthWrapper = new ViewWidthWrapper(mAddressView);
        // Target width when the address view collapses.
        mCollapsedWidth = AndroidUtil.dp2px(getContext(), 13);
        DMLog.d(TAG, "initView");
        // Applies the business mode once at creation, so the search box matches StoreManager
        // before any event arrives.
        updateSearchLayout();

        mAddressView.setAddressViewListener(new HomeNavBarAddressView.AddressViewListener() {
            @Override
            public void onWidthChanged(int width) {
                // A width report from the address view ends the animation guard and sets the width
                // used when expanding.
                mAnimating = false;
                mExpandedWidth = width;
            }

            @Override
            public void onSwitchAddress() {
                actionSelectAddress();
            }
        });
    }

    public void updateAddressView() {
        mAddressView.resume();
    }

    public void resetAddressView() {
        mAddressView.pause();
    }

    @OnClick({R.id.home_nav_bar_address_layout, R.id.home_nav_bar_address_view})
    public void actionSelectAddress() {
        // Address selection opens only when the home page is on top of the navigator stack;
        // otherwise the tap is ignored.
        if (Main.getInstance().getGANavigator().getTopPage() instanceof HomePage) {
            HomePage page = (HomePage) Main.getInstance().getGANavigator().getTopPage();
            page.forwardSelectAddress();
        }
    }

    @OnClick(R.id.home_nav_bar_search_layout)
    public void onClickSearch() {
        // The tracking event is sent on every tap, even when no search business is known and no
        // page opens.
        new HomeSiteEvent(getContext(), null, "顶部搜索栏", null).send();
        if (mSearchBusiness != null) {
            // The history page receives the current business code as mCountcurBussiness in the
            // query string.
            String url = "app://DMSearchHistoryPage?queryType=0&mCountScene=home&mCountcurBussiness="
                    + StoreManager.getInstance().getBusinessCode() + "&searchPos=1";
            GANavigator.getInstance().forward(url);
        }
    }

    @OnClick(R.id.home_nav_bar_scan_layout)
    public void onClickScan() {
        // Reports the click with the entry's action, then navigates to that same action; the
        // resource icon below follows the same flow with its own tracking ids.
        if (mScanEntry != null) {
            BuryPointApi.onElementClick(
                    mScanEntry.action,
                    "home_sweep",
                    "首页_扫一扫");
            Main.getInstance().getGANavigator().forward(mScanEntry.action);
        }
    }

    @OnClick(R.id.home_nav_bar_icon_layout)
    public void onClickIcon() {
        if (mIconEntry != null) {
            BuryPointApi.onElementClick(
                    mIconEntry.action,
                    "home_head_zyw",
                    "到家首页_头部资源位");
            Main.getInstance().getGANavigator().forward(mIconEntry.action);
        }
    }

    public void updateStoreInfo(StoreInfo storeInfo) {
        mStoreView.updateStores(storeInfo);
    }

    public void setSelectStoreView(boolean selectStoreView) {
        setSelectStoreView(selectStoreView, false);
    }

    public void setSelectStoreView(boolean selectStoreView, boolean force) {
        // The search shadow follows every call, but the animation runs only when the state flips
        // or force is set.
        mSearchView.setSearchShadow(selectStoreView);
        if (selectStoreView != this.mSelectStoreView || force) {
            this.mSelectStoreView = selectStoreView;
            // Deferred with post, so the runnable reads mSelectStoreView and the widths when it
            // runs, and skips the animation if the search box is not visible at that time.
            mAddressView.post(new Runnable() {
                @Override
                public void run() {
                    if (mSearchView.getVisibility() != View.VISIBLE) return;
                    animateAddressWidth(mSelectStoreView ? mExpandedWidth : mCollapsedWidth, mSelectStoreView);
                }
            });
        }
    }

    private void animateAddressWidth(int toWidth, final boolean isScrollToTop) {
        // A call made while an animation is running is dropped rather than queued, even if it has
        // a different target.
        if (mAnimating) return;
        DMLog.d(TAG, "animatorNavBarAddressView isScrollToTop=" + isScrollToTop);
        ObjectAnimator addressWidthAnimator = ObjectAnimator
                .ofInt(
                        mAddressWidthWrapper,
                        "width",
                        mAddressWidthWrapper.getWidth(),
                        toWidth);
        addressWidthAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Tells the address view its final state by comparing the width reached with
                // mExpandedWidth; for example, ending at 13dp reports collapsed.
                boolean isExpanded = mAddressWidthWrapper.getWidth() == mExpandedWidth;
                mAddressView.updateLayoutWidth(isExpanded);
            }
        });
        addressWidthAnimator.setDuration(320);

        // Starting margins are read from the current params, so each animation begins where the
        // last one left the search box.
        final int orignalTopMargin = ((LayoutParams) mSearchView.getLayoutParams()).topMargin;
        final int orignalLeftMargin = ((LayoutParams) mSearchView.getLayoutParams()).leftMargin;
        final int orignalRightMargin = ((LayoutParams) mSearchView.getLayoutParams()).rightMargin;

        int topMargin, leftMargin, rightMargin;

        // Scroll-to-top puts the search box below the address row with a 40dp top margin and 10dp
        // sides, the same as the single-business layout. Otherwise it moves into the top row, 70dp
        // from the left and 100dp or 50dp from the right depending on whether the resource icon
        // shows.
        if (isScrollToTop) {
            topMargin = AndroidUtil.dp2px(getContext(), 40);
            leftMargin = AndroidUtil.dp2px(getContext(), 10);
            rightMargin = AndroidUtil.dp2px(getContext(), 10);
        } else {
            topMargin = 0;
            leftMargin = AndroidUtil.dp2px(getContext(), 70);
            if (mIconView.getVisibility() == View.VISIBLE) {
                rightMargin = AndroidUtil.dp2px(getContext(), 100);
            } else {
                rightMargin = AndroidUtil.dp2px(getContext(), 50);
            }
        }

        ValueAnimator leftMarginAnimator = ValueAnimator.ofInt(orignalLeftMargin, leftMargin);
        leftMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ((LayoutParams) mSearchView.getLayoutParams()).leftMargin = currentValue;
                mSearchView.requestLayout();
            }
        });
        leftMarginAnimator.setDuration(320);

        ValueAnimator rightMarginAnimator = ValueAnimator.ofInt(orignalRightMargin, rightMargin);
        rightMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ((LayoutParams) mSearchView.getLayoutParams()).rightMargin = currentValue;
                mSearchView.requestLayout();
            }
        });
        rightMarginAnimator.setDuration(320);

        ValueAnimator topMarginAnimator = ValueAnimator.ofInt(orignalTopMargin, topMargin);
        topMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ((LayoutParams) mSearchView.getLayoutParams()).topMargin = currentValue;
                mSearchView.requestLayout();
            }
        });
        topMarginAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the top margin settles, the left and right margins are set again to their
                // end values for that position. topMargin here is the target captured in the
                // branch above.
                if (topMargin == 0) {
                    ((LayoutParams) mSearchView.getLayoutParams()).leftMargin = AndroidUtil.dp2px(getContext(), 70);
                    if (mIconView.getVisibility() == View.VISIBLE) {
                        ((LayoutParams) mSearchView.getLayoutParams()).rightMargin = AndroidUtil.dp2px(getContext(), 100);
                    } else {
                        ((LayoutParams) mSearchView.getLayoutParams()).rightMargin = AndroidUtil.dp2px(getContext(), 50);
                    }
                    mSearchView.requestLayout();
                } else if (topMargin == AndroidUtil.dp2px(getContext(), 40)) {
                    ((LayoutParams) mSearchView.getLayoutParams()).leftMargin = AndroidUtil.dp2px(getContext(), 10);
                    ((LayoutParams) mSearchView.getLayoutParams()).rightMargin = AndroidUtil.dp2px(getContext(), 10);
                    mSearchView.requestLayout();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        topMarginAnimator.setDuration(320);
        AnimatorSet as = new AnimatorSet();

        // With several businesses the search box keeps its fixed place between the address and
        // right layouts, so only the address width animates.
        if (!StoreManager.getInstance().hasMultipleBusinesses()) {
            as.play(addressWidthAnimator)
                    .with(leftMarginAnimator)
                    .with(rightMarginAnimator)
                    .with(topMarginAnimator);
        } else {
            as.play(addressWidthAnimator);
        }
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The guard is set when the set starts; the address view's onWidthChanged clears
                // it.
                mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mAnimating = false;
            }
        });
        as.start();
    }

    public void applyStyle(boolean lightTheme) {
        mAddressView.setViewStyle(lightTheme);
        updateRightIcons(lightTheme);
        // Only a BasePage on top gets the status bar change, with lightTheme passed as the
        // dark-font flag.
        Page topPage = (Page) Main.getInstance().getGANavigator().getTopPage();
        if (topPage instanceof BasePage) {
            ((BasePage) topPage).setStatusBarDarkFont(lightTheme);
        }
    }

    public void updateSearchBar() {
        int businessCode = StoreManager.getInstance().getBusinessCode();

        // defaultTxtInSearch is read directly, so findBusiness must return a business for the
        // current code.
        mSearchBusiness = SearchBusinessManager.getInstance().findBusiness(businessCode);
        mSearchView.setSearchTips(mSearchBusiness.defaultTxtInSearch);
        boolean voiceSearchEnable = SearchBusinessManager.getInstance().isVoiceSearchEnabled();
        mSearchView.setSearchVoice(voiceSearchEnable);
    }

    public void setNavBarSearchViewVisible(boolean visible) {
        mSearchView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateRightIcons(boolean isLight) {
        StoreInfo storeInfo = StoreManager.getInstance().currentStore;
        // Both icons hide when there is no current store or its rightIcon list is null or empty.
        if (storeInfo != null
                && storeInfo.rightIcon != null
                && !storeInfo.rightIcon.isEmpty()) {
            mScanView.setVisibility(View.VISIBLE);
            mScanEntry = storeInfo.rightIcon.get(0);
            // The light theme uses icon and the other theme uses moveIcon, both loaded at 44dp.
            if (isLight) {
                mScanView.setNormalImageUrl(
                        mScanEntry.icon,
                        AndroidUtil.dp2px(getContext(), 44),
                        AndroidUtil.dp2px(getContext(), 44));
            } else {
                mScanView.setNormalImageUrl(
                        mScanEntry.moveIcon,
                        AndroidUtil.dp2px(getContext(), 44),
                        AndroidUtil.dp2px(getContext(), 44));
            }

            if (storeInfo.rightIcon.size() >= 2 && storeInfo.rightIcon.get(1) != null) {
                mIconEntry = storeInfo.rightIcon.get(1);
                // An impression is reported only when the icon view goes from GONE to visible, so
                // repeated updates do not report it again; a null or empty action is sent as an
                // empty string.
                if (mIconView.getVisibility() == GONE) {
                    BuryPointApi.onElementImpression(
                            TextUtils.isEmpty(mIconEntry.action) ? "" : mIconEntry.action,
                            "home_head_zyw",
                            "到家首页_头部资源位");
                }
                mIconView.setVisibility(View.VISIBLE);
                mIconView.setNormalImageUrl(mIconEntry.icon);
            } else {
                mIconView.setVisibility(GONE);
            }
        } else {
            mScanView.setVisibility(GONE);
            mIconView.setVisibility(GONE);
        }
    }

    /**
     * Every StoreBusinessEvent, whatever its code, re-runs the search layout.
     */
    public void onEventMainThread(StoreBusinessEvent event) {
        DMLog.d(TAG, "StoreBusinessEvent");
        updateSearchLayout();
    }

    private void updateSearchLayout() {
        LayoutParams lp = (LayoutParams) mSearchView.getLayoutParams();
        // Stores the mode so onAttachedToWindow can tell whether an event was missed.
        mMultipleBusinesses = StoreManager.getInstance().hasMultipleBusinesses();
        // Single business: the relative rules are dropped, the search box sits below with 10dp
        // sides and a 40dp top, and the address text is 15. Several businesses: it sits right of
        // the address view and left of the right layout with a 5dp left margin, and the text is
        // 13.
        if (!mMultipleBusinesses) {
            lp.removeRule(RelativeLayout.RIGHT_OF);
            lp.removeRule(RelativeLayout.LEFT_OF);
            lp.setMargins(
                    AndroidUtil.dp2px(getContext(), 10),
                    AndroidUtil.dp2px(getContext(), 40),
                    AndroidUtil.dp2px(getContext(), 10),
                    0);
            mAddressView.setAddressTextSize(15);
        } else {
            lp.addRule(RelativeLayout.LEFT_OF, R.id.home_nav_bar_right_layout);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.home_nav_bar_address_view);
            lp.setMargins(
                    AndroidUtil.dp2px(getContext(), 5),
                    0,
                    0,
                    0);
            mAddressView.setAddressTextSize(13);
        }

        mSearchView.setLayoutParams(lp);
        // In both modes the address view then lays out as expanded.
        mAddressView.updateLayoutWidth(true);
    }
}
