/*
 * Process-wide singleton that collects the edits made in cart edit mode. It keeps the checked
 * rows, for batch delete and collect, and the rows whose count was edited, both keyed by their row
 * model. A later put for the same model replaces the earlier editor. done turns changed counts
 * into one update request through CartManager; the two getters turn checked rows into per-store
 * request lists.
 */
package com.priberix.trade.business;

import com.priberix.trade.dto.cart.model.CartCommonWareModel;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.ReqWare;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.collect.ReqCollect;
import com.wm.priberix.business.dto.collect.ReqSku;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车编辑模式：收集勾选的商品（删除、收藏用）和改过的数量（退出编辑时提交）。切换模式时清空。
 */
public class CartEditorManager {
    /**
     * Created lazily; getInstance is synchronized but the maps themselves are not.
     */
    private static CartEditorManager sInstance;

    // 编辑模式下勾选的商品行
    private final Map<CartCommonWareModel, CommonWareEditor> mCollectEditors = new LinkedHashMap<>();
    // 编辑模式下改了数量的商品行
    private final Map<CartCommonWareModel, CommonWareEditor> mCountEditors = new LinkedHashMap<>();

    public static synchronized CartEditorManager getInstance() {
        if (sInstance == null) {
            sInstance = new CartEditorManager();
        }
        return sInstance;
    }

    /**
     * Re-putting a model replaces its editor but keeps its first-insertion position in the
     * LinkedHashMap.
     */
    public void putCollect(CartCommonWareModel model, CommonWareEditor editor) {
        mCollectEditors.put(model, editor);
    }

    public void removeCollect(CartCommonWareModel model) {
        mCollectEditors.remove(model);
    }

    /**
     * Every count edit can be registered here; done later keeps only those that differ from the
     * cart.
     */
    public void putEditor(CartCommonWareModel model, CommonWareEditor editor) {
        mCountEditors.put(model, editor);
    }

    public void clear() {
        mCollectEditors.clear();
        mCountEditors.clear();
    }

    /**
     * Sends the counts changed in edit mode as one cart update. True when it sent one (its answer
     * refreshes the cart), false when no count changed.
     */
    public boolean done() {
        // Editors whose count matches the cart's count are dropped here, so a row edited and then
        // set back sends nothing.
        List<CommonWareEditor> changed = new ArrayList<>();
        for (CommonWareEditor editor : mCountEditors.values()) {
            if (editor.isCountChanged()) {
                changed.add(editor);
            }
        }
        if (changed.isEmpty()) {
            return false;
        }
        // Every changed store goes into a single request.
        CartManager.getInstance().sendUpdateCartReq(null, -1, toReqStores(changed));
        return true;
    }

    /**
     * The checked wares grouped by store, for the batch delete; empty when nothing is checked.
     */
    public List<ReqStore> getDeleteAllCheckedReqStoreParam() {
        // Copied into a list because toReqStores takes a List; it follows check order.
        return toReqStores(new ArrayList<>(mCollectEditors.values()));
    }

    /**
     * The checked common and suit wares grouped by store, for the batch collect; empty when none.
     */
    public List<ReqCollect> getReqCollectParam() {
        Map<String, ReqCollect> collects = new LinkedHashMap<>();
        for (CommonWareEditor editor : mCollectEditors.values()) {
            RespCartWare ware = editor.getModel().getRespCartWare();
            // Only common and suit promotion types can be collected, so the result can be empty
            // even when rows are checked.
            if (ware.promotionSkuType != RespCartWare.TYPE_COMMON && ware.promotionSkuType != RespCartWare.TYPE_SUIT) {
                continue;
            }
            String storeId = editor.getModel().getRespCartStore().storeId;
            // Rows are grouped by store id in first-seen order. For example, checked A (store 1),
            // B (store 2) and C (store 1) give [store 1: A, C; store 2: B].
            ReqCollect collect = collects.get(storeId);
            if (collect == null) {
                collect = new ReqCollect();
                collect.erpStoreId = storeId;
                collect.skus = new ArrayList<>();
                collects.put(storeId, collect);
            }
            ReqSku sku = new ReqSku();
            sku.sku = ware.sku;
            sku.wareName = ware.name;
            collect.skus.add(sku);
        }
        return new ArrayList<>(collects.values());
    }

    /**
     * One ReqStore per store in first-seen order; the wares of one suit go once, by suitId.
     */
    private static List<ReqStore> toReqStores(List<CommonWareEditor> editors) {
        Map<String, ReqStore> stores = new LinkedHashMap<>();
        Set<String> suits = new HashSet<>();
        for (CommonWareEditor editor : editors) {
            String storeId = editor.getModel().getRespCartStore().storeId;
            // Every row of a suit stands for the whole suit, so only the first row per
            // "storeId/suitId" key is sent. For example, two rows of suit 7 in store 5 add "5/7"
            // once, and the second add returns false.
            if (editor.isSuit() && !suits.add(storeId + "/" + editor.getModel().respCartWareGroup.suitId)) {
                continue;
            }
            ReqStore store = stores.get(storeId);
            if (store == null) {
                store = new ReqStore();
                store.erpStoreId = storeId;
                store.wares = new ArrayList<ReqWare>();
                stores.put(storeId, store);
            }
            store.wares.add(editor.toReqWare());
        }
        return new ArrayList<>(stores.values());
    }
}
