package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * description:业务分类（默认、预定、海淘）
 */

public class RespCartBusiness implements INoConfuse {
    /**
     * Compared with the TYPE_BUSINESS_* values below.
     */
    public int businessType ;

    public static final int TYPE_BUSINESS_MARKET = 1;// 市场
    public static final int TYPE_BUSINESS_PRESALE = 2;// 预定
    public static final int TYPE_BUSINESS_OVERSEAS = 3;//海淘

    public List<RespCartStore> storeGroup;// 需要从服务器来判断是否做促销合单处理
    public String businessName;//业务分类名称，预定、海淘活动名字
    public String businessIcon;//业务分类图标，海淘、预定icon
    public String businessColor;//预售分组活动标题、标签组件样式设置（HEX色值）
    public RespCartPromotionGroup promotionGroup;// 跨店促销活动
    public int cartSaleType;// 购物车售卖类型，1、2、7 为pop店
    public long settleDiscountPrice;// 结算栏显示的应付金额（分）
    public long exItemDiscountAmount;// 结算栏显示的优惠金额（分）
    public int checkedCountWithoutGift;// 选中的非赠品数量（去结算按钮上的件数）
    public String businessTradeUrl;// 去结算跳转地址
    public boolean tradeUrlNeedPushFlow;// 去结算跳转地址是否需要推流
    // editMode下是否被选中
    public boolean isEditChecked;

    /**
     * 判断是否状态改变
     */
    public boolean isEditCheckedStateChanged() {
        // Checked only if every store is checked; a null or empty storeGroup counts as all
        // checked. Store flags are read as they stand, so refresh them first. Returns true only
        // when the flag flips.
        boolean tmp = true;
        if (storeGroup != null) {
            for (RespCartStore group : storeGroup) {
                if (!group.isEditChecked) {
                    tmp = false;
                }
            }
        }
        if (isEditChecked == tmp) {
            return false;
        }
        isEditChecked = tmp;
        return true;
    }

    /**
     * Pushes the state down to every store; a null storeGroup stops at this level.
     */
    public void setEditCheckStateRecursively(boolean isChecked) {
        isEditChecked = isChecked;
        if (storeGroup != null) {
            for (int i = 0; i < storeGroup.size(); i++) {
                storeGroup.get(i).setEditCheckStateRecursively(isChecked);
            }
        }
    }

    /**
     * True when some store of this business has a valid ware.
     */
    public boolean hasWareValid() {
        if (storeGroup != null) {
            for (RespCartStore store : storeGroup) {
                if (store.hasWareValid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every store that has a valid ware is fully selected; a business with no valid ware never
     * reads as fully selected (as a store does).
     */
    public boolean isAllWareSelected() {
        if (!hasWareValid()) {
            return false;
        }
        for (RespCartStore store : storeGroup) {
            if (store.hasWareValid() && !store.isAllWareSelected()) {
                return false;
            }
        }
        return true;
    }
}
