/*
 * Holds one store's cart section: wares grouped by promotion, recommended wares, a name and tips,
 * and price and count totals, with helpers that scan promotionGroup and each group's wares.
 * promotionGroup may be null, in which case every scan finds nothing, but each group's wares list
 * is iterated without a null check. Wares with wareType 1 are the ones edited, selected and
 * counted as valid (only when status is 0 or 3), and wareType 2 marks a gift. Edit-mode selection
 * is pushed down with setEditCheckStateRecursively and read back up with checkEditCheckedState.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车普通模式商品集合
 */
public class RespCartMode implements INoConfuse {
    public static final int MODE_COMMON = 1;
    public static final int MODE_PRESELL = 2;

    public List<RespCartPromotion> promotionGroup;   //一个门店下面不同活动的集合
    public List<RespCartRecommendWare> recommendWares; //推荐商品
    public String groupName;         //门店名称
    public String groupTips;         //运费满减
    public int groupType;            //模式模式

    //当前选中的
    public int allCount;             //商品种类数：用于购物车门店处数量显示
    public int sum;                  //商品数量：用于购物车门店处总数显示
    public long bizTypeOriginalPrice;             //原价
    public long bizTypeDiscountAmount;            //促销优惠金额
    public long bizTypeDiscountPrice;             //促销金额
    public long bizTypeDiscountAmountForUser;    //促销优惠金额
    public long bizTypeDiscountPriceForUser;    //促销金额

    public boolean isEditChecked; //用于编辑模式下 ，设置全选与不全选

    //递归设置编辑模式下的店铺选择状态
    public Set<String> setEditCheckStateRecursively(boolean checked) {
        // A new set is built on each call, so with checked false the remove calls act on an empty
        // set and the result is empty; with checked true it holds the SKUs of every wareType 1
        // ware, with duplicates collapsed.
        Set<String> removeSkus = new HashSet<>();
        this.isEditChecked = checked;
        if (promotionGroup != null) {
            for (int i = 0; i < promotionGroup.size(); i++) {
                promotionGroup.get(i).isEditChecked = checked;
                for (RespCartWare rw : promotionGroup.get(i).wares) {
                    // Only wareType 1 wares change their flag, although every promotion group's
                    // flag is set whatever its wares are.
                    if (rw.wareType == 1) {
                        rw.isEditChecked = checked;
                        if (checked) {
                            removeSkus.add(rw.sku);
                        } else {
                            removeSkus.remove(rw.sku);
                        }
                    }
                }
            }
        }
        return removeSkus;
    }

    //检查编辑状态下store的全选状态，状态未变时返回true
    public boolean checkEditCheckedState() {
        // The store counts as all-checked when every wareType 1 ware is edit-checked, so a null
        // group or no such wares gives true. It returns false only when the flag flips: a store
        // flagged true with one unchecked ware becomes false and returns false.
        boolean newChecked = true;
        if (promotionGroup != null) {
            for (RespCartPromotion p : promotionGroup) {
                for (RespCartWare w : p.wares) {
                    if (!w.isEditChecked && w.wareType == 1) {
                        newChecked = false;
                    }
                }
            }
        }
        if (isEditChecked != newChecked) {
            isEditChecked = newChecked;
            return false;
        }
        return true;
    }


    //是否所有商品都选中状态
    public boolean isAllWareSelected() {
        // Only wareType 1 wares with status 0 or 3 are eligible, and any unchecked eligible ware
        // returns false at once. True needs at least one eligible ware: [type 1 status 0 checked,
        // type 2] gives true, while [type 1 status 1] gives false.
        boolean allSelect = false;
        if (promotionGroup != null) {
            for (int i = 0; i < promotionGroup.size(); i++) {
                List<RespCartWare> groupWare = promotionGroup.get(i).wares;

                for (int m = 0; m < groupWare.size(); m++) {
                    RespCartWare ware = groupWare.get(m);

                    if (ware.checked != RespCartWare.WARE_CHECKED && ware.wareType == 1
                            && (ware.status == 0 || ware.status == 3)) {
                        return false;
                    } else if (ware.wareType == 1 && (ware.status == 0 || ware.status == 3)) {
                        allSelect = true;
                    }
                }
            }
        }
        return allSelect;
    }

    //是否有效商品
    public boolean hasWareValid() {
        // Uses the same eligibility filter as isAllWareSelected and returns true on the first
        // eligible ware, whether checked or not.
        boolean hasWareValid = false;
        if (promotionGroup != null) {
            for (int i = 0; i < promotionGroup.size(); i++) {
                List<RespCartWare> groupWare = promotionGroup.get(i).wares;
                for (int m = 0; m < groupWare.size(); m++) {
                    if ((groupWare.get(m).status == 0 || groupWare.get(m).status == 3) && groupWare.get(m).wareType == 1) {
                        return true;
                    }
                }
            }
        }
        return hasWareValid;
    }

    //有无商品
    public boolean hasWare() {
        // Counts wares of any type and status, so a cart holding only gifts or invalid wares still
        // returns true.
        boolean hasWare = false;
        if (promotionGroup != null) {
            for (int i = 0; i < promotionGroup.size(); i++) {
                int size = promotionGroup.get(i).wares.size();
                if (0 < size) {
                    return true;
                }
            }
        }
        return hasWare;
    }

    //是否包含推荐商品
    public boolean hasRecommend() {
        return this.recommendWares != null && !this.recommendWares.isEmpty();
    }

    //是否包含赠品
    public boolean hasGift() {
        boolean hasGift = false;
        if (promotionGroup != null) {
            for (int i = 0; i < promotionGroup.size(); i++) {
                List<RespCartWare> groupWare = promotionGroup.get(i).wares;
                for (int m = 0; m < groupWare.size(); m++) {
                    // wareType 2 is the gift type.
                    if (groupWare.get(m).wareType == 2) {
                        return true;
                    }
                }
            }
        }
        return hasGift;
    }
}
