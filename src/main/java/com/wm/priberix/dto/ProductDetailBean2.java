/*
 * Holds only a ware image string.
 */
package com.wm.priberix.dto;

/**
 * 商品详情
 */
public class ProductDetailBean2 {
	public String wareImg;
}
