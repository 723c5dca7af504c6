/*
 * Flattens a cart response into the ordered row list the cart list shows. It walks range groups,
 * then businesses, then stores, then ware groups, and finally links each row to its neighbours.
 * The price maps are static, so each processRespCart call rotates them: the previous current map
 * becomes oldPriceMap and a fresh map is filled, letting callers compare prices across refreshes.
 * Each ware group's rows are built in a scratch list so its dash frame can be settled before they
 * join the result.
 */
package com.priberix.trade.dto.cart.processor;

import com.priberix.trade.dto.cart.model.BaseCartModel;
import com.priberix.trade.dto.cart.model.CartCommonWareModel;
import com.priberix.trade.dto.cart.model.CartCrossStoreCopyModel;
import com.priberix.trade.dto.cart.model.CartFullGiftModel;
import com.priberix.trade.dto.cart.model.CartPromotionCopyModel;
import com.priberix.trade.dto.cart.model.CartRaisePriceWareModel;
import com.priberix.trade.dto.cart.model.CartSettlementModel;
import com.priberix.trade.dto.cart.model.CartSingleGiftModel;
import com.priberix.trade.dto.cart.model.CartStoreExchangeModel;
import com.priberix.trade.dto.cart.model.CartStoreModel;
import com.priberix.trade.dto.cart.model.CartSuitWareActionModel;
import com.priberix.trade.dto.cart.model.DashLineType;
import com.priberix.trade.dto.cart.model.ICartModelForItemView;
import com.wm.priberix.business.dto.cart.RespCart;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartPromotion;
import com.wm.priberix.business.dto.cart.RespCartPromotionDisplayInfo;
import com.wm.priberix.business.dto.cart.RespCartRangeGroup;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把购物车接口的答复拆成列表的一行行：每个业务依次是跨店促销、各门店（门店行，各商品组：促销文案、商品、单品赠品、
 * 套装操作行、满赠赠品、加价购商品；门店整单换购），最后是该业务的结算栏；各行连成前后链表。
 * 同时记下每个门店所在业务的应付金额（键：门店id + "priberix" + 业务类型），上一次的留在 oldPriceMap。
 */
public class RespCartProcessor {
    /**
     * Prices recorded by the previous processRespCart call. Each call replaces this map whole; it
     * is never merged.
     */
    public static Map<String, Long> oldPriceMap = new HashMap<>();
    /**
     * Each business's settleDiscountPrice, stored under a key for each of its stores. Store 12 in
     * business type 3, for example, gives the key "12priberix3".
     */
    public static Map<String, Long> currentPriceMap = new HashMap<>();

    public static ArrayList<ICartModelForItemView> processRespCart(RespCart respCart) {
        ArrayList<ICartModelForItemView> models = new ArrayList<>();
        // The rotation happens before the null check, so even a null response moves the last
        // prices into oldPriceMap and leaves currentPriceMap empty.
        oldPriceMap = currentPriceMap;
        currentPriceMap = new HashMap<>();
        // A null response or range list yields an empty list, never null.
        if (respCart == null || respCart.rangeGroup == null) {
            return models;
        }
        for (RespCartRangeGroup rangeGroup : respCart.rangeGroup) {
            if (rangeGroup == null || rangeGroup.businessGroup == null) {
                continue;
            }
            for (RespCartBusiness business : rangeGroup.businessGroup) {
                // A business without stores produces no rows at all, not even its cross-store copy
                // or settlement row.
                if (business.storeGroup == null || business.storeGroup.isEmpty()) {
                    continue;
                }
                processBusiness(business, models);
            }
        }
        // Linking runs once over the whole list, so the last row of one business points to the
        // first row of the next.
        link(models);
        return models;
    }

    private static void processBusiness(RespCartBusiness business, List<ICartModelForItemView> models) {
        if (business.promotionGroup != null && business.promotionGroup.promotionList != null
                && !business.promotionGroup.promotionList.isEmpty()) {
            models.add(new CartCrossStoreCopyModel(business));
        }
        for (RespCartStore store : business.storeGroup) {
            // Every store of the business gets the same business-level price. Because the key
            // joins storeId and businessType, the same store under two businesses keeps two
            // entries.
            currentPriceMap.put(store.storeId + "priberix" + business.businessType, business.settleDiscountPrice);
            CartStoreModel storeModel = new CartStoreModel(business, store);
            models.add(storeModel);
            if (store.wareGroup != null) {
                for (RespCartWareGroup group : store.wareGroup) {
                    processWareGroup(business, store, storeModel, group, models);
                }
            }
            // 门店整单换购：活动文案，其后是换购商品
            if (store.tradeWares != null && !store.tradeWares.isEmpty()) {
                // When the info is non-null, the promotion is non-null too, so the subtype read
                // below has a promotion to read from. Without display info, only the exchange rows
                // appear.
                RespCartPromotionDisplayInfo info = displayInfo(store.promotion);
                if (info != null) {
                    models.add(new CartPromotionCopyModel(info, DashLineType.NONE, true, false, store.promotion.promotionSubType));
                }
                for (int i = 0; i < store.tradeWares.size(); i++) {
                    // Only the final trade ware is marked as last. Three wares, for example, give
                    // false, false, true.
                    models.add(new CartStoreExchangeModel(business, store, store.tradeWares.get(i), i == store.tradeWares.size() - 1));
                }
            }
        }
        models.add(new CartSettlementModel(business));
    }

    /**
     * A group with a real promotion sits in a dashed frame: its copy row opens it (UP) and its
     * last row closes it (ALL).
     */
    private static void processWareGroup(RespCartBusiness business, RespCartStore store, CartStoreModel storeModel,
                                         RespCartWareGroup group, List<ICartModelForItemView> models) {
        RespCartPromotionDisplayInfo info = displayInfo(group.promotion);
        // Only a real promotion opens a frame. Display info that is not a real promotion adds no
        // copy row at all.
        boolean dashed = info != null && info.isRealPromotion();
        boolean hasTradeWares = group.tradeWares != null && !group.tradeWares.isEmpty();
        if (dashed) {
            models.add(new CartPromotionCopyModel(info, DashLineType.UP, false, hasTradeWares, group.promotion.promotionSubType));
        }
        List<BaseCartModel> rows = new ArrayList<>();
        // A suit group gets one action row, created before the loop so each ware row can join it
        // as soon as it is built.
        CartSuitWareActionModel suitAction = group.isSuit ? new CartSuitWareActionModel(business, store, group) : null;
        // A null wares list counts as empty, and the group can still yield full-gift and exchange
        // rows.
        List<RespCartWare> wares = group.wares == null ? new ArrayList<RespCartWare>() : group.wares;
        for (int i = 0; i < wares.size(); i++) {
            RespCartWare ware = wares.get(i);
            CartCommonWareModel wareModel = new CartCommonWareModel(business, store, ware, group.isSuit ? 2 : 0);
            wareModel.respCartWareGroup = group;
            // The last flag is per group. With two wares, for example, only index 1 is marked.
            wareModel.setLastItem(i == wares.size() - 1);
            wareModel.setDashLineType(dashed ? DashLineType.UP : DashLineType.NONE);
            // Every ware row, suit or not, is registered with its store row; CartStoreModel's
            // edit-mode cascade relies on this.
            storeModel.addWareModel(wareModel);
            if (suitAction != null) {
                suitAction.addWareModel(wareModel);
            }
            rows.add(wareModel);
            if (ware.giftWares != null && !ware.giftWares.isEmpty()) {
                rows.add(new CartSingleGiftModel(business, store, ware, dashed ? DashLineType.UP : DashLineType.NONE));
            }
        }
        if (suitAction != null) {
            rows.add(suitAction);
        }
        if (group.giftWares != null) {
            for (RespCartWare gift : group.giftWares) {
                rows.add(new CartFullGiftModel(business, store, gift));
            }
        }
        if (hasTradeWares) {
            for (RespCartWare tradeWare : group.tradeWares) {
                rows.add(new CartRaisePriceWareModel(business, store, tradeWare));
            }
        }
        // the frame closes on the group's last ware (or its gift) row
        if (dashed) {
            // Scans backwards past exchange, full-gift and suit action rows, and stops at the
            // first ware or single-gift row. For rows [ware A, gift of A, suit action, full gift],
            // the frame closes on the gift of A.
            for (int i = rows.size() - 1; i >= 0; i--) {
                BaseCartModel row = rows.get(i);
                if (row instanceof CartCommonWareModel) {
                    ((CartCommonWareModel) row).setDashLineType(DashLineType.ALL);
                    break;
                }
                if (row instanceof CartSingleGiftModel) {
                    RespCartWare ware = row.getRespCartWare();
                    // The gift row's dash type is final, so the row is replaced with a new one
                    // carrying ALL rather than changed in place.
                    rows.set(i, new CartSingleGiftModel(business, store, ware, DashLineType.ALL));
                    break;
                }
            }
        }
        models.addAll(rows);
    }

    private static RespCartPromotionDisplayInfo displayInfo(RespCartPromotion promotion) {
        return promotion == null ? null : promotion.displayInfo;
    }

    /**
     * Sets the previous and next neighbour of each BaseCartModel, with null before the first row
     * and after the last. Rows of other ICartModelForItemView types are left unlinked, though they
     * still serve as neighbours of others.
     */
    private static void link(List<ICartModelForItemView> models) {
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i) instanceof BaseCartModel) {
                BaseCartModel model = (BaseCartModel) models.get(i);
                model.setPrevCartModel(i > 0 ? models.get(i - 1) : null);
                model.setNextCartModel(i + 1 < models.size() ? models.get(i + 1) : null);
            }
        }
    }
}
