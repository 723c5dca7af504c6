/*
 * Two public fields, sku and wareName, that callers set directly.
 */
package com.wm.priberix.dto.collect;

/**
 * 收藏接口Request Bean对应商品Sku
 */
public class ReqSku {
	public String sku;
	public String wareName;
}
