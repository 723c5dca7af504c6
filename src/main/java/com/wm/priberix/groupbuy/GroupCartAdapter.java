/*
 * Turns one cart store into the row sequence of a ListView. The rows run in this order: a store
 * header, an optional store promotion row with its selected trade SKUs, and then, for each ware
 * group, a title row, its giftWares, its promotion's selected trade SKUs, its wares and a footer
 * row. getCount, getItem and getItemViewType each walk this same order with a running position
 * counter, so a layout change has to be made the same way in all three. getView picks a view class
 * by row type, and findGroupForItem scans backwards to find the group that owns a row.
 */
package com.wm.priberix.groupbuy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wm.priberix.groupbuy.resultbean.RespCartPromotionDisplayInfo;
import com.wm.priberix.groupbuy.resultbean.RespCartStore;
import com.wm.priberix.groupbuy.resultbean.RespCartWare;
import com.wm.priberix.groupbuy.resultbean.RespCartWareGroup;
import com.wm.priberix.groupbuy.view.CartCommonWareView;
import com.wm.priberix.groupbuy.view.CartLightStoreAdView;
import com.wm.priberix.groupbuy.view.CartPromotionGiftWareView;
import com.wm.priberix.groupbuy.view.CartPromotionView2;
import com.wm.priberix.groupbuy.view.CartSuitActionView;
import com.wm.priberix.groupbuy.view.LightCartSelectAllView;

import java.util.List;

public class GroupCartAdapter extends BaseAdapter {
    /**
     * Row type ids given to ListView. They must stay within 0..4, because getViewTypeCount reports
     * 5 types.
     */
    private static final int TYPE_REGION = 0;
    private static final int TYPE_PROMOTION = 1;
    private static final int TYPE_WARE = 2;
    private static final int TYPE_SUIT_ACTION = 3;
    private static final int TYPE_GIFT_WARE = 4;

    private Context context;
    /**
     * This is the only data source. Every position calculation reads its promotion and wareGroup
     * each time it runs, so changing the store without calling setStore or notifyDataSetChanged
     * leaves the list out of step.
     */
    private RespCartStore store;

    public GroupCartAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets businessType to 1 on the store object passed in, so the ware and footer views receive
     * that value. A null store is accepted and gives an empty list.
     */
    public void setStore(RespCartStore store) {
        this.store = store;
        if (this.store != null){
            this.store.businessType = 1;
        }
        notifyDataSetChanged();
    }

    /**
     * Example: a store promotion with 2 selected trade SKUs, plus one group with 1 giftWare, no
     * group promotion and 3 wares, gives 1 header + 1 promotion + 2 SKUs + (1 title + 1 gift + 3
     * wares + 1 footer) = 10. Each group's wares list is read without a null check, while
     * giftWares and promotion are checked.
     */
    @Override
    public int getCount() {
        if (store != null && store.wareGroup != null) {
            // 门店头部 item
            int count = 1;
            if (store.promotion != null) {
                // 计算活动
                count++;
                // 计算活动赠品
                if (store.promotion.tradeGoods != null && store.promotion.tradeGoods.selectedTradeSkus != null && !store.promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                    count += store.promotion.tradeGoods.selectedTradeSkus.size();
                }
            }

            List<RespCartWareGroup> wareGroup = store.wareGroup;
            if (wareGroup != null) {
                for (RespCartWareGroup group : wareGroup) {
                    // 加上活动 item
                    count += 1;
                    // 计算加价购商品
                    if (group.giftWares != null) {
                        count += group.giftWares.size();
                    }

                    // 计算活动赠品区域
                    if(group.promotion != null && group.promotion.tradeGoods != null && group.promotion.tradeGoods.selectedTradeSkus != null && !group.promotion.tradeGoods.selectedTradeSkus.isEmpty()){
                        count += group.promotion.tradeGoods.selectedTradeSkus.size();
                    }

                    // 计算商品 和 底部
                    count += group.wares.size() + 1;
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * Returns the object behind each row: the store for the header, the promotion's displayInfo
     * for the store promotion row, the group for a title row, a RespCartWare for gift, trade SKU
     * and ware rows, and the store again for each footer. It returns null when the position is
     * past the last row or no store is set.
     */
    @Override
    public Object getItem(int position) {
        if (store != null && store.wareGroup != null) {
            if (position == 0) {
                return store;
            }

            int iterator = 1;
            if (store.promotion != null) {
                // 当为活动, 显示活动 item
                if (iterator == position) {
                    // This row returns displayInfo rather than a group. getView relies on that
                    // difference in type to tell the store promotion row apart from a group title,
                    // even though both have TYPE_PROMOTION.
                    return store.promotion.displayInfo;
                }
                iterator++;

                //活动赠品
                if (store.promotion.tradeGoods != null && store.promotion.tradeGoods.selectedTradeSkus != null && !store.promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                    List<RespCartWare> selectedTradeSkus = store.promotion.tradeGoods.selectedTradeSkus;
                    for (int i = 0; i < selectedTradeSkus.size(); i++) {
                        if (iterator == position) {
                            return selectedTradeSkus.get(i);
                        }
                        iterator++;
                    }
                }
            }

            List<RespCartWareGroup> wareGroup = store.wareGroup;
            for (int i = 0; i < wareGroup.size(); i++) {
                if (iterator == position) {
                    return wareGroup.get(i);
                }
                iterator++;

                // 加价购商品
                List<RespCartWare> giftWares = wareGroup.get(i).giftWares;
                if (giftWares != null) {
                    for (int k = 0; k < giftWares.size(); k++) {
                        if (iterator == position) {
                            return giftWares.get(k);
                        }
                        iterator++;
                    }
                }

                // 活动赠品
                if(wareGroup.get(i).promotion != null && wareGroup.get(i).promotion.tradeGoods != null && wareGroup.get(i).promotion.tradeGoods.selectedTradeSkus != null && !wareGroup.get(i).promotion.tradeGoods.selectedTradeSkus.isEmpty()){
                    List<RespCartWare> selectedTradeSkus = wareGroup.get(i).promotion.tradeGoods.selectedTradeSkus;
                    for(int k=0;k<selectedTradeSkus.size();k++){
                        if(iterator == position){
                            return selectedTradeSkus.get(k);
                        }
                        iterator ++;
                    }
                }

                // 商品
                List<RespCartWare> wares = wareGroup.get(i).wares;
                for (int k = 0; k < wares.size(); k++) {
                    if (iterator == position) {
                        return wares.get(k);
                    }
                    iterator++;
                }

                // 底部
                if (iterator == position) {
                    // A footer gives back the store, not its group. Views that need the group find
                    // it through findGroupForItem.
                    return store;
                }
                iterator++;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Walks the same order as getItem and returns the row's type. As a side effect, when it
     * reaches a trade SKU it writes localPromotionType on that SKU: 1 for store-level SKUs and 2
     * for group-level ones. That field is therefore set only after the row's type has been asked
     * for, as getView does before binding.
     */
    @Override
    public int getItemViewType(int position) {
        if (store != null && store.wareGroup != null) {
            if (position == 0) {
                // 门店头部 item
                return TYPE_REGION;
            }

            int iterator = 1;
            if (store.promotion != null) {
                // 当为活动, 显示活动 item
                if (iterator == position) {
                    return TYPE_PROMOTION;
                }
                iterator++;

                // 活动赠品
                if (store.promotion.tradeGoods != null && store.promotion.tradeGoods.selectedTradeSkus != null && !store.promotion.tradeGoods.selectedTradeSkus.isEmpty()) {
                    List<RespCartWare> selectedTradeSkus = store.promotion.tradeGoods.selectedTradeSkus;
                    for (int i = 0; i < selectedTradeSkus.size(); i++) {
                        if (iterator == position) {
                            selectedTradeSkus.get(i).localPromotionType = 1;
                            return TYPE_GIFT_WARE;
                        }
                        iterator++;
                    }
                }
            }

            List<RespCartWareGroup> wareGroup = store.wareGroup;
            for (int i = 0; i < wareGroup.size(); i++) {
                // Group titles share TYPE_PROMOTION with the store promotion row. findGroupForItem
                // depends on title rows having this type.
                if (iterator == position) {
                    // 分组标题
                    return TYPE_PROMOTION;
                }
                iterator++;

                // 加价购商品
                List<RespCartWare> giftWares = wareGroup.get(i).giftWares;
                if (giftWares != null) {
                    for (int k = 0; k < giftWares.size(); k++) {
                        if (iterator == position) {
                            return TYPE_GIFT_WARE;
                        }
                        iterator++;
                    }
                }

                // 活动赠品区域
                if(wareGroup.get(i).promotion != null && wareGroup.get(i).promotion.tradeGoods != null && wareGroup.get(i).promotion.tradeGoods.selectedTradeSkus != null && !wareGroup.get(i).promotion.tradeGoods.selectedTradeSkus.isEmpty()){
                    List<RespCartWare> selectedTradeSkus = wareGroup.get(i).promotion.tradeGoods.selectedTradeSkus;
                    for(int k=0;k<selectedTradeSkus.size();k++){
                        if(iterator == position){
                            selectedTradeSkus.get(k).localPromotionType = 2;
                            return TYPE_GIFT_WARE;
                        }
                        iterator++;
                    }
                }

                // 商品
                List<RespCartWare> wares = wareGroup.get(i).wares;
                for (int k = 0; k < wares.size(); k++) {
                    if (iterator == position) {
                        return TYPE_WARE;
                    }
                    iterator++;
                }

                // 分组底部/套装底部
                if (iterator == position) {
                    // Every group ends with a row of this type, whether or not the group is a
                    // suit.
                    return TYPE_SUIT_ACTION;
                }
                iterator++;
            }
        }

        // -1 is not a valid ListView type. It is returned only for positions outside the rows or
        // when there is no store.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Each case reuses convertView only if it is already the expected view class and otherwise
     * builds a new view. A type of -1 matches no case, so null is returned.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        View result = null;
        switch (itemViewType) {
            case TYPE_REGION:
                CartLightStoreAdView storeAdView;
                if (convertView == null || (!(convertView instanceof CartLightStoreAdView))) {
                    storeAdView = new CartLightStoreAdView(context);
                } else {
                    storeAdView = (CartLightStoreAdView) convertView;
                }
                result = storeAdView;
                storeAdView.setData(store.expenseDescInfo);
                break;

            case TYPE_PROMOTION:
                CartPromotionView2 promotionView;
                if (convertView == null || (!(convertView instanceof CartPromotionView2))) {
                    promotionView = new CartPromotionView2(context);
                } else {
                    promotionView = (CartPromotionView2) convertView;
                }
                result = promotionView;
                // If displayInfo is null, neither branch runs and the view is returned without new
                // data being bound.
                Object item = getItem(position);
                if(item instanceof RespCartWareGroup){
                    promotionView.setData((RespCartWareGroup) item,false);
                }
                else if(item instanceof RespCartPromotionDisplayInfo){
                    promotionView.setData((RespCartPromotionDisplayInfo) item,false,true);
                }
                break;

            case TYPE_WARE:
                CartCommonWareView commonWareView;
                if (convertView == null || (!(convertView instanceof CartCommonWareView))) {
                    commonWareView = new CartCommonWareView(context, true);
                } else {
                    commonWareView = (CartCommonWareView) convertView;
                }
                result = commonWareView;
                RespCartWare ware = (RespCartWare) getItem(position);
                // Each call to findGroupForItem scans backwards, calling getItemViewType at every
                // step. The cost of binding a ware therefore grows with its position.
                RespCartWareGroup group = findGroupForItem(position);
                CartCommonWareView.DividerType dividerType;
                // 判断下一个item类型，确定中间分割线多宽
                int nextType = getItemViewType(position + 1);
                if (nextType == TYPE_PROMOTION) {
                    dividerType = CartCommonWareView.DividerType.WIDE;
                } else if (!group.isRealPromotion() && nextType == TYPE_WARE) {
                    dividerType = CartCommonWareView.DividerType.NARROW;
                } else if (nextType == TYPE_SUIT_ACTION && !group.isSuit) {
                    dividerType = CartCommonWareView.DividerType.WIDE;
                } else {
                    dividerType = CartCommonWareView.DividerType.NONE;
                }
                CartCommonWareView.DashLineType dashLineType = CartCommonWareView.DashLineType.NONE;
                // In a real promotion group, a ware followed by another ware gets ALL. The last
                // ware before the footer gets UP.
                if (group.isRealPromotion()) {
                    dashLineType = nextType == TYPE_WARE ? CartCommonWareView.DashLineType.ALL : CartCommonWareView.DashLineType.UP;
                }
                commonWareView.setData(ware, store.venderId, store.storeId,store.businessType,store.storeName,true,dividerType,dashLineType,null);
                break;

            case TYPE_SUIT_ACTION:
                CartSuitActionView actionView;
                if (convertView == null || (!(convertView instanceof CartSuitActionView))) {
                    actionView = new CartSuitActionView(context,true);
                } else {
                    actionView = (CartSuitActionView) convertView;
                }
                result = actionView;
                // The second argument is true for every footer except the very last row of the
                // list.
                actionView.setData(findGroupForItem(position), position != getCount() - 1, store.storeId,store.businessType,false,null);
                break;

            case TYPE_GIFT_WARE:
                CartPromotionGiftWareView giftWareView;
                if(convertView == null || (!(convertView instanceof CartPromotionGiftWareView))){
                    giftWareView = new CartPromotionGiftWareView(context,true);
                }
                else{
                    giftWareView = (CartPromotionGiftWareView) convertView;
                }
                result = giftWareView;

                RespCartWare giftWare = (RespCartWare) getItem(position);
                CartPromotionGiftWareView.OnDeleteListener onDeleteListener = null;
                // Only SKUs with promotionSkuType 3 pass a non-null delete listener to the view.
                // All other SKUs pass null.
                if(giftWare.promotionSkuType == 3){
                    onDeleteListener = new CartPromotionGiftWareView.OnDeleteListener() {
                        @Override
                        public void onDelete() {

                        }
                    };
                }
                giftWareView.setData(giftWare, store.storeId,store.storeName,true,false,onDeleteListener);
                break;
        }

        return result;
    }
    
    /**
     * Callers pass only ware or footer positions, and the nearest earlier TYPE_PROMOTION row for
     * those is always their own group's title, so the cast holds. Position 0, or a position with
     * no title before it, returns null.
     */
    private RespCartWareGroup findGroupForItem(int targetPosition) {
        for (int i = targetPosition - 1; i >= 0; i--) {
            if (getItemViewType(i) == TYPE_PROMOTION) {
                return (RespCartWareGroup) getItem(i);
            }
        }
        return null;
    }
}
