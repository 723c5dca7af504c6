/*
 * Shows the shopping cart as an expandable list of stores and their wares, grouped by delivery
 * range and business type, and lets the user edit, delete, collect and browse recommendations.
 * Cart loads start through CartManager.getCart; the results come back as EventBus CartUpdateEvent
 * or CartErrorEvent and are stored in mCartInfo. updateData then pushes the cart into the
 * CartSelectUtil adapter and asks for recommendations, whose answer adds or removes a list footer.
 * The action bar menu toggles edit mode, which shows CartManageView for batch delete and collect.
 * mIsForeground gates what events may change, and exposure tracking is stopped and restarted
 * around lifecycle changes, cart updates and idle scrolls. onPageInit must run before any event
 * arrives, since it builds the views and only then registers with EventBus.
 */
package com.wm.priberix.pages.shopcart;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.ui.dialog.CommonDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.CartRecommendBean;
import com.wm.priberix.business.dto.cart.CartAdInfo;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.RespCart;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartRangeGroup;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.wm.priberix.business.dto.collect.ReqCollect;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.OrderDetailMessageEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CartRecBusiness;
import com.wm.priberix.business.http.param.CartRecStore;
import com.wm.priberix.business.http.param.CartRecommendParam;
import com.wm.priberix.business.http.param.CollectBatchActionParam;
import com.wm.priberix.business.tracking.CartEvent;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.main.MainBasePage;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.views.cart.CartManageView;
import com.wm.priberix.views.exposure.ExpandableExposureTracker;
import com.wm.priberix.views.exposure.ExposureItem;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;
import com.wm.priberix.views.refreshlayout.header.CartRefreshHeader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车首页
 */
public class DMShopcartPage extends MainBasePage {

    /**
     * Slot index of this page among the main pages, returned by getMainPageIndex.
     */
    public static final int MAIN_INDEX = 3;

    private static final String TAG = DMShopcartPage.class.getSimpleName();

    private CustomActionBar mActionBar;

    private CartRefreshHeader refreshHeader;

    private CommonSmartRefreshLayout mWarePullToRefreshView;

    private ExpandableListView mWareELV;

    private CartSelectUtil mCartWareAdapter;

    private RespCart mCartInfo;

    private CartManageView mManageView;

    private View mFootView;

    /**
     * Edit mode flag: true shows the manage bar, disables pull to refresh and makes long clicks do
     * nothing.
     */
    private boolean mIsEdit;

    /**
     * Passed to the adapter's updateRangeGroups; set true before showing and on a store change,
     * then reset by updateData to whether that pass had nothing to show.
     */
    private boolean mIsNeedReexpand;

    /**
     * First visible list position, saved when a scroll goes idle and restored in
     * onPageWillBeShown; tapping the recommendation alert resets it to 0.
     */
    private int mFirstItem = 0;

    /**
     * Pixel top of the first visible row at the saved position; it may be negative when that row
     * is partly scrolled off.
     */
    private int mFirstItemTop = 0;

    /**
     * Selection captured in onCollectClick and read later by batchCollect, possibly only after a
     * login or phone binding page returns.
     */
    private List<ReqCollect> mCollectGroup;

    private Context mContext;

    /**
     * Set by a store change event and consumed by the next cart update, which then shows the
     * address-changed toast.
     */
    private boolean mIsAddressStoreChangedRequest;

    /**
     * True between will-be-shown or resume and will-be-hidden or pause; cart data from events is
     * applied only while it is true, and onPageDidShown fetches again on return.
     */
    private boolean mIsForeground;

    /**
     * True when the navigator holds no page below this one; it hides the back button and adds
     * bottom padding for the main navigation bar cover.
     */
    private boolean mIsMain;

    /**
     * Chooses which range groups count: updateData matches groups whose inRange equals
     * !showOutRange, and recommendations, the back button and nav bar padding all depend on it.
     */
    private boolean showOutRange;

    //去购物
    private View mRecommendAlertLayout;

    /**
     * Guards showRecommendActionAlert against showing twice; cleared by the 3 second timer or by a
     * tap.
     */
    private boolean isRecommendAlertShowing;

    private RelativeLayout mRoot;

    /**
     * Created in initSpriteCartView and recycled in onPageDidHidden and onPause.
     */
    private CartSpritePool cartSpriteAnimHelper;

    /**
     * Set before opening the login or phone binding page so onPageWillBeHidden keeps edit mode and
     * the selection; cleared on the next onPageWillBeShown.
     */
    private boolean mIsHiddenForLogin;

    /**
     * The exposure tracker is created here, before onPageInit, because lifecycle callbacks and
     * scroll handlers call into it.
     */
    public DMShopcartPage(Context context) {
        super(context);
        this.mContext = context;
        impressionELVHelper = new ExpandableExposureTracker();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        setStatusBarDarkValue(false);
        // Computed before initView because initActionBar, initSpriteCartView and updateUIByIsEdit
        // all read it.
        mIsMain = navigator.getTopPage(1) == null;

        initView();

        // mIsEdit starts false, so this sets the normal layout and hides the menu title until
        // updateData finds businesses to show.
        updateUIByIsEdit(mIsEdit);
        updateActionBarMenuTitle(mIsEdit, false);

        // Registered only after the views and adapter exist, because every handler touches them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        mIsForeground = true;
        mIsHiddenForLogin = false;
        // Forces the adapter to re-expand groups on the next data update.
        mIsNeedReexpand = true;
        showLoadingDialog(false);
        // Restores the saved scroll only when it is past the first row, using the saved top
        // offset.
        if (mFirstItem > 0) {
            mWareELV.setSelectionFromTop(mFirstItem, mFirstItemTop);
        }
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Requests a fresh cart; the answer arrives as CartUpdateEvent or CartErrorEvent, which
        // stop the refresh spinner.
        CartManager.getInstance(getContext()).getCart(true);
        mWarePullToRefreshView.finishRefresh();

        // After 200 ms the root check is redone and the back button rebuilt, so it follows the
        // navigator stack at that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsMain = navigator.getTopPage(1) == null;
                initActionBar();
            }
        }, 200);
        // Exposure starts itself after a further 500 ms delay.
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
        // When the page is left for login or phone binding, edit mode is kept so the pending
        // collect can finish; otherwise leaving exits edit mode and shows the menu only if the
        // cart has range groups.
        if (!mIsHiddenForLogin) {
            if (mIsEdit) {
                mIsEdit = false;
                updateUIByIsEdit(mIsEdit);
                if (mCartInfo == null || mCartInfo.rangeGroup == null || mCartInfo.rangeGroup.isEmpty()) {
                    updateActionBarMenuTitle(mIsEdit, false);
                } else {
                    updateActionBarMenuTitle(mIsEdit, true);
                }
            }
        }
        dismissLoadingDialog();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        mWarePullToRefreshView.finishRefresh();
        // Releases any price sprites still on screen before the page is hidden.
        cartSpriteAnimHelper.recycleAll();
        // Ends current exposures with clear set to true and uploads the reported ones.
        stopAdImpressionAndUpload(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsForeground = false;
        mWarePullToRefreshView.finishRefresh();
        cartSpriteAnimHelper.recycleAll();
        stopAdImpressionAndUpload(true);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        // Maps the keys image, title and price to the badge, anchor and hint views kept by
        // CartViewRegistry.
        HashMap<String, Object> mapMoveTargets = new HashMap<String, Object>();
        mapMoveTargets.put("image", CartViewRegistry.getInstance().getBadgeView());
        mapMoveTargets.put("title", CartViewRegistry.getInstance().getAnchorView());
        mapMoveTargets.put("price", CartViewRegistry.getInstance().getHintView());
        return mapMoveTargets;
    }

    /**
     * Keeps the old cart so the store's price before and after this update can be compared for the
     * sprite animation.
     */
    public void onEvent(CartUpdateEvent event) {
        DMLog.i(TAG, "mIsForeground:" + mIsForeground);
        RespCart oldCart=mCartInfo;
        // Cart data is replaced only when the event carries an update and the page is in front;
        // otherwise mCartInfo stays as it was.
        if (event.updateCart && mIsForeground) {
            mCartInfo = event.respCart;
            DMLog.i(TAG, "mIsAddressStoreChangedRequest:" + mIsAddressStoreChangedRequest);
            mWarePullToRefreshView.finishRefresh();
            if (mIsForeground) {
                // Source id 100 is passed through updateData to the adapter's empty state.
                updateData(100);
                if (mIsAddressStoreChangedRequest) {
                    mIsAddressStoreChangedRequest = false;
                    //显示切换地址cart刷新
                    showSuccessToast(getContext().getString(R.string.cart_update_for_address));
                }
                // Exposure is stopped and restarted because the adapter's group items have
                // changed.
                stopAdImpressionAndUpload(true);
                startAdImpressionIfCan();
            }
            dismissLoadingDialog();
        }

        // The sprite runs only in front, for update, delete or animation-flagged events naming a
        // store and a business code of 0 or more. E.g. a store's discount price goes from 1200 to
        // 1500: the values differ, so after 200 ms showSpriteAnim(1200, 1500) runs. A store
        // missing from the old cart counts as 0, so its first ware animates from 0.
        if(mIsForeground&&(event.type==CartUpdateEvent.TYPE_UPDATE||event.type==CartUpdateEvent.TYPE_DELETE||event.isNeedAnima)&&!TextUtils.isEmpty(event.causeByStoreId)&&event.causeByBusinessCode>=0){
                 final long beforeAmount =getStoreBusinessPriceAmount(oldCart,event.causeByStoreId,event.causeByBusinessCode);
                 final long afterAmount =getStoreBusinessPriceAmount(event.respCart,event.causeByStoreId,event.causeByBusinessCode);
                 if(beforeAmount!=afterAmount){
                     postDelayed(new Runnable() {
                         @Override
                         public void run() {
                             showSpriteAnim(beforeAmount,afterAmount);
                         }
                     },200);
                 }
        }

        // This check is separate from updateCart, so such an event shows the recommendation alert
        // even if it carries no cart.
        if(event.pageType=="8"){
              dismissLoadingDialog();
              showRecommendActionAlert();
        }
    }

    /**
     * Walks range groups, then business groups with the given type, then stores, and returns the
     * discount price of the first store whose id matches. Both in-range and out-of-range groups
     * are searched; a null cart, an empty range list or no match gives 0.
     */
    private long getStoreBusinessPriceAmount(RespCart cartInfo,String storeId,int businessType){
        if(cartInfo!=null&&cartInfo.rangeGroup!=null&&cartInfo.rangeGroup.size()>0){
            for(RespCartRangeGroup rangGroup:cartInfo.rangeGroup){
                if(rangGroup.businessGroup!=null){
                    for(RespCartBusiness businessGroup:rangGroup.businessGroup){
                        if(businessGroup.businessType==businessType&&businessGroup.storeGroup!=null){
                            for(RespCartStore storeItem:businessGroup.storeGroup){
                                if(!TextUtils.isEmpty(storeItem.storeId)&&storeItem.storeId.equals(storeId)){
                                    return storeItem.discountPrice;
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }


    /**
     * The address flag is cleared first, so an error drops any pending address-changed toast.
     */
    public void onEvent(CartErrorEvent event) {
        if (mIsAddressStoreChangedRequest) {
            mIsAddressStoreChangedRequest = false;
        }
        DMLog.i(TAG, "mIsAddressStoreChangedRequest:" + mIsAddressStoreChangedRequest);
        mWarePullToRefreshView.finishRefresh();
        if (mIsForeground) {
            // Source id 101 redraws with the cart already held, since errors carry no cart.
            updateData(101);
            if (mIsAddressStoreChangedRequest) {
                mIsAddressStoreChangedRequest = false;
                showSuccessToast(getContext().getString(R.string.cart_update_for_address));
            }
        }
        dismissLoadingDialog();
        // Error messages are shown only while the page is in front.
        if (mIsForeground && !TextUtils.isEmpty(event.errorMsg)) {
            ToastUtil.showAlertToast(mContext, event.errorMsg, 0);
        }
    }

    /**
     * A store change highlights the address in the adapter, arms the address toast for the next
     * cart update and asks for groups to be re-expanded.
     */
    public void onEvent(StoreBusinessEvent event) {
        DMLog.i(TAG, "StoreBusinessEvent");
        if (StoreBusinessEvent.isStoreChange(event)) {
            if (mCartWareAdapter != null) {
                mCartWareAdapter.setAddressHighlight(true);
            }
            mIsAddressStoreChangedRequest = true;
            //业务打点地址切换埋点返回cart页
            ThrdStatisticsAPI.onEvent(getContext(), "cart_address_switch_back");
            mIsNeedReexpand = true;
        }
    }

    /**
     * The list must be set up before the manage view, because the manage view's listener calls the
     * adapter that initWareELV creates.
     */
    private void initView() {
        initActionBar();
        initWareRefreshView();
        initWareELV();
        initManageView();
        initSpriteCartView();
    }

    /**
     * 小球相关
     */
    private void initSpriteCartView() {
        // Sprites sit 40 dp above the bottom, plus the nav bar cover height on the root page. E.g.
        // at density 3 that is 120 px, and with a 150 px cover the margin becomes 270 px.
        int bottomMargin = AndroidUtil.dp2px(getContext(), 40);
        if (mIsMain && !showOutRange) {
            bottomMargin += Main.getInstance().getNavBarView().getCoverViewHeight();
        }
        cartSpriteAnimHelper =new CartSpritePool(mRoot,bottomMargin);
    }

    public void showSpriteAnim(long beforeAmount, long afterAmount) {
        cartSpriteAnimHelper.show(beforeAmount, afterAmount);
    }

    private void initActionBar() {
        // The back button is hidden only on the root page in in-range mode; otherwise it calls
        // backward.
        if (mIsMain && !showOutRange) {
            mActionBar.setIsShowBack(false);
            mActionBar.setBackListener(null);
        } else {
            mActionBar.setIsShowBack(true);
            mActionBar.setBackListener(new CustomActionBar.BackListener() {
                @Override
                public void back() {
                    backward();
                }
            });
        }
    }

    private void initWareRefreshView() {
        // On KitKat and later the top padding equals the status bar height, which keeps the
        // refresh header below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWarePullToRefreshView.setPadding(0, AndroidUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        mWarePullToRefreshView.setEnableLoadMore(false);
        mWarePullToRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh uses the same cart request as showing the page; the spinner stops
                // when the result event arrives.
                CartManager.getInstance(getContext()).getCart(true);
            }
        });
        refreshHeader = new CartRefreshHeader(getContext());
        refreshHeader.setWhiteBackground(false);
        mWarePullToRefreshView.setRefreshHeader(refreshHeader);
    }

    private void initWareELV() {
        mCartWareAdapter = new CartSelectUtil(mContext, this);
        mCartWareAdapter.setListener(new CartSelectUtil.ShopCartListener() {
            @Override
            public void onAllCheckChanged(boolean isChecked) {
                mManageView.setSelectallChecked(isChecked);
            }

            @Override
            public void onAddressClick() {
                new CartEvent(mContext).cartClick("切换地址");
                // pushFlow runs before the address page opens with enter type 1.
                pushFlow();
                forward("app://DMSelectAddressPage?@animate=pushtop&mEnterType=1");
                ThrdStatisticsAPI.onEvent(getContext(), "cart_address");
            }
        });
        mWareELV.setAdapter(mCartWareAdapter);
        mCartWareAdapter.setExpandableListView(mWareELV);
        mWareELV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group taps, so tapping a store header never collapses or
                // expands it.
                return true;
            }
        });
        mWareELV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long clicks do nothing in edit mode or on group rows; every path returns true so
                // the click is consumed.
                if (mIsEdit) {
                    return true;
                }
                if (ExpandableListView.getPackedPositionType(id) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    return true;
                }
                int group = ExpandableListView.getPackedPositionGroup(id);
                int child = ExpandableListView.getPackedPositionChild(id);
                RespCartBusiness businessType = mCartWareAdapter.getBusinessOfGroup(group);
                Object groupObj = mCartWareAdapter.getGroup(group);
                Object childObj = mCartWareAdapter.getChild(group, child);
                if (groupObj instanceof RespCartStore && childObj instanceof RespCartWare) {
                    RespCartStore storeBo = (RespCartStore) groupObj;
                    RespCartWare wareBo = (RespCartWare) childObj;
                    // Promotion types 1 and 3 delete the single ware by sku. Type 4 with a suit id
                    // deletes the whole suit instead, passing the suit count, a promotion type of
                    // 0 and an empty sku.
                    if ((wareBo.promotionSkuType == 1) || (wareBo.promotionSkuType == 3) ) {
                        showConfirmDeleteWareDialog(mContext.getString(R.string.cart_delete_confirm), mContext.getString(R.string.cart_delete_cancel),
                                mContext.getString(R.string.cart_delete_sure), wareBo.sku, "", wareBo.count, wareBo.checked, storeBo.storeId, businessType != null ? businessType.businessType : -1, wareBo.promotionSkuType, wareBo.proId);
                    } else if (wareBo.promotionSkuType == 4 && !StringUtil.isEmpty(wareBo.suitId)) {
                        for(RespCartWareGroup wareGroup:storeBo.wareGroup)  {
                            // Suit ids are matched case-insensitively against the store's ware
                            // groups, and the suit's own count and checked state are used.
                            if (wareBo.suitId.equalsIgnoreCase(wareGroup.suitId)) {
                                showConfirmDeleteWareDialog(mContext.getString(R.string.cart_delete_confirm), mContext.getString(R.string.cart_delete_cancel),
                                        mContext.getString(R.string.cart_delete_sure), "", wareGroup.suitId, wareGroup.suitCount, wareGroup.checked, storeBo.storeId, businessType != null ? businessType.businessType : -1, 0, "");
                            }
                        }
                    }
                }
                return true;
            }

        });
        mWareELV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only an idle scroll saves the position and restarts exposure, and here clear is
                // false.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mFirstItem = view.getFirstVisiblePosition();
                    if (view.getChildAt(0) != null) {
                        mFirstItemTop = view.getChildAt(0).getTop();
                    }
                    stopAdImpressionAndUpload(false);
                    startAdImpressionIfCan();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initManageView() {
        mManageView.setOnManageStateChangeListener(new CartManageView.ManageStateListener() {
            @Override
            public void onSelectAllChanged(boolean isSelect) {
                // Select all is passed to the adapter, whose onAllCheckChanged callback keeps the
                // bar's checkbox in step.
                mCartWareAdapter.setAllEditChecked(isSelect);
            }

            @Override
            public void onDeleteClick() {
                DMLog.forceLog("Shopcart edit mode, onDelete sart");
                List<ReqStore> editStores = mCartWareAdapter.getEditCheckedStores();
                // A null from the adapter means nothing is selected, so only a toast is shown.
                if (editStores == null) {
                    showAlertToast(mContext.getString(R.string.cart_manage_no_ware_selected));
                } else {
                    showConfirmDeleteBatcheDialog(mContext.getString(R.string.cart_delete_confirm),
                            mContext.getString(R.string.cart_delete_cancel), mContext.getString(R.string.cart_delete_sure), editStores);
                }
                DMLog.forceLog("Shopcart edit mode, onDelete end");
            }

            @Override
            public void onCollectClick() {
                mCollectGroup = mCartWareAdapter.getEditCheckedCollects();
                if (mCollectGroup == null) {
                    ToastUtil.showAlertToast(mContext, mContext.getString(R.string.cart_manage_no_ware_selected), 0);
                } else {
                    // A logged-in user collects at once, unless the login is a special one, which
                    // first needs a bound phone.
                    if (UserManager.getInstance().isLoggedIn()) {
                        if (!UserManager.getInstance().isSpecialLogin()) {
                            batchCollect();
                        } else {
                            showBindTelDialog();
                        }
                    } else {
                        // Set before the login page opens so the hide does not drop edit mode; the
                        // callback collects only when isSuccess is "true".
                        mIsHiddenForLogin = true;
                        DMLoginPage.actionToLogin(HomePageGotoManager.getInstance().getNavigator(), new PageCallback() {
                            @Override
                            public void callback(Map<String, String> params) {
                                if (params.containsKey("isSuccess") && params.get("isSuccess").equals("true")) {
                                    if (!UserManager.getInstance().isSpecialLogin()) {
                                        batchCollect();
                                    } else {
                                        showBindTelDialog();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Confirming opens the phone binding page and collects after it reports isSuccess "true";
     * mIsHiddenForLogin keeps edit mode during that trip.
     */
    private void showBindTelDialog() {
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setContent("绑定手机");
        dialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsHiddenForLogin = true;
                forward("app://BindPhonePage", new PageCallback() {
                    @Override
                    public void callback(Map<String, String> params) {
                        if (params.containsKey("isSuccess") && params.get("isSuccess").equals("true")) {
                            batchCollect();
                        }
                    }});
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void updateUIByIsEdit(boolean isEdit) {
        if (isEdit) {
            mWarePullToRefreshView.setEnableRefresh(false);
            mManageView.setVisibility(View.VISIBLE);
            // On the root page in in-range mode, the nav bar cover padding moves between the list
            // and the manage bar so neither is hidden under the cover.
            if (!showOutRange && mIsMain) {
                mWareELV.setPadding(0, 0, 0, 0);
                mManageView.setPadding(0, 0, 0, Main.getInstance().getNavBarView().getCoverViewHeight());
            }
        } else {
            mWarePullToRefreshView.setEnableRefresh(true);
            mManageView.setVisibility(View.GONE);
            mManageView.setSelectallChecked(false);
            if (!showOutRange && mIsMain) {
                mWareELV.setPadding(0, 0, 0, Main.getInstance().getNavBarView().getCoverViewHeight());
                // With clip to padding off, list rows can scroll through the bottom padding area
                // instead of being cut off at it.
                mWareELV.setClipToPadding(false);
            }
        }
        // The adapter is told the mode last, after the surrounding layout has changed.
        mCartWareAdapter.setEditMode(isEdit);
    }

    /**
     * Three outcomes: empty when there is no cart or no range groups; nothing to show when no
     * group matches the current range or a matching group has no businesses; otherwise normal.
     * E.g. with showOutRange false and groups [in range with 2 businesses, out of range with 0],
     * only the first matches and has businesses, so the menu shows and that group is sent for
     * recommendations.
     */
    private void updateData(int sourceId) {
        if (mCartWareAdapter != null) {
            mCartWareAdapter.setAddressHighlight(true);
        }
        boolean isEmpty = true;
        boolean allBusinessEmpty;
        RespCartRangeGroup rangeGroup = null;
        if (mCartInfo != null && mCartInfo.rangeGroup != null && !mCartInfo.rangeGroup.isEmpty()) {
            boolean hasMatchedGroup = false;
            allBusinessEmpty = false;
            for (RespCartRangeGroup group : mCartInfo.rangeGroup) {
                // A group matches when its inRange is the opposite of showOutRange, so the default
                // false matches in-range groups.
                if (showOutRange == !group.inRange) {
                    hasMatchedGroup = true;
                    if (group.businessGroup == null || group.businessGroup.isEmpty()) {
                        allBusinessEmpty = true;
                    }
                }
            }
            isEmpty = false;
            // 没有符合当前范围的分组时按空处理
            if (!hasMatchedGroup) {
                allBusinessEmpty = true;
            }
        } else {
            allBusinessEmpty = true;
        }

        if (isEmpty) {
            // The empty state gets the source id and the cart's ad info when a cart exists.
            mCartWareAdapter.setEmptyState(sourceId, mCartInfo != null ? mCartInfo.adInfo : null);
            if (mIsEdit) {
                mIsEdit = false;
                updateUIByIsEdit(mIsEdit);
            }
        } else {
            if (allBusinessEmpty) {
                if (mIsEdit) {
                    mIsEdit = false;
                    updateUIByIsEdit(mIsEdit);
                }
            } else {
                if (!showOutRange) {
                    // If several groups are in range, the last one wins.
                    for (RespCartRangeGroup group : mCartInfo.rangeGroup) {
                        if (group.inRange) {
                            rangeGroup = group;
                        }
                    }
                }
            }
            // The adapter always receives all range groups, even when none has businesses.
            mCartWareAdapter.updateRangeGroups(mCartInfo.rangeGroup, mIsNeedReexpand, showOutRange);
        }
        // The manage menu is offered only when there are businesses to edit.
        updateActionBarMenuTitle(mIsEdit, !allBusinessEmpty);
        mIsNeedReexpand = allBusinessEmpty;

        if (!showOutRange) {
            // Recommendations are requested on every update in in-range mode, even with no cart,
            // in which case the request has an empty business list.
            requestCartRecommend(rangeGroup);
        }

    }

    /**
     * The listener is rebuilt on each call; with showMenu false the title is cleared and taps do
     * nothing.
     */
    public void updateActionBarMenuTitle(boolean isEdit, boolean showMenu) {
        if (showMenu) {
            if (isEdit) {
                mActionBar.setMenuTitle(mContext.getString(R.string.cart_manage_complete));
            } else {
                mActionBar.setMenuTitle(mContext.getString(R.string.cart_manage_begin));
            }
            mActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
                @Override
                public void clickMenuTitle() {
                    if (mIsEdit) {
                        // Leaving edit mode sends changed ware counts first, with loading shown
                        // until the cart event dismisses it.
                        if (mCartWareAdapter.isEditChanged()) {
                            showLoadingDialog();
                            CartManager.getInstance(mContext).sendUpdateCartReq(null, -1, mCartWareAdapter.getEditCountChangedStores());
                        }
                    }
                    mIsEdit = !mIsEdit;
                    updateUIByIsEdit(mIsEdit);
                    updateActionBarMenuTitle(mIsEdit, true);
                    // The recommendation footer is removed on entering edit mode and added back on
                    // leaving it.
                    addOrRemoveFootView(!mIsEdit);
                }
            });
        } else {
            mActionBar.setMenuTitle("");
            mActionBar.setMenuTitleListener(null);
        }
    }

    /**
     * Confirming sends one delete request for all selected stores; the result arrives as a cart
     * event that dismisses the loading dialog.
     */
    private void showConfirmDeleteBatcheDialog(String content, String negativeBtn, String positiveBtn,
                                               final List<ReqStore> editStores) {
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setContent(content);
        dialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        dialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        dialog.setLeftButton(negativeBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(positiveBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoadingDialog();
                CartManager.getInstance(mContext).sendDeleteCartReq(null, -1, editStores);
            }
        });
        dialog.show();
        DMLog.forceLog("Shopcart edit mode, delete confirm dialog show!");
    }

    /**
     * A non-empty suit id selects the suit layout with the content as its title; single wares get
     * plain content text.
     */
    private void showConfirmDeleteWareDialog(String content, String negativeBtn, String positiveBtn, final String sku, final String suitId, final int count, final int checked, final String storeId, final int businessType, final int promotionType, final String proId) {
        final CommonDialog dialog = new CommonDialog(mContext);
        if (!StringUtil.isEmpty(suitId)) {
            View suitDeleteView = View.inflate(getContext(),R.layout.suit_delete_comfirm_dialog,null);
            TextView tvTitle = (TextView)suitDeleteView.findViewById(R.id.suit_delete_big_text);
            tvTitle.setText(content);
            dialog.setContainerView(suitDeleteView);
        } else {
            dialog.setContent(content);
        }
        dialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        dialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        dialog.setLeftButton(negativeBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(positiveBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoadingDialog();
                CartManager.getInstance(mContext).deleteWare(sku, suitId, count, checked, storeId, businessType, promotionType, proId);
                // The tracked id is the sku, or the suit id when the sku is empty.
                String deleteSkuId = !StringUtil.isEmpty(sku) ? sku : suitId;
                HashMap<String, String> argsDelete = new HashMap<String, String>();
                argsDelete.put("sku_id", deleteSkuId);
                BuryPointApi.onElementClick("", "delect", "删除", argsDelete);
            }
        });
        dialog.show();
    }

    /**
     * Posts the captured selection as JSON; loading shows while the request runs, success shows a
     * toast, and an error logs a statistic and shows the server message.
     */
    public void batchCollect() {
        RequestManager.getInstance().post(ApiEndpoints.CollectBatchUrls.collectBatchUrl, new CollectBatchActionParam(mCollectGroup).toJsonString(), BasePo.class, new RequestListener() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object data) {
                handleCollectSuccess((BasePo) data);
            }

            @Override
            public void onError(String erroCode, String msg) {
                dismissLoadingDialog();
                ThrdStatisticsAPI.onEvent(mContext, "bookmark_fail");
                showAlertToast(msg);
            }

            private void handleCollectSuccess(BasePo body) {
                dismissLoadingDialog();
                showSuccessToast(mContext.getString(R.string.cart_collect_success));
            }

        });
    }

    // 获取cart可逛接口
    private void requestCartRecommend(RespCartRangeGroup rangeGroup) {
        // Builds a business, store and sku tree from one range group. E.g. a store with ware
        // groups [A, B] and [C] gives skuList [A, B, C]. A null group yields an empty business
        // list.
        CartRecommendParam param = new CartRecommendParam();
        List<CartRecBusiness> businessGroup = new ArrayList<CartRecBusiness>();
        if (rangeGroup != null && rangeGroup.businessGroup != null) {
            for (RespCartBusiness business : rangeGroup.businessGroup) {
                CartRecBusiness recBusiness = new CartRecBusiness();
                recBusiness.businessCode = business.businessType;

                List<CartRecStore> storeGroup = new ArrayList<CartRecStore>();
                for (RespCartStore store : business.storeGroup) {
                    CartRecStore recStore = new CartRecStore();
                    recStore.storeId = store.storeId;
                    recStore.venderId = store.venderId;

                    List<String> skuList = new ArrayList<String>();
                    for (RespCartWareGroup wareGroup : store.wareGroup) {
                        for (RespCartWare ware : wareGroup.wares) {
                            skuList.add(ware.sku);
                        }
                    }
                    recStore.skuList = skuList;

                    storeGroup.add(recStore);
                }

                recBusiness.storeGroup = storeGroup;

                businessGroup.add(recBusiness);
            }
        }

        param.businessGroup = businessGroup;

        RequestManager.getInstance().post(ApiEndpoints.CartRecommendUrls.cartRecDataUrl, param.toJsonString(), CartRecommendBean.class, new RequestListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object data) {
                CartRecommendBean bean = (CartRecommendBean) data;
                handleRecommend(bean);
            }

            @Override
            public void onError(String erroCode, String msg) {

            }

            private void handleRecommend(CartRecommendBean data) {
                // An empty or missing answer clears recommendations and removes the footer;
                // otherwise it sets them with the title and shows the footer.
                if (data == null || data.data == null || data.data.isEmpty()) {
                    mCartWareAdapter.setRecommendItems(null, null);
                    addOrRemoveFootView(false);
                } else {
                    mCartWareAdapter.setRecommendItems(data.data, data.recTitle);
                    addOrRemoveFootView(true);
                }
            }

        });
    }

    private void addOrRemoveFootView(boolean show) {
        // On KitKat and older the footer is never added or removed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return;
        }

        // The footer is inflated once and reused, and the count checks stop it from being added
        // twice.
        if (mFootView == null) {
            mFootView = View.inflate(mContext, R.layout.item_cart_foot_view, null);
        }
        if (show) {
            if (mWareELV.getFooterViewsCount() <= 0) {
                mWareELV.addFooterView(mFootView);
            }
        } else {
            if (mWareELV.getFooterViewsCount() > 0) {
                mWareELV.removeFooterView(mFootView);
            }
        }
    }



    /**
     * 显示去逛提示
     */
    private void showRecommendActionAlert() {
        // A second call while the alert is up returns at once, so the timer and listener are not
        // set again.
        if(isRecommendAlertShowing){
           return;
        }
        try {
            mRecommendAlertLayout = ((ViewStub)(findViewById(R.id.cart_recommend_alert_stub))).inflate();
        }catch (Exception e){
            // ViewStub 只能加载一次，之后沿用已加载的布局
        }finally {
            // Whether inflate worked or threw, the alert appears only if a layout exists, hides
            // itself after 3000 ms, and on tap also reloads the cart and scrolls to the top.
            if(mRecommendAlertLayout!=null){
                isRecommendAlertShowing = true;
                mRecommendAlertLayout.setVisibility(View.VISIBLE);
                Animation animalpha = AnimationUtils.loadAnimation(getContext(),
                    R.anim.pop_animation_alpha_in);
                mRecommendAlertLayout.startAnimation(animalpha);
                mRecommendAlertLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isRecommendAlertShowing){
                            isRecommendAlertShowing = false;
                            Animation animalpha = AnimationUtils.loadAnimation(getContext(),
                                R.anim.pop_animation_alpha_out);
                            mRecommendAlertLayout.startAnimation(animalpha);
                            mRecommendAlertLayout.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
                mRecommendAlertLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isRecommendAlertShowing){
                            isRecommendAlertShowing = false;
                            Animation animalpha = AnimationUtils.loadAnimation(getContext(),
                                R.anim.pop_animation_alpha_out);
                            mRecommendAlertLayout.startAnimation(animalpha);
                            mRecommendAlertLayout.setVisibility(View.GONE);
                            CartManager.getInstance(getContext()).getCart(true);
                            mFirstItem = 0;
                            mFirstItemTop = 0;
                            mWareELV.setSelectionFromTop(mFirstItem, mFirstItemTop);
                        }
                    }
                });
            }
        }
    }


    /**
     * After 500 ms the adapter's current group items replace the tracker's items and are measured
     * against the list.
     */
    public void startAdImpressionIfCan() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                List<ExposureItem> exposureItems = mCartWareAdapter.getGroupItems();//获取需要曝光追踪的数据
                impressionELVHelper.setItems(exposureItems);
                impressionELVHelper.refresh(mWareELV);
                DMLog.w("ad.tracker", "startAdImpressionIfCan " + impressionELVHelper.getItems().size());
            }
        }, 500);
    }


    ExpandableExposureTracker impressionELVHelper;

    /**
     * Only items marked reported are uploaded: store items with their expense show track URL, and
     * ad info items with their click and show URLs. Exceptions are caught and printed so tracking
     * errors never escape lifecycle or scroll callbacks.
     */
    public void stopAdImpressionAndUpload(boolean clear) {
        try {
            impressionELVHelper.finishExposure(mWareELV, clear);
            DMLog.w("ad.tracker", "stopAdImpressionAndUpload");
            for (ExposureItem exposureItem : impressionELVHelper.getItems()) {
                if (exposureItem.reported) {
                    if (exposureItem != null && exposureItem.data != null && exposureItem.data instanceof RespCartStore) {
                        RespCartStore data = (RespCartStore) exposureItem.data;
                        String showTrackUrl = "";
                        if(data.expenseDescInfo!=null){
                           showTrackUrl=data.expenseDescInfo.showTrackUrl;
                        }
                        BuryPointApi.onElementImpression("", "gg", "去逛逛"
                                , "" + exposureItem.startTime // start
                                , "" + exposureItem.duration//显示时长（毫秒）
                                , null
                               ,showTrackUrl
                        );
                        DMLog.w("ad.tracker", "stopAdImpressionAndUpload: pos : " + exposureItem.groupPosition + ",durationMs : " + exposureItem.duration);
                    }else if(exposureItem!=null&&exposureItem.data!=null&&exposureItem.data instanceof CartAdInfo){
                        CartAdInfo data = (CartAdInfo) exposureItem.data;
                        BuryPointApi.onElementImpression(TextUtils.isEmpty(data.clickTrackUrl)?"":data.clickTrackUrl, "shopcart_yyw", "空购物车-运营位"
                                , "" + exposureItem.startTime // start
                                , "" + exposureItem.duration//显示时长（毫秒）
                                , null
                                , TextUtils.isEmpty(data.showTrackUrl)?"":data.showTrackUrl
                        );
                        DMLog.e("ad.tracker123", "stopAdImpressionAndUpload: pos : " + exposureItem.groupPosition + ",durationMs : " + exposureItem.duration);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The onEventMainThread name makes EventBus deliver this event on the main thread, so the
     * toast can be shown directly.
     */
    public void onEventMainThread(OrderDetailMessageEvent event) {
        if (!TextUtils.isEmpty(event.message)) {
            ToastUtil.showNormalToast(getContext(), event.message, 0);
        }
    }

    @Override
    public int getMainPageIndex() {
        return MAIN_INDEX;
    }
}
