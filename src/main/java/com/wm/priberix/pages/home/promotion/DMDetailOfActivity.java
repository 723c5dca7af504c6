/*
 * Page for one sale promotion: a banner with dates and a description, then a grid of wares fetched
 * 30 per request from the sale endpoint. onPageInit sizes the banner, wires the views, registers
 * on EventBus and makes the first request. Initial load, pull-to-refresh and scrolling to the
 * bottom all go through loadData with load type 0, 1 or 2, and that type decides how success and
 * failure are shown. currentPage, totalPageNum, isPullFreshing and mData are shared between these
 * requests and the refresh paths. Cart events on the bus trigger the fly-to-cart animation and an
 * add-to-cart request, or a badge refresh; the action-bar menus open the cart or a share dialog.
 */
package com.wm.priberix.pages.home.promotion;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.share.ShareBusiness;
import com.priberix.framework.share.ShareInfoBean;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.animation.FlyDirectAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.dto.PromoDetailBean1;
import com.wm.priberix.dto.PromoDetailBean2;
import com.wm.priberix.dto.PromoDetailBean3;
import com.wm.priberix.business.event.AddShopCartStartEvent;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.util.http.param.PromotionDetailParams;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.common.SelfGridView;
import com.wm.priberix.views.common.SelfScrollView;
import com.wm.priberix.views.common.holder.HolderAdapter;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the back, menu and scroll-bottom listener in onPageInit.
 */
public class DMDetailOfActivity extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuListener, SelfScrollView.OnScrollBottomListener {

    private static final String TAG = DMDetailOfActivity.class.getSimpleName();
    private SelfScrollView mSelfScrollView;
    private SelfGridView mGridView;
    private PullToRefreshView mPullToRefreshView;
    protected EmptyStatus status = EmptyStatus.LOADING;
    private CustomActionBar mCustomActionBar;
    private GAEmptyView mEmptyView;

    /**
     * Number of the last page requested; loadData increments it before sending, so 0 means nothing
     * requested yet.
     */
    private int currentPage;
    /**
     * Starts at 1 so the first request passes the page check before any total is known.
     */
    private int totalPageNum = 1;
    private int mWidth;
    private String idString;
    private TextView tvPromotionSetTime;// 活动时间
    private TextView tvPromotonDesc;// 活动简介
    private GAImageView ivPromotionImage;// 图片
    /**
     * Accumulates wares across pages and is handed whole to the adapter after each successful
     * load.
     */
    private List<PromoDetailBean2> mData;
    private LinearLayout.LayoutParams mLayoutParams;
    private HolderAdapter mAdapter;
    /**
     * Last error code, read by the empty-view button to choose between leaving the page and
     * retrying.
     */
    private String resultCode;
    /**
     * Set by doRefresh so the next successful reply clears mData before appending.
     */
    private boolean isPullFreshing = false;

    private View mBottomView;

    private GAImageView mGitView;
    /**
     * Stays true unless checkCurProState finds two non-empty, different vendor ids.
     */
    private boolean unUsed = true;

    private TextView tvUnactionNotice;
    private ImageView ivToTopImage;

    /**
     * Only the value 4 turns on the vendor check in checkCurProState.
     */
    private int mInActionType = -1;
    /**
     * Latest successful reply; sharing and add-to-cart do nothing while it is null.
     */
    private PromoDetailBean3 mPromotionDetail;//分享使用活动详情

    /**
     * Builds the page route with idString and mInActionType as query parameters, appends store
     * info, and opens it in a new flow.
     */
    public static void actionToPromotionDetailPage(GANavigator navigator, String idString, int inActionType, String storeId, String venderId) {
        navigator.pushFlow();
        navigator.forward(StringUtil.appendForwardStoreInfo("app://DMDetailOfActivity" +
                "?idString=" + idString +
                "&mInActionType=" + inActionType, storeId, venderId));
    }

    @Override
    public void back() {
        backward();
    }

    public DMDetailOfActivity(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuListener(this);
        EventBus.getDefault().register(this);

        mWidth = AndroidUtil.getScreenWidth(getContext());
        // Banner fills the screen width at a 2.5:1 ratio; a 1080 px screen gives 1080 / 2.5 = 432
        // px high.
        mLayoutParams = (LinearLayout.LayoutParams) ivPromotionImage.getLayoutParams();
        mLayoutParams.width = mWidth;
        mLayoutParams.height = (int) ((float) mWidth / 2.5f);
        ivPromotionImage.setLayoutParams(mLayoutParams);
        mAdapter = new HolderAdapter(getContext());
        mAdapter.setPageName(idString);
        mAdapter.setStoreInfo(pageStoreId, pageVenderId);
        mAdapter.setHolderType(PromotionHolderView.class);
        mGridView.setAdapter(mAdapter);

        // The list stays hidden until setEmptyViewState(LOAD_SUCCESS) shows it.
        mPullToRefreshView.setVisibility(View.GONE);
        mPullToRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));

        mPullToRefreshView.setPullToRefreshViewListener(new PullToRefreshView.PullToRefreshViewListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }

            @Override
            public void onPullBegin() {

            }

            @Override
            public void onPullEnd() {

            }
        });
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On result code 1201 the button leaves the page; on any other error it reloads
                // from page 1.
                if ("1201".equals(resultCode)) {
                    backward();
                } else {
                    doRefresh();
                }
            }
        });
        mSelfScrollView.setScrollBottomListener(this);
        initBottomView();
        // The failure state is shown at once, but the load below is still attempted.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        }
        // loadData increments before sending, so starting at 0 requests page 1.
        currentPage = 0;
        mData = new ArrayList<>();
        loadData(0);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Pairs with the register call in onPageInit so the bus stops delivering events to this
        // page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // The cart may have changed on another page, so the badge is re-read each time this page
        // is shown.
        updateCartPrice();
    }

    private void loadData(final int loadType) {
        // Once currentPage passes totalPageNum, no request is sent and the counter stays advanced
        // until doRefresh resets it; with totalPageNum 3, a fourth scroll to the bottom moves it
        // to 4 and returns.
        ++currentPage;
        if (currentPage > totalPageNum) {
            return;
        }
        PromotionDetailParams params = new PromotionDetailParams(idString);
        params.pageNum = String.valueOf(currentPage);
        // Must match the divisor used for totalPageNum in handleSuccess.
        params.pageSize = "30";
        RequestManager.getInstance().post(ApiConfig.SaleUrls.saleUrl, params.toJsonString(), PromoDetailBean3.class, new RequestListener<PromoDetailBean3>() {

            @Override
            public void onSuccess(PromoDetailBean3 bean) {
                handleSuccess(bean);
            }

            @Override
            public void onError(String resultCode, String msg) {
                // Any failure hides the footer, stores the code for the empty-view button and ends
                // refresh mode.
                hideBottomView();
                DMDetailOfActivity.this.resultCode = resultCode;
                isPullFreshing = false;
                DMLog.e(TAG, msg);
                switch (loadType) {
                    case 0:// 初始化加载数据失败
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        mEmptyView.setPbText("加载失败，请重试");
                        // Code 1201 swaps the button text and image; the button then calls
                        // backward instead of retrying.
                        if ("1201".equals(resultCode)) {
                            mEmptyView.setPbText("再去逛逛");
                            mEmptyView.setImage(R.drawable.icon_empty_activity_over);
                        }
                        break;
                    case 1:// 下拉刷新
                        mPullToRefreshView.notifyDataLoaded();
                        // Content already on screen is kept and only a toast appears; the failure
                        // view replaces the list only when it is empty.
                        if (mAdapter.getCount() == 0) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        } else {
                            showAlertToast("获取数据失败，请重试", 2000);
                        }
                        break;
                    case 2:// 上拉加载更多
                        showAlertToast("获取数据失败，请重试", 2000);
                        // Rolls the counter back so the next scroll requests the same page again,
                        // never going below 1.
                        --currentPage;
                        if (currentPage < 1) {
                            currentPage = 1;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoading() {
                // The spinner covers the page only for a first page with nothing shown, so
                // refreshes and next pages don't hide existing items.
                if (currentPage == 1 && mAdapter.getCount() == 0) {
                    setEmptyViewState(EmptyStatus.LOADING);
                }
            }

            public void handleSuccess(PromoDetailBean3 bean) {
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                hideBottomView();
                mPromotionDetail = bean;

                // Ceiling division for the page count: totalCount 61 gives 61 / 30 = 2 plus 1 for
                // the remainder, so 3; 60 gives exactly 2; 0 gives 0, so later loadData calls
                // return at once.
                int pageSource = Integer.valueOf("30");
                int pageNum = bean.totalCount % pageSource > 0 ? 1 : 0;
                totalPageNum = bean.totalCount / pageSource + pageNum;
                PromoDetailBean1 detailBean = bean.salePromotion;

                if (detailBean != null) {
                    mCustomActionBar.setTitle(detailBean.title);
                }
                // A refresh replaces the list instead of appending to it.
                if (isPullFreshing) {
                    mData.clear();
                }
                isPullFreshing = false;
                if (bean != null && bean.wareList != null) {
                    switch (loadType) {
                        case 0:// 初始化加载数据
                        case 2:// 加载更多数据
                            break;
                        case 1:// 下拉刷新
                            mPullToRefreshView.notifyDataLoaded();
                            break;
                    }
                    // Banner text, image and the vendor check are set only by the initial load,
                    // not by refresh or next-page loads.
                    if (loadType == 0) {
                        if (bean.salePromotion != null) {
                            tvPromotionSetTime.setText("活动时间：" + StringUtil.getAllformatTime8(bean.salePromotion.startTime) + "-"
                                    + StringUtil.getAllformatTime8(bean.salePromotion.endTime));
                            tvPromotonDesc.setText(bean.salePromotion.description);
                            ivPromotionImage.setNormalImageUrl(bean.salePromotion.imgUrl, mLayoutParams.width, mLayoutParams.height);
                        }
                        if (currentPage == 1) {
                            mData.clear();
                        }
                        checkCurProState(detailBean != null ? detailBean.venderId : null);
                    }
                    // New wares are appended after earlier pages, keeping server order.
                    mData.addAll(bean.wareList);
                    mAdapter.setItems(mData);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The empty view is made visible first; LOAD_SUCCESS then hides it again and reveals the list.
     */
    private void setEmptyViewState(EmptyStatus status) {
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:// 加载中
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:// 加载成功
                mPullToRefreshView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:// 加载失败
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;
            case EMPTY:// 加载失败或者加载数据为空
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_activity_over);// 设置加载失败或者空数据的图片
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent("");
                mEmptyView.setSubContent("");
                break;
        }
    }

    public void actionSrollTop() {
        mSelfScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Only for action type 4: the notice is shown when the current store's vendor id and the
     * promotion's are both non-empty and differ. Otherwise it is hidden, and for other types
     * unUsed is left as it was.
     */
    private boolean checkCurProState(String venderId) {
        if (mInActionType == 4) {
            String storeVenderId = StoreManager.getInstance().getVenderId();
            if (StringUtil.isEmpty(storeVenderId)
                    || StringUtil.isEmpty(venderId)) {
                unUsed = true;
            } else if (!storeVenderId.equals(venderId)) {
                unUsed = false;
            } else {
                unUsed = true;
            }
            if (!unUsed) {
                tvUnactionNotice.setVisibility(View.VISIBLE);
            } else {
                tvUnactionNotice.setVisibility(View.GONE);
            }
        }
        return unUsed;
    }

    /**
     * Resets to page 0 so loadData requests page 1, and marks refresh mode so the reply replaces
     * mData.
     */
    public void doRefresh() {
        isPullFreshing = true;
        currentPage = 0;
        loadData(1);
    }

    @Override
    public void onScollBottom() {
        // The loading footer appears only when more pages remain and some items are already
        // listed. loadData is still called and returns early past the last page.
        if (currentPage < totalPageNum && mData != null && !mData.isEmpty()) {
            showBottomView();
        }
        loadData(2);
    }

    @Override
    public void onScollTop() {

    }

    @Override
    public void onScrolling(int scrollY, boolean statusChaning) {

    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void clickMenuOne() {
        // Opens the shopping-cart page.
        navigator.forward("app://DMShopcartPage");
    }

    @Override
    public void clickMenuTwo() {
        // Sharing needs a loaded promotion; the share id, title, text and image come from its
        // salePromotion.
        if (mPromotionDetail != null && mPromotionDetail.salePromotion != null) {
            PromoDetailBean1 saleBeanInfo = mPromotionDetail.salePromotion;
            ShareInfoBean shareInfo = new ShareInfoBean();
            shareInfo.shareId = saleBeanInfo.idStr;
            shareInfo.title = saleBeanInfo.title;
            shareInfo.info = saleBeanInfo.description;
            shareInfo.imgUrl = saleBeanInfo.imgUrl;
            shareInfo.shareType = "111";
            shareInfo.platform = "WX|WXPYQ|QQ|WB";
            ShareBusiness.showShareDialog(this, shareInfo.transferShareData());
        }
    }

    private void initBottomView() {
        // Puts the looping loading image into the footer and starts it hidden; showBottomView and
        // hideBottomView only toggle its visibility.
        mGitView = (GAImageView) mBottomView.findViewById(R.id.collection_progress);
        mGitView.setLocalImageUrl(R.raw.common_loading_white);
        mBottomView.setVisibility(View.GONE);
    }

    private void showBottomView() {
        mBottomView.setVisibility(View.VISIBLE);
    }

    private void hideBottomView() {
        mBottomView.setVisibility(View.GONE);
    }

    /**
     * 处理与购物车相关的事件
     */
    public void onEventMainThread(BaseEvent event) {
        // Animates the tapped view toward the first menu icon, then sends a quantity-1 add-to-cart
        // request tied to this promotion's idStr, but only once a promotion has loaded.
        if (event instanceof AddShopCartStartEvent) {
            // 开始添加商品到购物车动画
            AddShopCartStartEvent startEvent = (AddShopCartStartEvent) event;
            FlyDirectAnimation.animate(startEvent.view,
                    mCustomActionBar.getIconMenuOne());

            if (mPromotionDetail != null && mPromotionDetail.salePromotion != null) {
                CartManager.getInstance(getContext()).sendAddToCartSimpleReq(pageStoreId, startEvent.sku, "", 1, "7", mPromotionDetail.salePromotion.idStr, "1");
            }
        } else if (event instanceof CartUpdateEvent) {
            // The badge updates only while this page is on top; onPageDidShown covers the case
            // where it comes back into view later.
            if (GANavigator.getInstance().getTopPage() instanceof DMDetailOfActivity) {
                updateCartPrice();
            }
        }
    }

    private void updateCartPrice() {
        // The badge shows CartManager's ware count, not a price.
        int wareCount = CartManager.getInstance(getContext()).getWareCount();
        mCustomActionBar.setCartCount(wareCount);
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        // Returns the three views held by HomePageGotoManager under the keys image, title and
        // price.
        Map<String, Object> map = new HashMap<>();
        map.put("image", HomePageGotoManager.getInstance().getMiddleView());
        map.put("title", HomePageGotoManager.getInstance().getTopView());
        map.put("price", HomePageGotoManager.getInstance().getBottomView());
        return map;
    }
}
