/*
 * One listed product with a double price and its promotion; toString leaves out sku and
 * promotionWare.
 */
package com.wm.priberix.dto;

public class ClassifyDetial21 {

	public String wareId;

	public String wareName;

	public double warePrice;

	public String wareImg;
	
	public String sku;
	
	public PromotionWare promotionWare;
	

	@Override
	public String toString() {
		return "ClassifyDetial21 [wareId=" + wareId + ", wareName="
				+ wareName + ", warePrice=" + warePrice + ", wareImg="
				+ wareImg + "]";
	}

}
