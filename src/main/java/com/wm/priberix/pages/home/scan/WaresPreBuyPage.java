/*
 * Shows the pre-bought wares that PrebuyCart stores for the current store, and lets the user pick
 * wares to send to the shopping cart or, in edit mode, pick wares to delete. Each ware has two
 * separate selection flags: show-select, used in normal mode, and edit-select, used in edit mode.
 * updateManageView sets mOperateType from mIsEdit and the selection count, and both bottom-bar
 * handlers switch on that value, so it must run after every change to a selection or to the list.
 * Add-to-cart sends one request through HttpManager, and updateUIByAddResp applies the server's
 * result for each ware.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.preference.CartId;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.scan.smartgo.db.PreBuyWare;
import com.wm.priberix.scan.smartgo.db.PrebuyCart;
import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.ReqWare;
import com.wm.priberix.business.dto.smartgo.SmartGoRespCart;
import com.wm.priberix.business.dto.smartgo.SmartGoRespWare;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.business.http.param.CartWareParam;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.home.scan.prebuy.adapter.PreBuyAdapter;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 商品预购页面
 *
 */
public class WaresPreBuyPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {

    private static final String TAG = WaresPreBuyPage.class.getSimpleName();

    private CustomActionBar mCustomActionBar;//自定义标题栏

    private ListView mPreBuyLV;//商品列表

    private View mPreBuyEmptyView;

    private View mBottomManageLayout;//底部-操作栏

    private View mSelectLayout;

    private CheckBox mSelectCB;//复选框

    private Button mBottomOperateBTN;//底部-操作按钮

    private List<PreBuyWare> mPreBuyWares;

    private PreBuyAdapter mPreBuyAdapter;

    private String mStoreId;//当前店铺ID

    private BaseActivity mActivity;

    /**
     * True while the page is in edit mode. In this mode the checkboxes work on edit-select and the
     * bottom button deletes wares.
     */
    boolean mIsEdit = false;//是否是编辑模式

    /**
     * What the bottom button and the select-all checkbox do right now. Only updateManageView
     * assigns it.
     */
    private enum OperateType {
        DELETE, ADD_CART, ENTER_CART
    }

    private OperateType mOperateType = OperateType.ENTER_CART;

    public WaresPreBuyPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);
        // The cast throws ClassCastException if the page is hosted by a Context that is not a
        // BaseActivity.
        mActivity = (BaseActivity) getContext();
        mPreBuyAdapter = new PreBuyAdapter(mActivity);
        mPreBuyLV.setAdapter(mPreBuyAdapter);
        mPreBuyAdapter.setPreBuyListener(new PreBuyListener(this));
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        // Every time the page is shown it starts in normal mode with the start-manage title.
        mIsEdit = false;
        mCustomActionBar.setMenuTitle(mActivity.getString(R.string.smartgo_manage_start));
        mPreBuyAdapter.setEditMode(mIsEdit);
        updateManageView(mIsEdit);

        // This still uses the list from the last visit. On the first show it is null, so the bar
        // and menu title are hidden until regetWare loads data.
        updateViewByWares(mPreBuyWares != null && mPreBuyWares.size() != 0);

        //获取上次店铺ID
        mStoreId = SmartGoStoreDao.getInstance(mActivity).getStoreId();
        //获取数据
        regetWare();
    }

    //进入预购页面
    public static void actionPageIn(Navigator nav) {
        nav.forward("app://WaresPreBuyPage");
    }

    @Override
    public void back() {
        this.backward();
    }

    @Override
    public void clickMenuTitle() {
        //编辑模式切换
        mIsEdit = !mIsEdit;
        updateUI(mIsEdit);
    }

    /**
     * 底部操作条-全选的点击操作
     */
    public void actionManageDelete() {
        // With DELETE, the checkbox clears every edit selection if all wares are selected, and
        // otherwise selects all. For example, with 3 wares and 2 selected, all 3 become selected.
        // ADD_CART applies the same rule to show-select. ENTER_CART means nothing is
        // show-selected, so all wares are selected.
        switch (mOperateType) {
            case DELETE:
                int mEditSelectCount = getEditSelectedWareCount();
                boolean selectAll = mEditSelectCount == mPreBuyWares.size();
                mSelectCB.setChecked(!selectAll);
                mPreBuyAdapter.setAllEditSelect(!selectAll);
                // Recomputes mOperateType. Selecting all in ENTER_CART state changes it to
                // ADD_CART.
                updateManageView(mIsEdit);
                break;

            case ADD_CART:
                int mShowSelectCount = getShowSelectedWareCount();
                boolean showSelectAll = mShowSelectCount == mPreBuyWares.size();
                mSelectCB.setChecked(!showSelectAll);
                mPreBuyAdapter.setAllShowSelect(!showSelectAll);
                updateManageView(mIsEdit);
                break;

            case ENTER_CART:
                mSelectCB.setChecked(true);
                mPreBuyAdapter.setAllShowSelect(true);
                updateManageView(mIsEdit);
                break;
        }
    }

    /**
     * 底部操作条-按钮的点击操作
     */
    void actionManageOperate() {
        switch (mOperateType) {
            case DELETE:
                // Removes the wares from storage first, then reloads the list from storage, which
                // also refreshes the adapter and the bottom bar.
                for (String sku : getEditSelectedWareSkus()) PrebuyCart.removeWare(mStoreId, sku);
                regetWare();
                break;

            case ADD_CART:
                //检查网络环境
                if (!DensityUtil.isNetworkAvailable(mActivity)) {
                    ToastUtil.showAlert(mActivity, "请检查网络设置", Toast.LENGTH_SHORT);
                    return;
                }

                // Only show-selected wares go into the request, each marked checked = 1 with its
                // current count.
                List<ReqWare> mReqWares = new ArrayList<>();
                for (PreBuyWare mPreBuyWare : mPreBuyWares) {
                    if (mPreBuyWare.isShowSelect()) {
                        ReqWare mReqWare = new ReqWare(mPreBuyWare.getSku(), mPreBuyWare.getCount());
                        mReqWare.sku = mPreBuyWare.getSku();
                        mReqWare.count = mPreBuyWare.getCount();
                        mReqWare.checked = 1;
                        mReqWares.add(mReqWare);
                    }
                }

                //构造数据
                ReqStore reqStore = new ReqStore();
                reqStore.erpStoreId = mStoreId;
                reqStore.wares = mReqWares;
                List<ReqStore> reqStores = new ArrayList<>();
                reqStores.add(reqStore);
                sendAddToCartReq(reqStores);
                break;

            case ENTER_CART:
                this.navigator.forward("app://shopcart?@animate=null&@jump=true");
                break;
        }
    }

    /**
     * Replaces the in-memory list with the stored wares for mStoreId. It passes the current mode
     * to the adapter, then recomputes the bottom bar so the label and mOperateType match the new
     * data.
     */
    private void regetWare() {
        //重新获取预购商品
        mPreBuyWares = PrebuyCart.getWares(mStoreId);
        updateViewByWares(mPreBuyWares != null && mPreBuyWares.size() != 0);
        mPreBuyAdapter.setData(mPreBuyWares, mStoreId, mIsEdit);
        updateManageView(mIsEdit);
    }

    private void updateViewByWares(boolean hasWares) {
        // An empty or null list hides the bottom bar and the manage title, and forces the page out
        // of edit mode.
        if (hasWares) {
            mBottomManageLayout.setVisibility(View.VISIBLE);
            mCustomActionBar.setMenuTitleVisible(true);
        } else {
            mBottomManageLayout.setVisibility(View.GONE);
            mCustomActionBar.setMenuTitleVisible(false);
            //商品为空 退出编辑模式
            mIsEdit = false;
            updateUI(mIsEdit);
        }
    }

    /**
     * 更新页面显示
     */
    private void updateUI(boolean isEdit) {
        // When entering edit mode, all edit-select flags are cleared, so each edit session starts
        // with no wares selected. Show-select flags are kept.
        if (mIsEdit) {
            resetWaresEditSelect();
        }
        //标题栏更新
        updateToolbarUI(mIsEdit);

        //底部操作条更新显示
        updateManageView(mIsEdit);

        //列表更新
        mPreBuyAdapter.setEditMode(mIsEdit);
    }

    /**
     * 标题栏更新
     */
    private void updateToolbarUI(boolean isEdit) {
        if (mIsEdit) {
            if (mCustomActionBar != null) {
                mCustomActionBar.setMenuTitle(mActivity.getString(R.string.smartgo_manage_finish));
            }
        } else {
            if (mCustomActionBar != null) {
                mCustomActionBar.setMenuTitle(mActivity.getString(R.string.smartgo_manage_start));
            }
        }
    }

    /**
     * 底部操作条更新显示
     */
    final void updateManageView(boolean isEdit) {
        // In edit mode the button reads delete. It is disabled, with gray text, while no ware is
        // edit-selected. The checkbox is checked only when every ware is selected.
        if (isEdit) {
            int mEditSelectCount = getEditSelectedWareCount();
            boolean selectAll = mEditSelectCount == mPreBuyWares.size();
            mSelectCB.setChecked(selectAll);
            mBottomOperateBTN.setText(mActivity.getString(R.string.smartgo_operate_delete));
            mBottomOperateBTN.setEnabled(mEditSelectCount != 0);
            if (mEditSelectCount == 0) {
                mBottomOperateBTN.setTextColor(getResources().getColor(R.color.gray_mm));
            } else {
                mBottomOperateBTN.setTextColor(getResources().getColor(R.color.white));
            }
            mOperateType = OperateType.DELETE;
        } else {
            mBottomOperateBTN.setEnabled(true);
            mBottomOperateBTN.setTextColor(getResources().getColor(R.color.white));
            // In normal mode, a positive show-select count puts the count into the add-to-cart
            // label. For example, 2 of 5 selected shows 2 and leaves the checkbox unchecked. A
            // count of zero turns the button into enter-cart.
            int mShowSelectCount = getShowSelectedWareCount();
            if (mShowSelectCount > 0) {
                mBottomOperateBTN.setText(String.format(mActivity.getString(R.string.smartgo_operate_add_cart_format), mShowSelectCount));
                boolean selectAll = mShowSelectCount == mPreBuyWares.size();
                mSelectCB.setChecked(selectAll);
                mOperateType = OperateType.ADD_CART;
            } else {
                mBottomOperateBTN.setText(mActivity.getString(R.string.smartgo_operate_enter_cart));
                mSelectCB.setChecked(false);
                mOperateType = OperateType.ENTER_CART;
            }
        }
    }

    /**
     * Clears only the edit-select flag on each ware. A null list is ignored.
     */
    private void resetWaresEditSelect() {
        if (mPreBuyWares != null) {
            for (PreBuyWare mPreBuyWare : mPreBuyWares) {
                mPreBuyWare.setEditSelect(false);
            }
        }
    }

    /**
     * 找到显示状态下已选中的商品个数
     */
    private int getShowSelectedWareCount() {
        // Returns 0 when the list is null.
        int mSelectCount = 0;
        if (mPreBuyWares != null) {
            for (PreBuyWare mPreBuyWare : mPreBuyWares) {
                mSelectCount += mPreBuyWare.isShowSelect() ? 1 : 0;
            }
        }
        return mSelectCount;
    }

    /**
     * 找到编辑状态下已选中的商品个数
     */
    private int getEditSelectedWareCount() {
        int mSelectCount = 0;
        if (mPreBuyWares != null) {
            for (PreBuyWare mPreBuyWare : mPreBuyWares) {
                mSelectCount += mPreBuyWare.isEditSelect() ? 1 : 0;
            }
        }
        return mSelectCount;
    }

    /**
     * SKUs are returned in list order. The result is empty when nothing is selected or the list is
     * null.
     */
    private List<String> getEditSelectedWareSkus() {
        List<String> mResults = new ArrayList<>();
        if (mPreBuyWares != null) {
            for (PreBuyWare mPreBuyWare : mPreBuyWares) {
                if (mPreBuyWare.isEditSelect()) {
                    mResults.add(mPreBuyWare.getSku());
                }
            }
        }
        return mResults;
    }


    /**
     * 添加到购物车
     */
    private void sendAddToCartReq(List<ReqStore> stores) {
        //购物车ID
        String mCartUuid = CartId.getInstance(mActivity).getCartId();
        // If either stored coordinate fails to parse, the exception is caught. Longitude and
        // latitude then stay 0, or only longitude keeps its parsed value.
        double mLon = 0, mLat = 0;
        try {
            mLon = Double.parseDouble(PriberixPrefs.getLocationLongitude());
            mLat = Double.parseDouble(PriberixPrefs.getLocationLatitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CartWareParam mParam = new CartWareParam(stores, mCartUuid, mLon, mLat);

        // The parameter is sent as a JSON string to the add-to-cart API, and the response is
        // parsed into SmartGoRespCart for the callback, which holds this page.
        HttpManager.getInstance().sendRequest(ApiConstants.CartApi.ADD_TO_CART, mParam.toJsonString(),
                SmartGoRespCart.class, new AddToCartCallback(this));
    }

    /**
     * 未登录时保存购物车ID
     */
    final void saveCartId(String cartId) {
        // Stores the cart id only when UserManager has no user info.
        if (UserManager.getInstance().getUserInfo() == null) {
            CartId.getInstance(mActivity).saveCartId(cartId);
        }
    }

    /**
     * 添加响应回调
     */
    final void updateUIByAddResp(SmartGoRespCart cart) {
        // isAllSucc stays true when the response is null, has no store group, or lists no wares.
        // In those cases the page reports success and opens the cart.
        boolean isAllSucc = true;
        boolean isAnySucc = false;

        List<SmartGoRespWare> mInvalidWares = null;
        if (cart != null) {
            if (cart.storeGroup != null && cart.storeGroup.size() > 0) {
                // Only the first store group is read, since the request holds just one store.
                mInvalidWares = cart.storeGroup.get(0).wares;

                if (mInvalidWares != null && mInvalidWares.size() > 0) {
                    isAllSucc = true;
                    for (SmartGoRespWare invalidWare : mInvalidWares) {
                        // The list is changed through the iterator, so succeeded wares can be
                        // removed during the traversal without a ConcurrentModificationException.
                        Iterator<PreBuyWare> mIterator = mPreBuyWares.iterator();
                        while (mIterator.hasNext()) {
                            PreBuyWare value = mIterator.next();
                            if (invalidWare.sku.equals(value.getSku())) {
                                // A succeeded ware is removed from both the list and storage. A
                                // failed one stays, but with statuses 1, 2, 3, 5 or 4 it is
                                // deselected, so the next add-to-cart leaves it out. Status 4 also
                                // records the reported stock.
                                if (invalidWare.success) {
                                    isAnySucc = true;
                                    //从预购列表去除
                                    mIterator.remove();
                                    //从数据库中删除
                                    PrebuyCart.removeWare(mStoreId, invalidWare.sku);
                                } else {
                                    switch (invalidWare.status) {
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 5:
                                            value.setOos(true);
                                            value.setShowSelect(false);
                                            isAllSucc = false;
                                            break;
                                        //库存不足
                                        case 4:
                                            value.setUnderStock(true);
                                            value.setStock(invalidWare.stock);
                                            isAllSucc = false;
                                            value.setShowSelect(false);
                                            break;
                                        // Any other status counts as a failure but leaves the
                                        // ware's flags unchanged.
                                        default:
                                            isAllSucc = false;
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        //判断是否还有商品
        if (mPreBuyWares.size() == 0) {
            updateViewByWares(false);
            mIsEdit = false;
        } else {
            //刷新列表
            mPreBuyAdapter.notifyDataSetChanged();
            updateManageView(mIsEdit);
        }

        // For example, 3 wares sent, 2 succeed and 1 returns status 4: isAllSucc is false and
        // isAnySucc is true. The partial-import alert is shown and the page stays open with the
        // one remaining ware.
        if (isAllSucc) {
            ToastUtil.showSuccess(mActivity, "成功导入购物车", Toast.LENGTH_SHORT);
            this.navigator.forward("app://shopcart?@animate=null&@jump=true");
        } else {
            if (isAnySucc) {
                ToastUtil.showAlert(mActivity, "为您成功导入了部分商品", Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showAlert(mActivity, "导入购物车失败", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }
}
