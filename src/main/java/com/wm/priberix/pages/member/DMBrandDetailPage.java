/*
 * Shows one brand's detail page: a pull-to-zoom header with the brand's background image and info
 * card, above a paged list of content blocks rendered by HomePageListAdapter. When the page is
 * shown with no page stored, it requests the brand info. Success loads the header bitmap and
 * starts CMS page 1; later pages load as the list reaches its bottom. A pull past a threshold on
 * release reloads page 1 and plays a loading animation. Scrolling switches the custom action bar
 * between a transparent style with white icons and a white bar with black icons. Bus events update
 * the cart badge, the follow state and upvote counts.
 */
package com.wm.priberix.pages.member;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.ImageUtils;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.BrandInfo;
import com.wm.priberix.business.dto.UpvoteCountPo;
import com.wm.priberix.business.dto.addrbusiness.CouponInfo;
import com.wm.priberix.business.dto.homepage.BrandInfoSku;
import com.wm.priberix.business.dto.homepage.GroupFeaturePo;
import com.wm.priberix.business.dto.homepage.HomePagePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.BrandFollowEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.RefreshHomeAdapterEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.MemberCountParam;
import com.wm.priberix.business.http.param.home.BrandDetailParams;
import com.wm.priberix.business.tracking.BrandTracker;
import com.wm.priberix.business.util.BrandFollowUtil;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.HomePageListAdapter;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.member.view.BrandDetailHeaderView;
import com.wm.priberix.pages.member.view.ExpandableTextView;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.CommonListBottomView;
import com.wm.priberix.views.CommonListLoadMoreView;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.zoom.PullToZoomBase;
import com.wm.priberix.views.zoom.PullToZoomListView;
import com.wm.priberix.views.zoom.header.ZoomHeaderView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DMBrandDetailPage
  extends BasePage
{
  private static final int OFFSET = 3;
  private static final int RADIUS = 5;
  /**
   * Id of the brand to show; it goes into the brand request, requestUrl and the video cache
   * counter, so it must be set before onPageInit runs.
   */
  public int brandHouseId;
  /**
   * Set once the brand's top SKUs are attached to a hot-sell block, so later pages do not attach
   * them again; cleared on pull refresh and on retry.
   */
  private boolean hasAddBrandSKu;
  /**
   * Pixel height of the header background image, scaled from the screen width at a 375:150 ratio
   * in onPageInit; also the scroll offset at which the action bar turns opaque.
   */
  private int headerBgImageHeight;
  private Bitmap headerBitmap;
  private boolean isPageFront;
  private View mActionBarPlaceView;
  private View mAnimatorCustomActionBar;
  private CommonListBottomView mBottomView;
  private ExpandableTextView mBrandBriefView;
  private BrandDetailHeaderView mBrandHeaderView;
  private BrandInfoSku mBrandInfoSku;
  private LinearLayout mCustomActionBar;
  private ImageView mCustomActionBarBack;
  private RelativeLayout mCustomActionBarShopcart;
  private TextView mCustomActionBarShopcartCount;
  private ImageView mCustomActionBarShopcartImage;
  private TextView mCustomActionBarTitle;
  /**
   * Last CMS page number the server returned; 0 means no page is stored yet, which drives loading
   * states, replace-versus-append and the brand reload in onPageDidShown.
   */
  private int mCurrentPage = 0;
  private GAEmptyView mEmptyView;
  /**
   * First visible list position and its top offset, saved when scrolling stops and restored in
   * onPageDidShown.
   */
  private int mFirstItem = 0;
  private int mFirstItemTop = 0;
  private FrameLayout mHeaderView;
  private boolean mHasMore = false;
  private HomePageListAdapter mListAdapter;
  private CommonListLoadMoreView mLoadMoreView;
  private LottieAnimationView mLottieAnimationView;
  private View mShadowView;
  private ZoomHeaderView mZoomHeaderView;
  private PullToZoomListView mZoomListView;
  /**
   * Set in the CMS listener's onLoading and cleared on success or error; while set, loadCmsData
   * returns without a request.
   */
  private boolean isLoading = false;
  /**
   * Sent as a string with the brand type view tracking event each time the page is shown.
   */
  public int pageType;
  /**
   * Largest pull distance seen in the current drag, in pixels; onPullRelease compares it with
   * triggerTranslationY and then zeroes it when a refresh is started.
   */
  private float pullMaxTranslationY;
  public String requestUrl;
  /**
   * Pull distance, 50dp in pixels, beyond which the loading animation shows and a release triggers
   * a refresh.
   */
  private int triggerTranslationY;
  
  public DMBrandDetailPage(Context context)
  {
    super(context);
  }
  
  /**
   * Despite the name, switches between two fixed styles and sets no alpha. An offset below
   * headerBgImageHeight hides the white bar, clears the title and uses white icons with light
   * status bar text. At or past that height, the bar is white with black icons and dark status bar
   * text, and the title shows the brand name or is blank.
   */
  private void changeActionBarAlpha(float offset)
  {
    if (offset < this.headerBgImageHeight)
    {
      this.mAnimatorCustomActionBar.setVisibility(View.GONE);
      this.mCustomActionBarBack.setImageResource(R.drawable.actionbar_white_back_v4);
      this.mCustomActionBarTitle.setText("");
      this.mCustomActionBarShopcartImage.setImageResource(R.drawable.actionbar_white_shopcart_v4);
      setStatusBarDarkFont(false);
      return;
    }
    this.mAnimatorCustomActionBar.setVisibility(View.VISIBLE);
    this.mAnimatorCustomActionBar.setBackgroundColor(Color.WHITE);
    this.mCustomActionBarBack.setImageResource(R.drawable.actionbar_black_back_v4);
    if ((this.mBrandInfoSku != null) && (this.mBrandInfoSku.brandInfoResponseVo != null)) {
      this.mCustomActionBarTitle.setText(this.mBrandInfoSku.brandInfoResponseVo.name);
    } else {
      this.mCustomActionBarTitle.setText("");
    }
    this.mCustomActionBarShopcartImage.setImageResource(R.drawable.actionbar_black_shopcart_v4);
    setStatusBarDarkFont(true);
  }
  
  /**
   * Stores the response first, because setZoomHeaderViewAndActionBarBg, handleBrandSku and
   * setHeaderViewHeight all read mBrandInfoSku. The header card is only filled inside the bitmap
   * callback, so it waits for the image. CMS page 1 is requested right away, alongside the image
   * load.
   */
  private void handleBrandResponse(BrandInfoSku brandInfoSku)
  {
    this.mBrandInfoSku = brandInfoSku;
    BrandInfo localBrandInfo = brandInfoSku.brandInfoResponseVo;
    ImageUtils.loadBitmap(getContext(), localBrandInfo.backgroundUrl, new OnImageStateListener()
    {
      @Override
      public void onSuccess(Object result)
      {
        onBitmapLoaded((Bitmap)result);
      }
      
      public void onBitmapLoaded(Bitmap bitmap)
      {
        // A null or recycled bitmap is ignored, and then the header card is never filled for this
        // response.
        if ((bitmap != null) && (!bitmap.isRecycled())) {
          DMBrandDetailPage.this.setZoomHeaderViewAndActionBarBg(bitmap);
        }
      }
      
      @Override
      public void onError()
      {
        // On an image error the bundled header background is decoded and used, so the header card
        // is still filled.
        DMBrandDetailPage.this.setZoomHeaderViewAndActionBarBg(NBSBitmapFactoryInstrumentation.decodeResource(DMBrandDetailPage.this.getResources(), R.drawable.ic_member_life_zoom_head_bg));
      }
    });
    // A gift attached to the brand opens the gift dialog once per brand response.
    if (localBrandInfo.giftInfoVo != null) {
      BrandFollowUtil.showBrandGiftDialog(localBrandInfo.giftInfoVo);
    }
    loadCmsData(1);
  }
  
  /**
   * Scans the configs for the first block of type 28 whose skuRecommendType is "brand_hot_sell"
   * and hands it the brand's topSkus as its sub list. If no block matches, the flag stays false,
   * so the next page's configs are searched too.
   */
  private void handleBrandSku(List<IndexConfigPo> configs)
  {
    if ((this.hasAddBrandSKu) || (configs == null) || (configs.isEmpty())) {
      return;
    }
    Iterator<IndexConfigPo> localIterator = configs.iterator();
    IndexConfigPo localIndexConfigPo;
    do
    {
      if (!localIterator.hasNext()) {
        return;
      }
      localIndexConfigPo = localIterator.next();
    } while ((localIndexConfigPo.type != 28) || (!"brand_hot_sell".equals(localIndexConfigPo.skuRecommendType)));
    this.hasAddBrandSKu = true;
    // With no top SKUs the block would have an empty list, so its group title is hidden as well.
    if ((this.mBrandInfoSku.topSkus == null) || (this.mBrandInfoSku.topSkus.isEmpty()))
    {
      GroupFeaturePo localGroupFeaturePo = localIndexConfigPo.groupFeature;
      if (localGroupFeaturePo != null) {
        localGroupFeaturePo.showTitle = false;
      }
    }
    localIndexConfigPo.subConfigList = this.mBrandInfoSku.topSkus;
  }
  
  /**
   * The delayed path waits 400 ms before stopping the animation and ending the header's pull-down
   * state; the immediate path does it at once after a CMS response.
   */
  private void hideLottieAnimationView(boolean delayed)
  {
    if (delayed)
    {
      postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          DMBrandDetailPage.this.mLottieAnimationView.cancelAnimation();
          DMBrandDetailPage.this.mLottieAnimationView.setVisibility(View.GONE);
          DMBrandDetailPage.this.mZoomHeaderView.setPullToDown(false);
        }
      }, 400L);
      return;
    }
    this.mLottieAnimationView.cancelAnimation();
    this.mLottieAnimationView.setVisibility(View.GONE);
    this.mZoomHeaderView.setPullToDown(false);
  }
  
  /**
   * Places the card shadow behind the brand header 120dp from the top with 5dp side margins. It
   * also sizes the top shade image to the full screen width and a height scaled from it at
   * 375:120.
   */
  private void initShadowView()
  {
    this.mShadowView = this.mHeaderView.findViewById(R.id.header_shadow_view);
    FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.mShadowView.getLayoutParams();
    localLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 120);
    localLayoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
    localLayoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);
    this.mShadowView.setLayoutParams(localLayoutParams);
    this.mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    ImageView localImageView = (ImageView)this.mHeaderView.findViewById(R.id.header_top_shader_view);
    FrameLayout.LayoutParams localLayoutParams1 = (FrameLayout.LayoutParams)localImageView.getLayoutParams();
    localLayoutParams1.width = AndroidUtil.getScreenWidth(getContext());
    localLayoutParams1.height = ScreenDimens.getInstance().scaleByRatio(375, 120, localLayoutParams1.width);
    localImageView.setLayoutParams(localLayoutParams1);
  }
  
  /**
   * Starts or restarts the page from the brand info request. Success leads to handleBrandResponse
   * and a view tracking event with "1". A null response, a missing brand object or an error shows
   * the empty state and tracks "0". An error also shows its message as a toast.
   */
  private void loadBrandData()
  {
    BrandDetailParams localBrandDetailParams = new BrandDetailParams(this.brandHouseId);
    RequestManager.getInstance().post(ApiConfig.BrandUrls.brandInfoUrl, localBrandDetailParams.toJsonString(), BrandInfoSku.class, new RequestListener()
    {
      public void onBrandInfoLoaded(BrandInfoSku brandInfoSku)
      {
        if ((brandInfoSku != null) && (brandInfoSku.brandInfoResponseVo != null))
        {
          DMBrandDetailPage.this.handleBrandResponse(brandInfoSku);
          new BrandTracker(DMBrandDetailPage.this.getContext(), null).trackBrandView(String.valueOf(DMBrandDetailPage.this.brandHouseId), "1");
          return;
        }
        DMBrandDetailPage.this.setEmptyViewState(EmptyStatus.EMPTY);
        new BrandTracker(DMBrandDetailPage.this.getContext(), null).trackBrandView(String.valueOf(DMBrandDetailPage.this.brandHouseId), "0");
      }
      
      @Override
      public void onError(String errorCode, String errorMsg)
      {
        ToastUtil.showAlertToast(DMBrandDetailPage.this.getContext(), errorMsg, 0);
        DMBrandDetailPage.this.setEmptyViewState(EmptyStatus.EMPTY);
        new BrandTracker(DMBrandDetailPage.this.getContext(), null).trackBrandView(String.valueOf(DMBrandDetailPage.this.brandHouseId), "0");
      }
      
      @Override
      public void onLoading()
      {
        // The full-screen progress only shows while no CMS page is stored, so a reload after
        // content has loaded does not hide the list.
        if (DMBrandDetailPage.this.mCurrentPage == 0) {
          DMBrandDetailPage.this.setEmptyViewState(EmptyStatus.LOADING);
        }
      }
      
      @Override
      public void onSuccess(Object result)
      {
        onBrandInfoLoaded((BrandInfoSku)result);
      }
    });
  }
  
  /**
   * Requests one CMS page by appending currentPage to requestUrl; for page 2 the URL ends in
   * "/<brandHouseId>?currentPage=2". The isLoading guard only works after onLoading has run, so a
   * second call made before that would still send a request.
   */
  private void loadCmsData(int page)
  {
    if (this.isLoading) {
      return;
    }
    String str = this.requestUrl + "?currentPage=" + page;
    RequestManager.getInstance().get(str, HomePagePo.class, new RequestListener()
    {
      public void onCmsLoaded(HomePagePo homePagePo)
      {
        DMBrandDetailPage.this.isLoading = false;
        DMBrandDetailPage.this.hideLottieAnimationView(false);
        if (homePagePo != null)
        {
          DMBrandDetailPage.this.setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
          DMBrandDetailPage.this.handleBrandSku(homePagePo.indexConfig);
          // mCurrentPage is still 0 on the first load and after a pull refresh, so page 1 replaces
          // the adapter content and zooming is switched on; any other response is appended.
          if (DMBrandDetailPage.this.mCurrentPage == 0)
          {
            DMBrandDetailPage.this.mListAdapter.replaceData(StoreManager.getInstance().getBusinessOrDefault(), homePagePo.indexConfig);
            DMBrandDetailPage.this.mZoomListView.setZoomEnabled(true);
          }
          else
          {
            DMBrandDetailPage.this.mListAdapter.addConfigs(homePagePo.indexConfig);
          }
          // The page number and hasMore come from the response, not from the page argument, so the
          // next scroll request uses the server's page plus one.
          DMBrandDetailPage.this.mCurrentPage = homePagePo.currentPage;
          DMBrandDetailPage.this.mHasMore = homePagePo.hasMore;
          // When the server reports no more pages, the load-more footer is swapped for the
          // end-of-list footer.
          if ((!DMBrandDetailPage.this.mHasMore) && (DMBrandDetailPage.this.mCurrentPage >= 0))
          {
            DMBrandDetailPage.this.mZoomListView.removeFooterViews(DMBrandDetailPage.this.mLoadMoreView, DMBrandDetailPage.this.mBottomView);
            DMBrandDetailPage.this.mZoomListView.setFooterView(DMBrandDetailPage.this.mBottomView);
          }
          return;
        }
        DMBrandDetailPage.this.setEmptyViewState(EmptyStatus.EMPTY);
      }
      
      @Override
      public void onError(String errorCode, String errorMsg)
      {
        DMBrandDetailPage.this.isLoading = false;
        // A failed first page fills the screen with the retry view; a failed later page only drops
        // the footer and keeps the loaded items.
        if (DMBrandDetailPage.this.mCurrentPage == 0) {
          DMBrandDetailPage.this.setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
          DMBrandDetailPage.this.mZoomListView.removeFooterViews(DMBrandDetailPage.this.mLoadMoreView, DMBrandDetailPage.this.mBottomView);
        }
        DMBrandDetailPage.this.hideLottieAnimationView(false);
      }
      
      @Override
      public void onLoading()
      {
        // Marks the request in flight and shows the load-more footer; removing both footers first
        // keeps only one footer attached.
        DMBrandDetailPage.this.isLoading = true;
        DMBrandDetailPage.this.mZoomListView.removeFooterViews(DMBrandDetailPage.this.mLoadMoreView, DMBrandDetailPage.this.mBottomView);
        DMBrandDetailPage.this.mZoomListView.setFooterView(DMBrandDetailPage.this.mLoadMoreView);
      }
      
      @Override
      public void onSuccess(Object result)
      {
        onCmsLoaded((HomePagePo)result);
      }
    });
  }
  
  /**
   * On KitKat and later the status bar height is added, giving a placeholder of that height, a
   * 50dp-plus-status-bar white bar, and the animation pushed below the status bar. On older
   * versions the extra height is 0.
   */
  private void setActionBarHeight()
  {
    int i = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      i = AndroidUtil.getStatusBarHeight(getContext());
    }
    LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.mActionBarPlaceView.getLayoutParams();
    localLayoutParams.height = i;
    this.mActionBarPlaceView.setLayoutParams(localLayoutParams);
    FrameLayout.LayoutParams localLayoutParams1 = (FrameLayout.LayoutParams)this.mAnimatorCustomActionBar.getLayoutParams();
    localLayoutParams1.height = (AndroidUtil.dp2px(getContext(), 50) + i);
    this.mAnimatorCustomActionBar.setLayoutParams(localLayoutParams1);
    localLayoutParams1 = (FrameLayout.LayoutParams)this.mLottieAnimationView.getLayoutParams();
    localLayoutParams1.topMargin = i;
    this.mLottieAnimationView.setLayoutParams(localLayoutParams1);
  }
  
  /**
   * Hides the list and shows the empty view before the switch, so every case starts from that
   * state; only LOAD_SUCCESS reverses it.
   */
  private void setEmptyViewState(EmptyStatus status)
  {
    this.mZoomListView.setVisibility(View.GONE);
    this.mEmptyView.setVisibility(View.VISIBLE);
    switch (status)
    {
    case LOADING: 
      this.mEmptyView.showProgress();
      return;
    case LOAD_SUCCESS: 
      this.mEmptyView.setVisibility(View.GONE);
      this.mZoomListView.setVisibility(View.VISIBLE);
      showActionBarMenu();
      return;
    // Shows the network error view with a retry button and keeps only the back button in the
    // action bar, so the user can leave.
    case LOAD_FAILED: 
      this.mCustomActionBarBack.setVisibility(View.VISIBLE);
      this.mCustomActionBarShopcart.setVisibility(View.GONE);
      this.mListAdapter.clearItems();
      this.mEmptyView.hideProgress();
      this.mEmptyView.setImage(R.drawable.framework_empty_network_error);
      this.mEmptyView.getSubContentView().setVisibility(View.GONE);
      this.mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
      this.mEmptyView.setButtonVisible(View.VISIBLE);
      this.mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
      this.mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener()
      {
        // Retry resets paging and the SKU flag, then restarts with the brand request rather than
        // the CMS request, since the brand data may never have arrived.
        @Override
        public void onClick(View view)
        {
          NBSActionInstrumentation.onClickEventEnter(view, this);
          DMBrandDetailPage.this.mHasMore = false;
          DMBrandDetailPage.this.hasAddBrandSKu = false;
          DMBrandDetailPage.this.mCurrentPage = 0;
          DMBrandDetailPage.this.loadBrandData();
          NBSActionInstrumentation.onClickEventExit();
        }
      });
      return;
    // No retry button here; the view shows a fixed message with the cart hidden.
    case EMPTY: 
      this.mCustomActionBarBack.setVisibility(View.VISIBLE);
      this.mCustomActionBarShopcart.setVisibility(View.GONE);
      this.mListAdapter.clearItems();
      this.mEmptyView.hideProgress();
      this.mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
      this.mEmptyView.hideProgress();
      this.mEmptyView.setButtonVisible(View.GONE);
      this.mEmptyView.setContent("暂无品牌数据");
      this.mEmptyView.setSubContent("");
      return;
    default: 
      return;
    }
  }
  
  /**
   * Runs only after the brief text view has been laid out, since its measured height is part of
   * every value. With coupons the list header is brief height + headerBgImageHeight + 184dp, the
   * card is brief height + 230dp and the shadow is the header height minus 128dp. Without coupons
   * 80dp and 126dp replace 184dp and 230dp.
   */
  private void setHeaderViewHeight()
  {
    int i = AndroidUtil.getScreenWidth(getContext());
    List<CouponInfo> localList = this.mBrandInfoSku.brandInfoResponseVo.brandCouponList;
    boolean bool = (localList != null) && (localList.size() > 0);
    int j = AndroidUtil.dp2px(getContext(), bool ? 184 : 80);
    int k = this.mBrandBriefView.getHeight() + this.headerBgImageHeight + j;
    this.mZoomListView.setHeaderViewSize(i, k);
    FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.mBrandHeaderView.getLayoutParams();
    localLayoutParams.height = (this.mBrandBriefView.getHeight() + AndroidUtil.dp2px(getContext(), bool ? 230 : 126));
    this.mBrandHeaderView.setLayoutParams(localLayoutParams);
    localLayoutParams = (FrameLayout.LayoutParams)this.mShadowView.getLayoutParams();
    localLayoutParams.height = (k - AndroidUtil.dp2px(getContext(), 128));
    this.mShadowView.setLayoutParams(localLayoutParams);
  }
  
  /**
   * Keeps the bitmap for recycling in onPageDestroy, then fills the header card and looks up its
   * brief text view.
   */
  private void setZoomHeaderViewAndActionBarBg(Bitmap bitmap)
  {
    this.headerBitmap = bitmap;
    this.mZoomHeaderView.setImageBitmap(bitmap);
    this.mBrandHeaderView.setData(this.mBrandInfoSku.brandInfoResponseVo);
    this.mBrandBriefView = this.mBrandHeaderView.getBrandBriefView();
    final ViewTreeObserver localViewTreeObserver = this.mBrandBriefView.getViewTreeObserver();
    localViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        // The listener removes itself on the first layout pass, so the header is sized once from
        // the measured brief height; the observer is checked first because a dead observer throws
        // when used.
        if (localViewTreeObserver.isAlive())
        {
          localViewTreeObserver.removeOnGlobalLayoutListener(this);
          DMBrandDetailPage.this.setHeaderViewHeight();
        }
      }
    });
    // Expanding or collapsing the brief text changes its height, so the header, card and shadow
    // are resized each time.
    this.mBrandBriefView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener()
    {
      @Override
      public void onExpandStateChanged(TextView textView, boolean isExpanded)
      {
        DMBrandDetailPage.this.setHeaderViewHeight();
      }
    });
  }
  
  /**
   * Restores the action bar after a successful load; the empty and error states hide the cart. The
   * title starts blank and changeActionBarAlpha fills it in.
   */
  private void showActionBarMenu()
  {
    this.mCustomActionBarBack.setVisibility(View.VISIBLE);
    this.mCustomActionBarTitle.setVisibility(View.VISIBLE);
    this.mCustomActionBarTitle.setText("");
    this.mCustomActionBarShopcart.setVisibility(View.VISIBLE);
    updateCartCount();
  }
  
  /**
   * The isAnimating check keeps repeated scroll callbacks during one pull from restarting the
   * animation. The composition is read from a bundled zip on the calling thread on each start. If
   * loading fails the view is made visible but nothing plays.
   */
  private void showLottieAnimationView()
  {
    if ((this.mLottieAnimationView != null) && (!this.mLottieAnimationView.isAnimating()))
    {
      this.mLottieAnimationView.setVisibility(View.VISIBLE);
      LottieResult<LottieComposition> localLottieResult = LottieUtils.getZipStreamResultSync(getContext(), "lottie/loading/white.zip");
      if ((localLottieResult != null) && (localLottieResult.getValue() != null))
      {
        this.mLottieAnimationView.setComposition(localLottieResult.getValue());
        // A repeat count of -1 loops the animation until hideLottieAnimationView cancels it.
        this.mLottieAnimationView.setRepeatCount(-1);
        this.mLottieAnimationView.playAnimation();
      }
    }
  }
  
  /**
   * A count of 0 hides the badge; 1 to 99 shows the number, so 42 shows "42". Any other value
   * shows "99+", so 150 shows "99+".
   */
  private void updateCartCount()
  {
    int i = CartManager.getInstance(getContext()).getWareCount();
    if (i == 0)
    {
      this.mCustomActionBarShopcartCount.setVisibility(View.GONE);
      return;
    }
    this.mCustomActionBarShopcartCount.setVisibility(View.VISIBLE);
    if ((i > 0) && (i < 100))
    {
      this.mCustomActionBarShopcartCount.setText(String.format("%1$s", new Object[] { Integer.valueOf(i) }));
      return;
    }
    this.mCustomActionBarShopcartCount.setText(String.format("%1$s+", new Object[] { "99" }));
  }
  
  /**
   * Asks the server for the current upvote counts of one content key, then patches the matching
   * sub items held by the adapter instead of reloading the page.
   */
  private void updateUpvoteCount(final String key)
  {
    MemberCountParam localMemberCountParam = new MemberCountParam(key);
    RequestManager.getInstance().post(ApiConfig.MemberUrls.praiseUrl, localMemberCountParam.toJsonString(), UpvoteCountPo.class, new RequestListener()
    {
      @Override
      public void onError(String errorCode, String errorMsg)
      {
        DMBrandDetailPage.this.showAlertToast(errorMsg);
      }
      
      @Override
      public void onLoading() {}
      
      @Override
      public void onSuccess(Object result)
      {
        onUpvoteCountLoaded((UpvoteCountPo)result);
      }
      
      public void onUpvoteCountLoaded(UpvoteCountPo upvoteCountPo)
      {
        // A response without a praise count changes nothing.
        if ((upvoteCountPo == null) || (TextUtils.isEmpty(upvoteCountPo.praiseCount))) {
          return;
        }
        List<IndexConfigPo> localList = DMBrandDetailPage.this.mListAdapter.getConfigList();
        if ((localList == null) || (localList.size() <= 0)) {
          return;
        }
        for (IndexConfigPo localIndexConfigPo : localList)
        {
          // Only blocks of types 52, 53, 54 and 72 carry upvotable sub items; others are skipped.
          if ((localIndexConfigPo.type != 52) && (localIndexConfigPo.type != 53) && (localIndexConfigPo.type != 54) && (localIndexConfigPo.type != 72)) {
            continue;
          }
          for (IndexConfigPo localIndexConfigPo1 : localIndexConfigPo.subConfigList)
          {
            if (key.equals(localIndexConfigPo1.key))
            {
              localIndexConfigPo1.upvoteCount = upvoteCountPo.praiseCount;
              localIndexConfigPo1.curUserUpvoteCount = upvoteCountPo.curUserPraiseCount;
              // If more than 1000 ms have passed since the stored time, the list refreshes at
              // once. Otherwise the refresh is posted to the UI thread, delayed by the time
              // remaining up to 1000 ms; 300 ms elapsed posts it 700 ms later.
              if (System.currentTimeMillis() - PriberixPrefs.getTimeMillis() > 1000L)
              {
                DMBrandDetailPage.this.mListAdapter.notifyDataSetChanged();
                // The break leaves only the inner loop, so a key repeated in another block is
                // updated there as well, each time with its own refresh.
                break;
              }
              long l = 1000L - (System.currentTimeMillis() - PriberixPrefs.getTimeMillis());
              ThreadUtils.postOnUIThread(new Runnable()
              {
                @Override
                public void run()
                {
                  DMBrandDetailPage.this.mListAdapter.notifyDataSetChanged();
                }
              }, l);
              break;
            }
          }
        }
      }
    });
  }
  
  @Override
  public View getActionBarView()
  {
    return this.mCustomActionBar;
  }
  
  /**
   * Returns the three views held by HomePageGotoManager under the keys "image", "title" and
   * "price", taken from its middle, top and bottom views.
   */
  @Override
  public Map<String, Object> magicMoveSet()
  {
    HashMap<String, Object> localHashMap = new HashMap<>();
    localHashMap.put("image", HomePageGotoManager.getInstance().getMiddleView());
    localHashMap.put("title", HomePageGotoManager.getInstance().getTopView());
    localHashMap.put("price", HomePageGotoManager.getInstance().getBottomView());
    return localHashMap;
  }
  
  public void onClickBack()
  {
    backward();
  }
  
  public void onClickShopcart()
  {
    getNavigator().forward("app://DMShopcartPage");
  }
  
  public void onEventMainThread(BaseEvent event)
  {
    // Cart badges update only for add events, also while the page is hidden.
    if (((event instanceof CartUpdateEvent)) && (((CartUpdateEvent)event).type == CartUpdateEvent.TYPE_ADD)) {
      updateCartCount();
    }
  }
  
  /**
   * Only successful follow changes reach the header, which gets the event's brand id along with
   * the follow data.
   */
  public void onEventMainThread(BrandFollowEvent event)
  {
    if (event.isSuccess) {
      this.mBrandHeaderView.updateFollow(event.brandHouseId, event.brandFollowVo);
    }
  }
  
  /**
   * Upvote refreshes are skipped while the page is hidden.
   */
  public void onEventMainThread(RefreshHomeAdapterEvent event)
  {
    if ((this.isPageFront) && (event.isRefrshPraise)) {
      updateUpvoteCount(event.key);
    }
  }
  
  /**
   * Undoes onPageInit in reverse: leaves the event bus, resets the play counter it had set to
   * brandHouseId, and clears the cart view used as the animation target. Then recycles the zoom
   * view's bitmap and the stored header bitmap.
   */
  @Override
  public void onPageDestroy()
  {
    super.onPageDestroy();
    EventBus.getDefault().unregister(this);
    VideoCacheManager.getInstance().playCount = 0;
    Main.getInstance().setTargetAnimView(null);
    this.mZoomHeaderView.recycleBitmap();
    if ((this.headerBitmap != null) && (!this.headerBitmap.isRecycled())) {
      this.headerBitmap.recycle();
    }
  }
  
  @Override
  public void onPageDidHidden()
  {
    super.onPageDidHidden();
    this.isPageFront = false;
  }
  
  /**
   * Each show tracks the page type, stops automatic scrolling on the list and restores the saved
   * position. The brand request is sent only while no CMS page is stored, which covers the first
   * show and an earlier failed load.
   */
  @Override
  public void onPageDidShown()
  {
    super.onPageDidShown();
    new BrandTracker(getContext(), this).trackBrandTypeView(String.valueOf(this.pageType));
    ViewUtil.requestDisallowAutoScroll(this.mZoomListView);
    this.mZoomListView.setSelectionFromTop(this.mFirstItem, this.mFirstItemTop);
    this.isPageFront = true;
    if (this.mCurrentPage == 0) {
      loadBrandData();
    }
  }
  
  /**
   * Sets up layout and state that the show, scroll and pull listeners rely on. Registers for bus
   * events, marks the cart icon as the animation target and builds requestUrl from the CMS base,
   * the store's vender and store ids and brandHouseId.
   */
  @Override
  public void onPageInit()
  {
    super.onPageInit();
    EventBus.getDefault().register(this);
    Main.getInstance().setTargetAnimView(this.mCustomActionBarShopcart);
    VideoCacheManager.getInstance().playCount = this.brandHouseId;
    setActionBarHeight();
    this.requestUrl = (Api.URLS.URL_CMS + "/web/brandjson/" + StoreManager.getInstance().getVenderId() + "/" + StoreManager.getInstance().getStoreId() + "/" + this.brandHouseId);
    this.triggerTranslationY = AndroidUtil.dp2px(getContext(), 50);
    int i = AndroidUtil.getScreenWidth(getContext());
    this.headerBgImageHeight = ScreenDimens.getInstance().scaleByRatio(375, 150, i);
    // The list starts INVISIBLE so it keeps its layout. Zoom stays off until data arrives, and
    // the 380dp header size holds only until setHeaderViewHeight runs.
    this.mZoomListView.setVisibility(View.INVISIBLE);
    this.mHeaderView = ((FrameLayout)this.mZoomListView.getHeaderView());
    this.mBrandHeaderView = ((BrandDetailHeaderView)this.mHeaderView.findViewById(R.id.header_brand_detail));
    // The zoom view gets the same image height as changeActionBarAlpha uses as its switch point,
    // so the bar turns opaque as the image scrolls away.
    this.mZoomHeaderView = new ZoomHeaderView(getContext());
    this.mZoomHeaderView.setImageHeight(this.headerBgImageHeight);
    this.mZoomListView.setZoomView(this.mZoomHeaderView);
    initShadowView();
    this.mLoadMoreView = new CommonListLoadMoreView(getContext());
    this.mBottomView = new CommonListBottomView(getContext());
    this.mZoomListView.setParallax(false);
    this.mZoomListView.setZoomEnabled(false);
    this.mZoomListView.setHeaderViewSize(i, AndroidUtil.dp2px(getContext(), 380));
    this.mListAdapter = new HomePageListAdapter(getContext());
    this.mZoomListView.setAdapter(this.mListAdapter);
    // Pull callbacks: onPullZoom is empty, and the refresh is started from onPullRelease using the
    // distance recorded in onZoomScrolled.
    this.mZoomListView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener()
    {
      @Override
      public void onPullZoom(int state) {}
      
      @Override
      public void onPullRelease()
      {
        // A pull farther than 50dp resets paging and the SKU flag and reloads page 1 after 400 ms;
        // the animation keeps running until the CMS response hides it. A shorter pull only hides
        // the animation after the same 400 ms.
        if (DMBrandDetailPage.this.pullMaxTranslationY > DMBrandDetailPage.this.triggerTranslationY)
        {
          DMBrandDetailPage.this.mCurrentPage = 0;
          DMBrandDetailPage.this.hasAddBrandSKu = false;
          DMBrandDetailPage.this.pullMaxTranslationY = 0;
          DMBrandDetailPage.this.postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              DMBrandDetailPage.this.loadCmsData(1);
            }
          }, 400L);
          return;
        }
        DMBrandDetailPage.this.hideLottieAnimationView(true);
      }
    });
    this.mZoomListView.setOnScrollListener(new PullToZoomListView.ZoomScrollListener()
    {
      @Override
      public void onListScrollStateChanged(AbsListView view, int scrollState)
      {
        // The position saved here when the list comes to rest is restored in onPageDidShown,
        // and the next page is requested only when the list sits at the bottom and hasMore is set.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
          DMBrandDetailPage.this.mFirstItem = view.getFirstVisiblePosition();
          if (view.getChildAt(0) != null) {
            DMBrandDetailPage.this.mFirstItemTop = view.getChildAt(0).getTop();
          }
          DMBrandDetailPage.this.mListAdapter.onShow();
          if ((DMBrandDetailPage.this.mZoomListView.isAtBottom()) && (DMBrandDetailPage.this.mHasMore)) {
            DMBrandDetailPage.this.loadCmsData(DMBrandDetailPage.this.mCurrentPage + 1);
          }
        }
        else
        {
          DMBrandDetailPage.this.mListAdapter.onHide();
        }
      }
      
      // A zero offset is the resting position: the white bar is hidden and light status bar text
      // restored. A negative offset means the header is being pulled down; a positive one means
      // the list has scrolled up.
      @Override
      public void onZoomScrolled(float offset)
      {
        if (offset == 0.0F)
        {
          DMBrandDetailPage.this.mAnimatorCustomActionBar.setVisibility(View.GONE);
          DMBrandDetailPage.this.setStatusBarDarkFont(false);
        }
        else if (offset < 0.0F)
        {
          DMBrandDetailPage.this.mZoomHeaderView.setPullToDown(true);
          float f = Math.abs(offset);
          if (f > DMBrandDetailPage.this.triggerTranslationY) {
            DMBrandDetailPage.this.showLottieAnimationView();
          }
          if (f > DMBrandDetailPage.this.pullMaxTranslationY) {
            DMBrandDetailPage.this.pullMaxTranslationY = f;
          }
          // The card and its shadow move at 0.4 of the pull distance, so a 100 px pull shifts them
          // 40 px while the image zooms.
          DMBrandDetailPage.this.mShadowView.setTranslationY(Math.abs(offset) * 0.4F);
          DMBrandDetailPage.this.mBrandHeaderView.setTranslationY(Math.abs(offset) * 0.4F);
        }
        else if (offset > 0.0F)
        {
          DMBrandDetailPage.this.changeActionBarAlpha(offset);
        }
      }
    });
  }
}
