/*
 * Holds a ware's price, sku id, detail page type, promotion price, name, offline promotions and a
 * list of rotating chat strings.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

public class WareSimpleInfo implements INoConfuse {
    public String price;
    public String skuId;
    //商详页类型 0普通商品，1秒杀商品 2预售商品 3组合商品
    public String pageType; //组合
    public String promotionPrice; //组合
    public String name; //组合
    public List<OfflinePromotionInfo> offlinePromotionList; //组合
    public List<String> rotationChat;
}
