/*
 * Shows the group-buy form of a ware detail page: a swipeable banner of images and at most one
 * video, base info with a group cart counter, extended info such as comments, coupons and
 * recommendations, description images and videos, and a specification table. Loading runs in two
 * steps: refreshData posts the base request, and only a non-null base response triggers the extend
 * request, each result feeding its own update method. One scroll listener drives the fading
 * navigation bar, banner playback and auto-scroll, the scroll-to-top button, and play, pause or
 * stop of description videos whose ranges are measured after layout. Cart, spec, login, network
 * and brand events arrive through EventBus between onPageInit and onPageDestroy, while lifecycle
 * callbacks and the two popups pause or resume the banner.
 */
package com.wm.priberix.waredetail.page;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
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

import androidx.viewpager.widget.ViewPager;

import com.priberix.address.po.AddrBean;
import com.priberix.address.preference.Addr;
import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.event.LoginActionEvent;
import com.priberix.framework.module.event.NetWorkChangedEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.framework.views.BasePopupView;
import com.priberix.gacommon.base.GAStringUtils;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.base.OnImageStateListener;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.ImageUtils;
import com.priberix.image.main.TagsImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wm.priberix.R;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.business.collection.CollectionManager;
import com.wm.priberix.business.dto.cart.RespCart;
import com.wm.priberix.business.event.BrandFollowEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.WareCopyShareClickEvent;
import com.wm.priberix.business.event.WarePackageClickEvent;
import com.wm.priberix.business.event.WareSpecSelectEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.ProductDetailGroupBuyParams;
import com.wm.priberix.business.tracking.WareDetailTracker;
import com.wm.priberix.groupbuy.GroupCartManager;
import com.wm.priberix.groupbuy.event.GroupCartUpdateEvent;
import com.wm.priberix.groupbuy.view.ProductFlyAnimator;
import com.wm.priberix.pages.category.adapter.WareBannerPagerAdapter;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.common.LoadMoreScrollView;
import com.wm.priberix.views.common.photoview.ImageDetailWatcher;
import com.wm.priberix.views.media.base.NCNativeVideoPlayer;
import com.wm.priberix.views.media.base.NCVideoPlayerController;
import com.wm.priberix.views.media.base.VideoPlayerManager;
import com.wm.priberix.views.media.ware.WareBannerVideoPlayer;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.WareRefreshHeader;
import com.wm.priberix.waredetail.baseinfo.WareCountView;
import com.wm.priberix.waredetail.baseinfo.WareDetailBaseInfoView;
import com.wm.priberix.waredetail.comment.WareDetailCommentView;
import com.wm.priberix.waredetail.extendinfo.WareDetailExtendView;
import com.wm.priberix.waredetail.extendinfo.WareDetailPromotionPopupView;
import com.wm.priberix.waredetail.recommand.WareDetailRecommendCellView;
import com.wm.priberix.waredetail.recommand.WareDetailRecommendView;
import com.wm.priberix.waredetail.top.WareDetailBannerTagView;
import com.wm.priberix.waredetail.top.WareDetailBannerView;
import com.wm.priberix.waredetailapi.baseinfo.MoreSurprise;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.waredetailapi.baseinfo.WareImgVO;
import com.wm.priberix.waredetailapi.extendinfo.WareBatchInfo;
import com.wm.priberix.waredetailapi.extendinfo.WareCoupCouponVO;
import com.wm.priberix.waredetailapi.extendinfo.WareCouponInfoVO;
import com.wm.priberix.waredetailapi.extendinfo.WareCouponListBean;
import com.wm.priberix.waredetailapi.extendinfo.WareDetailExtendBean;
import com.wm.priberix.waredetailapi.page.NumberIndicator;
import com.wm.priberix.waredetailapi.page.PicViewPager;
import com.wm.priberix.waredetailapi.specification.SpecificationValue;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WareDetailGroupBuyPage extends BasePage implements View.OnClickListener {
    public static final String IN_ACTION_TYPE = "IN_ACTION_TYPE";
    private static final String WARE_ID = "wareId";
    private static final String SKU_ID = "sku";
    public static final int REQ_LOGIN_FOR_ADD_FAV = 1001;
    private static final String TAG = WareDetailGroupBuyPage.class.getSimpleName();
    /**
     * Delay handed to the banner pager's startAutoScroll, 4 * 1000 = 4000 ms between automatic
     * page turns.
     */
    private final int AUTO_SCROLL_DERATION = 4 * 1000;
    private Intent mIntent;
    private WareDetailBean mWareDetailBean;
    private WareDetailExtendBean mWareDetailExtendBean;
    private String mWareId;
    private String sku;
    private long price;
    private String priceDisplay;
    private String title;
    /**
     * Tracking source values. The empty defaults matter: every tracker call and the recommend
     * navigation fall back to actId whenever stPageName is empty.
     */
    private String stPageName = "", stPageType = "", actId = "";
    private String opertaion;
    /**
     * Banner entries after filterWareImgList, so they hold at most one video. The same list backs
     * the full-screen watcher, the page indicator total and the auto-scroll check.
     */
    private ArrayList<WareImgVO> mWareImgList;
    private GAEmptyView mEmptyView;
    private Context ctx;
    private long startTime;

    // 滚动内容
    private View mRootScrollContent;
    private LoadMoreScrollView wareScrollView;
    private View wareImageMagicHolder;

    private WareDetailBannerTagView bannerTagView;
    private PicViewPager wareImageViewPager;
    private WareBannerPagerAdapter wareImageAdapter;
    private ViewGroup wareImagePre;
    private NumberIndicator numIndicator;

    // ware base info
    private WareDetailBaseInfoView mBaseInfoView;
    // 评论
    private WareDetailCommentView mCommentView;

    private WareDetailRecommendView recommandView;
    private WareDetailExtendView mExtendView;
    /**
     * Set in updateBaseUI from the detail bean; fillDetailImgAndSpec reads these two flags to
     * decide whether the description image block and the spec table are shown.
     */
    private boolean isImgListEmpty;
    private boolean isintroduceListEmpty;
    private LinearLayout bottomWareSpecLayout;

    private ArrayList<MoreSurprise> mSupriArrayList;
    private RelativeLayout shopCartRl;
    private WareBannerVideoPlayer wareBannerVideoPlayer;
    private Animator cartAnimator;
    private RespCart mCartInfo;
    private View mNoticeLayout;
    private TextView mNoticeStoreTV;

    private LinearLayout llSupriLayout;
    private LinearLayout llDescImg;

    /**
     * Offsets computed in getImageStartPos: a section's top minus the action bar height plus 45
     * dp. leftImageTop1 is the base for videos of viewType 1.
     */
    private int leftImageTop;
    private int leftImageTop1;

    private boolean isFav;
    private View rlDescImgLayoutTitle;
    private View llDescImgLayout;
    private ImageDetailWatcher vImageWatcher;
    private RelativeLayout mRlFront;

    /**
     * Scroll range of one description video. The scroll listener pauses it while the offset is at
     * or above startY, stops it at or past endY, and restarts it in between. Both bounds are zero
     * until getVideoStartPos measures the laid-out player; viewType selects which section top the
     * range is measured from.
     */
    class LeftVideoInfo {
        public NCNativeVideoPlayer player;
        public int startY;
        public int endY;
        public int viewType;

        public LeftVideoInfo(NCNativeVideoPlayer player, int startY, int endY, int viewType) {
            this.player = player;
            this.startY = startY;
            this.endY = endY;
            this.viewType = viewType;
        }
    }

    /**
     * Cleared by updateBaseUI and refilled by fillLargeWareImageBottom, one entry per description
     * video, so it only reflects the latest base response.
     */
    private List<LeftVideoInfo> leftVideoViewList = new ArrayList<LeftVideoInfo>();

    private WareDetailPromotionPopupView mPromotionPopupView;
    private WareDetailCouponPopupView mCouponPopupView;
    /**
     * True while the scroll offset lies within the banner height; playBannerWhenShow resumes the
     * video and auto-scroll only while this holds.
     */
    private boolean bannerShow = true;
    private WareCouponInfoVO wareCouponInfoVO;
    /**
     * Rebuilt in place by fillCouponInfo; this same list instance is passed to the coupon popup on
     * every showCouponViewPopup call.
     */
    private List<Object> couponInfoList = new ArrayList<Object>();
    private String brandId;

    /**
     * Views handed to the page transition through magicMoveSet. They point at this page's banner,
     * name and price views, or at a recommend cell's views right before navigating from that cell.
     */
    private View magicImage;
    private View magicTitle;
    private View magicPrice;
    private String magicImageUrl;
    private String noticeStoreName;
    private String magicTagUrls;

    /**
     * Holds only large images whose bitmap loaded; onPageDestroy recycles each one and empties the
     * list.
     */
    private List<WareDetailLargeImage> largeImageViewCache = new ArrayList<>();

    /**
     * Passed to every group cart call and to the request params; no method of this class assigns
     * it, so it stays 0 here.
     */
    private int groupBuyType = 0;

    private TextView navPrice;
    private ImageView ivFavor, ivBack, ivShare;
    private View navigationBar;
    private View navigationBarLine;
    private GAImageView navImg;
    private View navHolder;
    private float detailVideoHeight;//视频详情播放区域高度
    private boolean isCouponViewPopupShow, isPromotionPopupShow;
    /**
     * Banner page last selected inside the full-screen watcher; onBackward reselects it in the
     * adapter when the watcher does not let the page leave.
     */
    private int currentBannerPosition;

    private View magicMoveImage;
    /**
     * Guards the description impression so submitDetailStatisticsIfNeeded reports it once per page
     * instance.
     */
    private boolean isWareDetailShown = false;

    /**
     * Banner pager height captured after first layout; it is the denominator of the navigation bar
     * alpha. Until then it is 0, so any positive scroll takes the fully opaque branch.
     */
    private int viewpagerHeight;
    private WareRefreshHeader wareRefreshHeader;
    private CommonSmartRefreshLayout wareRefreshLayout;
    private View ivScrollTop;

    public WareDetailGroupBuyPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // ctx must be set before initView, which uses it to size the banner pager.
        ctx = getContext();
        initView();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registration here pairs with unregister in onPageDestroy; all onEventMainThread handlers
        // below are live only between those two calls.
        EventBus.getDefault().register(this);
        // Setting this flag lets switchSmartCart float or hide the group cart; without it that
        // method does nothing.
        pageGroupShopcart = true;
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Runs on each forward to the page, so each arrival re-requests the detail and re-reads
        // the cart count.
        initData();
    }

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
     * Shared by page hide, onPause and popup display: pauses the banner video only if it is
     * playing, and stops banner auto-scroll in every case.
     */
    private void pauseBannerWhenHide() {
        if (wareBannerVideoPlayer != null && wareBannerVideoPlayer.isPlaying()) {
            wareBannerVideoPlayer.pause();
        }
        stopAutoScroll();
    }

    /**
     * Resumes the video only when the code, not the user, paused it, autoplay is not blocked, the
     * banner region is on screen and neither popup is open, then rechecks the network. Auto-scroll
     * restarts under the same visibility and popup conditions, and startAutoScrollIfNeed still
     * refuses when a video is in the list.
     */
    private void playBannerWhenShow() {
        if (wareBannerVideoPlayer != null && bannerShow && wareBannerVideoPlayer.isPaused() && !wareBannerVideoPlayer.isUserPaused() && !wareBannerVideoPlayer.isAutoPlayBlocked() && !isCouponViewPopupShow && !isPromotionPopupShow) {
            wareBannerVideoPlayer.resume();
            wareBannerVideoPlayer.checkNetworkState();
        }
        if (bannerShow && !isCouponViewPopupShow && !isPromotionPopupShow) {
            startAutoScrollIfNeed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hiding is delayed by 100 ms inside hideSoftkeyBoard, so a keyboard raised while the page
        // comes back is dismissed after resume completes.
        hideSoftkeyBoard();
        playBannerWhenShow();
    }

    /**
     * Splits the comma-separated tag URLs, for example "a,b" gives ["a", "b"]; Java's split drops
     * trailing empty parts, so "a,b," gives the same. Returns null when the string is empty or
     * splitting throws.
     */
    private List<String> getTagsList() {
        DMLog.d("magicTagsUrl=" + magicTagUrls);
        if (!TextUtils.isEmpty(magicTagUrls)) {
            List<String> list = new ArrayList<>();
            try {
                String[] tagsArr = magicTagUrls.split(",");
                for (String str : tagsArr) {
                    list.add(str);
                }
                return list;
            } catch (Exception e) {
            }
        }

        return null;
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();

        // With a preview URL the banner shows that image at once, before the base request answers.
        if (!TextUtils.isEmpty(magicImageUrl)) {
            showImagePre();
        }
        // Transition targets must exist before the forward animation reads magicMoveSet.
        magicImage = wareImageMagicHolder;
        magicTitle = mBaseInfoView.getNameView();
        magicPrice = mBaseInfoView.getPriceView();

        // Prefills name and price from page parameters so the header is filled before
        // setDataGroupBuy replaces it with server data.
        mBaseInfoView.setData(this, pageStoreId, pageVenderId, sku, title, price, priceDisplay);
    }

    /**
     * Shows the delivery notice bar with the given text, or hides the bar when the text is empty.
     */
    private void showNoticeView(String outOfDeliverDesc) {
        if (!GAStringUtils.isEmpty(outOfDeliverDesc)) {
            mNoticeLayout.setVisibility(View.VISIBLE);
            mNoticeStoreTV.setText(outOfDeliverDesc);
        } else {
            mNoticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a one-entry adapter from magicImageUrl and the corner tags, and layers a banner view
     * with the same image in wareImagePre, sized to a square of the screen width. fillBannerImages
     * hides wareImagePre once real banner data arrives.
     */
    private void showImagePre() {
        ArrayList<WareImgVO> wareImg = new ArrayList<WareImgVO>();
        wareImg.add(new WareImgVO(1, null, magicImageUrl));
        wareImageAdapter.setImageParam(magicImageUrl);
        wareImageAdapter.setImages(wareImg, getTagsList());

        wareImageViewPager.setAdapter(wareImageAdapter);
        WareDetailBannerView wareBannerView = new WareDetailBannerView(getContext());
        TagsImageView v = wareBannerView.getTagsImageView();
        v.setImageUrl(magicImageUrl, magicImageUrl, 0, 0);
        v.setImageTags(getTagsList());
        wareImagePre.addView(wareBannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int h = AndroidUtil.getScreenWidth(ctx);
        ViewGroup.LayoutParams lp = wareImagePre.getLayoutParams();
        lp.height = h;
        wareImagePre.setLayoutParams(lp);
    }

    @Override
    public void onPageWillBackwardFromMe() {
        super.onPageWillBackwardFromMe();
        // A recommend click points the magic views at a cell on this page; resetting them here
        // makes the backward transition use this page's own banner, name and price.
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
        // Keys "image", "title" and "price" map to the current magic views; values are null until
        // a forward or backward callback or a recommend click sets them.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("image", magicImage);
        map.put("title", magicTitle);
        map.put("price", magicPrice);
        return map;
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Unregistering pairs with onPageInit; clearing the handler with a null token drops every
        // pending runnable, including posted video restarts.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);

        // Only images whose bitmap loaded are in this list, so only those are recycled.
        for (WareDetailLargeImage detailLargeImage : largeImageViewCache) {
            detailLargeImage.recycle();
        }
        largeImageViewCache.clear();
    }

    protected void initData() {
        if (TextUtils.isEmpty(magicImageUrl)) {
            // With a preview image the page already shows content, so the loading dialog is
            // skipped.
            showLoadingDialog();
        }

        // If either id is missing both are replaced by the current store's ids, keeping the pair
        // consistent.
        if (StringUtil.isEmpty(pageStoreId) || StringUtil.isEmpty(pageVenderId)) {
            pageStoreId = StoreManager.getInstance().getStoreId();
            pageVenderId = StoreManager.getInstance().getVenderId();
        }

        refreshData(false);
        refreshGroupCartCount();
    }

    /**
     * retract true floats the group cart and false hides it; the watcher calls this with !show, so
     * the cart is hidden while the full-screen watcher is open.
     */
    private void switchSmartCart(boolean retract) {
        if (pageGroupShopcart) {
            if (retract) {
                Main.getInstance().floatGroupCart();
            } else {
                Main.getInstance().hideGroupCart(true);
            }
        }
    }

    private void initRefreshlayout() {
        // Pull-to-refresh and load-more start disabled; any refresh that does fire finishes at
        // once with no delay.
        wareRefreshLayout.setEnableRefresh(false);
        wareRefreshLayout.setEnableLoadMore(false);
        wareRefreshLayout.setReboundDuration(10);
        wareRefreshLayout.setHeaderMaxDragRate(4.0f);
        wareRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(0);
            }
        });

        // The header gets page ids here; updateExtendUI later marks it empty or not from the
        // marketing top list.
        wareRefreshHeader = new WareRefreshHeader(getContext());
        wareRefreshLayout.setRefreshHeader(wareRefreshHeader);
        wareRefreshHeader.setData(WareDetailGroupBuyPage.this, pageStoreId, pageVenderId, sku);
    }

    protected void initView() {
        //设置navigationBar 高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = navHolder.getLayoutParams();
            layoutParams.height = statusBarHeight;
            navHolder.setLayoutParams(layoutParams);
            vImageWatcher.setPadding(0, statusBarHeight, 0, 0);
        }

        // Navigation thumbnail and price start fully transparent; the scroll listener raises their
        // alpha as the banner scrolls away.
        navImg.setImageAlpha(0);
        navPrice.setTextColor(navPrice.getTextColors().withAlpha(0));
        navPrice.setTypeface(PriceUtil.getInstance().getPriceFont());

        // Height for description videos at 16:9 of the screen width, for example 1080 * 9 / 16f =
        // 607.5 px.
        detailVideoHeight = AndroidUtil.getScreenWidth(getContext()) * 9 / 16f;//16:9高

        initRefreshlayout();

        vImageWatcher.setShowStateChangeListener(new ImageDetailWatcher.ShowStateListener() {
            @Override
            public void onShowStateChanged(boolean show) {
                switchSmartCart(!show);
            }
        });

        wareImageAdapter = new WareBannerPagerAdapter(getContext());
        wareImageAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps on positions beyond the filtered list before opening the
                // full-screen watcher at that index.
                if (mWareImgList != null && position < mWareImgList.size()) {
                    new WareDetailTracker(getContext(), WareDetailGroupBuyPage.this, pageStoreId, pageVenderId, sku).trackFlagClick("zoom_in");
                    stopAutoScroll();
                    vImageWatcher.setNcVideoPlayer(wareBannerVideoPlayer);
                    vImageWatcher.setVideoAddCartListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            videoPageAddCart();
                        }
                    });
                    vImageWatcher.show(WareDetailGroupBuyPage.this, position, mWareImgList, new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Pages selected in the watcher are mirrored on the banner and
                            // remembered for onBackward, guarded by the adapter's count.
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
        wareImageViewPager.setCurrentItem(0);
        // Makes the banner pager square: its height becomes the screen width, applied by the
        // requestLayout call.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) wareImageViewPager.getLayoutParams();
        lp.height = AndroidUtil.getScreenWidth(ctx);

        wareImageViewPager.requestLayout();

        // One-shot listener: removed on its first call, after storing the measured pager height
        // used for the navigation bar fade.
        wareImageViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                wareImageViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewpagerHeight = wareImageViewPager.getHeight();
            }
        });

        wareScrollView.setScrollListener(new LoadMoreScrollView.OnScrollListener() {
            @Override
            public void onScrollChange(int newX, int neY, int oldX, int oldY) {
                // Parallax: scrolling the holder's content by -neY/2 moves the image down half the
                // scroll, so at neY = 400 the banner shifts only 200 px up on screen.
                wareImageMagicHolder.scrollTo(newX, -neY / 2);
                // Three bands: at or above the top the bar is clear, within the banner height it
                // fades in, and beyond the banner it is opaque and banner playback stops.
                if (neY <= 0) {
                    navigationBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    navHolder.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    navImg.setImageAlpha(0);
                    navPrice.setTextColor(navPrice.getTextColors().withAlpha(0));
                    navigationBarLine.setVisibility(View.GONE);

                    bannerShow = true;
                } else if (neY > 0 && neY <= viewpagerHeight) {
                    // A banner video paused by scrolling out, not by the user, resumes once the
                    // banner is partly back in view.
                    if (wareImageAdapter != null && wareImageAdapter.getCurrentImage() != null && wareImageAdapter.getCurrentImage().isVideoType()) {
                        if (wareBannerVideoPlayer != null && wareBannerVideoPlayer.isPaused() && !wareBannerVideoPlayer.isUserPaused()) {
                            wareBannerVideoPlayer.resume();
                        }
                    }
                    // Alpha grows linearly with scroll, for example neY 540 over viewpagerHeight
                    // 1080 gives 0.5 * 255 = 127.5, cast to 127.
                    float alpha = (float) neY / (float) viewpagerHeight;
                    alpha *= 255;
                    navigationBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    navHolder.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    navImg.setImageAlpha((int) alpha);//透明度
                    navPrice.setTextColor(navPrice.getTextColors().withAlpha((int) alpha));
                    navigationBarLine.setVisibility(View.GONE);
                    startAutoScrollIfNeed();

                    bannerShow = true;
                } else {
                    // Past the banner the video is paused unconditionally and auto-scroll stops;
                    // bannerShow false keeps playBannerWhenShow from resuming either.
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

                // The scroll-to-top button appears only once the offset reaches one full screen
                // height.
                if (neY < AndroidUtil.getScreenHeight(getContext())) {
                    ivScrollTop.setVisibility(View.GONE);
                } else {
                    ivScrollTop.setVisibility(View.VISIBLE);
                }

                // Example: with startY 1730 and endY 3957, a scroll of 1700 pauses a playing
                // video, 4000 stops it, and 2500 restarts it if stopped. With both bounds still 0,
                // any positive scroll stops a playing video.
                for (final LeftVideoInfo info : leftVideoViewList) {
                    if (info.player != null) {
                        if (neY <= info.startY) {
                            if (info.player.isPlaying()) {
                                info.player.pause();
                            }
                        } else if (neY >= info.endY) {
                            if (info.player.isPlaying()) {
                                info.player.stop();
                            }
                        } else {
                            if (info.player.isStopped()) {
                                // The restart runs after this scroll callback returns;
                                // onPageDestroy drops any restart still pending.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        info.player.restart();
                                    }
                                });
                            }
                        }
                    }
                }
                // Checked on every scroll; it reports only the first time the description title
                // becomes visible.
                submitDetailStatisticsIfNeeded();
            }

            @Override
            public void onReachTop() {
            }

            @Override
            public void onReachBottom() {
            }
        });

        // onClick handles the back, favor, share and scroll-to-top views registered here.
        ivFavor.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mBaseInfoView.getAddCart().setOnClickListener(this);
        // the base info layout's first column (v_add_shop_cart and its own counts) is the other base info class's: not shown here
        ((View) mBaseInfoView.findViewById(R.id.v_add_shop_cart).getParent()).setVisibility(View.GONE);
        ivScrollTop.setOnClickListener(this);

        ThrdStatisticsAPI.onEvent(ctx, "ware_detail");

        // Replaces the listener set just above, so a tap on the add button calls addCart instead
        // of onClick.
        mBaseInfoView.getAddCart().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addCart();
            }
        });

        // Plus and minus on the counter map to one-step increase and decrease of this sku in the
        // group cart.
        mBaseInfoView.getCountGroupSmallView().setOnStateChangedListener(new WareCountView.StateChangedListener() {
            @Override
            public void increase() {
                addCart();
            }

            @Override
            public void decrease() {
                subCart();
            }
        });

        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry re-requests the detail without showing the loading dialog.
                refreshData(false);
            }
        });
        initPopupView();
    }

    private void addCart() {
        // Adds one unit of the current sku to the group cart; the fly animation starts right away,
        // without waiting for the cart result.
        GroupCartManager.getInstance(ctx).increaseWare(pageVenderId, pageStoreId, groupBuyType, "1", sku);
        addBannerCartAnim();
    }

    private void subCart() {
        // The loading dialog shown here is dismissed by CartErrorEvent or a group cart update.
        showLoadingDialog();
        GroupCartManager.getInstance(ctx).decreaseWare(pageVenderId, pageStoreId, groupBuyType, "1", sku);
    }

    /**
     * 埋点：商详信息露出时上报一次曝光
     */
    private void submitDetailStatisticsIfNeeded() {
        if (!isWareDetailShown) {
            // Visibility of the description title inside the scroll view decides the single
            // impression report.
            if (ViewUtil.isVisibleInScrollView(wareScrollView, rlDescImgLayoutTitle)) {
                isWareDetailShown = true;
                HashMap<String, String> params = new HashMap<>();
                params.put("sku_id", sku);
                BuryPointApi.onElementImpression("", "DMWareDetail_waredetail", "商详页_商品详情", params);
            }
        }
    }

    private void initPopupView() {
        // Both popups are built once and reused; each show call re-attaches one into mRlFront.
        mPromotionPopupView = new WareDetailPromotionPopupView(getContext());
        mCouponPopupView = new WareDetailCouponPopupView(getContext());
    }

    /**
     * 购物车数量更新事件
     *
     * @param greenDaoCartUpdateCompeteEvent
     */
    public void onEventMainThread(GroupCartUpdateEvent greenDaoCartUpdateCompeteEvent) {
        // Closes the dialog opened by subCart and re-reads this sku's count, which also updates
        // the add button state.
        dismissLoadingDialog();
        refreshGroupCartCount();
    }

    private void refreshGroupCartCount() {
        // Reads this sku's quantity from the group cart and shows it with a ceiling of 999999.
        // Before a detail response the status counts as 0, so the page behaves as sellable.
        int count = GroupCartManager.getInstance(getContext()).getWareCount(sku);
        mBaseInfoView.getCountGroupSmallView().setCount(count, 999999);
        int wareState = mWareDetailBean == null ? 0 : mWareDetailBean.wareStatus;

        // States 0 and 3: the counter shows when the count is above zero, otherwise the enabled
        // add button shows, for example count 2 shows the counter and hides the button.
        if (wareState == 0 || wareState == 3) {
            //正常上线商品
            if (count <= 0) {
                mBaseInfoView.getCountGroupSmallView().setVisibility(View.GONE);
                mBaseInfoView.getAddCart().setVisibility(View.VISIBLE);
            } else {
                mBaseInfoView.getCountGroupSmallView().setVisibility(View.VISIBLE);
                mBaseInfoView.getAddCart().setVisibility(View.GONE);
            }
            mBaseInfoView.getAddCart().setEnabled(true);
        } else if (wareState == 2 || wareState == 1) {
            //已下架，未上线
            mBaseInfoView.getCountGroupSmallView().setVisibility(View.GONE);
            // States 1 and 2: the counter is hidden and the add button stays visible but disabled,
            // its text picked from two status strings by whether the state is 2.
            mBaseInfoView.getAddCart().setVisibility(View.VISIBLE);
            mBaseInfoView.getAddCart().setEnabled(false);
            mBaseInfoView.getAddCart().setText(getResources().getString(wareState == 2 ? R.string.waredetail_status_undercarriage : R.string.waredetail_status_out));
        }
    }

    /**
     * 购物车错误事件
     *
     * @param cartErrorEvent
     */
    public void onEventMainThread(CartErrorEvent cartErrorEvent) {
        // Closes a loading dialog left open by subCart when the cart call fails.
        dismissLoadingDialog();
    }

    public void onEventMainThread(NetWorkChangedEvent networkChangedEvent) {
        // Only events of type 2 recheck the network, and only while the banner video is playing.
        if (networkChangedEvent.type == 2) {
            if (wareBannerVideoPlayer != null && wareBannerVideoPlayer.isPlaying()) {
                wareBannerVideoPlayer.checkNetworkState();
            }
        }
    }

    public void onEventMainThread(WareSpecSelectEvent wareSpecSelectEvent) {
        DMLog.d(TAG, "选中了规格： " + wareSpecSelectEvent.skuId);
        // Acts only when the event's previous sku is the one shown here; the page then switches to
        // the new sku and reloads with isRefresh true so a failure can restore it.
        if (sku.equals(wareSpecSelectEvent.skuIdOld)) {
            sku = wareSpecSelectEvent.skuId;
            new WareDetailTracker(getContext(), WareDetailGroupBuyPage.this, pageStoreId, pageVenderId, sku).trackFlagClick("choose");
            showLoadingDialog();
            refreshData(true);
        }
    }

    public void onEventMainThread(WarePackageClickEvent packageClickEvent) {
        // Adds the package with its rate through the toast-reporting cart call, then plays the
        // same fly animation as a single add.
        packageAddCart(packageClickEvent.wareSellPackageVO.rate);
        addBannerCartAnim();
    }

    private void addBannerCartAnim() {
        //执行加入购物车动画
        if (wareImageViewPager != null && wareImageViewPager.getAdapter() != null && wareImageViewPager.getAdapter() instanceof WareBannerPagerAdapter) {
            View currentImageView = ((WareBannerPagerAdapter) wareImageViewPager.getAdapter()).getPrimaryView();
            if (currentImageView != null && currentImageView.getWidth() > 0 && currentImageView.getHeight() > 0) {
                ProductFlyAnimator.flyToCart(currentImageView, Main.getInstance().getGroupCartView().getCartLogoView());
            }
        }
    }

    public void onEventMainThread(WareCopyShareClickEvent shareClickEvent) {
        doShare();
    }

    public void onEventMainThread(LoginActionEvent loginActionEvent) {
        // Reloading after a login refreshes the detail and extend data for the logged-in state.
        refreshData(false);
    }

    private void packageAddCart(int rate) {
        GroupCartManager.getInstance(ctx).addWareWithToast(pageVenderId, pageStoreId, groupBuyType, "1", sku, rate);
    }

    private void videoPageAddCart() {
        GroupCartManager.getInstance(ctx).increaseWare(pageVenderId, pageStoreId, groupBuyType, "1", sku);
    }

    protected void refreshData(boolean isRefresh) {
        // Coordinates default to 0.0 each when no saved address exists.
        double lat = 0.0;
        double lon = 0.0;
        AddrBean addrBean = Addr.getInstance().mAddr;
        if (addrBean != null) {
            lat = addrBean.latitude;
            lon = addrBean.longitude;
        }
        // The page's store and vender ids go on the params separately from the constructor
        // arguments; the same params object is reused for the extend request.
        ProductDetailGroupBuyParams wareDetailBasicReq = new ProductDetailGroupBuyParams(mWareId, sku, lat, lon, groupBuyType);
        wareDetailBasicReq.wareVenderId = pageVenderId;
        wareDetailBasicReq.wareStoreId = pageStoreId;

        requestWareDetailBase(wareDetailBasicReq, isRefresh);
    }

    private void requestWareDetailBase(final ProductDetailGroupBuyParams param, final boolean isRefresh) {
        RequestManager.getInstance().post(ApiConfig.GroupCartUrls.baseInfoUrl, param.toJsonString(), WareDetailBean.class, new RequestListener() {

            @Override
            public void onSuccess(Object response) {
                handleSuccess((WareDetailBean) response);
            }

            private void handleSuccess(WareDetailBean wareDetailBean) {
                dismissLoadingDialog();
                // The extend request is sent before the base UI update, so its results can arrive
                // while or after the base data is applied.
                if (wareDetailBean != null) {
                    requestWareDetailExtend(param);
                    brandId = wareDetailBean.brandId;
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    updateBaseUI(wareDetailBean, isRefresh);
                    mExtendView.updateBizView(wareDetailBean.wareBizDisplayVO);
                    mExtendView.showBizView(wareDetailBean.wareBizDisplayVO);
                } else {
                    setEmptyViewState(EmptyStatus.EMPTY);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                // The failure view appears only when no earlier detail exists; otherwise the
                // previous content stays on screen.
                if (mWareDetailBean == null) {
                    setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
                new WareDetailTracker(getContext(), WareDetailGroupBuyPage.this, pageStoreId, pageVenderId, sku).trackWareDetailView(2, TextUtils.isEmpty(stPageName) ? actId : stPageName, stPageType, null, null, extraParams);
                // After a failed spec switch the sku goes back to the last loaded detail's sku and
                // the base info view is refilled from it.
                if (isRefresh && mWareDetailBean != null) {
                    sku = mWareDetailBean.sku;
                    mBaseInfoView.setDataGroupBuy(mWareDetailBean);
                }
                // A blank server message is replaced with a generic data error string before the
                // toast.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getContext().getString(R.string.waredetail_data_error);
                }
                ToastUtil.showAlertToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onLoading() {

            }

        });
    }

    private void requestWareDetailExtend(final ProductDetailGroupBuyParams param) {
        RequestManager.getInstance().post(ApiConfig.GroupCartUrls.extendInfoUrl, param.toJsonString(), WareDetailExtendBean.class, new RequestListener() {

            @Override
            public void onSuccess(final Object response) {
                handleSuccess((WareDetailExtendBean) response);
            }

            private void handleSuccess(WareDetailExtendBean wareDetailExtendBean) {
                dismissLoadingDialog();
                // Posted on both success and error, so the first banner tag expands whatever the
                // extend result.
                expandFirstBannerTag();
                if (wareDetailExtendBean != null) {
                    // The tracker gets code 1 with extend data, 0 when the response is null, and 2
                    // on error.
                    updateExtendUI(wareDetailExtendBean);
                    mExtendView.updateBizView(wareDetailExtendBean.wareBizDisplayVO);
                    new WareDetailTracker(getContext(), WareDetailGroupBuyPage.this, pageStoreId, pageVenderId, sku).
                            trackWareDetailView(1, TextUtils.isEmpty(stPageName) ? actId : stPageName, stPageType, mWareDetailBean, wareDetailExtendBean, extraParams);
                } else {
                    new WareDetailTracker(getContext(), WareDetailGroupBuyPage.this, pageStoreId, pageVenderId, sku).
                            trackWareDetailView(0, TextUtils.isEmpty(stPageName) ? actId : stPageName, stPageType, mWareDetailBean, null, extraParams);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                expandFirstBannerTag();
                new WareDetailTracker(getContext(), WareDetailGroupBuyPage.this, pageStoreId, pageVenderId, sku).
                        trackWareDetailView(2, TextUtils.isEmpty(stPageName) ? actId : stPageName, stPageType, mWareDetailBean, null, extraParams);
            }

            @Override
            public void onLoading() {

            }
        });
    }

    public void onEventMainThread(BrandFollowEvent brandFollowEvent) {
        if (brandFollowEvent.isSuccess && brandFollowEvent.brandFollowVo != null) {
            // Only successful follow events carrying a follow object update the brand area.
            mExtendView.updateBrandFollow(brandFollowEvent.brandHouseId, brandFollowEvent.brandFollowVo);
        }
    }

    /**
     * Rebuilds the popup list from the extend data: an Integer 2 followed by the usable coupons,
     * then an Integer 0 followed by the batch infos. For example two coupons and one batch give
     * [2, c1, c2, 0, b1]; an empty group adds no Integer.
     */
    private void fillCouponInfo() {
        couponInfoList.clear();
        if (wareCouponInfoVO != null && wareCouponInfoVO.usableCouponList != null && wareCouponInfoVO.usableCouponList.size() > 0) {
            couponInfoList.add(2);
            for (WareCoupCouponVO info : wareCouponInfoVO.usableCouponList) {
                couponInfoList.add(WareCouponListBean.fromCoupCoupon(info));
            }
        }

        if (wareCouponInfoVO != null && wareCouponInfoVO.batchInfoList != null && wareCouponInfoVO.batchInfoList.size() > 0) {
            couponInfoList.add(0);
            for (WareBatchInfo info : wareCouponInfoVO.batchInfoList) {
                couponInfoList.add(WareCouponListBean.fromBatchInfo(info));
            }
        }
    }

    private void updateExtendUI(WareDetailExtendBean wareDetailExtendBean) {
        mWareDetailExtendBean = wareDetailExtendBean;
        // The favor icon follows the server flag each time extend data arrives.
        isFav = wareDetailExtendBean.fav;
        setWareFavor(isFav);
        fillRecommandList(wareDetailExtendBean);
        mCommentView.bindData(this, sku, wareDetailExtendBean.commentDetailRateVO);
        wareCouponInfoVO = wareDetailExtendBean.couponInfoVO;
        fillCouponInfo();
        mExtendView.updateExtendData(wareDetailExtendBean);
        // Listeners are set on each extend update; they open the popups built in initPopupView.
        mExtendView.setCouponOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCouponViewPopup();
                new WareDetailTracker(getContext(), WareDetailGroupBuyPage.this, pageStoreId, pageVenderId, sku).trackFlagClick("coupon");
            }
        });

        mExtendView.setPromotionOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromotionViewPopup();
            }
        });

        // An empty outOfDeliveryDesc hides the notice bar.
        showNoticeView(wareDetailExtendBean.outOfDeliveryDesc);
        // The refresh header is marked non-empty only when the marketing top list has at least one
        // ware.
        if (mWareDetailExtendBean.marketingTopVO != null && mWareDetailExtendBean.marketingTopVO.topWareList != null && mWareDetailExtendBean.marketingTopVO.topWareList.size() > 0) {
            wareRefreshHeader.setEmpty(false);
        } else {
            wareRefreshHeader.setEmpty(true);
        }
    }

    private void expandFirstBannerTag() {
        // Broadcast through EventBus; the banner tag view receives it as a switch event.
        EventBus.getDefault().post(new WareDetailBannerTagView.SwitchEvent(true));
    }

    private void updateBaseUI(WareDetailBean wareDetailBean, boolean isRefresh) {
        if (wareDetailBean != null) {
            // The server's sku and ware id replace the page's, so later requests and cart calls
            // use the values from this response.
            mWareDetailBean = wareDetailBean;
            sku = mWareDetailBean.sku;
            mWareId = mWareDetailBean.wareId;

            isImgListEmpty = mWareDetailBean.descImgListNew == null || mWareDetailBean.descImgListNew.isEmpty();
            isintroduceListEmpty = mWareDetailBean.introduceList == null || mWareDetailBean.introduceList.isEmpty();
            // Cleared before fillDetailImgAndSpec so video ranges from an earlier response never
            // remain.
            leftVideoViewList.clear();

            mBaseInfoView.setDataGroupBuy(wareDetailBean);

            // On a spec switch the bottom spec layout is hidden and the counter is set from the
            // regular cart; refreshGroupCartCount below sets the counter again from the group
            // cart.
            if (isRefresh) {
                bottomWareSpecLayout.setVisibility(View.GONE);
                int count = CartManager.getInstance(getContext()).getWareCount(pageStoreId, sku);
                mBaseInfoView.getCountGroupSmallView().setCount(count, 999999);
            }

            // Extended view gets the detail and ids before the images are filled.
            mExtendView.updateDetail(wareDetailBean, this, sku, pageStoreId, pageVenderId);


            // 添加浏览记录
            CollectionManager.getInstance().appendLog(ctx, sku);

            // ware pictures
            fillBannerImages(wareDetailBean);

            // ware detail images
            fillDetailImgAndSpec();

            refreshGroupCartCount();

            // Copies the base info price to the navigation bar; a leading "¥" is drawn at 0.8
            // size, so "¥12.50" keeps the digits full size.
            String priceText = mBaseInfoView.getPriceText().toString();
            if (priceText.startsWith("¥")) {
                SpannableString spannableString = new SpannableString(priceText);
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//只修饰货币符号
                navPrice.setText(spannableString);
            } else {
                navPrice.setText(priceText);
            }

            // The navigation thumbnail uses the first banner entry with a 1 dp light border; with
            // no entries the previous thumbnail stays.
            if (wareDetailBean.wareImgListNew != null && wareDetailBean.wareImgListNew.size() > 0) {
                WareImgVO wareImgVO = wareDetailBean.wareImgListNew.get(0);
                ImageLoaderOptions options = new ImageLoaderOptions.Builder(navImg, wareImgVO.url).border("#EEEEEE", AndroidUtil.dp2px(getContext(), 1)).build();
                navImg.setImageUrl(options);
            }
        }
    }

    private void setEmptyViewState(EmptyStatus state) {
        // The empty view is made visible first; only LOAD_SUCCESS hides it again.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (state) {
            case LOADING:
                wareScrollView.setVisibility(View.VISIBLE);

                mEmptyView.setImage(0);
                mEmptyView.showProgress();

                break;
            case LOAD_SUCCESS:
                wareScrollView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);

                break;
            // Failure keeps the scroll view's current visibility and shows the network error
            // image, retry text and button.
            case LOAD_FAILED:

                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:
                // Empty result hides the content with INVISIBLE and shows the not-found image
                // without a retry button.
                wareScrollView.setVisibility(View.INVISIBLE);
                mEmptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                mEmptyView.setSubContent("");
                break;
            default:
                break;
        }
    }

    private void fillRecommandList(WareDetailExtendBean wareDetailExtendBean) {
        // A null list leaves the recommend block as it was; an empty list hides it.
        if (wareDetailExtendBean.moreSurpriseList != null) {
            mSupriArrayList = wareDetailExtendBean.moreSurpriseList;
            if (mSupriArrayList != null && mSupriArrayList.size() > 0) {
                recommandView.setOnCellClickListener(new WareDetailRecommendCellView.OnCellClickListener() {
                    @Override
                    public void onCellClick(WareDetailRecommendCellView recommendCellView, MoreSurprise moreSurprise) {
                        if (recommendCellView != null) {
                            magicTitle = recommendCellView.getTitleView();
                            magicPrice = recommendCellView.getPriceView();
                            magicImage = recommendCellView.getImgView();
                        }

                        // Forwards to another detail page with a magic-move animation; name,
                        // image, tags, notice store and price display are escaped, while price,
                        // sku and ids are appended as they are.
                        navigator.forward("app://DMWareDetailPage?" + "@animate=magicmove" + "&title=" +
                                UrlEncoder.escape(moreSurprise.wareName) +
                                "&price=" + moreSurprise.promotionWareVO.unitProPrice +
                                "&magicImageUrl=" + UrlEncoder.escape(moreSurprise.wareImg) +
                                "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(moreSurprise.cornerMarkImgList, ",")) +
                                "&sku=" + moreSurprise.sku +
                                "&stPageName=" + (TextUtils.isEmpty(stPageName) ? actId : stPageName) + "&stPageType=" + "32" +
                                "&pageStoreId=" + pageStoreId + "&pageVenderId=" + pageVenderId
                                + "&noticeStoreName=" + (GAStringUtils.isEmpty(noticeStoreName) ? "" : UrlEncoder.escape(noticeStoreName)) +
                                "&priceDisplay=" + UrlEncoder.escape(moreSurprise.priceDisplay));

                        // Tracking gets the clicked sku and all listed skus joined with commas.
                        List<String> skuList = new ArrayList<>();
                        for (MoreSurprise surprise : mSupriArrayList) {
                            skuList.add(surprise.sku);
                        }
                        new WareDetailTracker(getContext(), WareDetailGroupBuyPage.this, pageStoreId, pageVenderId, sku).trackWareClick(moreSurprise.sku, TextUtils.join(",", skuList));
                    }

                    @Override
                    public void onAddCartClick(View view, MoreSurprise moreSurprise) {
                        if (view != null && view.getWidth() > 0) {
                            view.getHeight();
                        }

                        // Recommended wares are added one unit at a time under their own sku, with
                        // no fly animation.
                        GroupCartManager.getInstance(ctx).increaseWare(pageVenderId, pageStoreId, groupBuyType, "1", moreSurprise.sku);
                    }
                });
                recommandView.setData(mSupriArrayList);
                llSupriLayout.setVisibility(View.VISIBLE);
            } else
                llSupriLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps every image but only the first video, releasing any earlier player and creating one
     * new non-autoplaying player for it. For example [img, video, img, video] becomes [img, video,
     * img].
     */
    private ArrayList<WareImgVO> filterWareImgList(ArrayList<WareImgVO> wareImgListNew) {
        ArrayList<WareImgVO> wareImgVOArrayList = new ArrayList<WareImgVO>();
        boolean hasVideo = false;
        if (wareBannerVideoPlayer != null) {
            wareBannerVideoPlayer.release();
            wareBannerVideoPlayer = null;
        }

        for (WareImgVO wareImgVO : wareImgListNew) {
            if (wareImgVO.isVideoType()) {
                if (!hasVideo) {
                    hasVideo = true;
                    wareImgVOArrayList.add(wareImgVO);
                    wareBannerVideoPlayer = new WareBannerVideoPlayer(getContext());
                    wareBannerVideoPlayer.setAutoPlay(false);
                }
            } else {
                wareImgVOArrayList.add(wareImgVO);
            }
        }

        return wareImgVOArrayList;
    }

    /**
     * The indicator is shown only for more than one entry; expects mWareImgList to be set by
     * fillBannerImages.
     */
    private void showNumIndicator(boolean show) {
        if (mWareImgList.size() > 1) {
            numIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            numIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Tags show only when the detail has special labels; expects mWareDetailBean to be set.
     */
    private void showBannerTag(boolean show) {
        if (mWareDetailBean.specialLabelList != null && mWareDetailBean.specialLabelList.size() > 0) {
            bannerTagView.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            bannerTagView.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    private void fillBannerImages(WareDetailBean wareDetailBean) {
        showBannerTag(true);
        bannerTagView.updateData(this, pageStoreId, pageVenderId, sku, wareDetailBean.specialLabelList);

        if (wareDetailBean.wareImgListNew != null) {
            // Removing before adding keeps exactly one registration of mChangeListener across
            // repeated loads.
            wareImageViewPager.removeOnPageChangeListener(mChangeListener);
            wareImageViewPager.addOnPageChangeListener(mChangeListener);

            mWareImgList = filterWareImgList(wareDetailBean.wareImgListNew);
            wareImageAdapter.setImages(mWareImgList, wareDetailBean.cornerMarkImgList);

            // The indicator total and first page are set only when there is more than one entry to
            // count.
            if (mWareImgList.size() > 1) {
                numIndicator.setTotal(mWareImgList.size());
                numIndicator.showPage(0);
            }
            showNumIndicator(true);
            startAutoScrollIfNeed();


            // The adapter gets the new player, or null when the list has no video.
            wareImageAdapter.setVideoPlayer(wareBannerVideoPlayer);
            if (wareBannerVideoPlayer != null) {

                wareBannerVideoPlayer.setStateChangedListener(new WareBannerVideoPlayer.StateChangedListener() {
                    @Override
                    public void onStateChanged(boolean playing, int position) {
                        if (numIndicator != null)
                            showNumIndicator(playing);
                        if (bannerTagView != null)
                            showBannerTag(playing);
                    }
                });

                wareBannerVideoPlayer.setFullscreenListener(new WareBannerVideoPlayer.FullscreenListener() {
                    @Override
                    public void onFullscreenEnter() {
                        // Entering full screen opens the watcher at index 0 with the same player,
                        // so playback continues there.
                        new WareDetailTracker(getContext(), WareDetailGroupBuyPage.this, pageStoreId, pageVenderId, sku).trackFlagClick("full");
                        vImageWatcher.setNcVideoPlayer(wareBannerVideoPlayer);
                        vImageWatcher.setVideoAddCartListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                videoPageAddCart();
                            }
                        });
                        vImageWatcher.show(WareDetailGroupBuyPage.this, 0, mWareImgList, new ViewPager.OnPageChangeListener() {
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
                    public void onFullscreenExit() {
                        // Leaving full screen goes through onBackward, which lets the watcher
                        // handle the back step first.
                        onBackward();
                    }
                });
            }

            // Re-setting the adapter rebuilds the pages from the new list and returns to the first
            // page; the preview layer is then hidden.
            wareImageViewPager.setAdapter(wareImageAdapter);
            wareImageViewPager.setCurrentItem(0);
            wareImagePre.setVisibility(GONE);
        }
    }

    private void showPromotionViewPopup() {
        // The listener flags the popup as open and pauses the banner, then on hide clears the
        // flag, resumes the banner and removes the popup.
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
        // mRlFront holds at most one popup; it is emptied before this one is attached.
        mRlFront.removeAllViews();
        mRlFront.addView(mPromotionPopupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPromotionPopupView.showPromotion(this, mWareDetailBean, sku, pageStoreId, pageVenderId);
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
        // Passes the list built by fillCouponInfo.
        mCouponPopupView.showCoupons(this, couponInfoList);
    }

    private void startAutoScrollIfNeed() {
        // Starts only for more than one entry and no video; see shouleAutoScroll.
        if (shouleAutoScroll()) {
            wareImageViewPager.startAutoScroll(AUTO_SCROLL_DERATION);
        }
    }

    private void stopAutoScroll() {
        wareImageViewPager.stopAutoScroll();
    }

    /**
     * For example [img, img] gives true, [img, video] false, and a single entry or a null list
     * false.
     */
    private boolean shouleAutoScroll() {
        if (mWareImgList != null && mWareImgList.size() > 1) {
            for (WareImgVO wareImgVO : mWareImgList) {
                if (wareImgVO.isVideoType()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void setWareFavor(boolean isFav) {
        if (isFav) {
            // The icon reflects the favor flag only; server state is not sent from here.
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
                new WareDetailTracker(getContext(), WareDetailGroupBuyPage.this, pageStoreId, pageVenderId, sku).trackFlagClick("fav");
                // Favor is attempted only when the login check returns true.
                if (Main.getInstance().checkLoginStateAndForward("")) {
                    doFavor();
                }
                break;
            case R.id.iv_share:
                new WareDetailTracker(getContext(), WareDetailGroupBuyPage.this, pageStoreId, pageVenderId, sku).trackFlagClick("share");
                doShare();
                break;
            case R.id.ware_detail_scroll_top:
                // Smooth scroll back to the top, which also drives the scroll listener back
                // through its bands.
                wareScrollView.smoothScrollTo(0, 0);
                break;
        }
    }


    private void doFavor() {
    }

    private void doShare() {
    }

    private void fillDetailImgAndSpec() {
        //WareSpecs details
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

    private void fillLargeWareImageBottom(ViewGroup parent) {
        // Rebuilds the description block from scratch; each video entry becomes a player and each
        // image a large image view, in list order.
        List<WareImgVO> couponImgVOs = mWareDetailBean.descImgListNew;
        if (couponImgVOs == null || couponImgVOs.size() <= 0) {
            // With no entries the positions are still measured, so the stored offsets match the
            // hidden block.
            getImageStartPos();
            parent.setVisibility(View.GONE);
            return;
        }

        parent.setVisibility(View.VISIBLE);
        parent.removeAllViews();

        for (int i = 0; i < couponImgVOs.size(); i++) {
            WareImgVO wareImgVO = couponImgVOs.get(i);
            if (wareImgVO.isVideoType()) {
                // The video plays through the cache manager's proxy URL, not the raw URL.
                String proxyUrl = VideoCacheManager.getInstance().getProxy().getProxyUrl(wareImgVO.videoUrl);
                final NCNativeVideoPlayer player = new NCNativeVideoPlayer(getContext());
                player.setUp(proxyUrl, null);
                final NCVideoPlayerController controller = new NCVideoPlayerController(getContext());
                controller.setTitle("");
                player.setController(controller);

                // The entry's image URL becomes the player's cover, scaled to fit inside.
                ImageUtils.loadBitmap(getContext(), wareImgVO.url, new OnImageStateListener() {
                    @Override
                    public void onSuccess(Object image) {
                        applyBitmap((Bitmap) image);
                    }

                    private void applyBitmap(Bitmap bitmap) {
                        controller.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                        controller.getImageView().setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError() {
                    }
                });
                // Each video gets the full width and the 16:9 height computed in initView.
                parent.addView(player, ViewGroup.LayoutParams.MATCH_PARENT, (int) detailVideoHeight);
                // Added with zero bounds and viewType 1; getVideoStartPos sets the real range.
                leftVideoViewList.add(new LeftVideoInfo(player, 0, 0, 1));
            } else {
                final WareDetailLargeImage largeImage = new WareDetailLargeImage(getContext());
                final String url = wareImgVO.url;
                ImageUtils.loadBitmap(getContext(), url, new OnImageStateListener() {
                    @Override
                    public void onSuccess(Object image) {
                        applyBitmap((Bitmap) image);
                    }

                    private void applyBitmap(Bitmap bitmap) {
                        // A null or recycled bitmap is ignored, so the view stays empty.
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }
                        largeImage.setImageBitmap(bitmap);
                        largeImageViewCache.add(largeImage);
                        // A loaded bitmap changes the block height, so the video ranges are
                        // measured again.
                        getImageStartPos();
                    }

                    @Override
                    public void onError() {
                    }
                });
                parent.addView(largeImage);
            }
        }
        getImageStartPos();
    }

    private void getImageStartPos() {
        // One-shot pre-draw listener: it measures once, removes itself and returns true so the
        // frame draws.
        mRootScrollContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRootScrollContent.getViewTreeObserver().removeOnPreDrawListener(this);
                // Example with an action bar of 150 px and 45 dp = 135 px: a top of 3000 gives
                // 3000 - 150 + 135 = 2985.
                leftImageTop = llDescImgLayout.getTop();
                leftImageTop -= (int) AndroidUtil.getDimens(getContext(), R.dimen.action_bar_height);
                leftImageTop += AndroidUtil.dp2px(getContext(), 45);
                leftImageTop1 = llDescImg.getTop();
                leftImageTop1 -= (int) AndroidUtil.getDimens(getContext(), R.dimen.action_bar_height);
                leftImageTop1 += AndroidUtil.dp2px(getContext(), 45);
                // Video ranges depend on the two offsets, so they are measured only after both are
                // set.
                getVideoStartPos();
                return true;
            }
        });
    }

    private void getVideoStartPos() {
        // Each player gets its own one-shot pre-draw listener, so its range uses its laid-out top.
        final List<LeftVideoInfo> players = this.leftVideoViewList;

        for (int i = 0; i < players.size(); i++) {
            final LeftVideoInfo info = players.get(i);
            info.player.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    info.player.getViewTreeObserver().removeOnPreDrawListener(this);
                    int top = 0;
                    if (info.viewType == 0) {
                        top = leftImageTop;
                    } else if (info.viewType == 1) {
                        // For viewType 1 the 45 dp is taken back off, leaving the description top
                        // minus the action bar.
                        top = leftImageTop1;
                        top -= AndroidUtil.dp2px(getContext(), 45);
                    }

                    // Example: description top 3000, action bar 150, player top 500 and height 607
                    // give startY 3350 and endY 3957. Subtracting an upper height of 1620 makes
                    // startY 1730, so playback starts as the video enters the screen's lower edge.
                    info.startY = top + info.player.getTop();
                    info.endY = info.startY + (int) detailVideoHeight;
                    info.startY = info.startY - getUpperHeight();
                    return true;
                }
            });
        }
    }

    private int getUpperHeight() {
        // The visible height below the action bar, minus 50 dp, for example 1920 - 150 - 150 =
        // 1620 px at 3x density.
        int scrrenHeight = AndroidUtil.getScreenHeight(getContext());
        int actionBarHeight = (int) AndroidUtil.getDimens(getContext(), R.dimen.action_bar_height);
        return scrrenHeight - actionBarHeight - AndroidUtil.dp2px(getContext(), 50);
    }

    private void fillWareSpecificationDetails(ViewGroup parent, ViewGroup sortViewRow) {
        List<SpecificationValue> introduceList = mWareDetailBean.introduceList;
        // No entries or no row container hides the whole spec section.
        if (introduceList == null || introduceList.size() <= 0 || null == sortViewRow) {
            parent.setVisibility(View.GONE);
            return;
        }

        parent.setVisibility(View.VISIBLE);
        // Rows are rebuilt on each call, one inflated name and value row per entry.
        sortViewRow.removeAllViews();

        for (int i = 0; i < introduceList.size(); i++) {
            View sortInfoRow = LayoutInflater.from(getContext()).inflate(R.layout.waredetailpage_specification_row_layout, null);
            TextView tvTitle = (TextView) sortInfoRow.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) sortInfoRow.findViewById(R.id.tv_content);
            tvTitle.setText(introduceList.get(i).name);
            tvContent.setText(introduceList.get(i).value);
            // The last row's divider is made invisible, keeping its space so row heights match.
            if (i == introduceList.size() - 1) {
                sortInfoRow.findViewById(R.id.row_line).setVisibility(View.INVISIBLE);
            }
            sortViewRow.addView(sortInfoRow);
        }
    }

    /**
     * 隐藏自动弹出的软键盘
     */
    private void hideSoftkeyBoard() {
        // The 100 ms delay hides the keyboard after the page has resumed; nothing happens if the
        // input manager is not active.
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
        // Back presses go through onBackward, where popups and the watcher handle them before the
        // page leaves.
        onBackward();
        return false;
    }


    private final ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every consumer here gets position - 1, not the raw pager position.
            numIndicator.showPage(position - 1);
            if (wareImageAdapter != null) {
                wareImageAdapter.selectPage(position - 1);

                // An image page always shows the indicator and tags; a video page hides them only
                // while the player is in a state other than idle, completed or error.
                if (!wareImageAdapter.getCurrentImage().isVideoType()) {
                    showNumIndicator(true);
                    showBannerTag(true);
                } else {
                    if (wareBannerVideoPlayer == null || wareBannerVideoPlayer.isIdle() || wareBannerVideoPlayer.isCompleted() || wareBannerVideoPlayer.isError()) {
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

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void onBackward() {
        // Open popups get the back press first; if one handles it, nothing else happens.
        if (mCouponPopupView != null && mCouponPopupView.getVisibility() == View.VISIBLE) {
            if (mCouponPopupView.backPressed()) {
                return;
            }
        }

        if (mPromotionPopupView != null && mPromotionPopupView.getVisibility() == View.VISIBLE) {
            if (mPromotionPopupView.backPressed()) {
                return;
            }
        }

        // When the watcher returns true the page leaves: the video manager may still take the
        // press, otherwise the player is released and the page goes back, with magic-move only
        // when a preview image was given.
        if (vImageWatcher.handleBackPressed()) {
            if (VideoPlayerManager.getInstance().handleBackPressed()) {
                return;
            }
            VideoPlayerManager.getInstance().releasePlayer();
            if (!TextUtils.isEmpty(magicImageUrl)) {
                backward("@animate=magicmove");
            } else {
                backward();
            }
        } else {
            // When the watcher returns false the banner adapter is reselected at the last watcher
            // page.
            wareImageAdapter.selectPage(currentBannerPosition);
        }
    }

    @Override
    public View getActionBarView() {
        // The navigation bar serves as the action bar, so its fading background is what the action
        // bar shows.
        return navigationBar;
    }

    public View getBottomBar() {
        // The delivery notice layout is exposed as the bottom bar.
        return mNoticeLayout;
    }
}
