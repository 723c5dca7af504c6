/*
 * Shows a product's main item and a two-column grid of similar items, loaded by one POST for the
 * product's sku, store and vendor, and keeps both in sync with the shared cart. onPageInit builds
 * the views and wires the listeners, onPageDidForwardToMe fires the first load, and
 * pull-to-refresh reloads. Taps on the header or a grid item send cart requests through
 * CartManagerRunService; the results come back as CartActionEvent on the EventBus, and
 * onEventMainThread updates the header counter, the grid and the action-bar cart badge. The page
 * registers with the EventBus during init and unregisters in onPageDestroy.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BasePage;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.event.CartActionEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.priberix.waredetail.view.DividerGridSpacingItemDecorationV2;
import com.wm.priberix.business.http.param.SimilarWareInfoParams;
import com.wm.priberix.business.dto.my.SimilaryListBean;
import com.wm.priberix.business.dto.my.WareListVO;
import com.wm.priberix.pages.mine.user.view.FindSimilarFooterView;
import com.wm.priberix.pages.mine.user.view.FindSimilarTopView;
import com.wm.priberix.pages.mine.user.view.FindSimilarTopViewWrapper;
import com.wm.priberix.pages.mine.user.view.SimilarityItemView;
import com.wm.priberix.pages.mine.user.adapter.SimilarityAdapter;
import com.wm.priberix.pages.mine.user.view.SimilaryWareHeaderView;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

public class DMSeeSimilarityPage extends BasePage implements CustomActionBar.BackListener {

    private CustomActionBar mCustomActionBar;
    private PullToRefreshView mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private SimilarityAdapter mAdapter;
    private int mTotalCount;


    private GAEmptyView mEmptyView;
    private FindSimilarFooterView footerView;
    private FindSimilarTopViewWrapper mFindSimilarTopViewWrapper;
    private SimilaryWareHeaderView mSecondHeadView;

    /**
     * Main item from the last successful load; stays null until a response carries it, and both
     * header navigation and the header count refresh check it first.
     */
    private WareListVO mWareBean;

    private Context mContext;

    /**
     * True from the request's onLoading until success or error, so a pull-to-refresh cannot start
     * a second overlapping load.
     */
    private boolean isLoading;
    private String stPageType = "";
    private int mCurrentPage = 1;
    private String image;
    private String sku;
    private String title;
    private String magicImageUrl;
    private String magicTagUrls;
    private String subTitle;
    private String priceDisplay;

    /**
     * Column count, shared by the grid layout manager and the spacing decoration so the two always
     * agree.
     */
    private static final int SPANCOUNT = 2;
    private LinearLayout mScrollInnerContainer;


    public DMSeeSimilarityPage(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        // initRecyclerVIew must run before setListener, because setListener attaches a listener to
        // mAdapter, which only exists once initRecyclerVIew has created it.
        super.onPageInit();
        initEmptyView();
        initRecyclerVIew();

        // The footer stays hidden until a load returns at least one similar item, and showEmpty
        // hides it again.
        footerView = new FindSimilarFooterView(mContext);
        footerView.setFootText("您已经拉到底了");
        footerView.setVisibility(View.GONE);
        mScrollInnerContainer.addView(footerView);
        mScrollInnerContainer.scrollTo(0, 0);

        initCartNum();
        setListener();
    }

    private void initEmptyView() {
        mEmptyView.setContent("阿喔，暂未发现相似商品");
        mEmptyView.setImage(R.drawable.common_ic_empty_not_find_relatived_ware);
    }

    private void initCartNum() {
        setCartNum(CartManagerRunService.getInstance().getWareCount());
    }

    /**
     * Registers this page on the default EventBus so onEventMainThread receives cart results;
     * onPageDestroy removes the registration.
     */
    private void setListener() {
        EventBus.getDefault().register(this);
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuListener(new CustomActionBar.MenuListener() {
            @Override
            public void clickMenuOne() {
                onActionCart();
            }

            @Override
            public void clickMenuTwo() {

            }
        });

        mAdapter.setListener(new SimilarityItemView.OnWareClickListener() {
            @Override
            public void onWareClick(WareListVO wareBean, int storeID, TagsImageView view) {
                // The drop animation toward the cart icon comes before the network check, so it
                // plays even when the tap is then stopped with the no-network tip.
                DropBoxAnimation.animate(view, mCustomActionBar.getIconMenuOne());
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.showNoNetTip(getContext());
                    return;
                }
                // The tag "item_onAddClick" comes back on the CartActionEvent and selects the
                // grid-only refresh branch in onEventMainThread.
                sendAddCarReq(wareBean, "item_onAddClick");
            }

            public void onSubClick(WareListVO wareBean, int stroeId) {

            }
        });

        mPullToRefreshView.setPullToRefreshViewListener(new PullToRefreshView.PullToRefreshViewListener() {
            @Override
            public void onPullBegin() {

            }

            @Override
            public void onRefresh() {
                if (!isLoading) {
                    // A refresh always restarts at page 1, and freshState 1 lets the response
                    // replace the grid contents.
                    mCurrentPage = 1;
                    loadData(mCurrentPage, 1);
                }
            }

            @Override
            public void onPullEnd() {

            }
        });

        mFindSimilarTopViewWrapper.getmFindSimilarTopView().setListener(new FindSimilarTopView.OnTopViewActionListener() {
            @Override
            public void onAddToCart(GAImageView addImg) {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.showNoNetTip(getContext());
                    return;
                }
                // Returns only when both pageStoreId (inherited from the base page) and sku are
                // empty; if either one is set, the request is sent.
                if (TextUtils.isEmpty(pageStoreId) && TextUtils.isEmpty(sku)) {
                    return;
                }
                // The tag "onImediteAddClick" marks a first add from the header; onEventMainThread
                // answers it by hiding the add button and setting the counter to 1.
                CartManagerRunService.getInstance().sendAddToCartSimpleReq(pageStoreId, sku, "", 1, "onImediteAddClick", "", "1");
            }

            @Override
            public void onNumberAdd(GAImageView addImg) {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.showNoNetTip(getContext());
                    return;
                }
                if (TextUtils.isEmpty(pageStoreId) && TextUtils.isEmpty(sku)) {
                    return;
                }
                CartManagerRunService.getInstance().sendAddToCartSimpleReq(pageStoreId, sku, "", 1, "onAddClick", "", "1");
            }

            @Override
            public void onNumberMinus() {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.showNoNetTip(getContext());
                    return;
                }
                if (TextUtils.isEmpty(pageStoreId) && TextUtils.isEmpty(sku)) {
                    return;
                }
                // A decrease goes out as an update request, and its cart event is handled by the
                // type 2 branch in onEventMainThread, which lowers the header counter by one.
                CartManagerRunService.getInstance().sendUpdateCartSimpleReq(pageStoreId, sku, "", "", "");
            }
        });

        mFindSimilarTopViewWrapper.getmFindSimilarTopView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the click body.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Navigation waits for a loaded main item; title, magicImageUrl and magicTagUrls
                // were already escaped in loadData, so only priceDisplay is escaped here, and
                // stPageType is fixed to 19.
                if (mWareBean != null) {
                    GANavigator.getInstance().forward("app://DMWareDetailPage"
                            + "?@animate=" + "magicmove"
                            + "&sku=" + sku + "&magicImageUrl=" + magicImageUrl + "&magicTagUrls=" + magicTagUrls
                            + "&title=" + title + "&stPageType=" + "19"
                            + "&pageVenderId=" + pageVenderId + "&pageStoreId=" + pageStoreId
                            + "&priceDisplay=" + UrlEncoder.escape(priceDisplay));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        //刷新购物车
        initCartNum();
        //刷新相似商品头部
        if (mWareBean != null && mWareBean.promotionWareVO != null) {
            // The header counter is re-read from the cart service each time the page returns,
            // because the cart may have changed on another page; this happens only for an item
            // that has promotion data.
            int number = CartManagerRunService.getInstance().getWareCount(mWareBean.storeId, String.valueOf(mWareBean.sku));
            mFindSimilarTopViewWrapper.getmFindSimilarTopView().setAddButtonNumber(number);
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // The first load uses freshState 3, which, like a refresh, fills the grid from the
        // response.
        loadData(mCurrentPage, 3);
    }

    private void sendAddCarReq(WareListVO wareVO, String pageTypes) {
        CartManagerRunService.getInstance().sendAddToCartSimpleReq(wareVO.storeId, wareVO.sku, "", 1, pageTypes, "", "1");
    }

    /**
     * pageNum is not added to the request; only sku, vendor id and store id go into the
     * parameters. freshState 1 or 3 lets the response fill the grid, and any other value updates
     * only the header fields.
     */
    private void loadData(final int pageNum, final int freshState) {
        // When offline no request is made; the user gets a toast and the page switches to its
        // empty state.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showNoNetTip(getContext());
            showEmpty();
            return;
        }
        SimilarWareInfoParams params = new SimilarWareInfoParams(sku);
        params.venderId = pageVenderId;
        params.storeId = pageStoreId;

        RequestManager.getInstance().post(ApiData.SimilarWare.SIMLILAR_WARE_INFO, params.toJsonString(), SimilaryListBean.class, new RequestListener<SimilaryListBean>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
                isLoading = true;
            }

            @Override
            public void onSuccess(SimilaryListBean response) {
                dismissLoadingDialog();
                if (null != response) {
                    mWareBean = response.mainWareInfo;
                    if (mWareBean != null) {
                        mFindSimilarTopViewWrapper.setVisibility(View.VISIBLE);
                        mSecondHeadView.setVisibility(View.VISIBLE);
                        // The corner-mark images are joined with commas and then escaped, so a
                        // list of a and b becomes the escaped text of "a,b"; a null or empty list
                        // leaves an empty string.
                        if (mWareBean.cornerMarkImgList != null && mWareBean.cornerMarkImgList.size() > 0) {
                            magicTagUrls = UrlEncoder.escape(StringUtil.list2String(mWareBean.cornerMarkImgList, ","));
                        } else {
                            magicTagUrls = "";
                        }
                        title = UrlEncoder.escape(mWareBean.wareName);
                        priceDisplay = mWareBean.priceDisplay;
                        image = mWareBean.wareImg;
                        magicImageUrl = UrlEncoder.escape(image);
                        mFindSimilarTopViewWrapper.getmFindSimilarTopView().setSimilarityData(response.mainWareInfo, image, subTitle);
                    }
                    // An empty or missing similar list only shows the empty view; the header views
                    // set visible above stay visible.
                    if (freshState == 1 || freshState == 3) {
                        if (response.simiWareInfoList != null && response.simiWareInfoList.size() > 0) {
                            footerView.setVisibility(View.VISIBLE);
                            mPullToRefreshView.setPullEnable(true);
                            hideEmptyView();
                            mAdapter.setWares(response.simiWareInfoList);
                        } else {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Ends the pull-to-refresh animation after every response that was not null.
                    resetRefreshView();
                } else {
                    showEmpty();
                }
                isLoading = false;
            }


            @Override
            public void onError(String coce, String msg) {
                dismissLoadingDialog();
                isLoading = false;
                // A failed request clears the loading flag and the refresh state before hiding all
                // content, so a later pull can retry.
                resetRefreshView();
                showEmpty();
            }
        });
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Used when offline, on a null response and on a request error: it hides the header, second
     * header and footer, and turns off pulling.
     */
    private void showEmpty() {
        footerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mFindSimilarTopViewWrapper.setVisibility(View.GONE);
        mSecondHeadView.setVisibility(View.GONE);
        mPullToRefreshView.setPullEnable(false);
    }


    private void resetRefreshView() {
        // The empty Runnable means nothing extra happens after the refresh view settles.
        mPullToRefreshView.notifyDataLoaded(new Runnable()

        {
            @Override
            public void run() {

            }
        });
    }

    private void initRecyclerVIew() {
        // Pulling stays off until a load returns similar items, which turns it back on.
        mPullToRefreshView.setPullEnable(false);
        mPullToRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, SPANCOUNT));
        // Nested scrolling is turned off on the grid, so scrolling is left to the enclosing
        // container.
        mRecyclerView.setNestedScrollingEnabled(false);
        // Spacing is given in dp and converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new DividerGridSpacingItemDecorationV2(SPANCOUNT, AndroidUtil.dp2px(mContext, 6), AndroidUtil.dp2px(mContext, 10), true));
        mAdapter = new SimilarityAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the route by plain string concatenation without escaping, so a null argument shows up
     * as the text "null" in the query.
     */
    public static void enterV2(String sku, String image, String subTitle, String pageStoreId, String pageVenderId) {
        GANavigator.getInstance().forward("app://DMSeeSimilarityPage?" + "&sku=" + sku + "&image=" + image + "&subTitle=" + subTitle +
                "&pageStoreId=" + pageStoreId +
                "&pageVenderId=" + pageVenderId);
    }

    @Override
    public void back() {
        backward();
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread, so this can touch views
     * directly. Branches are checked in order: pageType "onImediteAddClick", then "onAddClick",
     * then event type 2, then "item_onAddClick". An event with type 2 is therefore caught by the
     * decrement branch before the grid-only branch is tested.
     */
    public void onEventMainThread(CartActionEvent event) {
        if (event.isActionChange()) {
            dismissLoadingDialog();
            if ("onImediteAddClick".equals(event.pageType)) {
                DropBoxAnimation.animate(mFindSimilarTopViewWrapper.getmFindSimilarTopView().getCollectionImage(), mCustomActionBar.getIconMenuOne());
                mFindSimilarTopViewWrapper.getmFindSimilarTopView().getCollectionAdd().setVisibility(View.GONE);
                mFindSimilarTopViewWrapper.getmFindSimilarTopView().setAddButtonNumber(1);
                // The grid and badge are refreshed only while this page is on top of the navigator
                // stack; when it comes back, onPageWillBeShown reads the cart count again.
                if (GANavigator.getInstance().getTopPage() instanceof DMSeeSimilarityPage) {
                    mAdapter.notifyDataSetChanged();
                    //加入购物车成功，刷新购物车
                    setCartNum(CartManagerRunService.getInstance().getWareCount());
                }
            } else if ("onAddClick".equals(event.pageType)) {
                DropBoxAnimation.animate(mFindSimilarTopViewWrapper.getmFindSimilarTopView().getCollectionImage(), mCustomActionBar.getIconMenuOne());
                // The header counter rises by one from its shown value; for example, 3 becomes 4.
                mFindSimilarTopViewWrapper.getmFindSimilarTopView().setAddButtonNumber(mFindSimilarTopViewWrapper.getmFindSimilarTopView().getNumberAddButton().getNumber() + 1);
                if (GANavigator.getInstance().getTopPage() instanceof DMSeeSimilarityPage) {
                    mAdapter.notifyDataSetChanged();
                    //加入购物车成功，刷新购物车
                    setCartNum(CartManagerRunService.getInstance().getWareCount());
                }
            } else if (event.type == 2) {
                // The header counter falls by one from its shown value; for example, 2 becomes 1.
                mFindSimilarTopViewWrapper.getmFindSimilarTopView().setAddButtonNumber(mFindSimilarTopViewWrapper.getmFindSimilarTopView().getNumberAddButton().getNumber() - 1);
                if (GANavigator.getInstance().getTopPage() instanceof DMSeeSimilarityPage) {
                    mAdapter.notifyDataSetChanged();
                    setCartNum(CartManagerRunService.getInstance().getWareCount());
                }
            } else if ("item_onAddClick".equals(event.pageType)) {
                if (GANavigator.getInstance().getTopPage() instanceof DMSeeSimilarityPage) {
                    mAdapter.notifyDataSetChanged();
                    setCartNum(CartManagerRunService.getInstance().getWareCount());
                }
            }
        } else if (event.isActionError()) {
            dismissLoadingDialog();
        }
    }

    private void setCartNum(int number) {
        mCustomActionBar.setCartCount(number);
    }

    public void onActionCart() {
        // Uses the navigator inherited from the base page to open the cart.
        navigator.forward("app://DMShopcartPage");
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Pairs with the registration in setListener so the bus drops its reference to this page.
        EventBus.getDefault().unregister(this);
    }
}
