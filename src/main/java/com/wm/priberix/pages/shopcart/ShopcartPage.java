/*
 * Shopping cart page: it shows the delivery address header, the cart wares grouped by store in an
 * expandable list, an empty or network-error view, and a manage mode for batch actions. Cart data
 * arrives through EventBus events: the page registers after its first updateData in onPageInit and
 * unregisters in onPageDestroy. The show hook and the count-change event start a refresh through
 * CartCountManager, and update and error events record the result and finish the pull-to-refresh
 * that started it. Flags shared across these handlers track foreground state, edit mode, which
 * pull view started a refresh, and whether groups must be re-expanded on the next updateData.
 */
package com.wm.priberix.pages.shopcart;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.priberix.appframework.view.PullToRefreshView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.RespCart;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.collect.ReqCollect;
import com.wm.priberix.business.event.AddressChangedEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.MiniPageCountChangedEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.event.StoreChangedEvent;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.business.http.param.CollectBatchActionParam;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.main.MainBasePage;
import com.wm.priberix.views.cart.CartAddressView;
import com.wm.priberix.views.cart.CartManageView;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.dialog.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 购物车页面
 */
public class ShopcartPage extends MainBasePage {

    /**
     * Value returned by getMainPageIndex.
     */
    public static final int MAIN_INDEX = 3;

    private static final String TAG = ShopcartPage.class.getSimpleName();

    Context mContext;

    /**
     * actionbar定义
     */
    private CustomActionBar mActionBar;

    /**
     * 收货地址
     */
    private CartAddressView mAddressView;

    /**
     * 商品列表
     */
    private ExpandableListView mWareELV;

    /**
     * 管理页面
     */
    CartManageView mManageView;

    /**
     * 空购物车页面
     */
    EmptyView mEmptyView;

    /**
     * 商品列表刷新
     */
    private PullToRefreshView mWarePullToRefreshView;

    /**
     * 空购物车页面刷新
     */
    private PullToRefreshView mEmptyPullToRefreshView;

    /**
     * 商品列表适配器
     */
    CartWareAdapter mCartWareAdapter;

    /**
     * 购物车信息
     */
    private RespCart mCartInfo;

    /**
     * 是否为管理页面
     */
    boolean mIsEdit = false;

    /**
     * 本页面是否为主页面
     */
    private boolean mIsMain;

    /**
     * 本页面是否在前台
     */
    boolean mIsForeground;

    /**
     * Cleared each time the page is shown; when true at hide time, edit mode is kept instead of
     * being reset.
     */
    boolean mIsHiddenForLogin;

    /**
     * 刷新是否由空页面发起
     */
    boolean mIsEmptyToRefresh;

    /**
     * 切换门店后，购物车列表需要全部展开
     */
    private boolean mIsNeedReexpand;
    
    /**
     * 标志地址切换门店请求
     */
    boolean mIsAddressStoreChangedRequest;

    /**
     * Read by batchCollect at call time, so it must be filled before that request is sent.
     */
    List<ReqCollect> mCollectGroup;

    public ShopcartPage(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // The page counts as the main page when navigator.getTopPage(1) returns null; this drives
        // the back button and the nav-bar padding.
        mIsMain = navigator.getTopPage(1) == null;
        initView();
        updateUIByIsEdit(mIsEdit);
        updateData();
        // Registration comes after the first updateData, so events only reach a page whose views
        // are already set up.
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
        // An empty cart (no info, no store groups, or an empty group list) resets the empty view
        // and disables its pull; otherwise a loading dialog covers the refresh below.
        if (null == mCartInfo || null == mCartInfo.storeTypeGroup || mCartInfo.storeTypeGroup.isEmpty()) {
            mEmptyView.reset();
            mEmptyPullToRefreshView.setPullEnable(false);
        }
        else {
            showLoadingDialog();
        }
        CartCountManager.getInstance(getContext()).refresh();
        resetPullToRefreshView();
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        mIsForeground = false;
        // Leaving for login keeps the user's manage state; any other hide drops manage mode and
        // restores the menu title to match whether the cart has wares.
        if (!mIsHiddenForLogin) {
            if (mIsEdit) {
                mIsEdit = false;
                updateUIByIsEdit(mIsEdit);
                if (null == mCartInfo || null == mCartInfo.storeTypeGroup || mCartInfo.storeTypeGroup.isEmpty()) {
                    updateActionBarMenuTitle(mIsEdit, false);
                }
                else {
                    updateActionBarMenuTitle(mIsEdit, true);
                }
            }
        }
        dismissLoadingDialog();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        resetPullToRefreshView();
    }

    /**
     * Ends any pull still in progress on the ware list, so it does not stay in its loading state
     * across show and hide.
     */
    private void resetPullToRefreshView() {
        mWarePullToRefreshView.notifyDataLoaded();
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public int getMainPageIndex() {
        return MAIN_INDEX;
    }

    public void onEvent(CartUpdateEvent event) {
        Logger.debug(TAG, "mIsForeground:" + mIsForeground);
        // The cart is taken only while the page is in front; updates received in the background
        // are dropped, and the next show refreshes again.
        if (event.updateCart) {
            if (mIsForeground) {
                mCartInfo = event.respCart;
                clearLodeState();
                showNoWareEmptyView();
            }
        }
    }

    public void onEvent(CartErrorEvent event) {
        // An error ends an address-driven store change request, and the pending refresh is
        // finished whether or not the page is visible.
        if(mIsAddressStoreChangedRequest) {
            mIsAddressStoreChangedRequest = false;
        }
        clearLodeState();
        if (mIsForeground) {
            if (!TextUtils.isEmpty(event.errorMsg)) {
                ToastUtil.show(mContext, event.errorMsg, Toast.LENGTH_SHORT);
            }
            else {
                ToastUtil.show(mContext, mContext.getString(R.string.cart_request_error_tip), Toast.LENGTH_SHORT);
            }
        }
        
        // The network-error view replaces the empty-cart view only for a failed fetch of an empty
        // cart; cart data already shown stays on screen.
        if (null == mCartInfo || null == mCartInfo.storeTypeGroup || mCartInfo.storeTypeGroup.isEmpty()) {
            if (event.type == CartErrorEvent.TYPE_GET) {
                showNoNetworkEmptyView();
            }
        }
    }

    public void onEvent(AddressChangedEvent event) {
        if (null != mAddressView) {
            mAddressView.setData(false, UserManager.getInstance().isLoggedIn());
        }
        // Type 1 marks an address-driven store switch and records a statistics event; every
        // address change asks the next updateData to re-expand all groups.
        if(event.type == 1) {
            mIsAddressStoreChangedRequest = true;
            ThrdStatisticsAPI.onEvent(getContext(), "cart_address_switch_back");
        }
        mIsNeedReexpand = true;
    }

    public void onEvent(StoreChangedEvent event) {
        mIsNeedReexpand = true;
    }

    public void onEvent(StoreBusinessEvent event) {
        if (null != mAddressView) {
            mAddressView.setData(false, UserManager.getInstance().isLoggedIn());
        }
        if(event.type == 1) {
            mIsAddressStoreChangedRequest = true;
            ThrdStatisticsAPI.onEvent(getContext(), "cart_address_switch_back");
        }
        mIsNeedReexpand = true;
    }

    /**
     * Count changes in the mini page only trigger a refresh while this page is in front.
     */
    public void onEvent(MiniPageCountChangedEvent event) {
        if (mIsForeground) {
            showLoadingDialog();
            CartCountManager.getInstance(getContext()).refresh();
        }
    }

    private void initView() {
        initActionBar();
        initWareRefreshView();
        initEmptyRefreshView();
        initWareELV();
        initManageView();
    }

    private void initActionBar() {
        if (mIsMain) {
            mActionBar.setIsShowBack(false);
            mActionBar.setBackListener(null);
        }
        else {
            mActionBar.setIsShowBack(true);
            mActionBar.setBackListener(new ShopcartBackListener(this));
        }
    }

    private void initWareRefreshView() {
        mWarePullToRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));
        mWarePullToRefreshView.setPullToRefreshViewListener(new WareRefreshListener(this));
    }

    private void initEmptyRefreshView() {
        mEmptyPullToRefreshView.setPullEnable(false);
        mEmptyPullToRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));
        mEmptyPullToRefreshView.setPullToRefreshViewListener(new EmptyRefreshListener(this));
        showNoWareEmptyView();
    }

    /**
     * The address header is added before setAdapter, as older ListView versions require headers to
     * be present before the adapter is set.
     */
    private void initWareELV() {
        mWareELV.setEmptyView(mEmptyPullToRefreshView);
        mAddressView = new CartAddressView(mContext);
        mAddressView.setOnClickListener(new AddressClickListener(this));
        mWareELV.addHeaderView(mAddressView);
        mCartWareAdapter = new CartWareAdapter(mContext);
        mCartWareAdapter.setWareAdapterListener(new ShopcartWareListener(this));
        mWareELV.setAdapter(mCartWareAdapter);
        mCartWareAdapter.setExpandableListView(mWareELV);
        mWareELV.setOnGroupClickListener(new WareGroupClickListener(this));
        mWareELV.setOnItemLongClickListener(new WareLongClickListener(this));
    }

    private void initManageView() {
        mManageView.setOnManageStateChangeListener(new ManageStateListener(this));
    }

    final void showBindTelDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitle("绑定手机");
        dialog.setNegativeButton("取消", new BindTelCancelListener(this, dialog));

        dialog.setPositiveButton("确定", new BindTelConfirmListener(this, dialog));
        dialog.show();
    }

    /**
     * Manage mode removes the address header and, on the main page, moves the nav-bar height from
     * the list's bottom padding to the manage bar, so the bar sits above the nav bar. Normal mode
     * hides the bar, unchecks select-all and re-adds the header. It pads the list by the nav-bar
     * height with clipToPadding off, so rows can still scroll into that padding. The header-count
     * checks prevent adding the header twice or removing it when it is absent.
     */
    final void updateUIByIsEdit(boolean isEdit) {
        if (isEdit) {
            mManageView.setVisibility(View.VISIBLE);
            if (0 != mWareELV.getHeaderViewsCount()) {
                mWareELV.removeHeaderView(mAddressView);
            }
            if (mIsMain) {
                mWareELV.setPadding(0, 0, 0, 0);
                mManageView.setPadding(0, 0, 0, Main.getInstance().getNavBarView().getHeight());
            }
        }
        else {
            mManageView.setVisibility(View.GONE);
            mManageView.setSelectallChecked(false);
            if (0 == mWareELV.getHeaderViewsCount()) {
                mWareELV.addHeaderView(mAddressView);
            }
            if (mIsMain) {
                mWareELV.setPadding(0, 0, 0, Main.getInstance().getNavBarView().getHeight());
                mWareELV.setClipToPadding(false);
            }
        }
        mCartWareAdapter.setManageMode(isEdit);
    }

    private void showNoWareEmptyView() {
        mEmptyView.setImage(R.drawable.cart_empty_icon);
        mEmptyView.setContent(getContext().getString(R.string.cart_no_ware_tip));
        mEmptyView.getSubContentView().setVisibility(View.GONE);
        mEmptyView.setButtonVisible(View.VISIBLE);
        mEmptyView.setPbText(getContext().getString(R.string.cart_goto_buy));
        mEmptyView.setRefreshButtonClickLinstener(new GotoBuyClickListener(this));
    }

    private void showNoNetworkEmptyView() {
        mEmptyView.setImage(R.drawable.network_error_icon);
        mEmptyView.getSubContentView().setVisibility(View.GONE);
        mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
        mEmptyView.setButtonVisible(View.VISIBLE);
        mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
        mEmptyView.setRefreshButtonClickLinstener(new RetryClickListener(this));
    }

    /**
     * Pushes mCartInfo into the adapter and the action bar. An empty cart also forces the page out
     * of manage mode and shows the empty view. mIsNeedReexpand is used once here and then cleared,
     * so only the first update after an address or store change re-expands the groups.
     */
    final void updateData() {
        mAddressView.setData(false, UserManager.getInstance().isLoggedIn());
        if (null == mCartInfo || null == mCartInfo.storeTypeGroup || mCartInfo.storeTypeGroup.isEmpty()) {
            mCartWareAdapter.setData(null, mIsNeedReexpand);
            if (mIsEdit) {
                // 如果当前为管理态，且无商品，则收起管理页面，恢复正常态
                mIsEdit = false;
                updateUIByIsEdit(mIsEdit);
            }
            updateActionBarMenuTitle(mIsEdit, false);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        else {
            mCartWareAdapter.setData(mCartInfo.storeTypeGroup, mIsNeedReexpand);
            updateActionBarMenuTitle(mIsEdit, true);
            mEmptyView.setVisibility(View.GONE);
        }
        mIsNeedReexpand = false;
    }

    /**
     * @param isEdit 是否为管理态
     * @param isNotEmpty 是否有商品
     */
    public void updateActionBarMenuTitle(boolean isEdit, boolean isNotEmpty) {
        // With no wares, the menu title is blanked and its listener removed, so the manage entry
        // cannot be tapped on an empty cart.
        if(isNotEmpty) {
            if (isEdit) {
                mActionBar.setMenuTitle(mContext.getString(R.string.cart_manage_complete));
            }
            else {
                mActionBar.setMenuTitle(mContext.getString(R.string.cart_manage_begin));
            }

            mActionBar.setMenuTitleListener(new MenuTitleClickListener(this));
        }
        else {
            mActionBar.setMenuTitle("");
            mActionBar.setMenuTitleListener(null);
        }
    }

    /**
     * mIsEmptyToRefresh picks which pull view started the refresh; it is reset here, so later
     * completions go to the ware list unless an empty-view pull sets it again.
     */
    private void clearLodeState() {
        if (mIsEmptyToRefresh) {
            mIsEmptyToRefresh = false;
            mEmptyPullToRefreshView.notifyDataLoaded(new EmptyRefreshCompleteCallback(this));
        }
        else {
            mWarePullToRefreshView.notifyDataLoaded(new WareRefreshCompleteCallback(this));
        }
    }

    /**
     * The delete confirmation for a list of stores; the positive listener receives the list, and
     * both listeners receive the dialog.
     */
    final void showConfirmDeleteBatcheDialog(String title, String left, String right, final List<ReqStore> list) {
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitle(title);
        dialog.setTitleColor(mContext.getResources().getColor(R.color.color_red_ff5000));
        dialog.setButtonColor(mContext.getResources().getColor(R.color.color_red_ff5000));
        dialog.setNegativeButton(left, new DeleteBatchCancelListener(this, dialog));

        dialog.setPositiveButton(right, new DeleteBatchConfirmListener(this, dialog, list));
        dialog.show();
    }

    /**
     * The same red confirmation for one ware, passing the ware and the service string to the
     * confirm listener.
     */
    final void showConfirmDeleteWareDialog(String title, String left, String right, final RespCartWare ware, final String service) {
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitle(title);
        dialog.setTitleColor(mContext.getResources().getColor(R.color.color_red_ff5000));
        dialog.setButtonColor(mContext.getResources().getColor(R.color.color_red_ff5000));
        dialog.setNegativeButton(left, new DeleteWareCancelListener(this, dialog));

        dialog.setPositiveButton(right, new DeleteWareConfirmListener(this, dialog, ware, service));
        dialog.show();
    }

    /**
     * Sends mCollectGroup as JSON to the batch collect endpoint, parses the reply as BaseDto and
     * hands it to BatchCollectCallback.
     */
    public void batchCollect() {
        HttpManager.getInstance().request(ApiConstants.Collect.BATCH_ACTION, new CollectBatchActionParam(mCollectGroup).toJsonString(), BaseDto.class, new BatchCollectCallback(this));
    }
}
