/*
 * One promoted ware for display: sku, image, name, tags, offline promotions and rotating promotion
 * texts. It also carries ready-formatted promotion and original price strings, plus vendor, store
 * and resource fields.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

public class PromotionWareInfo implements INoConfuse {
    public List<String> promotionTags;
    public String skuId;
    public String imgUrl;
    public String name;
    public List<OfflinePromotionInfo> offlinePromotionList;//线下促销活动
    public List<String> rotationChat;//旋转促销
    public String promotionPriceShow;
    public String originalPriceShow;
    
    public String venderId;
    public String storeId;
    public String resource;
    //轮播标签
    public String userBuyCountTag;
}
