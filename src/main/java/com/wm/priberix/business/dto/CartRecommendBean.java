package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

/**
 * Answer of the cart recommendation request: the wares shown under the cart and their title.
 */
public class CartRecommendBean extends BasePo {
    public List<CartRecommendItem> data;
    public String recTitle;
}
