/*
 * Shows a group-buy product detail page by fetching base info and then extended info for one sku
 * through two chained POST requests. The responses fill the banner carousel, price and count
 * controls, description images and videos, specifications, comments, coupons and recommendations.
 * Page callbacks drive the flow: views are wired in onXMLViewLoaded, EventBus registration starts
 * in onPageInit and ends in onPageDestroy, and loading starts in onPageDidForwardToMe. Cart
 * changes go through GroupCartManager and return as GroupCartUpdateEvent, which refreshes the
 * count stepper. One scroll listener fades the navigation bar, drives carousel auto-scroll and the
 * banner video, and pauses or shrinks description videos using offsets measured after layout.
 */
package com.wm.priberix.groupbuy.page;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.MainRunService;
import com.wm.priberix.business.event.BrandFollowEvent;
import com.priberix.framework.module.event.CartActionEvent;
import com.priberix.framework.module.event.LoginActionEvent;
import com.priberix.framework.module.event.NetWorkChangedEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.framework.views.BasePopupView;
import com.priberix.framework.views.media.base.NCNativeVideoPlayer;
import com.priberix.framework.views.media.base.NCVideoPlayerManager;
import com.priberix.framework.views.refreshlayout.CommonSmartRefreshLayout;
import com.priberix.gacommon.base.GAStringUtils;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.priberix.image.main.TagsImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.priberix.waredetail.baseinfo.WareCountView;
import com.priberix.waredetail.baseinfo.WareDetailBaseInfoView;
import com.priberix.waredetail.cart.AddCartLottieAnimation;
import com.priberix.waredetail.comment.WareDetailCommentView;
import com.priberix.waredetail.extendinfo.WareDetailExtendView;
import com.priberix.waredetail.extendinfo.WareDetailPromotionPopupView;
import com.priberix.waredetail.page.WareDetailCouponPopupView;
import com.priberix.waredetail.page.WareDetailLargeImage;
import com.priberix.waredetail.page.WareImageAdapter;
import com.priberix.waredetail.recommand.WareDetailRecommendCellView;
import com.priberix.waredetail.recommand.WareDetailRecommendView;
import com.priberix.waredetail.top.WareDetailBannerTagView;
import com.priberix.waredetail.top.WareDetailBannerView;
import com.priberix.waredetail.view.ImageDetailWatcher;
import com.priberix.waredetail.view.LoadMoreScrollView;
import com.priberix.waredetail.view.WareRefreshHeader;
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.waredetailapi.baseinfo.WareImgVO;
import com.wm.priberix.business.dto.cart.RespCart;
import com.wm.priberix.business.event.WareCopyShareClickEvent;
import com.wm.priberix.business.event.WarePackageClickEvent;
import com.wm.priberix.business.event.WareSpecSelectEvent;
import com.wm.priberix.waredetailapi.extendinfo.WareBatchInfo;
import com.wm.priberix.waredetailapi.extendinfo.WareCoupCouponVO;
import com.wm.priberix.waredetailapi.extendinfo.WareCouponInfoVO;
import com.wm.priberix.waredetailapi.extendinfo.WareCouponListBean;
import com.wm.priberix.waredetailapi.extendinfo.WareDetailExtendBean;
import com.priberix.waredetailapi.media.ware.WareBannerVideoPlayer;
import com.wm.priberix.waredetailapi.page.NumberIndicator;
import com.wm.priberix.waredetailapi.page.PicViewPager;
import com.priberix.waredetailapi.params.ProductDetailGroupBuyParams;
import com.wm.priberix.waredetailapi.specification.SpecificationValue;
import com.wm.priberix.business.collection.CollectionManager;
import com.priberix.waredetailapi.utils.GlobalManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wm.priberix.R;
import com.wm.priberix.business.http.api.ApiPaths;
import com.wm.priberix.groupbuy.GroupCartManager;
import com.wm.priberix.groupbuy.event.GroupCartUpdateEvent;
import com.wm.priberix.pages.main.Main;
import com.priberix.waredetailapi.media.ware.NCVideoPlayerController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page is its own click listener for the favourite, share, back and scroll-to-top buttons,
 * which onClick tells apart by view id; the remaining controls get anonymous listeners in
 * initView.
 */
public class DMWareDetailGroupBuyPage extends BasePage implements OnClickListener{
    private static final String SKU_ID = "sku";
    private static final String WARE_ID = "wareId";
    private final static String TAG = DMWareDetailGroupBuyPage.class.getSimpleName();
    public final static int REQ_LOGIN_FOR_ADD_FAV = 1001;
    public static final String IN_ACTION_TYPE = "IN_ACTION_TYPE";
    private Context ctx;
    private Intent mIntent;
    private String mWareId;
    private String sku;
    private String title;
    private long price;
    private String priceDisplay;
    /**
     * When this is non-empty, the page shows a one-image preview before any data arrives, skips
     * the loading dialog in initData, and leaves with the magicmove animation in onBackward.
     */
    private String magicImageUrl;
    /**
     * Comma-separated tag image URLs, split by getTagsList and overlaid on the preview image.
     */
    private String magicTagUrls;
    /**
     * leftImageTop and leftImageTop1 are scroll-offset bases recomputed in getImageStartPos after
     * each layout, and are used to place the description video anchors.
     */
    private int leftImageTop;
    private int leftImageTop1;
    private String stPageName = "";
    private String stPageType = "";
    private String actId = "";
    private ImageDetailWatcher vImageWatcher;
    private GAEmptyView mEmptyView;//空页面
    private View wareImageMagicHolder;
    private PicViewPager wareImageViewPager;
    private ImageView ivBack;
    private ImageView ivFavor;
    private ImageView ivShare;
    private WareDetailBaseInfoView mBaseInfoView;
    private WareDetailExtendView mExtendView;
    private WareDetailCommentView mCommentView;
    private WareDetailRecommendView recommandView;
    private ArrayList<MoreSurprise> mSupriArrayList;
    private LinearLayout llSupriLayout;
    private GAImageView navImg;
    private TextView navPrice;
    private View mNoticeLayout;
    private TextView mNoticeStoreTV;
    /**
     * Set once after the first layout pass; it is the scroll distance over which the navigation
     * bar fades from transparent to opaque.
     */
    private int viewpagerHeight;
    private View navHolder;
    private View navigationBar;
    private LoadMoreScrollView wareScrollView;
    private LinearLayout llDescImg;
    private View llDescImgLayout;
    private LinearLayout bottomWareSpecLayout;
    private WareDetailBean mWareDetailBean;
    private WareDetailExtendBean mWareDetailExtendBean;
    /**
     * Both empty flags are set in updateBaseUI and read right after by fillDetailImgAndSpec to
     * decide which bottom sections to show.
     */
    private boolean isImgListEmpty;
    private boolean isintroduceListEmpty;
    private View navigationBarLine;
    /**
     * Height of each description video, set to 16:9 of the screen width in initView.
     */
    private float detailVideoHeight;
    private View ivScrollTop;
    private boolean isFav;
    /**
     * The magic views are the views handed to the transition through magicMoveSet. They are reset
     * to this page's own banner, name and price views on forward and backward, and swapped for a
     * recommendation cell's views when that cell is tapped.
     */
    private View magicImage;
    private View magicTitle;
    private View magicPrice;
    private View magicMoveImage;
    private View rlDescImgLayoutTitle;
    private View mRootScrollContent;
    private String brandId;
    private String noticeStoreName;
    private RelativeLayout shopCartRl;
    private WareImageAdapter wareImageAdapter;
    private RespCart mCartInfo;
    private NumberIndicator numIndicator;
    private ViewGroup wareImagePre;
    private CommonSmartRefreshLayout wareRefreshLayout;
    private WareDetailBannerTagView bannerTagView;
    private WareRefreshHeader wareRefreshHeader;

    private WareBannerVideoPlayer wareBannerVideoPlayer;
    private Animator cartAnimator;
    private long startTime;
    private String opertaion;


    public DMWareDetailGroupBuyPage(Context context) {
        super(context);
    }


    /**
     * Resolves the context first because initView and the size math it calls need ctx.
     */
    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        ctx = getContext();
        initView();
    }

    //=============================Page 生命周期函数=================================================
    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registers the onEventMainThread handlers below; onPageDestroy undoes this so a destroyed
        // page gets no more events.
        EventBus.getDefault().register(this);
        // This flag gates switchSmartCart, so the floating group cart is only shown or hidden
        // while it is true.
        pageGroupShopcart = true;//拼团详情页 需要展示拼团购物车

    }

    /**
     * Loading starts here rather than in onPageInit, after the forward callback has run and the
     * store, vender and sku values are in place.
     */
    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        //加载数据
        initData();
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        // Resumes the banner video and carousel when the page comes back into view;
        // onPageWillBeHidden does the reverse.
        playBannerWhenShow();
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        pauseBannerWhenHide();
    }

    /**
     * 暂停视频和轮播
     */
    private void pauseBannerWhenHide() {
        // Pauses the banner video only if it is playing and always stops carousel auto-scroll.
        // Popups, scroll-out and page hiding all call this.
        if (wareBannerVideoPlayer != null && wareBannerVideoPlayer.isPlaying()) {
            wareBannerVideoPlayer.pause();
        }
        stopAutoScroll();
    }

    /**
     * 播放视频和轮播
     */
    private void playBannerWhenShow() {
        // The banner video restarts only when every condition holds: it exists, the banner area is
        // on screen, it is paused, the user did not pause it by tap or by scrolling, and neither
        // popup is open. This stops a show or resume from overriding a pause the user chose.
        if (wareBannerVideoPlayer != null && bannerShow && wareBannerVideoPlayer.isPaused() && !wareBannerVideoPlayer.isPauseByClick() && !wareBannerVideoPlayer.isPauseByScroll() && !isCouponViewPopupShow && !isPromotionPopupShow) {
            wareBannerVideoPlayer.restart();
            wareBannerVideoPlayer.showNetTips();
        }
        // Carousel auto-scroll follows the same visibility and popup rules, but it does not depend
        // on the video state.
        if (bannerShow && !isCouponViewPopupShow && !isPromotionPopupShow) {
            startAutoScrollIfNeed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden through a delayed post so it runs after the resume has settled.
        hideSoftkeyBoard();
        playBannerWhenShow();
    }

    /**
     * Returns null, not an empty list, when magicTagUrls is null or empty, so callers get null
     * when there are no tags.
     */
    private List<String> getTagsList() {
        DMLog.d("magicTagsUrl=" + magicTagUrls);
        if (!TextUtils.isEmpty(magicTagUrls)) {
            List<String> tagList = new ArrayList<String>();
            try {
                // String.split keeps inner empty entries and drops trailing ones: "a,,b" gives
                // three tags including an empty one, while "a,b," gives just a and b.
                String[] tags = magicTagUrls.split(",");
                for (String tag : tags) {
                    tagList.add(tag);
                }
                return tagList;
            }catch (Exception ex){
                return null;
            }
        }
        return null;
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // With a magic image from the previous page, a placeholder banner appears at once, before
        // the network data arrives.
        if (!TextUtils.isEmpty(magicImageUrl)) {
            showImagePre();
        }
        // Points the transition at this page's own views so the incoming animation lands on the
        // banner, name and price.
        magicImage = wareImageMagicHolder;
        magicTitle = mBaseInfoView.getNameView();
        magicPrice = mBaseInfoView.getPriceView();
        //绑定商品加车器至商详

        mBaseInfoView.setData(this, pageStoreId, pageVenderId, sku, title, price, priceDisplay);
    }


    /**
     * A non-empty store name shows the out-of-delivery notice bar with that text; an empty or null
     * name hides the bar.
     */
    private void showNoticeView(String noticeStoreName) {
        if (!GAStringUtils.isEmpty(noticeStoreName)) {
            mNoticeLayout.setVisibility(View.VISIBLE);
            mNoticeStoreTV.setText(noticeStoreName);

        } else {
            mNoticeLayout.setVisibility(View.GONE);
        }
    }

    private void showImagePre() {
        // Builds a one-element image list from the magic URL so the pager shows the same image at
        // once. fillBannerImages later replaces it with the real list.
        ArrayList<WareImgVO> mAdFilterList = new ArrayList<WareImgVO>();
        WareImgVO wareImgVO = new WareImgVO(1, null, magicImageUrl);
        mAdFilterList.add(wareImgVO);

        wareImageAdapter.setLowUrl(magicImageUrl);
        wareImageAdapter.setImageList(mAdFilterList, getTagsList());

        wareImageViewPager.setAdapter(wareImageAdapter);

        WareDetailBannerView bannerView = new WareDetailBannerView(getContext());
        TagsImageView tagsImageView = bannerView.getTagsImageView();
        tagsImageView.setImageUrl(magicImageUrl, magicImageUrl, 0, 0);
        tagsImageView.setImageTags(getTagsList());
        // A second banner view is layered in wareImagePre with the same image and tags.
        // fillBannerImages hides it once the real images are set.
        wareImagePre.addView(bannerView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


        // The preview is sized square, with height equal to screen width, to match the pager
        // height set in initView.
        int screenWidth = AndroidUtil.getScreenWidth(ctx);
        ViewGroup.LayoutParams layoutParams = wareImagePre.getLayoutParams();
        layoutParams.height = screenWidth;
        wareImagePre.setLayoutParams(layoutParams);
    }


    @Override
    public void onPageWillBackwardFromMe() {
        super.onPageWillBackwardFromMe();
        // Resets the transition views before leaving, because a tapped recommendation cell may
        // have replaced them.
        magicImage = wareImageMagicHolder;
        magicTitle = mBaseInfoView.getNameView();
        magicPrice = mBaseInfoView.getPriceView();
    }


    @Override
    public void onPause() {
        super.onPause();
        pauseBannerWhenHide();
    }


    @Override
    public Map<String, Object> magicMoveSet() {
        // The keys image, title and price are what the transition reads; the values are whatever
        // views the magic fields currently hold.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("image", magicImage);
        params.put("title", magicTitle);
        params.put("price", magicPrice);
        return params;
    }


    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending posts on the handler, including the exitTinyWindow runnables queued by the
        // scroll listener, so none run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Large images are only in this cache once their bitmap has loaded, so release covers the
        // images that were actually shown.
        for (WareDetailLargeImage wareDetailLargeImage : largeImageViewCache) {
            wareDetailLargeImage.release();
        }
        largeImageViewCache.clear();
    }


    //================数据处理======================================

    /**
     * 加载数据
     */
    protected void initData() {
        // The loading dialog is skipped when a preview image is already showing; the base request
        // dismisses it either way.
        if (TextUtils.isEmpty(magicImageUrl)) {
            showLoadingDialog();
        }
        // When the page got no store or vender id, it falls back to the stored selection so the
        // request is still scoped to a store.
        if (StringUtil.isEmpty(pageStoreId) || StringUtil.isEmpty(pageVenderId)) {
            //使用 选中的地址
            pageStoreId = GAStorageHelper.getSelectStoreId();//本地存储
            pageVenderId = GAStorageHelper.getSelectVenderId();//本地存储
        }
        // The group cart count is refreshed right away; with no bean yet, refreshGroupCartCount
        // treats the status as 0, so the add button or stepper shows before the request returns.
        refreshData(false);
        refreshGroupCartCount();
    }

    /**
     * 悬浮或隐藏购物车悬浮球
     *
     * @param floatCart true显示，false隐藏
     */
    private void switchSmartCart(boolean floatCart) {
        // Nothing happens unless the group cart flag set in onPageInit is on; true floats the
        // group cart and false hides it.
        if (pageGroupShopcart) {
            if (floatCart) {
                MainRunService.getInstance().floatGroupCart();
            } else {
                MainRunService.getInstance().hideGroupCart();
            }
        }
    }

    private void initRefreshlayout() {
        // Pull-to-refresh and load-more are both off; the layout holds the custom header, and
        // updateExtendUI switches that header between empty and filled.
        wareRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        wareRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        wareRefreshLayout.setReboundDuration(10);
        wareRefreshLayout.setHeaderMaxDragRate(4f);
        wareRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Any refresh that does start finishes at once, so no data is reloaded from this
                // gesture.
                refreshLayout.finishRefresh(0);
            }
        });
        wareRefreshHeader = new WareRefreshHeader(getContext());
        wareRefreshLayout.setRefreshHeader(wareRefreshHeader);
        // The header gets the store, vender and sku as they are when initView runs.
        wareRefreshHeader.setData(this, pageStoreId, pageVenderId, sku);
    }


    /**
     * Banner index last synced from the full-screen viewer; onBackward uses it to re-sync the
     * adapter.
     */
    private int currentBannerPosition;
    /**
     * Interval passed to startAutoScroll whenever the carousel is allowed to turn by itself.
     */
    private final static int AUTO_SCROLL_DERATION = 4000;
    private RelativeLayout mRlFront;
    private boolean isCouponViewPopupShow;
    private boolean isPromotionPopupShow;
    private WareDetailCouponPopupView mCouponPopupView;
    private WareDetailPromotionPopupView mPromotionPopupView;
    /**
     * True while the banner area is at least partly on screen; the scroll listener keeps it
     * current and playBannerWhenShow checks it.
     */
    private boolean bannerShow = true;

    /**
     * 初始化View,绑定事件
     */
    protected void initView() {
        // On KitKat and later, the nav holder grows to the status bar height and the image viewer
        // is padded by the same amount so neither sits under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = navHolder.getLayoutParams();
            layoutParams.height = statusBarHeight;
            navHolder.setLayoutParams(layoutParams);
            vImageWatcher.setPadding(0, statusBarHeight, 0, 0);
        }
        //设置头部变化的小图
        navImg.setImageAlpha(0);
        // The small image and price in the navigation bar start invisible and fade in as the page
        // scrolls past the banner.
        navPrice.setTextColor(navPrice.getTextColors().withAlpha(0));
        navPrice.setTypeface(PriceUtil.getInstance().getPriceFont());
        // Example: a 1080 px wide screen gives 1080 × 9 / 16 = 607.5 px per description video.
        detailVideoHeight = (AndroidUtil.getScreenWidth(getContext()) * 9.0f) / 16.0f;
        //刷新
        initRefreshlayout();

        // When the full-screen image viewer is showing, the floating group cart is hidden, and it
        // comes back when the viewer closes.
        vImageWatcher.setShowStateChangeListener(new ImageDetailWatcher.ShowStateChangeListener() {
            @Override
            public void showStateChange(boolean isShow) {
                //查看大图时隐藏购物车
                boolean floatCart = !isShow;
                switchSmartCart(floatCart);
            }
        });
        wareImageAdapter = new WareImageAdapter(getContext());

        wareImageAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Taps beyond the loaded image list are ignored, which covers the preview adapter
                // before mWareImgList exists.
                if (mWareImgList != null && pos < mWareImgList.size()) {
                    stopAutoScroll();
                    vImageWatcher.setNcVideoPlayer(wareBannerVideoPlayer);
                    vImageWatcher.setVideoAddCartListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            videoPageAddCart();
                        }
                    });
                    // Opens the full-screen viewer at the tapped index with the same image list
                    // and the banner video player. Paging inside it moves the banner pager to the
                    // same item and restarts auto-scroll when allowed.
                    vImageWatcher.show(DMWareDetailGroupBuyPage.this, pos, mWareImgList, new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Guards against a viewer index outside the banner adapter's range
                            // before moving the pager.
                            if (position < wareImageAdapter.getCount()) {
                                currentBannerPosition = position;
                                wareImageViewPager.setCurrentItem(position);
                            }

                            startAutoScrollIfNeed();

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            }
        });

        wareImageViewPager.setAdapter(wareImageAdapter);


        // The pager is made square, with height equal to screen width, and a relayout is requested
        // so the new height takes effect.
        wareImageViewPager.setCurrentItem(0);
        int screenWidth = AndroidUtil.getScreenWidth(ctx);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) wareImageViewPager.getLayoutParams();
        layoutParams1.height = screenWidth;
        wareImageViewPager.requestLayout();
        // The listener removes itself on the first layout, so viewpagerHeight is measured once,
        // after the square height applies.
        wareImageViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                wareImageViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewpagerHeight = wareImageViewPager.getHeight();
            }
        });

        wareScrollView.setScrollListener(new LoadMoreScrollView.ScrollListener() {

            @Override
            public void onUploadmore() {
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Scrolling the holder by minus half the offset makes the banner image trail the
                // page and move at half the scroll speed.
                wareImageMagicHolder.scrollTo(l, -t / 2);
                // The scroll offset falls into three bands: at or above the top, the bar is fully
                // transparent; within the banner height it fades in; past the banner it is opaque
                // with its bottom line, and the video and carousel stop.
                if (t <= 0) {
                    navigationBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    navHolder.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    navImg.setImageAlpha(0);
                    navPrice.setTextColor(navPrice.getTextColors().withAlpha(0));
                    navigationBarLine.setVisibility(View.GONE);
                    bannerShow = true;
                } else if (t > 0 && t <= viewpagerHeight) {
                    // Restarts the banner video only when the current banner item is a video that
                    // is paused and was not paused by a tap.
                    if (wareImageAdapter != null && wareImageAdapter.getCurrentShowData() != null && wareImageAdapter.getCurrentShowData().isVideoType() && wareBannerVideoPlayer != null && wareBannerVideoPlayer.isPaused() && !wareBannerVideoPlayer.isPauseByClick()) {
                        wareBannerVideoPlayer.restart();
                    }
                    // Example: with a banner height of 1080 and t = 540, the alpha is 540 / 1080 ×
                    // 255 = 127.5, cast to 127 for the bar, holder, image and price text.
                    float de = ((float) t / (float) viewpagerHeight) * 255;
                    navigationBar.setBackgroundColor(Color.argb((int) de, 255, 255, 255));
                    navHolder.setBackgroundColor(Color.argb((int) de, 255, 255, 255));
                    navImg.setImageAlpha((int) de);
                    navPrice.setTextColor(navPrice.getTextColors().withAlpha((int) de));
                    navigationBarLine.setVisibility(View.GONE);
                    startAutoScrollIfNeed();
                    bannerShow = true;
                } else {
                    // Once the banner is scrolled out, the video pauses and bannerShow turns
                    // false, so later shows or resumes do not restart it.
                    if (wareBannerVideoPlayer != null) {
                        wareBannerVideoPlayer.pause();
                    }
                    navigationBarLine.setVisibility(View.VISIBLE);
                    navigationBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    navHolder.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    navImg.setImageAlpha(255);
                    navPrice.setTextColor(navPrice.getTextColors().withAlpha(255));
                    stopAutoScroll();
                    bannerShow = false;
                }

                // The scroll-to-top button appears only after scrolling at least one full screen
                // height.
                if (t < AndroidUtil.getScreenHeight(getContext())) {
                    ivScrollTop.setVisibility(View.GONE);
                } else {
                    ivScrollTop.setVisibility(View.VISIBLE);
                }

                // For each description video: at or above its start offset it pauses if playing;
                // at or past its end offset a playing video goes to the tiny window; in between, a
                // tiny-window video returns inline. Offsets come from getVideoStartPos.
                for (final VideoAnchor va : leftVideoViewList) {
                    if (va.videoPlayer != null) {
                        if (t <= va.startOffset) {
                            if (va.videoPlayer.isPlaying()) {
                                va.videoPlayer.pause();
                            }
                        } else if (t >= va.endOffset) {
                            if (va.videoPlayer.isPlaying()) {
                                va.videoPlayer.enterTinyWindow();
                            }
                        } else {
                            if (va.videoPlayer.isTinyWindow()) {
                                // Leaving the tiny window is posted to the handler instead of run
                                // inside the scroll callback; onPageDestroy clears these posts.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        va.videoPlayer.exitTinyWindow();
                                    }
                                });
                            }
                        }
                    }
                }
                // Called on every scroll so the description impression is sent as soon as its
                // title becomes visible.
                submitDetailStatisticsIfNeeded();
            }

            @Override
            public void onDownRefresh() {
            }
        });

        ivFavor.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mBaseInfoView.getAddCart().setOnClickListener(this);
        ivScrollTop.setOnClickListener(this);

        //统计
        ThrdStatisticsAPI.onEvent(ctx, "ware_detail");
        // Add-to-cart taps call addCart, which adds one unit to the group cart and plays the
        // fly-to-cart animation.
        mBaseInfoView.getAddCart().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addCart();
            }
        });
        // Plus and minus on the count stepper map to addCart and subCart; the new count comes back
        // through GroupCartUpdateEvent.
        mBaseInfoView.getCountGroupSmallView().setOnStateChangedListener(new WareCountView.OnStateChangedListener() {
            @Override
            public void onAdd() {
                addCart();
            }

            @Override
            public void onSubtract() {
                subCart();
            }
        });
        // The retry button on the error view re-requests base info for the current sku.
        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData(false);
            }
        });
        initPopupView();
    }

    /**
     * 购物车添加商品
     */
    private void addCart() {
        // Adds one unit of the current sku with no loading dialog; the count updates when
        // GroupCartUpdateEvent arrives.
        GroupCartManager.getInstance(ctx).increaseWare(pageVenderId, pageStoreId, groupBuyType, "1", sku);
        addBannerCartAnim();
    }

    private void subCart() {
        // The loading dialog is dismissed on an error CartActionEvent or a group cart update.
        showLoadingDialog();
        GroupCartManager.getInstance(ctx).decreaseWare(pageVenderId, pageStoreId, groupBuyType, "1", sku);
    }



    /**
     * Set true once the impression has been sent; nothing in this class sets it back, so reloads
     * and spec changes do not resend it.
     */
    private boolean isWareDetailShown = false;

    /**
     * 提交商品详情曝光打点
     * 只要该控件在滚动视图中可见，即视为一次曝光，且只提交一次
     */
    private void submitDetailStatisticsIfNeeded() {
        if (!isWareDetailShown) {
            if (ViewUtil.isVisibleInScrollView(wareScrollView, rlDescImgLayoutTitle)) {
                isWareDetailShown = true;
                final HashMap<String, String> values = new HashMap<String, String>();
                values.put("sku_id", sku);
                // The element impression carries only the current sku under sku_id.
                BuryPointApi.onElementImpression("", "DMWareDetail_waredetail", "商详页_商品详情", values);
            }
        }
    }

    /**
     * Both popups are built once here and reused; each show re-attaches the popup to mRlFront.
     */
    private void initPopupView() {
        mPromotionPopupView = new WareDetailPromotionPopupView(getContext());
        mCouponPopupView = new WareDetailCouponPopupView(getContext());
    }

    /**
     * A group cart change closes any loading dialog opened by subCart or a spec switch, then
     * re-reads the count for the current sku.
     */
    public void onEventMainThread(GroupCartUpdateEvent event) {
        dismissLoadingDialog();
        refreshGroupCartCount();
    }

    /**
     * 根据skuid 获取购物车中数量，刷新
     */
    private void refreshGroupCartCount() {
        // Reads the group cart count for the current sku and hands it to the stepper with 999999
        // as the limit.
        int count = GroupCartManager.getInstance(getContext()).getWareCount(sku);
        mBaseInfoView.getCountGroupSmallView().setCount(count, 999999);
        // Status 0 or 3, or no bean yet, lets the user buy. Status 1 or 2 disables the add button.
        // Any other value leaves the controls as they were.
        int wareStatus = mWareDetailBean == null ? 0 : mWareDetailBean.wareStatus;
        // When buying is allowed, a count of zero shows the add button and a positive count shows
        // the stepper instead.
        if ((wareStatus == 0 || wareStatus == 3)) {
            //正常 刷新购物车数量
            if (count <= 0) {
                mBaseInfoView.getCountGroupSmallView().setVisibility(View.GONE);
                mBaseInfoView.getAddCart().setVisibility(View.VISIBLE);
            } else {
                mBaseInfoView.getCountGroupSmallView().setVisibility(View.VISIBLE);
                mBaseInfoView.getAddCart().setVisibility(View.GONE);
            }
            mBaseInfoView.getAddCart().setEnabled(true);
        } else if (wareStatus == 2 || wareStatus == 1) {
            //不可售 禁止加车
            mBaseInfoView.getCountGroupSmallView().setVisibility(View.GONE);
            mBaseInfoView.getAddCart().setVisibility(View.VISIBLE);
            mBaseInfoView.getAddCart().setEnabled(false);
            // Status 2 labels the disabled button with the undercarriage string; status 1 uses the
            // out string.
            mBaseInfoView.getAddCart().setText(getResources().getString(wareStatus==2?R.string.waredetail_status_undercarriage: R.string.waredetail_status_out));
        }
    }

    /**
     * Only failed cart actions close the loading dialog here; successful ones do it through
     * GroupCartUpdateEvent.
     */
    public void onEventMainThread(CartActionEvent event) {
        if (event.isActionError()) {
            dismissLoadingDialog();
        }
    }

    public void onEventMainThread(NetWorkChangedEvent event) {
        // A network change of type 2 while the banner video plays shows the player's network tips.
        if (event.type == 2) {
            if (wareBannerVideoPlayer != null && wareBannerVideoPlayer.isPlaying()) {
                wareBannerVideoPlayer.showNetTips();
            }
        }
    }

    public void onEventMainThread(WareSpecSelectEvent event) {
        DMLog.d(TAG, "选中了规格： " + event.skuId);
        // A spec switch is handled only when it starts from this page's current sku; the new sku
        // is then loaded with skuIdChanged true so a failure can roll back.
        if (sku.equals(event.skuIdOld)) {
            sku = event.skuId;
            showLoadingDialog();
            refreshData(true);
        }
    }

    public void onEventMainThread(WarePackageClickEvent event) {
        // A package tap adds the package rate to the group cart with a toast and plays the banner
        // fly animation.
        packageAddCart(event.wareSellPackageVO.rate);
        addBannerCartAnim();
    }

    private void addBannerCartAnim() {
        // The animation starts from the pager's primary item, and only when the pager holds a
        // WareImageAdapter.
        if (wareImageViewPager != null && wareImageViewPager.getAdapter() != null && wareImageViewPager.getAdapter() instanceof WareImageAdapter) {
            View firstImage = ((WareImageAdapter) wareImageViewPager.getAdapter()).getPrimaryItem();
            // Views with zero width or height have not been laid out, so the animation is skipped
            // for them.
            if (firstImage != null && firstImage.getWidth() > 0 && firstImage.getHeight() > 0) {
                AddCartLottieAnimation.animate(firstImage, Main.getInstance().getGroupCartView().getCartLogoView());
            }
        }
    }

    public void onEventMainThread(WareCopyShareClickEvent event) {
        doShare();
    }

    /**
     * Any login action reloads base info, which re-requests the extended info as well.
     */
    public void onEventMainThread(LoginActionEvent event) {
        refreshData(false);
    }

    private void packageAddCart(int rate) {
        GroupCartManager.getInstance(ctx).addWareWithToast(pageVenderId, pageStoreId, groupBuyType, "1", sku, rate);
    }

    /**
     * Adds one unit from the full-screen viewer without the banner animation.
     */
    private void videoPageAddCart() {
        GroupCartManager.getInstance(ctx).increaseWare(pageVenderId, pageStoreId, groupBuyType, "1", sku);
    }

    /**
     * Sent with every detail request and cart call; nothing in this class changes it from 0.
     */
    private int groupBuyType = 0;

    /**
     * 刷新拉取商品详情
     */
    protected void refreshData(boolean skuIdChanged) {
        // The request carries the ware id, sku, stored delivery coordinates, group-buy type, and
        // the store and vender ids chosen in initData.
        ProductDetailGroupBuyParams mProductDetailParam = new ProductDetailGroupBuyParams(mWareId, sku, GAStorageHelper.getDeliveryLatitude(), GAStorageHelper.getDeliveryLongitude(), groupBuyType);
        mProductDetailParam.wareVenderId = pageVenderId;
        mProductDetailParam.wareStoreId = pageStoreId;
        requestWareDetailBase(mProductDetailParam, skuIdChanged);
    }


    //完整详情信息
    private void requestWareDetailBase(final ProductDetailGroupBuyParams params, final boolean skuIdChanged) {
        // A successful base response triggers the extended request with the same params, so
        // extended info is always fetched after base info and only when base info is not null.
        RequestManager.getInstance().post(ApiPaths.WareDetail.BASE_INFO, params.toJsonString(), WareDetailBean.class, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                onBaseLoaded((WareDetailBean) response);
            }

            public void onBaseLoaded(WareDetailBean baseBean) {
                dismissLoadingDialog();

                // A null body with no error shows the not-found empty state and sends no extended
                // request.
                if (baseBean != null) {
                	//更新扩展数据
                    DMWareDetailGroupBuyPage.this.requestWareDetailExtend(params);
                    brandId = baseBean.brandId;
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    updateBaseUI(baseBean, skuIdChanged);

                    // Both biz-extend and group-buy extras come from wareBizDisplayVO in the base
                    // response; the extended response refreshes the biz-extend part again later.
                    mExtendView.updateBizExtendData(baseBean.wareBizDisplayVO);
                    mExtendView.updateGroupBuyExtra(baseBean.wareBizDisplayVO);
                } else {
                    setEmptyViewState(EmptyStatus.EMPTY);
                }
            }

            @Override
            public void onError(String errId, String errMsg) {
                dismissLoadingDialog();
                // The full error view appears only when nothing has loaded yet; when a bean
                // exists, the old content stays and only a toast is shown.
                if (mWareDetailBean == null) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }

                // After a failed spec switch, sku goes back to the last loaded bean's sku and the
                // base view is reset from that bean, so the UI does not point at a sku that failed
                // to load.
                if (skuIdChanged) {
                    if (mWareDetailBean != null) {
                        sku = mWareDetailBean.sku;
                        mBaseInfoView.setDataGroupBuy(mWareDetailBean);
                    }
                }
                // The server message is shown when there is one; otherwise a generic data-error
                // string is used.
                errMsg = TextUtils.isEmpty(errMsg) ? getContext().getString(R.string.waredetail_data_error) : errMsg;
                ToastUtil.showAlertToast(getContext(), errMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onLoading() {

            }
        });
    }


    //扩展功能
    private void requestWareDetailExtend(final ProductDetailGroupBuyParams params) {
        // Fetches extended info with the params that just loaded base info.
        RequestManager.getInstance().post(ApiPaths.WareDetail.EXTEND_INFO, params.toJsonString(), WareDetailExtendBean.class, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                onExtendLoaded((WareDetailExtendBean) response);
            }

            public void onExtendLoaded(WareDetailExtendBean extendBean) {
                dismissLoadingDialog();
                // The first banner tag is expanded on both success and error, so the tag view does
                // not wait on a failed request.
                expandFirstBannerTag();
                if (extendBean != null) {
                    updateExtendUI(extendBean);
                    mExtendView.updateBizExtendData(extendBean.wareBizDisplayVO);
                }
            }

            @Override
            public void onError(String errId, String errMsg) {
                dismissLoadingDialog();
                expandFirstBannerTag();
            }

            @Override
            public void onLoading() {

            }
        });
    }

    /**
     * Brand follow updates reach the extend view only when the event succeeded and carries follow
     * data.
     */
    public void onEventMainThread(BrandFollowEvent event) {
        if (event.isSuccess && event.brandFollowVo != null) {
            mExtendView.updateBrandFollow(event.brandHouseId, event.brandFollowVo.followerNumText, event.brandFollowVo.isFollowing(), event.brandFollowVo.followText);
        }
    }

    private ArrayList<WareImgVO> mWareImgList;
    /**
     * Description video anchors, refilled in fillLargeWareImageBottom and cleared in updateBaseUI
     * before each refill.
     */
    private List<VideoAnchor> leftVideoViewList = new ArrayList<VideoAnchor>();//左侧视频控件集合
    //用于缓存优惠券信息
    private WareCouponInfoVO wareCouponInfoVO;
    /**
     * Mixed list handed to the coupon popup, holding Integer markers and coupon beans.
     */
    private List<Object> couponInfoList = new ArrayList<Object>();//优惠券弹窗使用的数据

    /**
     * Rebuilt from wareCouponInfoVO: an Integer 2 comes before the usable coupons and an Integer 0
     * before the batch entries. Example: two usable coupons and one batch give [2, c1, c2, 0, b1];
     * empty or null parts add nothing, not even their marker.
     */
    private void fillCouponInfo() {
        couponInfoList.clear();
        if (wareCouponInfoVO != null && wareCouponInfoVO.usableCouponList != null && wareCouponInfoVO.usableCouponList.size() > 0) {
            couponInfoList.add(2);
            for (WareCoupCouponVO couponVO : wareCouponInfoVO.usableCouponList) {
                couponInfoList.add(WareCouponListBean.fromCoupCoupon(couponVO));
            }
        }

        if (wareCouponInfoVO != null && wareCouponInfoVO.batchInfoList != null && wareCouponInfoVO.batchInfoList.size() > 0) {
            couponInfoList.add(0);
            for (WareBatchInfo batch : wareCouponInfoVO.batchInfoList) {
                couponInfoList.add(WareCouponListBean.fromBatchInfo(batch));
            }
        }
    }

    /**
     * Applies the extended response in order: favourite icon, recommendations, comments, coupon
     * data and its click handler, promotion handler, delivery notice, then the refresh header
     * state.
     */
    private void updateExtendUI(WareDetailExtendBean extendBean) {
        this.mWareDetailExtendBean = extendBean;
        //收藏
        isFav = extendBean.fav;
        setWareFavor(extendBean.fav);
        //猜你喜欢
        fillRecommandList(extendBean);
        //评论
        mCommentView.initData(this, sku, extendBean.commentDetailRateVO);
        wareCouponInfoVO = extendBean.couponInfoVO;
        fillCouponInfo();
        mExtendView.updateExtendData(extendBean);
        mExtendView.setCouponOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCouponViewPopup();
            }
        });
        mExtendView.setPromotionOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPromotionViewPopup();
            }
        });
        //超出配送范围提示
        showNoticeView(mWareDetailExtendBean.outOfDeliveryDesc);
        // The refresh header is marked non-empty only when the marketing top list has at least one
        // ware.
        if (mWareDetailExtendBean.marketingTopVO != null && mWareDetailExtendBean.marketingTopVO.topWareList != null && mWareDetailExtendBean.marketingTopVO.topWareList.size() > 0) {
            wareRefreshHeader.setEmpty(false);

        } else {
            wareRefreshHeader.setEmpty(true);
        }
    }

    /**
     * Posted as an event, so any WareDetailBannerTagView subscribed to the bus receives it.
     */
    private void expandFirstBannerTag() {
        EventBus.getDefault().post(new WareDetailBannerTagView.SwitchEvent(true));
    }

    /**
     * Overwrites sku and mWareId with the server's values, so later cart calls and the extended
     * request use the sku actually returned.
     */
    private void updateBaseUI(WareDetailBean baseBean, boolean skuChanged) {
        if (baseBean != null) {
            this.mWareDetailBean = baseBean;
            sku = baseBean.sku;
            mWareId = baseBean.wareId;
            // The empty flags treat null and empty lists the same way.
            isImgListEmpty = mWareDetailBean.descImgListNew == null || mWareDetailBean.descImgListNew.isEmpty();
            isintroduceListEmpty = mWareDetailBean.introduceList == null || mWareDetailBean.introduceList.isEmpty();
            // Anchors are cleared before the description section is rebuilt, so old video players
            // are not tracked by the scroll listener.
            leftVideoViewList.clear();
            mBaseInfoView.setDataGroupBuy(baseBean);
            // On a spec switch, the spec section is hidden and the stepper gets the count from
            // CartManagerRunService for the new sku; refreshGroupCartCount then sets it again a
            // few steps later.
            if (skuChanged) {
                bottomWareSpecLayout.setVisibility(View.GONE);
                int count = CartManagerRunService.getInstance().getWareCount(pageStoreId, sku);
                mBaseInfoView.getCountGroupSmallView().setCount(count, 999999);
            }
            mExtendView.updateBaseData(baseBean, this, sku, pageStoreId, pageVenderId);
            CollectionManager.getInstance().appendLog(ctx, sku);
            fillBannerImages(baseBean);
            fillDetailImgAndSpec();
            refreshGroupCartCount();
            // The navigation bar copies the displayed price; a leading "¥" is drawn at 80% size.
            // Example: "¥12.90" shows the currency sign smaller and the digits unchanged.
            String pricePlaneText = mBaseInfoView.getPriceText().toString();
            if (pricePlaneText.startsWith("¥")) {
                SpannableString spannableString = new SpannableString(pricePlaneText);
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                navPrice.setText(spannableString);
            } else {
                navPrice.setText(pricePlaneText);
            }

            // The small navigation image is the first banner entry's url with a 1 dp light grey
            // border; with no banner images it stays as it was.
            if (baseBean.wareImgListNew != null && baseBean.wareImgListNew.size() > 0) {
                WareImgVO wareImgVO = baseBean.wareImgListNew.get(0);
                ImageLoaderOptions options = new ImageLoaderOptions.Builder(navImg, wareImgVO.url).border("#EEEEEE", AndroidUtil.dp2px(getContext(), 1)).build();
                navImg.setImageUrl(options);
            }
        }
    }

    /**
     * The empty view is made visible first; LOAD_SUCCESS then hides it again. LOAD_FAILED leaves
     * the scroll view's visibility unchanged, while EMPTY makes it invisible but keeps its layout
     * space.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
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
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                wareScrollView.setVisibility(View.INVISIBLE);
                mEmptyView.setImage(R.drawable.common_ic_empty_not_find_relatived_ware);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                mEmptyView.setSubContent("");
                break;
            default:
                break;
        }
    }

    /**
     * A null recommendation list changes nothing, not even visibility; an empty list hides the
     * section.
     */
    private void fillRecommandList(WareDetailExtendBean extendBean) {
        if (extendBean.moreSurpriseList != null) {
            mSupriArrayList = extendBean.moreSurpriseList;
            if (mSupriArrayList != null && mSupriArrayList.size() > 0) {
                recommandView.setOnCellClickListener(new WareDetailRecommendCellView.OnCellClickListener() {
                    @Override
                    public void onClick(WareDetailRecommendCellView recommendCellView, MoreSurprise moreSurprise) {

                        if (recommendCellView != null) {
                            // The tapped cell's views become the transition views, so the next
                            // page opens from that cell.
                            magicTitle = recommendCellView.getTitleView();
                            magicPrice = recommendCellView.getPriceView();
                            magicImage = recommendCellView.getImgView();
                        }
                        // Opens another detail page with the recommendation's name, price, image,
                        // tags, sku and store context, escaping the text values. stPageName falls
                        // back to actId when empty, and stPageType is fixed at 32.
                        navigator.forward("app://DMWareDetailPage?@animate=magicmove" + "&title=" + UrlEncoder.escape(moreSurprise.wareName) + "&price=" + moreSurprise.promotionWareVO.unitProPrice + "&magicImageUrl=" + UrlEncoder.escape(moreSurprise.wareImg) + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(moreSurprise.cornerMarkImgList, ",")) + "&sku=" + moreSurprise.sku + "&stPageName=" + (TextUtils.isEmpty(stPageName) ? actId : stPageName) + "&stPageType=" + "32" + "&pageStoreId=" + pageStoreId + "&pageVenderId=" + pageVenderId + "&noticeStoreName=" + (GAStringUtils.isEmpty(noticeStoreName) ? "" : UrlEncoder.escape(noticeStoreName)) + "&priceDisplay=" + UrlEncoder.escape(moreSurprise.priceDisplay));
                        List<String> ids = new ArrayList<String>();
                        for (MoreSurprise sprise : mSupriArrayList) {
                            ids.add(sprise.sku);
                        }
                    }

                    @Override
                    public void onAddClick(View addView, MoreSurprise recommendWare) {
                        // Recommendation add taps animate from the add button only when it is laid
                        // out, then add one unit of that recommendation's sku.
                        if (addView != null && addView.getWidth() > 0 && addView.getHeight() > 0) {
                            AddCartLottieAnimation.animate(addView, Main.getInstance().getGroupCartView().getCartLogoView());
                        }
                        GroupCartManager.getInstance(ctx).increaseWare(pageVenderId, pageStoreId, groupBuyType, "1", recommendWare.sku);
                    }
                });
                recommandView.updateRecommend(extendBean.moreSurpriseList);
                llSupriLayout.setVisibility(View.VISIBLE);
            } else {
                llSupriLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Releases any previous banner player, then keeps every image and only the first video,
     * creating a new player for that video. Example: [img, video, img, video] becomes [img, video,
     * img]. The input must not be null; fillBannerImages checks this.
     */
    private ArrayList<WareImgVO> filterWareImgList(ArrayList<WareImgVO> wareImgListNew) {
        ArrayList<WareImgVO> newWareImgList = new ArrayList<WareImgVO>();
        boolean ncVideoPlayerCreated = false;
        if (wareBannerVideoPlayer != null) {
            wareBannerVideoPlayer.release();
            wareBannerVideoPlayer = null;
        }
        for (WareImgVO imgVO : wareImgListNew) {
            if (imgVO.isVideoType()) {
                if (!ncVideoPlayerCreated) {
                    ncVideoPlayerCreated = true;
                    newWareImgList.add(imgVO);
                    wareBannerVideoPlayer = new WareBannerVideoPlayer(getContext());
                    wareBannerVideoPlayer.continueFromLastPosition(false);
                }
            } else {
                newWareImgList.add(imgVO);
            }
        }
        return newWareImgList;
    }

    /**
     * Lists with zero or one item always hide the indicator; longer lists follow showNum.
     */
    private void showNumIndicator(boolean showNum) {
        if (mWareImgList.size() > 1) {
            numIndicator.setVisibility(showNum ? View.VISIBLE : View.GONE);
        } else {
            numIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * The banner tag row shows only when the bean has special labels; it needs mWareDetailBean to
     * be set.
     */
    private void showBannerTag(boolean show) {
        if (mWareDetailBean.specialLabelList != null && mWareDetailBean.specialLabelList.size() > 0) {
            bannerTagView.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            bannerTagView.setVisibility(View.GONE);
        }
    }

    private void fillBannerImages(WareDetailBean baseBean) {
        showBannerTag(true);
        bannerTagView.updateData(this, pageStoreId, pageVenderId, sku, baseBean.specialLabelList);
        if (baseBean.wareImgListNew != null) {
            // Removing before adding keeps one copy of the page listener when this runs again
            // after a spec switch or reload.
            wareImageViewPager.removeOnPageChangeListener(mChangeListener);
            wareImageViewPager.addOnPageChangeListener(mChangeListener);
            mWareImgList = filterWareImgList(baseBean.wareImgListNew);
            wareImageAdapter.setImageList(mWareImgList, baseBean.cornerMarkImgList);
            // The indicator is initialised only for more than one item and starts on index 0;
            // showNumIndicator hides it otherwise.
            if (mWareImgList.size() > 1) {
                numIndicator.initTabCount(mWareImgList.size());
                numIndicator.checkIndexView(0);
            }
            showNumIndicator(true);
            startAutoScrollIfNeed();
            // A player exists only when filterWareImgList kept a video. Its state changes hide the
            // indicator and tag row while the video is showing, and going full screen opens the
            // viewer at index 0.
            if (wareBannerVideoPlayer != null) {
                wareImageAdapter.setNcVideoPlayer(wareBannerVideoPlayer);
                wareBannerVideoPlayer.setStateChangedListener(new WareBannerVideoPlayer.StateChangedListener() {
                    @Override
                    public void stateChange(boolean show, int state) {
                        if (numIndicator != null) {
                            showNumIndicator(show);
                        }
                        if (bannerTagView != null) {
                            showBannerTag(show);
                        }
                    }
                });
                wareBannerVideoPlayer.setFullscreenListener(new WareBannerVideoPlayer.FullscreenListener() {
                    @Override
                    public void enterFullScreen() {
                        vImageWatcher.setNcVideoPlayer(wareBannerVideoPlayer);
                        vImageWatcher.setVideoAddCartListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                videoPageAddCart();
                            }
                        });
                        vImageWatcher.show(DMWareDetailGroupBuyPage.this, 0, mWareImgList, new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                if (position < wareImageAdapter.getCount()) {
                                    currentBannerPosition = position;
                                    wareImageViewPager.setCurrentItem(position);
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    }

                    @Override
                    public void exitFullScreen() {
                        // Leaving full screen runs the same back handling as the back button, so
                        // the viewer closes through its own back logic.
                        onBackward();
                    }
                });
            }

            // Setting the adapter again and selecting item 0 resets the pager to the new list; the
            // preview banner is then hidden for good.
            wareImageViewPager.setAdapter(wareImageAdapter);
            wareImageViewPager.setCurrentItem(0);
            wareImagePre.setVisibility(View.GONE);
        }
    }

    /**
     * Showing a popup pauses the banner; hiding it clears the flag, resumes the banner and
     * detaches the popup from mRlFront.
     */
    private void showPromotionViewPopup() {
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
        // Clearing mRlFront first keeps only one popup attached at a time.
        mRlFront.removeAllViews();
        mRlFront.addView(mPromotionPopupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPromotionPopupView.show(DMWareDetailGroupBuyPage.this, mWareDetailBean, sku, pageStoreId, pageVenderId);
    }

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
        // The coupon popup gets the list built by fillCouponInfo, so the data comes from the last
        // extended response.
        mCouponPopupView.show(DMWareDetailGroupBuyPage.this, couponInfoList);
    }

    /**
     * Pager indexes are shifted by one before they reach the indicator, adapter and viewer: pager
     * index 1 maps to list item 0.
     */
    private final ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int index) {
            numIndicator.checkIndexView(index - 1);
            if (wareImageAdapter != null) {
                wareImageAdapter.onPageSelected(index - 1);
                // On a video item, the indicator and tag row are hidden only while the player is
                // in a state other than idle, error or completed; otherwise both show.
                if (wareImageAdapter.getCurrentShowData().isVideoType()) {
                    if (wareBannerVideoPlayer != null && !wareBannerVideoPlayer.isIdle() && !wareBannerVideoPlayer.isError() && !wareBannerVideoPlayer.isCompleted()) {
                        showNumIndicator(false);
                        showBannerTag(false);
                    } else {
                        showNumIndicator(true);
                        showBannerTag(true);
                    }
                } else {
                    showNumIndicator(true);
                    showBannerTag(true);
                }
            }
            vImageWatcher.setCurrentPosition(index - 1);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * The carousel turns by itself only when shouleAutoScroll allows it, with the fixed interval.
     */
    private void startAutoScrollIfNeed() {
        if (shouleAutoScroll()) {
            wareImageViewPager.startAutoScroll(AUTO_SCROLL_DERATION);
        }
    }

    private void stopAutoScroll() {
        wareImageViewPager.stopAutoScroll();
    }

    /**
     * Auto-scroll needs at least two items and no video. Example: three images give true; two
     * images plus one video give false; a null list gives false.
     */
    private boolean shouleAutoScroll() {
        if (mWareImgList == null || mWareImgList.size() <= 1) {
            return false;
        }
        for (WareImgVO wareImgVO : mWareImgList) {
            if (wareImgVO.isVideoType()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置是否收藏
     */
    private void setWareFavor(boolean isFav) {
        if (isFav) {
            ivFavor.setImageResource(R.drawable.common_ic_category_waredetail_favor_focus);
        } else {
            ivFavor.setImageResource(R.drawable.common_ic_category_waredetail_favor_normal);
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by view id; an id that matches no branch does nothing.
        int id = view.getId();
        if (id == R.id.iv_favor) {
            // Favouriting runs only after the login check returns true.
            if (MainRunService.getInstance().checkLoginStateAndForward("")) {
                doFavor();
            }
        } else if (id == R.id.iv_share) {
            doShare();
        } else if (id == R.id.iv_back) {
            onBackward();
        } else if (id == R.id.ware_detail_scroll_top) {
            wareScrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * 底部大图 规格说明
     */
    private void fillDetailImgAndSpec() {
        // The description image block and the spec block are shown or hidden independently, based
        // on the flags set in updateBaseUI.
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
            fillWareSpecificationDetails(bottomWareSpecLayout, (LinearLayout) bottomWareSpecLayout.findViewById(R.id.ll_specification_detail));
        }

    }

    /**
     * Holds large-image views whose bitmaps have loaded, so onPageDestroy can release them.
     */
    private List<WareDetailLargeImage> largeImageViewCache = new ArrayList<WareDetailLargeImage>();

    /**
     * Rebuilds the description section from descImgListNew. Videos become inline players, images
     * become large-image views, and offsets are recomputed after layout, including when the list
     * is empty, so anchors stay correct.
     */
    private void fillLargeWareImageBottom(ViewGroup viewGroup) {
        List<WareImgVO> descImageList = mWareDetailBean.descImgListNew;
        if (descImageList != null && descImageList.size() > 0) {
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.removeAllViews();
            for (int i = 0; i < descImageList.size(); i++) {
                final WareImgVO wareImgVO = descImageList.get(i);
                if (wareImgVO.isVideoType()) {
                    // Video sources go through the cache proxy URL before being given to the
                    // player.
                    String proxyUrl = GlobalManager.getInstance().getCacheProxy().getProxyUrl(wareImgVO.videoUrl);
                    final NCNativeVideoPlayer ncVideoPlayer = new NCNativeVideoPlayer(getContext());
                    ncVideoPlayer.setUp(proxyUrl, null);
                    final NCVideoPlayerController ncVideoPlayerController = new NCVideoPlayerController(getContext());
                    ncVideoPlayerController.setTitle("");
                    ncVideoPlayer.setController(ncVideoPlayerController);
                    ImageUtils.loadBitmap(getContext(), wareImgVO.url, new OnImageStateListener() {
                        @Override
                        public void onSuccess(Object object) {
                            showBitmap((Bitmap) object);
                        }

                        @Override
                        public void onError() {

                        }

                        public void showBitmap(Bitmap bitmap) {
                            ncVideoPlayerController.imageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                            ncVideoPlayerController.imageView().setImageBitmap(bitmap);
                        }
                    });
                    // Each description video takes full width and the 16:9 height computed in
                    // initView.
                    viewGroup.addView(ncVideoPlayer, ViewGroup.LayoutParams.MATCH_PARENT, (int) detailVideoHeight);

                    // Every description video is registered with anchor type 1 and zero offsets;
                    // getVideoStartPos fills in the real offsets later.
                    leftVideoViewList.add(new VideoAnchor(ncVideoPlayer, 0, 0, 1));
                } else {
                    WareDetailLargeImage wareDetailLargeImage = new WareDetailLargeImage(getContext());
                    final String imgUrlHigh = wareImgVO.url;
                    final WareDetailLargeImage largeImage = wareDetailLargeImage;
                    ImageUtils.loadBitmap(getContext(), imgUrlHigh, new OnImageStateListener() {
                        @Override
                        public void onSuccess(Object object) {
                            showBitmap((Bitmap) object);
                        }

                        @Override
                        public void onError() {
                        }

                        public void showBitmap(Bitmap b) {
                            // Only live bitmaps are shown. Each loaded image changes the content
                            // height, so positions are measured again after it.
                            if (b != null && !b.isRecycled()) {
                                largeImage.setImageBitmap(b);
                                largeImageViewCache.add(largeImage);
                                getImageStartPos();
                            }
                        }
                    });
                    viewGroup.addView(wareDetailLargeImage);
                }
            }
            // Offsets are measured once after all views are added, as well as after each image
            // load.
            getImageStartPos();
        } else {
            getImageStartPos();
            viewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Visible height below the action bar minus 50 dp. Example: 1920 px screen, 144 px action bar,
     * 50 dp = 150 px at density 3, giving 1626 px.
     */
    private int getUpperHeight() {
        return AndroidUtil.getScreenHeight(getContext()) - (int) AndroidUtil.getDimens(getContext(), R.dimen.action_bar_height) - AndroidUtil.dp2px(getContext(), 50);
    }

    /**
     * Measurement waits for the next pre-draw, when layout tops are valid; the listener removes
     * itself so it runs once per call.
     */
    private void getImageStartPos() {
        mRootScrollContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRootScrollContent.getViewTreeObserver().removeOnPreDrawListener(this);
                leftImageTop = llDescImgLayout.getTop();
                // Both bases are converted to scroll offsets by subtracting the action bar height
                // and adding 45 dp.
                leftImageTop = leftImageTop - (int) AndroidUtil.getDimens(getContext(), R.dimen.action_bar_height) + AndroidUtil.dp2px(getContext(), 45);
                leftImageTop1 = llDescImg.getTop();
                leftImageTop1 = leftImageTop1 - (int) AndroidUtil.getDimens(getContext(), R.dimen.action_bar_height) + AndroidUtil.dp2px(getContext(), 45);
                getVideoStartPos();
                return true;
            }
        });
    }

    /**
     * Each anchor waits for its own player's pre-draw, then sets its start and end scroll offsets
     * from the section top plus the player's top.
     */
    private void getVideoStartPos() {
        final List<VideoAnchor> list = leftVideoViewList;
        for (int i = 0; i < list.size(); i++) {
            final VideoAnchor anchor = list.get(i);
            anchor.videoPlayer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    anchor.videoPlayer.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Type 0 uses leftImageTop; type 1 removes the 45 dp added earlier, giving the
                    // description list top minus the action bar height; other types use 0.
                    int startXy = anchor.anchorType == 0 ? leftImageTop : (anchor.anchorType == 1 ? (leftImageTop1 - AndroidUtil.dp2px(getContext(), 45)) : 0);
                    anchor.startOffset = startXy + anchor.videoPlayer.getTop();
                    anchor.endOffset = anchor.startOffset + (int) detailVideoHeight;
                    // Example: base 1856, player top 300, height 607 gives end 2763; start 2156
                    // minus the upper height of 1626 gives 530. The video pauses at or above 530
                    // and goes to the tiny window from 2763.
                    anchor.startOffset = anchor.startOffset - getUpperHeight();
                    return true;
                }
            });

        }

    }

    /**
     * 填充规格位置数据
     *
     * @param groupLayout
     * @param wareImgVOs
     */
    private void fillWareSpecificationDetails(ViewGroup groupLayout, ViewGroup wareImgVOs) {
        // Builds one inflated row per name and value; the section hides when the list is null or
        // empty or the target container is missing.
        List<SpecificationValue> wareImgVOList = mWareDetailBean.introduceList;
        if (wareImgVOList != null && wareImgVOList.size() > 0 && wareImgVOs != null) {
            wareImgVOs.removeAllViews();
            groupLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < wareImgVOList.size(); i++) {
                View groupPropertiesRow = LayoutInflater.from(getContext()).inflate(R.layout.waredetail_layout_page_specification_row, null);
                TextView tvName = (TextView) groupPropertiesRow.findViewById(R.id.tv_name);
                TextView tvContent = (TextView) groupPropertiesRow.findViewById(R.id.tv_content);

                tvName.setText(wareImgVOList.get(i).name);
                tvContent.setText(wareImgVOList.get(i).value);
                // The last row's divider is made invisible so the list ends without a trailing
                // line.
                if (i == wareImgVOList.size() - 1) {
                    View rowLine = groupPropertiesRow.findViewById(R.id.row_line);
                    rowLine.setVisibility(View.INVISIBLE);
                }
                wareImgVOs.addView(groupPropertiesRow);
            }
        } else {
            groupLayout.setVisibility(View.GONE);
        }
    }

    private void hideSoftkeyBoard() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
                }
            }
        }, 100);
    }

    @Override
    public boolean onEnableBackPressed() {
        // Back presses go through onBackward, and false is returned to the framework.
        onBackward();
        return false;
    }

    private void onBackward() {
        // Order matters: an open coupon popup, then the promotion popup, gets the first chance to
        // take back; a popup that returns true stops further handling.
        if (mCouponPopupView != null && mCouponPopupView.getVisibility() == View.VISIBLE && mCouponPopupView.backPressed()) {
            return;
        }
        if (mPromotionPopupView != null && mPromotionPopupView.getVisibility() == View.VISIBLE && mPromotionPopupView.backPressed()) {
            return;
        }
        // When the viewer's handleBackPress returns true, the video manager may still take back,
        // for example to exit full screen; otherwise players are released and the page goes back
        // with the magicmove flag if it came with a magic image.
        if (vImageWatcher.handleBackPress()) {
            if (NCVideoPlayerManager.instance().onBackPressd()) {
                return;
            }
            NCVideoPlayerManager.instance().releaseVideoPlayer();
            if (!TextUtils.isEmpty(magicImageUrl)) {
                backward("@animate=magicmove");
            } else {
                backward();
            }
        } else {
            // Otherwise the viewer has handled back itself, and the banner adapter is re-synced to
            // the last position the viewer reported.
            wareImageAdapter.onPageSelected(currentBannerPosition);
        }
    }

    private void doFavor() {
    }

    private void doShare() {
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

    /**
     * Links a description video player to the scroll offsets where it should pause and where it
     * should shrink; anchorType picks which section base getVideoStartPos uses.
     */
    class VideoAnchor {
        public NCNativeVideoPlayer videoPlayer;
        public int startOffset;
        public int endOffset;
        public int anchorType;

        public VideoAnchor(NCNativeVideoPlayer videoPlayer, int startOffset, int endOffset, int anchorType) {
            this.videoPlayer = videoPlayer;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
            this.anchorType = anchorType;
        }
    }

    /**
     * The notice layout serves as the page's bottom bar.
     */
    public View getBottomBar() {
        return mNoticeLayout;
    }
}
