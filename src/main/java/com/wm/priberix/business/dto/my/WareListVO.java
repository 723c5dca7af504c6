/*
 * One ware entry in a list: ids, name, price strings, image, an int order status, a shipment
 * label, sale flags, corner images and two promotion objects.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVOBean;

import java.util.List;

public class WareListVO implements INoConfuse {
    public String wareId;//商品ID
    public String sku;
    
    /**
     * An int with no range check in this class.
     */
    public int resultType;
    public String wareName;//商品名称
    public String warePrice;//商品价格
    public String priceDisplay;//商品价格
    public String wareImg;//商品图片
    public int wareStatus;//下单状态：1：可以下单；0：不可下单
    public String venderId;//经销商ID
    public String storeId;//门店ID
    public String timeLabel;//配送时效
    public boolean tagPreSell;//是否预售
    public boolean sell;//是否停售
    
    public List<String> cornerMarkImgList;//角标
    /**
     * Two promotion holders sit side by side: PromotionWareVOBean from the ware detail package and
     * PromotionWare from this package.
     */
    public PromotionWareVOBean promotionWareVO;//活动
    public PromotionWare promotionWare;

    
    @Override
    public String toString() {
        // Prints ids, name, price, image and status only; priceDisplay, store, labels, flags,
        // corner images and promotions are left out.
        return "WareListVO{" +
                "wareId='" + wareId + '\'' +
                ", sku=" + sku +
                ", wareName=" + wareName +
                ", warePrice=" + warePrice +
                ", wareImg=" + wareImg +
                ", wareStatus=" + wareStatus +
                '}';
    }
}
