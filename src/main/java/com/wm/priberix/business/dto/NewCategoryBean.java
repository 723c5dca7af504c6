package com.wm.priberix.business.dto;

import com.wm.priberix.dto.Classify1;

import java.util.List;

/**
 * Category answer: one category tree per store (wareCategory), and for the nearby page the store's
 * name, logo and delivery texts.
 */
public class NewCategoryBean extends BaseDto {
    public List<Classify1> wareCategory;
    public String storeName;
    public String logo;
    public String deliveryTimeDesc;
    public String deliveryFeeDesc;
    public String deliveryPickupDesc;
}
