/*
 * Holds a ware's promotion prices and its promotion list, with two lookups that report whether any
 * listed promotion has a given type or subtype.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

public class PromotionWare {

	public boolean showOriginalPrice;

	public ArrayList<Promotion> promotionList;
	public long promotionPrice;

	public long originalPrice;

	/** The struck-through price the mini detail shows, and the promotions it highlights above the price. */
	public long offPrice;
	public ArrayList<Promotion> promotionListUp;

	/**
	 * Returns false for a null or empty list and stops at the first match; for example, types {1,
	 * 4} searched for 4 give true.
	 */
	public boolean isExistByType(int type) {
		boolean result = false;
		if (promotionList != null && !promotionList.isEmpty()) {
			for (Promotion info : promotionList) {
				// The int argument widens to long for this comparison.
				if (info.type == type) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Same search as isExistByType, but on subType.
	 */
	public boolean isExistBySubType(int subType) {
		boolean result = false;
		if (promotionList != null && !promotionList.isEmpty()) {
			for (Promotion info : promotionList) {
				if (info.subType == subType) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

}
