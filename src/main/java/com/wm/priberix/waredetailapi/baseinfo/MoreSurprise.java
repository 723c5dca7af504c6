/*
 * Data for one recommended ware card: ids, image, name, corner marks, price text, presale and
 * status fields, plus nested PromotionWareVO promotion data.
 */
package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class MoreSurprise implements INoConfuse {
    public int position;
    public String recTag;
    public String recTagCat;
    public String sku;
    public String wareId;
    public String wareImg;
    public List<String> cornerMarkImgList;
    public String wareName;
    /**
     * 售价
     */
    public String warePrice;
    public boolean tagPreSell;
    public int wareStatus;
    /**
     * 价格展示
     */
    public String priceDisplay;

    public PromotionWareVO promotionWareVO;
}
