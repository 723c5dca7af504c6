/*
 * Shows an article list for a two-level category in a pull-to-zoom list, with a header carrying
 * category data over a zoomable background image. loadData posts a page request, and
 * handleArticlePage fills the header from the first successful response, appends or replaces
 * articles, and advances the page number. Pulling down past 50dp and releasing restarts from page
 * 1 behind a looping Lottie loader, and an idle scroll at the bottom fetches the next page.
 * EventBus events keep praise and view counts current, and setEmptyViewState switches between the
 * list and the loading, error or empty views.
 */
package com.wm.priberix.pages.member;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.ImageUtils;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.MemberAllCountPo;
import com.wm.priberix.business.dto.MemberSingleCountPo;
import com.wm.priberix.business.dto.UpvoteCountPo;
import com.wm.priberix.business.dto.homepage.ArticleCategoryInfo;
import com.wm.priberix.business.dto.homepage.ArticleCategoryPo;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.MemberAllCountParam;
import com.wm.priberix.business.http.param.MemberCountParam;
import com.wm.priberix.business.http.param.home.ArticleCategoryParams;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.focus.helper.FocusViewHelper;
import com.wm.priberix.pages.member.adapter.ArticleCategoryAdapter;
import com.wm.priberix.pages.member.view.ArticleCategoryHeaderView;
import com.wm.priberix.views.CommonListBottomView;
import com.wm.priberix.views.CommonListLoadMoreView;
import com.wm.priberix.views.zoom.PullToZoomBase;
import com.wm.priberix.views.zoom.PullToZoomListView;
import com.wm.priberix.views.zoom.header.ZoomHeaderView;

import de.greenrobot.event.EventBus;

/**
 * 文章列表页
 */

public class DMArticleCategoryPage extends BasePage {

    /**
     * Used as a dp value for the shadow card's left and right margins.
     */
    private static final int RADIUS = 5;
    private GAEmptyView mEmptyView;
    private LinearLayout mCustomActionBar;
    private ImageView mCustomActionBarBack;
    private View mActionBarPlaceView;
    private PullToZoomListView mZoomListView;
    private FrameLayout mHeaderView;
    private CommonListBottomView mBottomView;
    private CommonListLoadMoreView mLoadMoreView;
    private View mShadowView;
    /**
     * Set in the listener's onLoading and cleared on success or error; while true, loadData
     * returns without sending a request.
     */
    private boolean isLoading = false;
    /**
     * Copied from each response's hasMore; the idle-at-bottom scroll handler requests another page
     * only while it is true.
     */
    private boolean mHasMore = false;
    private ZoomHeaderView mZoomHeaderView;
    private int headerBgImageHeight;
    private ArticleCategoryHeaderView mArticleHeaderView;
    private View mAnimatorCustomActionBar;
    private TextView mCustomActionBarTitle;
    private LottieAnimationView mLottieAnimationView;
    /**
     * Deepest pull distance reached in px. It is reset to 0 only by a release that triggers a
     * reload.
     */
    private float pullMaxTranslationY;
    private Bitmap headerBitmap;
    /**
     * Pull distance in px (50dp) that both shows the loader and makes a release reload page 1.
     */
    private int triggerTranslationY;
    /**
     * True until the first successful response. While true, onPageDidShown loads data and
     * handleArticlePage fills the header, title and background image.
     */
    private boolean isFastLoadPage = true;
    private ArticleCategoryAdapter mAdapter;
    /**
     * Page number sent with the next request. It starts at 1, is reset to 1 by pull-refresh and
     * retry, and otherwise takes the server's nextPage.
     */
    private int mCurrentPage = 1;
    /**
     * Key saved by a non-praise event; onPageDidShown uses it for updateAllCount, whose response
     * or error clears it.
     */
    private String needRefreshFloorKey;

    /**
     * 一级标题ID
     */
    public String article1stCat;

    /**
     * 二级标题ID
     */
    public String article2edCat;

    public DMArticleCategoryPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registration here pairs with the unregister in onPageDestroy, so the page receives
        // RefreshHomeAdapterEvent only between init and destroy.
        EventBus.getDefault().register(this);
        setActionBarHeight();
        triggerTranslationY = AndroidUtil.dp2px(getContext(),50);
        int screenWidth = AndroidUtil.getScreenWidth(getContext());
        headerBgImageHeight = ScreenDimens.getInstance().scaleByRatio(375,150,screenWidth);
        mHeaderView = (FrameLayout) mZoomListView.getHeaderView();
        mArticleHeaderView = (ArticleCategoryHeaderView) mHeaderView.findViewById(R.id.header_article_category);
        mZoomHeaderView = new ZoomHeaderView(getContext());
        mZoomHeaderView.setImageHeight(headerBgImageHeight);
        mZoomListView.setZoomView(mZoomHeaderView);
        initShadowView();

        mLoadMoreView = new CommonListLoadMoreView(getContext());
        mBottomView = new CommonListBottomView(getContext());
        mZoomListView.setParallax(false);
        mZoomListView.setZoomEnabled(true);
        // A provisional 280dp header size; setHeaderViewSize is called again from
        // setHeaderViewHeight once the description view has been laid out.
        mZoomListView.setHeaderViewSize(screenWidth, AndroidUtil.dp2px(getContext(), 280));
        mAdapter = new ArticleCategoryAdapter(getContext());
        mZoomListView.setAdapter(mAdapter);
        mZoomListView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {

            @Override
            public void onPullRelease() {
                // Example: a pull that reached 80dp and is released reloads page 1 after 400 ms;
                // one that reached only 30dp hides the loader instead. Clearing mHasMore stops the
                // bottom-scroll handler from fetching until the new response arrives.
                if (pullMaxTranslationY> triggerTranslationY){
                    mHasMore = false;
                    mCurrentPage = 1;
                    pullMaxTranslationY = 0;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With mCurrentPage back at 1, handleArticlePage passes true to
                            // loadArticles, so the list is treated as a first page.
                            loadData(mCurrentPage);
                        }
                    },400);
                }else{
                    hideLottieAnimationView(true);
                }
            }

            @Override
            public void onPullZoom(int scrollValueY) {

            }
        });
        mZoomListView.setOnScrollListener(new PullToZoomListView.ZoomScrollListener() {
            @Override
            public void onZoomScrolled(float yScrolledDistance) {
                // A distance of 0 means the list is back at rest, so the white overlay bar is
                // hidden.
                if (yScrolledDistance == 0) { //重置状态
                    mAnimatorCustomActionBar.setVisibility(GONE);
                } else if (yScrolledDistance < 0) { //下拉
                    mZoomHeaderView.setPullToDown(true);
                    float absYScrolledDistance = Math.abs(yScrolledDistance);
                    // This fires on every scroll event past the threshold; showLottieAnimationView
                    // does nothing while the animation already runs, so the loader is not
                    // restarted.
                    if (absYScrolledDistance>triggerTranslationY)
                        showLottieAnimationView();

                    if (absYScrolledDistance> pullMaxTranslationY)
                        pullMaxTranslationY = absYScrolledDistance;


                    // Shadow and header text follow the pull at 0.4 of its distance, e.g. a 100 px
                    // pull moves them 40 px.
                    mShadowView.setTranslationY(Math.abs(yScrolledDistance) * 0.4f);
                    mArticleHeaderView.setTranslationY(Math.abs(yScrolledDistance) * 0.4f);
                } else if (yScrolledDistance > 0) {   //上滑
                    //设置标题背景color的数值
                    changeActionBarAlpha(yScrolledDistance);
                }
            }

            @Override
            public void onListScrollStateChanged(AbsListView absListView, int scrollState) {
                // Requests the next page only when scrolling stops at the bottom while more pages
                // exist; a request already in flight makes loadData return early.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        mZoomListView.isAtBottom() && mHasMore) {
                    loadData(mCurrentPage);
                }
            }
        });
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // The first show loads page 1. Later shows only refresh counts, and only when an event has
        // stored a key.
        if(isFastLoadPage) {
            loadData(mCurrentPage);
        }else{
            if (!TextUtils.isEmpty(needRefreshFloorKey)){
                updateAllCount(needRefreshFloorKey);
            }

        }
    }

    private void setActionBarHeight() {
        int statusBarHeight = 0;
        // Below KitKat the status bar height stays 0, so the placeholder collapses and the overlay
        // bar is exactly 50dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mActionBarPlaceView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mActionBarPlaceView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mAnimatorCustomActionBar.getLayoutParams();
        // The overlay bar covers the status bar area plus a 50dp title row.
        frameLayoutParams.height = AndroidUtil.dp2px(getContext(),50) + statusBarHeight;
        mAnimatorCustomActionBar.setLayoutParams(frameLayoutParams);

        FrameLayout.LayoutParams lottieLayoutParams = (FrameLayout.LayoutParams) mLottieAnimationView.getLayoutParams();
        // Moves the loader below the status bar by the same height as the placeholder.
        lottieLayoutParams.topMargin = statusBarHeight;
        mLottieAnimationView.setLayoutParams(lottieLayoutParams);
    }

    private void initShadowView() {
        mShadowView = mHeaderView.findViewById(R.id.header_shadow_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        // The shadow card starts 120dp from the header top; setHeaderViewHeight subtracts the same
        // 120dp from its height, so the card ends at the header bottom.
        params.topMargin = AndroidUtil.dp2px(getContext(),120);
        params.leftMargin = AndroidUtil.dp2px(getContext(),RADIUS);
        params.rightMargin = AndroidUtil.dp2px(getContext(),RADIUS);
        mShadowView.setLayoutParams(params);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));

        ImageView topShaderImageView = (ImageView) mHeaderView.findViewById(R.id.header_top_shader_view);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topShaderImageView.getLayoutParams();
        layoutParams.width = AndroidUtil.getScreenWidth(getContext());
        // The top shader spans the screen width, and ScreenDimens scales its height from that
        // width with the values 375 and 120.
        layoutParams.height = ScreenDimens.getInstance().scaleByRatio(375,120,layoutParams.width);
        topShaderImageView.setLayoutParams(layoutParams);
    }

    /**
     * Reads the description view's measured height, so it is only useful after layout;
     * handleArticlePage calls it from a one-shot global layout listener.
     */
    private void setHeaderViewHeight() {
        int screenWidth = AndroidUtil.getScreenWidth(getContext());
        int headerShaderViewHeight = AndroidUtil.dp2px(getContext(), 115);
        int descViewHeight = mArticleHeaderView.getArticleCategoryDescView().getHeight();
        int offsetViewHeight = descViewHeight ;
        // Header height is 115dp plus the background image height plus the description height,
        // e.g. 345 + 432 + 90 = 867 px at 3x density with a 432 px image and a 90 px description.
        int headerViewHeight = headerShaderViewHeight + headerBgImageHeight + offsetViewHeight;

        //设置listView headerViewHeight
        mZoomListView.setHeaderViewSize(screenWidth, headerViewHeight);

        //设置头部容纳整个布局的高度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mArticleHeaderView.getLayoutParams();
        // The category header view is given the description height plus a fixed 160dp for its
        // other content.
        layoutParams.height = offsetViewHeight + AndroidUtil.dp2px(getContext(), 160);
        mArticleHeaderView.setLayoutParams(layoutParams);

        //设置阴影高度
        FrameLayout.LayoutParams shadowLayoutParams = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        shadowLayoutParams.height = headerViewHeight - AndroidUtil.dp2px(getContext(),120);
        mShadowView.setLayoutParams(shadowLayoutParams);
    }

    private void setZoomHeaderViewBg(String originUrl) {
        ImageUtils.loadBitmap(getContext(), originUrl, new OnImageStateListener() {
            @Override
            public void onSuccess(Object obj) {
                applyHeaderBitmap((Bitmap) obj);
            }

            @Override
            public void onError() {
                // On failure the bundled drawable is decoded, and headerBitmap refers to it so
                // onPageDestroy can recycle it.
                headerBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_member_life_zoom_head_bg);
                mZoomHeaderView.setImageBitmap(headerBitmap);
            }

            private void applyHeaderBitmap(Bitmap result) {
                // A null or already recycled bitmap is ignored, which leaves the image shown
                // before unchanged.
                if(result != null && !result.isRecycled()) {
                    headerBitmap = result;
                    mZoomHeaderView.setImageBitmap(headerBitmap);
                }
            }
        });
    }

    private void showLottieAnimationView() {
        // Runs only when the view exists and is not animating. The composition is read
        // synchronously from the bundled zip each time; if it fails to load, the view is made
        // visible without playing.
        if (mLottieAnimationView != null && !mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.setVisibility(VISIBLE);
            LottieResult<LottieComposition> composition = LottieUtils.getZipStreamResultSync(getContext(), "lottie/loading/white.zip");
            if (composition != null && composition.getValue() != null) {
                mLottieAnimationView.setComposition(composition.getValue());
                mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
                mLottieAnimationView.playAnimation();
            }
            // The title is hidden whenever the loader is shown, and hideLottieAnimationView shows
            // it again.
            setTitleBarVisible(false);
        }
    }

    /**
     * With true, hiding waits 400 ms, the same delay a triggered reload uses; with false, the
     * loader, pull state and title are reset at once, as after a response arrives.
     */
    private void hideLottieAnimationView(boolean isLoadData) {
        if(isLoadData){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLottieAnimationView.cancelAnimation();
                    mLottieAnimationView.setVisibility(GONE);
                    mZoomHeaderView.setPullToDown(false);
                    setTitleBarVisible(true);
                }
            },400);
        }else{
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(GONE);
            mZoomHeaderView.setPullToDown(false);
            setTitleBarVisible(true);
        }
    }

    private void setTitleBarVisible(boolean flag) {
        mCustomActionBarTitle.setVisibility(flag ? VISIBLE : GONE);
    }

    private void showActionBarMenu() {
        mCustomActionBarBack.setVisibility(VISIBLE);
        mCustomActionBarTitle.setVisibility(VISIBLE);
    }

    private void changeActionBarAlpha(float yScrolledDistance) {
        // Below the threshold the overlay bar stays hidden with white back icon and title over the
        // image; past it a white bar with dark icon and title appears. Example: a 432 px image and
        // a 225 px bar switch at 207 px of scroll.
        if (yScrolledDistance < (headerBgImageHeight - mAnimatorCustomActionBar.getHeight())) {
            mAnimatorCustomActionBar.setVisibility(GONE);
            mCustomActionBarBack.setImageResource(R.drawable.actionbar_white_back_v4);
            mCustomActionBarTitle.setTextColor(Color.WHITE);
        } else {
            mAnimatorCustomActionBar.setVisibility(VISIBLE);
            mAnimatorCustomActionBar.setBackgroundColor(Color.WHITE);
            mCustomActionBarBack.setImageResource(R.drawable.actionbar_black_back_v4);
            mCustomActionBarTitle.setTextColor(getResources().getColor(R.color.color_title_important));
        }
    }

    private void loadData(int currentPage) {
        if (isLoading) {
            return;
        }
        // Both category ids go into every request, together with the page number supplied by the
        // caller.
        ArticleCategoryParams categoryParams = new ArticleCategoryParams(article1stCat, article2edCat, currentPage);
        RequestManager.getInstance().post(ApiEndpoints.ArticleUrls.articleListUrl,
                categoryParams.toJsonString(),
                ArticleCategoryPo.class,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleArticlePage((ArticleCategoryPo) data);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Clears the guard so a retry can send a request; the failure state also
                        // clears the adapter's articles.
                        isLoading = false;
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        hideLottieAnimationView(false);
                    }

                    @Override
                    public void onLoading() {
                        isLoading = true;
                        // Both footers are removed first, so only the load-more footer is attached
                        // while a request runs.
                        mZoomListView.removeFooterViews(mLoadMoreView, mBottomView);
                        mZoomListView.setFooterView(mLoadMoreView);
                    }
                });
    }

    private void handleArticlePage(ArticleCategoryPo articleCategoryPo) {
        isLoading = false;
        // The loader is hidden at once on every response, including a null one.
        hideLottieAnimationView(false);
        if (articleCategoryPo != null) {
            if (isFastLoadPage) {
                mCustomActionBarTitle.setText(articleCategoryPo.category2Name);
                mArticleHeaderView.setData(articleCategoryPo.category2Url,
                        articleCategoryPo.category2Name,articleCategoryPo.category2SubName,
                        articleCategoryPo.allPraiseText,articleCategoryPo.allPvText);

                // The description view's height is not known until layout. The listener removes
                // itself on the first callback, so setHeaderViewHeight runs once per fill.
                final ViewTreeObserver observer = mArticleHeaderView.getArticleCategoryDescView().getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (observer.isAlive()) {
                            observer.removeOnGlobalLayoutListener(this);
                            setHeaderViewHeight();
                        }
                    }
                });
                setZoomHeaderViewBg(articleCategoryPo.category2BgUrl);
            }
            // From here on, responses only update the list, so header data is never refreshed by
            // pull-to-refresh.
            isFastLoadPage = false;
            //加载文章列表
            mAdapter.loadArticles(articleCategoryPo.list,mCurrentPage == 1);
            // The next request uses the server's nextPage instead of incrementing the local
            // counter.
            mCurrentPage = articleCategoryPo.nextPage;
            mHasMore = articleCategoryPo.hasMore;
            // When no pages remain, the load-more footer is swapped for the bottom footer;
            // otherwise the load-more footer added in onLoading stays.
            if (!mHasMore) {
                mZoomListView.removeFooterViews(mLoadMoreView, mBottomView);
                mZoomListView.setFooterView(mBottomView);
            }
            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
        } else {
            // A null response shows the empty state, which also clears the adapter.
            setEmptyViewState(EmptyStatus.EMPTY);
        }
    }

    public void onClickBack(){
        backward();
    }

    /**
     * EventBus calls this method on the main thread, so the adapter and the stored key are touched
     * only from the UI thread.
     */
    public void onEventMainThread(RefreshHomeAdapterEvent event){
        // Praise events update one article at once, also while another page covers this one;
        // other events store the key for the next onPageDidShown.
        if (event.isRefrshPraise){
            updateUpvoteCount(event.key);
        }else{
            needRefreshFloorKey = event.key;
        }

    }

    private void updateUpvoteCount(final String key) {
        MemberCountParam param = new MemberCountParam(key);
        RequestManager.getInstance().post(ApiEndpoints.MemberUrls.praiseUrl,param.toJsonString(),UpvoteCountPo.class
                , new RequestListener<UpvoteCountPo>() {
                    @Override
                    public void onSuccess(final UpvoteCountPo upvoteCountPo) {
                        handleUpvoteResponse(upvoteCountPo);
                    }

                    private void handleUpvoteResponse(UpvoteCountPo upvoteCountPo){
                        // A missing response or empty praise count leaves all articles unchanged
                        // and skips the notify.
                        if (upvoteCountPo == null || TextUtils.isEmpty(upvoteCountPo.praiseCount)){
                            return;
                        }

                        // Only the first article whose key matches is updated.
                        for (ArticleCategoryInfo article:mAdapter.getArticles()){
                            if (key.equals(article.key)){
                                article.totalPraise = upvoteCountPo.praiseCount;
                                // userPraise becomes a boolean from the current user's praise
                                // count as judged by isPositiveCount.
                                article.userPraise = FocusViewHelper.isPositiveCount(upvoteCountPo.curUserPraiseCount);
                                break;
                            }
                        }

                        // Notifies at once if more than 1000 ms have passed since the time stored
                        // in PriberixPrefs; otherwise the notify is posted to the UI thread with a
                        // delay.
                        if (System.currentTimeMillis() - PriberixPrefs.getTimeMillis() > 1000){
                            mAdapter.notifyDataSetChanged();
                        }else{
                            // Example: if the stored time is 400 ms ago, the notify is posted 600
                            // ms later, so it lands 1000 ms after that time.
                            long waitTime = 1000 - (System.currentTimeMillis() - PriberixPrefs.getTimeMillis());
                            ThreadUtils.postOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            },waitTime);
                        }

                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Failures are reported only as a toast; the list keeps its old counts.
                        showAlertToast(msg);
                    }

                    @Override
                    public void onLoading() {

                    }
                });
    }

    private void updateAllCount(final String floorKey) {
        MemberAllCountParam param = new MemberAllCountParam(floorKey);
        RequestManager.getInstance().post(ApiEndpoints.MemberUrls.allUrl,param.toJsonString(),
                MemberAllCountPo.class,new RequestListener<MemberAllCountPo>() {
                    @Override
                    public void onSuccess(MemberAllCountPo memberAllCountPo) {
                        handleAllCountResponse(memberAllCountPo);
                    }


                    private void handleAllCountResponse(MemberAllCountPo memberAllCountPo){
                        // The key is cleared before the response is checked, so each stored key
                        // gets one request whatever the outcome.
                        needRefreshFloorKey = null;
                        // An empty index list leaves the articles and adapter untouched.
                        if (memberAllCountPo == null || memberAllCountPo.index.size() == 0){
                            return;
                        }

                        // Every article is compared with every count item, so each match is
                        // applied, at a cost of articles times items comparisons.
                        for (ArticleCategoryInfo article:mAdapter.getArticles()){
                            for (MemberSingleCountPo countItem : memberAllCountPo.index) {
                                if (countItem.key.equals(article.key)){
                                    article.totalPraise = countItem.value.praiseCount;
                                    article.pv = countItem.value.pv;
                                    article.userPraise = FocusViewHelper.isPositiveCount(countItem.value.curUserPraiseCount);
                                }
                            }

                        }

                        // Unlike the praise path, this notify is not delayed.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        needRefreshFloorKey = null;
                    }

                    @Override
                    public void onLoading() {

                    }
                });
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
        // The header view's bitmap and this page's bitmap are both released; the isRecycled check
        // keeps a bitmap from being recycled twice.
        mZoomHeaderView.recycleBitmap();
        if (headerBitmap != null && !headerBitmap.isRecycled()){
            headerBitmap.recycle();
        }
    }

    private void setEmptyViewState(EmptyStatus status) {
        // Each state starts with the list hidden and the empty view shown; only LOAD_SUCCESS swaps
        // them back.
        mZoomListView.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mEmptyView.setVisibility(GONE);
                mZoomListView.setVisibility(VISIBLE);
                // Success makes both the back button and the title visible.
                showActionBarMenu();
                break;
            case LOAD_FAILED:
                mCustomActionBarBack.setVisibility(VISIBLE);
                mAdapter.clear();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                // Retry resets paging to page 1 before loading, and onError has already cleared
                // isLoading, so the request is sent.
                mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mHasMore = false;
                        mCurrentPage = 1;
                        loadData(mCurrentPage);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            case EMPTY:
                mCustomActionBarBack.setVisibility(VISIBLE);
                mAdapter.clear();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
                // The empty state hides the retry button, so leaving it takes a pull-to-refresh or
                // a new page show, not a tap.
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(GONE);
                mEmptyView.setContent("暂无文章数据");
                mEmptyView.setSubContent("");
                break;
        }
    }
}
