/*
 * Shows the shopping cart as an expandable list of stores and their wares, with an address header,
 * an edit mode for batch delete and batch collect, and a hot promotion list that appears when the
 * cart is empty. load() fetches the cart and hot info with synchronous requests, then
 * createLoadedView inflates the layout, wires the widgets through initView and paints once through
 * updateView. After that, cart data arrives only through the CartManager observer callbacks, each
 * of which stops the refresh spinners, stores the RespCart in mCartInfo and repaints on the UI
 * thread. mIsEdit, mCartInfo and mIsViewInited are shared by the toolbar handler, the callbacks
 * and updateView, and nothing is painted until initView has set mIsViewInited.
 */
package com.wm.priberix.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.PromotionDetailActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.cart.adapter.CartWareAdapter;
import com.wm.priberix.cart.view.CartAddressView;
import com.wm.priberix.cart.view.CartManageView;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.HotInfo;
import com.wm.priberix.dto.cart.ReqStore;
import com.wm.priberix.dto.cart.RespCart;
import com.wm.priberix.dto.cart.RespCartPrice;
import com.wm.priberix.dto.collect.ReqCollect;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.CollectBatchActionParam;
import com.wm.priberix.view.LoadingPage;
import com.wm.priberix.view.SearchSingleView;
import com.wm.priberix.view.dialog.CommonDialog;

import java.util.List;

/**
 * 购物车Fragment
 */
public class CartFragment extends BaseFragment implements
        CartManager.CartObserver {
    private static final String TAG = CartFragment.class.getSimpleName();

    /**
     * Request code passed with the login launch in onCollect when a batch collect is started with
     * no logged-in user; it is public, so code outside this class can match the login result
     * against it.
     */
    public final static int REQ_LOGIN_FOR_BATCH_COLLECT = 0x03e9;

    private ExpandableListView mWareELV;
    private CartWareAdapter mCartWareAdapter;

    private SearchSingleView mHotSearchView;
    private CartManageView mManageView;
    private CartAddressView mAddressView;

    /**
     * Toolbar toggle between normal and edit mode; it stays hidden unless the cart has at least
     * one store group.
     */
    private TextView mEditTV;    // 编辑状态

    private SwipeRefreshLayout mWareSRL;
    private SwipeRefreshLayout mEmptySRL;

    /**
     * Latest cart from CartManager, null until the first observer callback; it decides load()'s
     * result, the toggle's visibility and the adapter data.
     */
    private RespCart mCartInfo;    // 购物车信息
    /**
     * Filled only in load() and only while null, so once hot info is loaded it is not refreshed by
     * this class.
     */
    private HotInfo mHotInfo;    // 热门搜索信息

    /**
     * Forced back to false by updateWareView whenever the cart has no store groups.
     */
    private boolean mIsEdit = false;    // 当前状态是否为编辑状态

    private boolean mIsViewInited = false;    // 页面是否已经初始化

    /**
     * Tracks the custom resume/pause calls; it is used only to suppress error toasts while the
     * fragment is in the background.
     */
    private boolean mIsForeground;

    // 添加收藏的商品组
    private List<ReqCollect> mCollectGroup;

    /**
     * Start of the current load, used by createLoadedView to report how many milliseconds loading
     * and view creation took.
     */
    private long startTime;

    /**
     * 加载主页面数据
     */
    @Override
    protected void loadMain() {
    }

    /**
     * 加载网络数据
     */
    @Override
    protected LoadingPage.LoadResult load() {
        startTime = System.currentTimeMillis();
        // Without an address no request is made at all and the page shows the error state.
        if (mActivity.app.mAddr == null) {
            return LoadingPage.LoadResult.ERROR;
        } else {
            // 检测购物车数据，如果没有从网络拿，这个网络请求是个同步请求
            if (mCartInfo == null) {
                // Within this class mCartInfo is assigned only by the observer callbacks, so the
                // success check below depends on this call having delivered its result to one of
                // them.
                CartManager.getInstance(mActivity).getCartSyn();
            }
            // 检测热门搜索数据，如果没有网络拿
            if (mHotInfo == null) {
                // An error leaves mHotInfo null; the hot list then stays hidden and the next
                // load() tries again.
                ApiRequest<HotInfo> hotInfoApi = new ApiRequest<HotInfo>(mActivity, "https://api.shop.example/app/hot/hotInfo",
                        HotInfo.class, new OnResultListener<HotInfo>() {

                    @Override
                    public void onResult(HotInfo data) {
                        mHotInfo = data;
                    }

                    @Override
                    public void onResultError(String error, int code) {

                    }
                });
                ApiManager.getInstance(mActivity).sendSyn(hotInfoApi);
            }
            // Only the cart decides success; a failed hot info request still yields SUCCEED.
            return mCartInfo == null ? LoadingPage.LoadResult.ERROR
                    : LoadingPage.LoadResult.SUCCEED;
        }
    }

    /**
     * 请求成功后创建视图并初始化
     */
    @Override
    protected View createLoadedView() {
        View view = View.inflate(mActivity, R.layout.fragment_cart, null);
        // Registered before initView creates mAddressView, which is why the receiver checks that
        // view for null; onDestroy removes the registration.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mAddressChangedReceiver, new IntentFilter(
                "com.wm.priberix.ACTION_UPDATE_ADDRESS_FOR_STORE"));
        mWareSRL = (SwipeRefreshLayout) view
                .findViewById(R.id.cart_ware_srl);
        mWareELV = (ExpandableListView) view
                .findViewById(R.id.cart_ware_elv);
        mHotSearchView = (SearchSingleView) view
                .findViewById(R.id.cart_hot_search_view);
        mManageView = (CartManageView) view
                .findViewById(R.id.cart_edit_view);
        // initView must run first because updateView paints nothing until mIsViewInited is true.
        initView(view);
        updateView();
        // The elapsed time since load() began is sent as an analytics value in milliseconds, cast
        // to int.
        MobclickAgent.onEventValue(mActivity, "cart_duration", null, (int) (System.currentTimeMillis() - startTime));
        return view;
    }

    /**
     * The observer is added here but removed only in onDestroy, so cart callbacks keep updating
     * mCartInfo while the fragment is in the background.
     */
    @Override
    public void onStart() {
        // 注册观察者
        CartManager.getInstance(mActivity).registerObserver(this);
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // 注销观察者
        CartManager.getInstance(mActivity).unRegisterObserver(this);
        // Pairs with the registration in createLoadedView.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mAddressChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onCustomResume() {
        DMLog.i(TAG, "onCustomResume");
        mIsForeground = true;
        super.onCustomResume();
    }

    @Override
    public void onCustomPause() {
        DMLog.i(TAG, "onCustomPause");
        mIsForeground = false;
        super.onCustomPause();
    }

    /**
     * 状态切换
     */
    public void updateState(boolean isEdit) {
        // Routed through updateView, so it has no visible effect before initView, and an empty
        // cart resets the flag to false anyway.
        mIsEdit = isEdit;
        updateView();
    }

    /**
     * 初始化视图
     */
    private void initView(View rootView) {
        // Order matters: initELV creates mCartWareAdapter and mAddressView, which the manage
        // callbacks and updateView rely on, and the ready flag is set last.
        initToolbar();
        initSRL();
        initELV(rootView);
        initManageView();
        initHotSearchView();
        mIsViewInited = true;
    }

    /**
     * 初始化顶部Bar
     */
    private void initToolbar() {
        mEditTV = (TextView) mToolbarView.findViewById(R.id.cart_toolbar_edit_tv);
        mEditTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When leaving edit mode with changed counts, the whole cart is pushed back with a
                // loading dialog; the dialog is dismissed by clearLodeState when the observer
                // callback arrives. The mode flips at once without waiting for that result.
                if (mIsEdit) {
                    if (mCartWareAdapter.isEditWareCountChanged()) {
                        mActivity.showDialog();
                        CartManager.getInstance(mActivity)
                                .updateCart(
                                        mCartWareAdapter.getCartReqParamWithAllWare());
                    }
                }
                mIsEdit = !mIsEdit;
                // Called directly rather than through updateView, since the click already runs on
                // the UI thread and the cart data is unchanged.
                updateUIByIsEdit(mIsEdit);
            }
        });
        // Hidden until updateWareView finds at least one store group.
        mEditTV.setVisibility(View.GONE);
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initSRL() {
        mWareSRL.setColorSchemeResources(R.color.red);
        // getCart answers through the observer, and every success or error callback runs
        // clearLodeState, which stops this spinner.
        mWareSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                CartManager.getInstance(mActivity).getCart();
            }
        });
    }

    /**
     * 初始化可扩展ListView
     */
    private void initELV(View rootView) {
        // The empty view is itself a SwipeRefreshLayout, so pulling down on an empty cart also
        // reloads it.
        mEmptySRL = (SwipeRefreshLayout) rootView.findViewById(R.id.cart_ware_empty_layout);
        mEmptySRL.setColorSchemeResources(R.color.red);
        mEmptySRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                CartManager.getInstance(mActivity).getCart();
            }
        });
        // ExpandableListView shows mEmptySRL in place of the list while the adapter has no data.
        mWareELV.setEmptyView(mEmptySRL);
        mAddressView = new CartAddressView(mActivity);
        mAddressView.updateData();
        // The address header is present by default; updateUIByIsEdit removes it in edit mode and
        // adds it back afterwards.
        mWareELV.addHeaderView(mAddressView);
        mCartWareAdapter = new CartWareAdapter(mActivity);
        // Keeps the manage bar's select-all box in step with the adapter, e.g. ticking the last
        // unticked store checks it.
        mCartWareAdapter
                .setOnAllStoreSelectStateListener(new CartWareAdapter.OnAllStoreSelectStateListener() {

                    @Override
                    public void onSelect(boolean isAllSelect) {
                        mManageView.setSelectallChecked(isAllSelect);
                    }
                });
        mWareELV.setAdapter(mCartWareAdapter);
        mCartWareAdapter.setAdapterView(mWareELV);
        // Returning true consumes the group click, so tapping a store header never expands or
        // collapses its group.
        mWareELV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent,
                                        View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * 初始化管理View
     */
    private void initManageView() {
        mManageView
                .setOnManageStateChangeListener(new CartManageView.OnManageStateChangeListener() {

                    @Override
                    public void onSelect(boolean isSelect) {
                        // Select-all in the manage bar sets the edit check state of every store in
                        // the adapter.
                        mCartWareAdapter.setAllStoreEditCheckState(isSelect);
                    }

                    @Override
                    public void onDelete() {
                        List<ReqStore> storeGroup = mCartWareAdapter
                                .getCartReqParamWithAllEditChecked();
                        // A null list is treated as nothing selected and only shows a toast.
                        if (storeGroup == null) {
                            mActivity.showToastSafe(
                                    getString(R.string.cart_manage_no_ware_selected), 0);
                        } else {
                            confirmDialog(getString(R.string.cart_delete_confirm),
                                    getString(R.string.cart_delete_cancel),
                                    getString(R.string.cart_delete_sure), storeGroup);
                        }
                    }

                    @Override
                    public void onCollect() {
                        // Kept in a field because batchCollect reads it from there, so it can
                        // still be sent later, e.g. after the login started below returns.
                        mCollectGroup = mCartWareAdapter.getCollectReqParamWithAllEditChecked();
                        if (mCollectGroup == null) {
                            mActivity.showToastSafe(
                                    getString(R.string.cart_manage_no_ware_selected), 0);
                        } else {
                            if (mActivity.app.getUserInfo() == null) {
                                // A user who is not logged in goes to the login screen first
                                // instead of sending the collect request.
                                UserLoginActivity.animtionToLoginForResult(mActivity,
                                        2, REQ_LOGIN_FOR_BATCH_COLLECT);
                            } else {
                                batchCollect();
                            }
                        }
                    }
                });
    }

    /**
     * Asks for confirmation before a delete; the left button only closes the dialog, the right one
     * closes it and starts the deletion.
     */
    private void confirmDialog(String content, String leftTitle, String rightTitle, final List<ReqStore> storeGroup) {
        final CommonDialog commonDialog = new CommonDialog(mActivity);
        commonDialog.setContent(content);
        commonDialog.setLeftButtonColor(mActivity.getColor(R.color.red));
        commonDialog.setRightButtonColor(mActivity.getColor(R.color.red));
        commonDialog.setLeftButton(0, leftTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setRightButton(0, rightTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                // The loading dialog stays up until an observer callback runs clearLodeState.
                mActivity.showDialog();
                CartManager.getInstance(mActivity).deleteCart(storeGroup);
            }
        });
        commonDialog.show();
    }

    /**
     * 初始化热门搜索View
     */
    private void initHotSearchView() {
        // mHotInfo is set only in load(), so the hot items are added once here at view creation.
        if (mHotInfo != null) {
            mHotSearchView.addDataLayout(mHotInfo.promotionList, 2);
        }
        mHotSearchView
                .setOnItemClickListener(new SearchSingleView.OnItemClickListener() {

                    @Override
                    public void onItemResult(int index,
                                             int type) {
                        // The clicked index is looked up in the same promotionList that filled the
                        // view, and its promotionId opens the detail screen.
                        PromotionDetailActivity.actionToPromotionDetailAct(mActivity, mHotInfo.promotionList.get(index).promotionId, -1);
                    }
                });
    }

    /******************************************************以下为展示效果**************************************************************/

    /**
     * 更新视图
     */
    private void updateView() {
        // Posted to the UI thread so the observer callbacks and updateState can call it from any
        // thread; before initView it does nothing.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mIsViewInited) {
                    updateWareView();
                    updateUIByIsEdit(mIsEdit);
                }
            }
        });
    }

    /**
     * 更新展示数据
     */
    private void updateWareView() {
        mAddressView.updateData();
        // A cart with at least one store shows the edit toggle and hides the hot list; otherwise
        // edit mode is dropped and the hot list appears only when it has items.
        if (mCartInfo != null && mCartInfo.storeGroup != null && mCartInfo.storeGroup.size() > 0) {
            mEditTV.setVisibility(View.VISIBLE);
            mHotSearchView.setVisibility(View.GONE);
        } else {
            mEditTV.setVisibility(View.GONE);
            // Deleting every ware while in edit mode lands here, so the following
            // updateUIByIsEdit(false) hides the manage bar and restores the address header.
            mIsEdit = false;
            if (mHotInfo != null && mHotInfo.promotionList != null
                    && mHotInfo.promotionList.size() > 0) {
                mHotSearchView.setVisibility(View.VISIBLE);
            } else {
                mHotSearchView.setVisibility(View.GONE);
            }
        }
        if (mCartInfo != null) {
            mCartWareAdapter.setData(mCartInfo.storeGroup);
            mCartWareAdapter.setData(mCartInfo.storeGroup);
        } else {
            // A missing cart clears the adapter, which makes the list show its empty view.
            mCartWareAdapter.setData(null);
        }
    }

    /**
     * 根据当前的状态更新业务UI，包括编辑和非编辑流程时
     */
    private void updateUIByIsEdit(boolean isEdit) {
        if (isEdit) {
            mEditTV.setText(getString(R.string.cart_manage_complete));
            mManageView.setVisibility(View.VISIBLE);
            // The header count stands in for checking mAddressView itself, which is the only
            // header this class adds.
            if (mWareELV.getHeaderViewsCount() != 0) {
                mWareELV.removeHeaderView(mAddressView);
            }
        } else {
            mEditTV.setText(getString(R.string.cart_manage_begin));
            // Leaving edit mode also clears the select-all box so the next edit session starts
            // unchecked.
            mManageView.setSelectallChecked(false);
            mManageView.setVisibility(View.GONE);
            if (mWareELV.getHeaderViewsCount() == 0) {
                mWareELV.addHeaderView(mAddressView);
            }
            // Covers the toolbar path: leaving edit mode on an empty cart hides the toggle again.
            if (mCartInfo == null
                    || mCartInfo.storeGroup == null || mCartInfo.storeGroup.size() == 0) {
                mEditTV.setVisibility(View.GONE);
            }
        }
        // The adapter switches its rows between normal and edit layouts to match.
        mCartWareAdapter.setMode(isEdit);
    }

    /**
     * 批量加入收藏
     */
    public void batchCollect() {
        // Sends the wares kept in mCollectGroup; both callbacks dismiss the loading dialog shown
        // after sending.
        ApiRequest<BaseDto> collectBatchApi = new ApiRequest<BaseDto>(mActivity,
                "https://api.shop.example/app/ware/collectBatch", BaseDto.class,
                ApiData.CollectBatchAction.setParams(new CollectBatchActionParam(mCollectGroup)),
                new OnResultListener<BaseDto>() {

                    @Override
                    public void onResult(BaseDto data) {
                        mActivity.showToastSafe(
                                getString(R.string.cart_collect_success), 0);
                        // These go out through the activity's sendBroadcast, not
                        // LocalBroadcastManager as the address receiver uses, so other screens can
                        // refresh their user info and collection list.
                        mActivity.sendBroadcast(new Intent(
                                "com.wm.priberix.ACTION_UPDTE_MYINFO_DATA_STATE"));
                        // 更新收藏列表
                        mActivity.sendBroadcast(new Intent(
                                "com.wm.priberix.ACTION_UPDATE_COLLECTION_LIST"));
                        mActivity.dismissDialog();
                    }

                    @Override
                    public void onResultError(String error, int code) {
                        // Failure is logged as an analytics event and the server's message is
                        // shown as is.
                        MobclickAgent.onEvent(mActivity, "bookmark_fail");
                        mActivity.showToastSafe(error, 0);
                        mActivity.dismissDialog();
                    }

                });
        ApiManager.getInstance(mActivity).send(collectBatchApi);
        mActivity.showDialog();
    }

    /***************************************** OnClickListener *********************************************/
    @Override
    public void onClick(View v) {
    }

    /**
     * Stops the loading dialog and any active spinner on the UI thread; the null checks matter
     * because callbacks can fire during load(), before createLoadedView has looked the views up.
     */
    private void clearLodeState() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.dismissDialog();
                if (mWareSRL != null && mWareSRL.isRefreshing())
                    mWareSRL.setRefreshing(false);
                if (mEmptySRL != null && mEmptySRL.isRefreshing())
                    mEmptySRL.setRefreshing(false);
            }
        });
    }

    /**
     * 购车观察者的回调，下面为所有结果回调
     */
    @Override
    public void onCartUpdate(RespCart info) {
        // Each result replaces the whole cart; before the view exists updateView skips painting
        // and createLoadedView paints the stored cart later.
        clearLodeState();
        mCartInfo = info;
        updateView();
    }

    @Override
    public void onCartError(String error, int code) {
        // An error keeps the previous mCartInfo and only informs the user, falling back to a
        // generic tip when the message is empty.
        clearLodeState();
        if (mIsForeground) {
            if (!TextUtils.isEmpty(error)) {
                mActivity.showToastSafe(error, 0);
            } else {
                mActivity.showToastSafe(
                        getString(R.string.cart_request_error_tip), 0);
            }
        }
    }

    @Override
    public void onCartMerge(RespCart info) {
        // Merge, add, remove and query results are handled the same way as an update: spinners
        // off, cart replaced, view repainted.
        clearLodeState();
        mCartInfo = info;
        updateView();
    }

    @Override
    public void onCartAdd(RespCart info) {
        clearLodeState();
        mCartInfo = info;
        updateView();
    }

    @Override
    public void onCartRemove(RespCart info) {
        clearLodeState();
        mCartInfo = info;
        updateView();
    }

    @Override
    public void onCartQuery(RespCart info) {
        clearLodeState();
        mCartInfo = info;
        updateView();
    }

    /**
     * Price results are not needed on this screen and are dropped.
     */
    @Override
    public void onCartCalculate(RespCartPrice info) {
        // 算价接口，这里不用
    }

    /**
     * Refreshes the address header when a local broadcast reports an address change for the store.
     */
    private final BroadcastReceiver mAddressChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored; otherwise only the address update action with an existing
            // header view triggers a refresh.
            if (intent == null) return;

            if (intent.getAction().equals("com.wm.priberix.ACTION_UPDATE_ADDRESS_FOR_STORE")
                    && mAddressView != null) {
                mAddressView.updateData();
            }
        }
    };
}
