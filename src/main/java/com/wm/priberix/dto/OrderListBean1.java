/*
 * Holds one listed ware: image, id, name, sku, double price and count, and a long promotion price.
 */
package com.wm.priberix.dto;

public class OrderListBean1 {

	public String wareImg;
	public String wareId;
	public String wareName;
	public double warePrice;
	public double wareCount;
	public long warePromotionPrice;
	public String sku;

}
