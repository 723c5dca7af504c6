/*
 * Bundles the original and promotion prices, a display flag and the list of promotions.
 */
package com.wm.priberix.business.dto.my;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

public class PromotionWare extends BasePo {

	public long originalPrice;
	public long promotionPrice;
	public boolean showOriginalPrice;
	public List<PromotionItem> promotionList;
	
}
