/*
 * Picks the price to show for a favorite or a listed ware, using the promotion price whenever a
 * promotion object is present and the regular price otherwise.
 */
package com.wm.priberix.pages.mine.user.pricing;

import com.wm.priberix.business.dto.my.FavVO;
import com.wm.priberix.business.dto.my.WareListVO;

public class PriceUtil2 {

	public static long getFavPrice(FavVO item) {
		if (item.promotionWare == null) {
			return item.price;
		} else {
			return item.promotionWare.promotionPrice;
		}
	}
	public static String getWarePrice(WareListVO item) {
		if (item.promotionWare == null) {
			return item.warePrice;
		} else {
			return String.valueOf(item.promotionWare.promotionPrice);
		}
	}
}
