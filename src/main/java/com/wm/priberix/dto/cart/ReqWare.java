/*
 * One cart request item: a SKU, its quantity and checked state.
 */
package com.wm.priberix.dto.cart;

/*
 * 购物车接口Request Bean对应商品Ware
 */
public class ReqWare{
    public String sku;
    public int count;
    public boolean checked;
}
