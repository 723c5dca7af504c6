package com.priberix.mine.view.wanted.footprint;

import com.wm.priberix.business.dto.my.FavVO;
import com.wm.priberix.pages.mine.user.pricing.PriceUtil2;

/** The price a footprint ware is shown at, under the name the module's footprint view calls: {@link PriceUtil2#getFavPrice}. */
public class PromotionPriceManager {

    public static long getPromotionPrice(FavVO item) {
        return PriceUtil2.getFavPrice(item);
    }
}
