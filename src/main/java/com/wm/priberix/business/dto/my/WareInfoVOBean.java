/*
 * Fuller ware record keyed by skuId and storeId, with stock, prices as strings, promotion tags,
 * images, and the user's buy count with its tag.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

import java.util.List;

public class WareInfoVOBean implements INoConfuse {
    public String skuId;
    public String storeId;
    public String name;
    public int venderId;
    public int stock;
    
    public String wareTypeTag;
    public String wareTypeTagDesc;
    public List<String> promotionTags;//促销标签
    
    /**
     * Both prices are strings, so any arithmetic on them needs parsing first.
     */
    public String originalPrice;//首单价
    public String promotionPrice;
    
    /**
     * Plain boolean kept beside the two price strings; it is false until set.
     */
    public boolean showOriginalPrice;
    
    public String shipmentTime;
    public List<String> imgUrlList;
    public String userBuyCountTag;
    public int userBuyCount;
}
