/*
 * Flattens one cart store into a ListView sequence of rows. The sequence is a store header, then
 * an optional store promotion row with its trade-in wares. Then, for each ware group, it has a
 * title, gift wares, trade-in wares, ordinary wares and a closing footer. getCount, getItem and
 * getItemViewType each walk this layout from the start on every call, so any change to the order
 * must be made in all three. getView picks a row view by type, and ware and footer rows reach
 * their owning group through findWareGroup.
 */
package com.wm.priberix.pages.shopcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wm.priberix.business.dto.cart.RespCartPromotionDisplayInfo;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.wm.priberix.views.cart.CartCommonWareView;
import com.wm.priberix.views.cart.CartCommonWareView.DashLineType;
import com.wm.priberix.views.cart.CartCommonWareView.DividerType;
import com.wm.priberix.views.cart.CartLightStoreAdView;
import com.wm.priberix.views.cart.CartPromotionGiftWareView;
import com.wm.priberix.views.cart.CartPromotionView2;
import com.wm.priberix.views.cart.CartSuitActionView;
import com.wm.priberix.views.cart.LightCartSelectAllView;

import java.util.List;

public class CartStoreAdapter extends BaseAdapter {

    private Context context;
    private RespCartStore store;

    public CartStoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Any non-null store is set to businessType 1 before the rows are rebuilt, and that value is
     * passed on to the ware and footer views.
     */
    public void setStore(RespCartStore store) {
        this.store = store;

        if (this.store != null) {
            this.store.businessType = 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        // With no ware group list there are no rows at all, not even the header, which matches
        // getItem returning null and getItemViewType returning -1.
        if (store != null && store.wareGroup != null) {
            count++;
            if (store.promotion != null) {
                count++;

                if (store.promotion.tradeGoods != null && store.promotion.tradeGoods.selectedTradeSkus != null
                        && !store.promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                    count += store.promotion.tradeGoods.selectedTradeSkus.size();
                }
            }

            if (store.wareGroup != null) {
                for (RespCartWareGroup wareGroup : store.wareGroup) {
                    count++;
                    // giftWares and wares are read without null checks, so each group must carry
                    // both lists, even if they are empty.
                    count += wareGroup.giftWares.size();

                    if (wareGroup.promotion != null && wareGroup.promotion.tradeGoods != null && wareGroup.promotion.tradeGoods.selectedTradeSkus != null
                            && !wareGroup.promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                        count += wareGroup.promotion.tradeGoods.selectedTradeSkus.size();
                    }

                    count += wareGroup.wares.size();
                    // This is the group's closing footer row.
                    count++;
                }
            }
        }

        // Example: a store promotion with 2 trade-in wares, plus one group holding 1 gift and 3
        // wares, gives 1 + 1 + 2 + (1 + 1 + 3 + 1) = 10 rows.
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (store == null || store.wareGroup == null) {
            return null;
        }

        // 推广信息
        if (position == 0) {
            // Position 0 maps to the whole store, and getView feeds its expenseDescInfo to the
            // header view.
            return store;
        }

        // index is the position of the next row not yet matched, and it advances as each section
        // is passed.
        int index = 1;
        // 促销活动头
        if (store.promotion != null) {
            if (position == 1) {
                return store.promotion.displayInfo;
            }
            index++;
            // 换购商品
            if (store.promotion.tradeGoods != null && store.promotion.tradeGoods.selectedTradeSkus != null
                    && !store.promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                List<RespCartWare> respCartWares = store.promotion.tradeGoods.selectedTradeSkus;
                for (int i = 0; i < respCartWares.size(); i++) {
                    if (index == position) {
                        return respCartWares.get(i);
                    }
                    index++;
                }
            }
        }

        List<RespCartWareGroup> wareGroups = store.wareGroup;
        for (int i = 0; i < wareGroups.size(); i++) {
            // 促销商品列表头
            if (index == position) {
                // Group title rows return the group itself, which findWareGroup relies on when
                // casting.
                return wareGroups.get(i);
            }
            index++;

            // 满赠的赠品列表
            List<RespCartWare> gifts = wareGroups.get(i).giftWares;
            for (int j = 0; j < gifts.size(); j++) {
                if (index == position) {
                    return gifts.get(j);
                }
                index++;
            }

            // 换购商品
            if (wareGroups.get(i).promotion != null && wareGroups.get(i).promotion.tradeGoods != null && wareGroups.get(i).promotion.tradeGoods.selectedTradeSkus != null
                    && !wareGroups.get(i).promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                List<RespCartWare> selectedTradeSkus = wareGroups.get(i).promotion.tradeGoods.selectedTradeSkus;
                for (int j = 0; j < selectedTradeSkus.size(); j++) {
                    if (index == position) {
                        return selectedTradeSkus.get(j);
                    }
                    index++;
                }
            }

            // 普通商品列表
            List<RespCartWare> items = wareGroups.get(i).wares;
            for (int j = 0; j < items.size(); j++) {
                if (index == position) {
                    return items.get(j);
                }
                index++;
            }

            // 搭售列表尾
            if (index == position) {
                // The footer also returns the store, so getView uses findWareGroup rather than
                // this value to reach the footer's group.
                return store;
            }
            index++;
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift whenever rows are added or removed above.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // Asking for the type first also sets localPromotionType on trade-in wares before the gift
        // view reads them.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                if (convertView != null && convertView instanceof LightCartSelectAllView) {
                    view = convertView;
                } else {
                    view = new CartLightStoreAdView(context);
                }
                ((CartLightStoreAdView) view).setData(store.expenseDescInfo);
                break;

            // 促销活动: 赠送和限时购
            case 1:
                if (convertView != null && convertView instanceof CartPromotionView2) {
                    view = convertView;
                } else {
                    view = new CartPromotionView2(context);
                }
                // Type 1 serves both the store promotion row, which yields a display-info object,
                // and group titles, which yield the group; the instanceof checks choose the
                // matching setData overload.
                Object obj = getItem(position);

                if (obj instanceof RespCartWareGroup) {
                    ((CartPromotionView2) view).setData((RespCartWareGroup) obj, false);
                } else if (obj instanceof RespCartPromotionDisplayInfo) {
                    ((CartPromotionView2) view).setData((RespCartPromotionDisplayInfo) obj, false, true);
                }
                break;

            // 普通商品
            case 2:
                if (convertView != null && convertView instanceof CartCommonWareView) {
                    view = convertView;
                } else {
                    view = new CartCommonWareView(context, true);
                }
                final RespCartWare ware = (RespCartWare) getItem(position);
                RespCartWareGroup group = findWareGroup(position);
                // The divider and dash line depend on the next row's type. Past the last row this
                // is -1, which gives no divider and, in a real promotion group, an UP dash line.
                int curEndType = getItemViewType(position + 1);

                DividerType topDividerType;
                // Example: a group's last ware followed by the next group's title gets WIDE, and a
                // ware followed by another ware in a non-promotion group gets NARROW.
                if (curEndType == 1) {
                    topDividerType = DividerType.WIDE;
                } else if (!group.isRealPromotion() && curEndType == 2) {
                    topDividerType = DividerType.NARROW;
                } else if (curEndType == 3 && !group.isSuit){
                    topDividerType = DividerType.WIDE;
                } else {
                    topDividerType = DividerType.NONE;
                }

                DashLineType dashLineType;
                // Wares in a real promotion group get a dash line that runs on to the next ware
                // (ALL) or stops at this one (UP).
                if (group.isRealPromotion()) {
                    if (curEndType == 2) {
                        dashLineType = DashLineType.ALL;
                    } else {
                        dashLineType = DashLineType.UP;
                    }
                } else {
                    dashLineType = DashLineType.NONE;
                }
                ((CartCommonWareView) view).setData(ware, store.storeId, store.businessType, store.storeName, true, topDividerType, false, dashLineType, null);
                break;

            // 搭售列表尾
            case 3:
                if (convertView != null && convertView instanceof CartSuitActionView) {
                    view = convertView;
                } else {
                    view = new CartSuitActionView(context, true);
                }
                RespCartWareGroup suitGroup = findWareGroup(position);
                ((CartSuitActionView) view).setData(suitGroup, position != getCount() - 1, store.storeId, store.businessType, false, null);
                break;

            // 赠品
            case 4:
                if (convertView != null && convertView instanceof CartPromotionGiftWareView) {
                    view = convertView;
                } else {
                    view = new CartPromotionGiftWareView(context, true);
                }
                final RespCartWare ware1 = (RespCartWare) getItem(position);

                CartPromotionGiftWareView.WareDeleteListener deleteListener = null;
                // Only wares with promotionSkuType 3 get a delete action; the others pass a null
                // listener.
                if (ware1.promotionSkuType == 3) {
                    deleteListener = new CartPromotionGiftWareView.WareDeleteListener() {
                        @Override
                        public void onDeleteClick() {
                            // Deletion uses the ware's own store, business type, suit and
                            // promotion fields, not the adapter's store.
                            CartManager.getInstance(context).deleteWare(ware1.sku, ware1.suitId, ware1.count,
                                    ware1.checked, ware1.storeId, ware1.businessType, ware1.promotionSkuType, ware1.proId);
                        }
                    };
                }
                ((CartPromotionGiftWareView) view).setData(ware1, store.storeId, store.storeName, true, false,
                        deleteListener);

                break;
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Types 0 to 4 are the header, a promotion or group title, a ware, a footer, and a gift or
        // trade-in ware. -1 marks missing data or a position past the end.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        if (store == null || store.wareGroup == null) {
            return -1;
        }
        if (position == 0) {
            return 0;
        }

        int index = 1;
        if (store.promotion != null) {
            // 赠送，限时购
            if (position == 1) {
                return 1;
            }
            index++;

            // 换购商品
            if (store.promotion.tradeGoods != null && store.promotion.tradeGoods.selectedTradeSkus != null
                    && !store.promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                List<RespCartWare> respCartWares = store.promotion.tradeGoods.selectedTradeSkus;
                for (int i = 0; i < respCartWares.size(); i++) {
                    if (index == position) {
                        // Side effect: each time the type is asked, store-level trade-in wares are
                        // tagged with localPromotionType 1, and group-level ones further down with
                        // 2.
                        respCartWares.get(i).localPromotionType = 1;
                        return 4;
                    }
                    index++;
                }
            }
        }

        List<RespCartWareGroup> wareGroups = store.wareGroup;
        for (int i = 0; i < wareGroups.size(); i++) {
            // 分组标题
            if (index == position) {
                return 1;
            }
            index++;

            // 满赠的赠品列表
            List<RespCartWare> giftWares = wareGroups.get(i).giftWares;
            for (int j = 0; j < giftWares.size(); j++) {
                if (index == position) {
                    return 4;
                }
                index++;
            }

            // 换购商品
            if (wareGroups.get(i).promotion != null && wareGroups.get(i).promotion.tradeGoods != null && wareGroups.get(i).promotion.tradeGoods.selectedTradeSkus != null
                    && !wareGroups.get(i).promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                List<RespCartWare> selectedTradeSkus = wareGroups.get(i).promotion.tradeGoods.selectedTradeSkus;
                for (int j = 0; j < selectedTradeSkus.size(); j++) {
                    if (index == position) {
                        selectedTradeSkus.get(j).localPromotionType = 2;
                        return 4;
                    }
                    index++;
                }
            }

            // 商品列表
            List<RespCartWare> items = wareGroups.get(i).wares;
            for (int j = 0; j < items.size(); j++) {
                if (index == position) {
                    return 2;
                }
                index++;
            }

            // 搭售列表尾
            if (index == position) {
                return 3;
            }
            index++;
        }
        return -1;
    }

    /**
     * 向前查找所属分组的标题项
     */
    private RespCartWareGroup findWareGroup(int position) {
        // Scans backward to the nearest type-1 row. For ware and footer rows this is their group's
        // title, because only gift and trade-in rows lie between a title and its wares.
        int index = position - 1;
        while (index >= 0) {
            // Each step calls getItemViewType, which walks the rows from the start again, so long
            // stores make this scan noticeably slower.
            if (getItemViewType(index) == 1) {
                return (RespCartWareGroup )getItem(index);
            }
            index--;
        }
        return null;
    }

}
