/*
 * Runs a product-detail page: it loads one ware's data over the network, renders it, and handles
 * cart, favorite, share, arrival-reminder and recommendation actions. refreshData posts the
 * base-info request, and its success handler chains the extend-info and brand-info requests. Their
 * results fill the banner (images plus at most one video), the base-info, extend and comment
 * views, the description images, videos and spec rows, the coupon list, the recipes and the
 * recommendations. Scroll position drives the navigation-bar fade, banner auto-scroll and pausing
 * or releasing description videos through LeftVideoRange offsets measured after layout. EventBus
 * events keep cart counts, spec switches and brand follows in sync, and popups on the mRlFront
 * layer pause the banner while shown.
 */
package com.wm.priberix.waredetail.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.event.LoginActionEvent;
import com.priberix.framework.module.event.NetWorkChangedEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.share.ShareBusiness;
import com.priberix.framework.share.ShareInfoBean;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.framework.views.BasePopupView;
import com.priberix.framework.views.EmptyView;
import com.priberix.framework.views.GradientButton;
import com.priberix.gacommon.base.GAStringUtils;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wm.priberix.R;
import com.wm.priberix.business.address.AddrManager;
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise;
import com.wm.priberix.waredetailapi.page.PicViewPager;
import com.wm.priberix.waredetail.recipe.RecipeAdapter;
import com.wm.priberix.waredetailapi.specification.SpecificationValue;
import com.wm.priberix.waredetailapi.extendinfo.WareBatchInfo;
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO;
import com.wm.priberix.waredetailapi.extendinfo.WareCoupCouponVO;
import com.wm.priberix.waredetailapi.extendinfo.WareCouponInfoVO;
import com.wm.priberix.waredetailapi.extendinfo.WareCouponListBean;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.waredetailapi.extendinfo.WareDetailExtendBean;
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeBean;
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeItemBean;
import com.wm.priberix.waredetailapi.baseinfo.WareImgVO;
import com.wm.priberix.waredetailapi.billboard.WareMarketingTopWareVO;
import com.wm.priberix.business.dto.bean.AddrBean;
import com.wm.priberix.business.dto.brand.BrandWaredetailInfo;
import com.wm.priberix.business.dto.cart.RespCart;
import com.wm.priberix.business.event.BrandFollowEvent;
import com.wm.priberix.business.event.CartCountEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.CollectionUpdateEvent;
import com.wm.priberix.business.event.WareCopyShareClickEvent;
import com.wm.priberix.business.event.WarePackageClickEvent;
import com.wm.priberix.business.event.WareSpecSelectEvent;
import com.wm.priberix.business.favor.FavorManager;
import com.wm.priberix.business.tracking.WareDetailTracker;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.ApiPaths;
import com.wm.priberix.business.http.param.IngredientsModel;
import com.wm.priberix.util.http.param.ProductDetailParams;
import com.wm.priberix.business.util.FontManager;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.util.NotificationUtil2;
import com.wm.priberix.business.util.image.ImageLoader;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.pages.category.adapter.WareBannerPagerAdapter;
import com.wm.priberix.pages.home.storeaddr.manager.StoreAddressManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.priberix.framework.views.DMLottieAnimationForZipView;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.views.cart.CartDropAnimation;
import com.wm.priberix.views.categorypage.home.WareCountView;
import com.wm.priberix.views.categorypage.waredetail.NumberIndicator;
import com.wm.priberix.waredetail.top.WareDetailBannerTagView;
import com.wm.priberix.waredetail.top.WareDetailBannerView;
import com.wm.priberix.views.categorypage.waredetail.WareDetailBaseInfoView;
import com.wm.priberix.views.categorypage.waredetail.WareDetailCommentView;
import com.wm.priberix.waredetail.page.WareDetailCouponPopupView;
import com.wm.priberix.views.categorypage.waredetail.WareDetailExtendView;
import com.wm.priberix.waredetail.page.WareDetailLargeImage;
import com.wm.priberix.waredetail.top.WareDetailMarketTopItemView;
import com.wm.priberix.waredetail.top.WareDetailMarketTopPopupView;
import com.wm.priberix.waredetail.extendinfo.WareDetailPromotionPopupView;
import com.wm.priberix.waredetail.recommand.WareDetailRecommendCellView;
import com.wm.priberix.waredetail.recommand.WareDetailRecommendView;
import com.wm.priberix.views.common.LoadMoreScrollView;
import com.wm.priberix.views.common.photoview.ImageDetailWatcher;
import com.wm.priberix.views.media.base.NCNativeVideoPlayer;
import com.wm.priberix.views.media.base.NCVideoPlayerController;
import com.wm.priberix.views.media.base.VideoPlaybackManager;
import com.wm.priberix.views.media.ware.WareBannerVideoPlayer;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.WareRefreshHeader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WareDetailPage extends BasePage implements View.OnClickListener {
    /**
     * Query key for the entry action type that fowardIn writes into the deep link next to the sku
     * and wareId keys.
     */
    public static final String IN_ACTION_TYPE = "IN_ACTION_TYPE";//进入类型
    public static final int REQ_LOGIN_FOR_ADD_FAV = 1001;
    /**
     * SKUID
     */
    private static final String SKU_ID = "sku";
    /**
     * 标识wareId
     */
    private static final String WARE_ID = "wareId";
    private static final String TAG = WareDetailPage.class.getSimpleName();

    Context ctx;
    /**
     * Current sku. It is replaced by updateBaseUI with the sku the server returns and by
     * WareSpecSelectEvent on a spec switch. A failed spec-switch request restores it from
     * mWareDetailBean.
     */
    String sku;//商品sku
    //商品名
    private String title;
    /**
     * priceDisplay, title and price are read by onPageWillForwardToMe and handed to the base-info
     * view, so a name and price show before any response arrives.
     */
    private String priceDisplay;
    private long price;
    //商品详情Bean
    private WareDetailBean mWareDetailBean;
    /**
     * Latest extend-info response. showMarketTopViewPopup dereferences its marketingTopVO, so that
     * popup depends on updateExtendUI having stored a non-null bean first.
     */
    private WareDetailExtendBean mWareDetailExtendBean;
    //更多惊喜List
    private ArrayList<MoreSurprise> mSupriArrayList;
    private ArrayList<WareImgVO> mWareImgList;
    private RespCart mCartInfo;
    /**
     * True when the cart quantity for this store and sku is zero or less. updatePageStatus passes
     * it to doifCartCountEmpty to choose between the count view and the add button.
     */
    private boolean isCartEmpty;
    /**
     * Computed in updateBaseUI from descImgListNew and read by fillDetailImgAndSpec to hide the
     * description-image section.
     */
    private boolean isImgListEmpty;
    /**
     * Computed in updateBaseUI from introduceList and read by fillDetailImgAndSpec to hide the
     * spec table.
     */
    private boolean isintroduceListEmpty;

    //绑定视图
    private CommonSmartRefreshLayout wareRefreshLayout;
    private ImageView ivStoreImg;
    private LinearLayout llSupriLayout;
    private LinearLayout llDescImg;
    private LinearLayout bottomWareSpecLayout;
    private View llDescImgLayout;
    private View rlDescImgLayoutTitle;
    private View mRootScrollContent;
    private WareBannerPagerAdapter wareImageAdapter;
    private RelativeLayout mRlFront;
    private ImageView ivBack;
    private ImageView ivFavor;
    private ImageView ivShare;
    private String mWareId;
    private RelativeLayout wareCartLayout;
    private RelativeLayout shopCartLlPop;
    private TextView navPrice;
    TextView    arrivalNotice;
    private View mNoticeLayout;
    private TextView mNoticeStoreTV;
    /**
     * Height given to each description video: screen width times 9/16. For example, a 1080-pixel
     * screen gives 607.5, cast to 607 where used.
     */
    private float detailVideoHeight;
    private TextView cartRedPoint;
    private RelativeLayout cartContainer;
    private CartLogoView cartLogoView;
    private Intent mIntent;
    private View navigationBar;
    private View navigationBarLine;
    private View ivScrollTop;
    private View navHolder;
    private NetImageView navImg;
    private LoadMoreScrollView wareScrollView;
    /**
     * Scroll anchor derived in getImageStartPos from the description section's top. Ranges with
     * anchorType 0 start from it.
     */
    private int leftImageTop;
    /**
     * Scroll anchor derived from the description image list's top. Ranges with anchorType 1, which
     * every video added here uses, start from it.
     */
    private int leftImageTop1;
    private GradientButton tvAddCart;
    private RelativeLayout wareServiceLayout;
    private RelativeLayout shopCartLayout;
    private WareDetailCommentView mCommentView;
    private WareDetailBaseInfoView mBaseInfoView;
    private WareDetailExtendView mExtendView;
    private WareDetailCouponPopupView mCouponPopupView;

    private TextView tvStoreName;
    private EmptyView mEmptyView;
    private WareDetailRecommendView recommandView;
    private ImageDetailWatcher vImageWatcher;
    private boolean isFav;
    private String brandId;
    private String opertaion;
    private long startTime;

    /**
     * 各自的viewpager高度
     **/
    private int viewpagerHeight;
    /**
     * Pull-down header whose empty flag, set by updateExtendUI, decides whether a pull opens the
     * marketing-top popup.
     */
    private WareRefreshHeader wareRefreshHeader;
    private View magicImage;
    private View magicTitle;
    private View magicPrice;
    private View magicMoveImage;
    /**
     * Preview image URL. When non-empty, showImagePre draws a square preview, initData skips the
     * loading dialog, and onBackward goes back with the magicmove animation.
     */
    private String magicImageUrl;
    /**
     * Comma-separated corner-tag URLs that getTagsList splits for the preview image.
     */
    private String magicTagUrls;
    private PicViewPager wareImageViewPager;
    private NumberIndicator numIndicator;
    private WareDetailBannerTagView bannerTagView;
    private View wareImageMagicHolder;
    private ViewGroup wareImagePre;
    private DMLottieAnimationForZipView lottieFavView;
    private DMLottieAnimationForZipView lottieGuideArrowView;
    private WareDetailPromotionPopupView mPromotionPopupView;
    private Animator cartAnimator;
    private WareDetailMarketTopPopupView mMarketTopPopupView;
    /**
     * Interval value handed to the banner pager's startAutoScroll.
     */
    private final int AUTO_SCROLL_DERATION = 4000;
    private String stPageName = "";
    private String stPageType = "";
    private String actId = "";
    /**
     * One entry per description video. updateBaseUI clears it, fillLargeWareImageBottom adds
     * entries, getVideoStartPos fills their offsets, and the scroll listener reads them.
     */
    private List<LeftVideoRange> leftVideoViewList = new ArrayList<>();
    /**
     * True while the scroll position is within the banner height. playBannerWhenShow resumes the
     * banner only while it holds.
     */
    private boolean bannerShow = true;
    /**
     * Mixed list handed to the coupon popup. An Integer 2 precedes usable-coupon beans and an
     * Integer 0 precedes batch beans, as built by fillCouponInfo.
     */
    private List<Object> couponInfoList = new ArrayList<>();
    /**
     * Large-image views that received a bitmap. resetLargeImage recycles and clears them.
     */
    private List<WareDetailLargeImage> largeImageViewCache = new ArrayList<>();
    private RecipeAdapter recipeAdapter;
    /**
     * Store name for this page, replaced by a non-empty storeName from wareBizDisplay.
     */
    private String pageVenderName = "店铺";
    private LinearLayout recipeLayout;
    private RecyclerView rvRecipe;
    /**
     * Comma-joined recipe cook ids, added to the product-detail impression when non-null.
     */
    private StringBuffer cookIdList;
    private List recipeList = new ArrayList();
    private LinearLayout moreRecipeList;
    /**
     * Once set, nothing in this class clears it, so the detail impression is sent at most once per
     * page instance.
     */
    private boolean isWareDetailShown = false;
    /**
     * These three flags are set and cleared by each popup's LifeListener. While any is true,
     * playBannerWhenShow neither resumes the video nor restarts auto-scroll.
     */
    private boolean isPromotionPopupShow;
    private boolean isMarketTopPopupShow;
    private boolean isCouponViewPopupShow;
    private WareBannerVideoPlayer wareBannerVideoPlayer;
    /**
     * Last page chosen in the big-picture viewer. onBackward reselects it in the banner when the
     * viewer closes.
     */
    private int currentBannerPosition;
    /**
     * Coupon data from the extend response, flattened by fillCouponInfo into couponInfoList.
     */
    private WareCouponInfoVO wareCouponInfoVO;
    private String noticeStoreName;
    /**
     * Arrival-reminder state as used by setArrivalStatus: 0 means not subscribed and 1 means
     * subscribed. It is overwritten from each base response and by subscribe callbacks.
     */
    Integer subscribeStatus = 0;

    public WareDetailPage(Context context) {
        super(context);
    }

    public static void fowardIn(GANavigator navigator, String wareId, String sku, int actionType, String pageStoreId, String stPageName, String stPageType, String pageVenderId, String tpc) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("app://DMWareDetailPage").append("?")
                .append(SKU_ID).append("=").append(sku)
                .append("&")
                .append(WARE_ID).append("=").append(wareId)
                .append("&")
                .append(IN_ACTION_TYPE).append("=").append(actionType)
                .append("&&pageStoreId")
                .append("=").append(pageStoreId)
                .append("&tpc")
                .append("=").append(tpc)
                .append("&pageVenderId")
                .append("=").append(pageVenderId)
                .append("&stPageName")
                .append("=").append(stPageName)
                .append("&stPageType")
                .append("=").append(stPageType);
        String url = urlBuilder.toString();
        Log.d("ware_detail_page_url", url);
        navigator.forward(url);
    }

    /**
     * ctx is assigned before initView because initView's pager sizing and the listeners it
     * installs read ctx.
     */
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        ctx = getContext();
        initView();
    }

    public void onPageInit() {
        super.onPageInit();
        // Registers the onEventMainThread handlers below. onPageDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    /**
     * Each forward to this page loads the data through initData.
     */
    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        initData();
    }

    /**
     * Resumes the banner when the page comes back into view, under the conditions checked in
     * playBannerWhenShow.
     */
    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        playBannerWhenShow();
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        pauseBannerWhenHide();
    }

    /**
     * Pauses the banner video only if it is playing, and stops auto-scroll in every case. The
     * page-hidden and pause callbacks and every popup's onShow call it.
     */
    private void pauseBannerWhenHide() {
        if (wareBannerVideoPlayer != null && wareBannerVideoPlayer.isPlaying()) {
            wareBannerVideoPlayer.pause();
        }
        stopAutoScroll();
    }

    /**
     * Restarts the banner video only when it was paused by the system rather than the user, is not
     * full-screen, the banner is scrolled into view and no popup is open. Auto-scroll restarts
     * under the same page and popup conditions, but shouleAutoScroll still has the final say.
     */
    private void playBannerWhenShow() {
        if (wareBannerVideoPlayer != null && bannerShow && wareBannerVideoPlayer.isPaused() && !wareBannerVideoPlayer.isPausedByUser() && !wareBannerVideoPlayer.isFullScreen()
                && !isCouponViewPopupShow && !isMarketTopPopupShow && !isPromotionPopupShow) {
            wareBannerVideoPlayer.restart();
            wareBannerVideoPlayer.updateNetworkState();
        }
        if (bannerShow && !isCouponViewPopupShow && !isMarketTopPopupShow && !isPromotionPopupShow) {
            startAutoScrollIfNeed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both a resume and a page show resume the banner. The keyboard is hidden first, after a
        // short delay.
        hideSoftkeyBoard();
        playBannerWhenShow();
    }

    /**
     * Splits magicTagUrls on commas. For example, "a,b," gives [a, b] because split drops trailing
     * empty strings, and an empty or null value gives null. Each call builds a fresh list.
     */
    private List<String> getTagsList() {
        DMLog.d("magicTagsUrl=" + magicTagUrls);
        if (!TextUtils.isEmpty(magicTagUrls)) {
            List<String> list = new ArrayList<>();
            try {
                String[] urls = magicTagUrls.split(",");
                for (String url : urls) {
                    list.add(url);
                }
                return list;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // With a preview image, the square preview is drawn at once so the transition has a target
        // before the base response arrives.
        if (!TextUtils.isEmpty(magicImageUrl)) {
            showImagePre();
        }
        // Points the magic-move sources at this page's banner holder, name and price views so
        // magicMoveSet returns them for the entering transition.
        magicImage = wareImageMagicHolder;
        magicTitle = mBaseInfoView.getNameView();
        magicPrice = mBaseInfoView.getPriceView();
        mBaseInfoView.setData(this, pageStoreId, pageVenderId, sku, title, price, priceDisplay);
    }

    /**
     * 展示超出配送范围的提示文字控件
     */
    private void showNoticeView(String notice) {
        // An empty or null notice hides the layout, so a later response without a notice clears an
        // earlier one.
        if (!GAStringUtils.isEmpty(notice)) {
            mNoticeLayout.setVisibility(VISIBLE);
            mNoticeStoreTV.setText(notice);
        } else {
            mNoticeLayout.setVisibility(GONE);
        }
    }

    /**
     * Builds a one-item banner from magicImageUrl and, on top of it, a square preview view in
     * wareImagePre. fillBannerImages hides the preview once the real image list arrives.
     */
    private void showImagePre() {
        ArrayList<WareImgVO> tmp = new ArrayList<>();
        tmp.add(new WareImgVO(1, null, magicImageUrl));
        wareImageAdapter.setImageParam(magicImageUrl);
        wareImageAdapter.setImages(tmp, getTagsList());
        wareImageViewPager.setAdapter(wareImageAdapter);

        // Each call adds another banner view to wareImagePre, and nothing here removes the
        // previous one.
        WareDetailBannerView bannerView = new WareDetailBannerView(getContext());
        TagsImageView mgeView = bannerView.getTagsImageView();
        mgeView.setImageUrl(magicImageUrl, magicImageUrl, 0, 0);
        mgeView.setImageTags(getTagsList());
        wareImagePre.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int width = AndroidUtil.getScreenWidth(ctx);
        ViewGroup.LayoutParams params = wareImagePre.getLayoutParams();
        // The height equals the screen width, matching the square pager size set in initView.
        params.height = width;
        wareImagePre.setLayoutParams(params);
    }

    @Override
    public void onPageWillBackwardFromMe() {
        super.onPageWillBackwardFromMe();
        // Resets the magic-move sources to this page's own views, undoing any assignment made when
        // a recommendation or top-list cell was tapped.
        magicImage = wareImageMagicHolder;
        magicTitle = mBaseInfoView.getNameView();
        magicPrice = mBaseInfoView.getPriceView();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseBannerWhenHide();
    }

    /**
     * Returns a fresh map under the keys image, title and price. Entries are null until
     * onPageWillForwardToMe or onPageWillBackwardFromMe has set the views.
     */
    @Override
    public Map<String, Object> magicMoveSet() {
        HashMap<String, Object> ret = new HashMap<>();
        ret.put("image", magicImage);
        ret.put("title", magicTitle);
        ret.put("price", magicPrice);
        return ret;
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Unregistering first stops cart and spec events from reaching a destroyed page. Clearing
        // mHandler drops any autoResume runnables posted by the scroll listener.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        resetLargeImage();
    }

    /**
     * Releases large images in the shared ImageLoader, then recycles each cached view and empties
     * the cache. It runs on destroy and on a spec switch, before the description images are
     * rebuilt.
     */
    private void resetLargeImage() {
        ImageLoader.getInstance().releaseLargeImages();
        for (WareDetailLargeImage view : largeImageViewCache) {
            view.recycle();
        }
        largeImageViewCache.clear();
    }

    /**
     * 初始化 base 数据
     */
    protected void initData() {
        // The loading dialog appears only without a preview image, because with a preview the
        // square preview already fills the banner area.
        if (TextUtils.isEmpty(magicImageUrl)) {
            showLoadingDialog();
        }
        // If either id is empty, both are taken from the current store so the request and cart
        // lookups use one consistent pair.
        if (StringUtils.isEmpty(pageStoreId) || StringUtils.isEmpty(pageVenderId)) {
            pageStoreId = StoreAddressManager.getInstance().getStoreId();
            pageVenderId = StoreAddressManager.getInstance().getVenderId();
        }
        //请求数据
        refreshData(false);
        // The badge and per-sku quantity come from the local CartManager before the response, so
        // the cart controls are correct while loading.
        setCartCount(CartManager.getInstance(getContext()).getWareCount());
        int quantity = CartManager.getInstance(getContext()).getWareCount(pageStoreId, sku);
        isCartEmpty = quantity > 0 ? false : true;
        mBaseInfoView.getCountSmallView().setCount(quantity);
        updateSmartCart();

        // 动态显示BOLD
        tvAddCart.getButton().setTypeface(tvAddCart.getButton().getTypeface(), Typeface.BOLD);
    }

    /**
     * The page's own bottom cart bar shows only when pageSmartCart is false.
     */
    private void updateSmartCart() {
        if (!pageSmartCart) {
            shopCartLayout.setVisibility(View.VISIBLE);
        } else {
            shopCartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Has an effect only when pageSmartCart is true. The image watcher calls it with the opposite
     * of its show state, so the floating cart hides while the big-picture view is open.
     */
    private void switchSmartCart(boolean show) {
        if (pageSmartCart) {
            if (show){
                Main.getInstance().floatSmartCart();
            }else{
                Main.getInstance().hideSmartCart(true);
            }
        }
    }

    /**
     * Turns pull-down into a gesture for opening the marketing-top popup: load-more is off,
     * refresh finishes at once, and the popup opens shortly after.
     */
    private void initRefreshlayout() {
        //设置下拉刷新
        wareRefreshLayout.setEnableLoadMore(false);
        wareRefreshLayout.setReboundDuration(0);
        wareRefreshLayout.setHeaderMaxDragRate(4.0F);
        wareRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh immediately so the header springs back. The popup is posted
                // after a 100 delay instead of being shown inside the refresh callback.
                refreshlayout.finishRefresh(0);//直接停止刷新
                wareRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMarketTopViewPopup();
                    }
                }, 100);
            }
        });
        wareRefreshHeader = new WareRefreshHeader(getContext());
        wareRefreshLayout.setRefreshHeader(wareRefreshHeader);
        // The header is given the store and vender ids as they are when initView runs.
        wareRefreshHeader.setData(this, pageStoreId, pageVenderId, sku);
    }

    /**
     * When isArrival is true, the add-cart button gives way to the arrival-reminder label, whose
     * text follows subscribeStatus. A click subscribes when the status is 0 and notifications are
     * enabled, and unsubscribes otherwise. The callbacks update subscribeStatus, and the click
     * listener reads it again each time. When isArrival is false, the add-cart button comes back.
     */
    private void setArrivalStatus(Boolean isArrival) {
        if (isArrival) {
            arrivalNotice.setVisibility(View.VISIBLE);
            int intValue;
            tvAddCart.setVisibility(View.GONE);
            // Unboxes subscribeStatus, so it must be non-null here. A value other than 0 or 1
            // leaves the label text unchanged.
            if ((intValue = subscribeStatus) != 0) {
                if (intValue == 1) {
                    arrivalNotice.setText("已设置到货提醒");
                }
            } else {
                arrivalNotice.setText("到货提醒");
            }
            // When the status is 0 and notifications are disabled, the click does nothing.
            arrivalNotice.setOnClickListener(v -> {
                if (subscribeStatus == 0) {
                    //设置通知
                    if (checkNotification()) {
                        // Passes true because subscribeStatus is 0 in this branch. The callback
                        // sets the label and status to match whatever the request reports.
                        NotificationUtil2.subscribeArrival(pageVenderId, pageStoreId, sku,
                                subscribeStatus == 0, new NotificationUtil2.SubscribeCallback() {
                                    @Override
                                    public void onResult(boolean enable) {
                                        if (enable) {
                                            subscribeStatus = 1;
                                            arrivalNotice.setText("已设置到货提醒");
                                        } else {
                                            subscribeStatus = 0;
                                            arrivalNotice.setText("到货提醒");
                                        }
                                    }
                                });
                    }
                }
                //取消通知
                else {
                    // Passes false because the status is non-zero here. Only a callback reporting
                    // disabled resets the status to 0, so a failed unsubscribe keeps the
                    // subscribed label.
                    NotificationUtil2.subscribeArrival(pageVenderId, pageStoreId, sku,
                            subscribeStatus == 0, new NotificationUtil2.SubscribeCallback() {
                                @Override
                                public void onResult(boolean enable) {
                                    if (!enable) {
                                        subscribeStatus = 0;
                                        arrivalNotice.setText("到货提醒");
                                    }
                                }
                            });
                }
            });
        } else {
            arrivalNotice.setVisibility(View.GONE);
            tvAddCart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化 UI信息
     */
    protected void initView() {
        //状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // navHolder takes the status-bar height so the navigation bar sits below it. The image
            // watcher is padded by the same amount.
            int statusbarHeight = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams params = navHolder.getLayoutParams();
            params.height = statusbarHeight;
            navHolder.setLayoutParams(params);
            vImageWatcher.setPadding(0, statusbarHeight, 0, 0);
        }

        // The navigation image and price start fully transparent, and the scroll listener fades
        // them in.
        navImg.setImageAlpha(0);
        navImg.setBorder("#FFEEEEEE", AndroidUtil.dp2px(getContext(), 1));
        navPrice.setTextColor(navPrice.getTextColors().withAlpha(0));
        navPrice.setTypeface(FontManager.getInstance().getPriceTypeface());
        // Screen width times 9/16. For example, 1080 gives 607.5.
        detailVideoHeight = AndroidUtil.getScreenWidth(getContext()) * 9.0f / 16.0f;
        initRefreshlayout();
        // When the big-picture view opens, the floating cart hides, and when it closes, the cart
        // floats again.
        vImageWatcher.setShowStateChangeListener(new ImageDetailWatcher.ShowStateListener() {
            @Override
            public void onShowStateChanged(boolean show) {
                switchSmartCart(!show);
            }
        });
        wareImageAdapter = new WareBannerPagerAdapter(getContext());
        // A banner tap opens the big-picture viewer at the tapped index. It stops auto-scroll and
        // hands over the banner video player and a video add-to-cart action. Taps whose position
        // is beyond mWareImgList are ignored.
        wareImageAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mWareImgList != null && position < mWareImgList.size()) {
                    // Logging uses position + 1, so the first image logs wdetail_pic_1.
                    BuryPointApi.onElementClick("", "wdetail_pic_" + (position + 1), "商详页_主图_" + (position + 1));
                    WareDetailTracker adTracker = new WareDetailTracker(getContext(), WareDetailPage.this, pageStoreId, pageVenderId, sku);
                    adTracker.trackFlagClick("zoom_in");
                    stopAutoScroll();
                    vImageWatcher.setNcVideoPlayer(wareBannerVideoPlayer);
                    vImageWatcher.setVideoAddCartListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            videoPageAddCart();
                        }
                    });
                    vImageWatcher.show(WareDetailPage.this, position, mWareImgList, new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int i) {
                            // Viewer page changes are mirrored into the banner only for indexes
                            // the adapter holds. currentBannerPosition is kept so onBackward can
                            // restore the banner.
                            if (i < wareImageAdapter.getCount()) {
                                currentBannerPosition = i;
                                wareImageViewPager.setCurrentItem(i);
                            }
                            startAutoScrollIfNeed();
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });
                }
            }

        });

        wareImageViewPager.setAdapter(wareImageAdapter);
        wareImageViewPager.setCurrentItem(0);
        // The cast requires the pager's parent to be a FrameLayout. Setting the height to the
        // screen width makes the banner square.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wareImageViewPager.getLayoutParams();
        layoutParams.height = AndroidUtil.getScreenWidth(ctx);
        wareImageViewPager.requestLayout();

        ViewTreeObserver observer = wareImageViewPager.getViewTreeObserver();
        // Measures the pager height once. The listener removes itself on the first layout pass,
        // and viewpagerHeight stays 0 until then.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                wareImageViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewpagerHeight = wareImageViewPager.getHeight();
            }

        });

        wareScrollView.setScrollListener(new LoadMoreScrollView.ScrollListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onScrollStopped() {

            }

            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldx, int oldy) {
                // Scrolls the image holder by half the content scroll in the opposite direction
                // for a parallax effect. For example, scrollY 200 gives scrollTo(x, -100).
                wareImageMagicHolder.scrollTo(scrollX, -scrollY / 2);
                // The scroll-to-top button appears once the content has scrolled at least one
                // screen height.
                int pageContentHeight = AndroidUtil.getScreenHeight(getContext());
                // Three bands. At or above the top the bar is transparent. Up to viewpagerHeight
                // it fades in. Past that it is opaque, the banner video pauses, auto-scroll stops
                // and bannerShow becomes false. While viewpagerHeight is still 0, any positive
                // scroll falls into the opaque band.
                if (scrollY <= 0) {
                    navigationBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    navHolder.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    navImg.setImageAlpha(0);
                    navPrice.setTextColor(navPrice.getTextColors().withAlpha(0));
                    navigationBarLine.setVisibility(View.GONE);
                    bannerShow = true;
                } else if (scrollY > 0 && scrollY <= viewpagerHeight) {
                    // Within the banner band, the banner video restarts only if the current item
                    // is a video that was not paused by the user.
                    if (wareImageAdapter != null && wareImageAdapter.getCurrentImage() != null
                            && wareImageAdapter.getCurrentImage().isVideoType() && wareBannerVideoPlayer != null
                            && wareBannerVideoPlayer.isPaused() && !wareBannerVideoPlayer.isPausedByUser()) {
                        wareBannerVideoPlayer.restart();
                    }
                    // Alpha grows linearly with scroll. For example, a 1080-pixel banner scrolled
                    // by 540 gives percent 0.5 and alpha 127.
                    float percent = (float) scrollY / viewpagerHeight;
                    int alpha = (int) (percent * 255);
                    navigationBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    navHolder.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    navImg.setImageAlpha(alpha);
                    navPrice.setTextColor(navPrice.getTextColors().withAlpha(alpha));
                    navigationBarLine.setVisibility(View.GONE);
                    startAutoScrollIfNeed();
                    bannerShow = true;
                } else {
                    if (wareBannerVideoPlayer != null) {
                        wareBannerVideoPlayer.pause();
                    }
                    navigationBarLine.setVisibility(View.VISIBLE);
                    navigationBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    navHolder.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    navPrice.setTextColor(navPrice.getTextColors().withAlpha(255));
                    stopAutoScroll();
                    bannerShow = false;
                }
                //判断是否需要显示回到顶部按钮
                if (scrollY < pageContentHeight) {
                    ivScrollTop.setVisibility(View.GONE);
                } else {
                    ivScrollTop.setVisibility(View.VISIBLE);
                }

                // For each description video with a player: at or above startOffset a playing
                // player pauses, at or past endOffset a playing player is released, and in between
                // an autoResume is posted to mHandler when canAutoResume allows it.
                for (LeftVideoRange leftVideoRange : leftVideoViewList) {

                    if (leftVideoRange.player == null) {
                        continue;
                    }
                    if (scrollY <= leftVideoRange.startOffset) {

                        if (leftVideoRange.player.isPlaying()) {
                            leftVideoRange.player.pause();

                        }

                    } else if (scrollY >= leftVideoRange.endOffset) {
                        if (leftVideoRange.player.isPlaying()) {
                            leftVideoRange.player.release();
                        }
                    } else {
                        // Posting to mHandler lets onPageDestroy cancel resumes that have not run
                        // yet.
                        if (leftVideoRange.player.canAutoResume()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    leftVideoRange.player.autoResume();
                                }
                            });
                        }
                    }
                }
                // Checked on every scroll until the description title has been seen once.
                submitDetailStatisticsIfNeeded();
            }

        });

        // All these clicks go through onClick, which switches on the view id.
        ivFavor.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        wareCartLayout.setOnClickListener(this);
        tvAddCart.setOnClickListener(this);
        mBaseInfoView.getAddCart().setOnClickListener(this);
        ivScrollTop.setOnClickListener(this);
        ThrdStatisticsAPI.onEvent(ctx, "ware_detail");
        // A plus tap adds one unit with source "4", and an update request shows the loading
        // dialog. The page name falls back to actId when stPageName is empty. The cart events
        // below close the dialog.
        mBaseInfoView.getCountSmallView().setOnStateChangedListener(new WareCountView.StateChangedListener() {
            @Override
            public void onAdd() {
                CartManager.getInstance(ctx).sendAddToCartSimpleReq(pageStoreId, sku, "", 1, "4", TextUtils.isEmpty(stPageName) ? actId : stPageName, "1");
            }

            @Override
            public void onUpdate() {
                showLoadingDialog();
                CartManager.getInstance(ctx).sendUpdateCartSimpleReq(pageStoreId, sku, "", "4", TextUtils.isEmpty(stPageName) ? actId : stPageName);
            }

        });
        // Retry repeats a normal load, not a spec-switch reload.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(false);
            }
        });
        // The three popups are created once here and reused every time they are shown.
        initPopupView();
    }

    private void submitDetailStatisticsIfNeeded() {
        if (isWareDetailShown) {
            return;
        }
        // Fires only when the description title is visible inside the scroll view. The map carries
        // the sku and, if recipes were loaded, the cook ids.
        if (ViewUtil.isVisibleInScrollView(wareScrollView, rlDescImgLayoutTitle)) {
            isWareDetailShown = true;
            HashMap<String, String> map = new HashMap<>();
            map.put("sku_id", sku);
            if (cookIdList != null) {
                map.put("cook_id", cookIdList.toString());
            }
            BuryPointApi.onElementImpression("",
                    "DMWareDetail_waredetail", "商详页_商品详情", map);
        }
    }

    private void initPopupView() {
        //促销视图
        mPromotionPopupView = new WareDetailPromotionPopupView(getContext());
        //优惠劵
        mCouponPopupView = new WareDetailCouponPopupView(getContext());
        // 营销信息视图
        mMarketTopPopupView = new WareDetailMarketTopPopupView(getContext());
    }

    /**
     * 购物车更新
     */
    public void onEventMainThread(CartUpdateEvent event) {
        // Re-reads this sku's quantity, so updatePageStatus can switch between the count view and
        // the add button, then refreshes the badge and closes the dialog that onUpdate opened.
        int quantity = CartManager.getInstance(getContext()).getWareCount(pageStoreId, sku);
        DMLog.i("WareDetailPage", "CartUpdateEvent, ware(" + sku + ") quantity:" + quantity);
        isCartEmpty = quantity > 0 ? false : true;
        updatePageStatus();
        mBaseInfoView.getCountSmallView().setCount(quantity);
        setCartCount(CartManager.getInstance(getContext()).getWareCount());
        dismissLoadingDialog();
    }

    public void onEventMainThread(NetWorkChangedEvent event) {
        // Only events of type 2 are handled, and only a playing banner video gets its network
        // state updated.
        if (event.type == 2) {
            if (wareBannerVideoPlayer != null && wareBannerVideoPlayer.isPlaying()) {
                wareBannerVideoPlayer.updateNetworkState();
            }
        }
    }

    /**
     * A failed cart request only closes the loading dialog. The counts stay as they were.
     */
    public void onEventMainThread(CartErrorEvent event) {
        dismissLoadingDialog();
    }

    /**
     * Refreshes only the total badge count, not this sku's quantity.
     */
    public void onEventMainThread(CartCountEvent event) {
        int count = CartManager.getInstance(getContext()).getWareCount();
        DMLog.i("WareDetailPage", "CartCountEvent, ware count: " + count);
        setCartCount(count);
        dismissLoadingDialog();
    }

    //选中了规格
    public void onEventMainThread(WareSpecSelectEvent event) {
        DMLog.d(TAG, "选中了规格： " + event.skuId);
        // Applies only when the event's old sku is this page's current sku, so spec events meant
        // for other pages are ignored. The sku is swapped before refreshData(true) so the request
        // uses the new spec, and onError restores the old sku if the request fails.
        if (sku.equals(event.skuIdOld)) {
            sku = event.skuId;
            WareDetailTracker adTracker = new WareDetailTracker(getContext(), WareDetailPage.this, pageStoreId, pageVenderId, sku);
            adTracker.trackFlagClick("choose");
            showLoadingDialog();
            refreshData(true);
        }

    }

    public void onEventMainThread(final WarePackageClickEvent event) {
        // The package rate is the quantity, with entry marker "5".
        packageAddCart(event.wareSellPackageVO.rate);
    }

    /**
     * Plays the drop animation from the current banner view to the cart icon, only when that view
     * has been measured and pageSmartCart is off.
     */
    private void addBannerCartAnim() {
        if (wareImageViewPager != null && wareImageViewPager.getAdapter() != null && wareImageViewPager.getAdapter() instanceof WareBannerPagerAdapter) {
            View banner = ((WareBannerPagerAdapter) wareImageViewPager.getAdapter()).getPrimaryView();
            if (banner != null && banner.getWidth() > 0 && banner.getHeight() > 0 && !pageSmartCart) {
                CartDropAnimation.startDrop(banner, wareCartLayout);
            }
        }
    }

    //复制分享点击后弹出分享
    public void onEventMainThread(WareCopyShareClickEvent event) {
        doShare();
    }

    public void onEventMainThread(LoginActionEvent event) {
        // Reloads base info after a login, which also re-requests extend and brand info.
        refreshData(false);
    }

    //套装加购
    private void packageAddCart(int rate) {
        // The cart add helpers differ only in quantity and final marker: "5" for packages here,
        // "4" for the video page, "3" for the add buttons and cells, and "1" for the count view.
        CartManager.getInstance(ctx).sendAddToCartSimpleReq(pageStoreId, sku, "", rate, "4", TextUtils.isEmpty(stPageName) ? actId : stPageName, "5");
    }

    //视频加购
    private void videoPageAddCart() {
        CartManager.getInstance(ctx).sendAddToCartSimpleReq(pageStoreId, sku, "", 1, "4", TextUtils.isEmpty(stPageName) ? actId : stPageName, "4");
    }

    /**
     * @des 请求更新数据
     * @params update 是否是切换规格TAB跳到此时的刷新操作
     */
    protected void refreshData(boolean update) {
        // Without a current address the request is sent with latitude and longitude 0.0.
        AddrBean currAddr = AddrManager.getInstance().addrBean;
        double latitude = (currAddr == null) ? 0.0 : currAddr.latitude;
        double longitude = (currAddr == null) ? 0.0 : currAddr.longitude;
        // The request carries mWareId and sku, and the page's vender and store ids are set on the
        // params before posting.
        ProductDetailParams params = new ProductDetailParams(mWareId, sku, latitude, longitude);
        params.wareVenderId = pageVenderId;
        params.wareStoreId = pageStoreId;
        requestWareDetailBase(params, update);
    }

    /**
     * 获取商详基本信息
     */
    private void requestWareDetailBase(final ProductDetailParams params, final boolean update) {
        // Posts the base request. On success the extend and brand requests follow, so refreshData
        // is the single entry point for all three.
        RequestManager.getInstance().post(ApiPaths.WareDetail.BASE_INFO, params.toJsonString(),
                WareDetailBean.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleBase((WareDetailBean) result);
                    }

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onError(String code, String error) {
                        // A failure shows the load-failed state only when no earlier bean exists,
                        // so a failed reload keeps the content already on screen.
                        dismissLoadingDialog();
                        if (mWareDetailBean == null) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        }
                        WareDetailTracker adTracker = new WareDetailTracker(getContext(), WareDetailPage.this, pageStoreId, pageVenderId, sku);
                        // After a failed spec switch, sku goes back to the last loaded bean and
                        // the base-info view is rebound, undoing the change made by the
                        // WareSpecSelectEvent handler.
                        if (update && mWareDetailBean != null) {
                            sku = mWareDetailBean.sku;
                            mBaseInfoView.setData(mWareDetailBean);
                        }
                        // Tracks with status 2 and no beans. The toast shows the server's message,
                        // or a resource string when that message is empty.
                        adTracker.trackWareDetailView(2, TextUtils.isEmpty(stPageName) ? actId : stPageName, stPageType, null, null, extraParams);
                        String errorText = TextUtils.isEmpty(error) ? getContext().getString(R.string.waredetail_data_error) : error;
                        ToastUtil.showAlertToast(getContext(), errorText, Toast.LENGTH_SHORT);
                    }

                    // A null bean means the ware does not exist, so the empty state is shown and
                    // no further requests are made.
                    void handleBase(WareDetailBean wareBean) {
                        dismissLoadingDialog();
                        // The extend request is posted before the base UI is filled. Both
                        // responses write to the same views, so either may finish first.
                        if (wareBean != null) {
                            //请求商品详情
                            requestWareDetailExtend(params);
                            brandId = wareBean.brandId;
                            requestWareBrandInfo();
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                            updateBaseUI(wareBean, update);
                            mExtendView.bindBizInfo(wareBean.wareBizDisplayVO);
                        } else {
                            setEmptyViewState(EmptyStatus.EMPTY);
                        }

                    }
                });

    }

    /**
     * 获取商品详情
     */
    private void requestWareDetailExtend(final ProductDetailParams params) {
        // Extend info is optional. On error only the dialog closes and the banner-tag switch is
        // posted, and the tracker gets status 2.
        RequestManager.getInstance().post(ApiPaths.WareDetail.EXTEND_INFO, params.toJsonString(),
                WareDetailExtendBean.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleExtend((WareDetailExtendBean) result);
                    }

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onError(String code, String error) {
                        dismissLoadingDialog();
                        expandFirstBannerTag();
                        WareDetailTracker adTracker = new WareDetailTracker(getContext(), WareDetailPage.this, pageStoreId, pageVenderId, sku);
                        adTracker.trackWareDetailView(2, TextUtils.isEmpty(stPageName) ? actId : stPageName, stPageType, mWareDetailBean, null, extraParams);
                    }

                    // Tracks status 1 with the extend bean when one arrives, or status 0 with
                    // none.
                    void handleExtend(WareDetailExtendBean extendBean) {
                        dismissLoadingDialog();
                        expandFirstBannerTag();
                        if (extendBean != null) {
                            updateExtendUI(extendBean);
                            WareDetailTracker adTracker = new WareDetailTracker(getContext(), WareDetailPage.this, pageStoreId, pageVenderId, sku);
                            adTracker.trackWareDetailView(1, TextUtils.isEmpty(stPageName) ? actId : stPageName, stPageType, mWareDetailBean, extendBean, extraParams);
                        } else {
                            WareDetailTracker adTracker = new WareDetailTracker(getContext(), WareDetailPage.this, pageStoreId, pageVenderId, sku);
                            adTracker.trackWareDetailView(0, TextUtils.isEmpty(stPageName) ? actId : stPageName, stPageType, mWareDetailBean, null, extraParams);
                        }

                    }

                });
    }

    /**
     * 品牌相关商品关注事件
     */
    public void onEventMainThread(BrandFollowEvent event) {
        // Applied only for successful follows that carry follow data. The brand house id
        // identifies which brand block to update.
        if (event.isSuccess) {
            if (event.brandFollowVo != null) {
                mExtendView.updateBrandFollow(event.brandHouseId, event.brandFollowVo);
            }
        }
    }

    /**
     * 获取商品所属品牌信息
     */
    private void requestWareBrandInfo() {
        // No brand id means no brand request. Errors are ignored, so the brand block keeps its
        // previous data.
        if (StringUtils.isEmpty(brandId)) {
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("brandId", brandId);
        RequestManager.getInstance().post(pageStoreId, pageVenderId, ApiPaths.Brand.WARE_DETAIL_INFO, params.toString(),
                BrandWaredetailInfo.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleBrandInfo((BrandWaredetailInfo) result);
                    }

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onError(String code, String error) {

                    }

                    void handleBrandInfo(BrandWaredetailInfo brandInfo) {
                        mExtendView.bindBrand(brandInfo);
                    }

                });
    }

    /**
     * 填充优惠券信息
     */
    private void fillCouponInfo() {
        // Rebuilt from scratch on each call. For example, two usable coupons and one batch entry
        // give [2, bean, bean, 0, bean], and a null couponInfoVO leaves the list empty.
        couponInfoList.clear();
        if (wareCouponInfoVO != null
                && wareCouponInfoVO.usableCouponList != null
                && wareCouponInfoVO.usableCouponList.size() > 0) {
            couponInfoList.add(Integer.valueOf(2));
            for (WareCoupCouponVO vo : wareCouponInfoVO.usableCouponList) {
                WareCouponListBean bean = WareCouponListBean.fromCoupCoupon(vo);
                couponInfoList.add(bean);
            }
        }
        if (wareCouponInfoVO != null
                && wareCouponInfoVO.batchInfoList != null
                && wareCouponInfoVO.batchInfoList.size() > 0) {
            couponInfoList.add(Integer.valueOf(0));
            for (WareBatchInfo vo : wareCouponInfoVO.batchInfoList) {
                WareCouponListBean bean = WareCouponListBean.fromBatchInfo(vo);
                couponInfoList.add(bean);
            }
        }
    }

    private void showLottieGuideArrow() {

        // Clearing mRlFront removes any popup or animation already on that layer before the arrow
        // is added.
        mRlFront.removeAllViews();
        lottieGuideArrowView = new DMLottieAnimationForZipView(getContext());
        mRlFront.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        int width = AndroidUtil.dp2px(getContext(), 25);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        // The 25dp arrow sits 12dp below the top, plus the status-bar height on KitKat and later,
        // matching the navHolder offset.
        int topMargin = AndroidUtil.dp2px(getContext(), 12);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topMargin += AndroidUtil.getStatusBarHeight(getContext());
        }
        params.topMargin = topMargin;
        mRlFront.addView(lottieGuideArrowView, params);
        lottieGuideArrowView.setupAssertZipPath("lottie/ware/guide_arrow.zip");
        // Both end and cancel clear the whole front layer, so anything else added there meanwhile
        // is removed too.
        lottieGuideArrowView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mRlFront.removeAllViews();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRlFront.removeAllViews();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        lottieGuideArrowView.playAnimation();
    }

    /**
     * Stores the extend bean and spreads it over the page: favorite icon, guide arrow, base and
     * extend views, recommendations, comments, coupons, the out-of-range notice, the pull-down
     * header's empty flag and the recipe strip.
     */
    private void updateExtendUI(WareDetailExtendBean extendBean) {
        mWareDetailExtendBean = extendBean;
        // The favorite state always comes from the server here, overriding any local toggle.
        isFav = extendBean.fav;
        setWareFavor(isFav);
        //显示营销指引箭头
        if (mWareDetailExtendBean.marketingTopVO != null && mWareDetailExtendBean.marketingTopVO.showGuideArrow) {
            showLottieGuideArrow();
        }
        // Each view receives the extend bean. Nothing below depends on the order of these calls
        // except fillCouponInfo, which needs wareCouponInfoVO set first.
        mBaseInfoView.setDataExtend(extendBean);
        //填充更多惊喜View
        fillRecommandList(extendBean);
        //设置评论
        mCommentView.setData(this, sku, extendBean.commentDetailRateVO);
        //填充优惠券数据
        wareCouponInfoVO = extendBean.couponInfoVO;
        // Coupons are rebuilt before the click listener is installed, so the popup always shows
        // the current list.
        fillCouponInfo();
        mExtendView.bindDetailExtend(extendBean);
        mExtendView.setCouponOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCouponViewPopup();
                WareDetailTracker adTracker = new WareDetailTracker(getContext(), WareDetailPage.this, pageStoreId, pageVenderId, sku);
                adTracker.trackFlagClick("coupon");
            }
        });
        mExtendView.setPromotionOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuryPointApi.onElementClick("", "wdetail_promotion", "商详页_促销入口");
                showPromotionViewPopup();
            }
        });
        //显示超出配送范围提示文字
        showNoticeView(extendBean.outOfDeliveryDesc);
        // The pull-down popup is enabled only when the marketing top list has entries.
        if (mWareDetailExtendBean.marketingTopVO != null
                && mWareDetailExtendBean.marketingTopVO.topWareList != null
                && mWareDetailExtendBean.marketingTopVO.topWareList.size() > 0) {
            wareRefreshHeader.setEmpty(false);
        } else {
            wareRefreshHeader.setEmpty(true);
        }
        //推荐菜谱
        WareDetailRecipeBean recipeRecVO = extendBean.detailRecipeRecVO;
        // Both recipe views are hidden first, so a response without recipes clears the section
        // left by a previous sku.
        recipeLayout.setVisibility(View.GONE);
        moreRecipeList.setVisibility(View.GONE);
        if (recipeRecVO != null) {
            List<WareDetailRecipeItemBean> recipeItemBeans = recipeRecVO.recipeList;
            if (recipeItemBeans != null) {
                // pageFirstOrderNo is set on the navigator's top page, "1" when a recipe list
                // exists and "0" when it is null.
                BasePage topPage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                topPage.pageFirstOrderNo = "1";
                int listSize = recipeItemBeans.size();
                // An empty list keeps the section hidden and leaves cookIdList as it was. The join
                // loop below runs zero times in that case.
                if (listSize > 0) {
                    recipeLayout.setVisibility(View.VISIBLE);
                    cookIdList = new StringBuffer();
                }
                recipeAdapter = new RecipeAdapter(ctx, recipeItemBeans);
                recipeAdapter.setPageName(TextUtils.isEmpty(stPageName) ? actId : stPageName);
                recipeAdapter.setIngredientsModel(new IngredientsModel(getPageVenderId(), getPageStoreId(), sku));
                LinearLayoutManager manager = new LinearLayoutManager(ctx);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvRecipe.setLayoutManager(manager);
                rvRecipe.setAdapter(recipeAdapter);
                // Joins the cook ids with commas and no trailing comma. For example, ids 11, 12
                // and 13 give "11,12,13".
                for (int cId = 0; cId < listSize; cId++) {
                    WareDetailRecipeItemBean itemBean = recipeItemBeans.get(cId);
                    cookIdList.append(itemBean.cookId);
                    if (cId != listSize - 1) {
                        cookIdList.append(",");
                    }
                }
            } else {
                BasePage topPage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                topPage.pageFirstOrderNo = "0";
            }
            moreRecipeList.setVisibility(View.GONE);
            if (recipeRecVO.showMore) {
                String url = recipeRecVO.moreRecipeUrl;
                if (!TextUtils.isEmpty(url)) {
                    moreRecipeList.setVisibility(View.VISIBLE);
                    moreRecipeList.setOnClickListener(v -> {
                        forward(url + "&refSource=7");
                    });
                }
            }
        }
    }

    /**
     * 商家业务显示，进店入口
     */
    private void wareBizDisplay(WareBizDisplayVO bizDisplayVO) {
        // A null display object changes nothing. Otherwise the store button is hidden for the main
        // store or an empty URL, and a click logs the vender and store ids before forwarding.
        if (bizDisplayVO != null) {
            String shopEnterUrl = bizDisplayVO.shopEnterUrl;
            String storeName = bizDisplayVO.storeName;
            if (!TextUtils.isEmpty(storeName)) {
                pageVenderName = storeName;
            }
            if (bizDisplayVO.isMainStore() || StringUtils.isEmpty(shopEnterUrl)) {
                shopCartLlPop.setVisibility(View.GONE);
            } else {
                shopCartLlPop.setVisibility(View.VISIBLE);
                shopCartLlPop.setOnClickListener(v -> {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("element_vender_id", pageVenderId);
                    paramsMap.put("element_store_id", pageStoreId);
                    BuryPointApi.onElementClick(shopEnterUrl, "detail_shop_button", "商品详情页 - 店铺按钮", paramsMap);
                    GANavigator.getInstance().forward(shopEnterUrl);
                });
            }
        }
    }

    /**
     * Broadcasts a SwitchEvent(true) on EventBus after the extend request ends, whether it
     * succeeded or failed.
     */
    private void expandFirstBannerTag() {
        EventBus.getDefault().post(new WareDetailBannerTagView.SwitchEvent(true));
    }

    /**
     * 更新商品的基本信息
     */
    private void updateBaseUI(WareDetailBean wareBean, boolean update) {
        // A null bean is ignored. Otherwise the sku and ware id come from the response, so later
        // requests and cart lookups use the server's values.
        if (wareBean != null) {
            mWareDetailBean = wareBean;
            sku = wareBean.sku;
            mWareId = wareBean.wareId;
            isImgListEmpty = mWareDetailBean.descImgListNew == null || mWareDetailBean.descImgListNew.isEmpty() ? true : false;
            isintroduceListEmpty = mWareDetailBean.introduceList == null || mWareDetailBean.introduceList.isEmpty() ? true : false;
            // Clearing the ranges before fillDetailImgAndSpec prevents videos from a previous sku
            // being tracked against the new layout.
            leftVideoViewList.clear();
            // 设置视图项
            mBaseInfoView.setData(wareBean);
            // On a spec switch the spec table is hidden, the cart counts are re-read for the new
            // sku and the large images are released. fillDetailImgAndSpec then rebuilds both.
            if (update) {
                bottomWareSpecLayout.setVisibility(View.GONE);
                setCartCount(CartManager.getInstance(getContext()).getWareCount());
                int quantity = CartManager.getInstance(getContext()).getWareCount(pageStoreId, sku);
                isCartEmpty = quantity > 0 ? false : true;
                mBaseInfoView.getCountSmallView().setCount(quantity);
                resetLargeImage();
            }
            mExtendView.bindBaseDetail(mWareDetailBean, this, sku, pageStoreId, pageVenderId);
            // Favorite state is synced for the current sku, which may differ from the one the page
            // opened with.
            FavorManager.getInstance().syncFavorState(ctx, sku);
            // 初始化Banner
            fillBannerImages(wareBean);
            // Description content is filled before updatePageStatus, and the navigation price is
            // read from the base-info view after setData has formatted it.
            fillDetailImgAndSpec();
            updatePageStatus();
            String price = mBaseInfoView.getPriceText().toString();
            if (price.startsWith("¥")) {
                SpannableString ss = new SpannableString(price);
                // Shrinks a leading yen sign to 80 percent. For example, "¥12.50" shows a smaller
                // "¥" before "12.50".
                ss.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                navPrice.setText(ss);
            } else {
                navPrice.setText(price);
            }

            // The first banner item's URL becomes the navigation-bar thumbnail.
            if (mWareDetailBean.wareImgListNew != null && mWareDetailBean.wareImgListNew.size() > 0) {
                WareImgVO imgVO = mWareDetailBean.wareImgListNew.get(0);
                navImg.setImageUrl(imgVO.url);
            }
            // The customer-service entry shows only when the link is non-empty, and a click logs
            // it and then forwards to it.
            final String cutomerServiceLink = wareBean.cutomerServiceLink;
            if (!TextUtils.isEmpty(cutomerServiceLink)) {
                wareServiceLayout.setVisibility(View.VISIBLE);
                wareServiceLayout.setOnClickListener(v -> {
                    BuryPointApi.onElementClick(cutomerServiceLink, "wdetail_cus", "商详_客服");
                    forward(cutomerServiceLink);
                });
            } else {
                wareServiceLayout.setVisibility(View.GONE);
            }
            // Arrival-reminder data and its impression apply only when showSubscribe is present.
            // The sellout value is "0" when wareStatus is 1 and "1" otherwise.
            subscribeStatus = wareBean.subscribeStatus;
            Boolean showSubscribe = wareBean.showSubscribe;
            if (showSubscribe != null) {
                setArrivalStatus(showSubscribe);
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("sku_id", sku);
                paramsMap.put("sellout", mWareDetailBean.wareStatus == 1 ? "0" : "1");
                paramsMap.put("sub", subscribeStatus.toString());
                BuryPointApi.onElementImpression("", "page_title", "商详页", paramsMap);
            }
            wareBizDisplay(wareBean.wareBizDisplayVO);
        }
    }

    /**
     * The empty view is made visible first, so every state except LOAD_SUCCESS leaves it showing.
     * LOAD_FAILED leaves the scroll view's visibility unchanged, while EMPTY hides the scroll
     * content.
     */
    private void setEmptyViewState(EmptyStatus emptyStatus) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (emptyStatus) {
            case LOADING:
                wareScrollView.setVisibility(View.VISIBLE);
                mEmptyView.setImage(0);
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                wareScrollView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                // 0 is the View.VISIBLE value, so the retry button shows here and is hidden in the
                // EMPTY state.
                mEmptyView.setButtonVisible(0);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                wareScrollView.setVisibility(View.INVISIBLE);
                mEmptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                mEmptyView.setSubContent("");
                break;
        }
    }

    /**
     * A null moreSurpriseList leaves the section exactly as it was. An empty list hides it.
     */
    private void fillRecommandList(WareDetailExtendBean extendBean) {
        if (extendBean.moreSurpriseList != null) {
            mSupriArrayList = extendBean.moreSurpriseList;
            if (mSupriArrayList != null && mSupriArrayList.size() > 0) {
                // A cell tap makes that cell's views the magic-move sources and opens the tapped
                // ware with stPageType 32. It then tracks the tapped sku together with all listed
                // skus joined by commas.
                recommandView.setOnCellClickListener(new WareDetailRecommendCellView.OnCellClickListener() {
                    @Override
                    public void onCellClick(final WareDetailRecommendCellView view, final MoreSurprise moreSurprise) {
                        BuryPointApi.onElementClick("", "wdetail_guess_" + (moreSurprise.position + 1), "商详页_猜你喜欢_" + (moreSurprise.position + 1));
                        if (view != null) {
                            // The tapped cell's views become the magic-move sources. Title, image,
                            // tag URLs and the page, store and price texts are escaped.
                            magicTitle = view.getTitleView();
                            magicPrice = view.getPriceView();
                            magicImage = view.getImgView();
                        }
                        // The price parameter is the promotion unit price, or empty when the ware
                        // has no promotion.
                        navigator.forward("app://DMWareDetailPage" + "?@animate=magicmove&title=" + UrlEncoder.escape(moreSurprise.wareName) + "&price=" + (moreSurprise.promotionWareVO == null ? "" : moreSurprise.promotionWareVO.unitProPrice)+"&magicImageUrl=" + UrlEncoder.escape(moreSurprise.wareImg)
                                + "&magicTagUrls=" + UrlEncoder.escape(StringUtils.join(moreSurprise.cornerMarkImgList, ",")) + "&sku=" + moreSurprise.sku + "&stPageName=" + UrlEncoder.escape(TextUtils.isEmpty(stPageName) ? actId : stPageName) + "&stPageType=" + "32" + "&pageStoreId" + "=" + pageStoreId + "&pageVenderId" + "=" + pageVenderId + "&noticeStoreName"+ "=" +(GAStringUtils.isEmpty(noticeStoreName)?"":UrlEncoder.escape(noticeStoreName))+"&priceDisplay"+"="+UrlEncoder.escape(moreSurprise.priceDisplay));
                        List<String> skuList = new ArrayList<String>();
                        for (MoreSurprise m : mSupriArrayList) {
                            skuList.add(m.sku);
                        }
                        WareDetailTracker adTracker = new WareDetailTracker(getContext(), WareDetailPage.this, pageStoreId, pageVenderId, sku);
                        adTracker.trackWareClick(moreSurprise.sku, TextUtils.join(",", skuList));
                    }

                    @Override
                    public void onAddCartClick(View view, MoreSurprise moreSurprise) {
                        // The drop animation needs a measured view and pageSmartCart off. The add
                        // request is sent either way, using entry type "32".
                        if (view != null && view.getWidth() > 0 && view.getHeight() > 0 && !pageSmartCart) {
                            CartDropAnimation.startDrop(view, wareCartLayout);
                        }
                        CartManager.getInstance(ctx).sendAddToCartSimpleReq(pageStoreId, moreSurprise.sku, "", 1, "32", TextUtils.isEmpty(stPageName) ? actId : stPageName, "3");
                    }
                });
                recommandView.setData(extendBean.moreSurpriseList);
                llSupriLayout.setVisibility(View.VISIBLE);
            } else {
                llSupriLayout.setVisibility(View.GONE);
            }
        }
    }

    //过滤视频重复
    private ArrayList<WareImgVO> filterWareImgList(ArrayList<WareImgVO> wareImgList) {
        // Keeps only the first video. For example, [img, video, img, video] gives [img, video,
        // img]. The old banner player is released first and a new non-looping one is created only
        // when a video is found, otherwise wareBannerVideoPlayer stays null.
        ArrayList<WareImgVO> newWareImgList = new ArrayList<WareImgVO>();
        boolean hasVideo = false;
        if (wareBannerVideoPlayer != null) {
            wareBannerVideoPlayer.release();
            wareBannerVideoPlayer = null;
        }
        for (WareImgVO wareImgVO : wareImgList) {
            if (wareImgVO.isVideoType()) {
                if (!hasVideo) {
                    hasVideo = true;
                    newWareImgList.add(wareImgVO);
                    wareBannerVideoPlayer = new WareBannerVideoPlayer(getContext());
                    wareBannerVideoPlayer.setLooping(false);
                }
            } else {
                newWareImgList.add(wareImgVO);
            }
        }
        return newWareImgList;
    }

    /**
     * Shows the counter only for more than one item. mWareImgList must be non-null, which
     * fillBannerImages ensures before any call.
     */
    private void showNumIndicator(boolean bannerVisibale) {
        if (mWareImgList.size() > 1) {
            numIndicator.setVisibility(bannerVisibale ? View.VISIBLE : View.GONE);
        } else {
            numIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tag strip only when special labels exist. It reads mWareDetailBean, so a bean must
     * have been stored.
     */
    private void showBannerTag(boolean bannerVisibale) {
        if (mWareDetailBean.specialLabelList != null && mWareDetailBean.specialLabelList.size() > 0) {
            bannerTagView.setVisibility(bannerVisibale ? View.VISIBLE : View.GONE);
        } else {

            bannerTagView.setVisibility(View.GONE);
        }
    }

    /**
     * 填充商品Banner
     */
    private void fillBannerImages(WareDetailBean wareBean) {
        // Tags are shown and filled before the image list is checked, so they update even when the
        // response has no banner images.
        showBannerTag(true);

        bannerTagView.updateData(this, pageStoreId, pageVenderId, sku, wareBean.specialLabelList);

        if (wareBean.wareImgListNew != null) {
            // Adds mChangeListener to the pager's listener list.
            wareImageViewPager.addOnPageChangeListener(mChangeListener);
            // Filtering also replaces the banner video player, so the adapter and listeners below
            // must use the new wareBannerVideoPlayer.
            mWareImgList = filterWareImgList(wareBean.wareImgListNew);
            wareImageAdapter.setImages(mWareImgList, wareBean.cornerMarkImgList);

            // The counter is initialized only when there is more than one item, matching
            // showNumIndicator.
            if (mWareImgList.size() > 1) {
                numIndicator.setTotal(mWareImgList.size());
                numIndicator.setCurrentIndex(0);
            }
            showNumIndicator(true);
            // Has no effect when the list holds a video or a single item.
            startAutoScrollIfNeed();

            // The adapter gets the player, or null when filterWareImgList found no video.
            wareImageAdapter.setVideoPlayer(wareBannerVideoPlayer);
            if (wareBannerVideoPlayer != null) {
                // While a video plays (noVideo false) the counter and tags hide, and they return
                // when it stops. switchPlayState may also close live video.
                wareBannerVideoPlayer.setStateChangedListener(new WareBannerVideoPlayer.StateChangedListener() {
                    @Override
                    public void onStateChanged(boolean noVideo, int state) {
                        if (numIndicator != null) {
                            showNumIndicator(noVideo);
                        }
                        if (bannerTagView != null) {
                            showBannerTag(noVideo);
                        }
                        switchPlayState(state);
                    }
                });

                // Entering full screen opens the big-picture viewer at index 0 with the video
                // player, and leaving full screen runs the same path as the back key.
                wareBannerVideoPlayer.setFullscreenListener(new WareBannerVideoPlayer.FullscreenListener() {
                    @Override
                    public void onFullscreenEnter() {
                        WareDetailTracker adTracker = new WareDetailTracker(getContext(), WareDetailPage.this, pageStoreId, pageVenderId, sku);
                        adTracker.trackFlagClick("full");
                        vImageWatcher.setNcVideoPlayer(wareBannerVideoPlayer);
                        vImageWatcher.setVideoAddCartListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                videoPageAddCart();
                            }
                        });
                        vImageWatcher.show(WareDetailPage.this, 0, mWareImgList, new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int i) {
                                if (i < wareImageAdapter.getCount()) {
                                    currentBannerPosition = i;
                                    wareImageViewPager.setCurrentItem(i);
                                }
                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                            }
                        });
                    }

                    @Override
                    public void onFullscreenExit() {
                        onBackward();
                    }
                });
            }
            // Resetting the adapter and selecting 0 starts the banner from the first item after
            // each reload, and the preview is hidden because real images now fill the pager.
            wareImageViewPager.setAdapter(wareImageAdapter);
            wareImageViewPager.setCurrentItem(0);
            wareImagePre.setVisibility(View.GONE);
        }
    }

    //视频播放状态切换，处于这些状态时关闭直播
    private void switchPlayState(int playState) {
        // Live video is closed for play states 1, 2, 3 and 5, and other states are ignored.
        if (playState == 1 || playState == 2 || playState == 3 || playState == 5) {
            Main.getInstance().onCloseLiveVideo(true);
        }
    }

    /**
     * Shows a 200dp favorite animation centered on the front layer. It plays once and clears the
     * layer when it ends or is cancelled.
     */
    private void showLottieFav() {
        mRlFront.removeAllViews();
        lottieFavView = new DMLottieAnimationForZipView(getContext());
        mRlFront.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        int size = AndroidUtil.dp2px(getContext(), 200);
        mRlFront.addView(lottieFavView, size, size);
        lottieFavView.setupAssertZipPath("lottie/ware/fav.zip");
        lottieFavView.setRepeatCount(0);
        lottieFavView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mRlFront.removeAllViews();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRlFront.removeAllViews();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }
        });
        lottieFavView.playAnimation();
    }

    private void showPromotionViewPopup() {
        // The life listener is installed before show so the show callback is seen. Showing pauses
        // the banner, and hiding resumes it and clears the front layer.
        mPromotionPopupView.setLifeListener(new BasePopupView.LifeListener() {
            @Override
            public void onShow() {
                isPromotionPopupShow = true;
                pauseBannerWhenHide();
            }

            @Override
            public void onHide() {
                isPromotionPopupShow = false;
                playBannerWhenShow();
                mRlFront.removeAllViews();
            }
        });
        // Clears the front layer first so only this popup sits there.
        mRlFront.removeAllViews();
        mRlFront.addView(mPromotionPopupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPromotionPopupView.showPromotion(this, mWareDetailBean, sku, pageStoreId, pageVenderId);
    }

    /**
     * Same pattern as the promotion popup, fed with couponInfoList built by fillCouponInfo.
     */
    private void showCouponViewPopup() {
        mCouponPopupView.setLifeListener(new BasePopupView.LifeListener() {
            @Override
            public void onShow() {
                isCouponViewPopupShow = true;
                pauseBannerWhenHide();
            }

            @Override
            public void onHide() {
                isCouponViewPopupShow = false;
                playBannerWhenShow();
                mRlFront.removeAllViews();
            }
        });
        mRlFront.removeAllViews();
        mRlFront.addView(mCouponPopupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCouponPopupView.showCoupons(this, couponInfoList);
    }

    /**
     * Returns when the header is empty. Otherwise it dereferences mWareDetailExtendBean, which
     * updateExtendUI stored when it marked the header non-empty.
     */
    private void showMarketTopViewPopup() {
        if (wareRefreshHeader.isEmpty()) {
            return;
        }
        mMarketTopPopupView.setLifeListener(new BasePopupView.LifeListener() {
            @Override
            public void onShow() {
                isMarketTopPopupShow = true;
                pauseBannerWhenHide();
            }

            @Override
            public void onHide() {
                isMarketTopPopupShow = false;
                playBannerWhenShow();
                mRlFront.removeAllViews();
            }
        });
        // A cell tap opens that ware with magic move and stPageType 30. The add button adds one
        // unit with entry type "30".
        mMarketTopPopupView.setOnTopCellClickListener(new WareDetailMarketTopItemView.OnTopCellClickListener() {
            @Override
            public void onCellItemClick(WareDetailMarketTopItemView view, WareMarketingTopWareVO wareMarketingTopWareVO) {
                if (view != null) {
                    magicTitle = view.getTitleView();
                    magicPrice = view.getPriceView();
                    magicImage = view.getImgView();
                }
                navigator.forward("app://DMWareDetailPage" +
                        "?@animate=magicmove&title=" + UrlEncoder.escape(wareMarketingTopWareVO.wareName)
                        + "&magicImageUrl=" + UrlEncoder.escape(wareMarketingTopWareVO.wareImg)
                        + "&sku=" + wareMarketingTopWareVO.sku + "&stPageName=" + UrlEncoder.escape(TextUtils.isEmpty(stPageName) ? actId : stPageName) + "&stPageType=" + "30" + "&pageStoreId" + "=" + pageStoreId + "&pageVenderId" + "=" + pageVenderId
                        + "&noticeStoreName" + "=" + (GAStringUtils.isEmpty(noticeStoreName) ? "" : UrlEncoder.escape(noticeStoreName)) + "&priceDisplay" + "=" + UrlEncoder.escape(wareMarketingTopWareVO.priceDisplay));
            }

            @Override
            public void onCellViewClick(View view, WareMarketingTopWareVO wareMarketingTopWareVO) {
                CartManager.getInstance(ctx).sendAddToCartSimpleReq(pageStoreId, wareMarketingTopWareVO.sku, "", 1, "30", TextUtils.isEmpty(stPageName) ? actId : stPageName, "3");
            }
        });
        mRlFront.removeAllViews();
        mRlFront.addView(mMarketTopPopupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMarketTopPopupView.show(this, mWareDetailExtendBean.marketingTopVO);
    }

    //启动自动滚动
    private void startAutoScrollIfNeed() {
        // Auto-scroll is skipped for single-item lists and for any list containing a video.
        if (shouleAutoScroll()) {
            wareImageViewPager.startAutoScroll(AUTO_SCROLL_DERATION);
        }
    }

    //停止滚动
    private void stopAutoScroll() {
        wareImageViewPager.stopAutoScroll();
    }

    //判断是否需要启动自动滚动
    private boolean shouleAutoScroll() {
        // For example, [img, img] allows auto-scroll, while [img] and [img, video] do not.
        if (mWareImgList == null || mWareImgList.size() <= 1) {
            return false;
        }
        for (WareImgVO vo : mWareImgList) {
            if (vo.isVideoType()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pager positions run one ahead of the image index used by the counter, adapter and viewer, so
     * position 1 maps to image 0. The impression key uses the raw position.
     */
    private final ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            BuryPointApi.onElementImpression("", "detail_pic_" + position, "商详页_主图_" + position, String.valueOf(System.currentTimeMillis()), null, null);
            numIndicator.setCurrentIndex(position - 1);
            if (wareImageAdapter != null) {
                wareImageAdapter.selectPage(position - 1);
                // getCurrentImage must be non-null after selectPage, since it is dereferenced
                // here.
                if (!wareImageAdapter.getCurrentImage().isVideoType()) {
                    showNumIndicator(true);
                    showBannerTag(true);
                } else {
                    // On a video item the counter and tags stay visible when there is no player or
                    // it is idle, completed or in error, and are hidden while it is in any other
                    // state.
                    if (wareBannerVideoPlayer == null || wareBannerVideoPlayer.isIdle() ||
                            wareBannerVideoPlayer.isCompleted() || wareBannerVideoPlayer.isError()) {
                        showNumIndicator(true);
                        showBannerTag(true);
                    } else {
                        showNumIndicator(false);
                        showBannerTag(false);
                    }
                }
            }
            vImageWatcher.setCurrentPosition(position - 1);
        }
    };

    private void setWareFavor(boolean favored) {
        if (favored) {
            ivFavor.setImageResource(R.drawable.category_waredetail_favor_focus);
        } else {
            ivFavor.setImageResource(R.drawable.category_waredetail_favor_normal);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackward();
                break;
            case R.id.iv_favor:
                //收藏
                WareDetailTracker adTracker = new WareDetailTracker(getContext(), WareDetailPage.this, pageStoreId, pageVenderId, sku);
                adTracker.trackFlagClick("fav");
                // The favorite toggles only when the login check returns true.
                if (Main.getInstance().checkLoginStateAndForward("")) {
                    doFavor();
                }
                break;
            case R.id.iv_share:
                //分享
                BuryPointApi.onElementClick("", "wdetail_share", "商详页_分享");
                adTracker = new WareDetailTracker(getContext(), WareDetailPage.this, pageStoreId, pageVenderId, sku);
                adTracker.trackFlagClick("share");
                doShare();
                break;
            case R.id.tv_add_shop_cart:
                // The bottom button plays the drop animation. The base-info button below sends the
                // same request without it.
                CartManager.getInstance(ctx).sendAddToCartSimpleReq(pageStoreId, sku, "", 1, "4", TextUtils.isEmpty(stPageName) ? actId : stPageName, "3");
                addBannerCartAnim();
                BuryPointApi.onElementClick("", "addcart", "加购");
                break;
            case R.id.v_add_shop_cart:
                CartManager.getInstance(ctx).sendAddToCartSimpleReq(pageStoreId, sku, "", 1, "4", TextUtils.isEmpty(stPageName) ? actId : stPageName, "3");
                break;
            case R.id.wareCartLayout:
                navigator.forward("app://DMShopcartPage");
                break;
            case R.id.ware_detail_scroll_top:
                //回到顶部
                BuryPointApi.onElementClick("", "wdetail_backtop", "商详页_回顶部");
                wareScrollView.smoothScrollTo(0, 0);
                break;
        }
    }

    private void doShare() {
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.shareType = "5";
        shareInfoBean.shareId = sku;
        // The platform string and share type are passed through as they are. The dialog receives
        // the data produced by transferShareData.
        shareInfoBean.platform = "WX|WXPYQ|QQ|WB";
        ShareBusiness.showShareDialog(this, shareInfoBean.transferShareData());
    }

    private void doFavor() {
        // Needs a sku and a loaded base bean, since the ware name comes from it.
        if (TextUtils.isEmpty(sku) || mWareDetailBean == null) {
            return;
        }
        ThrdStatisticsAPI.onEvent(getContext(), "all_bookmark");
        // The animation plays only when adding a favorite, before the request completes.
        if (!isFav) {
            showLottieFav();
        }
        // Requests the opposite of isFav. isFav flips only in the success handler, so a failure
        // leaves the icon and state unchanged.
        FavorManager.getInstance().updateFavor(getContext(), pageVenderId, pageStoreId, sku, mWareDetailBean.wareName, !isFav, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                handleFavorResult((BasePo) result);
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(String code, String error) {
                ThrdStatisticsAPI.onEvent(getContext(), "bookmark_fail");
                showAlertToast(error, 2000);
            }

            void handleFavorResult(BasePo result) {
                isFav = !isFav;
                setWareFavor(isFav);
                if (!isFav) {
                    BuryPointApi.onElementClick("", "wdetail_off", "商详页_取消收藏");
                    DMLog.d(TAG, "取消收藏");
                    // Only a removal posts CollectionUpdateEvent with this sku.
                    EventBus.getDefault().post(new CollectionUpdateEvent(StringUtils.toList(sku)));
                } else {
                    BuryPointApi.onElementClick("", "wdetail_collect", "商详页_收藏");
                }
            }

        });
    }

    /**
     * Hides each section whose list is empty and otherwise rebuilds it from mWareDetailBean.
     */
    private void fillDetailImgAndSpec() {

        if (isImgListEmpty) {
            llDescImgLayout.setVisibility(View.GONE);
        } else {
            llDescImgLayout.setVisibility(View.VISIBLE);
            llDescImg.setVisibility(View.VISIBLE);
            fillLargeWareImageBottom(llDescImg);
        }

        if (isintroduceListEmpty) {
            bottomWareSpecLayout.setVisibility(View.GONE);
        } else {
            bottomWareSpecLayout.setVisibility(View.VISIBLE);
            fillWareSpecificationDetails(bottomWareSpecLayout, (LinearLayout) bottomWareSpecLayout
                    .findViewById(R.id.ll_specification_detail));

        }

    }

    /**
     * 填充商详图片
     */

    private void fillLargeWareImageBottom(ViewGroup layout) {
        List<WareImgVO> imgList = mWareDetailBean.descImgListNew;
        if (imgList != null && imgList.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            // Clears old children before adding one view per description item.
            layout.removeAllViews();
            for (int i = 0; i < imgList.size(); i++) {
                final WareImgVO vo = imgList.get(i);
                if (vo.isVideoType()) {
                    // The video URL goes through the cache proxy. The cover image loads
                    // separately, and a failure leaves the controller without a cover.
                    String proxyUrl = VideoCacheManager.getInstance().getProxy().getProxyUrl(vo.videoUrl);
                    final NCNativeVideoPlayer player = new NCNativeVideoPlayer(getContext());
                    player.setUp(proxyUrl, null);
                    final NCVideoPlayerController controller = new NCVideoPlayerController(getContext());
                    controller.setTitle("");
                    player.setController(controller);
                    ImageLoader.getInstance().loadImage(vo.url, new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onSuccess(Object result) {
                            showCover((Bitmap) result);
                        }

                        @Override
                        public void onFailure() {

                        }

                        void showCover(Bitmap bitmap) {
                            controller.getCoverView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                            controller.getCoverView().setImageBitmap(bitmap);
                        }

                    });
                    // Each video is full width and detailVideoHeight tall, which getVideoStartPos
                    // uses to compute endOffset.
                    layout.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, (int) detailVideoHeight);
                    // Added with zero offsets and anchor type 1. Until getVideoStartPos fills the
                    // offsets, any positive scroll releases a playing video.
                    leftVideoViewList.add(new LeftVideoRange(player, 0, 0, 1));
                } else {

                    final WareDetailLargeImage img = new WareDetailLargeImage(getContext());
                    final String url = vo.url;
                    ImageLoader.getInstance().loadLargeImage(url, new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onSuccess(Object result) {
                            showBitmap((Bitmap) result);
                        }

                        @Override
                        public void onFailure() {
                            DMLog.i("WareDetailPage", "detail page images, on error");
                        }

                        void showBitmap(Bitmap bitmap) {
                            DMLog.i("WareDetailPage", "loadLargeImageBitmap onSuccess \n" + url);
                            // Only a live bitmap is shown and cached. Positions are recomputed
                            // because the image's height changes the tops of everything below it.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                img.setImageBitmap(bitmap);
                                largeImageViewCache.add(img);
                                getImageStartPos();
                            }
                        }

                    });
                    layout.addView(img);
                }
            }
            // Also recomputed after all views are added, before any image has loaded.
            getImageStartPos();
        } else {
            getImageStartPos();
            layout.setVisibility(View.GONE);
        }

    }

    /**
     * Measures the anchors on the next pre-draw, once, after layout. Each anchor is the view's top
     * minus the action-bar height plus 45dp, for example 2000 - 144 + 135 = 1991 at density 3. It
     * then computes the video ranges.
     */
    private void getImageStartPos() {
        mRootScrollContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRootScrollContent.getViewTreeObserver().removeOnPreDrawListener(this);
                leftImageTop = llDescImgLayout.getTop();
                leftImageTop -= (int) AndroidUtil.getDimens(getContext(), R.dimen.action_bar_height);
                leftImageTop += AndroidUtil.dp2px(getContext(), 45);
                leftImageTop1 = llDescImg.getTop();
                leftImageTop1 -= (int) AndroidUtil.getDimens(getContext(), R.dimen.action_bar_height);
                leftImageTop1 += AndroidUtil.dp2px(getContext(), 45);
                getVideoStartPos();
                return true;
            }
        });

    }

    private void getVideoStartPos() {
        final List<LeftVideoRange> newList = leftVideoViewList;
        for (int j = 0; j < newList.size(); j++) {
            final LeftVideoRange leftVideoRange = newList.get(j);
            // Each player gets a one-shot pre-draw listener, so offsets use its laid-out top.
            leftVideoRange.player.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    leftVideoRange.player.getViewTreeObserver().removeOnPreDrawListener(this);
                    int startPos = 0;
                    // Type 1 removes the 45dp that getImageStartPos added to leftImageTop1, and
                    // any other type starts from 0.
                    if (leftVideoRange.anchorType == 0) {
                        startPos = leftImageTop;
                    } else if (leftVideoRange.anchorType == 1) {
                        startPos = leftImageTop1 - AndroidUtil.dp2px(getContext(), 45);
                    }
                    // Example: leftImageTop1 1991, 45dp 135 and player top 600 give startOffset
                    // 2456 and endOffset 3063 for a 607 height. Subtracting an upper height of
                    // 2046 leaves startOffset 410, so scrolls at or below 410 pause and scrolls at
                    // or past 3063 release.
                    leftVideoRange.startOffset = startPos + leftVideoRange.player.getTop();
                    leftVideoRange.endOffset = leftVideoRange.startOffset + (int) detailVideoHeight;
                    leftVideoRange.startOffset -= getUpperHeight();
                    return true;
                }
            });
        }
    }

    /**
     * 视频可见区间计算时扣除的上方高度：屏幕高度减去标题栏和底部栏高度
     */
    private int getUpperHeight() {
        // Example at density 3: a 2340 screen minus a 144 action bar minus 150 for 50dp gives
        // 2046.
        return AndroidUtil.getScreenHeight(getContext()) - (int) AndroidUtil.getDimens(getContext(), R.dimen.action_bar_height) - AndroidUtil.dp2px(getContext(), 50);
    }

    /**
     * Scroll band for one description video. Offsets are in scroll-view coordinates, start as 0
     * and are filled by getVideoStartPos.
     */
    class LeftVideoRange {
        public NCNativeVideoPlayer player;
        public int startOffset;
        public int endOffset;

        public int anchorType; //0 以详情区域顶部为基准，1 以详情图列表顶部为基准

        public LeftVideoRange(NCNativeVideoPlayer p, int startOffset, int endOffset, int anchorType) {
            this.player = p;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
            this.anchorType = anchorType;
        }
    }

    /**
     * 填充商品规格
     */
    private void fillWareSpecificationDetails(ViewGroup specLayoutParent, ViewGroup specLayout) {

        // Needs both a non-empty list and the inner layout; otherwise the whole spec block is
        // hidden.
        List<SpecificationValue> introduceList = mWareDetailBean.introduceList;
        if (introduceList != null && introduceList.size() > 0 && specLayout != null) {
            specLayoutParent.setVisibility(View.VISIBLE);
            specLayout.removeAllViews();
            for (int i = 0; i < introduceList.size(); i++) {
                View detailRowLayout = LayoutInflater.from(getContext()).inflate(
                    R.layout.waredetailpage_specification_row_layout,
                        null);
                TextView left = (TextView) detailRowLayout.findViewById(R.id.tv_left);
                TextView right = (TextView) detailRowLayout.findViewById(R.id.tv_content);
                left.setText(introduceList.get(i).name);
                right.setText(introduceList.get(i).value);
                // The last row's divider is made INVISIBLE so it keeps its space but draws
                // nothing.
                if (i == introduceList.size() - 1) {
                    detailRowLayout.findViewById(R.id.row_line).setVisibility(View.INVISIBLE);
                }

                specLayout.addView(detailRowLayout);
            }
        } else {
            specLayoutParent.setVisibility(View.GONE);
        }
    }

    /**
     * 检查通知是否打开
     */
    private boolean checkNotification() {
        // Arrival subscribe requests are sent only when this returns true.
        return NotificationUtil2.isNotificationEnabled(getContext());
    }
    /**
     * 更新页面状态
     */
    private void updatePageStatus() {
        // The status comes from the bean, or 0 when none is loaded. Statuses 0 and 3 enable
        // adding, 1 and 2 disable both add buttons with their status text and hide the count view,
        // and any other value leaves the controls unchanged.
        tvAddCart.setButtonDisableColor(Color.parseColor("#f6c7a3"));
        switch (mWareDetailBean == null ? 0 : mWareDetailBean.wareStatus) {
            case 0:
            case 3:
                tvAddCart.setEnabled(true);
                tvAddCart.getButton().setText(R.string.waredetail_status_add_cart);
                mBaseInfoView.getAddCart().setEnabled(true);
                mBaseInfoView.getAddCart().setText(getResources().getString(R.string.waredetail_status_add_cart));
                doifCartCountEmpty(isCartEmpty);
                break;
            case 1:
                //售完
                tvAddCart.setVisibility(View.VISIBLE);
                tvAddCart.setEnabled(false);
                tvAddCart.getButton().setText(R.string.waredetail_status_out);

                mBaseInfoView.getAddCart().setEnabled(false);
                mBaseInfoView.getAddCart().setText(getResources().getString(R.string.waredetail_status_out));
                mBaseInfoView.getCountSmallView().setVisibility(View.GONE);
                break;
            case 2:
                //已下架
                tvAddCart.setVisibility(View.VISIBLE);
                tvAddCart.setEnabled(false);
                tvAddCart.getButton().setText(R.string.waredetail_status_undercarriage);

                mBaseInfoView.getAddCart().setEnabled(false);
                mBaseInfoView.getAddCart().setText(getResources().getString(R.string.waredetail_status_undercarriage));
                mBaseInfoView.getCountSmallView().setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    private void setCartCount(int count) {
        setCartPointCount(count);
    }

    /**
     * For example, 0 hides the badge, 5 shows "5" and 150 shows "99+".
     */
    private void setCartPointCount(int count) {
        if (count <= 0) {
            cartRedPoint.setVisibility(View.GONE);

        } else {
            cartRedPoint.setVisibility(View.VISIBLE);
            if (count > 99) {
                cartRedPoint.setText("99+");
            } else {
                cartRedPoint.setText(String.valueOf(count));
            }
        }
    }

    private void hideSoftkeyBoard() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Runs 100 after the call and hides the keyboard only while the input manager
                // reports active.
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
                }
            }
        }, 100L);
    }

    /**
     * Every back press goes through onBackward, and false is returned to the framework.
     */
    @Override
    public boolean onEnableBackPressed() {
        onBackward();
        return false;
    }

    /**
     * Each visible popup may consume the press first, in the order coupon, market top, promotion.
     * Then the big-picture viewer and the video playback manager get a chance, and only after that
     * does the page release the player and go back, with magic move when it opened with a preview
     * image.
     */
    private void onBackward() {
        if (mCouponPopupView != null && mCouponPopupView.getVisibility() == VISIBLE && mCouponPopupView.backPressed()) {
            return;
        }

        if (mMarketTopPopupView != null && mMarketTopPopupView.getVisibility() == VISIBLE && mMarketTopPopupView.backPressed()) {
            return;
        }

        if (mPromotionPopupView != null && mPromotionPopupView.getVisibility() == VISIBLE && mPromotionPopupView.backPressed()) {
            return;
        }

        // When handleBackPressed() is false (the big-picture view was open and is now hidden),
        // only the banner position is restored from currentBannerPosition and the page stays.
        if (vImageWatcher.handleBackPressed()) {
            if (VideoPlaybackManager.getInstance().handleBackPressed()) {
                return;
            }

            VideoPlaybackManager.getInstance().releasePlayer();
            if (!TextUtils.isEmpty(magicImageUrl)) {
                backward("@animate=magicmove");
            } else {
                backward();
            }

        } else {
            wareImageAdapter.selectPage(currentBannerPosition);
        }
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

    public View getBottomBar() {
        return shopCartLayout;
    }

    /**
     * An empty cart for this sku shows both add buttons and hides the count view. Otherwise the
     * count view replaces the base-info button, while the bottom button keeps its visibility.
     */
    private void doifCartCountEmpty(boolean isEmpty) {
        if (isEmpty) {
            mBaseInfoView.getCountSmallView().setVisibility(GONE);
            tvAddCart.setVisibility(View.VISIBLE);
            mBaseInfoView.getAddCart().setVisibility(View.VISIBLE);
        } else {
            mBaseInfoView.getCountSmallView().setVisibility(View.VISIBLE);
            mBaseInfoView.getAddCart().setVisibility(View.GONE);
        }
    }

}
