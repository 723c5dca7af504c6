/*
 * Serializable favourite item carrying both imgUrl and imageUrl. Serializing fails if
 * prmoPromotionWare holds an object whose class is not Serializable.
 */
package com.wm.priberix.dto;

import java.io.Serializable;

public class CollectionBean1 implements Serializable{
	
	public String sku;
	
	public String wareName;
	
	public String wareId;
	
	public String thirdcategoryId;
	
	public String thirdcategoryName;
	
	public String imgUrl;
	
	public String imageUrl;
	
	public String createDate;
	
	public boolean oos;
	
	public int wareStatus;
	
	public int stock;
	
	public double price;
	
	public boolean sameShop;
	
	public PromotionWare prmoPromotionWare;
	
   public boolean isChoosed;
	
}
