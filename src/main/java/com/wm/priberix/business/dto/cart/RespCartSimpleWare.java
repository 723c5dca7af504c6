/*
 * Holds a sku and its count, as read from RespCart.wares.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

/**
 * Description: 仅仅辅助做商品SKU和数量一致校验使用的
 */
public class RespCartSimpleWare implements INoConfuse {
    public int count;
    public String sku;
}
