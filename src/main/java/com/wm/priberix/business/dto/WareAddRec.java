package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * A ware recommended after the user added a search result to the cart. recipeList names the
 * recipes it goes into and promotionList its promotions; the card shows the first of either,
 * recipes first.
 */
public class WareAddRec implements INoConfuse {
    public String skuId;
    public String storeId;
    public String name;
    public String imgUrl;
    public List<String> cornerList;
    public String promotionPrice;
    public String resource;
    public List<String> recipeList;
    public List<String> promotionList;

    /**
     * The first recipe name, or null when there is none.
     */
    public String getRecipeString() {
        return recipeList == null || recipeList.isEmpty() ? null : recipeList.get(0);
    }

    /**
     * The first promotion name, or null when there is none.
     */
    public String getPromotionString() {
        return promotionList == null || promotionList.isEmpty() ? null : promotionList.get(0);
    }
}
