/*
 * Describes one favourited ware with its category, status, image, prices and promotion data, plus
 * the two local flags isShown and isChecked. Each public field has a getter and setter that read
 * or write it directly, with no checks. Unlike CollectionBean1, wareId, sku and thirdcategoryId
 * are numbers here and price is a long.
 */
package com.wm.priberix.business.dto.my;

import com.wm.priberix.business.data.BasePo;

public class CollectionInfo2 extends BasePo {
	
	public int thirdcategoryId;
	public String thirdcategoryName;
	
	public long wareId;
	public boolean oos;
	/**
	 * The field is spelled wareStaus, and getWareStaus and setWareStaus use the same spelling, so
	 * renaming any one of the three means renaming the other two.
	 */
	public int wareStaus;
	public long sku;
	public String wareName;
	
	public int wareType;
	public String createDate;
	public String imageUrl;
	
	/** 原价 */
	public long price;
	/** 促销的价格 */
	public long promotionPrice;
	/** 促销商品的信息（例如 满100减20） */
	public PromotionWare promotionWare;
	
	public boolean isShown;
	/**
	 * Both flags start false; only their accessors here read or change them.
	 */
	public boolean isChecked;

	public long getWareId() {
		return wareId;
	}

	public void setWareId(long wareId) {
		this.wareId = wareId;
	}

	public int getWareStaus() {
		return wareStaus;
	}

	public void setWareStaus(int wareStaus) {
		this.wareStaus = wareStaus;
	}

	public long getSku() {
		return sku;
	}

	public void setSku(long sku) {
		this.sku = sku;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getWareName() {
		return wareName;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	public int getWareType() {
		return wareType;
	}

	public void setWareType(int wareType) {
		this.wareType = wareType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public boolean isOos() {
		return oos;
	}

	public void setOos(boolean oos) {
		this.oos = oos;
	}

	public int getThirdcategoryId() {
		return thirdcategoryId;
	}

	public void setThirdcategoryId(int thirdcategoryId) {
		this.thirdcategoryId = thirdcategoryId;
	}

	public String getThirdcategoryName() {
		return thirdcategoryName;
	}

	public void setThirdcategoryName(String thirdcategoryName) {
		this.thirdcategoryName = thirdcategoryName;
	}

	public long getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(long promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public PromotionWare getPromotionWare() {
		return promotionWare;
	}

	public void setPromotionWare(PromotionWare promotionWare) {
		this.promotionWare = promotionWare;
	}

	public boolean isShown() {
		return isShown;
	}

	/**
	 * The setter is named setIsShown while the getter is isShown, so tools that derive property
	 * names from accessors pair them differently.
	 */
	public void setIsShown(boolean isShown) {
		this.isShown = isShown;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
