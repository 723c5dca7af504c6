/*
 * Carries only the cart item count from a detail-page reply.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

/**
 * Description: 由于详情页返回字段没有规范，所以没有使用RespCart
 */
public class RespCartCount implements INoConfuse {
    public int count; // 购物车数目
}
