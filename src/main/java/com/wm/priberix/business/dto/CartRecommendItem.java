package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * A ware recommended under the cart. Prices are in fen. A presale ware opens preSaleJumpUrl (when
 * set) instead of going into the cart, and shows preSaleWareSuffix before its name.
 */
public class CartRecommendItem implements INoConfuse {
    public String skuId;
    public String storeId;
    public String venderId;
    public String name;
    public List<String> imgUrlList;
    public long promotionPrice;
    public long originalPrice;
    public boolean showOriginalPrice;
    public List<String> promotionTags;
    public boolean tagPreSell;
    public String preSaleJumpUrl;
    public String preSaleWareSuffix;

    public boolean isPresale() {
        return tagPreSell;
    }
}
