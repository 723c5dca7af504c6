/*
 * One ware entry inside a store input: its uuid and ware code, its checked state and quantity
 * stored as ints, a SKU scene type, and a free-form map of custom tags.
 */
package com.wm.priberix.groupbuy.requestbean;

import com.priberix.framework.network.http.ApiParam;

import java.util.Map;

public class OnlineWareInput extends ApiParam {
    public String uuid;
    /**
     * 商品码
     */
    public String wareCode;
    /**
     * 是否选中
     */
    public int checked;
    /**
     * 数量
     */
    public int count;
    /**
     * sku场景类型
     */
    public int skuType;

    /**
     * 自定义标签
     */
    public Map<String, Object> customTag;
}
