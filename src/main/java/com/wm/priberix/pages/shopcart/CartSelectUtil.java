/*
 * Drives an ExpandableListView that shows a shopping cart, turning a tree of range groups,
 * businesses, stores, ware groups and wares into flat group rows and child rows. Every count, type
 * and item lookup walks the same tree again in the same order, so getGroupCount, getGroupType and
 * getGroup must stay in step, and so must getChildrenCount, getChildType and getChild. In edit
 * mode, check flags live on the model objects and are also kept per store id in storeEditStates,
 * so that syncEditStates can restore them after updateRangeGroups loads fresh objects. Outside
 * edit mode, row actions send cart update or delete requests through CartManager and show the
 * page's loading dialog. Settlement validates the address and then opens the store's trade URL.
 * Call setExpandableListView before loading data, because the expand and collapse steps use that
 * view.
 */
package com.wm.priberix.pages.shopcart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.address.pages.DMCreateAddressPage;
import com.priberix.address.po.AddrBean;
import com.priberix.address.po.RespAddress;
import com.priberix.address.po.RespAddressDetail;
import com.priberix.address.preference.Addr;
import com.priberix.address.preference.AddrStoreUtil;
import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.setting.utils.ViewUtils;
import com.priberix.ui.dialog.CommonDialog;
import com.google.gson.Gson;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.CartRecommendItem;
import com.wm.priberix.business.dto.cart.CartAdInfo;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.ReqWare;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartPromotionDisplayInfo;
import com.wm.priberix.business.dto.cart.RespCartRangeGroup;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.wm.priberix.business.dto.collect.ReqCollect;
import com.wm.priberix.business.dto.collect.ReqSku;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.ValidateAddressParams;
import com.wm.priberix.business.tracking.CartEvent;
import com.wm.priberix.business.tracking.PurchaseEvent;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.pages.shopcart.orderconfirm.view.ShopCartEmptyIndicateView;
import com.wm.priberix.pages.web.WebViewHelper;
import com.wm.priberix.views.cart.CartAddressView;
import com.wm.priberix.views.cart.CartBusinessView;
import com.wm.priberix.views.cart.CartCommonWareView;
import com.wm.priberix.views.cart.CartLimitNoticeDialog;
import com.wm.priberix.views.cart.CartOutRangeView;
import com.wm.priberix.views.cart.CartPromotionGiftWareView;
import com.wm.priberix.views.cart.CartPromotionView2;
import com.wm.priberix.views.cart.CartRangeView;
import com.wm.priberix.views.cart.CartRecommendContainerView;
import com.wm.priberix.views.cart.CartSettlementView;
import com.wm.priberix.views.cart.CartStoreView;
import com.wm.priberix.views.cart.CartSuitActionView;
import com.wm.priberix.views.cart.ShopCartEmptyView;
import com.wm.priberix.views.exposure.ExposureItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车列表适配器，支持编辑模式下的多选状态
 */
public class CartSelectUtil extends BaseExpandableListAdapter {
    private static final String TAG = CartSelectUtil.class.getSimpleName();
    private Context context;
    /**
     * Owning page that receives the loading dialog and toast calls; every use checks it for null
     * first.
     */
    private DMShopcartPage shopcartPage;

    /**
     * Target of the expand, collapse and scroll calls. The recommend-row loops in
     * updateRangeGroups, setRecommendItems and setEditMode use it without a null check, so set it
     * before any of them runs while a recommend row exists.
     */
    private ExpandableListView expandableListView;
    /**
     * Range groups that are currently shown, after the filtering in updateRangeGroups. The list is
     * created in the constructor and only ever cleared and refilled, never replaced.
     */
    private List<RespCartRangeGroup> rangeGroups;
    /**
     * Recommended items shown two per child row under the type 8 group row. May be null, which
     * means there is no recommend row.
     */
    private List<CartRecommendItem> recommendItems;
    private String recommendTitle;
    /**
     * When true, the cart tree is replaced by a single type 7 empty row. A recommend row can still
     * follow it.
     */
    private boolean emptyState;
    /**
     * Last all-checked value known to this adapter. updateAllEditChecked compares against it so
     * that the listener is told only about changes.
     */
    private boolean allChecked;
    private boolean editMode;
    /**
     * Set by the ware and suit count editors during edit mode and cleared on entering edit mode;
     * callers read it through isEditChanged.
     */
    private boolean editChanged;
    private ShopCartListener listener;
    /**
     * When true, only out-of-range groups are kept and the type 9 address row is left out, which
     * shifts every later group position down by one.
     */
    private boolean hideInRangeGroups;
    /**
     * Filled in pairs, a title followed by a tip, one pair per out-of-range group when not hiding.
     * The tip row appears only when the list holds exactly two entries, so two out-of-range groups
     * (four entries) produce no tip row.
     */
    private List<String> rangeTips;
    /**
     * Store id mapped to the skus that are edit-checked in that store. It outlives data refreshes
     * so syncEditStates can reapply the checks, and it is cleared only on entering edit mode.
     */
    private Map<String, Set<String>> storeEditStates = new HashMap<>();
    /**
     * Expanded stores are recorded by store id rather than by group position, because positions
     * shift whenever groups or stores are added, removed or filtered.
     */
    private Set<String> expandedStoreIds = new HashSet<>();
    // 100: 购物车为空, 101: 网络错误
    private int emptyType = 100;
    /**
     * One-shot flag: the next bind of the address row shows the highlight and then clears it.
     */
    private boolean addressHighlight;
    private CartAdInfo adInfo;
    /**
     * Ad view for the empty cart. It is created lazily once and then reused by every later bind of
     * the empty row.
     */
    private ShopCartEmptyIndicateView indicateView;
    private PriberixApplication application;
    /**
     * Exposure items rebuilt as a side effect of every getGroupCount call, each one tagged with
     * its group position.
     */
    private List<ExposureItem> groupItems;

    /**
     * Lists start empty rather than null, and the application object comes from the static
     * accessor instead of the passed context.
     */
    public CartSelectUtil(Context context, DMShopcartPage dmShopcartPage) {
        this.context = context;
        application = PriberixApplication.getApplicationLike();
        shopcartPage = dmShopcartPage;
        rangeTips = new ArrayList<>();
        rangeGroups = new ArrayList<>();
        groupItems = new ArrayList<>();
    }

    public void setExpandableListView(ExpandableListView expandableListView) {
        this.expandableListView = expandableListView;
    }

    public void setListener(ShopCartListener listener) {
        this.listener = listener;
    }

    /**
     * Switches to the empty row and drops all cart data and remembered expansion. recommendItems
     * is kept, so the recommend row can still appear below the empty row. emptyType selects the
     * network-error layout (101) or the empty-cart layout.
     */
    public void setEmptyState(int emptyType, CartAdInfo adInfo) {
        emptyState = true;
        this.emptyType = emptyType;
        this.adInfo = adInfo;
        rangeGroups.clear();
        rangeTips.clear();
        expandedStoreIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Reloads the cart tree in five steps: filter groups by range, fill addresses for out-of-range
     * stores, reapply edit checks, restore or reset store expansion, then expand the recommend
     * row. The expansion steps run before notifyDataSetChanged, but they see the new data already,
     * because group positions are computed from the fields and not from cached state.
     */
    public void updateRangeGroups(List<RespCartRangeGroup> groups, boolean init, boolean hideInRangeGroups) {
        this.hideInRangeGroups = hideInRangeGroups;
        rangeGroups.clear();
        rangeTips.clear();
        if (groups != null) {
            // In hide mode only out-of-range groups are kept and no tips are collected.
            if (this.hideInRangeGroups) {
                for (RespCartRangeGroup group : groups) {
                    if (!group.inRange) {
                        rangeGroups.add(group);
                    }
                }
            } else {
                // Otherwise in-range groups become rows, and each out-of-range group is not shown
                // as rows; its title and tip go into rangeTips for the single tip row.
                for (RespCartRangeGroup group : groups) {
                    if (group.inRange) {
                        rangeGroups.add(group);
                    } else {
                        rangeTips.add(group.rangeTitle);
                        rangeTips.add(group.rangeTip);
                    }
                }
            }
            emptyState = false;
        } else {
            // A null list means there is no cart, so the empty row is shown; an empty non-null
            // list still counts as a cart with no rows.
            emptyState = true;
        }
        // 用户已登录时，为超出范围的门店填充收货地址，有地址的门店排前面
        if (rangeGroups != null && UserManager.getInstance().isLoggedIn()) {
            for (int i = 0; i < rangeGroups.size(); i++) {
                // Out-of-range groups reach rangeGroups only in hide mode, so in practice
                // addresses are filled only when hideInRangeGroups is true.
                if (!rangeGroups.get(i).inRange) {
                    for (int j = 0; j < rangeGroups.get(i).businessGroup.size(); ++j) {
                        fillAndSortStoreAddresses(rangeGroups.get(i).businessGroup.get(j).storeGroup);
                    }
                }
            }
        }
        // 更新编辑状态
        if (editMode) {
            // Fresh model objects arrive unchecked; syncEditStates copies the saved per-store sku
            // sets back onto them and reports the resulting all-checked state.
            syncEditStates();
        }
        if (init) {
            // Clearing the remembered ids makes the block below treat this as a first load and
            // expand every store.
            expandedStoreIds.clear();
            if (expandableListView != null && getGroupCount() > 0) {
                // 除猜你喜欢外全部收起
                for (int i = 0; i < getGroupCount(); i++) {
                    if (getGroupType(i) != 8) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        }
        if (expandableListView != null && getGroupCount() > 0) {
            // Restores expansion by store id and rebuilds the id set from the stores that are
            // still present, so removed stores drop out. Example: {A, B} was expanded and the
            // refresh returns only store A, so A is expanded and the set becomes {A}.
            if (!expandedStoreIds.isEmpty()) {
                Set<String> tmpIds = new HashSet<>();
                // 还原展开状态
                for (int i = 0; i < getGroupCount(); i++) {
                    if (getGroupType(i) == 4 || getGroupType(i) == 5) {
                        RespCartStore store = (RespCartStore) getGroup(i);
                        if (expandedStoreIds.contains(store.storeId)) {
                            expandableListView.expandGroup(i);
                            tmpIds.add(store.storeId);
                        } else {
                            expandableListView.collapseGroup(i);
                        }
                    }
                }
                expandedStoreIds.clear();
                expandedStoreIds.addAll(tmpIds);
            }
            // Reached on init, after the clear above, so every store row (type 4 or 5) is expanded
            // and recorded.
            if (init && expandedStoreIds.isEmpty()) {
                // 展开所有门店
                for (int i = 0; i < getGroupCount(); i++) {
                    int groupType = getGroupType(i);
                    if (groupType == 4 || groupType == 5) {
                        RespCartStore group = (RespCartStore) getGroup(i);
                        expandableListView.expandGroup(i);
                        expandedStoreIds.add(group.storeId);
                    }
                }
            }
        }
        // 猜你喜欢展开
        for (int i = 0; i < getGroupCount(); i++) {
            if (getGroupType(i) == 8) {
                expandableListView.expandGroup(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only current after getGroupCount has run, because that method clears and refills this list.
     */
    public List<ExposureItem> getGroupItems() {
        return groupItems;
    }

    /**
     * The recommend row is counted from these fields, so the expansion loop already sees the new
     * row before the list is notified.
     */
    public void setRecommendItems(List<CartRecommendItem> items, String title) {
        recommendItems = items;
        recommendTitle = title;
        // 猜你喜欢展开
        for (int i = 0; i < getGroupCount(); i++) {
            if (getGroupType(i) == 8) {
                expandableListView.expandGroup(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the edit check on every node of every range group and records allChecked. It does not
     * call the listener and does not touch storeEditStates.
     */
    public void setAllEditChecked(boolean checked) {
        allChecked = checked;
        if (rangeGroups != null) {
            for (RespCartRangeGroup group : rangeGroups) {
                group.setEditCheckStateRecursively(checked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A no-op when the mode does not change. Entering edit mode clears every edit check, the saved
     * sku sets and editChanged, and reports false to the listener. Leaving edit mode keeps the
     * flags as they are.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        // 进入编辑模式时，清掉所有勾选状态
        if (this.editMode && rangeGroups != null) {
            for (RespCartRangeGroup group : rangeGroups) {
                group.setEditCheckStateRecursively(false);
            }
            allChecked = false;
            editChanged = false;
            storeEditStates.clear();
            if (listener != null) {
                listener.onAllCheckChanged(false);
            }
        }
        // The recommend row exists only outside edit mode, so after leaving edit mode it reappears
        // here and is expanded.
        for (int i = 0; i < getGroupCount(); i++) {
            if (getGroupType(i) == 8) {
                expandableListView.expandGroup(i);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEditChanged() {
        return editChanged;
    }

    /**
     * @return 获取编辑数量发生变化的门店商品。
     */
    public List<ReqStore> getEditCountChangedStores() {
        // Collects the wares whose quantity was changed in edit mode, one ReqStore per store that
        // has any. A suit is sent by suitId with its editCount. A plain ware is sent only when its
        // promotionSkuType is 1, by sku with its editCount. Returns null rather than an empty list
        // when nothing changed.
        List<ReqStore> stores = new ArrayList<>();
        if (rangeGroups != null) {
            for (int i = 0; i < rangeGroups.size(); i++) {
                List<RespCartBusiness> businesses = rangeGroups.get(i).businessGroup;
                for (int j = 0; j < businesses.size(); j++) {
                    List<RespCartStore> respStores = businesses.get(j).storeGroup;
                    for (int k = 0; k < respStores.size(); k++) {
                        ReqStore store = new ReqStore();
                        List<ReqWare> wares = new ArrayList<>();
                        List<RespCartWareGroup> wareGroups = respStores.get(k).wareGroup;
                        if (wareGroups != null) {
                            for (int m = 0; m < wareGroups.size(); m++) {
                                // A suit group is reported as a whole, so its member wares are not
                                // walked.
                                if (wareGroups.get(m).isSuit) {
                                    if (wareGroups.get(m).isEditCountChanged) {
                                        wares.add(new ReqWare("", wareGroups.get(m).suitId,
                                                wareGroups.get(m).editCount, wareGroups.get(m).checked));
                                    }
                                } else {
                                    List<RespCartWare> skus = wareGroups.get(m).wares;
                                    for (int n = 0; n < skus.size(); n++) {
                                        RespCartWare sku = skus.get(n);
                                        if (sku.isEditCountChanged && sku.promotionSkuType == 1) {
                                            wares.add(new ReqWare(sku.sku, "", sku.editCount, sku.checked));
                                        }
                                    }
                                }
                            }
                        }
                        // Stores without changed wares are left out, so a store never appears with
                        // an empty wares list.
                        if (!wares.isEmpty()) {
                            store.erpStoreId = respStores.get(k).storeId;
                            store.wares = wares;
                            stores.add(store);
                        }
                    }
                }
            }
        }
        if (stores.size() > 0) {
            return stores;
        }
        return null;
    }

    /**
     * 当前为编辑状态时，编辑状态选中的门店商品
     */
    public List<ReqStore> getEditCheckedStores() {
        // Collects the edit-checked suits and plain wares (promotionSkuType 1), grouped per store.
        // Unlike getEditCountChangedStores, plain wares are sent with their server count, not
        // editCount. The find flag is true exactly when at least one store was added, and null is
        // returned otherwise.
        boolean find = false;
        List<ReqStore> stores = new ArrayList<>();
        if (rangeGroups != null) {
            for (int i = 0; i < rangeGroups.size(); i++) {
                List<RespCartBusiness> businesses = rangeGroups.get(i).businessGroup;
                for (int j = 0; j < businesses.size(); j++) {
                    List<RespCartStore> respStores = businesses.get(j).storeGroup;
                    for (int k = 0; k < respStores.size(); k++) {
                        ReqStore store = new ReqStore();
                        List<ReqWare> wares = new ArrayList<>();
                        List<RespCartWareGroup> wareGroups = respStores.get(k).wareGroup;
                        if (wareGroups != null) {
                            for (int m = 0; m < wareGroups.size(); m++) {
                                if (wareGroups.get(m).isSuit) {
                                    if (wareGroups.get(m).isEditChecked) {
                                        wares.add(new ReqWare("", wareGroups.get(m).suitId,
                                                wareGroups.get(m).editCount, wareGroups.get(m).checked));
                                        find = true;
                                    }
                                } else {
                                    List<RespCartWare> skus = wareGroups.get(m).wares;
                                    for (int n = 0; n < skus.size(); n++) {
                                        if (skus.get(n).isEditChecked && skus.get(n).promotionSkuType == 1) {
                                            RespCartWare sku = skus.get(n);
                                            wares.add(new ReqWare(sku.sku, "", sku.count, sku.checked));
                                            find = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (!wares.isEmpty()) {
                            store.erpStoreId = respStores.get(k).storeId;
                            store.wares = wares;
                            stores.add(store);
                        }
                    }
                }
            }
        }
        if (find) {
            return stores;
        }
        return null;
    }

    /**
     * 获取收藏按钮选择的sku
     */
    public List<ReqCollect> getEditCheckedCollects() {
        // Gathers edit-checked wares for the collect request. It walks the wares of every ware
        // group, suit groups included, and keeps those with promotionSkuType 1 or 4, copying sku
        // and name. Stores with no such ware are left out, and null is returned when there are
        // none at all.
        boolean find = false;
        List<ReqCollect> collects = new ArrayList<>();
        if (rangeGroups != null) {
            for (int i = 0; i < rangeGroups.size(); i++) {
                List<RespCartBusiness> businesses = rangeGroups.get(i).businessGroup;
                for (int j = 0; j < businesses.size(); j++) {
                    List<RespCartStore> respStores = businesses.get(j).storeGroup;
                    for (int k = 0; k < respStores.size(); k++) {
                        ReqCollect collect = new ReqCollect();
                        List<ReqSku> skus = new ArrayList<>();
                        List<RespCartWareGroup> respWareGroups = respStores.get(k).wareGroup;
                        if (respWareGroups != null) {
                            for (int l = 0; l < respWareGroups.size(); l++) {
                                List<RespCartWare> wares = respWareGroups.get(l).wares;
                                for (int m = 0; m < wares.size(); m++) {
                                    if (wares.get(m).isEditChecked) {
                                        if (wares.get(m).promotionSkuType == 1 || wares.get(m).promotionSkuType == 4) {
                                            RespCartWare ware = wares.get(m);
                                            ReqSku sku = new ReqSku();
                                            sku.sku = ware.sku;
                                            sku.wareName = ware.name;

                                            skus.add(sku);
                                            find = true;
                                        }
                                    }
                                }
                            }
                        }

                        if (!skus.isEmpty()) {
                            collect.erpStoreId = respStores.get(k).storeId;
                            collect.skus = skus;
                            collects.add(collect);
                        }
                    }
                }
            }
        }
        if (find) {
            return collects;
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        // Counts rows in the same order getGroupType walks them: address row, then for each range
        // group its header, each business header and each store row, then the tip row, then the
        // recommend row. Example, outside edit mode and not hiding: one range group with one
        // business and two stores, plus one tip pair and some recommend items, gives 1 + 1 + 1 + 2
        // + 1 + 1 = 7.
        groupItems.clear();
        int groupCount = 0;
        // Empty state has exactly one row; an ad, if present, is recorded for exposure at position
        // 0.
        if (emptyState) {
            groupCount = 1;
            try {
                if (adInfo != null) {
                    ExposureItem item = new ExposureItem(0, adInfo);
                    groupItems.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (rangeGroups != null) {
                // The address row is position 0 only when in-range groups are shown.
                if (!hideInRangeGroups) {
                    groupCount = 1;
                }
                for (int i = 0; i < rangeGroups.size(); i++) {
                    List<RespCartBusiness> businesses = rangeGroups.get(i).businessGroup;
                    // Range groups without businesses and businesses without stores produce no
                    // rows at all. getGroupType and getGroup skip them the same way, which keeps
                    // positions aligned.
                    if (businesses == null || businesses.isEmpty()) {
                        continue;
                    }
                    groupCount++;
                    for (int j = 0; j < businesses.size(); j++) {
                        List<RespCartStore> stores = businesses.get(j).storeGroup;
                        if (stores == null || stores.isEmpty()) {
                            continue;
                        }
                        groupCount++;
                        for (RespCartStore store : stores) {
                            if (store.expenseDescInfo != null && store.expenseDescInfo.hasStoreTip()) {
                                // groupCount has not yet been incremented for this store, so it
                                // equals the store's own group position.
                                ExposureItem item = new ExposureItem(groupCount, store);
                                groupItems.add(item);
                            }
                            // stores
                            groupCount++;
                        }
                    }
                }
            }
            // The tip row is hidden in edit mode and needs exactly one title and tip pair.
            if (!editMode && rangeTips != null && rangeTips.size() == 2) {
                // rangeTips
                groupCount++;
            }
        }
        // recommendItems
        if (!editMode && recommendItems != null && !recommendItems.isEmpty()) {
            groupCount++;
        }
        return groupCount;
    }

    @Override
    public int getGroupTypeCount() {
        // Must be larger than the highest type getGroupType returns (9) so the list can keep a
        // recycling pool for each type.
        return 11;
    }

    /**
     * 0/1: 范围内/外分组, 2/3: 范围内/外业务, 4/5: 范围内/外门店, 6: 超出范围提示,
     * 7: 空购物车, 8: 猜你喜欢标题, 9: 收货地址
     */
    @Override
    public int getGroupType(int groupPosition) {
        // Walks the rows in getGroupCount's order and returns the type at the requested position,
        // or -1 when the position is past the last row.
        int index = 0;
        if (emptyState) {
            if (groupPosition == index) {
                return 7;
            }
            index++;
        } else {
            // rangeGroups
            if (rangeGroups != null) {
                if (!hideInRangeGroups) {
                    if (groupPosition == index) {
                        return 9;
                    }
                    // Position 0 is taken by the address row, so range headers start at 1.
                    index = 1;
                }
                for (int i = 0; i < rangeGroups.size(); i++) {
                    RespCartRangeGroup group = rangeGroups.get(i);
                    List<RespCartBusiness> businesses = rangeGroups.get(i).businessGroup;
                    if (businesses == null || businesses.isEmpty()) {
                        continue;
                    }
                    if (index == groupPosition) {
                        // rangeGroup
                        return group.inRange ? 0 : 1;
                    }
                    index++;
                    for (int j = 0; j < businesses.size(); j++) {
                        List<RespCartStore> stores = businesses.get(j).storeGroup;
                        if (stores == null || stores.isEmpty()) {
                            continue;
                        }
                        if (index == groupPosition) {
                            // businessGroup
                            return group.inRange ? 2 : 3;
                        }
                        // stores
                        index++;
                        for (int m = 0; m < stores.size(); m++) {
                            if (index == groupPosition) {
                                // stores
                                return group.inRange ? 4 : 5;
                            }
                            index++;
                        }
                    }
                }
            }
            // out range tips
            if (!editMode && rangeTips != null && rangeTips.size() == 2) {
                if (index == groupPosition) {
                    return 6;
                }
                index++;
            }
        }
        // recommendItems
        if (!editMode && recommendItems != null && !recommendItems.isEmpty()) {
            if (index == groupPosition) {
                return 8;
            }
        }
        return -1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the model object behind a range header, business header or store row. The walk
        // ignores emptyState and the tip and recommend rows, so those rows, the address row and
        // any unknown position all return null.
        int index = 0;
        if (rangeGroups != null) {
            if (!hideInRangeGroups) {
                index = 1;
            }
            for (int i = 0; i < rangeGroups.size(); i++) {
                List<RespCartBusiness> businesses = rangeGroups.get(i).businessGroup;
                if (businesses == null || businesses.isEmpty()) {
                    continue;
                }
                if (index == groupPosition) {
                    // rangeGroup
                    return rangeGroups.get(i);
                }
                index++;
                for (int j = 0; j < businesses.size(); j++) {
                    List<RespCartStore> stores = businesses.get(j).storeGroup;
                    if (stores == null || stores.isEmpty()) {
                        continue;
                    }
                    if (index == groupPosition) {
                        // businessGroup
                        return businesses.get(j);
                    }
                    // stores
                    index++;
                    for (int m = 0; m < stores.size(); m++) {
                        if (index == groupPosition) {
                            // store
                            return stores.get(m);
                        }
                        index++;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, because positions shift whenever
        // the tree changes.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Every branch reuses convertView only when it already has the expected view class, and
        // otherwise builds a new one.
        int groupType = getGroupType(groupPosition);
        View v = null;
        // Nearest business header above this row; for a store row this is its owning business, and
        // its businessType goes into the cart requests below.
        final RespCartBusiness businessOfGroup = getBusinessOfGroup(groupPosition);
        switch (groupType) {
            case 0:
            case 1:
                CartRangeView rangeView;
                if (convertView != null && convertView instanceof CartRangeView) {
                    v = rangeView = (CartRangeView) convertView;
                } else {
                    v = rangeView = new CartRangeView(context);
                }
                rangeView.setData((RespCartRangeGroup) getGroup(groupPosition));
                break;
            case 2:
            case 3:
                CartBusinessView businessView;
                if (convertView != null && convertView instanceof CartBusinessView) {
                    v = businessView = (CartBusinessView) convertView;
                } else {
                    v = businessView = new CartBusinessView(context);
                }
                RespCartBusiness business = (RespCartBusiness) getGroup(groupPosition);
                // Outside edit mode the divider is always shown. In edit mode it is hidden after
                // an in-range header (type 0), and after an out-of-range header (type 1) it is
                // hidden in both modes. Example: edit mode with the business at position 2 and an
                // in-range header at 1 gives false.
                boolean showTopDivider = !editMode || groupPosition <= 0 ||
                        getGroupType(groupPosition - 1) != 0;
                if (groupPosition > 0 && getGroupType(groupPosition - 1) == 1) {
                    showTopDivider = false;
                }
                businessView.setData(business, showTopDivider);
                break;
            case 4:
            case 5:
                CartStoreView storeView;
                if (convertView != null && convertView instanceof CartStoreView) {
                    v = storeView = (CartStoreView) convertView;
                } else {
                    v = storeView = new CartStoreView(context);
                }
                final RespCartStore store = (RespCartStore) getGroup(groupPosition);
                // A store row preceded by a business header is the first store of that business;
                // any other store follows a sibling store's rows.
                boolean notFirstStore = getGroupType(groupPosition - 1) != 2 &&
                        getGroupType(groupPosition - 1) != 3;
                boolean hasUnSelectedGift = false;
                // The first child is the store-level displayInfo only when the store has a
                // promotion. Otherwise it is a ware group, the instanceof test fails and the flag
                // stays false.
                if (getChildrenCount(groupPosition) > 0 && getChildType(groupPosition, 0) == 0) {
                    Object object = getChild(groupPosition, 0);
                    if (object != null && object instanceof RespCartPromotionDisplayInfo) {
                        hasUnSelectedGift = !((RespCartPromotionDisplayInfo) object).hasSelectedTradeSku;
                    }
                }
                // The expanded state is read from the list itself, so the arrow matches what is
                // shown after a restore in updateRangeGroups.
                storeView.setData(store, notFirstStore, expandableListView.isGroupExpanded(groupPosition),
                        editMode, hasUnSelectedGift, new CartStoreView.StoreListener() {
                            @Override
                            public void onSelectChanged(boolean isChecked) {
                                // In edit mode the toggle stays local: the saved sku set and the
                                // cascaded parent flags change, and no request is sent.
                                if (editMode) {
                                    setStoreEditChecked(store, isChecked);
                                    updateGroupEditStates();
                                    notifyDataSetChanged();
                                    return;
                                }
                                // Outside edit mode the toggle is derived from the data, not from
                                // isChecked: if all wares are selected it sends unchecked,
                                // otherwise it sends checked for every valid ware and suit.
                                if (!store.hasWareValid()) {
                                    ToastUtil.showAlertToast(context, context.getString(R.string.cart_manage_no_ware_valid), 0);
                                    return;
                                }
                                // 门店全选/取消全选
                                List<ReqStore> reqStores = buildStoreReqs(store, !store.isAllWareSelected());
                                CartManager.getInstance(context).sendUpdateCartReq(store.storeId,
                                        businessOfGroup != null ? businessOfGroup.businessType : -1, reqStores);
                                if (shopcartPage != null) {
                                    shopcartPage.showLoadingDialog();
                                }
                            }

                            @Override
                            public void onExpandChanged(boolean isExpand) {
                                // groupPosition is the one captured at bind time. expandedStoreIds
                                // is updated so the state survives the next updateRangeGroups.
                                if (isExpand) {
                                    expandableListView.expandGroup(groupPosition);
                                    // Brings the newly expanded store row to the top of the list.
                                    scrollToGroup(groupPosition);
                                    expandedStoreIds.add(store.storeId);
                                    // 展开
                                    new CartEvent(context).cartClick("展开门店");
                                } else {
                                    expandableListView.collapseGroup(groupPosition);
                                    expandedStoreIds.remove(store.storeId);
                                    // 收起
                                    new CartEvent(context).cartClick("收起门店");
                                }
                            }
                        });
                break;
            case 6:
                CartOutRangeView cartOutRangeView;
                if (convertView != null && convertView instanceof CartOutRangeView) {
                    v = cartOutRangeView = (CartOutRangeView) convertView;
                } else {
                    v = cartOutRangeView = new CartOutRangeView(context);
                }
                if (rangeTips != null && rangeTips.size() == 2) {
                    cartOutRangeView.updateOutRange(editMode, rangeTips.get(0), rangeTips.get(1));
                }
                break;
            case 7:
                ShopCartEmptyView contentView;
                if (convertView != null && convertView instanceof ShopCartEmptyView) {
                    v = contentView = (ShopCartEmptyView) convertView;
                } else {
                    v = contentView = new ShopCartEmptyView(context);
                }
                // 网络错误
                if (emptyType == 101) {
                    contentView.getEmptyView().setImage(R.drawable.framework_empty_network_error);
                    contentView.getEmptyView().getSubContentView().setVisibility(View.GONE);
                    contentView.getEmptyView().setContent(context.getString(R.string.network_error_retry));
                    contentView.getEmptyView().setButtonVisible(View.VISIBLE);
                    contentView.getEmptyView().setPbText(context.getString(R.string.net_work_try));
                    contentView.getEmptyView().setRefreshButtonClickLinstener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shopcartPage != null) {
                                shopcartPage.showLoadingDialog();
                            }

                            CartManager.getInstance(context).getCart(true);
                        }
                    });
                } else {
                    contentView.getEmptyView().setImage(R.drawable.icon_empty_shop_cart);
                    contentView.getEmptyView().setContent(context.getString(R.string.cart_no_ware_tip));
                    contentView.getEmptyView().getSubContentView().setVisibility(View.GONE);
                    contentView.getEmptyView().setButtonVisible(View.VISIBLE);
                    contentView.getEmptyView().setPbText(context.getString(R.string.cart_goto_buy));
                    contentView.getEmptyView().setRefreshButtonClickLinstener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The empty-cart button navigates to the home page.
                                    Main.getInstance().getGANavigator().forward("app://home?@animate=null&@jump=true");
                                }
                            });
                    contentView.setBackgroundColor(Color.parseColor("#fff5f5f5"));

                    // An ad counts as valid only when title, image and link are all present and
                    // recommend items exist, so without recommendations the ad is hidden.
                    if (isAdInfoValid()) {
                        // The click listener reads the adInfo field when clicked, so one listener
                        // set at creation serves every later ad.
                        if (indicateView == null) {
                            indicateView = new ShopCartEmptyIndicateView(context);
                            indicateView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (adInfo != null && !TextUtils.isEmpty(adInfo.url)) {
                                        try {
                                            // Click tracking is wrapped so a tracking failure
                                            // cannot block the navigation.
                                            BuryPointApi.onElementClick(null, "shopcart_yyw", "空购物车-运营位");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        GANavigator.getInstance().forward(adInfo.url);
                                    } else {
                                       DMLog.e(TAG, "购物车运营位数据跳转链接为null");
                                    }
                                }
                            });
                        }
                        if (adInfo != null) {
                            if (indicateView != null) {
                                indicateView.setShow(true);
                                // 运营位作为单独组件附加到空视图中
                                contentView.attachContent(new ShopCartEmptyView.LayoutParamsAdjuster() {
                                    @Override
                                    public LinearLayout.LayoutParams adjustParams(LinearLayout.LayoutParams params) {
                                        // A null params object is passed back unchanged; otherwise
                                        // the ad wraps its content with 10dp side margins and a
                                        // 30dp top margin.
                                        if (params == null) {
                                            return null;
                                        }
                                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        params.leftMargin = AndroidUtil.dp2px(context, 10);
                                        params.rightMargin = AndroidUtil.dp2px(context, 10);
                                        params.topMargin = AndroidUtil.dp2px(context, 30);
                                        return params;
                                    }
                                }, indicateView);

                                indicateView.setData(adInfo.imgUrl, adInfo.title);
                            }
                        } else {
                            DMLog.e(TAG, "购物车运营位数据为null");
                        }
                    } else if (indicateView != null) {
                        indicateView.setShow(false);
                    }

                    // With recommendations below, the empty view wraps its content and gets a 50dp
                    // top margin. Without them it is sized to the screen width and to the screen
                    // height minus 320 pixels.
                    if (recommendItems != null && !recommendItems.isEmpty()) {
                        contentView.setContentMargin(0, AndroidUtil.dp2px(context, 50), 0, 0);
                        contentView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    } else {
                        contentView.setLayoutParams(new AbsListView.LayoutParams(AndroidUtil.getScreenWidth(context),
                                AndroidUtil.getScreenHeight(context) - 320));
                    }

                }

                break;
            case 8:
                // The list recycles views per group type, so a convertView handed over for type 8
                // is already the inflated recommend title layout.
                if (convertView == null) {
                    v = View.inflate(context, R.layout.item_cart_recommend_view, null);
                } else {
                    v = convertView;
                }
                ((TextView) v.findViewById(R.id.cart_recommend_title)).setText(recommendTitle);
                break;
            case 9:
                CartAddressView addressView;
                if (convertView != null && convertView instanceof CartAddressView) {
                    v = addressView = (CartAddressView) convertView;
                } else {
                    v = addressView = new CartAddressView(context);
                }
                addressView.setData(editMode, addressHighlight);
                addressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddressClick();
                        }
                    }
                });
                // The highlight is consumed by this bind, so it shows only once after
                // setAddressHighlight(true).
                if (addressHighlight) {
                    addressHighlight = false;
                }
                break;
        }
        return v;
    }

    /**
     * Store rows count their children in getChildType's order: the store promotion and its
     * selected trade skus, then for each ware group a leading row, its gifts, its trade skus, its
     * wares and a suit action row, then one settlement row. Example: store promotion with 1 trade
     * sku (2), group A with 1 gift and 3 wares (6), group B with 1 ware (3), settlement (1) gives
     * 12.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int cnt = 0;
        int groupType = getGroupType(groupPosition);
        if (groupType == 4 || groupType == 5) {
            final RespCartStore store = (RespCartStore) getGroup(groupPosition);
            // promotion
            if (store.promotion != null) {
                cnt = 1;
                if(store.promotion.tradeGoods != null && store.promotion.tradeGoods.selectedTradeSkus != null
                    && !store.promotion.tradeGoods.selectedTradeSkus.isEmpty()){
                    cnt += store.promotion.tradeGoods.selectedTradeSkus.size();
                }
            }
            if (store.wareGroup != null) {
                for (RespCartWareGroup wareGroup : store.wareGroup) {
                    cnt++;
                    // giftWares
                    cnt += wareGroup.giftWares.size();
                    if(wareGroup.promotion != null && wareGroup.promotion.tradeGoods != null
                            && wareGroup.promotion.tradeGoods.selectedTradeSkus != null && !wareGroup.promotion.tradeGoods.selectedTradeSkus.isEmpty()){
                        cnt += wareGroup.promotion.tradeGoods.selectedTradeSkus.size();
                    }
                    cnt += wareGroup.wares.size();
                    cnt++; // suit action
                }
                cnt++; // settlement
            }
        } else if (groupType == 8) {
            // Two items per row, rounded up: 5 items give 5 % 2 + 5 / 2 = 1 + 2 = 3 rows.
            if (recommendItems != null) {
                int size = recommendItems.size();
                int rows = size % 2;
                rows += size / 2;
                cnt = rows;
            }
        }
        return cnt;
    }

    @Override
    public int getChildTypeCount() {
        return 6;
    }

    /**
     * 0: 促销, 1: 赠品/换购商品, 2: 普通商品, 3: 门店结算, 4: 套装操作, 5: 猜你喜欢
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Walks store children in getChildrenCount's order. A position past the settlement row
        // matches nothing and falls through to 5, and the lookahead at childPosition + 1 and + 2
        // in getChildView can reach that case.
        int groupType = getGroupType(groupPosition);
        if (groupType == 4
                || groupType == 5
                || groupType == 0
                || groupType == 1
                || groupType == 2
                || groupType == 3) {
            final RespCartStore store = (RespCartStore) getGroup(groupPosition);
            if (store != null && store.wareGroup != null) {
                int index = 0;
                if (store.promotion != null) {
                    // promotion
                    if (index == childPosition) {
                        return 0;
                    }
                    index++;
                    if(store.promotion.tradeGoods != null && store.promotion.tradeGoods.selectedTradeSkus != null && !store.promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                        List<RespCartWare> promoWares = store.promotion.tradeGoods.selectedTradeSkus;
                        for (int j = 0; j < promoWares.size(); j++) {
                            // store trade wares
                            if (index == childPosition) {
                                // Type lookup also stamps trade skus with where they come from: 1
                                // for store-level and 2 for ware-group-level. getChildView asks
                                // for the type before binding, so the stamp is in place when the
                                // row view reads the ware.
                                promoWares.get(j).localPromotionType = 1;
                                return 1;
                            }
                            index++;
                        }
                    }
                }
                List<RespCartWareGroup> wareGroups = store.wareGroup;
                for (int j = 0; j < wareGroups.size(); j++) {
                    // promotion
                    if (index == childPosition) {
                        // Every ware group opens with a type 0 row even when it has no promotion;
                        // getChild returns the group itself for that row.
                        return 0;
                    }
                    index++;
                    List<RespCartWare> giftWares = wareGroups.get(j).giftWares;
                    for (int l = 0; l < giftWares.size(); l++) {
                        // giftWares
                        if (index == childPosition) {
                            return 1;
                        }
                        index++;
                    }

                    if(wareGroups.get(j).promotion != null && wareGroups.get(j).promotion.tradeGoods != null && wareGroups.get(j).promotion.tradeGoods.selectedTradeSkus != null && !wareGroups.get(j).promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                        List<RespCartWare> promoWares = wareGroups.get(j).promotion.tradeGoods.selectedTradeSkus;
                        for (int l = 0; l < promoWares.size(); l++) {
                            // ware group trade wares
                            if (index == childPosition) {
                                promoWares.get(l).localPromotionType = 2;
                                return 1;
                            }
                            index++;
                        }
                    }

                    List<RespCartWare> wares = wareGroups.get(j).wares;
                    for (int m = 0; m < wares.size(); m++) {
                        // wares or suits
                        if (index == childPosition) {
                            return 2;
                        }
                        index++;
                    }
                    // Every ware group, suit or not, ends with a suit action row.
                    if (index == childPosition) {
                        // suit action
                        return 4;
                    }
                    index++;
                }
                if (index == childPosition) {
                    // settlement
                    return 3;
                }
            }
        } else if (groupType != 8) {
            return -1;
        }
        return 5;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the object for each child type: displayInfo for the store promotion, the ware
        // group for its leading row, and the ware for gift, trade and plain rows. Both the suit
        // action row and the settlement row return the store itself, so callers tell them apart by
        // child type.
        int groupType = getGroupType(groupPosition);
        int index = 0;
        if (groupType == 4
                || groupType == 5
                || groupType == 0
                || groupType == 1
                || groupType == 2
                || groupType == 3) {
            final RespCartStore store = (RespCartStore) getGroup(groupPosition);
            if (store != null && store.wareGroup != null) {
                if (store.promotion != null) {
                    // promotion
                    if (index == childPosition) {
                        return store.promotion.displayInfo;
                    }
                    index++;

                    if(store.promotion.tradeGoods != null && store.promotion.tradeGoods.selectedTradeSkus != null
                            && !store.promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                        List<RespCartWare> promoWares = store.promotion.tradeGoods.selectedTradeSkus;
                        for (int j = 0; j < promoWares.size(); j++) {
                            // store trade wares
                            if (index == childPosition) {
                                return promoWares.get(j);
                            }
                            index++;
                        }
                    }
                }
                List<RespCartWareGroup> wareGroups = store.wareGroup;
                for (int j = 0; j < wareGroups.size(); j++) {
                    if (index == childPosition) {
                        // wareGroup or suits
                        return wareGroups.get(j);
                    }
                    index++;
                    List<RespCartWare> giftWares = wareGroups.get(j).giftWares;
                    for (int l = 0; l < giftWares.size(); l++) {
                        // giftWares
                        if (index == childPosition) {
                            return giftWares.get(l);
                        }
                        index++;
                    }

                    if(wareGroups.get(j).promotion != null && wareGroups.get(j).promotion.tradeGoods != null && wareGroups.get(j).promotion.tradeGoods.selectedTradeSkus != null && !wareGroups.get(j).promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                        List<RespCartWare> promoWares = wareGroups.get(j).promotion.tradeGoods.selectedTradeSkus;
                        for (int l = 0; l < promoWares.size(); l++) {
                            // ware group trade wares
                            if (index == childPosition) {
                                return promoWares.get(l);
                            }
                            index++;
                        }
                    }

                    List<RespCartWare> wares = wareGroups.get(j).wares;
                    for (int m = 0; m < wares.size(); m++) {
                        //  wares or suits
                        if (index == childPosition) {
                            return wares.get(m);
                        }
                        index++;
                    }
                    if (index == childPosition) {
                        // suit action
                        return store;
                    }
                    index++;
                }
                if (index == childPosition) {
                    // store settlement
                    return store;
                }
            }
        } else if (groupType == 8) {
            return null;
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Children are not selectable through the list; all interaction goes through listeners on
        // the child views.
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // store is null for recommend rows, whose branch (case 5) never touches it. isInRange is
        // true only for in-range store rows (type 4).
        final RespCartStore store = (RespCartStore) getGroup(groupPosition);
        int groupType = getGroupType(groupPosition);
        final boolean isInRange = groupType == 4;
        final RespCartBusiness businessOfGroup = getBusinessOfGroup(groupPosition);
        int childType = getChildType(groupPosition, childPosition);
        View view = null;
        switch (childType) {
            case 0:
                CartPromotionView2 promView;
                if (convertView != null && convertView instanceof CartPromotionView2) {
                    view = promView = (CartPromotionView2) convertView;
                } else {
                    view = promView = new CartPromotionView2(context);
                }
                Object object = getChild(groupPosition, childPosition);
                // The promotion row is bound either from a ware group's leading row or from the
                // store-level displayInfo, which is flagged as store level.
                if (object instanceof RespCartWareGroup) {
                    promView.setData((RespCartWareGroup) object, editMode);
                } else if (object instanceof RespCartPromotionDisplayInfo) {
                    promView.setData((RespCartPromotionDisplayInfo) object, editMode, true);
                }
                break;
            case 1:
                CartPromotionGiftWareView cartPromotionGiftWareView;
                if (convertView != null && convertView instanceof CartPromotionGiftWareView) {
                    view = cartPromotionGiftWareView = (CartPromotionGiftWareView) convertView;
                } else {
                    view = cartPromotionGiftWareView = new CartPromotionGiftWareView(context, false);
                }
                final RespCartWare child = (RespCartWare) getChild(groupPosition, childPosition);
                CartPromotionGiftWareView.WareDeleteListener wareDeleteListener = null;
                // Only wares with promotionSkuType 3 get a delete action; other gift and trade
                // rows are bound with a null listener.
                if (child.promotionSkuType == 3) {
                    wareDeleteListener = new CartPromotionGiftWareView.WareDeleteListener() {
                        @Override
                        public void onDeleteClick() {
                            CartManager.getInstance(context).deleteWare(child.sku, child.suitId, child.count,
                                    child.checked, child.storeId, child.businessType, child.promotionSkuType, child.proId);
                        }
                    };
                }
                cartPromotionGiftWareView.setData(child, store.storeId, store.storeName, isInRange, editMode, wareDeleteListener);
                break;
            case 2:
                CartCommonWareView cartWareView;
                if (convertView != null && convertView instanceof CartCommonWareView) {
                    view = cartWareView = (CartCommonWareView) convertView;
                } else {
                    view = cartWareView = new CartCommonWareView(context, false);
                }
                final RespCartWare respCartWare = (RespCartWare) getChild(groupPosition, childPosition);
                // The nearest type 0 row above a ware is its own group's leading row: gift and
                // trade rows in between are type 1, and the store promotion row comes before every
                // group.
                final RespCartWareGroup suit = findWareGroupBefore(groupPosition, childPosition);
                // Divider under the ware: WIDE when the next row starts a new group; NARROW
                // between wares of a group that is not a real promotion; WIDE when the suit action
                // row of a non-suit group follows and the row after it is not settlement;
                // otherwise NONE. Example: the last ware of a plain group with the suit action and
                // then settlement following gets NONE.
                int nextChildType = getChildType(groupPosition, childPosition + 1);
                int afterNxtChildType = getChildType(groupPosition, childPosition + 2);
                CartCommonWareView.DividerType cartWareDividerTopLine = nextChildType == 0 ? CartCommonWareView.DividerType.WIDE :
                        !suit.isRealPromotion() && nextChildType == 2 ?
                                CartCommonWareView.DividerType.NARROW :
                                (nextChildType == 4 && !suit.isSuit &&
                                        afterNxtChildType != 3) ? CartCommonWareView.DividerType.WIDE : CartCommonWareView.DividerType.NONE;

                // Wares of a real promotion group draw a dashed connector: ALL when another ware
                // follows in the group, UP on the last ware; other groups draw none.
                CartCommonWareView.DashLineType dashLineType = suit.isRealPromotion() ? nextChildType == 2 ?
                        CartCommonWareView.DashLineType.ALL : CartCommonWareView.DashLineType.UP : CartCommonWareView.DashLineType.NONE;
                CartCommonWareView.CartWareListener wareListener = new CartCommonWareView.CartWareListener() {
                    @Override
                    public void onEditCheckChanged(String sku, boolean isChecked) {
                        // The sku is recorded under the store id so that syncEditStates can
                        // restore the check after the next data refresh.
                        Set<String> store_suave_set = storeEditStates.get(store.storeId);
                        if (isChecked) {
                            if (store_suave_set != null) {
                                store_suave_set.add(sku);
                            } else {
                                Set<String> newSet = new HashSet<String>();
                                newSet.add(sku);
                                storeEditStates.put(store.storeId, newSet);
                            }
                        } else {
                            if (store_suave_set != null) {
                                store_suave_set.remove(sku);
                            }
                        }

                        // Work happens only when the ware's flag differs from its group's. The
                        // group, store, business, range and overall flags are then recomputed in a
                        // cascade, each step only when the step below changed, and the list is
                        // redrawn.
                        if (suit.isEditChecked != respCartWare.isEditChecked) {
                            if (suit.isEditCheckedStateChanged()) {
                                if (store.isEditCheckedStateChanged()) {
                                    updateGroupEditStates();
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onDelete() {
                        // A ware of promotionSkuType 4 stands for the whole suit: after a confirm
                        // dialog the suit is deleted by suitId and suitCount. Other wares are
                        // deleted by sku at once.
                        if (respCartWare.promotionSkuType == 4) {
                            final CommonDialog dlg = new CommonDialog(context);
                            View contentView = View.inflate(context, R.layout.suit_delete_comfirm_dialog, null);
                            ((TextView) contentView.findViewById(R.id.suit_delete_big_text)).setText(context.getString(R.string.cart_delete_confirm));
                            dlg.setContainerView(contentView);
                            dlg.setLeftButtonColor(context.getResources().getColor(R.color.color_ff680a));
                            dlg.setRightButtonColor(context.getResources().getColor(R.color.color_ff680a));
                            dlg.setLeftButton(context.getString(R.string.cart_delete_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dlg.dismiss();
                                }
                            });
                            dlg.setRightButton(context.getString(R.string.cart_delete_sure), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dlg.dismiss();
                                    // The top page's tpc field is set before the delete request in
                                    // both branches.
                                    if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                                        ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "shopcart_ware";
                                    }
                                    CartManager.getInstance(context).deleteWare("", suit.suitId, suit.suitCount, suit.checked, store.storeId);
                                    if (shopcartPage != null) {
                                        shopcartPage.showLoadingDialog();
                                    }
                                }
                            });
                            dlg.show();
                        } else {
                            if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                                ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "shopcart_ware";
                            }
                            CartManager.getInstance(context).deleteWare(respCartWare.sku, "", respCartWare.count, respCartWare.checked, store.storeId);
                            if (shopcartPage != null) {
                                shopcartPage.showLoadingDialog();
                            }
                        }
                    }

                    @Override
                    public void onLimitTipClick(boolean isStore) {
                        // 限购说明
                        new CartEvent(context).cartClick("限购说明");
                        // The store-level tip shows the group's batch limit detail; the ware-level
                        // tip shows the ware's own limit detail.
                        CartLimitNoticeDialog dialog = new CartLimitNoticeDialog(context);
                        if (isStore) {
                            dialog.setBatchLimitDetail(suit.proBatchLimitDetailVO);
                        } else {
                            dialog.setSingleLimitDetail(respCartWare.proSingleLimitDetailVO);
                        }
                        dialog.show();
                    }

                    @Override
                    public void onEditCountChanged() {
                        // Quantity edits made in edit mode are flagged here and reported through
                        // isEditChanged.
                        editChanged = true;
                    }
                };
                cartWareView.setShopcartPage(shopcartPage);
                cartWareView.setData(respCartWare, store.storeId, businessOfGroup != null ? businessOfGroup.businessType : -1, store.storeName, isInRange,
                        cartWareDividerTopLine, editMode, dashLineType,
                        wareListener);
                break;
            case 3:
                CartSettlementView settlementView;
                if (convertView != null && convertView instanceof CartSettlementView) {
                    view = settlementView = (CartSettlementView) convertView;
                } else {
                    view = settlementView = new CartSettlementView(context);
                }
                // The settlement row offers the same select-all toggle as the store header, plus
                // checkout for this store only.
                settlementView.setData(store, isInRange, editMode, new CartSettlementView.SettleListener() {
                    @Override
                    public void onSelectAll() {
                        if (!store.hasWareValid()) {
                            ToastUtil.showAlertToast(context, context.getString(R.string.cart_manage_no_ware_valid), 0);
                            return;
                        }
                        List<ReqStore> reqStores = buildStoreReqs(store, !store.isAllWareSelected());
                        CartManager.getInstance(context).sendUpdateCartReq(store.storeId,
                                businessOfGroup != null ? businessOfGroup.businessType : -1, reqStores);
                        if (shopcartPage != null) {
                            shopcartPage.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onSettle() {
                        new CartEvent(context).cartClick("去结算");
                        // Checkout checks in order: nothing selected shows a toast, a guest is
                        // sent to login, a special login must bind a phone, and only then is the
                        // address validated.
                        if (store.checkedSum == 0) {
                            // 未选择商品
                            ToastUtil.showAlertToast(context,
                                    context.getString(R.string.cart_manage_no_ware_selected), 0);
                            return;
                        }

                        if (!UserManager.getInstance().isLoggedIn()) {
                            DMLoginPage.actionToLogin();
                            return;
                        } else {
                            if (UserManager.getInstance().isSpecialLogin()) {
                                ViewUtils.showBindPhoneDialog(context, Main.getInstance().getGANavigator());
                                return;
                            }
                        }
                        // In-range stores settle to the current global address. Out-of-range
                        // stores use the address that fillAndSortStoreAddresses attached, which
                        // may be null.
                        AddrBean addr = isInRange ? Addr.getInstance().mAddr : store.addrBean;

                        // Statistics are wrapped so a tracking failure cannot stop the checkout.
                        try {
                            if (isInRange) {
                                // 是否为当前选中的门店
                                if (TextUtils.equals(store.storeId, StoreManager.getInstance().getStoreId())) {
                                    ThrdStatisticsAPI.onEvent(context, "cart_current_store_settle");
                                } else {
                                    ThrdStatisticsAPI.onEvent(context, "cart_distribution_uncurrent_store_settle");
                                }
                            } else {
                                if (store.addrBean != null) {
                                    ThrdStatisticsAPI.onEvent(context, "cart_about_store_settle");
                                } else {
                                    ThrdStatisticsAPI.onEvent(context, "cart_undistribution_current_store_settle");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        validateAddressAndSettle(getBusinessOfGroup(groupPosition), store, addr);
                    }
                });
                break;
            case 4:
                CartSuitActionView suitActionView;
                if (convertView != null && convertView instanceof CartSuitActionView) {
                    view = suitActionView = (CartSuitActionView) convertView;
                } else {
                    view = suitActionView = new CartSuitActionView(context, false);
                }
                // The divider under the suit action row is hidden when the settlement row comes
                // next.
                boolean showSuitDivider = getChildType(groupPosition, childPosition + 1) != 3;
                final RespCartWareGroup suitGroup = findWareGroupBefore(groupPosition, childPosition);
                suitActionView.setData(suitGroup, showSuitDivider, store.storeId,
                        businessOfGroup != null ? businessOfGroup.businessType : -1, editMode,
                        new CartSuitActionView.ActionListener() {
                            @Override
                            public void onEditCountChanged() {
                                editChanged = true;
                            }

                            @Override
                            public void onSelectChanged(boolean isChecked) {
                                if (editMode) {
                                    // The suit's skus are added to or removed from the store's
                                    // saved set, and the parent flags are recomputed when the
                                    // store's flag changed. The list is redrawn in every case.
                                    setSuitEditChecked(store.storeId, suitGroup, isChecked);
                                    if (store.isEditChecked != suitGroup.isEditChecked && store.isEditCheckedStateChanged()) {
                                        updateGroupEditStates();
                                        notifyDataSetChanged();
                                    }
                                    notifyDataSetChanged();
                                    return;
                                }
                                // A group with no valid ware ignores the toggle without a toast;
                                // otherwise the data decides the direction, as in the store
                                // toggle.
                                if (!suitGroup.hasWareValid()) {
                                    return;
                                }
                                CartManager.getInstance(context).sendUpdateCartReq(store.storeId,
                                        businessOfGroup != null ? businessOfGroup.businessType : -1,
                                        buildSuitReqs(store.storeId, suitGroup, !suitGroup.isAllWareSelected()));
                                if (shopcartPage != null) {
                                    shopcartPage.showLoadingDialog();
                                }
                            }
                        });
                break;
            case 5:
                CartRecommendContainerView cartRecommendContainerView;
                if (convertView != null && convertView instanceof CartRecommendContainerView) {
                    view = cartRecommendContainerView = (CartRecommendContainerView) convertView;
                } else {
                    view = cartRecommendContainerView = new CartRecommendContainerView(context);
                }
                List<CartRecommendItem> items = new ArrayList<>();
                // Row n shows items 2n and 2n + 1 when they exist. Example: with 5 items, row 2
                // shows only item 4, and 4 is passed as the start index.
                int size = recommendItems.size();
                int left = 2 * childPosition;
                if (left < size) {
                    items.add(recommendItems.get(left));
                }
                int right = left + 1;
                if (right < size) {
                    items.add(recommendItems.get(right));
                }
                cartRecommendContainerView.setData(items, left);
                break;
        }
        return view;
    }

    /**
     * Turns the group position into a packed position and then into a flat list position, and
     * places that row at the top with no offset.
     */
    private void scrollToGroup(int groupPosition) {
        long pos = ExpandableListView.getPackedPositionForGroup(groupPosition);
        int flatPos = expandableListView.getFlatListPosition(pos);
        expandableListView.setSelectionFromTop(flatPos, 0);
    }

    /**
     * Attaches the address saved for each store under the logged-in user, so it needs a logged-in
     * user, which the caller checks. Collections.sort is stable, so stores with an address move
     * ahead and each side keeps its order. Example: [A none, B addr, C none, D addr] becomes [B,
     * D, A, C].
     */
    private void fillAndSortStoreAddresses(List<RespCartStore> storeGroup) {
        if (storeGroup != null) {
            for (int i = 0; i < storeGroup.size(); i++) {
                RespCartStore store = storeGroup.get(i);
                AddrBean addr = AddrStoreUtil.getAddress(UserManager.getInstance().getUserInfo().loginId, store.storeId);
                store.addrBean = addr;
            }
            // 有收货地址的门店放前面
            Collections.sort(storeGroup, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareStores((RespCartStore) o1, (RespCartStore) o2);
                }

                public int compareStores(RespCartStore s1, RespCartStore s2) {
                    if (s1.addrBean != null && s2.addrBean == null) {
                        return -1;
                    }
                    if (s1.addrBean == null && s2.addrBean != null) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * The local allChecked shadows the field, so the field is not updated here. The result starts
     * true, so a cart with no stores reports true.
     */
    private void syncEditStates() {
        boolean allChecked = true;
        if (rangeGroups != null) {
            for (int i = 0; i < rangeGroups.size(); i++) {
                if (rangeGroups.get(i).businessGroup == null) {
                    continue;
                }
                for (int j = 0; j < rangeGroups.get(i).businessGroup.size(); j++) {
                    List<RespCartStore> storeGroup = rangeGroups.get(i).businessGroup.get(j).storeGroup;
                    for (int k = 0; k < storeGroup.size(); k++) {
                        RespCartStore store = storeGroup.get(k);
                        Set<String> skus = storeEditStates.get(store.storeId);
                        // A store never touched in edit mode has no saved set, and null is passed
                        // on as is.
                        store.syncPreWareEditState(skus);
                        if (!store.isEditChecked) {
                            allChecked = false;
                        }
                    }
                }
            }
        }
        if (listener != null) {
            listener.onAllCheckChanged(allChecked);
        }
    }

    /**
     * Walks back from the row above to the nearest type 0 row and returns it as a ware group, or
     * null when none exists before the position.
     */
    private RespCartWareGroup findWareGroupBefore(int groupPosition, int startChildPos) {
        int childIndex = startChildPos - 1;
        while (childIndex >= 0) {
            int childType = getChildType(groupPosition, childIndex);
            if (childType == 0) {
                return (RespCartWareGroup) getChild(groupPosition, childIndex);
            }
            childIndex--;
        }
        return null;
    }

    /**
     * Replaces the store's saved set: checking fills it with every sku the store's recursive
     * update touched, and unchecking leaves it empty but still mapped.
     */
    private void setStoreEditChecked(RespCartStore store, boolean isChecked) {
        Set<String> skus = storeEditStates.get(store.storeId);
        if (skus != null) {
            skus.clear();
        } else {
            skus = new HashSet<>();
            storeEditStates.put(store.storeId, skus);
        }
        Set<String> touchedSkus = store.setEditCheckStateRecursively(isChecked);
        if (isChecked) {
            skus.addAll(touchedSkus);
        } else {
            skus.clear();
        }
    }

    /**
     * Adds or removes only this group's skus, so other groups in the same store keep their saved
     * checks.
     */
    private void setSuitEditChecked(String storeId, RespCartWareGroup suit, boolean isChecked) {
        Set<String> skus = storeEditStates.get(storeId);
        if (skus == null) {
            skus = new HashSet<>();
            storeEditStates.put(storeId, skus);
        }
        Set<String> touchedSkus = suit.setEditCheckStateRecursively(isChecked);
        if (isChecked) {
            skus.addAll(touchedSkus);
        } else {
            skus.removeAll(touchedSkus);
        }
    }

    /**
     * Runs updateAllEditChecked once for every business whose edit flag changed, so it can run
     * several times in one call; each run gives the same result.
     */
    private void updateGroupEditStates() {
        if (rangeGroups == null) {
            return;
        }
        for (RespCartRangeGroup group : rangeGroups) {
            List<RespCartBusiness> businessGroup = group.businessGroup;
            for (RespCartBusiness business : businessGroup) {
                if (business.isEditCheckedStateChanged()) {
                    updateAllEditChecked();
                }
            }
        }
    }

    /**
     * isEditCheckedStateChanged is called on every range group for its recomputing side effect and
     * its result is ignored. The listener hears only real changes of allChecked.
     */
    private void updateAllEditChecked() {
        if (rangeGroups == null) {
            return;
        }
        boolean isChecked = true;
        for (RespCartRangeGroup group : rangeGroups) {
            group.isEditCheckedStateChanged();
            if (!group.isEditChecked) {
                isChecked = false;
                // 继续遍历，保证更新store状态
            }
        }
        if (allChecked != isChecked) {
            allChecked = isChecked;
            if (listener != null) {
                listener.onAllCheckChanged(allChecked);
            }
        }
    }

    /**
     * Walks back from the row above to the nearest business header. A store row always sits below
     * its own business header with only sibling store rows between, so it gets its owner; for
     * other rows the result is the previous business or null.
     */
    public RespCartBusiness getBusinessOfGroup(int groupPosition) {
        int pos = groupPosition - 1;
        while (pos >= 0) {
            int groupType = getGroupType(pos);
            if (groupType == 2 || groupType == 3) {
                return (RespCartBusiness) getGroup(pos);
            }
            pos--;
        }
        return null;
    }


    /**
     * Without an address id, checkout goes straight to the trade page and the address may be null.
     * Otherwise the address is validated for the business type first.
     */
    private void validateAddressAndSettle(RespCartBusiness business, final RespCartStore store, final AddrBean address) {
        if (address == null || TextUtils.isEmpty(address.addressId)) {
            gotoTrade(store, address);
            return;
        }
        ValidateAddressParams params = new ValidateAddressParams(address.addressId, "" + business.businessType);
        RequestManager.getInstance().post(
                ApiConfig.AddressValidateUrls.validateAddressUrl,
                params.toJsonString(),
                RespAddressDetail.class,
                new RequestListener() {
                    @Override
                    public void onLoading() {
                        if (shopcartPage != null) {
                            shopcartPage.showLoadingDialog();
                        }
                    }

                    // Dismisses the loading dialog shown by onLoading. An address flagged
                    // needUpdate opens the address editor instead of checkout; a response without
                    // an address ends the flow here.
                    public void handleAddressDetail(RespAddressDetail ra) {
                        if (shopcartPage != null) {
                            shopcartPage.dismissLoadingDialog();
                        }
                        RespAddress respAddress = ra.address;
                        if (respAddress != null) {
                            if (respAddress.needUpdate) {
                                DMCreateAddressPage.actionToEdit(respAddress.addressId);
                            } else {
                                gotoTrade(store, address);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleAddressDetail((RespAddressDetail) data);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (shopcartPage != null) {
                            shopcartPage.dismissLoadingDialog();
                            shopcartPage.showAlertToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * Stops with a log entry when the store has no trade URL. Otherwise it sends a purchase event,
     * adds the address as JSON under addressStr to the URL parameters, and pushes a navigation
     * flow first when the store requires it.
     */
    private void gotoTrade(RespCartStore store, AddrBean address) {
        if (TextUtils.isEmpty(store.tradeUrl)) {
            DMLog.e("tradeUrl is empty!!!!!");
            return;
        }
        new PurchaseEvent(context, shopcartPage, store.storeId, store.venderId, "account", "").send();
        Map<String, Object> params = new HashMap<>();
        if (address != null) {
            Gson gson = new Gson();
            params.put("addressStr", gson.toJson(address));
        }
        if (store.tradeUrlNeedPushFlow) {
            Main.getInstance().getGANavigator().pushFlow();
        }
        Main.getInstance().getGANavigator().forward(WebViewHelper.appendParams(store.tradeUrl, params));
    }

    /**
     * Builds one ReqStore that sets every valid suit (by suitId and suitCount) and every valid
     * plain ware (by sku and count) to checked 1 or unchecked 0. Invalid entries are left out, so
     * the request does not change them.
     */
    public static List<ReqStore> buildStoreReqs(RespCartStore store, boolean isChecked) {
        List<ReqStore> stores = new ArrayList<ReqStore>();
        ReqStore theStore = new ReqStore();
        List<ReqWare> wares = new ArrayList<ReqWare>();
        List<RespCartWareGroup> wareGroups = store.wareGroup;
        for (int i = 0; i < wareGroups.size(); i++) {
            RespCartWareGroup group = wareGroups.get(i);
            if (group.isSuit) {
                if (group.isValidSuit()) {
                    wares.add(new ReqWare("", wareGroups.get(i).suitId, wareGroups.get(i).suitCount, isChecked ? 1 : 0));
                }
            } else {
                List<RespCartWare> skus = group.wares;
                for (int j = 0; j < skus.size(); j++) {
                    RespCartWare sku = skus.get(j);
                    // 有效普通商品才做更新
                    if (sku.isValidCommonWare()) {
                        wares.add(new ReqWare(sku.sku, "", sku.count, isChecked ? 1 : 0));
                    }
                }
            }
        }
        theStore.erpStoreId = store.storeId;
        theStore.wares = wares;
        stores.add(theStore);
        return stores;
    }

    /**
     * Same request shape as buildStoreReqs but for one ware group. The suit branch adds the suit
     * without an isValidSuit check; its caller screens the group with hasWareValid first.
     */
    public List<ReqStore> buildSuitReqs(String storeId, RespCartWareGroup group, boolean isChecked) {
        List<ReqStore> stores = new ArrayList<ReqStore>();
        ReqStore theStore = new ReqStore();
        List<ReqWare> wares = new ArrayList<ReqWare>();
        if (group.isSuit) {
            wares.add(new ReqWare("", group.suitId, group.suitCount, isChecked ? 1 : 0));
        } else {
            List<RespCartWare> skus = group.wares;
            for (int j = 0; j < skus.size(); j++) {
                RespCartWare sku = skus.get(j);
                if (sku.isValidCommonWare()) {
                    wares.add(new ReqWare(sku.sku, "", sku.count, isChecked ? 1 : 0));
                }
            }
        }
        theStore.erpStoreId = storeId;
        theStore.wares = wares;
        stores.add(theStore);
        return stores;
    }

    /**
     * Takes effect at the next bind of the address row, which then clears it.
     */
    public void setAddressHighlight(boolean highlight) {
        addressHighlight = highlight;
    }

    private boolean isAdInfoValid() {
        if (adInfo == null || TextUtils.isEmpty(adInfo.title)
                || TextUtils.isEmpty(adInfo.imgUrl)
                || TextUtils.isEmpty(adInfo.url)
                || recommendItems == null || recommendItems.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * onAllCheckChanged is called by setEditMode, syncEditStates and updateAllEditChecked;
     * onAddressClick is called when the address row is tapped.
     */
    static public interface ShopCartListener {
        void onAllCheckChanged(boolean allChecked);

        void onAddressClick();
    }
}
