/*
 * Carries the cross-store promotion tag that a cart ware row may show.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

/**
 * description: 商品参与的促销信息（购物车商品行上显示跨店促销标签）
 */
public class RespCartWareProInfo implements INoConfuse {
    public String crossStoreProTag;// 跨店促销标签，为空时不显示
}
