/*
 * One ware card's data: ids, original and promotion prices with a line-price flag, promotion tags,
 * image, name, stock and a time label; SimiWareInfoBean lists these.
 */
package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class WareInfoBean implements INoConfuse {
    public String skuId;
    public String venderId;     // 商家id
    public boolean showLinePrice;
    public long originalPrice;    // 原始价格
    public long promotionPrice;    // 促销价格
    public List<String> promotionTags;    // 促销标签
    public String imgUrl;    // 图片地址
    public String name;
    public long stock;
    public String storeId;
    public String timeLabel;//时间文案
}
