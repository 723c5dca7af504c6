/*
 * Shows a paged list page with a zoomable image header and a custom action bar that switches
 * between a white-icon and a black-icon look while scrolling. onPageInit builds the header views,
 * adapter and listeners, and onPageDidShown starts the first load of page 1 through
 * loadBusinessData. That load's callback applies the page config (title, header image, share and
 * cart buttons) once, then replaces or appends list configs. Pulling the header past 50 dp shows a
 * looping animation and reloads from page 1 on release, while reaching the bottom loads the next
 * page. EventBus events update the cart badge, refresh counts and log clicks, and the fields
 * mCurrentPage, isLoading and isFastLoadPage tie these paths together.
 */
package com.wm.priberix.pages.member;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.share.ShareBusiness;
import com.priberix.framework.share.ShareInfoBean;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.MemberAllCountPo;
import com.wm.priberix.business.dto.MemberSingleCountPo;
import com.wm.priberix.business.dto.UpvoteCountPo;
import com.wm.priberix.business.dto.homepage.HomePagePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.PageConfigPo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.CMSUpEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.MemberAllCountParam;
import com.wm.priberix.business.http.param.MemberCountParam;
import com.wm.priberix.business.stat.PageInfo;
import com.wm.priberix.business.tracking.CmsTracker;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.HomePageListAdapter;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.member.view.TitleHeaderView;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.CommonListBottomView;
import com.wm.priberix.views.CommonListLoadMoreView;
import com.wm.priberix.views.zoom.PullToZoomBase;
import com.wm.priberix.views.zoom.PullToZoomListView;
import com.wm.priberix.views.zoom.header.ZoomImageHeaderView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DMHomeSubPage extends BasePage implements PageInfo
{
    /**
     * Must be set before onPageInit, which unescapes it once in place. Each list request is built
     * from it by appending the page number, and trackers receive it as the page URL.
     */
    public String requestUrl;
    private ZoomImageHeaderView mZoomHeaderView;
    private TitleHeaderView mTitleHeaderView;
    private PullToZoomListView mContentListView;
    private GAEmptyView mEmptyView;
    
    private View mActionBarPlaceView;
    private LinearLayout mCustomActionBar;
    private View mAnimatorCustomActionBar;
    private ImageView mCustomActionBarBack;
    private GAImageView mCustomActionBarTitleImage;
    private TextView mCustomActionBarTitle;
    private RelativeLayout mCustomActionBarShopcart;
    private ImageView mCustomActionBarShopcartImage;
    private TextView mCustomActionBarShopcartCount;
    private ImageView mCustomActionBarShare;
    
    private HomePageListAdapter mListAdapter;
    
    private CommonListLoadMoreView mLoadMoreView;
    private CommonListBottomView mBottomView;
    
    private LottieAnimationView mLottieAnimationView;
    
    /**
     * Page config from the latest successful response, or null before one arrives or when a
     * response carries none. The title, share and cart logic read it later.
     */
    private PageConfigPo pageConfigPo;
    
    /**
     * Last page number reported by the server. 0 means nothing is loaded yet or a reload was
     * requested, so the next success replaces the adapter data instead of appending to it.
     */
    private int mCurrentPage = 0;
    /**
     * Set in the request's onLoading and cleared in onSuccess and onError. loadBusinessData does
     * nothing while it is true, so scroll and pull triggers cannot start overlapping requests.
     */
    private boolean isLoading = false;
    /**
     * Server's hasMore flag from the last success. Bottom-of-list scrolling loads another page
     * only while it is true, and each reload path resets it to false first.
     */
    private boolean mHasMore = false;
    
    /**
     * True until the first successful response with a body, and set back to true by the error
     * screen's retry. While true, loading shows the full-screen progress view and the success
     * callback applies the page config to the action bar and header.
     */
    private boolean isFastLoadPage = true;
    
    /**
     * Scroll position saved whenever scrolling goes idle and restored in onPageDidShown, so
     * returning to the page keeps the list where it was.
     */
    private int mFirstItem = 0;
    private int mFirstItemTop = 0;
    
    /**
     * Bitmap currently shown in the zoom header, kept so onPageDestroy can recycle it.
     */
    private Bitmap headerBitmap;
    
    /**
     * True between onPageDidShown and onPageDidHidden. onEventMainThread uses it to drop
     * CMSUpEvent while the page is in the background.
     */
    private boolean isPageFront;
    
    /**
     * Key from a non-praise RefreshHomeAdapterEvent. It waits here until the page is next shown,
     * when updateAllCount sends it and then clears it on success or error.
     */
    private String needRefreshFloorKey;
    
    /**
     * Pull distance in pixels (50 dp) that must be exceeded to show the loading animation and to
     * start a reload on release.
     */
    private int triggerTranslationY;
    
    /**
     * Largest pull-down distance seen during the current pull, in pixels. onPullRelease compares
     * it with triggerTranslationY to decide whether to reload.
     */
    private float pullMaxTranslationY;
    
    public DMHomeSubPage(Context context)
    {
        super(context);
    }
    
    @Override
    public View getActionBarView()
    {
        // Returns the custom bar built from the layout, not a framework action bar.
        return mCustomActionBar;
    }
    
    @Override
    public void onPageInit()
    {
        super.onPageInit();
        EventBus.getDefault().register(this);

        setActionBarHeight();
        
        requestUrl = UrlEncoder.unescape(requestUrl);
        triggerTranslationY = AndroidUtil.dp2px(getContext(), 50);
        
        int windowWidth = AndroidUtil.getScreenWidth(getContext());
        // Header height keeps a 375:190 ratio to the screen width, and the same size is handed to
        // the list as the header view size.
        int headerHeight = ScreenDimens.getInstance().scaleByRatio(375, 190, windowWidth);
        mZoomHeaderView = new ZoomImageHeaderView(getContext());
        mZoomHeaderView.setImageHeight(headerHeight);
        mZoomHeaderView.setDrawShader(true);
        
        mContentListView.setZoomView(mZoomHeaderView);
        mTitleHeaderView = new TitleHeaderView(getContext());
        mContentListView.setHeaderView(mTitleHeaderView);
        
        mLoadMoreView = new CommonListLoadMoreView(getContext());
        mBottomView = new CommonListBottomView(getContext());
        
        //设置参数
        mContentListView.setParallax(false);
        mContentListView.setZoomEnabled(true);
        mContentListView.setHeaderViewSize(windowWidth, headerHeight);
        
        mListAdapter = new HomePageListAdapter(getContext());
        mContentListView.setAdapter(mListAdapter);
        
        //设置监听
        mContentListView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener()
        {
            @Override
            public void onPullZoom(int height)
            {
                
            }
            
            @Override
            public void onPullRelease()
            {
                if (pullMaxTranslationY > triggerTranslationY)
                {
                    // Resetting mHasMore and mCurrentPage before the delayed load makes the
                    // response replace the list rather than append, and blocks bottom loads in the
                    // meantime.
                    mHasMore = false;
                    mCurrentPage = 0;
                    pullMaxTranslationY = 0;
                    
                    postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loadBusinessData(1);
                        }
                    }, 400);
                }
                else
                {
                    hideLottieAnimationView(true);
                }
            }
        });
        
        mContentListView.setOnScrollListener(new PullToZoomListView.ZoomScrollListener()
        {
            
            @Override
            public void onZoomScrolled(float currentTranslationY)
            {
                if (currentTranslationY == 0f)
                {
                    mAnimatorCustomActionBar.setVisibility(View.GONE);
                }
                else if (currentTranslationY < 0f)
                {
                    float translationY = Math.abs(currentTranslationY);
                    // showLottieAnimationView returns early while the animation is already
                    // running, so calling it on every move past the threshold does not restart it.
                    if (translationY > triggerTranslationY)
                    {
                        showLottieAnimationView();
                    }
                    
                    if (translationY > pullMaxTranslationY)
                    {
                        pullMaxTranslationY = translationY;
                    }
                }
                else if (currentTranslationY > 0f)
                {
                    changeActionBarAlpha(currentTranslationY);
                }
            }
            
            @Override
            public void onListScrollStateChanged(AbsListView view, int scrollState)
            {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    mFirstItem = view.getFirstVisiblePosition();
                    // The list can have no children (for example before data arrives), in which
                    // case the old top offset is kept.
                    if (view.getChildAt(0) != null)
                    {
                        mFirstItemTop = view.getChildAt(0).getTop();
                    }
                    mListAdapter.onShow();
                    if (mContentListView.isAtBottom() && mHasMore)
                    {
                        // Requests the page after the last one the server reported, e.g.
                        // mCurrentPage 2 loads page 3. isLoading inside loadBusinessData stops
                        // repeats while that request runs.
                        loadBusinessData(mCurrentPage + 1);
                    }
                }
                else
                {
                    mListAdapter.onHide();
                }
            }
        });
    }
    
    private void setActionBarHeight()
    {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
        }
        LinearLayout.LayoutParams placeParams = (LinearLayout.LayoutParams) mActionBarPlaceView.getLayoutParams();
        placeParams.height = statusBarHeight;
        mActionBarPlaceView.setLayoutParams(placeParams);
        
        FrameLayout.LayoutParams amParams = (FrameLayout.LayoutParams) mAnimatorCustomActionBar.getLayoutParams();
        // The overlay bar covers the status bar area plus a 50 dp bar, matching the 50 dp used for
        // triggerTranslationY.
        amParams.height = statusBarHeight + AndroidUtil.dp2px(getContext(), 50);
        mAnimatorCustomActionBar.setLayoutParams(amParams);
        
        FrameLayout.LayoutParams lAnimatorParams = (FrameLayout.LayoutParams) mLottieAnimationView.getLayoutParams();
        lAnimatorParams.topMargin = statusBarHeight;
        mLottieAnimationView.setLayoutParams(lAnimatorParams);
    }
    
    private void showLottieAnimationView()
    {
        if (mLottieAnimationView == null || mLottieAnimationView.isAnimating()) return;
        mLottieAnimationView.setVisibility(View.VISIBLE);
        
        LottieResult<LottieComposition> compositionResult = LottieUtils.getZipStreamResultSync(getContext(),
                "lottie/loading/white.zip");
        if (compositionResult != null && compositionResult.getValue() != null)
        {
            mLottieAnimationView.setComposition(compositionResult.getValue());
            mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            mLottieAnimationView.playAnimation();
        }
        
        setTitleBarVisible(false);
    }
    
    private void hideLottieAnimationView(boolean isAniamtion)
    {
        if (isAniamtion)
        {
            postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mLottieAnimationView.cancelAnimation();
                    mLottieAnimationView.setVisibility(View.GONE);
                    
                    setTitleBarVisible(true);
                }
            }, 400);
        }
        else
        {
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(View.GONE);
            
            setTitleBarVisible(true);
        }
    }
    
    private void setTitleBarVisible(boolean showTitle)
    {
        if (pageConfigPo != null && !TextUtils.isEmpty(pageConfigPo.title))
        {
            if (pageConfigPo.title.startsWith("http"))
            {
                mCustomActionBarTitleImage.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            }
            else
            {
                mCustomActionBarTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            }
        }
    }
    
    private void changeActionBarAlpha(float currentTranslationY)
    {
        if (currentTranslationY < mZoomHeaderView.getHeight() - mAnimatorCustomActionBar.getHeight())
        {
            mAnimatorCustomActionBar.setVisibility(View.GONE);
            mCustomActionBarBack.setImageResource(R.drawable.actionbar_white_back_v4);
            mCustomActionBarTitle.setTextColor(Color.WHITE);
            mCustomActionBarShopcartImage.setImageResource(R.drawable.actionbar_white_shopcart_v4);
            mCustomActionBarShare.setImageResource(R.drawable.actionbar_white_share_v4);
        }
        else
        {
            mAnimatorCustomActionBar.setVisibility(View.VISIBLE);
            mAnimatorCustomActionBar.setBackgroundColor(Color.WHITE);
            
            mCustomActionBarBack.setImageResource(R.drawable.actionbar_black_back_v4);
            mCustomActionBarTitle.setTextColor(getResources().getColor(R.color.color_title_important));
            mCustomActionBarShopcartImage.setImageResource(R.drawable.actionbar_black_shopcart_v4);
            mCustomActionBarShare.setImageResource(R.drawable.actionbar_black_share_v4);
        }
    }
    
    @Override
    public void onPageDidShown()
    {
        super.onPageDidShown();
        ViewUtil.requestDisallowAutoScroll(mContentListView);
        mContentListView.setSelectionFromTop(mFirstItem, mFirstItemTop);
        isPageFront = true;
        if (isFastLoadPage && mCurrentPage == 0)
        {
            loadBusinessData(1);
        }
        
        if (!TextUtils.isEmpty(needRefreshFloorKey))
        {
            updateAllCount(needRefreshFloorKey);
        }
    }
    
    @Override
    public void onPageDidHidden()
    {
        super.onPageDidHidden();
        isPageFront = false;
    }
    
    @Override
    public void onPageDestroy()
    {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
        
        mZoomHeaderView.recycleBitmap();
        if (headerBitmap != null && !headerBitmap.isRecycled())
        {
            headerBitmap.recycle();
        }
    }
    
    private void loadBusinessData(int page)
    {
        if ((!TextUtils.isEmpty(requestUrl)) && (!isLoading))
        {
            String url = requestUrl.endsWith("?") ? requestUrl
                    + "currentPage=" + page : requestUrl
                    + "?currentPage=" + page;
            if (page == 1)
            {
                CmsTracker tracker = new CmsTracker(getContext(), this);
                tracker.trackCmsView(requestUrl);
            }
            RequestManager.getInstance().get(url, HomePagePo.class, new RequestListener<HomePagePo>()
            {
                @Override
                public void onLoading()
                {
                    isLoading = true;
                    if (isFastLoadPage)
                    {
                        setEmptyViewState(EmptyStatus.LOADING);
                    }
                    else
                    {
                        if (mCurrentPage == 0)
                        {
                            mContentListView.removeFooterViews(mLoadMoreView, mBottomView);
                        }
                        else
                        {
                            mContentListView.setFooterView(mLoadMoreView);
                        }
                    }
                }
                
                @Override
                public void onSuccess(HomePagePo result)
                {
                    isLoading = false;
                    hideLottieAnimationView(false);
                    
                    if (result != null)
                    {
                        setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        pageConfigPo = result.actPageConfig;
                        if (pageConfigPo != null && isFastLoadPage)
                        {
                            if (TextUtils.isEmpty(pageConfigPo.title))
                            {
                                mCustomActionBarTitle.setVisibility(View.GONE);
                                mCustomActionBarTitleImage.setVisibility(View.GONE);
                            }
                            else
                            {
                                if (pageConfigPo.title.startsWith("http"))
                                {
                                    mCustomActionBarTitle.setVisibility(View.GONE);
                                    mCustomActionBarTitleImage.setVisibility(View.VISIBLE);
                                    int width = AndroidUtil.dp2px(getContext(), 150);
                                    int height = AndroidUtil.dp2px(getContext(), 25);
                                    mCustomActionBarTitleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    // Image titles are drawn into a 150 x 25 dp box with
                                    // FIT_CENTER scaling.
                                    mCustomActionBarTitleImage.setNormalImageUrl(pageConfigPo.title, width, height);
                                }
                                else
                                {
                                    mCustomActionBarTitle.setVisibility(View.VISIBLE);
                                    mCustomActionBarTitleImage.setVisibility(View.GONE);
                                    mCustomActionBarTitle.setText(pageConfigPo.title);
                                }
                            }
                            
                            mTitleHeaderView.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 10));
                            mTitleHeaderView.setTitle(pageConfigPo.desc, true);
                            
                            // The header image loads asynchronously, and a null or recycled bitmap
                            // in the result is ignored, leaving the header as it was. On error, a
                            // bundled default background is decoded instead.
                            ImageUtils.loadBitmap(getContext(), pageConfigPo.bgUrl,
                                    new OnImageStateListener()
                            {
                                @Override
                                public void onSuccess(Object result)
                                {
                                    Bitmap tampBitmap = (Bitmap) result;
                                    if (tampBitmap != null && !tampBitmap.isRecycled())
                                    {
                                        headerBitmap = tampBitmap;
                                        mZoomHeaderView.setImageBitmap(headerBitmap);
                                    }
                                }
                                
                                @Override
                                public void onError()
                                {
                                    headerBitmap = BitmapFactory.decodeResource(getResources(),
                                            R.drawable.ic_member_life_zoom_head_bg);
                                    mZoomHeaderView.setImageBitmap(headerBitmap);
                                }
                            });
                            
                            mCustomActionBarBack.setVisibility(View.VISIBLE);
                            if (pageConfigPo.shareYn)
                            {
                                mCustomActionBarShare.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                mCustomActionBarShare.setVisibility(View.GONE);
                            }
                            
                            if (pageConfigPo.showShoppingCart)
                            {
                                mCustomActionBarShopcart.setVisibility(View.VISIBLE);
                                updateCartCount();
                            }
                            else
                            {
                                mCustomActionBarShopcart.setVisibility(View.GONE);
                            }
                        }
                        
                        // mCurrentPage is still the value from before this response, so 0 here
                        // means a first load or reload and the data is replaced, together with the
                        // current store from StoreManager.
                        if (mCurrentPage == 0)
                        {
                            mListAdapter.replaceData(StoreManager.getInstance().getBusinessOrDefault(),
                                    result.indexConfig);
                            mContentListView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mListAdapter.addConfigs(result.indexConfig);
                        }
                        
                        isFastLoadPage = false;
                        
                        // Paging state is taken from the server, not from the requested page
                        // number, so the next bottom load asks for result.currentPage + 1.
                        mCurrentPage = result.currentPage;
                        mHasMore = result.hasMore;
                        
                        // When no more pages exist, the load-more footer is swapped for the
                        // end-of-list footer, with both removed first so they never appear twice.
                        if ((mHasMore == false) && (mCurrentPage >= 0))
                        {
                            mContentListView.removeFooterViews(mLoadMoreView, mBottomView);
                            mContentListView.setFooterView(mBottomView);
                        }
                    }
                    else
                    {
                        // A null result shows the maintenance empty screen, and on the first load
                        // the back button is made visible so the user can still leave.
                        if (isFastLoadPage)
                        {
                            mCustomActionBarBack.setVisibility(View.VISIBLE);
                        }
                        
                        setEmptyViewState(EmptyStatus.EMPTY);
                    }
                }
                
                @Override
                public void onError(String errCode, String errMsg)
                {
                    isLoading = false;
                    if (isFastLoadPage)
                    {
                        mCustomActionBarBack.setVisibility(View.VISIBLE);
                    }
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    hideLottieAnimationView(false);
                }
            });
        }
    }
    
    /**
     * Invoked by EventBus on the main thread for any BaseEvent. Cart adds update the badge, praise
     * refreshes fetch one key's upvote count right away, other refreshes store their key for the
     * next onPageDidShown, and CMSUpEvent clicks are logged with the page title or an empty
     * string.
     */
    public void onEventMainThread(BaseEvent event)
    {
        // CMS click events that arrive while the page is not in front are dropped. Cart, upvote
        // and refresh-key events are still handled.
        if (!isPageFront && event instanceof CMSUpEvent)
        {
            return;
        }
        if (event instanceof CartUpdateEvent)
        {
            CartUpdateEvent cartUpdateEvent = (CartUpdateEvent) event;
            if (cartUpdateEvent.type == CartUpdateEvent.TYPE_ADD)
            {
                updateCartCount();
            }
        }
        else if (event instanceof RefreshHomeAdapterEvent)
        {
            RefreshHomeAdapterEvent updateEvent = (RefreshHomeAdapterEvent) event;
            if (updateEvent.isRefrshPraise)
            {
                updateUpvoteCount(updateEvent.key);
            }
            else
            {
                // Only the latest key is kept, so a second event before the page is shown replaces
                // the first.
                needRefreshFloorKey = updateEvent.key;
            }
        }
        else if (event instanceof CMSUpEvent)
        {
            CMSUpEvent cmsUpEvent = (CMSUpEvent) event;
            String title = "";
            if (pageConfigPo != null && !TextUtils.isEmpty(pageConfigPo.title))
            {
                title = pageConfigPo.title;
            }
            CmsTracker tracker = new CmsTracker(getContext(), this);
            tracker.trackCmsClick(title, requestUrl, cmsUpEvent.actionUrl,
                    cmsUpEvent.indexConfigPo, "1");
        }
    }
    
    private void updateCartCount()
    {
        int wareCount = CartManager.getInstance(getContext()).getWareCount();
        if (wareCount == 0)
        {
            mCustomActionBarShopcartCount.setVisibility(View.GONE);
        }
        else
        {
            mCustomActionBarShopcartCount.setVisibility(View.VISIBLE);
            if (wareCount <= 0 || wareCount >= 100)
            {
                mCustomActionBarShopcartCount.setText(
                        String.format("%1$s+", "99"));
            }
            else
            {
                mCustomActionBarShopcartCount.setText(String.format("%1$s", wareCount));
            }
        }
    }
    
    private void updateUpvoteCount(final String key)
    {
        MemberCountParam upvoteCountParam = new MemberCountParam(key);
        RequestManager.getInstance().post(ApiEndpoints.MemberUrls.praiseUrl,
                upvoteCountParam.toJsonString(),
                UpvoteCountPo.class, new RequestListener<UpvoteCountPo>()
                {
                    @Override
                    public void onLoading()
                    {
                    
                    }
                    
                    @Override
                    public void onSuccess(UpvoteCountPo result)
                    {
                        handleUpvoteCount(result);
                    }
                    
                    @Override
                    public void onError(String errCode, String errMsg)
                    {
                        showAlertToast(errMsg);
                    }
                    
                    private void handleUpvoteCount(UpvoteCountPo upvotePo)
                    {
                        if (upvotePo != null && !TextUtils.isEmpty(upvotePo.praiseCount))
                        {
                            List<IndexConfigPo> configPos = mListAdapter.getConfigList();
                            if (configPos != null && configPos.size() > 0)
                            {
                                for (IndexConfigPo indexConfigPo : configPos)
                                {
                                    // only these floor types carry upvote counts
                                    if (indexConfigPo.type == 52
                                            || indexConfigPo.type == 53
                                            || indexConfigPo.type == 54
                                            || indexConfigPo.type == 72)
                                    {
                                        // break ends only this inner loop after the first match,
                                        // so other floors of these types are still searched for
                                        // the same key.
                                        for (IndexConfigPo subConfigPo : indexConfigPo.subConfigList)
                                        {
                                            if (key.equals(subConfigPo.key))
                                            {
                                                subConfigPo.upvoteCount = upvotePo.praiseCount;
                                                subConfigPo.curUserUpvoteCount = upvotePo.curUserPraiseCount;
                                                // PriberixPrefs holds a timestamp. If it is more than
                                                // 1000 ms old, the list refreshes at once. Otherwise
                                                // the refresh is posted to the UI thread with the
                                                // time remaining up to 1000 ms; a stamp set 300 ms
                                                // ago gives a 700 ms delay.
                                                if (System.currentTimeMillis() - PriberixPrefs.getTimeMillis() > 1000)
                                                {
                                                    mListAdapter.notifyDataSetChanged();
                                                }
                                                else
                                                {
                                                    long delay = 1000 - (System.currentTimeMillis() - PriberixPrefs.getTimeMillis());
                                                    ThreadUtils.postOnUIThread(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            mListAdapter.notifyDataSetChanged();
                                                        }
                                                    }, delay);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                
                            }
                        }
                    }
                });
    }
    
    private void updateAllCount(String keyStr)
    {
        MemberAllCountParam updateAllParam = new MemberAllCountParam(keyStr);
        RequestManager.getInstance().post(ApiEndpoints.MemberUrls.allUrl,
                updateAllParam.toJsonString(),
                MemberAllCountPo.class, new RequestListener<MemberAllCountPo>()
                {
                    @Override
                    public void onLoading()
                    {
                    
                    }
    
                    @Override
                    public void onSuccess(MemberAllCountPo result)
                    {
                        handleAllCount(result);
                    }
    
                    @Override
                    public void onError(String errCode, String errMsg)
                    {
                        needRefreshFloorKey = null;
                    }
    
                    private void handleAllCount(MemberAllCountPo allUpvotePo)
                    {
                        needRefreshFloorKey = null;
                        if (allUpvotePo == null || allUpvotePo.index.size() == 0)
                        {
                            return;
                        }
                        List<IndexConfigPo> configPos = mListAdapter.getConfigList();
                        if (configPos != null && configPos.size() > 0)
                        {
                            for (IndexConfigPo singleConfigPo : configPos)
                            {
                                if (singleConfigPo.type == 52
                                        || singleConfigPo.type == 53
                                        || singleConfigPo.type == 54
                                        || singleConfigPo.type == 72)
                                {
                                    for (IndexConfigPo subConfigPo : singleConfigPo.subConfigList)
                                    {
                                        // Every returned entry is checked against every sub
                                        // config, so if two entries share a key the later one
                                        // wins.
                                        for (MemberSingleCountPo singleCountPo : allUpvotePo.index)
                                        {
                                            if (singleCountPo.key.equals(subConfigPo.key))
                                            {
                                                subConfigPo.upvoteCount = singleCountPo.value.praiseCount;
                                                subConfigPo.visitorCount = singleCountPo.value.pv;
                                                subConfigPo.discussCount = singleCountPo.value.ratingCount;
                                                subConfigPo.curUserUpvoteCount = singleCountPo.value.curUserPraiseCount;
                                            }
                                        }
                                    }
                                }
                            }
                            // One notify after all updates redraws the list once, and runs only
                            // when the adapter has configs.
                            mListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    
    public void onClickBack()
    {
        backward();
    }
    
    public void onClickShare()
    {
        if (pageConfigPo == null) 
        {
            return;
        }
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.title = pageConfigPo.shareTitle;
        shareInfoBean.info =pageConfigPo.shareDesc;
        shareInfoBean.imgUrl = pageConfigPo.shareImgUrl;
        shareInfoBean.url = pageConfigPo.shareLink;
        shareInfoBean.mpHDImage = pageConfigPo.mpHdImage;
        shareInfoBean.mpPath = pageConfigPo.mpPath;
        shareInfoBean.mpType = pageConfigPo.mpType;
        shareInfoBean.mpId = pageConfigPo.mpId;
        shareInfoBean.onlyMP = pageConfigPo.onlyMp;
        shareInfoBean.shareType = "111";
        shareInfoBean.platform = "WX|WXPYQ|QQ|WB";
        ShareBusiness.showShareDialog(this, shareInfoBean.transferShareData());
    }
    
    public void onClickShopcart()
    {
        // Opens the cart page through the navigator's app route.
        getNavigator().forward("app://DMShopcartPage");
    }
    
    private void setEmptyViewState(EmptyStatus status)
    {
        mContentListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status)
        {
            case LOADING:
                mEmptyView.showProgress();
                break;

            case LOAD_SUCCESS:
                mEmptyView.setVisibility(View.GONE);
                mCustomActionBar.setVisibility(View.VISIBLE);
                mContentListView.setVisibility(View.VISIBLE);
                break;

            case LOAD_FAILED:
                mCustomActionBar.setVisibility(View.GONE);
                mListAdapter.clearItems();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                // Retry resets the page to its first-load state, with isFastLoadPage true, paging
                // cleared and back hidden, so the next success reapplies the page config and
                // progress shows full screen.
                mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    isFastLoadPage = true;
                    mCustomActionBarBack.setVisibility(View.GONE);
                    mHasMore = false;
                    mCurrentPage = 0;
                    loadBusinessData(1);
                }
            });
                break;

            case EMPTY:
                mCustomActionBar.setVisibility(View.GONE);
                mListAdapter.clearItems();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                // Fixed message text with no button, so this state offers no retry.
                mEmptyView.setContent("咦~门店正在升级维护");
                mEmptyView.setSubContent("");
                break;
            default:
                break;
        }
    }
    
    @Override
    public String getPageTitle()
    {
        // Used for page reporting and as the click title, and returns "" until a config with a
        // non-empty title loads.
        if (pageConfigPo != null && !TextUtils.isEmpty(pageConfigPo.title))
        {
            return pageConfigPo.title;
        }
        return "";
    }
    
    @Override
    public String getPageRequestUrl()
    {
        return requestUrl;
    }
}
