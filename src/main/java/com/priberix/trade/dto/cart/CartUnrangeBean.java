/*
 * One row of the out-of-range list, either a store header or a ware, as set by which reference is
 * non-null. Rows of one store share a group number, and suit wares carry suitId and suitCount.
 */
package com.priberix.trade.dto.cart;

import android.text.TextUtils;

import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;

/**
 * 超区弹层的一行：门店头（cartStore）或商品（cartWare），同一门店的行共用 group
 */
public class CartUnrangeBean {
    public int group;
    public boolean checked;
    public RespCartStore cartStore;
    public RespCartWare cartWare;
    public String suitId;
    public int suitCount;

    //是否门店
    public boolean isStoreType() {
        return cartStore != null;
    }

    //是否商品（含搭配商品）
    public boolean isWareType() {
        return cartWare != null;
    }

    //是否搭配商品
    public boolean isWareSuitType() {
        // An empty or null suitId counts as a plain ware.
        return isWareType() && !TextUtils.isEmpty(suitId);
    }

    /**
     * Matches only suit wares with the same suitId and suitCount; for example, a row with "a"/2
     * matches ("a", 2) but not ("a", 3).
     */
    public boolean wareInSameSuit(String suitId, int suitCount) {
        return isWareSuitType() && TextUtils.equals(this.suitId, suitId) && this.suitCount == suitCount;
    }

    public boolean wareInSameGroup(int group) {
        // Store header rows never match, even when their group is the same.
        return isWareType() && this.group == group;
    }
}
