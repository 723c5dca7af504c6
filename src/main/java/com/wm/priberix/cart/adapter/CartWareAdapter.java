/*
 * Turns a list of RespStore objects into a two-level expandable list. Each store is a group, and
 * its children are, per promotion, one promotion row followed by that promotion's ware rows, then
 * one settlement row. In normal mode the settlement row shows totals and offers select-all and
 * settle actions, which go through CartManager or start other activities. In edit mode checkboxes
 * appear; check state is written onto the store, promotion and ware objects and mirrored in a
 * per-store SKU map, so setData can restore it onto fresh objects. Helper methods build
 * cart-update and collect request lists from the current state.
 */
package com.wm.priberix.cart.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.car.OrderConfirmActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.cart.view.CartPromotionView;
import com.wm.priberix.cart.view.CartSettlementView;
import com.wm.priberix.cart.view.CartStoreView;
import com.wm.priberix.cart.view.CartWareView;
import com.wm.priberix.dto.cart.ReqStore;
import com.wm.priberix.dto.cart.ReqWare;
import com.wm.priberix.dto.cart.RespPromotion;
import com.wm.priberix.dto.cart.RespStore;
import com.wm.priberix.dto.cart.RespWare;
import com.wm.priberix.dto.collect.ReqCollect;
import com.wm.priberix.dto.collect.ReqSku;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.preference.Store;
import com.wm.priberix.util.DMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Call setAdapterView before setData, or groups are not expanded; call
 * setOnAllStoreSelectStateListener before setData if the initial edit-mode state must be reported.
 */
public class CartWareAdapter extends BaseExpandableListAdapter {

    private static final String TAG = CartWareAdapter.class.getSimpleName();
    /**
     * Child row types; getChildType and getChildView must agree on these values, and
     * CHILD_TYPE_COUNT is reported as the number of recyclable view types.
     */
    private static final int CHILD_TYPE_PROMOTION = 0;
    private static final int CHILD_TYPE_WARE = 1;
    private static final int CHILD_TYPE_SETTLE = 2;
    private static final int CHILD_TYPE_COUNT = 3;

    private final BaseActivity mActivity;
    private ExpandableListView mExpandableListView;
    private OnAllStoreSelectStateListener mListener;
    private List<RespStore> mStoreList;
    /**
     * Edit mode flag, changed only through setMode; it decides whether checkboxes show and whether
     * setData restores edit checks from the SKU map.
     */
    private boolean mIsEdit;
    /**
     * Becomes true on the first count change reported by any ware view, and is reset only when
     * edit mode is entered.
     */
    private boolean mIsEditWareCountChanged;
    // 企业编码__sku
    private Map<String, Set<String>> mEditCheckedWareSkus = new HashMap<>();
    /**
     * Last all-stores-checked value reported; checkAllStoreEditSelectState fires the listener only
     * when the recomputed value differs from this.
     */
    private boolean mIsAllStoreEditSelect;

    public CartWareAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    public void setAdapterView(ExpandableListView expandableListView) {
        mExpandableListView = expandableListView;
    }

    public void setOnAllStoreSelectStateListener(OnAllStoreSelectStateListener listener) {
        mListener = listener;
    }

    /**
     * Order matters: edit checks are copied onto the new objects before notifying so rows draw
     * with restored checkboxes, groups are expanded after the count is current, and the all-store
     * flag is recomputed last against the new stores.
     */
    public void setData(List<RespStore> storeList) {
        mStoreList = storeList;
        if (mIsEdit) {
            syncPreWareEditState();
        }
        notifyDataSetChanged();
        expandGroups();
        checkAllStoreEditSelectState();
    }

    /**
     * Acts only on a real mode change. Entering edit mode unchecks every store, promotion and
     * ware, empties the SKU map and resets both flags; leaving edit mode keeps the objects' edit
     * flags and only hides the checkboxes on redraw.
     */
    public void setMode(boolean isEdit) {
        if (mIsEdit != isEdit) {
            mIsEdit = isEdit;
            if (mIsEdit && mStoreList != null) {
                for (RespStore store : mStoreList) {
                    setStoreEditCheckStateRecursively(store, false);
                }
                mIsAllStoreEditSelect = false;
                mIsEditWareCountChanged = false;
                mEditCheckedWareSkus.clear();
            }
            notifyDataSetChanged();
        }
    }

    // 展开所有组
    private void expandGroups() {
        // Without an attached list view nothing is expanded; the adapter never collapses groups
        // itself.
        if (mExpandableListView != null) {
            for (int i = 0; i < getGroupCount(); i++) {
                mExpandableListView.expandGroup(i);
            }
        } else {
            return;
        }
    }

    @Override
    public int getGroupCount() {
        return mStoreList != null ? mStoreList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int childCount = 0;
        if (mStoreList != null) {
            List<RespPromotion> promotionList = mStoreList.get(groupPosition).promotionGroup;
            if (promotionList != null) {
                for (RespPromotion promotion : promotionList) {
                    childCount += promotion.wares.size() + 1;
                }
            }
        }
        // 一个卖场对应一个结算栏
        return childCount + 1;
    }

    @Override
    public int getChildTypeCount() {
        return CHILD_TYPE_COUNT;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (mStoreList != null) {
            RespStore store = mStoreList.get(groupPosition);
            if (store != null && store.promotionGroup != null) {
                List<RespPromotion> promotions = mStoreList.get(groupPosition).promotionGroup;
                int childCount = 0;
                for (int i = 0; i < promotions.size(); i++) {
                    if (childPosition == childCount++) {
                        return CHILD_TYPE_PROMOTION;
                    }
                    List<RespWare> wares = promotions.get(i).wares;
                    for (int j = 0; j < wares.size(); j++) {
                        if (childPosition == childCount++) {
                            return CHILD_TYPE_WARE;
                        }
                    }
                }
                // 结算栏
                return CHILD_TYPE_SETTLE;
            }
        }
        return -1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mStoreList != null ? mStoreList.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mStoreList != null) {
            RespStore store = mStoreList.get(groupPosition);
            if (store != null && store.promotionGroup != null) {
                List<RespPromotion> promotions = mStoreList.get(groupPosition).promotionGroup;
                int childCount = 0;
                for (int i = 0; i < promotions.size(); i++) {
                    if (childPosition == childCount++) {
                        return promotions.get(i);
                    }
                    List<RespWare> wares = promotions.get(i).wares;
                    for (int j = 0; j < wares.size(); j++) {
                        if (childPosition == childCount++) {
                            return wares.get(j);
                        }
                    }
                }
                // 结算栏
                return mStoreList.get(groupPosition);
            }
        }

        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows take no list clicks; interaction reaches the adapter only through the row views'
        // own listeners.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CartStoreView cartStoreView;
        // A recycled view is reused only when it is a CartStoreView.
        if (convertView != null && convertView instanceof CartStoreView) {
            cartStoreView = (CartStoreView) convertView;
        } else {
            cartStoreView = new CartStoreView(mActivity);
        }
        final RespStore store = mStoreList.get(groupPosition);
        // 是否当前选定的门店
        boolean isSelectStore = TextUtils.equals(store.erpStoreId, Store.getInstance(mActivity).getStoreId());
        cartStoreView.setData(store.erpStoreName, store.deliveryType, isSelectStore);
        if (mIsEdit) {
            cartStoreView.setSelectCBVisibility(View.VISIBLE);
            cartStoreView.setEditChecked(mStoreList.get(groupPosition).isEditChecked);
            // A new listener is set on each bind so it captures this group's store; checking the
            // store box checks or unchecks all its promotions, wares and SKU-map entries, then the
            // all-store flag is recomputed and rows are redrawn.
            cartStoreView.setOnStoreStateChangeListener(new CartStoreView.OnStoreStateChangeListener() {
                @Override
                public void onSelectAll(boolean isSelect) {
                    setStoreEditCheckStateRecursively(store, isSelect);
                    checkAllStoreEditSelectState();
                    notifyDataSetChanged();
                }
            });
        } else {
            cartStoreView.setSelectCBVisibility(View.GONE);
        }
        return cartStoreView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        View childView = null;
        final RespStore store = (RespStore) getGroup(groupPosition);
        // The type decides both the view class reused from convertView and how getChild's result
        // is cast.
        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case CHILD_TYPE_PROMOTION:
                CartPromotionView promotionView;
                if (convertView != null && convertView instanceof CartPromotionView) {
                    promotionView = (CartPromotionView) convertView;
                } else {
                    promotionView = new CartPromotionView(mActivity);
                }
                RespPromotion promotion = (RespPromotion) getChild(groupPosition, childPosition);
                // Promotion rows get the store id and name along with the edit flag.
                promotionView.setData(promotion, store.erpStoreId, store.erpStoreName, mIsEdit);
                childView = promotionView;
                break;
            case CHILD_TYPE_WARE:
                CartWareView wareView;
                if (convertView != null && convertView instanceof CartWareView) {
                    wareView = (CartWareView) convertView;
                } else {
                    wareView = new CartWareView(mActivity);
                }
                RespWare ware = (RespWare) getChild(groupPosition, childPosition);
                // The ware listener is recreated per bind and captures this row's store and
                // groupPosition.
                wareView.setData(ware, store.erpStoreId, store.erpStoreName, mIsEdit, new CartWareView.OnWareStateChangeListener() {
                    @Override
                    public void onWareEditCountChanged() {
                        // Only the first change matters; later calls leave the flag true until
                        // edit mode is entered again.
                        if (!mIsEditWareCountChanged) {
                            mIsEditWareCountChanged = true;
                        }
                    }

                    @Override
                    public void onWareEditCheckedChanged(String sku, boolean isChecked) {
                        // The SKU map is updated before the store flag is recomputed so setData
                        // can restore this check even if the store flag does not change.
                        Set<String> storeCheckedSkus = mEditCheckedWareSkus.get(store.erpStoreId);
                        if (isChecked) {
                            if (storeCheckedSkus != null) {
                                storeCheckedSkus.add(sku);
                            } else {
                                storeCheckedSkus = new HashSet<String>();
                                storeCheckedSkus.add(sku);
                                mEditCheckedWareSkus.put(store.erpStoreId, storeCheckedSkus);
                            }
                        } else {
                            if (storeCheckedSkus != null) {
                                storeCheckedSkus.remove(sku);
                            }
                        }
                        // 当前卖场的所有商品是否处于选定状态
                        RespStore currentStore = (RespStore) getGroup(groupPosition);
                        List<RespPromotion> promotionList = currentStore.promotionGroup;
                        List<RespWare> wareList;
                        boolean isAllStoreWareChecked = true;
                        RespPromotion promotion;
                        // Scans the wares' isEditChecked flags and stops at the first unchecked
                        // one; a store with no wares counts as fully checked.
                        for (int j = 0; j < promotionList.size(); j++) {
                            promotion = promotionList.get(j);
                            wareList = promotion.wares;
                            for (RespWare ware : wareList) {
                                if (!ware.isEditChecked) {
                                    isAllStoreWareChecked = false;
                                    break;
                                }
                            }
                            if (!isAllStoreWareChecked) {
                                break;
                            }
                        }
                        // Only a change of the store's own flag triggers the all-store check and a
                        // redraw; a ware toggle that leaves the store flag as it was does not
                        // repaint the list.
                        if (currentStore.isEditChecked != isAllStoreWareChecked) {
                            currentStore.isEditChecked = isAllStoreWareChecked;
                            checkAllStoreEditSelectState();
                            notifyDataSetChanged();
                        }
                    }
                });
                // The next row's type decides the divider. In the 3-and-1 example, the ware at
                // position 3 is followed by a promotion and shows its divider, while the wares at
                // 1, 2 and 5 hide it, since the next row is a ware or the settlement row.
                int nextType = getChildType(groupPosition, childPosition + 1);
                switch (nextType) {
                    case CHILD_TYPE_PROMOTION:
                        wareView.setBottomDividerVisibility(View.VISIBLE);
                        break;
                    case CHILD_TYPE_WARE:
                        wareView.setBottomDividerVisibility(View.GONE);
                        break;
                    case CHILD_TYPE_SETTLE:
                        wareView.setBottomDividerVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                childView = wareView;
                break;
            case CHILD_TYPE_SETTLE:
                CartSettlementView settlementView;
                if (convertView != null && convertView instanceof CartSettlementView) {
                    settlementView = (CartSettlementView) convertView;
                } else {
                    settlementView = new CartSettlementView(mActivity);
                }
                // In edit mode no settlement listener is set here; the totals and the buttons
                // behind them are hidden.
                if (mIsEdit) {
                    // 完成状态下，隐藏门店相关总计信息
                    settlementView.setContentVisibility(View.GONE);
                } else {
                    settlementView.setContentVisibility(View.VISIBLE);
                    // The select-all state passed to the view is computed from the wares' checked
                    // flags with isAllWareSelect.
                    settlementView.setData(store.erpStoreDiscountPriceForUser, store.erpStoreDiscountAmountForUser,
                            store.erpStoreDiscountPrice, store.sum, store.deliveryType, isAllWareSelect(store));
                    settlementView.setOnSettlementStateChangeListener(new CartSettlementView.OnSettlementStateChangeListener() {
                        @Override
                        public void onSettle() {
                            // A zero sum only shows a toast; the login check and the order screen
                            // are reached only after it.
                            if (store.sum == 0) {
                                mActivity.showToastSafe(mActivity.getString(R.string.cart_manage_no_ware_selected), Toast.LENGTH_SHORT);
                                return;
                            }
                            // With no logged-in user the login screen opens instead of the order
                            // screen.
                            if (mActivity.app.getUserInfo() == null) {
                                UserLoginActivity.animtionToLogin(mActivity);
                                return;
                            }
                            MobclickAgent.onEvent(mActivity, "cart_settle");
                            OrderConfirmActivity.startAction(mActivity, store.erpStoreId);
                        }

                        @Override
                        public void onSelectAll() {
                            // Select-all sends an update only if some ware has status 0 or 3; it
                            // asks to set all such wares to the opposite of the current
                            // all-selected state, then shows the activity's dialog.
                            if (!hasAvailableWare(store)) {
                                mActivity.showToastSafe(mActivity.getString(R.string.cart_manage_no_ware_valid),
                                        Toast.LENGTH_SHORT);
                            } else {
                                CartManager.getInstance(mActivity).updateCart(getCartReqParamWithAllStoreWare(store,
                                        !isAllWareSelect(store)));
                                mActivity.showDialog();
                            }
                        }
                    });
                }
                // The last store's settlement row hides its bottom divider; every other store's
                // shows it.
                if (groupPosition == getGroupCount() - 1) {
                    settlementView.setBottomDividerVisibility(View.GONE);
                } else {
                    settlementView.setBottomDividerVisibility(View.VISIBLE);
                }
                childView = settlementView;
                break;
            default:
                break;
        }

        return childView;
    }

    // 当前卖场商品是否全部被选中
    public boolean isWareAllSelect(RespStore store) {
        // Unlike isAllWareSelect, this checks the checked flag of every ware regardless of status,
        // and returns true for a store with no wares. Both promotionGroup and each wares list must
        // be non-null.
        boolean result = true;
        List<RespPromotion> promotionList = store.promotionGroup;
        List<RespWare> wareList;
        for (int i = 0; i < promotionList.size(); i++) {
            wareList = promotionList.get(i).wares;
            for (int j = 0; j < wareList.size(); j++) {
                if (!wareList.get(j).checked) {
                    result = false;
                    // This break leaves only the inner loop; the outer loop continues, but result
                    // cannot become true again.
                    break;
                }
            }
        }
        return result;
    }

    public void setStoreWareCheckRecursively(RespStore store) {

    }

    // 卖场是否有可用商品
    public boolean hasAvailableWare(RespStore store) {
        // Uses the same status test as getCartReqParamWithAllStoreWare, so select-all is sent only
        // when its request would carry at least one ware.
        boolean result = false;
        List<RespPromotion> promotionList = store.promotionGroup;
        List<RespWare> wareList;
        for (int i = 0; i < promotionList.size(); i++) {
            wareList = promotionList.get(i).wares;
            for (int j = 0; j < wareList.size(); j++) {
                // 状态为0或3的商品视为可用商品
                if (wareList.get(j).status == 0 || wareList.get(j).status == 3) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public List<RespWare> getWareList() {
        // Flattens all wares in display order, store by store; with no data it returns an empty
        // list, never null.
        List<RespWare> resultList = new ArrayList<>();
        if (mStoreList != null) {
            List<RespPromotion> promotionList;
            List<RespWare> wareList;
            for (int i = 0; i < mStoreList.size(); i++) {
                promotionList = mStoreList.get(i).promotionGroup;
                for (int j = 0; j < promotionList.size(); j++) {
                    wareList = promotionList.get(j).wares;
                    for (int k = 0; k < wareList.size(); k++) {
                        resultList.add(wareList.get(k));
                    }
                }
            }
        } else {
            return resultList;
        }
        return resultList;
    }

    public void setAllStoreEditCheckState(boolean isChecked) {
        // The flag is set directly rather than through checkAllStoreEditSelectState, so the
        // listener is not called back for a change the caller made itself.
        mIsAllStoreEditSelect = isChecked;
        if (mStoreList != null) {
            for (RespStore store : mStoreList) {
                setStoreEditCheckStateRecursively(store, isChecked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * One ReqStore per store, even when none of its wares changed (its wares list is then empty);
     * only wares with isEditCountChanged are sent, using editCount and their current checked flag.
     */
    public List<ReqStore> getCartReqParamWithAllWare() {
        List<ReqStore> reqStoreList = new ArrayList<ReqStore>();
        ReqStore reqStore;
        List<ReqWare> reqWareList;
        ReqWare reqWare;
        List<RespPromotion> promotionList;
        List<RespWare> wareList;
        RespWare respWare;
        if (mStoreList != null) {
            for (int i = 0; i < mStoreList.size(); i++) {
                reqStore = new ReqStore();
                reqWareList = new ArrayList<ReqWare>();
                promotionList = mStoreList.get(i).promotionGroup;
                for (int j = 0; j < promotionList.size(); j++) {
                    wareList = promotionList.get(j).wares;
                    for (int k = 0; k < wareList.size(); k++) {
                        respWare = wareList.get(k);
                        if (respWare.isEditCountChanged) {
                            reqWare = new ReqWare();
                            reqWare.sku = respWare.sku;
                            reqWare.count = respWare.editCount;
                            reqWare.checked = respWare.checked;
                            reqWareList.add(reqWare);
                        }
                    }
                }
                reqStore.erpStoreId = mStoreList.get(i).erpStoreId;
                reqStore.wares = reqWareList;
                reqStoreList.add(reqStore);
            }
        }
        // 没有任何卖场时返回null值
        if (reqStoreList.size() <= 0) {
            reqStoreList = null;
        }

        return reqStoreList;
    }

    /**
     * Builds a single-store request holding only wares with status 0 or 3, each with its current
     * count and the given checked value. If no ware qualifies, the one ReqStore carries an empty
     * list.
     */
    public List<ReqStore> getCartReqParamWithAllStoreWare(RespStore store, boolean checked) {
        List<ReqStore> reqStoreList = new ArrayList<ReqStore>();
        ReqStore reqStore = new ReqStore();
        List<ReqWare> reqWareList = new ArrayList<ReqWare>();
        List<RespPromotion> promotionList = store.promotionGroup;
        List<RespWare> wareList;
        RespWare respWare;
        for (int j = 0; j < promotionList.size(); j++) {
            wareList = promotionList.get(j).wares;
            for (int k = 0; k < wareList.size(); k++) {
                respWare = wareList.get(k);
                if (respWare.status == 0 || respWare.status == 3) {
                    ReqWare reqWare = new ReqWare();
                    reqWare.sku = respWare.sku;
                    reqWare.count = respWare.count;
                    reqWare.checked = checked;
                    reqWareList.add(reqWare);
                }
            }
        }
        reqStore.erpStoreId = store.erpStoreId;
        reqStore.wares = reqWareList;
        reqStoreList.add(reqStore);
        return reqStoreList;
    }

    /**
     * One ReqStore per store with the edit-checked wares, sending the current count rather than
     * editCount and keeping each ware's checked flag; stores with no checked wares still appear
     * with an empty list.
     */
    public List<ReqStore> getCartReqParamWithAllEditChecked() {
        List<ReqStore> reqStoreList = new ArrayList<ReqStore>();
        ReqStore reqStore;
        List<ReqWare> reqWareList;
        ReqWare reqWare;
        List<RespPromotion> promotionList;
        List<RespWare> wareList;
        RespWare respWare;
        boolean hasEditChecked = false;
        if (mStoreList != null) {
            for (int i = 0; i < mStoreList.size(); i++) {
                reqStore = new ReqStore();
                reqWareList = new ArrayList<ReqWare>();
                promotionList = mStoreList.get(i).promotionGroup;
                for (int j = 0; j < promotionList.size(); j++) {
                    wareList = promotionList.get(j).wares;
                    for (int k = 0; k < wareList.size(); k++) {
                        if (wareList.get(k).isEditChecked) {
                            if (!hasEditChecked) {
                                hasEditChecked = true;
                            }
                            respWare = wareList.get(k);
                            reqWare = new ReqWare();
                            reqWare.sku = respWare.sku;
                            reqWare.count = respWare.count;
                            reqWare.checked = respWare.checked;
                            reqWareList.add(reqWare);
                        }
                    }
                }
                reqStore.erpStoreId = mStoreList.get(i).erpStoreId;
                reqStore.wares = reqWareList;
                reqStoreList.add(reqStore);
            }
        }
        // 若没有任何商品在编辑状态下被选中，则返回null值
        if (!hasEditChecked) {
            reqStoreList = null;
        }

        return reqStoreList;
    }

    /**
     * Same shape as getCartReqParamWithAllEditChecked, but each entry carries SKU and ware name
     * for a collect request.
     */
    public List<ReqCollect> getCollectReqParamWithAllEditChecked() {
        List<ReqCollect> reqCollectList = new ArrayList<ReqCollect>();
        ReqCollect reqCollect;
        List<ReqSku> reqSkuList;
        ReqSku reqSku;
        List<RespPromotion> promotionList;
        List<RespWare> wareList;
        boolean hasEditChecked = false;
        if (mStoreList != null) {
            for (int i = 0; i < mStoreList.size(); i++) {
                reqCollect = new ReqCollect();
                reqSkuList = new ArrayList<ReqSku>();
                promotionList = mStoreList.get(i).promotionGroup;
                for (int j = 0; j < promotionList.size(); j++) {
                    wareList = promotionList.get(j).wares;
                    for (int k = 0; k < wareList.size(); k++) {
                        if (wareList.get(k).isEditChecked) {
                            if (!hasEditChecked) {
                                hasEditChecked = true;
                            }
                            RespWare respWare = wareList.get(k);
                            reqSku = new ReqSku();
                            reqSku.sku = respWare.sku;
                            reqSku.wareName = respWare.name;
                            reqSkuList.add(reqSku);
                        }
                    }
                }
                reqCollect.erpStoreId = mStoreList.get(i).erpStoreId;
                reqCollect.skus = reqSkuList;
                reqCollectList.add(reqCollect);
            }
        }
        // 若没有任何商品在编辑状态下被选中，则返回null值
        if (!hasEditChecked) {
            reqCollectList = null;
        }

        return reqCollectList;
    }

    public boolean isEditWareCountChanged() {
        return mIsEditWareCountChanged;
    }

    private void syncPreWareEditState() {
        // 由于完成状态下的选中状态，无法在store的isEditChecked上体现，因此，这里利用Map缓存存储完成状态
        // 下的商品选中状态
        boolean isAllStoreEditChecked = true;
        if (mStoreList != null) {
            Set<String> storeCheckedSkus;
            List<RespPromotion> promotionList;
            List<RespWare> wareList;
            for (int i = 0; i < mStoreList.size(); i++) {
                storeCheckedSkus = mEditCheckedWareSkus.get(mStoreList.get(i).erpStoreId);
                // A store with no promotions, or promotions without wares, stays checked; an empty
                // store list leaves the result true.
                mStoreList.get(i).isEditChecked = true;
                promotionList = mStoreList.get(i).promotionGroup;
                for (int j = 0; j < promotionList.size(); j++) {
                    promotionList.get(j).isEditChecked = true;
                    wareList = promotionList.get(j).wares;
                    for (int k = 0; k < wareList.size(); k++) {
                        if (storeCheckedSkus != null && storeCheckedSkus.contains(wareList.get(k).sku)) {
                            wareList.get(k).isEditChecked = true;
                        } else {
                            wareList.get(k).isEditChecked = false;
                            promotionList.get(j).isEditChecked = false;
                            mStoreList.get(i).isEditChecked = false;
                            isAllStoreEditChecked = false;
                        }
                    }
                }
            }
        }
        // The listener always gets the rebuilt value here, but mIsAllStoreEditSelect is not
        // updated; setData's later checkAllStoreEditSelectState compares against the old value and
        // may report the same result again.
        if (mListener != null) {
            mListener.onSelect(isAllStoreEditChecked);
        }
    }

    // 当前卖场商品是否全部被选中
    private boolean isAllWareSelect(RespStore store) {
        // Stays true until a ware with status other than 1 or 2 is seen.
        boolean isAllOOS = true;
        List<RespPromotion> promotionList = store.promotionGroup;
        List<RespWare> wareList;
        for (int i = 0; i < promotionList.size(); i++) {
            wareList = promotionList.get(i).wares;
            for (int j = 0; j < wareList.size(); j++) {
                // 只有状态不为1、2的商品参与全选判断
                if (wareList.get(j).status != 1 && wareList.get(j).status != 2) {
                    isAllOOS = false;
                    if (!wareList.get(j).checked) {
                        return false;
                    }
                }
            }
        }
        return !isAllOOS;
    }

    // 设置指定卖场内的所有商品（编辑状态下）
    private void setStoreEditCheckStateRecursively(RespStore store, boolean isChecked) {
        // Every promotion and ware of the store gets the same value. Checking adds each SKU to the
        // store's map entry, creating it if absent; unchecking removes SKUs but leaves the set in
        // place. Neither the all-store flag nor the list is refreshed here, so callers do that
        // afterwards.
        Set<String> storeCheckedSkus = mEditCheckedWareSkus.get(store.erpStoreId);
        store.isEditChecked = isChecked;
        for (RespPromotion promotion : store.promotionGroup) {
            promotion.isEditChecked = isChecked;
            for (RespWare ware : promotion.wares) {
                ware.isEditChecked = isChecked;
                if (isChecked) {
                    if (storeCheckedSkus != null) {
                        storeCheckedSkus.add(ware.sku);
                    } else {
                        storeCheckedSkus = new HashSet<>();
                        storeCheckedSkus.add(ware.sku);
                        mEditCheckedWareSkus.put(store.erpStoreId, storeCheckedSkus);
                    }
                } else {
                    if (storeCheckedSkus != null) {
                        storeCheckedSkus.remove(ware.sku);
                    }
                }
            }
        }
    }

    // 检查所有门店的选中状态（编辑状态下）
    private void checkAllStoreEditSelectState() {
        // With no stores loaded nothing is computed and the listener is not called; an empty list
        // counts as all selected.
        if (mStoreList == null) {
            return;
        }
        boolean isAllStoreEditSelect = true;
        for (RespStore store : mStoreList) {
            if (!store.isEditChecked) {
                isAllStoreEditSelect = false;
                break;
            }
        }
        DMLog.i(TAG, "isAllStoreEditSelect:" + isAllStoreEditSelect);
        // Reporting only on change keeps the listener from being called on every checkbox toggle.
        if (mIsAllStoreEditSelect != isAllStoreEditSelect) {
            mIsAllStoreEditSelect = isAllStoreEditSelect;
            if (mListener != null) {
                mListener.onSelect(mIsAllStoreEditSelect);
            }
        }
    }

    /**
     * Implemented by the screen hosting the list to mirror the all-stores-checked state in edit
     * mode.
     */
    public interface OnAllStoreSelectStateListener {
        // 所有门店是否被选中
        public void onSelect(boolean isAllSelected);
    }
}
