/*
 * One cart line with sku, count, stock, status, flags and prices; unitPrice is a double while
 * promotionPrice is a long.
 */
package com.wm.priberix.dto;

import java.io.Serializable;

public class CartInfo2 implements Serializable{
	
	public int stock;
	
	public String name;

	public String imgUrl;
	
	public int count;
	
	public String sku;
	
	public boolean checked;
	
	public boolean oos;
	
	public int wareStatus;
	
	public double unitPrice;
	
	public long promotionPrice;
	
	public String msg;
	
	
}
