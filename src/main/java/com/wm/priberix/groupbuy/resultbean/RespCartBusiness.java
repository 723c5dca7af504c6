/*
 * One business section of the cart (plain, presale or overseas, per the type constants) holding
 * its stores. Its edit-mode checked flag is kept in step with the stores' flags, either pushed
 * down to them or recomputed bottom-up from them.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;

import java.util.List;

public class RespCartBusiness implements INoConfuse {
    public static final int TYPE_BUSINESS_MARKET = 1;// 普通购物车
    public static final int TYPE_BUSINESS_PRESALE = 2;// 预售购物车
    public static final int TYPE_BUSINESS_OVERSEAS = 3;//海淘购物车

    public String businessColor;
    public String businessIcon;
    public String businessName;
    public int businessType;
    public Integer pop;

    public List<RespCartStore> storeGroup;

    // editable
    public boolean isEditChecked;

    // business
    public boolean isEditCheckedStateChanged() {
        // Reads the stores' current flags without refreshing them, so each store's
        // isEditCheckedStateChanged must run first. If all stores are checked, or storeGroup is
        // null or empty, the result is true; one unchecked store among three gives false.
        boolean _newEditCheckedState = true;
        if (storeGroup != null) {
            for (RespCartStore store : storeGroup) {
                if (!store.isEditChecked) {
                    _newEditCheckedState = false;
                }
            }
        }
        // Returns true only when the stored flag actually flipped, which tells a caller a change
        // apart from no change.
        if (isEditChecked != _newEditCheckedState) {
            this.isEditChecked = _newEditCheckedState;
            return true;
        }
        return false;
    }

    /**
     * Sets this flag and every store's flag, and each store passes it on to its ware groups; the
     * sku sets the stores return are dropped here.
     */
    public void setEditCheckStateRecursively(boolean isCheck) {
        isEditChecked = isCheck;
        if (storeGroup != null) {
            for (int i = 0; i < storeGroup.size(); i++) {
                RespCartStore store = storeGroup.get(i);
                store.setEditCheckStateRecursively(isCheck);
            }
        }
    }
}
