/*
 * Shows the shopping cart as a two-column RecyclerView list built from cart models. It adds
 * pull-to-refresh, an edit mode for batch delete and collect, sticky store and recommendation
 * headers, and impression reporting for ads and recommendations. Cart data arrives through
 * EventBus: a CartActionEvent stores the RespCart and calls updateData, which turns it into
 * models, puts the address model first, and shows them followed by the previous recommendation
 * models. updateData then sends a recommendation request whose result replaces that tail, so each
 * update sets the adapter twice and each change is diffed. The edit-mode flag, the current and
 * previous model lists and the stored RespCart are shared state read and written across these
 * callbacks and the page lifecycle hooks.
 */
package com.priberix.trade.pages;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.DiffUtil;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.databury.impression.ImpressionListItemWrap;
import com.priberix.framework.databury.impression.ImpressionRVHelper;
import com.priberix.framework.databury.impression.ImpressionUtils;
import com.priberix.framework.module.MainRunService;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.module.event.CartActionEvent;
import com.wm.priberix.business.event.OrderDetailMessageEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.framework.views.refreshlayout.CommonSmartRefreshLayout;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.trade.R;
import com.priberix.trade.base.TradeApi;
import com.priberix.trade.business.CartEditorManager;
import com.priberix.trade.business.CartManager;
import com.priberix.trade.dto.CartRecommendItem;
import com.priberix.trade.dto.CartRecommendWareList;
import com.wm.priberix.business.dto.cart.CartAdInfo;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.RespCart;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartRangeGroup;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.priberix.trade.dto.cart.manager.CartGotoManager;
import com.priberix.trade.dto.cart.model.CartAddressModel;
import com.priberix.trade.dto.cart.model.CartCommonWareModel;
import com.priberix.trade.dto.cart.model.CartCrossStoreCopyModel;
import com.priberix.trade.dto.cart.model.CartEmptyModel;
import com.priberix.trade.dto.cart.model.CartEmptyWithAdModel;
import com.priberix.trade.dto.cart.model.CartFootModel;
import com.priberix.trade.dto.cart.model.CartFullGiftModel;
import com.priberix.trade.dto.cart.model.CartPromotionCopyModel;
import com.priberix.trade.dto.cart.model.CartRaisePriceWareModel;
import com.priberix.trade.dto.cart.model.CartRankModel;
import com.priberix.trade.dto.cart.model.CartRecommendModel;
import com.priberix.trade.dto.cart.model.CartRecommendTitleModel;
import com.priberix.trade.dto.cart.model.CartSettlementModel;
import com.priberix.trade.dto.cart.model.CartSingleGiftModel;
import com.priberix.trade.dto.cart.model.CartStoreExchangeModel;
import com.priberix.trade.dto.cart.model.CartStoreModel;
import com.priberix.trade.dto.cart.model.CartSuitWareActionModel;
import com.priberix.trade.dto.cart.model.ICartModelForItemView;
import com.priberix.trade.dto.cart.processor.RespCartProcessor;
import com.priberix.trade.dto.cart.viewbinder.CartAddressViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartCommonWareViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartCrossStoreCopyViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartEmptyViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartEmptyViewWithAdBinder;
import com.priberix.trade.dto.cart.viewbinder.CartFootViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartFullGiftViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartPromotionCopyViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartRaisePriceWareViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartRankViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartRecommendTitleViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartRecommendViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartSettlementViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartSingleGiftViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartStoreExchangeViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartStoreViewBinder;
import com.priberix.trade.dto.cart.viewbinder.CartSuitWareActionViewBinder;
import com.wm.priberix.business.dto.collect.ReqCollect;
import com.priberix.trade.event.CartLoadingEvent;
import com.priberix.trade.event.CartRefreshEvent;
import com.wm.priberix.business.http.param.CartRecBusiness;
import com.wm.priberix.business.http.param.CartRecStore;
import com.wm.priberix.business.http.param.CartRecommendParam;
import com.wm.priberix.business.http.param.CollectBatchActionParam;
import com.priberix.trade.stickyheader.IStickyHeaderModel;
import com.priberix.trade.stickyheader.RecommendStickyHeaderModel;
import com.priberix.trade.stickyheader.StickyHeaderAdapter;
import com.priberix.trade.stickyheader.StickyHeaderHelper;
import com.priberix.trade.stickyheader.StickyHeaderRegistry;
import com.priberix.trade.stickyheader.StoreStickyHeaderModel;
import com.priberix.trade.utils.CartSpriteAnimHelper;
import com.priberix.trade.utils.LoginPageUtils;
import com.wm.priberix.views.refreshlayout.header.CartRefreshHeader;
import com.priberix.trade.views.cart.CartAddressView;
import com.priberix.trade.views.cart.CartManageView;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements MenuTitleListener so the action bar's menu title, wired up in
 * updateActionBarMenuTitle, toggles edit mode through clickMenuTitle.
 */
public class DMShopcartPage extends BasePage implements CustomActionBar.MenuTitleListener {
    private static final String TAG = DMShopcartPage.class.getSimpleName();
    private CartSpriteAnimHelper cartSpriteAnimHelper;
    /**
     * Chooses the layout manager in initRecyclerView; while false, which is its initial value, the
     * GridLayoutManager with its span lookup is used instead of the staggered one. Being static, a
     * change applies to every page whose list is set up afterwards.
     */
    public static boolean useStaggerLayoutManager = false;
    private Context mContext;
    private boolean mIsMain;
    /**
     * Tracks whether the page is visible: set true in onPageWillBeShown and onResume, false in
     * onPageWillBeHidden and onPause.
     */
    private boolean mIsForeground;
    /**
     * Set before leaving for the login or bind-phone page so that onPageWillBeHidden keeps edit
     * mode and its selection; onPageWillBeShown clears it again.
     */
    private boolean mIsHiddenForLogin;
    private CustomActionBar mActionBar;
    private View mLittleView;
    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mMultiTypeAdapter;
    private CartFootModel mCartFootModel = new CartFootModel();
    private CartEmptyModel mCartEmptyModel = new CartEmptyModel();
    private CartAddressModel mCartAddressModel = new CartAddressModel();
    /**
     * True while the manage bar is shown. updateData forces it false when the cart has no data,
     * and onPageWillBeHidden turns it off unless the page is hidden for login.
     */
    private boolean mIsEditMode;
    private CartManageView mManageView;
    private CommonSmartRefreshLayout mWarePullToRefreshView;
    /**
     * Filled by the manage view's collect handler and read by batchCollect, which may run much
     * later from a login or bind-phone callback.
     */
    private List<ReqCollect> mCollectGroup;
    private CartRefreshHeader refreshHeader;
    private CartAdInfo mAdInfo;
    /**
     * Mirrors the last CartLoadingEvent; while it is true, clickMenuTitle ignores taps so edit
     * mode cannot flip in the middle of a load.
     */
    private boolean mIsLoadingData = false;
    /**
     * Last cart response taken from a CartActionEvent. It is kept when an event carries no
     * RespCart, so updateData then rebuilds from the previous response.
     */
    private RespCart mRespCart;
    /**
     * Recommendation tail from the last recommendation response or error.
     * mergeNowCartAndPrevRecommend appends it after the cart models until the next response
     * replaces it.
     */
    private ArrayList<ICartModelForItemView> mPrevRecommendModels = new ArrayList<>();
    /**
     * Cart models of the latest updateData, with the address model first;
     * RecyclerViewAdapter.setItems reads its size to choose between a full refresh and a diff.
     */
    private ArrayList<ICartModelForItemView> mNowCartModels = new ArrayList<>();
    /**
     * Set by a store-change event and consumed by the next cart update, which then shows the
     * address-update toast once.
     */
    private boolean mAddressHasChanged;
    private boolean showOutRange;
    private CartEmptyWithAdModel mCartEmptyWithAdModel = new CartEmptyWithAdModel();
    private RelativeLayout mRoot;
    private View mRecommendAlertLayout;
    /**
     * Guards the recommendation alert so it is not shown twice and its fade-out runs only once,
     * whether the timer or a tap comes first.
     */
    private boolean isRecommendAlertShowing;
    /**
     * Set when the alert is tapped and passed as the animation flag of the next updateData; reset
     * at the end of every CartActionEvent.
     */
    private boolean mRecommendClicked = false;
    /**
     * Bottom edge of the action bar in pixels, read after layout in initActionBar and used as the
     * offset for the sticky header layout.
     */
    int actionBottom = 0;
    /**
     * Tracks which rows are on screen for impression reporting; startAdImpressionIfCan feeds it
     * and stopAdImpressionAndUpload reads it.
     */
    ImpressionRVHelper impressionELVHelper;
    private FrameLayout mStickyHeaderLayout;

    public DMShopcartPage(Context context) {
        super(context);
        mContext = context;
        impressionELVHelper = new ImpressionRVHelper();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        setStatusBarDarkValue(false);
        // mIsMain is true when navigator.getTopPage(1) returns null. It decides between a back
        // button and bottom cover padding in initActionBar, and sets the sprite's bottom limit.
        mIsMain = (navigator.getTopPage(1) == null);
        initView();
        updateActionBarMenuTitle(false);
        // Registration comes after initView because the event handlers use the adapter, refresh
        // layout and manage view that initView configures.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Pairs with the registration in onPageInit so the bus stops delivering events to a
        // destroyed page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        mIsForeground = true;
        // Coming back from login or bind-phone ends the hidden-for-login state, so a later hide
        // will leave edit mode again.
        mIsHiddenForLogin = false;
        showLoadingDialog(false);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Every show requests a fresh cart; the result comes back as a CartActionEvent handled in
        // onEvent.
        CartManager.getInstance().getCart(true);
        mWarePullToRefreshView.finishRefresh();
        mLittleView.setFocusable(true);
        mLittleView.setFocusableInTouchMode(true);
        mLittleView.requestFocus();
        // After 200 ms the main-page check is redone and the action bar reconfigured, so the back
        // button and the padding follow the navigator stack as it is now rather than as it was in
        // onPageInit.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsMain = (navigator.getTopPage(1) == null);
                initActionBar();
            }
        }, 200);

        // Impression tracking restarts on every show; startAdImpressionIfCan waits another 500 ms
        // itself.
        startAdImpressionIfCan();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsForeground = true;
        mWarePullToRefreshView.finishRefresh();
        startAdImpressionIfCan();
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        mIsForeground = false;
        // Hiding the page in edit mode leaves edit mode, clears the editor selection and restores
        // the normal layout. The hidden-for-login case is skipped so the user returns to the same
        // selection.
        if (!mIsHiddenForLogin && mIsEditMode) {
            mIsEditMode = false;
            updateUIByIsEditMode(true, false);
            // The manage title stays available only when the cart has at least one range group.
            if (mRespCart == null || mRespCart.rangeGroup == null || mRespCart.rangeGroup.isEmpty()) {
                updateActionBarMenuTitle(false);
            } else {
                updateActionBarMenuTitle(true);
            }
        }
        dismissLoadingDialog();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        mWarePullToRefreshView.finishRefresh();
        // Both hide paths, did-hidden and pause, stop the price sprite and upload finished
        // impressions in the same way.
        cartSpriteAnimHelper.onPageHidden();
        stopAdImpressionAndUpload(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        mIsForeground = false;
        mWarePullToRefreshView.finishRefresh();
        cartSpriteAnimHelper.onPageHidden();
        stopAdImpressionAndUpload(true);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    /**
     * Returns the image, title and price views of the ware tracked by CartGotoManager under the
     * fixed keys "image", "title" and "price", for the framework's move animation.
     */
    @Override
    public Map<String, Object> magicMoveSet() {
        Map<String, Object> view = new HashMap<>();
        view.put("image", CartGotoManager.getInstance().getMagicWaresView());
        view.put("title", CartGotoManager.getInstance().getMagicWaresNameView());
        view.put("price", CartGotoManager.getInstance().getMagicWaresPriceView());
        return view;
    }

    /**
     * Redraws every row after models changed in place, and in edit mode syncs the select-all box
     * with the stores' checked state.
     */
    public void onEvent(CartRefreshEvent refreshEvent) {
        DMLog.i(TAG, "haoran onEvent CartRefreshEvent");
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
        if (mIsEditMode) {
            mManageView.setSelectAllChecked(isAllStoreCheckedInEditMode());
        }
    }

    public void onEvent(CartLoadingEvent cartLoadingEvent) {
        mIsLoadingData = cartLoadingEvent.isLoading;
    }

    /**
     * Central handler for cart results. A changed action with updateCart stores any RespCart,
     * rebuilds the list and restarts impressions; an action error rebuilds from the old cart and
     * toasts the message. In both cases the loading dialog and the refresh spinner end, and
     * mRecommendClicked is reset so it affects one update only.
     */
    public void onEvent(final CartActionEvent cartActionEvent) {
        DMLog.i(TAG, "mIsForeground:" + mIsForeground);
        dismissLoadingDialog();
        mWarePullToRefreshView.finishRefresh();

        if (cartActionEvent.isActionChange()) {
            if (cartActionEvent.updateCart) {
                if (cartActionEvent.object instanceof RespCart) {
                    mRespCart = (RespCart) cartActionEvent.object;
                }
                // 100 here and 101 on error are handed to the empty model as its error type, which
                // takes effect only when the cart turns out empty.
                updateData(100, mRecommendClicked);
                if (mAddressHasChanged) {
                    mAddressHasChanged = false;
                    showSuccessToast(getContext().getString(R.string.cart_update_for_address));
                }
                // Impressions for the old rows are uploaded before tracking starts over on the new
                // list.
                stopAdImpressionAndUpload(true);
                startAdImpressionIfCan();
            }
            // The price sprite needs event type 2 or 3 or an explicit animation request, and also
            // a store id with a non-negative business code.
            boolean isNeedAnim = cartActionEvent.type == 2 || cartActionEvent.type == 3 ||
                    cartActionEvent.isNeedAnima;
            boolean isFormBusiness = !TextUtils.isEmpty(cartActionEvent.causeByStoreId) && cartActionEvent.causeByBusinessCode >= 0;
            if (isNeedAnim && isFormBusiness) {
                // The price maps are keyed by store id, "priberix" and business code joined together;
                // for example, store "12" with code 3 gives "12dmall3". The sprite runs 200 ms
                // later, and only when both prices exist and differ.
                final Long oldPrice = RespCartProcessor.oldPriceMap.get(cartActionEvent.causeByStoreId + "priberix" + cartActionEvent.causeByBusinessCode);
                final Long newPrice = RespCartProcessor.currentPriceMap.get(cartActionEvent.causeByStoreId + "priberix" + cartActionEvent.causeByBusinessCode);
                if (oldPrice != null && newPrice != null && oldPrice.longValue() != newPrice.longValue()) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSpriteAnim(oldPrice, newPrice);
                        }
                    }, 200);
                }
            }
            if ("8".equals(cartActionEvent.pageType)) {
                // showRecommendActionAlert guards itself, so repeated events of this page type do
                // not stack alerts.
                showRecommendActionAlert();
            }
        } else if (cartActionEvent.isActionError()) {
            updateData(101, mRecommendClicked);
            if (!TextUtils.isEmpty(cartActionEvent.errorMsg)) {
                ToastUtil.showAlertToast(mContext, cartActionEvent.errorMsg, Toast.LENGTH_SHORT);
            }
        }
        mRecommendClicked = false;
    }

    public void onEvent(StoreBusinessEvent storeBusinessEvent) {
        DMLog.i(TAG, "StoreBusinessEvent");
        // Only a store change sets the address flag; the toast waits for the cart update that
        // follows.
        if (StoreBusinessEvent.isStoreChange(storeBusinessEvent)) {
            mAddressHasChanged = true;
            ThrdStatisticsAPI.onEvent(getContext(), "cart_address_switch_back");
        }
    }

    /**
     * initActionBar runs first but its sticky-header setup is posted, so it runs after
     * initRecyclerView has configured the list; initSpriteCartView depends on mIsMain, which
     * onPageInit sets just before calling initView.
     */
    private void initView() {
        initActionBar();
        initWareRefreshView();
        initRecyclerView();
        initManageView();
        initSpriteCartView();
    }

    private void initSpriteCartView() {
        // Bottom limit for the price sprite: 40 dp, plus the main cover height on the main page.
        // For example, at 3x density with a 150 px cover this gives 120 + 150 = 270 px.
        int bottomlimit = AndroidUtil.dp2px(getContext(), 40);
        if (mIsMain && !showOutRange) {
            bottomlimit += MainRunService.getInstance().getCoverViewHeight();
        }
        cartSpriteAnimHelper = new CartSpriteAnimHelper(mRoot, bottomlimit);
    }

    /**
     * Plays the price-change sprite inside the limit set in initSpriteCartView; onEvent calls it
     * 200 ms after a cart action in which the store's price changed.
     */
    public void showSpriteAnim(long oldPrice, long newPrice) {
        cartSpriteAnimHelper.showAnim(oldPrice, newPrice);
    }

    private void initActionBar() {
        // Posted so the bar has been laid out and getBottom returns its real edge before the
        // sticky header layout is placed under it.
        mActionBar.post(new Runnable() {
            @Override
            public void run() {
                actionBottom = mActionBar.getBottom();
                StickyHeaderHelper.init(mRecyclerView, actionBottom, mStickyHeaderLayout);
            }
        });

        // A non-main page, or the out-of-range view, shows a back arrow that calls backward; the
        // main page hides it and pads the list bottom by MainRunService's cover height.
        if (!mIsMain || showOutRange) {
            mActionBar.setIsShowBack(true);
            mActionBar.setBackListener(new CustomActionBar.BackListener() {
                @Override
                public void back() {
                    backward();
                }
            });
        } else {
            mActionBar.setIsShowBack(false);
            mActionBar.setBackListener(null);
            RecyclerView recyclerView = mRecyclerView;
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(),
                    MainRunService.getInstance().getCoverViewHeight());
        }
    }

    private void initWareRefreshView() {
        // From KitKat on, the refresh layout is pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWarePullToRefreshView.setPadding(0, AndroidUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        // Only pull-down refresh is used; pulling requests a fresh cart, and the CartActionEvent
        // it produces ends the spinner.
        mWarePullToRefreshView.setEnableLoadMore(false);

        mWarePullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                CartManager.getInstance().getCart(true);
            }
        });

        refreshHeader = new CartRefreshHeader(getContext());
        refreshHeader.setWhiteBackground(false);
        mWarePullToRefreshView.setRefreshHeader(refreshHeader);

    }

    private void initRecyclerView() {
        // two spans, vertical orientation
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1) {
            // Saved on detach and restored on attach, so the scroll position survives the list
            // leaving and rejoining the window.
            private Parcelable state;

            @Override
            public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
                state = onSaveInstanceState();
                super.onDetachedFromWindow(view, recycler);
            }

            @Override
            public void onAttachedToWindow(RecyclerView view) {
                onRestoreInstanceState(state);
                super.onAttachedToWindow(view);
            }
        };
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // Recommendation and rank rows take one of the two spans so they pair up side by side, and
        // every other model fills the row. For example, title, ware A and ware B give spans 2, 1
        // and 1, which puts A on the left and B on the right.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ICartModelForItemView model = mMultiTypeAdapter.getItem(position);
                if (model instanceof CartRecommendModel || model instanceof CartRankModel) {
                    return 1;
                }
                return 2;
            }
        });
        if (useStaggerLayoutManager) {
            mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        } else {
            mRecyclerView.setLayoutManager(gridLayoutManager);
        }
        // With no item animator, the diff updates from setItems are applied without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new ShopCartItemDecoration(getContext()));
        mRecyclerView.setHasFixedSize(true);
        // A static pool shared by every page instance, sized in the static block at the end of the
        // class.
        mRecyclerView.setRecycledViewPool(sRecycledViewPool);

        mMultiTypeAdapter = new RecyclerViewAdapter(DMShopcartPage.this);
        // Every model class that updateData or requestCartRecommend puts into the list needs a
        // binder registered here.
        mMultiTypeAdapter.register(CartCrossStoreCopyModel.class, new CartCrossStoreCopyViewBinder());
        mMultiTypeAdapter.register(CartFullGiftModel.class, new CartFullGiftViewBinder());
        mMultiTypeAdapter.register(CartPromotionCopyModel.class, new CartPromotionCopyViewBinder());
        mMultiTypeAdapter.register(CartRaisePriceWareModel.class, new CartRaisePriceWareViewBinder());
        mMultiTypeAdapter.register(CartSettlementModel.class, new CartSettlementViewBinder());
        mMultiTypeAdapter.register(CartSingleGiftModel.class, new CartSingleGiftViewBinder());
        mMultiTypeAdapter.register(CartStoreExchangeModel.class, new CartStoreExchangeViewBinder());
        mMultiTypeAdapter.register(CartStoreModel.class, new CartStoreViewBinder());
        mMultiTypeAdapter.register(CartCommonWareModel.class, new CartCommonWareViewBinder());
        mMultiTypeAdapter.register(CartSuitWareActionModel.class, new CartSuitWareActionViewBinder());
        mMultiTypeAdapter.register(CartAddressModel.class, new CartAddressViewBinder());
        mMultiTypeAdapter.register(CartEmptyModel.class, new CartEmptyViewBinder());
        mMultiTypeAdapter.register(CartFootModel.class, new CartFootViewBinder());
        mMultiTypeAdapter.register(CartRecommendModel.class, new CartRecommendViewBinder());
        mMultiTypeAdapter.register(CartRankModel.class, new CartRankViewBinder());
        mMultiTypeAdapter.register(CartEmptyWithAdModel.class, new CartEmptyViewWithAdBinder());
        mMultiTypeAdapter.register(CartRecommendTitleModel.class, new CartRecommendTitleViewBinder());


        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // Store rows and recommendation-title rows are the ones that can turn into sticky headers.
        StickyHeaderRegistry.registerTransfer(CartStoreModel.class, StoreStickyHeaderModel.class);
        StickyHeaderRegistry.registerTransfer(CartRecommendTitleModel.class, RecommendStickyHeaderModel.class);
        // When scrolling stops, finished impressions are uploaded and tracking restarts over the
        // rows that are now visible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // scroll state idle
                if (newState == 0) {
                    stopAdImpressionAndUpload(false);
                    startAdImpressionIfCan();
                }
            }
        });
    }

    /**
     * Adds a typed getItem for the span lookup and the sticky header helper, and overrides
     * setItems so each new list is diffed against the previous one.
     */
    private static class RecyclerViewAdapter extends me.drakeet.multitype.MultiTypeAdapter implements StickyHeaderAdapter<ICartModelForItemView> {
        final private DMShopcartPage shopCartPage;
        List<?> mPrevItems;

        public RecyclerViewAdapter(DMShopcartPage shopCartPage) {
            this.shopCartPage = shopCartPage;
        }

        @Override
        public ICartModelForItemView getItem(int position) {
            // Casts the raw item; every list passed to setItems in this page is a list of cart
            // models.
            return (ICartModelForItemView) getItems().get(position);
        }

        @Override
        public IStickyHeaderModel<ICartModelForItemView> transferToStickyHeaderModel(int position) {
            return StickyHeaderHelper.transferToStickyHeaderModel(this, position);
        }

        @Override
        public void setItems(List<?> items) {
            // The old list is captured before super.setItems swaps it out, so the diff can see
            // both lists.
            mPrevItems = getItems();
            super.setItems(items);
            if (shopCartPage.mNowCartModels.size() == 1) {
                // only the address model is present: refresh everything instead of diffing
                notifyDataSetChanged();
            } else {
                // Diffing dispatches only the changed ranges; updateData and the recommendation
                // callbacks each call setItems, so one cart update runs two diffs.
                ShopCartDiffCallback diffCallback = new ShopCartDiffCallback(mPrevItems, getItems());
                DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);
            }
        }
    }

    /**
     * Spaces the two-column grid: half-width cells get different inner and outer margins,
     * full-width rows get even ones, and the address view gets none.
     */
    private static class ShopCartItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public ShopCartItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Half-width cells get 10 dp on the outer side and 5 dp on the inner side, so two
            // cells sit 10 dp apart, the same as the outer margins; full-width rows get 8 dp on
            // each side. For example, at 2x density a left cell gets 20 px on the left and 10 px
            // on the right.
            int normalSpace = AndroidUtil.dp2px(mContext, 10);
            int shortSpace = AndroidUtil.dp2px(mContext, 5);
            int largeSpace = AndroidUtil.dp2px(mContext, 8);

            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                boolean isFullLine = params.isFullSpan();
                // Returning early gives the address view no offsets, so it spans edge to edge.
                if (view instanceof CartAddressView) {
                    return;
                }

                int spanIndex = params.getSpanIndex();
                getCommonItemOffsets(outRect, normalSpace, shortSpace, largeSpace, isFullLine, spanIndex);
            }

            if (layoutParams instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutParams;
                if (view instanceof CartAddressView) {
                    return;
                }
                // A span size of 2 means full width in this two-span grid.
                boolean isFullLine = params.getSpanSize() == 2;
                int spanIndex = params.getSpanIndex();
                getCommonItemOffsets(outRect, normalSpace, shortSpace, largeSpace, isFullLine, spanIndex);
            }
        }

        private void getCommonItemOffsets(Rect outRect, int normalSpace, int shortSpace, int largeSpace, boolean isFullLine, int spanIndex) {
            if (!isFullLine) {
                if (spanIndex == 0) {
                    outRect.set(normalSpace, 0, shortSpace, 0);
                } else {
                    outRect.set(shortSpace, 0, normalSpace, 0);
                }
            } else {
                outRect.set(largeSpace, 0, largeSpace, 0);
            }
        }
    }

    private void initManageView() {
        mManageView.setOnManageStateChangeListener(new CartManageView.OnManageStateChangeListener() {
            @Override
            public void onSelect(boolean checkStatus) {
                selectAllStore(checkStatus);
            }

            @Override
            public void onDelete() {
                DMLog.forceLog("Shopcart edit mode, onDelete sart");
                // With no checked wares a toast is shown; otherwise a confirm dialog sends the
                // batch delete.
                List<ReqStore> deleteParam = CartEditorManager.getInstance().getDeleteAllCheckedReqStoreParam();
                if (deleteParam == null || deleteParam.size() == 0) {
                    showAlertToast(mContext.getString(R.string.cart_manage_no_ware_selected));
                } else {
                    showConfirmDeleteBatchDialog("是否删除选中商品", mContext.getString(R.string.cart_delete_cancel),
                            mContext.getString(R.string.cart_delete_sure), deleteParam);
                }
                DMLog.forceLog("Shopcart edit mode, onDelete end");
            }

            @Override
            public void onCollect() {
                // Collecting needs a logged-in user with a bound phone. A logged-in user with a
                // bound phone collects right away, one without a bound phone is asked to bind, and
                // a user who is not logged in goes to login first and then takes the same branch
                // in the callback.
                mCollectGroup = CartEditorManager.getInstance().getReqCollectParam();

                if (mCollectGroup == null || mCollectGroup.size() == 0) {
                    ToastUtil.showAlertToast(mContext, mContext.getString(R.string.cart_manage_no_ware_selected), Toast.LENGTH_SHORT);
                } else {
                    if (UserManagerRunService.getInstance().isLogin()) {
                        if (!UserManagerRunService.getInstance().isUnbindPhoneLoginType()) {
                            batchCollect();
                        } else {
                            showBindTelDialog();
                        }
                    } else {
                        // Set before navigating, so the page hide that follows keeps edit mode and
                        // its selection for when the callback runs.
                        mIsHiddenForLogin = true;
                        LoginPageUtils.actionToLogin(GANavigator.getInstance(), new PageCallback() {

                            @Override
                            public void callback(Map<String, String> params) {
                                // Only an isSuccess value of "true" continues; any other result
                                // leaves the selection unchanged.
                                if (params.containsKey("isSuccess") && params.get("isSuccess").equals("true")) {
                                    if (UserManagerRunService.getInstance().isUnbindPhoneLoginType()) {
                                        showBindTelDialog();
                                    } else {
                                        batchCollect();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void showBindTelDialog() {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setContent("绑定手机");
        commonDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commonDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        commonDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Marks the page as hidden for login before leaving, then collects only if the
                // bind page reports success.
                mIsHiddenForLogin = true;
                forward("app://BindPhonePage", new PageCallback() {

                    @Override
                    public void callback(Map<String, String> params) {
                        if (params.containsKey("isSuccess") && params.get("isSuccess").equals("true")) {
                            batchCollect();
                        }
                    }
                });
                commonDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        commonDialog.show();
    }

    /**
     * Applies mIsEditMode to every row model and to the surrounding controls. The updateData
     * argument decides whether the adapter is redrawn here, and needAnim is passed on to each
     * model.
     */
    private void updateUIByIsEditMode(boolean updateData, boolean needAnim) {
        for (ICartModelForItemView cartModel : (List<ICartModelForItemView>) (List) mMultiTypeAdapter.getItems()) {
            cartModel.setEditMode(mIsEditMode, needAnim);
        }
        if (mIsEditMode) {
            // The editor manager is cleared on both paths; entering edit mode then refills it from
            // the store models, so the selection starts from what the stores hold.
            CartEditorManager.getInstance().clear();
            pushWareGroupInStoreToEditorManager();
            // Sticky headers and pull-to-refresh are off while in edit mode.
            StickyHeaderHelper.turnStickyHeader(false, mRecyclerView);

            mWarePullToRefreshView.setEnableRefresh(false);
            mManageView.setVisibility(View.VISIBLE);
            mManageView.setSelectAllChecked(isAllStoreCheckedInEditMode());
            // Bottom padding in edit mode is 55 dp for the manage bar, plus the cover height on
            // the main page, where the manage bar is also raised by that height. For example, at
            // 2x density with a 100 px cover this gives 110 + 100 = 210 px.
            if (showOutRange || !mIsMain) {
                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(),
                        AndroidUtil.dp2px(getContext(), 55));
            } else {
                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(),
                        AndroidUtil.dp2px(getContext(), 55) + MainRunService.getInstance().getCoverViewHeight());
                mManageView.setPadding(0, 0, 0, MainRunService.getInstance().getCoverViewHeight());
            }
        } else {
            CartEditorManager.getInstance().clear();
            StickyHeaderHelper.turnStickyHeader(true, mRecyclerView);

            mWarePullToRefreshView.setEnableRefresh(true);
            mManageView.setVisibility(View.GONE);
            // Leaving edit mode restores the plain padding: zero off the main page and the cover
            // height on it.
            if (showOutRange || !mIsMain) {
                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(),
                        0);
            } else {
                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(),
                        MainRunService.getInstance().getCoverViewHeight());
            }
        }
        if (updateData) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the interim list for updateData: the current cart models followed by the previous
     * recommendation tail. With cart data, any empty-cart ad model is dropped from that tail;
     * without cart data, the ad model goes first when ad info exists and it is not already
     * present. Both cases change mPrevRecommendModels itself.
     */
    private ArrayList<ICartModelForItemView> mergeNowCartAndPrevRecommend(boolean hasRespCartData) {
        ArrayList<ICartModelForItemView> prevRecommendModels = new ArrayList<>();
        prevRecommendModels.addAll(mNowCartModels);

        if (hasRespCartData) {
            for (ICartModelForItemView prevRecommendModel : mPrevRecommendModels) {
                if (prevRecommendModel instanceof CartEmptyWithAdModel) {
                    // Breaking right after the remove stops the for-each before it goes on over
                    // the changed list.
                    mPrevRecommendModels.remove(prevRecommendModel);
                    break;
                }
            }
        } else {
            // contains compares against the single reused ad model, so it is added to the tail at
            // most once.
            if (mAdInfo != null && !mPrevRecommendModels.contains(mCartEmptyWithAdModel)) {
                mCartEmptyWithAdModel.setCartAdInfo(mAdInfo);
                mPrevRecommendModels.add(0, mCartEmptyWithAdModel);
            }
        }

        prevRecommendModels.addAll(mPrevRecommendModels);
        return prevRecommendModels;
    }

    /**
     * Final list once recommendations are known: the cart models followed by the new tail.
     */
    private ArrayList<ICartModelForItemView> mergeNowCartAndNowRecommend(ArrayList<ICartModelForItemView> nowRecommendModels) {
        ArrayList<ICartModelForItemView> prevRecommendModels = new ArrayList<>();
        prevRecommendModels.addAll(mNowCartModels);
        prevRecommendModels.addAll(nowRecommendModels);
        return prevRecommendModels;
    }

    /**
     * Rebuilds the cart part of the list from mRespCart and shows it with the previous
     * recommendations, then resets the edit controls and the menu title. After that it asks for
     * fresh recommendations unless showOutRange is set. errorType reaches the empty model only
     * when the cart is empty; showAnim goes to each model's edit-mode change.
     */
    private void updateData(int errorType, boolean showAnim) {
        // Cleared first. When the cart is empty this cleared list is kept; otherwise the
        // processor's result replaces it.
        mNowCartModels.clear();
        if (mRespCart != null) {
            // Ad info is refreshed only from a non-null response; with no response the last ad
            // info stays.
            mAdInfo = mRespCart.adInfo;
        }
        boolean hasData = true;

        // Empty means no response, no range groups, or processing that yields no models. In each
        // case the empty model gets the error type and edit mode is forced off.
        if (isEmpty(mRespCart) || (mNowCartModels = RespCartProcessor.processRespCart(mRespCart)).size() == 0) {
            hasData = false;
            mCartEmptyModel.setErrorType(errorType);
            mIsEditMode = false;
        }
        mCartAddressModel.setShopCartHasData(hasData);
        // The address model always comes first, so the list has at least one row; a size of
        // exactly one is what makes setItems refresh everything.
        mNowCartModels.add(0, mCartAddressModel);
        mMultiTypeAdapter.setItems(mergeNowCartAndPrevRecommend(hasData));
        updateUIByIsEditMode(false, showAnim);
        updateActionBarMenuTitle(hasData);
        if (!showOutRange) {
            // Only the first range group with inRange set feeds the recommendation request; when
            // there is none, the request goes out with an empty business list.
            RespCartRangeGroup inRangeGroup = null;
            if (!isEmpty(mRespCart)) {
                for (RespCartRangeGroup group : mRespCart.rangeGroup) {
                    if (group.inRange == true) {
                        inRangeGroup = group;
                        break;
                    }
                }
            }
            requestCartRecommend(inRangeGroup, hasData);
        }
        // The sticky header state is applied again 300 ms after the list updates above, following
        // the current edit mode.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StickyHeaderHelper.turnStickyHeader(!mIsEditMode, mRecyclerView);
            }
        }, 300);
    }

    /**
     * When showMenuTitle is false the title is blanked and the listener removed, so taps do
     * nothing; otherwise the title reads complete or begin according to the mode.
     */
    public void updateActionBarMenuTitle(boolean showMenuTitle) {
        if (showMenuTitle) {
            if (mIsEditMode) {
                mActionBar.setMenuTitle(mContext.getString(R.string.cart_manage_complete));
            } else {
                mActionBar.setMenuTitle(mContext.getString(R.string.cart_manage_begin));
            }
            mActionBar.setMenuTitleListener(this);
        } else {
            mActionBar.setMenuTitle("");
            mActionBar.setMenuTitleListener(null);
        }
    }

    @Override
    public void clickMenuTitle() {
        if (mIsLoadingData) {
            return;
        }
        mIsEditMode = !mIsEditMode;
        boolean needAnim = true;
        if (!mIsEditMode) {
            // When leaving edit mode, if CartEditorManager's done() returns true the adapter is
            // not redrawn here.
            if (CartEditorManager.getInstance().done()) {
                needAnim = false;
            }
        } else {
            BuryPointApi.onElementClick("", "edit", "编辑");
        }
        // The first argument is updateData, so needAnim decides the redraw here, while the models
        // always animate.
        updateUIByIsEditMode(needAnim, true);
        updateActionBarMenuTitle(true);
    }

    private void showConfirmDeleteBatchDialog(String deleteTips, final String cancelText, final String okText, final List<ReqStore> reqStoreParam) {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setContent(deleteTips);
        commonDialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        commonDialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        commonDialog.setLeftButton(cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commonDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        commonDialog.setRightButton(okText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                commonDialog.dismiss();
                showLoadingDialog();
                // Confirming shows the loading dialog and sends the delete; the result comes back
                // as a CartActionEvent, which dismisses the dialog and rebuilds the list.
                CartManager.getInstance().sendDeleteCartReq(null, -1, reqStoreParam);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        commonDialog.show();
        DMLog.forceLog("Shopcart edit mode, delete confirm dialog show!");
    }

    /**
     * Posts a batch collect built from mCollectGroup, so it must run after onCollect has filled
     * that list. Success shows a toast; failure records a statistics event and shows the server
     * message.
     */
    public void batchCollect() {
        RequestManager.getInstance().post(TradeApi.CollectBatchAction.URL, new CollectBatchActionParam(mCollectGroup).toJsonString(), BasePo.class, new RequestListener<BasePo>() {

            @Override
            public void onLoading() {
                showLoadingDialog();

            }

            @Override
            public void onSuccess(BasePo object) {
                dismissLoadingDialog();
                showSuccessToast(mContext.getString(R.string.cart_collect_success));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                ThrdStatisticsAPI.onEvent(mContext, "bookmark_fail");
                showAlertToast(errorMsg);
            }
        });
    }

    /**
     * Sends every SKU of the in-range group, grouped by business and store, and turns the response
     * into the list tail. The tail holds an ad model when the cart is empty, then a title, then
     * the wares paired left and right, then a foot. hasRespCartData chooses between the foot and
     * the empty model when no wares come back or the request fails.
     */
    private void requestCartRecommend(RespCartRangeGroup inRangeGroup, final boolean hasRespCartData) {
        CartRecommendParam cartRecommendParam = new CartRecommendParam();
        List<CartRecBusiness> cartRecBusinesses = new ArrayList<>();
        // With no in-range group, the business list is sent empty.
        if (inRangeGroup != null && inRangeGroup.businessGroup != null) {
            for (RespCartBusiness respCartBusiness : inRangeGroup.businessGroup) {
                CartRecBusiness cartRecBusiness = new CartRecBusiness();
                cartRecBusiness.businessCode = respCartBusiness.businessType;
                List<CartRecStore> cartRecStores = new ArrayList<>();

                for (RespCartStore storeGroup : respCartBusiness.storeGroup) {
                    CartRecStore cartRecStore = new CartRecStore();
                    cartRecStore.storeId = storeGroup.storeId;
                    cartRecStore.venderId = storeGroup.venderId;
                    List<String> skuList = new ArrayList<>();
                    for (RespCartWareGroup respCartWareGroup : storeGroup.wareGroup) {
                        for (RespCartWare respCartWare : respCartWareGroup.wares) {
                            skuList.add(respCartWare.sku);
                        }
                    }
                    cartRecStore.skuList = skuList;
                    cartRecStores.add(cartRecStore);
                }
                cartRecBusiness.storeGroup = cartRecStores;
                cartRecBusinesses.add(cartRecBusiness);
            }
        }
        cartRecommendParam.businessGroup = cartRecBusinesses;

        RequestManager.getInstance().post(TradeApi.CartRecommend.CART_RECOMM_URL, cartRecommendParam.toJsonString(),
                CartRecommendWareList.class, new RequestListener<CartRecommendWareList>() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(CartRecommendWareList object) {
                        ArrayList<ICartModelForItemView> nowRecommendModels = new ArrayList<>();
                        // When wares are returned, an empty cart shows the ad model ahead of the
                        // title.
                        if (object != null && !object.isEmpty()) {
                            if (!hasRespCartData) {
                                mCartEmptyWithAdModel.setCartAdInfo(mAdInfo);
                                nowRecommendModels.add(mCartEmptyWithAdModel);
                            }
                            List<CartRecommendItem> wares = object.wareList;
                            String recTitle = object.recTitle;
                            CartRecommendTitleModel cartRecommendTitleModel = new CartRecommendTitleModel(recTitle);
                            nowRecommendModels.add(cartRecommendTitleModel);
                            int swapIndex;
                            // Wares are taken two at a time, and each is marked with its index and
                            // side. For example, five wares give the pairs (0,1) and (2,3) and
                            // leave swapIndex at 4, so ware 4 becomes a single left item; with
                            // four wares swapIndex ends at 4 and nothing is left over.
                            for (swapIndex = 0; swapIndex + 1 < wares.size(); swapIndex += 2) {
                                CartRecommendItem itemLeft = wares.get(swapIndex);
                                itemLeft.mIndex = swapIndex;
                                itemLeft.mLeft = true;
                                ICartModelForItemView cartCommonWareModelLeft = itemLeft.convertToCartModel();
                                // New rows take the current edit mode without animation, so they
                                // match the rows already shown.
                                cartCommonWareModelLeft.setEditMode(mIsEditMode, false);
                                nowRecommendModels.add(cartCommonWareModelLeft);
                                CartRecommendItem itemRight = wares.get(swapIndex + 1);
                                itemRight.mIndex = swapIndex + 1;
                                itemRight.mLeft = false;
                                ICartModelForItemView cartCommonWareModelRight = itemRight.convertToCartModel();
                                cartCommonWareModelRight.setEditMode(mIsEditMode, false);
                                nowRecommendModels.add(cartCommonWareModelRight);


                            }

                            if (swapIndex != wares.size()) {
                                CartRecommendItem itemOdd = wares.get(swapIndex);
                                itemOdd.mIndex = swapIndex;
                                itemOdd.mLeft = true;
                                ICartModelForItemView cartCommonWareModelOdd = itemOdd.convertToCartModel();
                                cartCommonWareModelOdd.setEditMode(mIsEditMode, false);
                                nowRecommendModels.add(cartCommonWareModelOdd);
                            }
                            mCartFootModel.setEditMode(mIsEditMode, false);
                            // The foot shows its image only below a list of recommendations.
                            mCartFootModel.setShowImageView(true);
                            nowRecommendModels.add(mCartFootModel);
                        } else {
                            // With no wares, a non-empty cart ends with a foot without image; an
                            // empty cart ends with the empty model.
                            if (hasRespCartData) {
                                mCartFootModel.setEditMode(mIsEditMode, false);
                                mCartFootModel.setShowImageView(false);
                                nowRecommendModels.add(mCartFootModel);
                            } else {
                                nowRecommendModels.add(mCartEmptyModel);
                            }
                        }

                        mMultiTypeAdapter.setItems(mergeNowCartAndNowRecommend(nowRecommendModels));
                        // The new tail is kept for the interim lists that later updateData calls
                        // build in mergeNowCartAndPrevRecommend.
                        mPrevRecommendModels = nowRecommendModels;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ArrayList<ICartModelForItemView> nowRecommendModels = new ArrayList<>();
                        if (hasRespCartData) {
                            mCartFootModel.setEditMode(mIsEditMode, false);
                            mCartFootModel.setShowImageView(false);
                            nowRecommendModels.add(mCartFootModel);
                        } else {
                            nowRecommendModels.add(mCartEmptyModel);
                        }
                        mMultiTypeAdapter.setItems(mergeNowCartAndNowRecommend(nowRecommendModels));
                        mPrevRecommendModels = nowRecommendModels;
                    }
                });
    }

    /**
     * 显示推荐任务信息
     */
    private void showRecommendActionAlert() {
        // Returns while the alert is visible, so repeated events do not restart its fade-in.
        if (isRecommendAlertShowing) {
            return;
        }
        try {
            ViewStub viewStub = (ViewStub) findViewById(R.id.cart_recommend_alert_stub);
            mRecommendAlertLayout = viewStub.inflate();
        } catch (Exception e) {
            // the stub was already inflated earlier; reuse the existing layout
        } finally {
            // Runs whether or not inflation succeeded. It shows the alert whenever a layout
            // exists, fades it in, and hides it after 3 s unless a tap hides it first.
            if (mRecommendAlertLayout != null) {
                isRecommendAlertShowing = true;
                mRecommendAlertLayout.setVisibility(View.VISIBLE);
                Animation alphaIn = AnimationUtils.loadAnimation(getContext(), R.anim.framework_alpha_in);
                mRecommendAlertLayout.startAnimation(alphaIn);
                mRecommendAlertLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRecommendAlertShowing) {
                            isRecommendAlertShowing = false;
                            Animation alphaOut = AnimationUtils.loadAnimation(getContext(), R.anim.framework_alpha_out);
                            mRecommendAlertLayout.startAnimation(alphaOut);
                            mRecommendAlertLayout.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
                mRecommendAlertLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A tap hides the alert, marks the next cart update as coming from the
                        // alert, reloads the cart and scrolls to the top.
                        if (isRecommendAlertShowing) {
                            isRecommendAlertShowing = false;
                            Animation alphaOut = AnimationUtils.loadAnimation(getContext(), R.anim.framework_alpha_out);
                            mRecommendAlertLayout.startAnimation(alphaOut);
                            mRecommendAlertLayout.setVisibility(View.GONE);
                            mRecommendClicked = true;
                            CartManager.getInstance().getCart(true);
                            mRecyclerView.smoothScrollToPosition(0);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * After 500 ms, wraps a copy of the shared ImpressionUtils.sList, hands the wraps to the
     * helper and starts tracking on the rows now on screen. The copy lets the loop run over a
     * snapshot even if the static list changes.
     */
    public void startAdImpressionIfCan() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                List<ImpressionUtils.ImpressionItem> items =
                        new ArrayList<>(ImpressionUtils.sList);
                List<ImpressionListItemWrap> wraps = new ArrayList<>();
                for (ImpressionUtils.ImpressionItem item : items) {
                    ImpressionListItemWrap wrap = ImpressionListItemWrap.transfer(item);
                    wraps.add(wrap);
                }
                impressionELVHelper.initImpressionList(wraps);
                impressionELVHelper.startImpressionIfCan(mRecyclerView);
            }
        }, 500);
    }

    /**
     * Stops tracking and reports each finished impression to BuryPointApi according to what the
     * row shows: a store, the empty-cart ad, or a recommendation.
     */
    public void stopAdImpressionAndUpload(final boolean containLastShow) {
        // Each call is posted to the main thread, where the list and its views live. containLastShow
        // is true on hide, pause and cart updates, and false when scrolling stops.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    DMLog.w("ming.li", "stopAdImpressionAndUpload");
                    // Stopping comes first, so the helper marks ended items before the list is
                    // read.
                    impressionELVHelper.stopImpressionIfCan(mRecyclerView, containLastShow);

                    // 上报数据
                    List<ImpressionListItemWrap> wrapList = impressionELVHelper.getImpressionListItemWrapList();
                    for (ImpressionListItemWrap wrap : wrapList) {
                        // Only wraps whose impression has ended are reported; the others are
                        // skipped.
                        if (wrap.endImpression == false) {
                            continue;
                        }
                        // Store rows report with the store's show-track URL, which stays empty
                        // when the store has no expense info.
                        if (wrap != null && wrap.object != null && wrap.object instanceof RespCartStore) {
                            RespCartStore object = (RespCartStore) wrap.object;
                            String showTrackUrl = "";
                            if (object.expenseDescInfo != null) {
                                showTrackUrl = object.expenseDescInfo.showTrackUrl;
                            }
                            BuryPointApi.onElementImpression("", "gg", "广告去逛逛",
                                    wrap.startTimeMs + "", wrap.duration + "", null, showTrackUrl);
                            DMLog.w("ming.li", "stopAdImpressionAndUpload: pos : " + wrap.posInList + ",durationMs : " + wrap.duration);
                        } else if (wrap != null && wrap.object != null && wrap.object instanceof CartAdInfo) {
                            CartAdInfo object = (CartAdInfo) wrap.object;
                            // The empty-cart ad reports its click-track URL as the page id and
                            // also sends its show-track URL; each is empty when missing.
                            String pageId = TextUtils.isEmpty(object.clickTrackUrl)  ? "" :  object.clickTrackUrl;
                            BuryPointApi.onElementImpression(pageId, "shopcart_yyw", "空购物车-运营位",
                                    wrap.startTimeMs + "", wrap.duration + "", null, TextUtils.isEmpty(object.showTrackUrl) ? "" : object.showTrackUrl);
                            DMLog.e("ming.li123", "stopAdImpressionAndUpload: pos : " + wrap.posInList + ",durationMs : " + wrap.duration);
                        } else if (wrap != null && wrap.object != null && wrap.object instanceof CartRecommendItem) {
                            Map<String, String> paramsMap = new HashMap<>();
                            CartRecommendItem object = (CartRecommendItem)wrap.object;
                            // Recommendation rows add sku_id for display type 1 and rank_id for
                            // display type 4; other types send an empty map.
                            if (object.displayType == 1) {
                                paramsMap.put("sku_id", ((CartRecommendItem)wrap.object).skuId);
                            }
                            if (object.displayType == 4) {
                                paramsMap.put("rank_id", ((CartRecommendItem)wrap.object).rankId+"");
                            }
                            BuryPointApi.onElementImpression("", "shop_rec", "购物车推荐",
                                    wrap.startTimeMs + "", wrap.duration + "", paramsMap, "");
                            DMLog.e("ming.li123", "stopAdImpressionAndUpload rec: pos : " + wrap.posInList + ",durationMs : " + wrap.duration);
                        }
                    }
                    wrapList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * True only when the list holds at least one store model and every store reports all its wares
     * checked; an empty list, or a list with no stores, gives false.
     */
    private boolean isAllStoreCheckedInEditMode() {
        if (mMultiTypeAdapter.getItems().size() == 0) {
            return false;
        }
        List<ICartModelForItemView> typeItemViews = new ArrayList<>();
        for (Object obj : mMultiTypeAdapter.getItems()) {
            typeItemViews.add((ICartModelForItemView) obj);
        }
        List<CartStoreModel> storeModelArrayList = new ArrayList<>();
        for (ICartModelForItemView itemView : typeItemViews) {
            if (itemView instanceof CartStoreModel) {
                storeModelArrayList.add((CartStoreModel) itemView);
            }
        }
        if (storeModelArrayList.size() == 0) {
            return false;
        }
        for (CartStoreModel model : storeModelArrayList) {
            if (!model.isAllCheckedInEditMode()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cascades the select-all state to the ware groups of each store model, and does nothing when
     * there are no stores.
     */
    private void selectAllStore(boolean isCheckedAll) {
        if (mMultiTypeAdapter.getItems().size() == 0) {
            return;
        }
        List<ICartModelForItemView> typeItemViews = new ArrayList<>();
        for (Object obj : mMultiTypeAdapter.getItems()) {
            typeItemViews.add((ICartModelForItemView) obj);
        }
        List<CartStoreModel> storeModelArrayList = new ArrayList<>();
        for (ICartModelForItemView itemView : typeItemViews) {
            if (itemView instanceof CartStoreModel) {
                storeModelArrayList.add((CartStoreModel) itemView);
            }
        }
        if (storeModelArrayList.size() == 0) {
            return;
        }
        for (CartStoreModel model : storeModelArrayList) {
            model.cascadeWareGroupInThisStore(isCheckedAll);
        }
    }

    /**
     * Has each store model push its ware groups into CartEditorManager; updateUIByIsEditMode calls
     * it right after clearing the manager on entering edit mode.
     */
    private void pushWareGroupInStoreToEditorManager() {
        if (mMultiTypeAdapter.getItems().size() == 0) {
            return;
        }
        List<ICartModelForItemView> typeItemViews = new ArrayList<>();
        for (Object obj : mMultiTypeAdapter.getItems()) {
            typeItemViews.add((ICartModelForItemView) obj);
        }
        List<CartStoreModel> storeModelArrayList = new ArrayList<>();
        for (ICartModelForItemView itemView : typeItemViews) {
            if (itemView instanceof CartStoreModel) {
                storeModelArrayList.add((CartStoreModel) itemView);
            }
        }
        if (storeModelArrayList.size() == 0) {
            return;
        }
        for (CartStoreModel model : storeModelArrayList) {
            model.pushWareGroupInThisStoreToEditorManager();
        }
    }


    /**
     * A null response, a null range-group list or an empty one all count as empty.
     */
    public static boolean isEmpty(RespCart cart) {
        return cart == null || cart.rangeGroup == null || cart.rangeGroup.size() == 0;
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so the toast is shown
     * there, while the onEvent handlers above run on the posting thread.
     */
    public void onEventMainThread(OrderDetailMessageEvent event) {
        if (!TextUtils.isEmpty(event.message)) {
            ToastUtil.showNormalToast(getContext(), event.message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Rows count as the same item when their classes match, and as unchanged when equals holds.
     * Two ware rows that swap places therefore diff as content changes at fixed positions rather
     * than as a move.
     */
    private static class ShopCartDiffCallback extends DiffUtil.Callback {
        private List<?> mOldCartModels;
        private List<?> mNewCartModels;

        public ShopCartDiffCallback(List<?> oldCartModels, List<?> newCartModels) {
            mOldCartModels = oldCartModels;
            mNewCartModels = newCartModels;
        }

        @Override
        public int getOldListSize() {
            return mOldCartModels.size();
        }

        @Override
        public int getNewListSize() {
            return mNewCartModels.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldCartModels.get(oldItemPosition).getClass().equals(mNewCartModels.get(newItemPosition).getClass());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return mOldCartModels.get(oldItemPosition).equals(mNewCartModels.get(newItemPosition));
        }
    }

    /**
     * Shared by every cart page, the pool keeps up to 15 views for each of the view types 0 to 17,
     * which is 18 × 15 = 270 views at most.
     */
    private static RecyclerView.RecycledViewPool sRecycledViewPool = new RecyclerView.RecycledViewPool();

    static {
        for (int i = 0; i < 18; i++) {
            sRecycledViewPool.setMaxRecycledViews(i, 15);
        }
    }
}
