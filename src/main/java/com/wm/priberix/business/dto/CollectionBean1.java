/*
 * Holds one favourited ware as a record of public fields, serializable so it can be passed between
 * components; CollectionBean2 groups lists of these by third category.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.my.PromotionWare;

import java.io.Serializable;

public class CollectionBean1 implements INoConfuse, Serializable {
	public String wareId;
	public int wareStatus;
	public String sku;
	public String imageUrl;
	public String imgUrl;
	public String wareName;
	public int wareType;
	public String createDate;
	public double price;
	
	public boolean oos;
	public String thirdcategoryId;
	public String thirdcategoryName;
	
	public PromotionWare prmoPromotionWare;
	public int stock;//库存
	
	public boolean sameShop;
	
	/**
	 * Defaults to false until a caller sets it.
	 */
	public boolean isChoosed;

}
