/*
 * Plain record of one cached cart entry, with checked stored as an int.
 */
package com.priberix.trade.dto.cart;

/**
 * 购物车本地缓存的门店商品：按 sku（或搭配 suitId）与门店记数量和选中状态
 */
public class CacheStoreWare {
    public String storeId;
    public String sku;
    public String suitId;
    public int count;
    public int checked;
}
