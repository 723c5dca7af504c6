/*
 * One seckill ware: sku, name, image, price texts, rotating promotions, corner signs, offline
 * promotions, a type and a url.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

public class SecondKillWareInfo implements INoConfuse {
    /**
     * sku is a long here, while AdditionalPo and PromotionWareInfo hold sku ids as strings.
     */
    public long sku;
    public String name;
    public String imgUrl;
    public String price;
    public String promotionPrice;
    public List<String> rotationChat;//旋转促销
    public List<String> cornerSign;//角标
    public List<OfflinePromotionInfo> offlinePromotionList;//线下促销活动
    public long skuType;

    /*rn h5页面增加字段url（json协议方式）*/
    public String url;

}
