/*
 * Shows one ware and a two-column grid of similar wares fetched from the similar-list endpoint,
 * and lets the user add either of them to the cart. onPageInit builds the grid, the footer and the
 * listeners. onPageDidForwardToMe and pull-to-refresh both go through loadData, whose response
 * fills the top view and the adapter and caches the main ware's title, image and tag URLs for the
 * detail-page link. Cart actions go through CartManager, and the CartUpdateEvent that follows
 * updates the top view's count, the grid and the cart badge. Events arrive over EventBus while the
 * page is registered, from onPageInit until onPageDestroy.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BasePage;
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
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.SimilaryListBean;
import com.wm.priberix.business.dto.my.WareListVO;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.SimilarWareInfoParams;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.mine.user.adapter.SimilarityAdapter;
import com.wm.priberix.pages.mine.user.view.FindSimilarFooterView;
import com.wm.priberix.pages.mine.user.view.FindSimilarTopView;
import com.wm.priberix.pages.mine.user.view.FindSimilarTopViewWrapper;
import com.wm.priberix.pages.mine.user.view.GridSpacingItemDecoration;
import com.wm.priberix.pages.mine.user.view.SimilarityItemView;
import com.wm.priberix.pages.mine.user.view.SimilaryWareHeaderView;
import com.wm.priberix.pages.shopcart.CartManager;

import de.greenrobot.event.EventBus;

/**
 * 找相似
 */

public class DMSeeSimilarityPage extends BasePage implements CustomActionBar.BackListener {
    /**
     * Used by both the GridLayoutManager and the spacing decoration, so the column count and the
     * spacing layout agree.
     */
    private static final int SPANCOUNT = 2;
    private String image;
    private String subTitle;
    private String title;
    private String priceDisplay;
    private String sku;
    /**
     * This and magicTagUrls are stored already URL-escaped, so they can go straight into the
     * detail-page route.
     */
    private String magicImageUrl;
    private String magicTagUrls;
    /**
     * Starts at 1 in the constructor and is set back to 1 on each pull-to-refresh before loadData
     * is called.
     */
    private int mCurrentPage;
    private int mTotalCount;
    /**
     * The main ware from the last non-null response, or null until then. While it is null, the
     * top-view click and onPageWillBeShown do nothing with it.
     */
    private WareListVO mWareBean;
    private RecyclerView mRecyclerView;
    private PullToRefreshView mPullToRefreshView;
    private GAEmptyView mEmptyView;
    private SimilarityAdapter mAdapter;
    private Context mContext;
    private FindSimilarTopViewWrapper mFindSimilarTopViewWrapper;
    private LinearLayout mScrollInnerContainer; // 滚动View
    private CustomActionBar mCustomActionBar;
    private FindSimilarFooterView footerView;
    private String stPageType = "";
    private SimilaryWareHeaderView mSecondHeadView;
    /**
     * Set in the request's onLoading and cleared on success or error. While it is true,
     * pull-to-refresh starts no new request.
     */
    private boolean isLoading; // 是否在加载

    public DMSeeSimilarityPage(Context context) {
        super(context);
        mCurrentPage = 1;
        mContext = context;
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        // The order matters. initRecyclerVIew creates mAdapter before setListener attaches the
        // item listener to it. The footer stays hidden until a load returns at least one similar
        // ware.
        super.onPageInit();
        initEmptyView();
        initRecyclerVIew();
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
        mEmptyView.setImage(R.drawable.icon_empty_not_find_relatived_ware);
    }

    private void initCartNum() {
        // Shows CartManager's total ware count in the action bar. It runs at init and each time
        // the page is about to be shown, so the badge picks up changes made on other pages.
        setCartNum(CartManager.getInstance(getContext()).getWareCount());
    }

    private void setListener() {
        // Paired with the unregister call in onPageDestroy. EventBus then calls the
        // onEventMainThread methods on the main thread for cart update and cart error events.
        EventBus.getDefault().register(this);

        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuListener(new CustomActionBar.MenuListener() {
            @Override
            public void clickMenuOne() {
                //点击右上角购物车
                onActionCart();
            }

            @Override
            public void clickMenuTwo() {
            }
        });

        //列表商品加入购物车
        mAdapter.setListener(new SimilarityItemView.OnWareClickListener() {
            @Override
            public void onWareClick(WareListVO wareListVO, int position, TagsImageView animateGAImageView) {
                DropBoxAnimation.animate(animateGAImageView, mCustomActionBar.getIconMenuOne());
                if (!(NetworkUtil.isNetworkAvailable(mContext))) {
                    ToastUtil.showNoNetTip(getContext());
                    return;
                }

                // The "item_onAddClick" page type lets the CartUpdateEvent handler tell a grid add
                // apart from the top view's adds.
                sendAddCarReq(wareListVO, "item_onAddClick");
            }
        });

        mPullToRefreshView.setPullToRefreshViewListener(new PullToRefreshView.PullToRefreshViewListener() {
            @Override
            public void onPullBegin() {

            }

            @Override
            public void onRefresh() {
                // A refresh is ignored while a load is in flight. Otherwise the list restarts from
                // page 1 with mode 1, which replaces the adapter's wares.
                if (!isLoading) {
                    mCurrentPage = 1;
                    loadData(mCurrentPage, 1);
                }

            }

            @Override
            public void onPullEnd() {

            }
        });

        //顶部点击事件
        mFindSimilarTopViewWrapper.getmFindSimilarTopView().setListener(new FindSimilarTopView.OnTopViewActionListener() {
            @Override
            public void onAddToCart(GAImageView animateGAImageView) {
                if (!(NetworkUtil.isNetworkAvailable(mContext))) {
                    ToastUtil.showNoNetTip(getContext());
                    return;
                }
                // Returns only when both the store id and the sku are empty. All three top-view
                // actions use the same guard.
                if (TextUtils.isEmpty(pageStoreId) && TextUtils.isEmpty(sku)) {
                    return;
                }
                // The "onImediteAddClick" page type makes the event handler hide the top view's
                // add control and set its shown count to 1.
                CartManager.getInstance(getContext()).sendAddToCartSimpleReq(pageStoreId, sku, "", 1, "onImediteAddClick", "", "1");
            }

            @Override
            public void onNumberAdd(GAImageView gaImageView) {
                if (!(NetworkUtil.isNetworkAvailable(mContext))) {
                    ToastUtil.showNoNetTip(getContext());
                    return;
                }
                if (TextUtils.isEmpty(pageStoreId) && TextUtils.isEmpty(sku)) {
                    return;
                }
                // The "onAddClick" page type makes the event handler raise the top view's shown
                // count by one.
                CartManager.getInstance(getContext()).sendAddToCartSimpleReq(pageStoreId, sku, "", 1, "onAddClick", "", "1");
            }

            @Override
            public void onNumberMinus() {
                if (!(NetworkUtil.isNetworkAvailable(mContext))) {
                    ToastUtil.showNoNetTip(getContext());
                    return;
                }
                if (TextUtils.isEmpty(pageStoreId) && TextUtils.isEmpty(sku)) {
                    return;
                }
                // The event handler's TYPE_UPDATE branch lowers the top view's shown count by one.
                CartManager.getInstance(getContext()).sendUpdateCartSimpleReq(pageStoreId, sku, "", "", "");
            }
        });

        mFindSimilarTopViewWrapper.getmFindSimilarTopView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instrumentation enter and exit calls bracket the whole handler body, so the
                // exit call has to stay last.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Navigation works only after a response has supplied the main ware. title,
                // magicImageUrl and magicTagUrls were escaped in onResponse, so only priceDisplay
                // is escaped here. stPageType is fixed in the route.
                if (mWareBean != null) {
                    GANavigator.getInstance().forward("app://DMWareDetailPage?@animate=magicmove" + "&sku=" + sku
                            + "&magicImageUrl=" + magicImageUrl
                            + "&magicTagUrls=" + magicTagUrls
                            + "&title=" + title
                            + "&stPageType=19"
                            + "&pageVenderId=" + pageVenderId
                            + "&pageStoreId=" + pageStoreId
                            + "&priceDisplay=" + UrlEncoder.escape(priceDisplay)
                    );
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        initCartNum();
        // Resyncs the top view's add-button count from CartManager for the main ware's store and
        // sku. It does this only when the ware carries a promotionWareVO.
        if (null != mWareBean && null != mWareBean.promotionWareVO) {
            int num = CartManager.getInstance(getContext()).getWareCount(mWareBean.storeId, String.valueOf(mWareBean.sku));
            mFindSimilarTopViewWrapper.getmFindSimilarTopView().setAddButtonNumber(num);
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Each forward to this page reloads with mode 3, which also replaces the grid contents.
        loadData(mCurrentPage, 3);
    }

    //加入购物车请求
    private void sendAddCarReq(WareListVO listBean, String pageType) {
        //adapter自己点击的在这回调
        CartManager.getInstance(getContext()).sendAddToCartSimpleReq(listBean.storeId, listBean.sku, "", 1, pageType, "", "1");
    }

    //数据加载，mode 为 1 或 3 时刷新列表
    private void loadData(int page, int mode) {
        // When offline, shows the no-network tip and the empty state without sending a request.
        if (!(NetworkUtil.isNetworkAvailable(mContext))) {
            ToastUtil.showNoNetTip(getContext());
            showEmpty();
            return;
        }
        SimilarWareInfoParams params = new SimilarWareInfoParams(sku);
        // If either id is missing, both are replaced by the ids from StoreManager. The vender id
        // and the store id then always come from the same source.
        if (TextUtils.isEmpty(pageVenderId) || TextUtils.isEmpty(pageStoreId)) {
            pageVenderId = StoreManager.getInstance().getVenderId();
            pageStoreId = StoreManager.getInstance().getStoreId();
        }
        params.venderId = pageVenderId;
        params.storeId = pageStoreId;
        RequestManager
                .getInstance()
                .post(ApiEndpoints.SimilarListUrls.similarListUrl,
                        params.toJsonString(),
                        SimilaryListBean.class,
                        new RequestListener<SimilaryListBean>() {
                            @Override
                            public void onSuccess(SimilaryListBean object) {
                                onResponse(object);
                            }

                            @Override
                            public void onLoading() {
                                // isLoading is set here rather than when the request is posted.
                                // The onRefresh guard therefore takes effect only once the request
                                // manager reports loading.
                                showLoadingDialog();
                                isLoading = true;
                            }

                            public void onResponse(SimilaryListBean list) {
                                dismissLoadingDialog();
                                if (list != null) {
                                    // Caches the main ware's fields so the top-view click can
                                    // build its detail route. The corner-mark list is joined with
                                    // commas and then escaped: ["a.png","b.png"] becomes
                                    // "a.png,b.png" before escaping. An empty or missing list
                                    // gives "".
                                    mWareBean = list.mainWareInfo;
                                    if (mWareBean != null) {
                                        mFindSimilarTopViewWrapper.setVisibility(View.VISIBLE);
                                        mSecondHeadView.setVisibility(View.VISIBLE);
                                        if (mWareBean.cornerMarkImgList != null && mWareBean.cornerMarkImgList.size() > 0) {
                                            magicTagUrls = UrlEncoder.escape(StringUtil.list2String(mWareBean.cornerMarkImgList, ","));//列表转为String
                                        } else {
                                            magicTagUrls = "";
                                        }
                                        title = UrlEncoder.escape(mWareBean.wareName);
                                        priceDisplay = mWareBean.priceDisplay;
                                        image = mWareBean.wareImg;
                                        magicImageUrl = UrlEncoder.escape(image);
                                        mFindSimilarTopViewWrapper.getmFindSimilarTopView().setSimilarityData(list.mainWareInfo, image, subTitle);
                                    }

                                    if (mode == 1 || mode == 3) {
                                        // On a non-empty list, the footer shows, pull-to-refresh
                                        // is enabled and the adapter's wares are replaced. On an
                                        // empty or missing list, only the empty view is shown, and
                                        // the footer, the pull state and any earlier wares are
                                        // left as they were.
                                        if (list.simiWareInfoList != null && list.simiWareInfoList.size() > 0) {
                                            footerView.setVisibility(View.VISIBLE);
                                            mPullToRefreshView.setPullEnable(true);
                                            hideEmptyView();
                                            mAdapter.setWares(list.simiWareInfoList);
                                        } else {
                                            mEmptyView.setVisibility(View.VISIBLE);
                                        }

                                    }
                                    // Runs for every non-null response, so the pull view finishes
                                    // its refresh either way.
                                    resetRefreshView();
                                } else {
                                    // A null body is handled the same as a failure.
                                    showEmpty();
                                }
                                isLoading = false;
                            }

                            @Override
                            public void onError(String code, String msg) {
                                dismissLoadingDialog();
                                // Clears the loading flag and finishes the pull before showing the
                                // empty state, so a later forward can load again.
                                isLoading = false;
                                resetRefreshView();
                                showEmpty();
                            }
                        });
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Hides every view that depends on data and disables pulling. From this state, a new load can
     * start only through onPageDidForwardToMe.
     */
    private void showEmpty() {
        footerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mFindSimilarTopViewWrapper.setVisibility(View.GONE);
        mSecondHeadView.setVisibility(View.GONE);
        mPullToRefreshView.setPullEnable(false);
    }

    private void resetRefreshView() {
        // Tells the pull view that loading has finished. The callback does nothing.
        mPullToRefreshView.notifyDataLoaded(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    private void initRecyclerVIew() {
        // Pulling stays disabled until a load returns at least one similar ware.
        mPullToRefreshView.setPullEnable(false);
        mPullToRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, SPANCOUNT));
        mRecyclerView.setNestedScrollingEnabled(false);
        // The two spacing values are given in dp (6 and 10) and converted to pixels for this
        // context.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPANCOUNT, AndroidUtil.dp2px(mContext, 6), AndroidUtil.dp2px(mContext, 10), true));
        mAdapter = new SimilarityAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    public static void enterV2(String sku, String image, String subtitle, String pageStoreId, String pageVenderId) {
        // Opens this page through the navigator, passing the five arguments as query parameters of
        // the route.
        GANavigator.getInstance().forward("app://DMSeeSimilarityPage?&sku=" + sku
                + "&image=" + image + "&subTitle=" + subtitle
                + "&pageStoreId=" + pageStoreId + "&pageVenderId=" + pageVenderId);
    }

    @Override
    public void back() {
        backward();
    }

    /**
     * 购物车更新消息接收
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CartUpdateEvent info) {
        dismissLoadingDialog();
        // Branches are checked in order and the first match wins. The first three branches change
        // the top view's count, and the last only refreshes the grid and the badge. In every
        // branch, the grid and the cart badge are refreshed only while this page is the
        // navigator's top page.
        if ("onImediteAddClick".equals(info.pageType)) {//购物车
            DropBoxAnimation.animate(mFindSimilarTopViewWrapper.getmFindSimilarTopView().getCollectionImage(), mCustomActionBar.getIconMenuOne());
            mFindSimilarTopViewWrapper.getmFindSimilarTopView().getCollectionAdd().setVisibility(View.GONE);
            // An immediate add hides the add control and sets the count to exactly 1 instead of
            // incrementing it.
            mFindSimilarTopViewWrapper.getmFindSimilarTopView().setAddButtonNumber(1);
            if (GANavigator.getInstance().getTopPage() instanceof DMSeeSimilarityPage) {
                mAdapter.notifyDataSetChanged();
                setCartNum(CartManager.getInstance(getContext()).getWareCount());
            }
        } else if ("onAddClick".equals(info.pageType)) {
            DropBoxAnimation.animate(mFindSimilarTopViewWrapper.getmFindSimilarTopView().getCollectionImage(), mCustomActionBar.getIconMenuOne());
            // Increments from the number the button currently shows, so 2 becomes 3.
            mFindSimilarTopViewWrapper.getmFindSimilarTopView().setAddButtonNumber(mFindSimilarTopViewWrapper.getmFindSimilarTopView().getNumberAddButton().getNumber() + 1);
            if (GANavigator.getInstance().getTopPage() instanceof DMSeeSimilarityPage) {
                mAdapter.notifyDataSetChanged();
                setCartNum(CartManager.getInstance(getContext()).getWareCount());
            }
        } else if (info.type == CartUpdateEvent.TYPE_UPDATE) {
            // Decrements from the number the button currently shows, so 3 becomes 2.
            mFindSimilarTopViewWrapper.getmFindSimilarTopView().setAddButtonNumber(mFindSimilarTopViewWrapper.getmFindSimilarTopView().getNumberAddButton().getNumber() - 1);
            if (GANavigator.getInstance().getTopPage() instanceof DMSeeSimilarityPage) {
                mAdapter.notifyDataSetChanged();
                setCartNum(CartManager.getInstance(getContext()).getWareCount());
            }
        } else if ("item_onAddClick".equals(info.pageType)) {
            if (GANavigator.getInstance().getTopPage() instanceof DMSeeSimilarityPage) {
                mAdapter.notifyDataSetChanged();
                setCartNum(CartManager.getInstance(getContext()).getWareCount());
            }
        }
    }

    private void setCartNum(int cartNum) {
        mCustomActionBar.setCartCount(cartNum);
    }

    /**
     * 购物车错误消息接收
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CartErrorEvent info) {
        // Only dismisses the loading dialog. Counts and the list stay unchanged.
        dismissLoadingDialog();
    }

    /**
     * 打开购物车页面
     */
    public void onActionCart() {
        navigator.forward("app://DMShopcartPage");
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Matches the register call in setListener. After this, cart events no longer reach this
        // page.
        EventBus.getDefault().unregister(this);
    }
}
