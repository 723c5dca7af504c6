/*
 * A row model for the cart dialog's list. A row is a store header when store is set, a product
 * when ware is set, or a label when tag is non-empty. Callers locate rows by position or by tag
 * and group.
 */
package com.wm.priberix.pages.shopcart.unrange;

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;

public class UnrangeItem {
    public boolean checked;
    public RespCartWare ware;
    public RespCartStore store;
    public String tag;
    public int position;
    /**
     * Stays -1 until a caller assigns a group, so a tag row with no group matches only a lookup
     * for group -1.
     */
    public int groupIndex = -1;

    //是否门店
    public boolean hasStore() {
        return store != null;
    }

    //是否商品
    public boolean hasWare() {
        return ware != null;
    }

    //是否标签
    public boolean hasTag() {
        return !StringUtil.isEmpty(tag);
    }

    /**
     * Only product rows match, so a store or tag row with the same position number is never
     * returned.
     */
    public boolean matchesPosition(int position) {
        return hasWare() && this.position == position;
    }

    /**
     * All three conditions must hold. Because hasTag is checked first, a null tag returns false
     * before equals is called.
     */
    public boolean matchesTag(String label, int i) {
        return hasTag() && tag.equals(label) && groupIndex == i;
    }
}
