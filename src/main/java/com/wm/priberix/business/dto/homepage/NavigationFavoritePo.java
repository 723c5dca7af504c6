/*
 * One item or card in the picture wall feed: a ware or recipe with images, titles, prices, tags,
 * stock, ranking info and store id. wareList holds items of this same type, so one card can
 * contain several items.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.waredetailapi.recipe.WareDetailRecipeItemBean;

import java.util.List;

public class NavigationFavoritePo extends BasePo {
    public List<NavigationFavoritePo> wareList;
    public String imgUrl;
    public String cardTitle;
    public String cardDesc;
    public String name;
    public String shipmentTime;
    public List<String> recTag;
    public String resource;
    public int stock;
    public String displayType;
    public String promotionPrice;
    /**
     * Prices are strings while stock is an int, so only stock can be compared numerically without
     * parsing.
     */
    public String originalPrice;
    public List<String> cornerList;
    public List<String> promotionTags;
    public WareDetailRecipeItemBean recipeInfo;

    public List<String> imgUrlList;
    public String wareAd;
    public String skuId;
    public String rankType;// M:热销，P:热评
    public String rankTag;
    public List<String> recipeTags;

    
    public String storeId;
}
